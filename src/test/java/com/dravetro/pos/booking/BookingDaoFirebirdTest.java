/*
 * Runs the shift, schedule-time, event and booking services against one company database that is
 * opened before all tests and closed after them. Both tests take their services from the same
 * application context, so anything one test saves is also visible to the other. The first test
 * saves a shift, links it, fails to delete it while it is linked, then unlinks and deletes it. The
 * second test checks that a matching schedule time is reused, then books an event and finds the
 * booking by day, staff and customer.
 */
package com.dravetro.pos.booking;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.StaffWorkShiftService;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** Work shifts, schedule times, events and bookings, from the model context on a company database. */
class BookingDaoFirebirdTest {

    private static TestCompany company;
    private static ApplicationContext context;

    @BeforeAll
    static void start() throws Exception {
        company = new TestCompany("booking");
        context = company.context();
    }

    @AfterAll
    static void stop() throws Exception {
        company.close();
    }

    @Test
    void workShiftsAreLinkedToStaffAndCannotBeDeletedWhileLinked() throws Exception {
        StaffWorkShiftService shifts = context.getBean(StaffWorkShiftService.class);
        ScheduleTime early = new ScheduleTime();
        early.setScheduleTimeDescription("Early");
        // The classification id marks the time as a fixed work shift.
        early.setScheduleTimeClsfnDomainId(DomainDataService.STAFF_FIXED_WORK_SHIFT_SCHEDULE_TYPE_ID);
        early.setScheuleTime("07:00");
        shifts.saveWorkShift(early);
        // The listing expects exactly this one shift, so it relies on no other shift existing in
        // the shared database.
        assertEquals(Arrays.asList(early.getScheduleTimeId()), shifts.getWorkShift().stream()
                .map(ScheduleTime::getScheduleTimeId).collect(Collectors.toList()));
        shifts.saveWorkShift(1, Arrays.asList(early.getScheduleTimeId()));
        assertEquals("Early", shifts.getWorkShift(1).get(0).getScheduleTimeDescription());
        // While the shift is linked under id 1 it counts as in use; linking an empty list below
        // releases it so the delete can succeed.
        assertThrows(ObjectInUseException.class, () -> shifts.deleteWorkShift(early));
        shifts.saveWorkShift(1, Collections.emptyList());
        shifts.deleteWorkShift(early);
        assertEquals(Collections.emptyList(), shifts.getWorkShift());
    }

    @Test
    void anIdenticalScheduleTimeIsReusedAndABookingIsFoundByDayStaffAndCustomer() {
        ScheduleTimeService times = context.getBean(ScheduleTimeService.class);
        ScheduleTime nine = new ScheduleTime();
        nine.setScheuleTime("09:00");
        times.saveWorkShift(nine);
        ScheduleTime same = new ScheduleTime();
        // The id -1 together with the same time as the saved entry leads to the existing row being
        // reused, and its id is written back into this object.
        same.setScheduleTimeId(-1L);
        same.setScheuleTime("09:00");
        times.saveWorkShift(same);
        assertEquals(nine.getScheduleTimeId(), same.getScheduleTimeId());

        EventBookingService bookings = context.getBean(EventBookingService.class);
        Event haircut = new Event();
        haircut.setEventDescription("Haircut");
        haircut.setEventLength((short) 30);
        bookings.saveEvent(haircut);
        bookings.linkStaffToEvent(1, Arrays.asList(haircut.getEventId()));
        assertEquals("Haircut", bookings.getStaffEvent(1).get(0).getEventDescription());

        Calendar at = Calendar.getInstance();
        // The booking is set for tomorrow at 10:05, so it lies in the future relative to the check
        // at the end of the test.
        at.add(Calendar.DAY_OF_MONTH, 1);
        at.set(Calendar.HOUR_OF_DAY, 10);
        at.set(Calendar.MINUTE, 5);
        bookings.bookedEvent(77L, 20, 1, haircut.getEventId(), at.getTime());
        List<Map<String, Object>> booked = bookings.getBookedEventTime(20, 1, at.getTime());
        assertEquals(1, booked.size());
        // The booking's time of day is returned as HH:mm text.
        assertEquals("10:05", booked.get(0).get("SCHEULE_TIME"));
        // The window starts 11 hours before 10:05 tomorrow, which is 23:05 today, and ends at
        // 11:05 tomorrow, so it covers the booking.
        Date dayStart = new Date(at.getTimeInMillis() - 11 * 3600_000L);
        List<EventBooking> forCustomer = bookings.getEventBooking(20, 77L, dayStart, new Date(at.getTimeInMillis() + 3600_000L));
        assertEquals(1, forCustomer.size());
        assertEquals("Haircut", forCustomer.get(0).getEventName());
        // Searching from now still finds the booking, because it is tomorrow.
        assertEquals(1, bookings.getBookedEvent(77L, new Date()).size());

        bookings.deleteEvent(haircut);
        assertFalse(bookings.getAllEvent().stream().anyMatch(e -> e.getEventId().equals(haircut.getEventId())));
    }
}
