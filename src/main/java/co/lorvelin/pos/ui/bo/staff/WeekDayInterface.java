/*
 * Converts the checked state of the CheckBoxes in a FlowPane to and from a compact day string, and
 * back. Only CheckBox children are counted, so other nodes in the pane do not shift the positions.
 * Encoding writes each run of consecutive checked boxes as "start-end" and each lone checked box
 * as its index, separated by commas. Decoding sets boxes without unchecking the others, so callers
 * clear the pane first.
 */
package co.lorvelin.pos.ui.bo.staff;

import java.util.ArrayList;
import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.layout.FlowPane;

import org.apache.commons.lang3.StringUtils;

public interface WeekDayInterface
{
    default void setOnActionHandler(FlowPane weekDayFlowPane,
                    EventHandler<ActionEvent> value)
    {
        for (Node c : weekDayFlowPane.getChildren())
        {
            if (c instanceof CheckBox)
            {
                ((CheckBox) c).setOnAction(value);
            }
        }
    }

    default String handleWkDayAction(FlowPane weekDayFlowPane)
    {
        List<CheckBox> boxes = new ArrayList<>();
        for (Node c : weekDayFlowPane.getChildren())
        {
            if (c instanceof CheckBox)
            {
                boxes.add((CheckBox) c);
            }
        }

        // Example with boxes 0,1,2,4 checked: at index 0 the run starts; indexes 1 and 2 continue
        // it; at index 2 the next box is unchecked, so "0-2," is added. At index 4 the run starts
        // and ends at once, so "4," is added. The result is "0-2,4,", which is trimmed to "0-2,4".
        // With nothing checked, the result is "".
        String wkDays = "";
        CheckBox startCheckBox = null;
        for (int i = 0; i < boxes.size(); i++)
        {
            CheckBox checkBox = boxes.get(i);
            if (checkBox.isSelected())
            {
                if (startCheckBox == null)
                {
                    startCheckBox = checkBox;
                }
                boolean isNextBoxChecked = false;
                if ((i + 1) < boxes.size())
                {
                    CheckBox nextBox = boxes.get(i + 1);
                    if (nextBox.isSelected())
                    {
                        isNextBoxChecked = true;
                    }
                }
                if (!isNextBoxChecked)
                {
                    // A run that starts and ends on the same box is written as a single index
                    // instead of a range.
                    if (checkBox.equals(startCheckBox))
                    {
                        wkDays += i;
                    }
                    else
                    {
                        wkDays += boxes.indexOf(startCheckBox) + "-" + i;
                    }
                    wkDays += ",";
                    startCheckBox = null;
                }
            }
        }
        // The blank check keeps substring from running on an empty string; only the final trailing
        // comma is removed.
        if (
                        StringUtils.isNotBlank(wkDays)
                                        && ",".equals(wkDays.substring(
                                                        wkDays.length() - 1,
                                                        wkDays.length())))
        {
            wkDays = wkDays.substring(0, wkDays.length() - 1);
        }
        return wkDays;
    }

    default void clear(FlowPane weekDayFlowPane)
    {
        for (Node c : weekDayFlowPane.getChildren())
        {
            if (c instanceof CheckBox)
            {
                ((CheckBox) c).setSelected(false);
            }
        }
    }

    default void populate(FlowPane weekDayFlowPane, String wkDays)
    {
        List<CheckBox> boxes = new ArrayList<>();
        for (Node c : weekDayFlowPane.getChildren())
        {
            if (c instanceof CheckBox)
            {
                boxes.add((CheckBox) c);
            }
        }
        String[] splits = wkDays.split(",");
        for (String wkDay : splits)
        {
            // Empty segments, such as those produced by ",," in the input, are skipped.
            if (wkDay.isEmpty())
            {
                continue;
            }
            if (wkDay.contains("-"))
            {
                String[] splits2 = wkDay.split("-");
                // Ranges are inclusive at both ends, so "0-2" checks boxes 0, 1 and 2. A
                // non-numeric part throws NumberFormatException.
                for (int day = Integer
                                .parseInt(splits2[0]); day < Integer
                                                .parseInt(splits2[1])
                                                + 1; day++)
                {
                    checkWkDays(boxes, day);
                }
            }
            else
            {
                checkWkDays(boxes, Integer.parseInt(wkDay));
            }
        }
    }

    default void checkWkDays(List<CheckBox> boxes, int day)
    {
        // The day indexes the CheckBox list, not all pane children. A day at or beyond the number
        // of checkboxes makes List.get throw.
        CheckBox checkBox = boxes.get(day);
        checkBox.setSelected(true);
    }
}
