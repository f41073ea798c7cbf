/*
 * Holds one option value that belongs to an OptionHdr through optionHdrId, with a description, an
 * article code suffix, a sort order and a last-update date; it is a plain mutable bean with no
 * logic.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class OptionData {
    private Integer optionDataId;

    /**
     * Matches OptionHdr.optionHdrId; nothing here checks that such a header exists.
     */
    private Integer optionHdrId;

    private String description;

    private String articleCodeSuffix;

    /**
     * A Short wrapper, so the order is null until set and no value above 32767 can be held.
     */
    private Short sortOrder;

    private Date updatedOn;
    
    public OptionData() {
	}
    
	public Integer getOptionDataId() {
        return optionDataId;
    }

    public void setOptionDataId(Integer optionDataId) {
        this.optionDataId = optionDataId;
    }

    public Integer getOptionHdrId() {
        return optionHdrId;
    }

    public void setOptionHdrId(Integer optionHdrId) {
        this.optionHdrId = optionHdrId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getArticleCodeSuffix() {
        return articleCodeSuffix;
    }

    public void setArticleCodeSuffix(String articleCodeSuffix) {
        this.articleCodeSuffix = articleCodeSuffix;
    }

    public Short getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Short sortOrder) {
        this.sortOrder = sortOrder;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

}
