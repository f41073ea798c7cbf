/*
 * Holds one staff member's figures for the commission report as mutable BigDecimal properties that
 * callers fill and read through plain getters and setters, with no value derived from another
 * inside the class. The natural ordering sorts summaries by the sum of the commission,
 * prepaid-card commission and limited-entry-card commission fields, so a sorted list puts the
 * largest such sum first.
 */
package co.lorvelin.pos.bean.jasper;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

/**
 * Per-staff totals for the sales commission report.
 */
public class SalesCommissionSummary implements Comparable<SalesCommissionSummary>{
	/**
	 * The name is a label only: compareTo ignores it, so two staff members with the same summed
	 * commission are not ordered against each other.
	 */
	private String staffName;
	private BigDecimal commission;
	private BigDecimal bonus;
	/**
	 * Stored exactly as set; nothing here computes it from commission and bonus, and neither it
	 * nor bonus affects the ordering.
	 */
	private BigDecimal totalCommission;
	private BigDecimal prepaidCardCommission;
	private BigDecimal limitedEntryCardCommission;
	/**
	 * Counts are held as BigDecimal like the amounts, so the report can treat quantity and amount
	 * columns alike.
	 */
	private BigDecimal orderQty;
	private BigDecimal orderAmt;
	private BigDecimal prepaidCardQty;
	private BigDecimal prepaidCardAmt;
	private BigDecimal limitedEntryCardQty;
	private BigDecimal limitedEntryCardAmt;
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
	public BigDecimal getPrepaidCardQty() {
		return prepaidCardQty;
	}
	public void setPrepaidCardQty(BigDecimal prepaidCardQty) {
		this.prepaidCardQty = prepaidCardQty;
	}
	public BigDecimal getPrepaidCardAmt() {
		return prepaidCardAmt;
	}
	public void setPrepaidCardAmt(BigDecimal prepaidCardAmt) {
		this.prepaidCardAmt = prepaidCardAmt;
	}
	public BigDecimal getLimitedEntryCardQty() {
		return limitedEntryCardQty;
	}
	public void setLimitedEntryCardQty(BigDecimal limitedEntryCardQty) {
		this.limitedEntryCardQty = limitedEntryCardQty;
	}
	public BigDecimal getLimitedEntryCardAmt() {
		return limitedEntryCardAmt;
	}
	public void setLimitedEntryCardAmt(BigDecimal limitedEntryCardAmt) {
		this.limitedEntryCardAmt = limitedEntryCardAmt;
	}
	/**
	 * Sorts in descending order of the summed values, largest first. Negating is safe because
	 * BigDecimal.compareTo only returns -1, 0 or 1. Two summaries with equal sums compare as 0
	 * even when their staff differ, so a sorted set would keep only one of them.
	 */
	@Override
	public int compareTo(SalesCommissionSummary o) {
		// Only the three commission fields are summed; null handling is left to
		// NumberUtil.addBigDecimal with its leading true flag. Example: sums of 120 here and 80 in
		// o give compareTo 1, negated to -1, so this summary sorts before o.
		return -NumberUtil.addBigDecimal(true, commission,prepaidCardCommission,limitedEntryCardCommission).compareTo(NumberUtil.addBigDecimal(true, o.getCommission(),o.getPrepaidCardCommission(),o.getLimitedEntryCardCommission())) ;
	}
}
