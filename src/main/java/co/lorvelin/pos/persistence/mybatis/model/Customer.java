/*
 * Mutable customer record of contact, tax, discount, marketing and audit fields with plain
 * accessors, plus one derived method that builds an autocomplete label. The label method reads
 * only code, name and mobile through the getters, so a subclass overriding those getters changes
 * the label too. Fields are nullable wrappers that stay null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

import static org.apache.commons.lang3.StringUtils.isNotBlank;

public class Customer {
    private Long customerId;

    private Integer taxClassId;

    private String telephone;

    private String mobile;

    private String gender;

    private Date dob;

    /**
     * Unlike the BigDecimal amounts used elsewhere in this package, this percentage is a Double,
     * so values such as 0.1 may not be exact.
     */
    private Double discountPercentage;

    /**
     * Opt-in is a nullable Short rather than a boolean, so there are three states: unset (null),
     * zero and any other number.
     */
    private Short marketingOptIn;

    private Integer deletedByStaffId;

    private Integer createdAtSiteId;

    private String code;

    private String name;

    private String email;

    /**
     * The PIN is stored as the given String; this class does not format or check it.
     */
    private String financePin;

    private String defaultAddress;

    private Integer customerClubSettingListClassId;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFinancePin() {
        return financePin;
    }

    public void setFinancePin(String financePin) {
        this.financePin = financePin;
    }

    public String getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public Integer getCustomerClubSettingListClassId() {
        return customerClubSettingListClassId;
    }

    public void setCustomerClubSettingListClassId(Integer customerClubSettingListClassId) {
        this.customerClubSettingListClassId = customerClubSettingListClassId;
    }

    /**
     * Joins the code, name and, when phoneVisible is true, the mobile number into one label with "
     * | " between the parts. isNotBlank treats null, empty and whitespace-only strings as absent.
     * For example, code "C01", name "Ann", mobile "555" and phoneVisible true trace to "C01 | "
     * then "C01 | Ann" then "C01 | Ann | 555". With phoneVisible false the result is "C01 | Ann".
     * If all three are blank, the result is "".
     */
    public String getDescriptionForAutoComplete(boolean phoneVisible) {
        StringBuilder sb = new StringBuilder();
        // The separator is appended together with the code, so it is written only when a code
        // exists.
        if (isNotBlank(getCode())) {
            sb.append(getCode()).append(" | ");
        }
        if (isNotBlank(getName())) {
            sb.append(getName());
        }
        // The mobile is skipped when phoneVisible is false, even if it is non-blank.
        if (phoneVisible && isNotBlank(getMobile())) {
            sb.append(" | ").append(getMobile());
        }
        return sb.toString();
    }
}
