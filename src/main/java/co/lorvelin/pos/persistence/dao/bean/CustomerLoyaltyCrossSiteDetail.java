/*
 * Holds one redemption row in which loyalty credit topped up at one site was redeemed at another.
 * It carries the customer's name and mobile, the redeem and top-up site names and transaction ids,
 * and the redemption's total and settle amounts. Each value is set and read through plain
 * accessors, with no logic between them.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class CustomerLoyaltyCrossSiteDetail {
    private String customerName;
    private String mobile;
    
    /**
     * The names and ids come in redeem and top-up pairs, so a redeem field and its top-up field
     * describe the two ends of the same credit.
     */
    private String redeemSiteName;
    private String topupSiteName;
    /**
     * Primitive longs read as 0 when unset, while the String and BigDecimal fields stay null.
     */
    private long redeemTransactionId;
    private long topupTransactionId;
    private BigDecimal redeemTotalAmount;
    private BigDecimal redeemSettleAmount;

    public CustomerLoyaltyCrossSiteDetail() {
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRedeemSiteName() {
        return redeemSiteName;
    }

    public void setRedeemSiteName(String redeemSiteName) {
        this.redeemSiteName = redeemSiteName;
    }

    public String getTopupSiteName() {
        return topupSiteName;
    }

    public void setTopupSiteName(String topupSiteName) {
        this.topupSiteName = topupSiteName;
    }

    public long getRedeemTransactionId() {
        return redeemTransactionId;
    }

    public void setRedeemTransactionId(long redeemTransactionId) {
        this.redeemTransactionId = redeemTransactionId;
    }

    public long getTopupTransactionId() {
        return topupTransactionId;
    }

    public void setTopupTransactionId(long topupTransactionId) {
        this.topupTransactionId = topupTransactionId;
    }

    public BigDecimal getRedeemTotalAmount() {
        return redeemTotalAmount;
    }

    public void setRedeemTotalAmount(BigDecimal redeemTotalAmout) {
        this.redeemTotalAmount = redeemTotalAmout;
    }

    public BigDecimal getRedeemSettleAmount() {
        return redeemSettleAmount;
    }

    public void setRedeemSettleAmount(BigDecimal redeemSettleAmount) {
        this.redeemSettleAmount = redeemSettleAmount;
    }
}
