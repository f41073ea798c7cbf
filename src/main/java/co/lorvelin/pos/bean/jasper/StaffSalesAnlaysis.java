/*
 * A plain mutable bean holding sales figures for one staff member on one date. It has no logic:
 * each getter returns whatever its setter last stored.
 */
package co.lorvelin.pos.bean.jasper;

import java.math.BigDecimal;
import java.util.Date;

public class StaffSalesAnlaysis{
	private Date salesDate;
	private String staffName;
	private int transactionCount;
	/**
	 * Held as BigDecimal rather than int, so quantities that are not whole numbers are kept
	 * without rounding.
	 */
	private BigDecimal itemCount;	// Total Sold
	private BigDecimal salesAmt;	// Gross Sales	
	
	/**
	 * The two int counts read as 0 when never set, but the BigDecimal totals stay null, so any
	 * code reading those totals must allow for null.
	 */
	private int customerCount;
	private BigDecimal customerSalesAmt;
	
	public Date getSalesDate() {
		return salesDate;
	}
	public void setSalesDate(Date salesDate) {
		this.salesDate = salesDate;
	}
	public String getStaffName() {
		return staffName;
	}
	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	public int getTransactionCount() {
		return transactionCount;
	}
	public void setTransactionCount(int transactionCount) {
		this.transactionCount = transactionCount;
	}
	public BigDecimal getItemCount() {
		return itemCount;
	}
	public void setItemCount(BigDecimal itemCount) {
		this.itemCount = itemCount;
	}
	public BigDecimal getSalesAmt() {
		return salesAmt;
	}
	public void setSalesAmt(BigDecimal salesAmt) {
		this.salesAmt = salesAmt;
	}
	public int getCustomerCount() {
		return customerCount;
	}
	public void setCustomerCount(int customerCount) {
		this.customerCount = customerCount;
	}
	public BigDecimal getCustomerSalesAmt() {
		return customerSalesAmt;
	}
	public void setCustomerSalesAmt(BigDecimal customerSalesAmt) {
		this.customerSalesAmt = customerSalesAmt;
	}
	
}
