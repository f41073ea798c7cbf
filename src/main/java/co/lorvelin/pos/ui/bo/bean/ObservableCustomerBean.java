/*
 * Holds a customer as thirteen JavaFX properties so the customer screens can bind controls to
 * them, with a getter, setter and ...Property accessor for each. It has no base class of its own
 * and calls nothing on construction, so it keeps no record of edits. Every field passes its value
 * through unchanged except the date of birth, which DateUtil converts between Date and LocalDate
 * on each get and set.
 */
package co.lorvelin.pos.ui.bo.bean;

import co.lorvelin.utils.DateUtil;

import java.time.LocalDate;
import java.util.Date;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * A customer as the customer screens show and edit it; every field is a JavaFX property. The date
 * of birth is held as a LocalDate for the date picker and read and written as a Date.
 */
public class ObservableCustomerBean {

    /**
     * Long ids here but an Integer taxClassId below; callers must pass the matching wrapper type,
     * as a Long will not convert to Integer.
     */
    private SimpleObjectProperty<Long> customerId = new SimpleObjectProperty<>();
    private SimpleStringProperty code = new SimpleStringProperty();
    private SimpleStringProperty name = new SimpleStringProperty();
    private SimpleStringProperty email = new SimpleStringProperty();
    private SimpleStringProperty mobile = new SimpleStringProperty();
    private SimpleStringProperty telephone = new SimpleStringProperty();
    /**
     * A single string, so the default address is held here as text rather than as an
     * ObservableAddressBean.
     */
    private SimpleStringProperty defaultAddress = new SimpleStringProperty();
    private SimpleObjectProperty<Long> customerClubSettingListClassId = new SimpleObjectProperty<>();
    private SimpleObjectProperty<Integer> taxClassId = new SimpleObjectProperty<>();
    private SimpleStringProperty gender = new SimpleStringProperty();
    private SimpleStringProperty financePin = new SimpleStringProperty();
    private SimpleStringProperty memo = new SimpleStringProperty();
    /**
     * Holds a LocalDate, which a DatePicker's value property can bind to directly.
     */
    private SimpleObjectProperty<LocalDate> dob = new SimpleObjectProperty<>();

    public Long getCustomerId() {
        return customerId.get();
    }

    public void setCustomerId(Long customerId) {
        this.customerId.set(customerId);
    }

    /**
     * Returns the property itself; bind controls to it rather than copying with the getter, so
     * later sets show up in them.
     */
    public SimpleObjectProperty<Long> customerIdProperty() {
        return customerId;
    }

    public String getCode() {
        return code.get();
    }

    public void setCode(String code) {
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

    public String getDefaultAddress() {
        return defaultAddress.get();
    }

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress.set(defaultAddress);
    }

    public SimpleStringProperty defaultAddressProperty() {
        return defaultAddress;
    }

    public Long getCustomerClubSettingListClassId() {
        return customerClubSettingListClassId.get();
    }

    public void setCustomerClubSettingListClassId(Long customerClubSettingListClassId) {
        this.customerClubSettingListClassId.set(customerClubSettingListClassId);
    }

    public SimpleObjectProperty<Long> customerClubSettingListClassIdProperty() {
        return customerClubSettingListClassId;
    }

    public Integer getTaxClassId() {
        return taxClassId.get();
    }

    /**
     * Setting a property that has been bound with bind throws a RuntimeException; this applies to
     * every setter in the class.
     */
    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId.set(taxClassId);
    }

    public SimpleObjectProperty<Integer> taxClassIdProperty() {
        return taxClassId;
    }

    public String getGender() {
        return gender.get();
    }

    public void setGender(String gender) {
        this.gender.set(gender);
    }

    public SimpleStringProperty genderProperty() {
        return gender;
    }

    public String getFinancePin() {
        return financePin.get();
    }

    public void setFinancePin(String financePin) {
        this.financePin.set(financePin);
    }

    public SimpleStringProperty financePinProperty() {
        return financePin;
    }

    public String getMemo() {
        return memo.get();
    }

    public void setMemo(String memo) {
        this.memo.set(memo);
    }

    public SimpleStringProperty memoProperty() {
        return memo;
    }

    /**
     * The value is stored only as a LocalDate, so any time of day in the Date given to setDob is
     * gone; what time the returned Date carries is up to DateUtil.
     */
    public Date getDob() {
        return DateUtil.getDate(dob.get());
    }

    /**
     * For example, a Date at 14:30 on some day is stored as just a day's LocalDate; which day is
     * chosen, and what null gives, depend on DateUtil.
     */
    public void setDob(Date dob) {
        this.dob.set(DateUtil.getLocalDate(dob));
    }

    /**
     * Binding a DatePicker to this keeps the picker and getDob in step, since getDob reads the
     * same property.
     */
    public SimpleObjectProperty<LocalDate> dobProperty() {
        return dob;
    }
}
