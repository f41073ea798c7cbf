package com.dravetro.pos.booking;

import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;

import java.util.Date;
import java.util.List;
import java.util.Map;

public interface EventBookingService {
 
  /**
   * Get event booking between specify period
   * @param siteId site id
   * @param dateFrom from date
   * @param to end date
   * @return list of event booking
   */
  List<EventBooking> getEventBooking(int siteId, Date dateFrom, Date to);
  /**
   * The three-argument overload calls this with a null customerId.
   */
  List<EventBooking> getEventBooking(int siteId, Long customerId, Date dateFrom, Date to);
  /**
   * Staff are selected by the site's id and its site type domain id.
   */
  List<Staff> getAvailableStaff(Site site);
  
  List<Event> getAllEvent();
  
  /**
   * Events whose rows are no longer found by id are left out.
   */
  List<Event> getStaffEvent(int staffId);
  
  void linkStaffToEvent(int staffId, List<Integer> eventIds);
  
  void saveEvent(Event event);
  
  void deleteEvent(Event event);
  
  /**
   * Get booked event time on date
   * @param siteId site id
   * @param staffId staff id
   * @param date date
   * @return list of booked event time rows
   */
  List<Map<String, Object>> getBookedEventTime(int siteId, int staffId, Date date);
  
  /**
   * Get booked event time between dates
   * @param siteId site id
   * @param staffId staff id
   * @param fromDate first date
   * @param toDate end date
   * @return list of booked event time rows
   */
  List<Map<String, Object>> getBookedEventTime(int siteId, int staffId, Date fromDate, Date toDate);

  /**
   * Stores the start time as a schedule time and then a booking that references it, in one
   * transaction.
   */
  void bookedEvent(long customerId, int siteId, int staffId, int eventId, Date bookTime);
  
  List<Map<String, Object>> getBookedEvent(long customerId, Date fromDate);
  
  List<Map<String, Object>> getEventDetail(long eventBookingId);
  
  /**
   * Looks the event up by primary key, whether or not it is soft deleted.
   */
  Event getEvent(Integer eventId);
}
