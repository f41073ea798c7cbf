package com.lorvelin.pos.paymentgateway.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.lorvelin.service.utils.JacksonJsonSerializerImpl;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;

class PaymentGatewayErrorTest {

    private static PaymentProcessException errorFor(String body) {
        OnlinePaymentServiceImpl service = new OnlinePaymentServiceImpl();
        service.jacksonJsonSerializer = new JacksonJsonSerializerImpl();
        ClientHttpResponse response = new ClientHttpResponse() {
            @Override public HttpStatus getStatusCode() { return HttpStatus.PAYMENT_REQUIRED; }
            @Override public int getRawStatusCode() { return 402; }
            @Override public String getStatusText() { return "Payment Required"; }
            @Override public HttpHeaders getHeaders() { return new HttpHeaders(); }
            @Override public InputStream getBody() { return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)); }
            @Override public void close() { }
        };
        return assertThrows(PaymentProcessException.class, () -> service.new PaymentGatewayRestErrorHandler().handleError(response));
    }

    @Test
    void gatewayErrorBodyBecomesThePaymentException() {
        PaymentProcessException named = errorFor("{\"PaymentProcessException\":{\"message\":\"Unpaid\",\"generateFailedTransactionPaymentRecord\":true}}");
        assertEquals("Unpaid", named.getMessage());
        assertEquals(Boolean.TRUE, named.getGenerateFailedTransactionPaymentRecord());

        PaymentProcessException plain = errorFor("gateway down");
        assertEquals("gateway down", plain.getMessage());
        assertEquals(Boolean.FALSE, plain.getGenerateFailedTransactionPaymentRecord());
    }
}
