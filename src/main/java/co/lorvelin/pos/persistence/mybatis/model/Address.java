/*
 * Persistence model of an address: five lines, post code, phone, mobile, fax, contact, email and
 * special instructions. It adds two pieces of behaviour: formatting the address as one line, and
 * comparing two addresses by id only.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Locale;
import java.util.StringJoiner;

public class Address {
    private Long addressId;

    private String addressLine1;

    private String addressLine2;

    private String addressLine3;

    private String addressLine4;

    private String addressLine5;

    private String postCode;

    private String telephone;

    private String mobile;

    private String fax;

    private String contact;

    private String emailAddress;

    private String specialInstructions;

    private EntityRelation entityRelation;

    public Long getAddressId() {
        return addressId;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3;
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3 = addressLine3;
    }

    public String getAddressLine4() {
        return addressLine4;
    }

    public void setAddressLine4(String addressLine4) {
        this.addressLine4 = addressLine4;
    }

    public String getAddressLine5() {
        return addressLine5;
    }

    public void setAddressLine5(String addressLine5) {
        this.addressLine5 = addressLine5;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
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

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getSpecialInstructions() {
        return specialInstructions;
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions = specialInstructions;
    }

    public EntityRelation getEntityRelation() {
        return entityRelation;
    }

    public void setEntityRelation(EntityRelation entityRelation) {
        this.entityRelation = entityRelation;
    }

    /**
     * The non-empty lines joined with ", ", the country code in addressLine5 shown as its name in
     * the given locale.
     */
    public String getAddressAsString(Locale locale) {
        // With every field blank, the joiner yields an empty string.
        StringJoiner joiner = new StringJoiner(", ");
        for (String line : new String[] { addressLine1, addressLine2, addressLine3, addressLine4, postCode }) {
            // Null and whitespace-only values are skipped, and kept values are trimmed, so "  " is
            // dropped and " High St " becomes "High St".
            if (line != null && !line.trim().isEmpty()) {
                joiner.add(line.trim());
            }
        }
        if (addressLine5 != null && !addressLine5.trim().isEmpty()) {
            String country = new Locale("", addressLine5.trim()).getDisplayCountry(locale);
            // If no name comes back, the trimmed raw value is used instead.
            joiner.add(country.isEmpty() ? addressLine5.trim() : country);
        }
        return joiner.toString();
    }

    /**
     * Uses the JVM default locale, so the country name can differ from machine to machine.
     */
    public String getAddressAsString() {
        return getAddressAsString(Locale.getDefault());
    }

    /**
     * True for the same object, or two addresses with the same id; two nulls are the same.
     */
    public static boolean isSame(Address a, Address b) {
        // Only ids are compared, never the address text. Distinct objects both with null ids are
        // not the same, and a null id on a makes the result false even when b is the same content.
        // Ids 5 and 5 give true.
        return a == b || (a != null && b != null && a.getAddressId() != null && a.getAddressId().equals(b.getAddressId()));
    }
}
