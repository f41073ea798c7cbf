/*
 * Spring service that picks the system list-class set for each tag object type, for use by the
 * shared logic in AbstractTagPaneController.
 */
package co.lorvelin.pos.ui.bo.tag;

import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.ui.bo.MainTagSplitPane.TagObjectType;

import org.springframework.stereotype.Service;

@Service
public class SystemTagPaneController extends AbstractTagPaneController {

	@Override
	ListClassSetType getListClassType(TagObjectType tagObjectType) {
		switch(tagObjectType){
			case Customer:
				return ListClassSetType.SystemCustomer;
			case Vendor:
				return ListClassSetType.SystemVendor;
			case Article:
				return ListClassSetType.SystemArticle;
			// Any type other than Customer, Vendor or Article maps to null.
			default: 
				return null;
		}
	}

}
