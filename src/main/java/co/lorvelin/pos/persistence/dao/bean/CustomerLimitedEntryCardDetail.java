/*
 * A customer loyalty entry for one card article: loyalty id, article id and name, card name,
 * quantity and expiry. Every value is boxed or a reference, so each is null until set.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.Date;

public class CustomerLimitedEntryCardDetail {
    private Long customerLoyaltyId;

    private Long articleId;

    private String articleName;

    private String cardName;

    /**
     * BigDecimal, so fractional quantities stay exact; no sign or range is checked.
     */
    private BigDecimal quantity;

    /**
     * Stored by reference, so mutating the Date returned by getValidTo changes this record too.
     */
    private Date validTo;

    public Long getCustomerLoyaltyId() {
        return customerLoyaltyId;
    }

    public void setCustomerLoyaltyId(Long customerLoyaltyId) {
        this.customerLoyaltyId = customerLoyaltyId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }
}
