/*
 * Shows the matching site's name for a site-id item by scanning the given site list; an edit
 * returns the raw typed text.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.util.List;

public class SiteTableCell<T, BigDecimal> extends AbstractCell{
	
	List<Site> sites;
	
	public SiteTableCell( List<Site> sites){
		this.sites = sites;
	}

	@Override
	public String getString(Object siteId) {
		if(getItem()==null){
			return "";
		}
		// A linear search where the first site with an equal id wins; an id missing from the list
		// displays as blank.
		for(Site site: sites){
			if(site.getSiteId().equals(getItem())){
				return site.getSiteName();
			}
		}
		return "";
	}

	@Override
	public Object getParsedObject() {
		return this.textField.getText();
	}

}
