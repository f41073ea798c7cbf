/*
 * Default methods for a row of four combo boxes, start hour, start minute, end hour and end
 * minute, which are found inside an HBox by node id. They fill the choices, attach one handler to
 * all four, and convert between the boxes and a single "H:MM-H:MM" string. Because of this,
 * populate and handleTimeChangeAction undo each other for values built from the offered items.
 */
package co.lorvelin.pos.ui.bo.staff;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.ComboBox;
import javafx.scene.layout.HBox;

public interface HourInterface {

    default void setDefaultValue(HBox hourHBox) {
        this.initHourCombobox(this.getComboBox(hourHBox, "startHourComboBox"));
        this.initMinuteCombobox(this.getComboBox(hourHBox, "startMinuteComboBox"));
        this.initHourCombobox(this.getComboBox(hourHBox, "endHourComboBox"));
        this.initMinuteCombobox(this.getComboBox(hourHBox, "endMinuteComboBox"));
    }

    default void setTimeControlOnActionHandler(HBox hourHBox, EventHandler<ActionEvent> value) {
        this.getComboBox(hourHBox, "startHourComboBox").setOnAction(value);
        this.getComboBox(hourHBox, "startMinuteComboBox").setOnAction(value);
        this.getComboBox(hourHBox, "endHourComboBox").setOnAction(value);
        this.getComboBox(hourHBox, "endMinuteComboBox").setOnAction(value);
    }

    default void populate(HBox hourHBox, String hours) {
        // Expects start and end separated by "-", each written as hour ":" minute. For example,
        // "9:30-17:00" gives 9, 30, 17 and 00. A string missing a separator throws
        // ArrayIndexOutOfBoundsException.
        String[] splits = hours.split("-");

        // start hour, start minute
        String[] temp = splits[0].split(":");
        String startHour = temp[0];
        String startMin = temp[1];
        this.getComboBox(hourHBox, "startHourComboBox").setValue(startHour);
        this.getComboBox(hourHBox, "startMinuteComboBox").setValue(startMin);

        // end hour. end minute
        temp = splits[1].split(":");
        String endHour = temp[0];
        String endMin = temp[1];
        this.getComboBox(hourHBox, "endHourComboBox").setValue(endHour);
        this.getComboBox(hourHBox, "endMinuteComboBox").setValue(endMin);
    }

    default String handleTimeChangeAction(HBox hourHBox){
        // For example, 9, 30, 17 and 00 build "9:30-17:00"; an unset box adds the text "null".
        return new StringBuilder(String.valueOf(this.getComboBox(hourHBox, "startHourComboBox").getValue()))
        .append(":")
        .append(this.getComboBox(hourHBox, "startMinuteComboBox").getValue())
        .append("-")
        .append(this.getComboBox(hourHBox, "endHourComboBox").getValue())
        .append(":")
        .append(this.getComboBox(hourHBox, "endMinuteComboBox").getValue()).toString();
    }

    default ComboBox<String> getComboBox(HBox hourHBox, String id) {
        // lookup returns null when no node has the id, and every caller then throws
        // NullPointerException on the result.
        return (ComboBox<String>) hourHBox.lookup(new StringBuilder("#").append(id).toString());
    }

    default void initHourCombobox(ComboBox<String> comboBox) {
        // Hours are unpadded, "0" to "23"; minutes offer only zero-padded quarter hours.
        for (int i=0; i<24; i++) {
            comboBox.getItems().add(new StringBuilder().append(i).toString());
        }
    }

    default void initMinuteCombobox(ComboBox<String> comboBox) {
        comboBox.getItems().addAll("00", "15", "30", "45");
    }
}
