/*
 * Combines a date picker and three editable hour, minute and second combo boxes into one
 * java.util.Date. The three boxes share one text converter, and getSelectedTime merges the picked
 * date with their values through a Calendar.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;

import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.util.StringConverter;

/**
 * Date picker followed by editable hour, minute and second boxes. Defaults to today at 9:00:00.
 */
public class DateTimePicker extends HBox{
	private DatePicker localDateTimePicker = new DatePicker();
	
	private ComboBox<Short> hourDropDown = new ComboBox<>();
	private ComboBox<Short> minDropDown = new ComboBox<>();
	private ComboBox<Short> secDropDown = new ComboBox<>();
	
	public DateTimePicker() {
		// Only the date picker grows with the row, while the time boxes keep a fixed width.
		HBox.setHgrow(localDateTimePicker, Priority.ALWAYS);
		this.getChildren().add(localDateTimePicker);
		
		localDateTimePicker.setValue(DateUtil.getLocalDate(new Date()));
		
		// Hours are listed from 1 to 24, not 0 to 23.
		for (short i =  1; i < 25; i++) {
			hourDropDown.getItems().add(Short.valueOf(i));
		}

		for (short i =  0; i < 60; i++) {
			minDropDown.getItems().add(Short.valueOf(i));
			secDropDown.getItems().add(Short.valueOf(i));
		}
		
		// Empty 20-pixel spacer between the date and the time boxes.
		HBox divider = new HBox();
		divider.setPrefWidth(20);
		this.getChildren().add(divider);
		
		// Pref and min width are both set, so the time boxes never shrink below 60 pixels in a
		// narrow row.
		int comboBoxWidth = 60;
		hourDropDown.setPrefWidth(comboBoxWidth);
		hourDropDown.setMinWidth(comboBoxWidth);
		hourDropDown.setEditable(true);
		
		minDropDown.setPrefWidth(comboBoxWidth);
		minDropDown.setMinWidth(comboBoxWidth);
		minDropDown.setEditable(true);
		
		secDropDown.setPrefWidth(comboBoxWidth);
		secDropDown.setMinWidth(comboBoxWidth);
		secDropDown.setEditable(true);
		
		this.getChildren().add(hourDropDown);
		this.getChildren().add(minDropDown);
		this.getChildren().add(secDropDown);
		
		hourDropDown.setValue(((short)9));
		minDropDown.setValue(((short)0));
		secDropDown.setValue(((short)0));
		
		// One converter serves all three boxes. Typed text that is not a whole number, such as
		// "ab", becomes null, and a null value shows as empty text.
		StringConverter<Short> converter = new StringConverter<Short>() {
			@Override
			public String toString(Short object) {
				return object == null ? "" : object + "";
			}
			@Override
			public Short fromString(String string) {
				try {
					return Short.parseShort(string);
				} catch(Exception e) {
					return null;
				}
			}
		};
		
		hourDropDown.setConverter(converter);
		minDropDown.setConverter(converter);
		secDropDown.setConverter(converter);
	}
	
	/**
	 * Calendar is lenient by default, so typed values out of range roll into the next unit. For
	 * example, 75 minutes becomes one hour and 15 minutes.
	 */
	public Date getSelectedTime() {
		Date date =  DateUtil.getDate(localDateTimePicker.getValue());
		
		Calendar calendar = Calendar.getInstance();
		
		calendar.setTime(date);
		
		// Calendar.HOUR is the 12-hour field, so the hour counts within the AM or PM half the date
		// already has. Each box must hold a value, because a null is unboxed here.
		calendar.set(Calendar.HOUR, hourDropDown.getValue());
		calendar.set(Calendar.MINUTE, minDropDown.getValue());
		calendar.set(Calendar.SECOND, secDropDown.getValue());
		
		return calendar.getTime();
	}
}
