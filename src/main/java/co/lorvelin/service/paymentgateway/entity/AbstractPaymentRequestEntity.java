/*
 * Holds the fields shared by payment and refund requests, serialized by Jackson under short JSON
 * names such as transId and amt. Callers fill it through the setters, and getUniqueTradeNumber
 * derives a trade reference from the transaction id and payment index.
 */
package co.lorvelin.service.paymentgateway.entity;

import co.lorvelin.paymentgateway.PaymentType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_EMPTY drops null fields and empty strings from the JSON, so unset values are left out rather
 * than sent as null.
 */
@JsonInclude(JsonInclude.Include.NON_EMPTY)
public abstract class AbstractPaymentRequestEntity {

    @JsonProperty("transId")
    private String transactionId;

    @JsonProperty("payType")
    private PaymentType paymentType;

    @JsonProperty("payCode")
    private String scannedPaymentCode;

    /**
     * The amount travels as text, so its format is whatever the caller sets.
     */
    @JsonProperty("amt")
    private String requestedAmount;


    @JsonProperty("company")
    private String company;

    @JsonProperty("storeId")
    private String storeId;

    @JsonProperty("tillId")
    private String tillId;

    @JsonProperty("staffId")
    private String staffId;

    /**
     * Boxed so it can stay null; a null index is left out of the JSON and out of the trade number.
     */
    @JsonProperty("payIndex")
    private Short paymentIndex;

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public Short getPaymentIndex() {
        return paymentIndex;
    }

    public void setPaymentIndex(Short paymentIndex) {
        this.paymentIndex = paymentIndex;
    }

    public String getTillId() {
        return tillId;
    }

    public void setTillId(String tillId) {
        this.tillId = tillId;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getRequestedAmount() {
        return requestedAmount;
    }

    public void setRequestedAmount(String requestedAmount) {
        this.requestedAmount = requestedAmount;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }


    public String getScannedPaymentCode() {
        return scannedPaymentCode;
    }

    public void setScannedPaymentCode(String scannedPaymentCode) {
        this.scannedPaymentCode = scannedPaymentCode;
    }

    @JsonIgnore
    public String getUniqueTradeNumber(String hostDbName) {
        return getUniqueTradeNumber(hostDbName, this.transactionId, this.paymentIndex);

    }

    @JsonIgnore
    public static String getUniqueTradeNumber(String hostDbName, String transactionId, Short paymentIndex) {
        // Builds R plus the transaction id, then a dash and the index when one is present: id T100
        // with index 2 gives RT100-2, and with a null index gives RT100. A null id is appended as
        // the text null.
        StringBuilder uniqueTradeNumber = new StringBuilder("R");
        uniqueTradeNumber.append(transactionId);
        if (paymentIndex != null) uniqueTradeNumber.append("-").append(paymentIndex);
        return uniqueTradeNumber.toString();
    }
}
