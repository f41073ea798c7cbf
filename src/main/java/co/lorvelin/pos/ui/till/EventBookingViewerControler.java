/*
 * Shows the site's event bookings for one day in a listing table, narrowed by an optional staff
 * member. The table, its columns, the staff list and the handlers are set up in initialize.
 * Picking a date or a staff member calls filter, which asks the booking service for one day's
 * range for this site and then keeps only the chosen staff member's rows. load resets the date to
 * today and refreshes the table.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.mybatis.model.EventBooking;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.utils.DateUtil;

import com.dravetro.pos.booking.EventBookingService;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang.time.DateUtils;

public class EventBookingViewerControler
{
   @FXML
   VBox                                  rootVBox;

   @FXML
   ComboBox<Staff>                       staffComboBox;

   @FXML
   DatePicker                            dateFilter;

   @Resource(name = "AbstractListingTable")
   AbstractListingTable<EventBooking>    bookingTable;

   @Inject
   I18NService                           i18NService;

   @Inject
   EventBookingService                   eventBookingService;

   @Inject
   StaffService                          staffService;

   @Inject
   LicenseService                        licenseService;

   /**
    * The injected services and the table resource are filled in here, so they are set before the
    * FXML loader calls initialize.
    */
   public EventBookingViewerControler()
   {
      AbstractApplication.context.injectMembers(this);
   }

   @FXML
   private void initialize()
   {
      // The table comes in as a named resource rather than from the FXML, so it is added to the
      // layout in code and set to take all spare vertical space.
      rootVBox.getChildren().add(bookingTable);
      VBox.setVgrow(bookingTable, Priority.ALWAYS);

      staffComboBox.getItems().setAll(staffService.getStaffOnSite(licenseService.getPosSite()));
      // The blank Staff at index 0 has no staff id, so filter treats choosing it as "all staff".
      staffComboBox.getItems().add(0, new Staff());
      staffComboBox.setOnAction(e -> filter());

      bookingTable.addColumn(i18NService.getMessageForPos("key.Customer"), "customerName", ColumnValueType.STRING, false, 15);
      bookingTable.addColumn(i18NService.getMessageForPos("key.address.mobile"), "customerMobile", ColumnValueType.STRING, false, 15);
      bookingTable.addColumn(i18NService.getMessageForPos("key.staffname"), "staffName", ColumnValueType.STRING, false, 14);
      bookingTable.addColumn(i18NService.getMessageForPos("EventBooking.Event"), "eventName", ColumnValueType.STRING, false, 15);
      bookingTable.addColumn(i18NService.getMessageForPos("EventBooking.StartTime"), "eventStartAt", ColumnValueType.STRING, false, 12);
      // The header is the length label with the minutes label in brackets after it, such as
      // "Length(Minutes)".
      bookingTable.addColumn(
            new StringBuilder(String.valueOf(i18NService.getMessageForPos("EventBooking.Length"))).append("(").append(i18NService.getMessageForPos("Minutes")).append(
                  ")").toString(), "eventLength", ColumnValueType.STRING, false, 16);
      bookingTable.addColumn(i18NService.getMessageForPos("Stocktake.Date"), "eventDate", ColumnValueType.DATE, false, 13);

      dateFilter.setOnAction(e -> filter());
   }

   public void filter()
   {
      // If the chosen day is today, or no day is chosen, the range starts at the current time, so
      // only bookings from now on are shown. Any other day starts at 00:00:01 on that day.
      Calendar c = Calendar.getInstance();
      if ((dateFilter.getValue() != null) && !DateUtils.isSameDay(c.getTime(), DateUtil.getDate(dateFilter.getValue())))
      {
         c.setTime(DateUtil.getDate(dateFilter.getValue()));
         c.set(Calendar.HOUR_OF_DAY, 0);
         c.set(Calendar.MINUTE, 0);
         c.set(Calendar.SECOND, 01);
      }
      // The start is read now, because the same Calendar is then moved to 23:59:59 for the end of
      // the range. The range therefore always ends on the start's day: for today at 14:20:00 it
      // runs from 14:20:00 to 23:59:59.
      Date startDate = c.getTime();

      c.set(Calendar.HOUR_OF_DAY, 23);
      c.set(Calendar.MINUTE, 59);
      c.set(Calendar.SECOND, 59);
      List<EventBooking> bookings = eventBookingService.getEventBooking(licenseService.getPosSiteId(), startDate, c.getTime());

      // The staff filter is applied in memory to what the service returned for the date range.
      Staff staff = staffComboBox.getSelectionModel().getSelectedItem();
      if ((staff == null) || (staff.getStaffId() == null))
      {
         // don't need filter by staff
         bookingTable.getItems().setAll(bookings);
      }
      else
      {
         // need filter by staff
         List<EventBooking> bookingsTemp = new ArrayList<EventBooking>();
         for (EventBooking eb : bookings)
         {
            if ((staff.getStaffId() == null) || staff.getStaffId().equals(eb.getStaffId()))
            {
               bookingsTemp.add(eb);
            }
         }
         bookingTable.getItems().setAll(bookingsTemp);
      }
   }

   public void load()
   {
      // Setting today means the range starts at the current time, so the refresh shows only the
      // bookings still to come today.
      dateFilter.setValue(LocalDate.now());
      filter();
   }
}
