/*
 * Holds one customer loyalty record as a plain mutable bean, with no checks or derived values:
 * each field is read and written only through its own getter and setter. Every field uses a boxed
 * or object type, so an unset value stays null and is distinct from zero.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class CustomerLoyalty {
    private Long customerLoyaltyId;

    private Long customerId;

    private Short customerLoyaltyTypeId;

    /**
     * A money amount kept as BigDecimal, so decimal values such as 12.50 are held exactly rather
     * than as binary floating point.
     */
    private BigDecimal amount;

    private Integer loyaltyPoints;

    private Long articleId;

    private Long entityId;

    private Long objectId;

    /**
     * java.util.Date is mutable, and this field keeps whatever instance the setter received.
     */
    private Date validTo;

    public Long getCustomerLoyaltyId() {
        return customerLoyaltyId;
    }

    public void setCustomerLoyaltyId(Long customerLoyaltyId) {
        this.customerLoyaltyId = customerLoyaltyId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Short getCustomerLoyaltyTypeId() {
        return customerLoyaltyTypeId;
    }

    public void setCustomerLoyaltyTypeId(Short customerLoyaltyTypeId) {
        this.customerLoyaltyTypeId = customerLoyaltyTypeId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getLoyaltyPoints() {
        return loyaltyPoints;
    }

    public void setLoyaltyPoints(Integer loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns the stored instance itself, so a caller who modifies the returned Date also changes
     * this record.
     */
    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }
}
