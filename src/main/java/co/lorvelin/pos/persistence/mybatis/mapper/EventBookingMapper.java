/*
 * Declares the MyBatis mapper for event bookings. Each method is bound by its name to a mapped SQL
 * statement, and MyBatis supplies the implementation at runtime. The extra query methods take
 * several arguments, so each argument carries a @Param name that the statement must use. The
 * methods that return maps yield one map per row, keyed by the statement's column labels.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.EventBookingExample;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface EventBookingMapper {
    long countByExample(EventBookingExample example);

    int deleteByExample(EventBookingExample example);

    int deleteByPrimaryKey(Long id);

    int insert(EventBooking record);

    int insertSelective(EventBooking record);

    List<EventBooking> selectByExample(EventBookingExample example);

    EventBooking selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") EventBooking record, @Param("example") EventBookingExample example);

    int updateByExample(@Param("record") EventBooking record, @Param("example") EventBookingExample example);

    int updateByPrimaryKeySelective(EventBooking record);

    int updateByPrimaryKey(EventBooking record);

    int insertWithPrimaryKey(EventBooking eventBooking);

    /**
     * customerId is a boxed Long, so a null may be passed, unlike the primitive siteId; the mapped
     * SQL decides what a null means.
     */
    List<EventBooking> selectEventBookingByExample(@Param("siteId") int siteId, @Param("from") Date from, @Param("to") Date to, @Param("customerId") Long customerId);

    List<Map<String, Object>> selectBookedEventTime(@Param("siteId") int siteId, @Param("staffId") int staffId, @Param("date") Date date);

    List<Map<String, Object>> selectBookedEventTimeBetweenDate(@Param("siteId") int siteId, @Param("staffId") int staffId, @Param("from") Date from, @Param("to") Date to);

    List<Map<String, Object>> selectBookedEvent(@Param("customerId") long customerId, @Param("date") Date date);

    List<Map<String, Object>> selectEventDetail(@Param("eventId") long eventId);
}
