/*
 * Mutable bean for an option header whose id is what OptionData.optionHdrId refers to; toString
 * shows only the description.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class OptionHdr {
    private Integer optionHdrId;

    private String optionHdrDescription;

    private Date updatedOn;
    
    public OptionHdr() {
	}
    
	public Integer getOptionHdrId() {
        return optionHdrId;
    }

    public void setOptionHdrId(Integer optionHdrId) {
        this.optionHdrId = optionHdrId;
    }

    public String getOptionHdrDescription() {
        return optionHdrDescription;
    }

    public void setOptionHdrDescription(String optionHdrDescription) {
        this.optionHdrDescription = optionHdrDescription;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    /**
     * Returns optionHdrDescription unchanged, which is null until the setter has been called.
     */
    @Override
    public String toString() {
        return getOptionHdrDescription();
    }

}
