package com.dravetro.service.paymentgateway.exception;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Unchecked, so the REST error handler can throw it. The gateway sends it as JSON wrapped in its
 * root name, which is how the handler recognises it.
 */
@JsonRootName("PaymentProcessException")
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentProcessException extends RuntimeException {

    private Boolean generateFailedTransactionPaymentRecord;

    public PaymentProcessException() {
    }

    public PaymentProcessException(String message) {
        super(message);
    }

    public Boolean getGenerateFailedTransactionPaymentRecord() {
        return generateFailedTransactionPaymentRecord;
    }

    public void setGenerateFailedTransactionPaymentRecord(Boolean generateFailedTransactionPaymentRecord) {
        this.generateFailedTransactionPaymentRecord = generateFailedTransactionPaymentRecord;
    }
}
