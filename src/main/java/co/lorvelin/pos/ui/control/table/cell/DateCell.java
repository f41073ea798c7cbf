/*
 * A date cell that formats and parses its item with DateUtil and turns blank input into null.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.DateUtil;

import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DateCell extends AbstractCell{
	private static Logger LOGGER = LogManager.getLogger(DateCell.class);

	@Override
	public String getString(Object record) {
		// The record argument is ignored; the text comes from the cell's own item.
		return DateUtil.formatDate((Date)getItem());
	}

	@Override
	public Object getParsedObject() {
		if(StringUtils.isBlank(textField.getText())){
			return null;
		}
		try {
			return DateUtil.parseDate(textField.getText());
		} catch (ParseException e) {
			// Unparsable text is logged and the existing date is kept.
			LOGGER.error("can't parse " + textField.getText() + " to date", e);
			return getItem();
		}
	}

}
