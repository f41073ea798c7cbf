/*
 * Pairs a top-up loyalty record id and its customer id with the amount still open for allocation
 * from that top-up; it holds data only.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class AvaibleAllocateTopupCustomerLoyaltyRecord {
    
    /**
     * Both ids are primitive longs, so an unset id reads as 0, never null.
     */
    private long topupCustomerLoyaltyId;
    private long customerId;
    /**
     * BigDecimal may stay null if the source row has no value, so callers must check before doing
     * arithmetic.
     */
    private BigDecimal availableAllocateAmt;

    public AvaibleAllocateTopupCustomerLoyaltyRecord() {
    }

    public long getTopupCustomerLoyaltyId() {
        return topupCustomerLoyaltyId;
    }

    public void setTopupCustomerLoyaltyId(long topupCustomerLoyaltyId) {
        this.topupCustomerLoyaltyId = topupCustomerLoyaltyId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public BigDecimal getAvailableAllocateAmt() {
        return availableAllocateAmt;
    }

    public void setAvailableAllocateAmt(BigDecimal availableAllocateAmt) {
        this.availableAllocateAmt = availableAllocateAmt;
    }
    
}
