/*
 * Checks the importer's cell reading on both workbook formats by building one row of each kind of
 * cell, then reading it back. The test extends the parser so its helpers can be called directly on
 * the test instance. getCellText turns text, number, boolean and formula cells into strings, and
 * turns an absent cell into an empty string. parseDateCell reads both date-formatted numeric cells
 * and date text, and gives null for a plain number.
 */
package co.lorvelin.pos.service.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;

/**
 * The import cell reading on POI 5, for both xls and xlsx workbooks.
 */
class AbstractCellParserTest extends AbstractCellParser {

    @Test
    void readsCellsOfXlsAndXlsx() throws Exception {
        for (Workbook wb : new Workbook[] { new HSSFWorkbook(), new XSSFWorkbook() }) {
            Row row = wb.createSheet().createRow(0);
            row.createCell(0).setCellValue("Shirt");
            row.createCell(1).setCellValue(12.5);
            row.createCell(2).setCellValue(true);
            Cell formula = row.createCell(3);
            formula.setCellFormula("2*3");
            // Evaluating stores the formula's cached result, 6, which the text check reads.
            wb.getCreationHelper().createFormulaEvaluator().evaluateFormulaCell(formula);
            Cell date = row.createCell(4);
            date.setCellValue(new GregorianCalendar(2024, Calendar.MAY, 6).getTime());
            CellStyle dateStyle = wb.createCellStyle();
            dateStyle.setDataFormat(wb.getCreationHelper().createDataFormat().getFormat("yyyy-mm-dd"));
            date.setCellStyle(dateStyle);
            row.createCell(5).setCellValue("2024/05/07");

            assertEquals("Shirt", getCellText(row.getCell(0)));
            // A fractional number keeps its digits as written: 12.5, not 12.50.
            assertEquals("12.5", getCellText(row.getCell(1)));
            assertEquals("true", getCellText(row.getCell(2)));
            // The whole-number result 2*3 reads as "6", with no trailing ".0".
            assertEquals("6", getCellText(row.getCell(3)));
            // Column 9 was never created, so the row returns null and the text is empty.
            assertEquals("", getCellText(row.getCell(9)));

            assertEquals(new GregorianCalendar(2024, Calendar.MAY, 6).getTime(), parseDateCell(row.getCell(4)));
            // Text in year/month/day form is parsed as a date, at midnight.
            assertEquals(new GregorianCalendar(2024, Calendar.MAY, 7).getTime(), parseDateCell(row.getCell(5)));
            // A plain number is no date.
            assertNull(parseDateCell(row.getCell(1)));
            wb.close();
        }
    }
}
