package co.lorvelin.service.paymentgateway.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Body of a successful gateway answer. Callers only need the call to succeed, so no field is read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentResponseEntity {

}
