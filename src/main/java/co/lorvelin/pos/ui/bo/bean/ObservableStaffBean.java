/*
 * Holds one staff record as JavaFX properties so form controls can bind to each field, on top of
 * the shared edit-tracking base typed to Staff. Each scalar field has a getter for its current
 * value, a setter, and an accessor that returns the property itself for binding. The two id lists
 * are observable lists whose setters replace their contents rather than swap the list. The
 * constructor hands the finished fields to the base class through observeEditFields.
 */
package co.lorvelin.pos.ui.bo.bean;

import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;

public class ObservableStaffBean extends AbstractEditObservableBean<Staff> {

    /**
     * Object properties start out holding null, so these getters return null until a value is set,
     * and callers unboxing the ids must allow for that.
     */
    private SimpleObjectProperty<Integer> staffId = new SimpleObjectProperty<Integer>();
    private SimpleObjectProperty<Short> staffTypeId = new SimpleObjectProperty<Short>();
    private SimpleStringProperty userName = new SimpleStringProperty();
    private SimpleStringProperty pin = new SimpleStringProperty();
    private SimpleStringProperty password = new SimpleStringProperty();
    private SimpleStringProperty displayName = new SimpleStringProperty();
    private SimpleObjectProperty<Long> commissionAttributeHdrId = new SimpleObjectProperty<Long>();
    /**
     * Each list property wraps its own ObservableList from the start, so getWorkShiftIds and
     * getEventIds return a live, non-null list even before any setter runs.
     */
    private SimpleListProperty<Long> workShiftIds = new SimpleListProperty<Long>(FXCollections.observableArrayList(new ArrayList<Long>()));
    private SimpleListProperty<Integer> eventIds = new SimpleListProperty<Integer>(FXCollections.observableArrayList(new ArrayList<Integer>()));

    
    public ObservableStaffBean() {
	// Runs after every field initializer above, so all properties already exist when the base
	// class sees them.
	observeEditFields();
    }
    

    public Integer getStaffId() {
        return staffId.getValue();
    }

    public SimpleObjectProperty<Integer> staffIdObjectProperty() {
        return staffId;
    }

    public void setStaffId(final Integer staffId) {
        this.staffId.set(staffId);
    }

    public Short getStaffTypeId() {
        return staffTypeId.getValue();
    }

    public SimpleObjectProperty<Short> staffTypeIdObjectProperty() {
        return staffTypeId;
    }

    public void setStaffTypeId(final Short staffTypeId) {
        this.staffTypeId.set(staffTypeId);
    }
    
    public String getUserName() {
	return userName.getValue();
    }

    public SimpleStringProperty userNameProperty() {
	return userName;
    }

    public void setUserName(final String userName) {
	this.userName.set(userName);
    }

    /**
     * Returns the bare pin value; pinProperty is the accessor to bind against.
     */
    public String getPinProperty() {
	return pin.getValue();
    }

    public void setPin(final String pin) {
	this.pin.set(pin);
    }

    public SimpleStringProperty pinProperty() {
	return pin;
    }

    public String getPasswordProperty() {
	return password.getValue();
    }

    public void setPassword(final String password) {
	this.password.set(password);
    }

    public SimpleStringProperty passwordProperty() {
	return password;
    }

    public String getDisplayName() {
	return displayName.getValue();
    }

    public SimpleStringProperty displayNameProperty() {
	return displayName;
    }

    public void setDisplayName(final String displayName) {
	this.displayName.set(displayName);
    }

    public Long getCommissionAttributeHdrId() {
        return commissionAttributeHdrId.getValue();
    }

    public SimpleObjectProperty<Long> commissionAttributeHdrIdProperty() {
        return commissionAttributeHdrId;
    }

    public void setCommissionAttributeHdrId(final Long commissionAttributeHdrId) {
        this.commissionAttributeHdrId.set(commissionAttributeHdrId);
    }

    public List<Long> getWorkShiftIds() {
        return workShiftIds.getValue();
    }

    public SimpleListProperty<Long> workShiftIdsProperty() {
        return workShiftIds;
    }

    /**
     * setAll replaces the contents of the list already held, so bindings and listeners attached to
     * workShiftIds stay attached across calls.
     */
    public void setWorkShiftIds(final List<Long> workShiftIds) {
        this.workShiftIds.setAll(workShiftIds);
    }

    public List<Integer> getEventIds() {
        return eventIds.getValue();
    }

    public SimpleListProperty<Integer> eventIdsProperty() {
        return eventIds;
    }

    /**
     * Same in-place replacement as setWorkShiftIds.
     */
    public void setEventIds(final List<Integer> eventIds) {
        this.eventIds.setAll(eventIds);
    }
    

    @Override
    public String toString() {
	// Concatenating a property prints its own toString form, which wraps the value, not the bare
	// value; the password appears only as null or ****, and pin, commission header and both lists
	// are left out.
	return "ObservableStaffBean [staffId=" + staffId + ", staffTypeId=" + staffTypeId + ", userName=" + userName + ", password=" + (password.get() == null ? "null" : "****")
		+ ", displayName=" + displayName + "]";
    }


}
