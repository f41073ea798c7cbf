/*
 * Concrete payment request that adds nothing to the shared request fields.
 */
package co.lorvelin.service.paymentgateway.entity;

public class PaymentRequestEntity extends AbstractPaymentRequestEntity {

}
