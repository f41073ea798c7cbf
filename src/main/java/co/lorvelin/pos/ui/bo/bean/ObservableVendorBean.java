/*
 * Holds a vendor as nine JavaFX properties, each with a getter, a setter and a ...Property
 * accessor that returns the property for binding. It has no base class of its own and keeps no
 * record of edits; values pass through unchanged, and each starts as null.
 */
package co.lorvelin.pos.ui.bo.bean;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * A vendor as the vendor screens show and edit it; every field is a JavaFX property.
 */
public class ObservableVendorBean {

    /**
     * An Integer id, where the customer bean uses Long; code shared between the two must keep the
     * types apart.
     */
    private SimpleObjectProperty<Integer> vendorId = new SimpleObjectProperty<>();
    private SimpleStringProperty code = new SimpleStringProperty();
    private SimpleStringProperty name = new SimpleStringProperty();
    private SimpleStringProperty email = new SimpleStringProperty();
    private SimpleStringProperty mobile = new SimpleStringProperty();
    private SimpleStringProperty telephone = new SimpleStringProperty();
    private SimpleStringProperty fax = new SimpleStringProperty();
    private SimpleObjectProperty<Integer> taxClassId = new SimpleObjectProperty<>();
    /**
     * Plain text, not an address object; nothing here ties it to a stored address.
     */
    private SimpleStringProperty defaultAddress = new SimpleStringProperty();

    public Integer getVendorId() {
        return vendorId.get();
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId.set(vendorId);
    }

    /**
     * Returns the property itself, so controls bound to it follow every later setVendorId.
     */
    public SimpleObjectProperty<Integer> vendorIdProperty() {
        return vendorId;
    }

    public String getCode() {
        return code.get();
    }

    public void setCode(String code) {
        // If the property is bound with bind, this and every other setter throws a
        // RuntimeException.
        this.code.set(code);
    }

    public SimpleStringProperty codeProperty() {
        return code;
    }

    public String getName() {
        return name.get();
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public SimpleStringProperty nameProperty() {
        return name;
    }

    public String getEmail() {
        return email.get();
    }

    public void setEmail(String email) {
        this.email.set(email);
    }

    public SimpleStringProperty emailProperty() {
        return email;
    }

    public String getMobile() {
        return mobile.get();
    }

    public void setMobile(String mobile) {
        this.mobile.set(mobile);
    }

    public SimpleStringProperty mobileProperty() {
        return mobile;
    }

    public String getTelephone() {
        return telephone.get();
    }

    public void setTelephone(String telephone) {
        this.telephone.set(telephone);
    }

    public SimpleStringProperty telephoneProperty() {
        return telephone;
    }

    public String getFax() {
        return fax.get();
    }

    public void setFax(String fax) {
        this.fax.set(fax);
    }

    public SimpleStringProperty faxProperty() {
        return fax;
    }

    public Integer getTaxClassId() {
        return taxClassId.get();
    }

    /**
     * Takes an Integer, so null is stored as is and stays distinct from 0.
     */
    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId.set(taxClassId);
    }

    public SimpleObjectProperty<Integer> taxClassIdProperty() {
        return taxClassId;
    }

    public String getDefaultAddress() {
        return defaultAddress.get();
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress.set(defaultAddress);
    }

    /**
     * A ChangeListener here runs only when the new text differs from the old.
     */
    public SimpleStringProperty defaultAddressProperty() {
        return defaultAddress;
    }
}
