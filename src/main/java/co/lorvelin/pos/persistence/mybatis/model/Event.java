/*
 * Event record with a description, a length, a staff type code, a deleting-staff id, and both a
 * schedule id and a ScheduleTime object. The id and the object are set separately, so one can be
 * present while the other is null.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class Event {
    private Integer eventId;

    private String eventDescription;

    /**
     * Changing this id does not replace or reload the ScheduleTime held below, and setting that
     * object does not update this id.
     */
    private Long availableTimeScheduleId;

    /**
     * The length is a nullable Short, limited to 32767. Its unit is not stated in this class.
     */
    private Short eventLength;

    private Short eventStaffTypeDomainId;

    /**
     * A null value carries no meaning of its own in this class; how it is read is left to code
     * that uses Event.
     */
    private Integer deletedByStaffId;

    private ScheduleTime scheduleTime;

    public Integer getEventId() {
        return eventId;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public String getEventDescription() {
        return eventDescription;
    }

    public void setEventDescription(String eventDescription) {
        this.eventDescription = eventDescription;
    }

    public Long getAvailableTimeScheduleId() {
        return availableTimeScheduleId;
    }

    public void setAvailableTimeScheduleId(Long availableTimeScheduleId) {
        this.availableTimeScheduleId = availableTimeScheduleId;
    }

    public Short getEventLength() {
        return eventLength;
    }

    public void setEventLength(Short eventLength) {
        this.eventLength = eventLength;
    }

    public Short getEventStaffTypeDomainId() {
        return eventStaffTypeDomainId;
    }

    public void setEventStaffTypeDomainId(Short eventStaffTypeDomainId) {
        this.eventStaffTypeDomainId = eventStaffTypeDomainId;
    }

    public Integer getDeletedByStaffId() {
        return deletedByStaffId;
    }

    public void setDeletedByStaffId(Integer deletedByStaffId) {
        this.deletedByStaffId = deletedByStaffId;
    }

    public ScheduleTime getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(ScheduleTime scheduleTime) {
        this.scheduleTime = scheduleTime;
    }
}
