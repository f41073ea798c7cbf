/*
 * Payment outcome for a notification: amount paid, change, amount due and payment type, with null
 * fields dropped from JSON.
 */
package co.lorvelin.pos.service.notification.transaction;

import co.lorvelin.paymentgateway.PaymentType;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class TransactionPaymentEntity {

    public BigDecimal payment;
    public BigDecimal change;
    public BigDecimal due;
    public PaymentType type;
}
