package com.lorvelin.pos.paymentgateway.chipandpin.model;

import java.math.BigDecimal;

/**
 * Details of a sale or refund reply: the cash back given and the card type.
 */
public class TransactionResult {

    private BigDecimal cashback;
    private String cardType;

    public BigDecimal getCashback() {
        return cashback;
    }

    public void setCashback(BigDecimal cashback) {
        this.cashback = cashback;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
