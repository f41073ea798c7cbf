package co.lorvelin.pos.ui.bo;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.company;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.toolbarButton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.jasper.JrxmlCompiler;
import co.lorvelin.pos.service.ReportService.ReportFormat;
import co.lorvelin.pos.ui.FxJobSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javafx.scene.Node;
import javafx.scene.control.ListView;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The report centre of the back office from BOPrimaryStage's start: a cross-site report on known prepaid
 * redemptions, first with the date mistake the screen checks. Needs Firebird on 127.0.0.1:3050 and a
 * display (Xvfb). The templates are compiled into formats/ of the working directory, as bin/run.sh does.
 */
class ReportJobsTest {

    private static final boolean HAD_FORMATS = new File("formats").exists();

    @BeforeAll
    static void startBackOffice() throws Exception {
        FxJobSupport.newCompany("reportjobs", null);
        JrxmlCompiler.compileAll(Paths.get("app/formats/document/report"), Paths.get("formats/document/report"));
        seedPrepaidRedemptions();
        FxJobSupport.startBackOffice(true, null);
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown(() -> {
            if (!HAD_FORMATS) {
                FileUtils.deleteDirectory(new File("formats"));
            }
        });
    }

    /**
     * A second shop, and a customer's 10.00 top-up at the first shop of which 4.00 is spent there and 3.00
     * at the second shop, allocated as the host's sync hands them down.
     */
    private static void seedPrepaidRedemptions() throws Exception {
        try (Connection c = company.connect(); Statement s = c.createStatement()) {
            int licence;
            try (ResultSet rs = s.executeQuery("select first 1 license_id from license")) {
                rs.next();
                licence = rs.getInt(1);
            }
            s.execute("insert into site (site_id, site_name, site_code, site_type_domain_id, country_code_iso, price_include_tax)"
                    + " values (900, 'North Shop', 'N900', 2600, 'GB', 'T')");
            s.execute("insert into license (license_id, license_name, site_id) values (900, 'Till N', 900)");
            String hdr = "insert into transaction_hdr (transaction_hdr_id, transaction_date, transaction_type_id, total, tax,"
                    + " license_id, staff_id) values (%d, current_timestamp, 1001, %s, 0, %d, 1)";
            s.execute(String.format(hdr, 9001L, "10", licence));
            s.execute(String.format(hdr, 9002L, "4", licence));
            s.execute(String.format(hdr, 9003L, "3", 900));
            s.execute("insert into customer (customer_id, code, name) values (9000, 'C9000', 'Carol Prepaid')");
            String loyalty = "insert into customer_loyalty (customer_loyalty_id, customer_id, customer_loyalty_type_id, amount,"
                    + " object_id) values (%d, 9000, 1028, %s, %d)";
            s.execute(String.format(loyalty, 9101L, "10", 9001L));
            s.execute(String.format(loyalty, 9102L, "-4", 9002L));
            s.execute(String.format(loyalty, 9103L, "-3", 9003L));
            String ref = "insert into customer_loyalty_ref (customer_loyalty_ref_id, customer_loyalty_ref_type_id,"
                    + " redeem_customer_loyalty_id, topup_customer_loyalty_id, allocated_amt) values (%d, 1, %d, 9101, %s)";
            s.execute(String.format(ref, 9201L, 9102L, "4"));
            s.execute(String.format(ref, 9202L, 9103L, "3"));
        }
    }

    private static ReportCenterController reportCentre(Node node) {
        if (node instanceof InternalWindow && ((InternalWindow) node).getController() instanceof ReportCenterController) {
            return ((InternalWindow) node).getController();
        }
        if (node instanceof javafx.scene.Parent) {
            for (Node child : ((javafx.scene.Parent) node).getChildrenUnmodifiable()) {
                ReportCenterController found = reportCentre(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void crossSiteSummaryTotalsTheKnownRedemptions() throws Exception {
        onFx(() -> {
            toolbarButton("key.tillreading").fire();
            return null;
        });
        ReportCenterController centre = onFx(() -> reportCentre(stage.getScene().getRoot()));
        ListView<ReportFormat> crossSite = centre.crossSiteReportListView;
        onFx(() -> {
            for (ReportFormat format : crossSite.getItems()) {
                if ("PrepaidBalanceCrossSiteSummary".equals(format.getFileName())) {
                    crossSite.getSelectionModel().select(format);
                }
            }
            centre.selectDateRadioButton.setSelected(true);
            centre.runBtn.fire();
            return null;
        });
        assertEquals(message("report.ex1"), answerDialog());

        File reports = new File("reports");
        FileUtils.forceMkdir(reports);
        File[] before = reports.listFiles();
        onFx(() -> {
            centre.todayRadioButton.setSelected(true);
            centre.runBtn.fire();
            return null;
        });
        File html = null;
        for (int i = 0; i < 300 && html == null; i++) {
            Thread.sleep(200);
            for (File f : reports.listFiles((d, name) -> name.endsWith(".html"))) {
                if (!java.util.Arrays.asList(before).contains(f) && !onFx(() -> centre.runBtn.isDisabled())) {
                    html = f;
                }
            }
        }
        assertTrue(html != null, "HTML report written");
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ");
        FileUtils.forceDelete(html);
        // each shop: total redeemed, own customers here (and settled), other sites' customers here (and settled),
        // own customers elsewhere (and settled); the first shop's own customers spent 4.00 there and 3.00 at North
        assertTrue(text.contains("North Shop 3.00 0.00 0.00 3.00 3.00 0.00 0.00"), text);
        assertTrue(text.contains("Test Site 4.00 4.00 4.00 0.00 0.00 3.00 3.00"), text);
        assertTrue(text.contains("7.00 4.00 4.00 3.00 3.00 3.00 3.00"), "totals: " + text);
    }
}
