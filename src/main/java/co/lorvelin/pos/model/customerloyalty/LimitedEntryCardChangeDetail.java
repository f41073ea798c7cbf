/*
 * Describes one change to a limited-entry card: the card and product involved, when the card was
 * bought, changed and expires, the site of the change and the site that sold the card, the
 * operation, and the entry counts. It is a passive bean with no checks, so values such as the
 * three counts are stored exactly as given and need not agree with one another.
 */
package co.lorvelin.pos.model.customerloyalty;

import java.util.Date;

public class LimitedEntryCardChangeDetail {
	/**
	 * Primitive short, so an unset type reads as 0.
	 */
	private short customerLoyaltyTypeId;
	private Date boughtTime;
	private Date dateTime;
	private Date validTo;
	private String siteName;
	private String transactionHdrId;
	private String cardName;
	private String productName;
	private String operationType;
	/**
	 * The three counts are Integer, so null means not supplied, unlike the type id above.
	 */
	private Integer adjValue;
	private Integer totalValue;
	private Integer leftValue;
	private String memo;
	/**
	 * Kept apart from siteName, so the selling site and the site of this change can differ.
	 */
	private String cardSoldSiteName;

	public short getCustomerLoyaltyTypeId() {
		return customerLoyaltyTypeId;
	}

	public void setCustomerLoyaltyTypeId(short customerLoyaltyTypeId) {
		this.customerLoyaltyTypeId = customerLoyaltyTypeId;
	}

	public Date getBoughtTime() {
		return boughtTime;
	}

	public void setBoughtTime(Date boughtTime) {
		this.boughtTime = boughtTime;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public Date getValidTo() {
		return validTo;
	}

	/**
	 * Like the other Date setters, this stores the caller's object itself, so later changes to
	 * that Date are seen through this bean.
	 */
	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getTransactionHdrId() {
		return transactionHdrId;
	}

	public void setTransactionHdrId(String transactionHdrId) {
		this.transactionHdrId = transactionHdrId;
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

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public Integer getAdjValue() {
		return adjValue;
	}

	public void setAdjValue(Integer adjValue) {
		this.adjValue = adjValue;
	}

	public Integer getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(Integer totalValue) {
		this.totalValue = totalValue;
	}

	public Integer getLeftValue() {
		return leftValue;
	}

	public void setLeftValue(Integer leftValue) {
		this.leftValue = leftValue;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getCardSoldSiteName() {
		return cardSoldSiteName;
	}

	public void setCardSoldSiteName(String cardSoldSiteName) {
		this.cardSoldSiteName = cardSoldSiteName;
	}
}
