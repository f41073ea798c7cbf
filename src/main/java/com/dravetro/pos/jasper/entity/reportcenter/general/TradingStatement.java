/*
 * Flat row for the trading statement: transaction-level values such as id, date, customer and
 * payment text sit next to the line's product, quantity, prices, discount, total and shipping. The
 * staff values are pre-formatted strings, not numbers, so a report prints them as given and can't
 * total them. Every field is set and read through plain accessors with no checks or derived
 * values.
 */
package com.dravetro.pos.jasper.entity.reportcenter.general;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One sale line of the trading statement with its transaction's header values. The staff columns
 * hold one newline-separated entry per commissioned staff member.
 */
public class TradingStatement {

    /**
     * The same on every row of one transaction, while transactionLineId tells those rows apart.
     */
    private String transactionId;
    private String transactionLineId;
    /**
     * The getter returns this same Date instance, so changing it changes the row.
     */
    private Date transactionDate;
    private String customerCode;
    private String customerName;
    private String mobile;
    /**
     * Kept as text exactly as given; no value is mapped or checked here.
     */
    private String gender;
    private String productCode;
    private String productDesc;
    /**
     * Kept as BigDecimal so money and fractional quantities carry no binary rounding; no relation
     * such as total being salePrice less discount is computed or checked here.
     */
    private BigDecimal qty;
    private BigDecimal qtyPrice;
    private BigDecimal salePrice;
    private BigDecimal discount;
    private BigDecimal total;
    private BigDecimal shipping;
    /**
     * Free text for the transaction's payments; nothing here parses it.
     */
    private String paymentDesc;
    /**
     * The five staff columns line up entry by entry: the n-th line of each belongs to the same
     * staff member, so all must be built in the same order, e.g. staff "s1\ns2" with staffSales
     * "60.00\n40.00".
     */
    private String staff;
    /**
     * Amounts held as text, so their number format is fixed by whoever builds the string.
     */
    private String staffSales;
    private String staffCommission;
    private String staffBonus;
    /**
     * A count held as text, one line per staff member like the other staff columns.
     */
    private String staffOrderQty;

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(String transactionLineId) {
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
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

    public BigDecimal getQtyPrice() {
        return qtyPrice;
    }

    public void setQtyPrice(BigDecimal qtyPrice) {
        this.qtyPrice = qtyPrice;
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

    public BigDecimal getShipping() {
        return shipping;
    }

    public void setShipping(BigDecimal shipping) {
        this.shipping = shipping;
    }

    public String getPaymentDesc() {
        return paymentDesc;
    }

    public void setPaymentDesc(String paymentDesc) {
        this.paymentDesc = paymentDesc;
    }

    public String getStaff() {
        return staff;
    }

    public void setStaff(String staff) {
        this.staff = staff;
    }

    public String getStaffSales() {
        return staffSales;
    }

    public void setStaffSales(String staffSales) {
        this.staffSales = staffSales;
    }

    public String getStaffCommission() {
        return staffCommission;
    }

    public void setStaffCommission(String staffCommission) {
        this.staffCommission = staffCommission;
    }

    public String getStaffBonus() {
        return staffBonus;
    }

    public void setStaffBonus(String staffBonus) {
        this.staffBonus = staffBonus;
    }

    public String getStaffOrderQty() {
        return staffOrderQty;
    }

    public void setStaffOrderQty(String staffOrderQty) {
        this.staffOrderQty = staffOrderQty;
    }
}
