/*
 * Holds a party's code, name, phone, email and billing address for report templates, set and read
 * through plain accessors with no checks.
 */
package com.dravetro.pos.jasper.entity;

/**
 * The customer or vendor a transaction document is made out to.
 */
public class ObjectReportEntity {

    private String code;
    private String name;
    private String phone;
    private String email;
    /**
     * Starts null, unlike the object TransactionReportEntity creates around it, so callers must
     * set it before its parts are read.
     */
    private AddressReportEntity billingAddress;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AddressReportEntity getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressReportEntity billingAddress) {
        this.billingAddress = billingAddress;
    }
}
