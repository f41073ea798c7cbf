/*
 * Runs the back office's report centre against a new Firebird company and checks the text of the
 * HTML pages its reports write. The class setup creates the company, compiles the report templates
 * into formats/ and seeds prepaid top-up and redemption rows before the back office starts. Each
 * test opens the report centre from the toolbar, finds its controller by walking the scene graph
 * and selects a report by its file name. It then runs the report through run, which waits for a
 * new HTML file under reports/, flattens it to plain text and deletes it. Tests that need their
 * own sales insert them with plain SQL before opening the centre.
 */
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
import javafx.scene.control.RadioButton;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The report centre of the back office from BOPrimaryStage's start: a cross-site report on known prepaid
 * redemptions, first with the date mistake the screen checks; the sales commission summary and detail. Needs
 * Firebird on 127.0.0.1:3050 and a display (Xvfb). The templates are compiled into formats/ of the working
 * directory, as bin/run.sh does.
 */
class ReportJobsTest {

    /**
     * Taken when the class loads, before the setup compiles templates into formats/, so close
     * removes that directory only when this class created it.
     */
    private static final boolean HAD_FORMATS = new File("formats").exists();

    @BeforeAll
    static void startBackOffice() throws Exception {
        FxJobSupport.newCompany("reportjobs", null);
        // Both paths are relative to the working directory, so the test must run from the
        // directory that holds app/.
        JrxmlCompiler.compileAll(Paths.get("app/formats/document/report"), Paths.get("formats/document/report"));
        // Seeding comes before startBackOffice, so the rows are already in the database when the
        // back office opens.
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
        // Worked through the rows: top-up 9101 of +10 is booked on receipt 9001 at the company's
        // first licence. Redemption 9102 of -4 is on receipt 9002 at the same licence, and
        // redemption 9103 of -3 is on receipt 9003 at licence 900 of North Shop. The two ref rows
        // allocate 4 and 3 of that one top-up, 7 of its 10.
        try (Connection c = company.connect(); Statement s = c.createStatement()) {
            int licence;
            // The company's own licence is read from the table rather than assumed, so receipts
            // 9001 and 9002 belong to its shop.
            try (ResultSet rs = s.executeQuery("select first 1 license_id from license")) {
                rs.next();
                licence = rs.getInt(1);
            }
            // Site 900 and licence 900 make the second shop that receipt 9003 is booked to.
            s.execute("insert into site (site_id, site_name, site_code, site_type_domain_id, country_code_iso, price_include_tax)"
                    + " values (900, 'North Shop', 'N900', 2600, 'GB', 'T')");
            s.execute("insert into license (license_id, license_name, site_id) values (900, 'Till N', 900)");
            // Every receipt this class inserts uses transaction_type_id 1001; the total is placed
            // into the SQL as literal text through %s.
            String hdr = "insert into transaction_hdr (transaction_hdr_id, transaction_date, transaction_type_id, total, tax,"
                    + " license_id, staff_id) values (%d, current_timestamp, 1001, %s, 0, %d, 1)";
            s.execute(String.format(hdr, 9001L, "10", licence));
            s.execute(String.format(hdr, 9002L, "4", licence));
            s.execute(String.format(hdr, 9003L, "3", 900));
            s.execute("insert into customer (customer_id, code, name) values (9000, 'C9000', 'Carol Prepaid')");
            // Loyalty rows of type 1028 carry the customer's signed movements, each tied by
            // object_id to its receipt header.
            String loyalty = "insert into customer_loyalty (customer_loyalty_id, customer_id, customer_loyalty_type_id, amount,"
                    + " object_id) values (%d, 9000, 1028, %s, %d)";
            s.execute(String.format(loyalty, 9101L, "10", 9001L));
            s.execute(String.format(loyalty, 9102L, "-4", 9002L));
            s.execute(String.format(loyalty, 9103L, "-3", 9003L));
            // Each ref row ties one redemption to top-up 9101 with the amount allocated from it.
            String ref = "insert into customer_loyalty_ref (customer_loyalty_ref_id, customer_loyalty_ref_type_id,"
                    + " redeem_customer_loyalty_id, topup_customer_loyalty_id, allocated_amt) values (%d, 1, %d, 9101, %s)";
            s.execute(String.format(ref, 9201L, 9102L, "4"));
            s.execute(String.format(ref, 9202L, 9103L, "3"));
        }
    }

