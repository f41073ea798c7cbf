/*
 * Carries one tax rate: an id, text labels, a tax class id, a BigDecimal rate and an activation
 * window, each read and written through a plain accessor pair with no checks or derived values.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class TaxRate {
    private Integer taxRateId;

    private String taxRateDescription;

    private String taxSetName;

    /**
     * Same Integer type as the id in TaxClass; nothing here checks that a matching class exists.
     */
    private Integer taxClassId;

    private BigDecimal rate;

    private String country;

    private String state;

    /**
     * Both window bounds are mutable Date objects stored and returned by reference, so changing a
     * returned Date changes this object's state too; either bound may be null.
     */
    private Date activateFrom;

    private Date activateTo;

    public Integer getTaxRateId() {
        return taxRateId;
    }

    public void setTaxRateId(Integer taxRateId) {
        this.taxRateId = taxRateId;
    }

    public String getTaxRateDescription() {
        return taxRateDescription;
    }

    public void setTaxRateDescription(String taxRateDescription) {
        this.taxRateDescription = taxRateDescription;
    }

    public String getTaxSetName() {
        return taxSetName;
    }

    public void setTaxSetName(String taxSetName) {
        this.taxSetName = taxSetName;
    }

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
    }

    public BigDecimal getRate() {
        return rate;
    }

    public void setRate(BigDecimal rate) {
        this.rate = rate;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getActivateFrom() {
        return activateFrom;
    }

    public void setActivateFrom(Date activateFrom) {
        this.activateFrom = activateFrom;
    }

    public Date getActivateTo() {
        return activateTo;
    }

    public void setActivateTo(Date activateTo) {
        this.activateTo = activateTo;
    }
}
