/*
 * Text mode shows DateUtil.formatDate of the item with no graphic, and cancelEdit and updateItem
 * both return to that. startEdit swaps the text for a DatePicker seeded through
 * DateUtil.getLocalDate, whose value goes back through DateUtil.getDate on commit.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.DateUtil;

import java.util.Date;

import javafx.scene.control.DatePicker;
import javafx.scene.control.TableCell;

/**
 * A cell for Date values edited with a date picker; picking a date commits it.
 */
public class EditableDateCell<S> extends TableCell<S, Date> {

	@Override
	public void startEdit() {
		super.startEdit();
		// When super.startEdit refuses, as for a cell that cannot be edited, no picker is built.
		if (!isEditing()) {
			return;
		}
		DatePicker datePicker = new DatePicker(DateUtil.getLocalDate(getItem()));
		datePicker.setOnAction(e -> commitEdit(DateUtil.getDate(datePicker.getValue())));
		setText(null);
		setGraphic(datePicker);
		datePicker.requestFocus();
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();
		setText(DateUtil.formatDate(getItem()));
		setGraphic(null);
	}

	@Override
	protected void updateItem(Date item, boolean empty) {
		super.updateItem(item, empty);
		setText(empty ? null : DateUtil.formatDate(item));
		setGraphic(null);
	}
}
