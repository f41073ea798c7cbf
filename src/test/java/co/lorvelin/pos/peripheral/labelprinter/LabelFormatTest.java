/*
 * The first test calls createJasperPrint through reflection with margin offsets and three label
 * rows, then reads each page's text back. The second runs the whole print path. A background
 * thread presses the print dialog's default button, and the result is read back from the PDF file
 * the print queue writes. That test is skipped unless the default print service is named PDF. Both
 * tests share the recursive texts helper.
 */
package co.lorvelin.pos.peripheral.labelprinter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.mybatis.model.procedure.ProductLabelDetail;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.design.JasperDesign;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/** The shipped product label format, filled the way LabelPrinterPrintImpl fills it for print and preview. */
class LabelFormatTest {

    /**
     * Walks nested frames so their texts are included, in element order; other element kinds are
     * ignored.
     */
    private static void texts(List<JRPrintElement> elements, List<String> out) {
        for (JRPrintElement e : elements) {
            if (e instanceof JRPrintText) {
                out.add(((JRPrintText) e).getFullText());
            } else if (e instanceof JRPrintFrame) {
                texts(((JRPrintFrame) e).getElements(), out);
            }
        }
    }

    @Test
    void aPagePerCopyWithTheLabelDetails() throws Exception {
        JasperDesign design = JRXmlLoader.load("app/formats/label/product/ProductLabel.jrxml");
        // getDeclaredMethod with setAccessible reaches the method whatever its access; the
        // parameter types must match its signature exactly, or NoSuchMethodException is thrown.
        Method fill = LabelPrinterPrintImpl.class.getDeclaredMethod("createJasperPrint", JasperDesign.class, int.class, int.class, List.class);
        fill.setAccessible(true);
        // The print quantities 2, 0 and 1 give 2 + 0 + 1 = 3 pages: two for Green tea, none for
        // Cup and one for Pot.
        List<ProductLabelDetail> rows = List.of(LabelSpreadSheetTest.label("A1", "Green tea", "34.5", 2, "Green", "Large"),
                LabelSpreadSheetTest.label("B2", "Cup", "4", 0), LabelSpreadSheetTest.label("C3", "Pot", "20", 1));
        // The offsets 10 and 5 come back as extra page width and height in the asserts below.
        JasperPrint print = (JasperPrint) fill.invoke(new LabelPrinterPrintImpl(), design, 10, 5, rows);

        assertEquals(3, print.getPages().size());
        assertEquals(design.getPageWidth() + 10, print.getPageWidth());
        assertEquals(design.getPageHeight() + 5, print.getPageHeight());
        List<String> first = new ArrayList<>();
        texts(print.getPages().get(1).getElements(), first);
        // Index 1 is the second Green tea copy: its options are joined with a space and 34.5
        // prints as 34.50.
        assertEquals(List.of("Green tea", "Green Large", "34.50", "A1"), first);
        List<String> last = new ArrayList<>();
        texts(print.getPages().get(2).getElements(), last);
        // Pot has no options, so that text is empty; 20 prints as 20.00.
        assertEquals(List.of("Pot", "", "20.00", "C3"), last);
        // the offsets went to a copy: the design chosen in the dialog is unchanged
        assertEquals(0, design.getLeftMargin());
    }

    /** Print: the system print dialog's Print button sends the labels to the default printer, CUPS' PDF queue (stubs/cups.sh). */
    @Test
    @Timeout(120)
    void printsThroughThePrintDialogToTheSystemPrinter() throws Exception {
        PrintService printer = PrintServiceLookup.lookupDefaultPrintService();
        Assumptions.assumeTrue(printer != null && printer.getName().equals("PDF"), "no CUPS PDF queue: stubs/cups.sh sets it up");
        File pdfs = new File(System.getProperty("user.home"), "PDF");
        // Backdated by one second, so a file whose modification time is rounded down still passes
        // the lastModified filter below.
        long start = System.currentTimeMillis() - 1000;
        LabelPrinterImpl labels = new LabelPrinterImpl(3);
        // the label rows come from the mapper stand-in of the spreadsheet test
        LabelPrinterSpreadSheetGeneratImpl wired = new LabelSpreadSheetTest().generator(List.of(LabelSpreadSheetTest.label("A1", "Green tea", "34.5", 1, "Green")));
        // The fields come from LabelSpreadSheetTest's generator, so the mapper proxy returns the
        // single Green tea row for any query.
        labels.storedProcedureMapper = wired.storedProcedureMapper;
        labels.configManagerService = wired.configManagerService;
        labels.labelPrinterPrintInterface = new LabelPrinterPrintImpl();
        // Polls every 200 ms for a showing dialog with a default button and clicks it on the Swing
        // event thread, then exits. Without it, the print dialog would wait for a user. As a
        // daemon thread, it cannot keep the JVM alive if no dialog appears.
        Thread pressPrint = new Thread(() -> {
            while (true) {
                for (Window w : Window.getWindows()) {
                    JButton print = w instanceof JDialog && w.isShowing() ? ((JDialog) w).getRootPane().getDefaultButton() : null;
                    if (print != null) {
                        SwingUtilities.invokeLater(print::doClick);
                        return;
                    }
                }
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        pressPrint.setDaemon(true);
        pressPrint.start();
        LabelPrintCriteria criteria = new LabelPrintCriteria();
        // The row's quantity is 1, yet two copies are expected at the end, so this criteria
        // quantity is what decides the count.
        criteria.setPrintQuantity(2);
        labels.print(JRXmlLoader.load("app/formats/label/product/ProductLabel.jrxml"), 0, 0, criteria);

        // cups-pdf writes the job into the printing user's ~/PDF; read it back once it is whole
        String printed = "";
        // No deadline of its own; the @Timeout of 120 seconds ends the test if the text never
        // appears.
        while (!printed.contains("A1")) {
            Thread.sleep(500);
            // listFiles returns null when the folder does not exist; otherwise the newest matching
            // file is read.
            File[] made = pdfs.listFiles(f -> f.getName().startsWith("JasperReports") && f.lastModified() >= start);
            File pdf = made == null ? null : Arrays.stream(made).max(Comparator.comparingLong(File::lastModified)).orElse(null);
            if (pdf != null) {
                Process text = new ProcessBuilder("pdftotext", pdf.getPath(), "-").redirectErrorStream(true).start();
                printed = new String(text.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        // Splitting with limit -1 keeps trailing empty parts, so the number of parts minus one is
        // the number of occurrences: 2 copies.
        assertEquals(2, printed.split("Green tea", -1).length - 1, printed);
        assertTrue(printed.contains("34.50"), printed);
    }
}
