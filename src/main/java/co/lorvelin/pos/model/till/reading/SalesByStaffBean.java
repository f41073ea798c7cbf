/*
 * Holds one staff member's totals for a till reading: sales and return quantities, gross and nett
 * amounts, and discount. It has no derived values; each field is stored and returned unchanged
 * through its accessor pair, and unset amounts stay null.
 */
package co.lorvelin.pos.model.till.reading;

import java.math.BigDecimal;

public class SalesByStaffBean {

	/**
	 * The only identifying field, as the bean carries no staff id.
	 */
	private String staffName;
	/**
	 * Unlike SalesByCategoryBean, there are no tax, cost or gross profit fields, so profit cannot
	 * be derived from this bean.
	 */
	private BigDecimal salesQuantity;
	private BigDecimal returnQuantity;
	private BigDecimal salesAmount;
	private BigDecimal salesNett;
	private BigDecimal returnAmount;
	private BigDecimal returnNett;
	private BigDecimal discountAmount;

	
	public BigDecimal getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(BigDecimal quantity) {
		this.salesQuantity = quantity;
	}

	public BigDecimal getSalesAmount() {
		return this.salesAmount;
	}

	public void setSalesAmount(BigDecimal salePrice) {
		this.salesAmount = salePrice;
	}

	public BigDecimal getSalesNett() {
		return salesNett;
	}

	public void setSalesNett(BigDecimal salesNett) {
		this.salesNett = salesNett;
	}

	public BigDecimal getDiscountAmount() {
		return this.discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}
	
	public BigDecimal getReturnQuantity() {
		return this.returnQuantity;
	}

	public void setReturnQuantity(BigDecimal returnQuantity) {
		this.returnQuantity = returnQuantity;
	}
	
	public BigDecimal getReturnAmount() {
		return this.returnAmount;
	}

	public void setReturnAmount(BigDecimal returnAmount) {
		this.returnAmount = returnAmount;
	}
	
	public BigDecimal getReturnNett() {
		return this.returnNett;
	}

	public void setReturnNett(BigDecimal returnNett) {
		this.returnNett = returnNett;
	}

	public String getStaffName() {
		return this.staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}
	
	
}
