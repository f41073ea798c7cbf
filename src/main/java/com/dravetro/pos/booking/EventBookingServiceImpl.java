/*
 * Manages bookable events, which staff provide which events, and customer bookings of events at a
 * site. Events and bookings go through their mappers. An event's available-time schedule and each
 * booking's start time are stored as schedule time rows via ScheduleTimeService, and the resulting
 * id is copied onto the event or booking, so the schedule time must be saved before the owning
 * row. Staff-to-event links are entity relations with the staff id as the first entity and the
 * event id as the second. Deletion only marks an event, and listing all events leaves out marked
 * rows.
 */
package com.dravetro.pos.booking;

import co.lorvelin.pos.persistence.mybatis.mapper.EventBookingMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EventMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.EventExample;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.EntityRelationService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.transaction.annotation.Transactional;

public class EventBookingServiceImpl implements EventBookingService {
  @Inject
  EventBookingMapper eventBookingMapper;
  
  @Inject
  ScheduleTimeService scheduleTimeService;
  
  @Inject
  EventMapper eventMapper;

  @Inject
  EntityRelationService entityRelationService;
  
  @Inject
  StaffMapper staffMapper;
  
  /**
   * When null, a new booking goes through the plain insert. When set, the booking id is taken from
   * its generator service for the configured database name and written with an explicit-key
   * insert.
   */
  private DbGenerateInfoBean dbGenerateInfoBean;

  public List<EventBooking> getEventBooking(int siteId, Date from, Date to) {
    // Delegates to the customer-aware overload with a null customer id.
    return getEventBooking(siteId, null, from, to);
  }
  
  public List<EventBooking> getEventBooking(int siteId, Long customerId,
      Date from, Date to) {
    return eventBookingMapper.selectEventBookingByExample(siteId, from, to,
        customerId);
  }
  
  @Override
  public List<Staff> getAvailableStaff(Site site) {
    return staffMapper.selectStaffOnSite(site.getSiteId(), site.getSiteTypeDomainId(), null);
  }

  @Override
  public List<Event> getAllEvent() {
    EventExample example = new EventExample();
    example.createCriteria().andDeletedByStaffIdIsNull();
    return eventMapper.selectByExample(example);
  }

  @Override
  public void saveEvent(Event event) {
    // The schedule time is saved first so that its id, which may be reused from a matching
    // existing row, can be written into availableTimeScheduleId before the event row is inserted
    // or updated.
    if (event.getScheduleTime() != null) {
      scheduleTimeService.saveWorkShift(event.getScheduleTime());
      event.setAvailableTimeScheduleId(event.getScheduleTime().getScheduleTimeId());
    }
    // A null event id inserts a new event; otherwise the row with that id is updated.
    if (event.getEventId() == null) {
      eventMapper.insert(event);
    } else {
      eventMapper.updateByPrimaryKey(event);
    }
  }

  
  @Override
  public void deleteEvent(Event event) {
    // Soft delete: mark the event as deleted instead of removing the row
    if (event.getEventId() != null) {
      // An event without an id is left untouched. Otherwise the deleted-by field is filled in, and
      // getAllEvent then leaves the event out because it selects only rows where that field is
      // null.
      event.setDeletedByStaffId(1); 
      eventMapper.updateByPrimaryKey(event);
    }
  }
  
  public List<Event> getStaffEvent(int staffId) {
    List<Event> events = new ArrayList<Event>();
    for (EntityRelation er : entityRelationService.get(staffId, EntityRelationService.EntityRelationClassficiation.STAFF_EVENT, EntityRelationService.EntityRelationType.STAFF_RPOVIDE_BOOKABLE_EVENT)) {
      // A null lookup result is skipped. No deleted-by filter is applied here, so events already
      // marked as deleted are still returned if they are linked.
      Event event = eventMapper.selectByPrimaryKey(er.getEntityId2().intValue());
      if (event != null) {
        events.add(event);
      } 
    }
    return events;
  }
  
  public void linkStaffToEvent(int staffId, List<Integer> eventIds) {
    // Integer event ids go through the int variant of the relation save, with the staff id widened
    // to long.
    entityRelationService.saveEntityId2Int((long)staffId, EntityRelationService.EntityRelationClassficiation.STAFF_EVENT, EntityRelationService.EntityRelationType.STAFF_RPOVIDE_BOOKABLE_EVENT , eventIds);
  }

  @Override
  public List<Map<String, Object>> getBookedEventTime(int siteId, int staffId, Date date) {
    return eventBookingMapper.selectBookedEventTime(siteId, staffId, date); 
  }
  
  @Override
  public List<Map<String, Object>> getBookedEventTime(int siteId, int staffId,
      Date fromDate, Date toDate) {
    return eventBookingMapper.selectBookedEventTimeBetweenDate(siteId, staffId, fromDate, toDate);
  }

  
  /**
   * Runs in one transaction, so the schedule time row and the booking row are committed or rolled
   * back together.
   */
  @Override
  @Transactional
  public void bookedEvent(long customerId, int siteId, int staffId, int eventId,
      Date startTime) {
    // A fresh schedule time has no id, so ScheduleTimeService inserts a new row for each booking
    // instead of looking for a matching one.
    ScheduleTime st = new ScheduleTime();
    st.setScheuleDate(startTime);
    Calendar c = Calendar.getInstance();
    c.setTime(startTime);
    // Formats the time of day as a two-digit hour and minute in the JVM's default time zone; for
    // example, 9:05 becomes 09:05 and 14:30 stays 14:30. Seconds are dropped.
    st.setScheuleTime(StringUtils.leftPad(c.get(Calendar.HOUR_OF_DAY)+"", 2, "0")+":"+StringUtils.leftPad(c.get(Calendar.MINUTE)+"", 2, "0"));
    scheduleTimeService.saveWorkShift(st);
    
    EventBooking eb = new EventBooking();
    eb.setCustomerId(customerId);
    eb.setSiteId((long)siteId);
    eb.setStaffId(staffId);
    eb.setEventId(eventId);
    // Relies on saveWorkShift having left the new schedule time id on st.
    eb.setScheduleTimeId(st.getScheduleTimeId());
    if(dbGenerateInfoBean==null){
    	eventBookingMapper.insert(eb);
    }else{
    	eb.setEventBookingId(
    			dbGenerateInfoBean.getDbGeneratorService().
    			getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.EVENT_BOOKING));
    	eventBookingMapper.insertWithPrimaryKey(eb);
    }
  }

  public List<Map<String, Object>> getBookedEvent(long customerId, Date startDate) {
    return eventBookingMapper.selectBookedEvent(customerId, startDate);
  }

  public List<Map<String, Object>> getEventDetail(long eventBookingId) {
    return eventBookingMapper.selectEventDetail(eventBookingId);
  }

  public Event getEvent(Integer eventId) {
    return eventMapper.selectByPrimaryKey(eventId);
  }
}
