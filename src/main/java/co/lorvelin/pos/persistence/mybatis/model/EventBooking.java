/*
 * Holds one event booking as plain properties: ids for the booking, customer, site, staff member,
 * event and schedule time; the customer, staff and event names; and the event's date, start text
 * and length. Every getter returns the field as stored and every setter assigns it directly, with
 * no validation, defaults or derived values, so any property may be null.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class EventBooking {
    private Long eventBookingId;

    private Long customerId;

    private Long siteId;

    private Integer staffId;

    private Integer eventId;

    private Long scheduleTimeId;

    /**
     * The names and mobile are stored alongside the matching ids; nothing here keeps them
     * consistent with those ids.
     */
    private String customerName;

    private String customerMobile;

    private String staffName;

    private String eventName;

    /**
     * The setter keeps the caller's Date instance, so changing that Date afterwards also changes
     * this booking's value.
     */
    private Date eventDate;

    /**
     * Held as free text; no format is parsed or checked.
     */
    private String eventStartAt;

    /**
     * A Short, so it cannot hold values above 32767.
     */
    private Short eventLength;

    public Long getEventBookingId() {
        return eventBookingId;
    }

    public void setEventBookingId(Long eventBookingId) {
        this.eventBookingId = eventBookingId;
    }

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public Long getSiteId() {
        return siteId;
    }

    public void setSiteId(Long siteId) {
        this.siteId = siteId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public Long getScheduleTimeId() {
        return scheduleTimeId;
    }

    public void setScheduleTimeId(Long scheduleTimeId) {
        this.scheduleTimeId = scheduleTimeId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerMobile() {
        return customerMobile;
    }

    public void setCustomerMobile(String customerMobile) {
        this.customerMobile = customerMobile;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventStartAt() {
        return eventStartAt;
    }

    public void setEventStartAt(String eventStartAt) {
        this.eventStartAt = eventStartAt;
    }

    public Short getEventLength() {
        return eventLength;
    }

    public void setEventLength(Short eventLength) {
        this.eventLength = eventLength;
    }
}
