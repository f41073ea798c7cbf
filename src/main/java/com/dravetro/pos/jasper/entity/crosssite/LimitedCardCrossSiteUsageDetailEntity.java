/*
 * One row of the cross-site limited-card usage report: who used the card, where it was used and
 * sold, which product and transaction it covered, when, and the value recorded. Every field is a
 * reference type set and read through plain accessors, with no checks, so any of them may be null.
 */
package com.dravetro.pos.jasper.entity.crosssite;

import java.util.Date;

/**
 * One use of a limited-entry card at a site other than the one that sold it.
 */
public class LimitedCardCrossSiteUsageDetailEntity {

    private String customerName;
    private String mobile;
    /**
     * Site names are kept as text; nothing here checks that useSite and cardSoldSite differ.
     */
    private String useSite;
    private String cardName;
    private String cardSoldSite;
    private String productName;
    /**
     * Kept as a String even though it names a transaction, so it is compared and shown as text.
     */
    private String transactionHdrId;
    /**
     * The getter returns this same Date instance, so changing it changes the row.
     */
    private Date useTime;
    /**
     * A boxed Integer, so a missing value stays null rather than reading 0.
     */
    private Integer value;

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

    public String getUseSite() {
        return useSite;
    }

    public void setUseSite(String useSite) {
        this.useSite = useSite;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardSoldSite() {
        return cardSoldSite;
    }

    public void setCardSoldSite(String cardSoldSite) {
        this.cardSoldSite = cardSoldSite;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(String transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

    public Date getUseTime() {
        return useTime;
    }

    public void setUseTime(Date useTime) {
        this.useTime = useTime;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }
}
