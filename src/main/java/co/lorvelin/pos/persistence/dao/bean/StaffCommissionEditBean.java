package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;

import java.util.List;

/**
 * Holds a staff commission attribute header together with the site ids picked for it while it is
 * being edited.
 */
public class StaffCommissionEditBean {

    private AttributeHdr attributeHdr;
    /**
     * This holds whatever list is passed in, and it stays null until set.
     */
    private List<Integer> selectedSiteIds;

    public AttributeHdr getAttributeHdr() {
        return attributeHdr;
    }

    public void setAttributeHdr(AttributeHdr attributeHdr) {
        this.attributeHdr = attributeHdr;
    }

    public List<Integer> getSelectedSiteIds() {
        return selectedSiteIds;
    }

    public void setSelectedSiteIds(List<Integer> selectedSiteIds) {
        this.selectedSiteIds = selectedSiteIds;
    }
    
    /**
     * Returns "" when no header is set, so display code never gets a null pointer here. Otherwise
     * it returns whatever name the header holds, which may itself be null.
     */
    public String getName() {
        if (attributeHdr == null) {
            return "";
        }
        return attributeHdr.getName();
    }

}
