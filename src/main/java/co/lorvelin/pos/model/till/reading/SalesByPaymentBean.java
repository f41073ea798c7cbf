/*
 * Holds one payment-type total from a till reading, with an optional sub-type and currency symbol.
 * getTotalAmount adds the correction to the recorded amount, and getDescription builds a label
 * from the description and the currency symbol.
 */
package co.lorvelin.pos.model.till.reading;

import java.math.BigDecimal;

public class SalesByPaymentBean {

	private short paymentTypeId;
	private Short paymentSubTypeId;
	private String paymentTypeDescription;
	private String currencySymbol;
	private BigDecimal totalRecordedAmount;
	private BigDecimal totalCorrectionAmount;

	public short getPaymentTypeId() {
		return this.paymentTypeId;
	}

	public void setPaymentTypeId(short paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public Short getPaymentSubTypeId() {
		return this.paymentSubTypeId;
	}

	public void setPaymentSubTypeId(Short paymentSubTypeId) {
		this.paymentSubTypeId = paymentSubTypeId;
	}

	public String getPaymentTypeDescription() {
		return this.paymentTypeDescription;
	}

	public void setPaymentTypeDescription(String paymentTypeDescription) {
		this.paymentTypeDescription = paymentTypeDescription;
	}

	public String getCurrencySymbol() {
		return this.currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public BigDecimal getTotalRecordedAmount() {
		return this.totalRecordedAmount;
	}

	public void setTotalRecordedAmount(BigDecimal totalRecordedAmount) {
		this.totalRecordedAmount = totalRecordedAmount;
	}

	public BigDecimal getTotalCorrectionAmount() {
		return this.totalCorrectionAmount;
	}

	public void setTotalCorrectionAmount(BigDecimal totalCorrectionAmount) {
		this.totalCorrectionAmount = totalCorrectionAmount;
	}

	/**
	 * A null correction is replaced by zero in the field itself, so getTotalCorrectionAmount
	 * afterwards returns 0 rather than null. The recorded amount must already be set, since add is
	 * called on it directly; for example, 150.00 recorded and -2.50 correction give 147.50.
	 */
	public BigDecimal getTotalAmount() {
		if (this.totalCorrectionAmount == null) {
			this.totalCorrectionAmount = BigDecimal.ZERO;
		}
		return this.totalRecordedAmount.add(this.totalCorrectionAmount);
	}

	/**
	 * A description of Cash with symbol EUR gives "Cash (EUR)"; without a symbol the plain
	 * description is returned.
	 */
	public String getDescription() {
		String text = getPaymentTypeDescription();
		if (getCurrencySymbol() != null) {
			text += " (" + getCurrencySymbol() + ")";
		}
		return text;
	}

}
