/*
 * Limited entry card definition: a name, an article id, an availability window, a validity period
 * with a period-type code, and the creator. Only plain accessors are present, and each field is
 * nullable until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class LimitedEntryCard {
    private Integer limitedEntryCardId;

    private String cardName;

    private Long articleId;

    /**
     * The availability bounds are separate nullable Dates held by reference, and this class does
     * not check that availableFrom precedes availableTo.
     */
    private Date availableFrom;

    private Date availableTo;

    /**
     * The period is a bare Short; how it combines with the period-type code is not defined in this
     * class, and the two are set and read independently.
     */
    private Short validPeriod;

    private Short validPeriodTypeDomainId;

    private String createdBy;

    public Integer getLimitedEntryCardId() {
        return limitedEntryCardId;
    }

    public void setLimitedEntryCardId(Integer limitedEntryCardId) {
        this.limitedEntryCardId = limitedEntryCardId;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Date getAvailableFrom() {
        return availableFrom;
    }

    public void setAvailableFrom(Date availableFrom) {
        this.availableFrom = availableFrom;
    }

    public Date getAvailableTo() {
        return availableTo;
    }

    public void setAvailableTo(Date availableTo) {
        this.availableTo = availableTo;
    }

    public Short getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(Short validPeriod) {
        this.validPeriod = validPeriod;
    }

    public Short getValidPeriodTypeDomainId() {
        return validPeriodTypeDomainId;
    }

    public void setValidPeriodTypeDomainId(Short validPeriodTypeDomainId) {
        this.validPeriodTypeDomainId = validPeriodTypeDomainId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
