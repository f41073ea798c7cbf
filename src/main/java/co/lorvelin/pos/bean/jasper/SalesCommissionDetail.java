/*
 * Holds one row of sales commission detail, combining staff, transaction, customer and product
 * identifiers with commission amounts and order figures. Transaction ids and dates are held as
 * text, line and attribute ids as nullable Long values, and every amount as a BigDecimal. All
 * fields start null and are read and written only through plain getters and setters. Nothing here
 * derives totalCommission from commission and bonus, so callers must set each value themselves.
 */
package co.lorvelin.pos.bean.jasper;

import java.math.BigDecimal;

public class SalesCommissionDetail {
	private String staffName;
	/**
	 * The transaction id and date are strings, so this class does no parsing or date formatting;
	 * callers supply ready-made text.
	 */
	private String transactionId;
	private String transactionDate;
	private String customerCode;
	private String customerName;
	/**
	 * These ids are boxed Long values that may be null, so unboxing one to long without a null
	 * check throws a NullPointerException.
	 */
	private Long transactionLineId;
	private String productName;
	private Long attributeHdrId;
	private String commissionName;
	/**
	 * Every monetary value is a nullable BigDecimal, so summing them (for example commission plus
	 * bonus) needs null checks first.
	 */
	private BigDecimal commission;
	private BigDecimal bonus;
	private BigDecimal totalCommission;
	private BigDecimal prepaidCardCommission;
	private BigDecimal limitedEntryCardCommission;
	/**
	 * Order quantity and amount are stored next to originalAmt, and none of the three is computed
	 * from the others.
	 */
	private BigDecimal orderQty;
	private BigDecimal orderAmt;
	private BigDecimal  originalAmt;
	public BigDecimal getOrderQty() {
		return orderQty;
	}
	public void setOrderQty(BigDecimal orderQty) {
		this.orderQty = orderQty;
	}
	public BigDecimal getOrderAmt() {
		return orderAmt;
	}
	public void setOrderAmt(BigDecimal orderAmt) {
		this.orderAmt = orderAmt;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public String getTransactionId() {
		return transactionId;
	}
	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
	public String getTransactionDate() {
		return transactionDate;
	}
	public void setTransactionDate(String transactionDate) {
		this.transactionDate = transactionDate;
	}
	public String getCustomerCode() {
		return customerCode;
	}
	public void setCustomerCode(String customerCode) {
		this.customerCode = customerCode;
	}
	public String getCustomerName() {
		return customerName;
	}
	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}
	public Long getTransactionLineId() {
		return transactionLineId;
	}
	public void setTransactionLineId(Long transactionLineId) {
		this.transactionLineId = transactionLineId;
	}
	public String getProductName() {
		return productName;
	}
	public void setProductName(String productName) {
		this.productName = productName;
	}
	public String getCommissionName() {
		return commissionName;
	}
	public void setCommissionName(String commissionName) {
		this.commissionName = commissionName;
	}
	public BigDecimal getCommission() {
		return commission;
	}
	public void setCommission(BigDecimal commission) {
		this.commission = commission;
	}
	public BigDecimal getBonus() {
		return bonus;
	}
	public void setBonus(BigDecimal bonus) {
		this.bonus = bonus;
	}
	
	public Long getAttributeHdrId() {
		return attributeHdrId;
	}
	public void setAttributeHdrId(Long attributeHdrId) {
		this.attributeHdrId = attributeHdrId;
	}
	public BigDecimal getTotalCommission() {
		return totalCommission;
	}
	public void setTotalCommission(BigDecimal totalCommission) {
		this.totalCommission = totalCommission;
	}
	public BigDecimal getPrepaidCardCommission() {
		return prepaidCardCommission;
	}
	public void setPrepaidCardCommission(BigDecimal prepaidCardCommission) {
		this.prepaidCardCommission = prepaidCardCommission;
	}
	public BigDecimal getLimitedEntryCardCommission() {
		return limitedEntryCardCommission;
	}
	public void setLimitedEntryCardCommission(BigDecimal limitedEntryCardCommission) {
		this.limitedEntryCardCommission = limitedEntryCardCommission;
	}
	public BigDecimal getOriginalAmt() {
		return originalAmt;
	}
	public void setOriginalAmt(BigDecimal originalAmt) {
		this.originalAmt = originalAmt;
	}	
}
