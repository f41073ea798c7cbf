/*
 * Unchecked exception built from a PaymentType, so throwers need not declare it.
 */
package com.dravetro.service.paymentgateway.exception;

import co.lorvelin.paymentgateway.PaymentType;

public class ProviderNotSupportedException extends RuntimeException {
    public ProviderNotSupportedException(PaymentType paymentProvider) {
    }
}
