/*
 * Mutable bean for a schedule entry: a description, a classification domain id, and a date, a
 * workday and a time. The workday and time are kept as plain Strings with no parsing or format
 * check, so they are stored exactly as set and nothing keeps them consistent with scheuleDate.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class ScheduleTime {
    private Long scheduleTimeId;

    private String scheduleTimeDescription;

    private Short scheduleTimeClsfnDomainId;

    /**
     * A Date carries both a day and a time of day, independent of the separate scheuleTime String.
     */
    private Date scheuleDate;

    private String scheuleWorkday;

    private String scheuleTime;
    
    public ScheduleTime() {
	}

	public Long getScheduleTimeId() {
        return scheduleTimeId;
    }

    public void setScheduleTimeId(Long scheduleTimeId) {
        this.scheduleTimeId = scheduleTimeId;
    }

    public String getScheduleTimeDescription() {
        return scheduleTimeDescription;
    }

    public void setScheduleTimeDescription(String scheduleTimeDescription) {
        this.scheduleTimeDescription = scheduleTimeDescription;
    }

    public Short getScheduleTimeClsfnDomainId() {
        return scheduleTimeClsfnDomainId;
    }

    public void setScheduleTimeClsfnDomainId(Short scheduleTimeClsfnDomainId) {
        this.scheduleTimeClsfnDomainId = scheduleTimeClsfnDomainId;
    }

    public Date getScheuleDate() {
        return scheuleDate;
    }

    public void setScheuleDate(Date scheuleDate) {
        this.scheuleDate = scheuleDate;
    }

    public String getScheuleWorkday() {
        return scheuleWorkday;
    }

    public void setScheuleWorkday(String scheuleWorkday) {
        this.scheuleWorkday = scheuleWorkday;
    }

    public String getScheuleTime() {
        return scheuleTime;
    }

    public void setScheuleTime(String scheuleTime) {
        this.scheuleTime = scheuleTime;
    }

}
