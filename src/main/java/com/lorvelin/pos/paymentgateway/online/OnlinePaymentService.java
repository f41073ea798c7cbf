/*
 * Contract for sending a payment or refund request, tagged with a database name, to the remote
 * payment gateway and getting back its response entity. Both URL templates carry a {dbName}
 * placeholder that is filled on each call.
 */
package com.lorvelin.pos.paymentgateway.online;

import co.lorvelin.service.paymentgateway.entity.AbstractPaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.PaymentResponseEntity;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;
import com.dravetro.service.paymentgateway.exception.ProviderNotSupportedException;

import java.util.concurrent.ExecutionException;

public interface OnlinePaymentService {

    public final static String ONLINE_PAYMENT_LIVE_SERVICE_URL = "https://service.pos-vendor.example/payment-gateway-1.0.0/service/rest/{dbName}";

    /**
     * For test only
     */
    public final static String ONLINE_TEST_PAYMENT_SERVICE_URL = "http://localhost:8080/service/rest/{dbName}";

    PaymentResponseEntity submitTransaction(String dbName, AbstractPaymentRequestEntity requestPaymentEntity) throws PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException;

    /**
     * When this is on, the implementation adds a test=true query parameter.
     */
    void setTestMode(boolean test);

}
