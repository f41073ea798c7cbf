/*
 * Links two customer-loyalty ids, one held as the redeem side and one as the top-up side, with a
 * type code and an allocated amount. It has plain accessors, no logic and no check that the ids
 * differ or are set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class CustomerLoyaltyRef {
    private Long customerLoyaltyRefId;

    private Short customerLoyaltyRefTypeId;

    private Long redeemCustomerLoyaltyId;

    private Long topupCustomerLoyaltyId;

    /**
     * The amount is a BigDecimal. BigDecimal.equals also compares scale, so 1.0 and 1.00 are
     * unequal; compareTo is the right way to compare values.
     */
    private BigDecimal allocatedAmt;

    public Long getCustomerLoyaltyRefId() {
        return customerLoyaltyRefId;
    }

    public void setCustomerLoyaltyRefId(Long customerLoyaltyRefId) {
        this.customerLoyaltyRefId = customerLoyaltyRefId;
    }

    public Short getCustomerLoyaltyRefTypeId() {
        return customerLoyaltyRefTypeId;
    }

    public void setCustomerLoyaltyRefTypeId(Short customerLoyaltyRefTypeId) {
        this.customerLoyaltyRefTypeId = customerLoyaltyRefTypeId;
    }

    public Long getRedeemCustomerLoyaltyId() {
        return redeemCustomerLoyaltyId;
    }

    public void setRedeemCustomerLoyaltyId(Long redeemCustomerLoyaltyId) {
        this.redeemCustomerLoyaltyId = redeemCustomerLoyaltyId;
    }

    public Long getTopupCustomerLoyaltyId() {
        return topupCustomerLoyaltyId;
    }

    public void setTopupCustomerLoyaltyId(Long topupCustomerLoyaltyId) {
        this.topupCustomerLoyaltyId = topupCustomerLoyaltyId;
    }

    public BigDecimal getAllocatedAmt() {
        return allocatedAmt;
    }

    public void setAllocatedAmt(BigDecimal allocatedAmt) {
        this.allocatedAmt = allocatedAmt;
    }
}
