/*
 * Refund request carrying the shared fields plus the id of the sales transaction being refunded.
 */
package co.lorvelin.service.paymentgateway.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RefundRequestEntity extends AbstractPaymentRequestEntity {
    /**
     * Serialized as salesTransId; left out when null or empty.
     */
    @JsonProperty("salesTransId")
    private String originalSalesTransId;

    public String getOriginalSalesTransId() {
        return originalSalesTransId;
    }

    public void setOriginalSalesTransId(String originalSalesTransId) {
        this.originalSalesTransId = originalSalesTransId;
    }
}