    /**
     * Depth-first search of the scene graph for the first InternalWindow whose controller is a
     * ReportCenterController; it returns null when no such window is in the graph.
     */
    private static ReportCenterController reportCentre(Node node) {
        if (node instanceof InternalWindow && ((InternalWindow) node).getController() instanceof ReportCenterController) {
            return ((InternalWindow) node).getController();
        }
        // Only Parent nodes have children to search; any other node ends its branch.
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
        // The toolbar button is fired first, and the report centre is then searched for under the
        // stage's root, so this button must have opened it.
        onFx(() -> {
            toolbarButton("key.tillreading").fire();
            return null;
        });
        ReportCenterController centre = onFx(() -> reportCentre(stage.getScene().getRoot()));
        ListView<ReportFormat> crossSite = centre.crossSiteReportListView;
        // If no item has the file name, nothing is selected here.
        onFx(() -> {
            for (ReportFormat format : crossSite.getItems()) {
                if ("PrepaidBalanceCrossSiteSummary".equals(format.getFileName())) {
                    crossSite.getSelectionModel().select(format);
                }
            }
            // Select date is chosen without any dates being entered in this test, so Run is
            // expected to stop at the date check.
            centre.selectDateRadioButton.setSelected(true);
            centre.runBtn.fire();
            return null;
        });
        // answerDialog gives back the text of the dialog Run raised, which must be the report.ex1
        // message.
        assertEquals(message("report.ex1"), answerDialog());

        // The cross-site report stays selected; runToday only switches the period to Today and
        // runs it again.
        String text = runToday(centre);
        // each shop: total redeemed, own customers here (and settled), other sites' customers here (and settled),
        // own customers elsewhere (and settled); the first shop's own customers spent 4.00 there and 3.00 at North
        assertTrue(text.contains("North Shop 3.00 0.00 0.00 3.00 3.00 0.00 0.00"), text);
        assertTrue(text.contains("Test Site 4.00 4.00 4.00 0.00 0.00 3.00 3.00"), text);
        // Totals row: 7.00 = 3.00 at North Shop + 4.00 at Test Site. Each settled column equals
        // the column before it because the allocations of 4 and 3 cover their redemptions in full.
        assertTrue(text.contains("7.00 4.00 4.00 3.00 3.00 3.00 3.00"), "totals: " + text);
    }

    /** Runs the selected report for today with Run and gives the text of the HTML page it writes. */
    private static String runToday(ReportCenterController centre) throws Exception {
        return run(centre, centre.todayRadioButton);
    }

