/*
 * Holds one line of a till reading grouped by category and article: sales and return quantities,
 * gross, nett and tax amounts, discount, cost and the first payment date. All fields are plain
 * accessors except gross profit. Gross profit is returned as stored when set, and otherwise worked
 * out from the nett sales, the nett returns and the cost.
 */
package co.lorvelin.pos.model.till.reading;

import java.math.BigDecimal;
import java.util.Date;

public class SalesByCategoryBean {

	/**
	 * Boxed Long here while transactionTypeId is a primitive short, so only the header id can be
	 * null.
	 */
	private Long transactionHdrId;
	private short transactionTypeId;
	private String categoryDescription;
	private String articleDescription;
	private BigDecimal salesQuantity;
	private BigDecimal returnQuantity;
	private BigDecimal salesAmount;
	private BigDecimal salesNett;
	private BigDecimal salesTax;
	private BigDecimal returnAmount;
	private BigDecimal returnNett;
	private BigDecimal returnTax;
	private BigDecimal discountAmount;
	private Date firstPaymentDate;
	/**
	 * Needed, together with salesNett and returnNett, for the derived gross profit.
	 */
	private BigDecimal costAmount;
	private BigDecimal grossProfitAmount;

	public BigDecimal getCostAmount() {
		return this.costAmount;
	}

	public void setCostAmount(BigDecimal costAmount) {
		this.costAmount = costAmount;
	}

	public void setGrossProfitAmount(BigDecimal grossProfitAmount) {
		this.grossProfitAmount = grossProfitAmount;
	}

	/**
	 * A stored value always wins, even if the three inputs would give a different result;
	 * setGrossProfitAmount(null) makes the getter fall back to the derived figure.
	 */
	public BigDecimal getGrossProfitAmount() {
		if (this.grossProfitAmount != null) {
			return this.grossProfitAmount;
		} else if (this.grossProfitAmount == null && this.salesNett != null && this.returnNett != null
				&& this.costAmount != null) {
			// Return nett is taken as its absolute value, so it is subtracted whether recorded as
			// positive or negative: salesNett 100, returnNett -20 and cost 50 give 100 - 20 - 50 =
			// 30.
			return this.salesNett.subtract(this.returnNett.abs()).subtract(this.costAmount);
		}
		// Reached when nothing is stored and any of the three inputs is null; no partial result is
		// computed.
		return null;
	}

	public String getCategoryDescription() {
		return this.categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public String getArticleDescription() {
		return this.articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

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

	public BigDecimal getSalesTax() {
		return salesTax;
	}

	public void setSalesTax(BigDecimal salesTax) {
		this.salesTax = salesTax;
	}

	public BigDecimal getDiscountAmount() {
		return this.discountAmount;
	}

	public void setDiscountAmount(BigDecimal discountAmount) {
		this.discountAmount = discountAmount;
	}

	public Long getTransactionHdrId() {
		return this.transactionHdrId;
	}

	public void setTransactionHdrId(Long transactionHdrId) {
		this.transactionHdrId = transactionHdrId;
	}

	public Date getFirstPaymentDate() {
		return this.firstPaymentDate;
	}

	public void setFirstPaymentDate(Date firstPaymentDate) {
		this.firstPaymentDate = firstPaymentDate;
	}

	public short getTransactionTypeId() {
		return this.transactionTypeId;
	}

	public void setTransactionTypeId(short transactionTypeId) {
		this.transactionTypeId = transactionTypeId;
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

	public BigDecimal getReturnTax() {
		return this.returnTax;
	}

	public void setReturnTax(BigDecimal returnTax) {
		this.returnTax = returnTax;
	}

}
