/*
 * A flattened statement row: transaction and line ids, date, customer code, name and gender,
 * product description, quantity, sale price, discount and total. Each value is only stored. total
 * is not computed from qty, salePrice and discount here, so with qty 2, salePrice 10 and discount
 * 3, total holds whatever was set rather than 17.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.Date;

public class TranactionDetailStatement {
    /**
     * Boxed ids, so each is null until set.
     */
    private Long transactionId;

    private Long transactionLineId;

    /**
     * Stored by reference, so mutating the returned Date changes the row.
     */
    private Date transactionDate;

    private String customerCode;

    private String customerName;

    /**
     * Free text with no fixed set of values enforced.
     */
    private String gender;

    private String productDesc;

    private BigDecimal qty;

    private BigDecimal salePrice;

    /**
     * Every amount is a BigDecimal with no rounding applied, so the scale is whatever the filling
     * code gave.
     */
    private BigDecimal discount;

    private BigDecimal total;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public Long getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(Long transactionLineId) {
        this.transactionLineId = transactionLineId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }
}
