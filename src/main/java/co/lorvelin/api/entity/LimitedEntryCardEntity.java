/*
 * Plain holder for one limited-entry card from a customer import. No setter parses, validates or
 * converts, so the ";"-separated strings are kept exactly as given and all splitting is left to
 * the caller.
 */
package co.lorvelin.api.entity;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A limited-entry card from a customer import. The offered articles and their numbers of use are
 * ";"-separated lists that pair up by position, e.g. codes "A;B" with uses "5;3".
 */
public class LimitedEntryCardEntity {

    private String name;
    /**
     * Entry i of this string goes with entry i of originalNumOfUse, so reordering one string
     * without the other changes which article gets which count.
     */
    private String offerArticlesCode;
    /**
     * Kept as a single string; nothing here checks it against offerArticlesCode.
     */
    private String offerArticleIds;
    private String originalNumOfUse;
    private BigDecimal salesValue;
    /**
     * Boxed, so null means not given; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer limitedEntryCardId;
    private Long articleId;
    private Date validTo;
    /**
     * Text like the other use counts, so a caller must parse it before doing any arithmetic with
     * it.
     */
    private String numToUse;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOfferArticlesCode() {
        return offerArticlesCode;
    }

    public void setOfferArticlesCode(String offerArticlesCode) {
        this.offerArticlesCode = offerArticlesCode;
    }

    public String getOfferArticleIds() {
        return offerArticleIds;
    }

    public void setOfferArticleIds(String offerArticleIds) {
        this.offerArticleIds = offerArticleIds;
    }

    public String getOriginalNumOfUse() {
        return originalNumOfUse;
    }

    public void setOriginalNumOfUse(String originalNumOfUse) {
        this.originalNumOfUse = originalNumOfUse;
    }

    public BigDecimal getSalesValue() {
        return salesValue;
    }

    public void setSalesValue(BigDecimal salesValue) {
        this.salesValue = salesValue;
    }

    public Integer getLimitedEntryCardId() {
        return limitedEntryCardId;
    }

    public void setLimitedEntryCardId(Integer limitedEntryCardId) {
        this.limitedEntryCardId = limitedEntryCardId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getNumToUse() {
        return numToUse;
    }

    public void setNumToUse(String numToUse) {
        this.numToUse = numToUse;
    }
}
