/*
 * One payment against a sale: its gateway payment type, amount and date, each stored as given with
 * no rounding or validation.
 */
package co.lorvelin.api.entity;

import co.lorvelin.paymentgateway.PaymentType;

import java.math.BigDecimal;
import java.util.Date;

public class Payment {

    private PaymentType paymentType;
    /**
     * BigDecimal keeps the amount exact; its scale is whatever the caller set.
     */
    private BigDecimal amount;
    private Date paymentDate;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }
}
