/*
 * A card holder's row: customer name and mobile, card, one offered product, its remaining uses and
 * the expiry date.
 */
package co.lorvelin.pos.model.customerloyalty;

import java.util.Date;

/**
 * A customer holding a limited-entry card, with the uses left on one of its offered products.
 */
public class LimitedEntryCardHolderDetail {

	private String customerName;
	private String mobile;
	private String cardName;
	private String productName;
	/**
	 * Boxed, so null until set. No bound is checked, so null or negative values pass through
	 * unchanged.
	 */
	private Integer leftValue;
	/**
	 * Stored by reference, so changing the Date returned by getValidTo also changes this object.
	 */
	private Date validTo;

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCardName() {
		return cardName;
	}

	public void setCardName(String cardName) {
		this.cardName = cardName;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public Integer getLeftValue() {
		return leftValue;
	}

	public void setLeftValue(Integer leftValue) {
		this.leftValue = leftValue;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}
}
