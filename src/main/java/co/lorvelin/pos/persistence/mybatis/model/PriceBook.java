/*
 * Holds one price book's id, name, validity dates and default price rule amount and percentage as
 * plain properties with getters and setters.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class PriceBook {
    private Integer priceBookId;

    private String name;

    private Date startDate;

    /**
     * PriceBookExample.addTime treats a null END_DATE as never ending, so a book with no end date
     * stays in force for any date.
     */
    private Date endDate;

    private BigDecimal defaultPriceRuleAmount;

    private BigDecimal defaultPriceRulePercentage;

    public Integer getPriceBookId() {
        return priceBookId;
    }

    public void setPriceBookId(Integer priceBookId) {
        this.priceBookId = priceBookId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored Date object itself, so changing it through the caller changes this bean.
     */
    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public BigDecimal getDefaultPriceRuleAmount() {
        return defaultPriceRuleAmount;
    }

    public void setDefaultPriceRuleAmount(BigDecimal defaultPriceRuleAmount) {
        this.defaultPriceRuleAmount = defaultPriceRuleAmount;
    }

    public BigDecimal getDefaultPriceRulePercentage() {
        return defaultPriceRulePercentage;
    }

    public void setDefaultPriceRulePercentage(BigDecimal defaultPriceRulePercentage) {
        this.defaultPriceRulePercentage = defaultPriceRulePercentage;
    }
}
