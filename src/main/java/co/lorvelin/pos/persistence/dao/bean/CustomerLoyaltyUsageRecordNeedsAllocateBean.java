/*
 * Holds a customer loyalty usage record that still needs allocating. It carries the loyalty and
 * customer ids, the amount accepted and the amount still left to allocate, and it holds data only.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class CustomerLoyaltyUsageRecordNeedsAllocateBean {
    private long customerLoyaltyId;
    private long customerId;
    /**
     * The accepted and to-allocate amounts are kept apart, so a partly allocated record carries
     * both its full amount and the part still open.
     */
    private BigDecimal amtAccepted;
    /**
     * Stays null until set, so check it before doing arithmetic.
     */
    private BigDecimal amtToAllocate;
    
    public CustomerLoyaltyUsageRecordNeedsAllocateBean() {
    }

    public long getCustomerLoyaltyId() {
        return customerLoyaltyId;
    }

    public void setCustomerLoyaltyId(long customerLoyaltyId) {
        this.customerLoyaltyId = customerLoyaltyId;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public BigDecimal getAmtAccepted() {
        return amtAccepted;
    }

    public void setAmtAccepted(BigDecimal amtAccepted) {
        this.amtAccepted = amtAccepted;
    }

    public BigDecimal getAmtToAllocate() {
        return amtToAllocate;
    }

    public void setAmtToAllocate(BigDecimal amtToAllocate) {
        this.amtToAllocate = amtToAllocate;
    }
}
