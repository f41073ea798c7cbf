/*
 * Checks how OnlinePaymentServiceImpl turns gateway failures into outcomes. Its
 * PaymentGatewayRestErrorHandler is fed 402 responses built in the test and must throw
 * PaymentProcessException, with the message taken from the body. A local HTTP server that stalls
 * the first call checks that a read timeout leads to a second attempt, which succeeds.
 */
package com.lorvelin.pos.paymentgateway.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.lorvelin.service.paymentgateway.entity.PaymentRequestEntity;
import co.lorvelin.service.utils.JacksonJsonSerializerImpl;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.http.client.HttpComponentsClientHttpRequestFactory;

class PaymentGatewayErrorTest {

    /**
     * Builds a 402 response around the given body and returns the exception the handler throws for
     * it. The handler is an inner class, so it is created from a service whose serializer is set
     * first.
     */
    private static PaymentProcessException errorFor(String body) {
        OnlinePaymentServiceImpl service = new OnlinePaymentServiceImpl();
        service.jacksonJsonSerializer = new JacksonJsonSerializerImpl();
        ClientHttpResponse response = new ClientHttpResponse() {
            @Override public HttpStatus getStatusCode() { return HttpStatus.PAYMENT_REQUIRED; }
            @Override public int getRawStatusCode() { return 402; }
            @Override public String getStatusText() { return "Payment Required"; }
            @Override public HttpHeaders getHeaders() { return new HttpHeaders(); }
            // Returns a fresh stream on every call, so the body can be read more than once.
            @Override public InputStream getBody() { return new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)); }
            @Override public void close() { }
        };
        return assertThrows(PaymentProcessException.class, () -> service.new PaymentGatewayRestErrorHandler().handleError(response));
    }

    @Test
    void gatewayErrorBodyBecomesThePaymentException() {
        // A body naming PaymentProcessException gives both its message and its
        // generateFailedTransactionPaymentRecord flag.
        PaymentProcessException named = errorFor("{\"PaymentProcessException\":{\"message\":\"Unpaid\",\"generateFailedTransactionPaymentRecord\":true}}");
        assertEquals("Unpaid", named.getMessage());
        assertEquals(Boolean.TRUE, named.getGenerateFailedTransactionPaymentRecord());

        // A body that is not such JSON becomes the message as it stands, and the flag is expected
        // to be FALSE rather than null.
        PaymentProcessException plain = errorFor("gateway down");
        assertEquals("gateway down", plain.getMessage());
        assertEquals(Boolean.FALSE, plain.getGenerateFailedTransactionPaymentRecord());

        // An empty body falls back to the response's status text.
        assertEquals("Payment Required", errorFor("").getMessage());
    }

    @Test
    void aReadTimeoutIsRetried() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back later with getAddress.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool runs handlers in parallel, so the retry is answered while the first
        // handler still sleeps. With the default executor, which handles exchanges on the server's
        // own thread, the retry would wait behind the sleeping first call.
        gateway.setExecutor(Executors.newCachedThreadPool());
        gateway.createContext("/", ex -> {
            // Only the first call sleeps 1500 ms, three times the 500 ms read timeout set below,
            // so the client gives up on it; later calls answer at once.
            if (calls.incrementAndGet() == 1) {
                try {
                    Thread.sleep(1500);
                } catch (InterruptedException e) {
                    // On interrupt the handler returns without sending any answer.
                    return;
                }
            }
            byte[] body = "{\"transId\":\"T-9\"}".getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        gateway.start();
        // The previous value is kept so that finally can restore it, or clear the property if it
        // was not set.
        String host = System.getProperty("pos.service.host");
        System.setProperty("pos.service.host", "127.0.0.1:" + gateway.getAddress().getPort());
        try {
            OnlinePaymentServiceImpl service = new OnlinePaymentServiceImpl();
            service.jacksonJsonSerializer = new JacksonJsonSerializerImpl();
            Method postConstruct = OnlinePaymentServiceImpl.class.getDeclaredMethod("postConstruct");
            postConstruct.setAccessible(true);
            postConstruct.invoke(service);
            ((HttpComponentsClientHttpRequestFactory) service.template.getRequestFactory()).setReadTimeout(500);
            PaymentRequestEntity request = new PaymentRequestEntity();
            request.setTransactionId("T-9");
            request.setRequestedAmount("1.00");
            // Two calls are expected: the one that timed out and the retry that got the answer for
            // T-9.
            assertNotNull(service.submitTransaction("PAYDB", request));
            assertEquals(2, calls.get());
        } finally {
            if (host == null) {
                System.clearProperty("pos.service.host");
            } else {
                System.setProperty("pos.service.host", host);
            }
            // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
            gateway.stop(0);
        }
    }
}
