/*
 * Holds the code, name, contact details and address of the shop a transaction document shows
 * through TransactionReportEntity.getShop.
 */
package com.dravetro.pos.jasper.entity;

public class SiteReportEntity {

    private String code;
    private String name;
    private String telephone;
    private String email;
    /**
     * Null until set; AddressReportEntity.getString can then give it as one line.
     */
    private AddressReportEntity address;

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

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AddressReportEntity getAddress() {
        return address;
    }

    public void setAddress(AddressReportEntity address) {
        this.address = address;
    }
}
