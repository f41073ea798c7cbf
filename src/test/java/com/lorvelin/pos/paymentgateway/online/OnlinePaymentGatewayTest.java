/*
 * Runs OnlinePaymentServiceImpl against the payment gateway of the shared ServiceStub. A payment
 * is refused while its pay code is unpaid and accepted once the code is marked paid, then refunds
 * are limited to what is left of the sale.
 */
package com.lorvelin.pos.paymentgateway.online;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.lorvelin.service.paymentgateway.entity.AbstractPaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.PaymentRequestEntity;
import co.lorvelin.service.paymentgateway.entity.RefundRequestEntity;
import co.lorvelin.service.utils.JacksonJsonSerializerImpl;
import co.lorvelin.stubs.ServiceStub;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** Pay and refund through the payment gateway stand-in, which answers unpaid unless the test marks the code paid. */
class OnlinePaymentGatewayTest {

    /**
     * Fills the fields every request here needs; company PAYDB matches the company passed to
     * submitTransaction.
     */
    private static <T extends AbstractPaymentRequestEntity> T request(T entity, String transId, String payCode, String amount) {
        entity.setTransactionId(transId);
        entity.setScannedPaymentCode(payCode);
        entity.setRequestedAmount(amount);
        entity.setCompany("PAYDB");
        return entity;
    }

    @Test
    void unpaidIsRefusedAndPaidCanBeRefunded() throws Exception {
        // This call comes first because shared() points pos.service.host at the stub's port before
        // the service is set up.
        ServiceStub gateway = ServiceStub.shared();
        OnlinePaymentServiceImpl service = new OnlinePaymentServiceImpl();
        service.jacksonJsonSerializer = new JacksonJsonSerializerImpl();
        // No container runs here, so the service is wired by hand: the serializer field is filled,
        // then the private postConstruct is run through reflection.
        Method postConstruct = OnlinePaymentServiceImpl.class.getDeclaredMethod("postConstruct");
        postConstruct.setAccessible(true);
        postConstruct.invoke(service);

        PaymentProcessException unpaid = assertThrows(PaymentProcessException.class,
                () -> service.submitTransaction("PAYDB", request(new PaymentRequestEntity(), "T-1", "281234", "12.50")));
        assertEquals("Payment T-1 is not paid", unpaid.getMessage());

        // ServiceStub removes a paid code when a payment uses it, so this marks only the next
        // payment with 281234 as paid; T-1 is then recorded with 12.50.
        gateway.markPaid("281234");
        assertNotNull(service.submitTransaction("PAYDB", request(new PaymentRequestEntity(), "T-1", "281234", "12.50")));

        RefundRequestEntity refund = request(new RefundRequestEntity(), "T-2", null, "-5.00");
        refund.setOriginalSalesTransId("T-1");
        assertNotNull(service.submitTransaction("PAYDB", refund));
        // The 5.00 refund left 7.50 of T-1's 12.50, so 8.00 is more than is left. The stub answers
        // 402 with a PaymentProcessException body, and the service is expected to throw.
        RefundRequestEntity tooMuch = request(new RefundRequestEntity(), "T-3", null, "-8.00");
        tooMuch.setOriginalSalesTransId("T-1");
        assertThrows(PaymentProcessException.class, () -> service.submitTransaction("PAYDB", tooMuch));
    }
}
