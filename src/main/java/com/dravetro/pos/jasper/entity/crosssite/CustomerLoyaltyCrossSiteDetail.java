/*
 * Holds one cross-site loyalty record as plain mutable properties. These are a customer's name and
 * mobile, the site names and transaction ids of a redeem and a top-up, and the redeem's total and
 * settle amounts. Each field is read and written only through its getter and setter pair, and no
 * method checks or derives any value.
 */
package com.dravetro.pos.jasper.entity.crosssite;

import java.math.BigDecimal;

public class CustomerLoyaltyCrossSiteDetail {
    private String customerName;
    private String mobile;
    private String redeemSiteName;
    private String topupSiteName;
    /**
     * Primitive ids read as 0 until set, so an id of 0 cannot be told apart from an id that was
     * never assigned.
     */
    private long redeemTransactionId;
    private long topupTransactionId;
    /**
     * Unlike the amounts in the summary classes, these start as null, so a caller must set them
     * before doing arithmetic on them.
     */
    private BigDecimal redeemTotalAmount;
    private BigDecimal redeemSettleAmount;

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
