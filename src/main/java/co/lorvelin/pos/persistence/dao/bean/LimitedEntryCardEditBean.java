/*
 * Everything edited for one limited-entry card: its id, name and article, price, validity period,
 * sites and offered articles. There is no logic here beyond the accessors.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.List;

public class LimitedEntryCardEditBean {
    /**
     * Boxed, so this id is null until set.
     */
    private Integer limitedEntryCardId;

    private String cardName;

    private Long articleId;

    /**
     * Null until set; the scale is whatever the caller supplied.
     */
    private BigDecimal price;

    /**
     * A Short, so no period above 32767 can be stored; the value is read together with
     * validPeriodTypeDomainId.
     */
    private Short validPeriod;

    private Integer validPeriodTypeDomainId;

    /**
     * Unlike the API entities, both lists start null, so a caller must set a list before adding to
     * it. The getters return the stored list itself, not a copy.
     */
    private List<Integer> siteIds;

    private List<LimitedEntryCardArticleBean> articles;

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

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public Short getValidPeriod() {
        return validPeriod;
    }

    public void setValidPeriod(Short validPeriod) {
        this.validPeriod = validPeriod;
    }

    public Integer getValidPeriodTypeDomainId() {
        return validPeriodTypeDomainId;
    }

    public void setValidPeriodTypeDomainId(Integer validPeriodTypeDomainId) {
        this.validPeriodTypeDomainId = validPeriodTypeDomainId;
    }

    public List<Integer> getSiteIds() {
        return siteIds;
    }

    public void setSiteIds(List<Integer> siteIds) {
        this.siteIds = siteIds;
    }

    public List<LimitedEntryCardArticleBean> getArticles() {
        return articles;
    }

    public void setArticles(List<LimitedEntryCardArticleBean> articles) {
        this.articles = articles;
    }
}
