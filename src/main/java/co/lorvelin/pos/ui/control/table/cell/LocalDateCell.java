package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.DateUtil;

import java.text.ParseException;
import java.time.LocalDate;

/**
 * A cell for LocalDate values, shown and typed in the locale's date pattern.
 */
public class LocalDateCell extends AbstractCell {

	@Override
	public String getString(Object record) {
		return DateUtil.formatDate((LocalDate) getItem());
	}

	/**
	 * Blank text gives null; unparsable text keeps the existing date.
	 */
	@Override
	public Object getParsedObject() {
		try {
			return DateUtil.getLocalDate(DateUtil.parseDate(textField.getText()));
		} catch (ParseException e) {
			return getItem();
		}
	}
}
