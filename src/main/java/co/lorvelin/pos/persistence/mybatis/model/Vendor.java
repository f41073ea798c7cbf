/*
 * Carries one vendor's fields as nullable values with plain getters and setters and no validation;
 * toString yields the name, which is null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class Vendor {
    /**
     * Integer rather than int, so a vendor without an id has null here.
     */
    private Integer vendorId;

    /**
     * Code and name are separate fields; VendorExample filters on either by exact match or like.
     */
    private String code;

    private String name;

    private String telephone;

    private String mobile;

    private String fax;

    private String email;

    /**
     * Only the id of the tax class is kept, not the class itself.
     */
    private Integer taxClassId;

    /**
     * The default address is one text value, not a structured record.
     */
    private String defaultAddress;

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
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

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /** The supplier combo boxes of the article editors show vendors by this text. */
    @Override
    public String toString() {
        return name;
    }
}
