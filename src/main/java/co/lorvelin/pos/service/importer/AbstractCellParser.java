/*
 * Turns Apache POI spreadsheet cells into plain text or dates for importer subclasses. Text is
 * read from boolean, numeric, string and cached formula results. Dates come from date-formatted
 * numeric cells or from text in year/month/day form.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateParser;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DateUtil;

public abstract class AbstractCellParser {
	/**
	 * FastDateFormat instances are thread-safe, so one shared parser serves every subclass.
	 */
	private static final DateParser DATE_PARSER = FastDateFormat.getInstance("yyyy/MM/dd");

	protected final String getCellText(Cell cell) {
		if (cell == null) {
			// A missing cell reads as empty text instead of raising an exception.
			return "";
		}
		return getCellTextByType(cell, cell.getCellType());
	}

	private String getCellTextByType(Cell cell, CellType cellType) {
		switch (cellType) {
			case BOOLEAN:
				return Boolean.valueOf(cell.getBooleanCellValue()).toString();
			case NUMERIC:
				// BigDecimal.valueOf(double) keeps the shown decimal: 3.0 gives "3" and 0.1 gives "0.1".
				return NumberUtil.getLeastDecimalString(BigDecimal.valueOf(cell.getNumericCellValue()));
			case STRING:
				return cell.getStringCellValue();
			case FORMULA:
				// A formula cell is read by the type of its last cached result, so no formula is
				// evaluated here.
				return getCellTextByType(cell, cell.getCachedFormulaResultType());
			default:
				// Blank, error and any other cell types read as empty text.
				return "";
		}
	}

	protected static Date parseDateCell(Cell dateCell) throws ParseException {
		try {
			if (dateCell == null || dateCell.getCellType() != CellType.NUMERIC
					|| !DateUtil.isCellDateFormatted(dateCell)) {

				if (dateCell.getCellType() == CellType.STRING) {
					System.out.println(dateCell.getStringCellValue());
					// Blank text means no date; any other text must match the year/month/day
					// pattern with slashes.
					if (!StringUtils.isNotBlank(dateCell.getStringCellValue()))
						return null;
					else
						return DATE_PARSER.parse(dateCell.getStringCellValue());
				}
				return null;

			}
			return dateCell.getDateCellValue();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

	}
}
