/*
 * Maps each object kind to its tag set type for the shared tag pane; unmapped kinds give null.
 */
package co.lorvelin.pos.ui.bo.tag;

import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.ui.bo.MainTagSplitPane.TagObjectType;

import org.springframework.stereotype.Service;

@Service("customTagPaneController")
public class CustomTagPaneController extends AbstractTagPaneController {

	@Override
	ListClassSetType getListClassType(TagObjectType tagObjectType) {
		switch (tagObjectType) {
		case Customer:
			return ListClassSetType.Customer;
		case Vendor:
			return ListClassSetType.Vendor;
		case Article:
			return ListClassSetType.Article;
		default:
			return null;
		}
	}
}
