/*
 * Holds one payment against a transaction header: date, type and subtype, recorded amounts,
 * currency, refund amount and the staff ids for recording and deleting it. Beyond the stored ids
 * it can also carry a payment type description and a Currency object, each filled through its own
 * setter. Every field is nullable and no accessor validates or derives anything.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionPayment {
    private Long transactionPaymentId;

    private Long transactionHdrId;

    private Date paymentDate;

    private Short paymentTypeId;

    /**
     * amountRecorded, currencyRecorded and refundAmount are independent BigDecimals; nothing here
     * converts between currencies or subtracts the refund from the amount.
     */
    private BigDecimal amountRecorded;

    private BigDecimal currencyRecorded;

    private Short currencyId;

    private Integer licenseId;

    private Integer staffId;

    private Integer deletedByStaffId;

    private Short paymentSubTypeId;

    private BigDecimal refundAmount;

    /**
     * The field name starts with a capital letter, but its accessors still expose it as the
     * property paymentTypeDescription.
     */
    private String PaymentTypeDescription;
    /**
     * Refers to the Currency type of this package, since no other Currency is imported; it sits
     * alongside currencyId and nothing keeps the two in step.
     */
    private Currency currency;
    
    public Long getTransactionPaymentId() {
        return transactionPaymentId;
    }

    public void setTransactionPaymentId(Long transactionPaymentId) {
        this.transactionPaymentId = transactionPaymentId;
    }

    public Long getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public Short getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(Short paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public BigDecimal getAmountRecorded() {
        return amountRecorded;
    }

    public void setAmountRecorded(BigDecimal amountRecorded) {
        this.amountRecorded = amountRecorded;
    }

    public BigDecimal getCurrencyRecorded() {
        return currencyRecorded;
    }

    public void setCurrencyRecorded(BigDecimal currencyRecorded) {
        this.currencyRecorded = currencyRecorded;
    }

    public Short getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Short currencyId) {
        this.currencyId = currencyId;
    }

    public Integer getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Integer getDeletedByStaffId() {
        return deletedByStaffId;
    }

    public void setDeletedByStaffId(Integer deletedByStaffId) {
        this.deletedByStaffId = deletedByStaffId;
    }

    public Short getPaymentSubTypeId() {
        return paymentSubTypeId;
    }

    public void setPaymentSubTypeId(Short paymentSubTypeId) {
        this.paymentSubTypeId = paymentSubTypeId;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public void setRefundAmount(BigDecimal refundAmount) {
        this.refundAmount = refundAmount;
    }

    public Currency getCurrency() {
		return currency;
	}

	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public String getPaymentTypeDescription() {
		return PaymentTypeDescription;
	}

	/**
	 * The assignment needs no this prefix because Java names are case sensitive, so the
	 * capitalised field and the lower-case parameter do not shadow each other.
	 */
	public void setPaymentTypeDescription(String paymentTypeDescription) {
		PaymentTypeDescription = paymentTypeDescription;
	}

}
