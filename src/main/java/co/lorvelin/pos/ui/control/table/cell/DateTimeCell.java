package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.DateUtil;

import java.util.Date;

/**
 * A DateCell that shows the time as well.
 */
public class DateTimeCell extends DateCell {

	@Override
	public String getString(Object record) {
		return DateUtil.formatDateTime((Date) getItem());
	}
}
