/*
 * Compiles the templates once, in a static @BeforeAll step, into a JUnit temporary folder; both
 * tests then read the shared folder and the list of compiled paths, so that step must run first.
 * The first test checks the compiled paths against the report service's folder constants. The
 * second loads one compiled report and fills it with the context class loader swapped for the
 * duration of the fill. It then flattens the printed text, frames included, into strings for
 * exact-match asserts.
 */
package co.lorvelin.pos.jasper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.bean.jasper.SalesCommissionDetail;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.ReportServiceImpl;

import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintFrame;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Compiles every template shipped under app/formats the way the build step does, and fills the
 * commission detail report from beans made by ReportServiceImpl out of query rows.
 */
class JrxmlCompilerTest {

    @TempDir
    static Path run;

    private static List<Path> compiled;

    @BeforeAll
    static void compileTemplates() throws Exception {
        // The output sits under run/formats, so names relativized against run keep the formats
        // segment, and every expected path below must include it.
        compiled = JrxmlCompiler.compileAll(Paths.get("app/formats"), run.resolve("formats"));
    }

    @Test
    void everyTemplateTheCodeLoadsIsCompiled() {
        // A floor rather than an exact count, so adding templates passes and the message reports
        // the actual count on failure.
        assertTrue(compiled.size() >= 25, "templates: " + compiled.size());
        List<String> names = compiled.stream().map(p -> run.relativize(p).toString()).collect(Collectors.toList());
        // Each name is a compiled path the report service builds from its folder constants; a
        // missing one fails with that name as the message.
        for (String name : new String[] { ReportService.TransactionFormat.PurchaseOrder.getFormatFullPath(),
                ReportService.TransactionFormat.StockTransfer.getFormatFullPath(), ReportService.TILL_READING_FOLDER + "/TillStats.jasper",
                ReportService.REPORT_FORMAT_FOLDER + "/ReportTitleSubReport.jasper",
                ReportService.CUSTOMER_REPORT_FORMAT_FOLDER + "/CustomerRFM.jasper",
                ReportService.CUSTOMER_REPORT_CENTER_GENERAL_FORMAT_FOLDER + "/SalesCommissionDetail.jasper",
                ReportService.CUSTOMER_REPORT_CENTER_GENERAL_FORMAT_FOLDER + "/TradingStatementDetail.jasper",
                ReportService.CUSTOMER_REPORT_CENTER_CROSS_SITE_FORMAT_FOLDER + "/LoyaltyPointCrossSiteSummaryBySite.jasper",
                ReportService.CUSTOMER_REPORT_CENTER_CROSS_SITE_FORMAT_FOLDER + "/LimitedCardCrossSiteUsageDetailUseOtherSite.jasper" }) {
            assertTrue(names.contains(name), name);
        }
        for (Path jasper : compiled) {
            assertTrue(Files.isRegularFile(jasper), jasper.toString());
        }
    }

    @Test
    void commissionDetailTotalsTheSales() throws Exception {
        // Three query rows become beans: Amy has two lines and Bob one, which gives the per-staff
        // and overall totals asserted below.
        ReportServiceImpl reportService = new ReportServiceImpl();
        List<SalesCommissionDetail> details = new ArrayList<>();
        // Worked totals: Amy's sales are 100.00 + 50.50 = 150.50, her commission 10.00 + 5.05 =
        // 15.05 and her quantity 2 + 1.5 = 3.5; adding Bob's 20 and 2 gives 170.50 and 17.05.
        details.add(reportService.getCommissionDetailBean(row("Amy", 1L, "2", "100.00", "10.00")));
        details.add(reportService.getCommissionDetailBean(row("Amy", 2L, "1.5", "50.50", "5.05")));
        details.add(reportService.getCommissionDetailBean(row("Bob", 3L, "1", "20", "2")));

        Map<String, Object> parameters = new HashMap<>();
        parameters.put(ReportService.PARAMETER_SITE_NAME, "Main site");
        parameters.put(ReportService.PARAMETER_FROM, new Date());
        parameters.put(ReportService.PARAMETER_TO, new Date());
        // getBundle throws MissingResourceException if this bundle is not on the class path,
        // before any fill starts.
        parameters.put("REPORT_RESOURCE_BUNDLE", ResourceBundle.getBundle("co/smartretail/pos/service/i18n/i18nJasper"));

        // the title sub-report is looked up relative to the working directory, else on the class path:
        // here the compiled folder stands in for the working directory through a class loader
        JasperReport report = (JasperReport) JRLoader.loadObject(
                run.resolve(ReportService.CUSTOMER_REPORT_CENTER_GENERAL_FORMAT_FOLDER + "/SalesCommissionDetail.jasper").toFile());
        Thread thread = Thread.currentThread();
        // The saved loader is both the parent of the temporary loader, so class path lookups still
        // work, and the loader restored in finally, so later code on this thread is unaffected.
        ClassLoader saved = thread.getContextClassLoader();
        JasperPrint print;
        try (URLClassLoader workingDirectory = new URLClassLoader(new URL[] { run.toUri().toURL() }, saved)) {
            thread.setContextClassLoader(workingDirectory);
            // With true, JRBeanCollectionDataSource reads each bean property by the field's
            // description instead of its name.
            print = JasperFillManager.fillReport(report, parameters, new JRBeanCollectionDataSource(details, true));
        } finally {
            thread.setContextClassLoader(saved);
        }

        List<String> texts = new ArrayList<>();
        for (JRPrintPage page : print.getPages()) {
            collect(page.getElements(), texts);
        }
        // contains needs whole strings, so each text must match exactly, including the two decimal
        // places on the money values.
        assertTrue(texts.contains("Site: Main site"), texts.toString());
        assertTrue(texts.contains("Staff: Amy"), texts.toString());
        assertTrue(texts.contains("150.50"), "Amy's sales");
        assertTrue(texts.contains("15.05"), "Amy's commission");
        assertTrue(texts.contains("3.5"), "Amy's quantity");
        assertTrue(texts.contains("170.50"), "all sales");
        assertTrue(texts.contains("17.05"), "all commission");
        // All three rows and their totals must fit on one page.
        assertEquals(1, print.getPages().size());
    }

    /**
     * Amounts are built from strings, so each BigDecimal keeps the scale it was written with:
     * "100.00" stays at two places. TRANSACTION_ID becomes S1, S2 and so on.
     */
    private static HashMap<String, Object> row(String staff, long lineId, String qty, String amount, String commission) {
        HashMap<String, Object> row = new HashMap<>();
        row.put("STAFF_NAME", staff);
        row.put("TRANSACTION_ID", "S" + lineId);
        row.put("TRANSACTION_DATE", new Date());
        row.put("TRANSACTION_LINE_ID", lineId);
        row.put("PRODUCT_NAME", "Product " + lineId);
        row.put("ATTRIBUTE_HDR_ID", 1);
        row.put("COMMISSION", new BigDecimal(commission));
        row.put("ORDER_QTY", new BigDecimal(qty));
        row.put("ORDER_AMT", new BigDecimal(amount));
        return row;
    }

    /**
     * Recurses into frames because their text elements are not in the page's top-level list;
     * elements that are neither text nor frame are skipped, and order follows the element lists.
     */
    private static void collect(List<JRPrintElement> elements, List<String> texts) {
        for (JRPrintElement element : elements) {
            if (element instanceof JRPrintText) {
                texts.add(((JRPrintText) element).getFullText());
            } else if (element instanceof JRPrintFrame) {
                collect(((JRPrintFrame) element).getElements(), texts);
            }
        }
    }
}
