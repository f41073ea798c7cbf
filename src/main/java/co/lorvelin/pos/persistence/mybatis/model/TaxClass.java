/*
 * Holds one tax class in five nullable fields with plain accessors and no validation; equals and
 * hashCode are inherited, so two instances with the same id are still not equal.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class TaxClass {
    private Integer taxClassId;

    private String countryOfOrigin;

    private String taxClassDescription;

    private Short taxClassClsfnId;

    /**
     * A String, not a boolean; the setter stores any text it gets, so callers must agree on which
     * values they use.
     */
    private String isDefault;

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
    }

    public String getCountryOfOrigin() {
        return countryOfOrigin;
    }

    public void setCountryOfOrigin(String countryOfOrigin) {
        this.countryOfOrigin = countryOfOrigin;
    }

    public String getTaxClassDescription() {
        return taxClassDescription;
    }

    public void setTaxClassDescription(String taxClassDescription) {
        this.taxClassDescription = taxClassDescription;
    }

    public Short getTaxClassClsfnId() {
        return taxClassClsfnId;
    }

    public void setTaxClassClsfnId(Short taxClassClsfnId) {
        this.taxClassClsfnId = taxClassClsfnId;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Returns the description field itself, so display code shows that text, or null if it was
     * never set.
     */
    public String toString() {
        return taxClassDescription;
    }

}
