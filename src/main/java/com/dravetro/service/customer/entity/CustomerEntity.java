/*
 * Carries a customer's id, code, name, tax class, contact details, gender, birth date, discount,
 * marketing choice and audit ids as plain fields with accessors, and nothing else: no checks,
 * defaults or conversions.
 */
package com.dravetro.service.customer.entity;

import java.util.Date;

/**
 * A customer as the ESB carries it.
 */
public class CustomerEntity {

    /**
     * Every field is a boxed or reference type, so each can be null and reads null until set.
     */
    private Long customerId;
    private String code;
    private String name;
    private Integer taxClassId;
    private String email;
    private String telephone;
    private String mobile;
    /**
     * Kept as text exactly as given; no value is mapped or checked here.
     */
    private String gender;
    /**
     * The getter returns this same Date instance, so changing the returned value changes the
     * customer.
     */
    private Date dob;
    /**
     * A Double, so a percentage is held in binary floating point, e.g. 0.1 is not held exactly;
     * any rounding is up to the caller.
     */
    private Double discountPercentage;
    /**
     * A Short rather than a boolean; the values it takes aren't fixed here, and null is distinct
     * from 0.
     */
    private Short marketingOptIn;
    /**
     * deletedByStaffId and createdAtSiteId are Integer ids, while customerId is a Long, so ids of
     * different kinds are not interchangeable without conversion.
     */
    private Integer deletedByStaffId;
    private Integer createdAtSiteId;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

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

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public Date getDob() {
        return dob;
    }

    public void setDob(Date dob) {
        this.dob = dob;
    }

    public Double getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Double discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public Short getMarketingOptIn() {
        return marketingOptIn;
    }

    public void setMarketingOptIn(Short marketingOptIn) {
        this.marketingOptIn = marketingOptIn;
    }

    public Integer getDeletedByStaffId() {
        return deletedByStaffId;
    }

    public void setDeletedByStaffId(Integer deletedByStaffId) {
        this.deletedByStaffId = deletedByStaffId;
    }

    public Integer getCreatedAtSiteId() {
        return createdAtSiteId;
    }

    public void setCreatedAtSiteId(Integer createdAtSiteId) {
        this.createdAtSiteId = createdAtSiteId;
    }
}
