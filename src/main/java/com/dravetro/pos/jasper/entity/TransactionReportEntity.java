/*
 * Collects what a transaction document prints: id, date, company, shop, party, staff member,
 * payments and the tax, total, paid and due amounts. Unlike the party, staff and payments, the
 * shop starts null and must be set before it is read. No amount is worked out here; every value is
 * stored as given.
 */
package com.dravetro.pos.jasper.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A transaction document. Its customer, staff and payment list always exist, so callers fill them in.
 */
public class TransactionReportEntity {

    private String id;
    /**
     * The getter returns this same Date instance, so changing the returned value changes the
     * document.
     */
    private Date transDate;
    private String companyName;
    private SiteReportEntity shop;
    /**
     * A setter call with null replaces these defaults, after which the getter returns null.
     */
    private ObjectReportEntity object = new ObjectReportEntity();
    private StaffReportEntity staff = new StaffReportEntity();
    /**
     * getPayments returns this list itself, so adding to the returned list adds to the document.
     */
    private List<PaymentReportEntity> payments = new ArrayList<>();
    /**
     * tax, total, paidAmt and dueAmt are stored independently; nothing here keeps dueAmt equal to
     * total minus paidAmt.
     */
    private BigDecimal tax;
    private BigDecimal total;
    private BigDecimal paidAmt;
    private BigDecimal dueAmt;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTransDate() {
        return transDate;
    }

    public void setTransDate(Date transDate) {
        this.transDate = transDate;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public SiteReportEntity getShop() {
        return shop;
    }

    public void setShop(SiteReportEntity shop) {
        this.shop = shop;
    }

    public ObjectReportEntity getObject() {
        return object;
    }

    public void setObject(ObjectReportEntity object) {
        this.object = object;
    }

    public StaffReportEntity getStaff() {
        return staff;
    }

    public void setStaff(StaffReportEntity staff) {
        this.staff = staff;
    }

    public List<PaymentReportEntity> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentReportEntity> payments) {
        this.payments = payments;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getPaidAmt() {
        return paidAmt;
    }

    public void setPaidAmt(BigDecimal paidAmt) {
        this.paidAmt = paidAmt;
    }

    public BigDecimal getDueAmt() {
        return dueAmt;
    }

    public void setDueAmt(BigDecimal dueAmt) {
        this.dueAmt = dueAmt;
    }
}
