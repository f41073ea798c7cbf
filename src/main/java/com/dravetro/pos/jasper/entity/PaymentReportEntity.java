/*
 * One payment on a transaction document, kept in TransactionReportEntity's payment list with its
 * type, currency and amount.
 */
package com.dravetro.pos.jasper.entity;

import java.math.BigDecimal;

public class PaymentReportEntity {

    private String type;
    private String currency;
    /**
     * Stored as given, with no rounding or currency check.
     */
    private BigDecimal amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