    /** Runs the selected report for the period of the given radio button and gives the text of its HTML page. */
    private static String run(ReportCenterController centre, RadioButton period) throws Exception {
        // forceMkdir makes sure reports/ exists, so listFiles returns an array and the snapshot of
        // files already there can be taken before Run.
        File reports = new File("reports");
        FileUtils.forceMkdir(reports);
        File[] before = reports.listFiles();
        onFx(() -> {
            period.setSelected(true);
            centre.runBtn.fire();
            return null;
        });
        File html = null;
        // Polls every 200 ms up to 300 times, about 60 seconds, and stops as soon as a new file is
        // picked.
        for (int i = 0; i < 300 && html == null; i++) {
            Thread.sleep(200);
            for (File f : reports.listFiles((d, name) -> name.endsWith(".html"))) {
                // A file counts only if it was not in the snapshot and the Run button is enabled
                // again, so it is taken once the button is back.
                if (!java.util.Arrays.asList(before).contains(f) && !onFx(() -> centre.runBtn.isDisabled())) {
                    html = f;
                }
            }
        }
        assertTrue(html != null, "HTML report written");
        // Tags become spaces and runs of whitespace collapse to one space, so a table row reads as
        // one line such as North Shop 3.00 0.00 ..., which the assertions match as substrings.
        String text = new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).replaceAll("<[^>]*>", " ")
                .replaceAll("\\s+", " ");
        // The page is deleted so the next run in the same test sees only its own new file.
        FileUtils.forceDelete(html);
        return text;
    }

    /** With no financial year start set, This year is the calendar year: sales on 15 January and 15 December count. */
    @Test
    void thisYearWithNoFinancialYearStartIsTheCalendarYear() throws Exception {
        // The year comes from the clock, so both inserted sales fall in the current calendar year.
        int year = java.time.LocalDate.now().getYear();
        try (Connection c = company.connect(); Statement s = c.createStatement()) {
            // Each sale is copied onto the first licence other than North Shop's 900; the date
            // literal is the year, then the month-day text, then noon.
            String hdr = "insert into transaction_hdr (transaction_hdr_id, transaction_date, transaction_type_id, total, tax, license_id,"
                    + " staff_id) select first 1 %d, '%d-%s 12:00:00', 1001, %s, 0, license_id, 1 from license where license_id <> 900";
            s.execute(String.format(hdr, 9021L, year, "01-15", "11.11"));
            s.execute(String.format(hdr, 9022L, year, "12-15", "22.22"));
        }
        onFx(() -> {
            toolbarButton("key.tillreading").fire();
            return null;
        });
        ReportCenterController centre = onFx(() -> reportCentre(stage.getScene().getRoot()));
        onFx(() -> {
            // If DailySalesAnalysis is not in the list, ifPresent does nothing and whatever was
            // selected before is run.
            centre.commonReport.getItems().stream().filter(f -> "DailySalesAnalysis".equals(f.getFileName())).findFirst()
                    .ifPresent(centre.commonReport.getSelectionModel()::select);
            return null;
        });
        String text = run(centre, centre.thisYearRadioButton);
        // Both amounts must appear, 11.11 from early in the year and 22.22 from late in it.
        assertTrue(text.contains("11.11") && text.contains("22.22"), text);
    }

    /**
     * Today's sale R9011 of a tea and a limited-entry swim card, and R9012 of a tea: Admin has 1.20 on the first
     * tea and 0.10 on the card, Betty 0.10 on the second tea and 2.40 on the card.
     */
    @Test
    void commissionReportsSumEachStaffMembersLinesOnce() throws Exception {
        // Seeds a second staff member, a commission rule, two articles, two receipts with three
        // lines and four commission values for those lines.
        try (Connection c = company.connect(); Statement s = c.createStatement()) {
            s.execute("insert into staff (staff_id, staff_type_id, user_name, display_name) values (9301, 100, 'betty', 'Betty')");
            // Betty gets a copy of every role row user 1 has, each with a fresh id from the
            // user_role_clsfn_id sequence and the same site.
            s.execute("insert into user_role_clsfn (user_role_clsfn_id, user_id, user_role_class_id, site_id) select"
                    + " next value for user_role_clsfn_id, 9301, user_role_class_id, site_id from user_role_clsfn where user_id = 1");
            // The attribute header 9400, Ten pct, is the name the detail report shows on each
            // commission line.
            s.execute("insert into attribute_hdr (attribute_hdr_id, name, attribute_hdr_type_id) values (9400, 'Ten pct', 1050)");
            s.execute("insert into article (article_id, description, price) values (9601, 'Tea', 12)");
            s.execute("insert into article (article_id, description, price) values (9602, 'Swim card', 24)");
            // Card 9500 ties the swim card article to a limited-entry card, which is what the
            // summary's separate card columns are expected to reflect.
            s.execute("insert into limited_entry_card (limited_entry_card_id, card_name, article_id) values (9500, 'Swim 10', 9602)");
            // Receipts 9011 and 9012 come from one insert: the two-row union over rdb$database is
            // cross-joined with each licence other than 900.
            s.execute("insert into transaction_hdr (transaction_hdr_id, transaction_date, transaction_type_id, total, tax, license_id,"
                    + " staff_id) select h, current_timestamp, 1001, 0, 0, license_id, 1 from license,"
                    + " (select 9011 h from rdb$database union all select 9012 from rdb$database) where license_id <> 900");
            String line = "insert into transaction_line (transaction_line_id, transaction_hdr_id, article_id, unit_price, quantity,"
                    + " quantity_price) values (%d, %d, %d, %s, 1, %s)";
            s.execute(String.format(line, 9701L, 9011L, 9601L, "12", "12"));
            s.execute(String.format(line, 9702L, 9011L, 9602L, "24", "24"));
            s.execute(String.format(line, 9703L, 9012L, 9601L, "12", "12"));
            // Each value ties a receipt line (object_id) to a staff id (int_value) with that
            // member's commission (decimal_value). Row 9702, the swim card, gets two: 0.10 for
            // staff 1 and 2.40 for Betty.
            String value = "insert into attribute_value (attribute_value_id, attribute_hdr_id, object_id, int_value, decimal_value)"
                    + " values (%d, 9400, %d, %d, %s)";
            s.execute(String.format(value, 9801L, 9701L, 1, "1.20"));
            s.execute(String.format(value, 9802L, 9702L, 1, "0.10"));
            s.execute(String.format(value, 9803L, 9703L, 9301, "0.10"));
            s.execute(String.format(value, 9804L, 9702L, 9301, "2.40"));
        }
        onFx(() -> {
            toolbarButton("key.tillreading").fire();
            return null;
        });
        ReportCenterController centre = onFx(() -> reportCentre(stage.getScene().getRoot()));
        // The same centre runs the three reports in turn; each runToday waits for its own new HTML
        // page.
        String[] names = {"SalesCommissionSummary", "SalesCommissionDetail", "TradingStatementDetail"};
        String[] texts = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            String name = names[i];
            onFx(() -> {
                for (ReportFormat format : centre.commonReport.getItems()) {
                    if (name.equals(format.getFileName())) {
                        centre.commonReport.getSelectionModel().select(format);
                    }
                }
                return null;
            });
            texts[i] = runToday(centre);
        }
        // each staff member: their general lines, then their limited-entry card lines apart; the most commission first
        assertTrue(texts[0].contains("Betty 1 12.00 0.10 1 24.00 2.40 Admin 1 12.00 1.20 1 24.00 0.10"), texts[0]);
        // each line once, with its receipt number
        for (String row : new String[] {"R9011 Tea Ten pct 1 12.00 1.20", "R9011 Swim card Ten pct 1 24.00 0.10",
                "R9012 Tea Ten pct 1 12.00 0.10", "R9011 Swim card Ten pct 1 24.00 2.40", "Total 4 72.00 3.80"}) {
            // The swim card line appears twice, once per staff member. The total counts four
            // lines: 12 + 24 + 12 + 24 = 72.00 and 1.20 + 0.10 + 0.10 + 2.40 = 3.80.
            assertTrue(texts[1].contains(row), row + ": " + texts[1]);
        }
        // the trading statement's staff columns take every staff member's commission on the line
        assertTrue(texts[2].contains("Admin Betty"), texts[2]);
    }
}
