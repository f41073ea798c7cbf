/*
 * Holds an address as thirteen JavaFX properties, an id and twelve text fields, plus a plain
 * EntityRelation reference. Every property field has a getter and a setter that read and write its
 * value, and a ...Property accessor that returns the property itself, so a screen can either copy
 * values in and out or bind controls straight to the fields. The base class is typed on Address,
 * and its observeEditFields is called once, on construction.
 */
package co.lorvelin.pos.ui.bo.bean;

import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * An address in edit: the fields are JavaFX properties, and valueChanged tells whether they differ
 * from the source address.
 */
public class ObservableAddressBean extends AbstractEditObservableBean<Address> {

    /**
     * An object property so the id can be null, as it is until setAddressId is called; each
     * property here starts out holding null.
     */
    private SimpleObjectProperty<Long> addressId = new SimpleObjectProperty<>();
    private SimpleStringProperty addressLine1 = new SimpleStringProperty();
    private SimpleStringProperty addressLine2 = new SimpleStringProperty();
    private SimpleStringProperty addressLine3 = new SimpleStringProperty();
    private SimpleStringProperty addressLine4 = new SimpleStringProperty();
    private SimpleStringProperty addressLine5 = new SimpleStringProperty();
    private SimpleStringProperty postCode = new SimpleStringProperty();
    private SimpleStringProperty telephone = new SimpleStringProperty();
    private SimpleStringProperty mobile = new SimpleStringProperty();
    private SimpleStringProperty fax = new SimpleStringProperty();
    private SimpleStringProperty contact = new SimpleStringProperty();
    private SimpleStringProperty emailAddress = new SimpleStringProperty();
    private SimpleStringProperty specialInstructions = new SimpleStringProperty();
    /**
     * A plain field, not a property: setting it notifies no listener and nothing can bind to it.
     */
    private EntityRelation entityRelation;

    /**
     * Field initializers run before this body, so all thirteen properties already exist when
     * observeEditFields is called.
     */
    public ObservableAddressBean() {
        observeEditFields();
    }

    public Long getAddressId() {
        return addressId.get();
    }

    public void setAddressId(Long addressId) {
        this.addressId.set(addressId);
    }

    /**
     * Returns the property object itself, so a control bound to it reads and writes the same value
     * as getAddressId and setAddressId.
     */
    public SimpleObjectProperty<Long> addressIdProperty() {
        return addressId;
    }

    public String getAddressLine1() {
        return addressLine1.get();
    }

    /**
     * Once the property is bound with bind, this setter throws a RuntimeException; a bidirectional
     * binding still allows it.
     */
    public void setAddressLine1(String addressLine1) {
        this.addressLine1.set(addressLine1);
    }

    /**
     * A ChangeListener on this property is not called when a set leaves the value equal to the old
     * one.
     */
    public SimpleStringProperty addressLine1Property() {
        return addressLine1;
    }

    public String getAddressLine2() {
        return addressLine2.get();
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2.set(addressLine2);
    }

    public SimpleStringProperty addressLine2Property() {
        return addressLine2;
    }

    public String getAddressLine3() {
        return addressLine3.get();
    }

    public void setAddressLine3(String addressLine3) {
        this.addressLine3.set(addressLine3);
    }

    public SimpleStringProperty addressLine3Property() {
        return addressLine3;
    }

    public String getAddressLine4() {
        return addressLine4.get();
    }

    public void setAddressLine4(String addressLine4) {
        this.addressLine4.set(addressLine4);
    }

    public SimpleStringProperty addressLine4Property() {
        return addressLine4;
    }

    public String getAddressLine5() {
        return addressLine5.get();
    }

    public void setAddressLine5(String addressLine5) {
        this.addressLine5.set(addressLine5);
    }

    public SimpleStringProperty addressLine5Property() {
        return addressLine5;
    }

    /**
     * Like every getter here, this passes the property's value straight through, null included,
     * with no trimming or formatting.
     */
    public String getPostCode() {
        return postCode.get();
    }

    public void setPostCode(String postCode) {
        this.postCode.set(postCode);
    }

    public SimpleStringProperty postCodeProperty() {
        return postCode;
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

    public String getMobile() {
        return mobile.get();
    }

    public void setMobile(String mobile) {
        this.mobile.set(mobile);
    }

    public SimpleStringProperty mobileProperty() {
        return mobile;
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

    public String getContact() {
        return contact.get();
    }

    public void setContact(String contact) {
        this.contact.set(contact);
    }

    public SimpleStringProperty contactProperty() {
        return contact;
    }

    public String getEmailAddress() {
        return emailAddress.get();
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress.set(emailAddress);
    }

    public SimpleStringProperty emailAddressProperty() {
        return emailAddress;
    }

    public String getSpecialInstructions() {
        return specialInstructions.get();
    }

    public void setSpecialInstructions(String specialInstructions) {
        this.specialInstructions.set(specialInstructions);
    }

    public SimpleStringProperty specialInstructionsProperty() {
        return specialInstructions;
    }

    public EntityRelation getEntityRelation() {
        return entityRelation;
    }

    /**
     * Stored as given, null included; unlike the properties, no listener hears of the change.
     */
    public void setEntityRelation(EntityRelation entityRelation) {
        this.entityRelation = entityRelation;
    }
}
