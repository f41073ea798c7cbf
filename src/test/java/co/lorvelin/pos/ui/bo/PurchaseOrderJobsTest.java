/*
 * Drives a running back office through JavaFX and checks the results directly in the company
 * database over JDBC. Setup builds a fresh company and compiles the document templates. It adds a
 * reorder case for the sample item and a tea article with no supplier link, enables the
 * purchase-order feature at start, and books a sale of three. The four tests run in @Order
 * sequence and share static state: test 1 stores the raised order's id in order, tests 2 and 3
 * work on that order, and test 3 leaves the printed file for teardown to delete. Screen actions
 * run on the FX thread through onFx, while stock and order rows are read back with plain SQL.
 */
package co.lorvelin.pos.ui.bo;

import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.company;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.toolbarButton;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.jasper.JrxmlCompiler;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableView;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Purchase orders in the back office from BOPrimaryStage's start, from directly behind the PurchaseOrder gate:
 * reorder suggestions raise an order, which the back office's purchase-order screen receives (a delivery over
 * the order is capped), prints and, for a second order, voids. Needs Firebird on 127.0.0.1:3050 and a display
 * (Xvfb). The templates are compiled into formats/ of the working directory, as bin/run.sh does.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PurchaseOrderJobsTest {

    /**
     * Setup makes case article 9001 this item's primary reorder article, so suggestions for it are
     * priced from 9001.
     */
    private static final long SAMPLE_ITEM = 1002;
    /**
     * Setup inserts this article with a price of 2 but gives it no supplier article.
     */
    private static final long TEA = 9002;
    /**
     * Set only by test 1, so tests 2 and 3 depend on it having run first; on their own they would
     * look for order 0.
     */
    private static long order;
    /** Deleted at the end, once the program has tried to open it. */
    private static File printed;
    /**
     * Evaluated when the class loads, before compileAll creates formats/, so teardown removes the
     * directory only if this run created it.
     */
    private static final boolean HAD_FORMATS = new File("formats").exists();

    @BeforeAll
    static void startBackOffice() throws Exception {
        FxJobSupport.newCompany("pojobs", null);
        JrxmlCompiler.compileAll(Paths.get("app/formats/document/transaction document"),
                Paths.get("formats/document/transaction document"));
        try (Connection c = company.connect(); Statement s = c.createStatement()) {
            // the sample item is bought from the sample supplier as a supplier article at 0.40; loose tea has no supplier article
            s.execute("insert into ARTICLE (ARTICLE_ID, DESCRIPTION, PRICE, VENDOR_ID, REORDER_FOR_ARTICLE_ID)"
                    + " values (9001, 'Sample item case', 0.40, 1, 1002)");
            // The case's VENDOR_ID of 1 is what puts the sample item under vendor 1 in the
            // suggestions, at the case's price of 0.40.
            s.execute("update ARTICLE set PRIMARY_REORDER_ARTICLE_ID = 9001 where ARTICLE_ID = 1002");
            s.execute("insert into ARTICLE (ARTICLE_ID, ARTICLE_CODE, BARCODE, DESCRIPTION, ARTICLE_TYPE_ID, PRICE)"
                    + " values (9002, 'A9002', '2000000090029', 'Loose tea', 902, 2)");
            // The path row reuses the tea's id as its own id and links article 1001 to the tea.
            s.execute("insert into ARTICLE_PATH (ARTICLE_PATH_ID, ARTICLE_ID1, ARTICLE_ID2) values (9002, 1001, 9002)");
        }
        // the stock tree sets its reorder button from the gate when the back office opens it at start
        Staff admin = FxJobSupport.startBackOffice(true, () -> AbstractApplication.context.modelContext.getBean(FeatureManager.class)
                .updateFeatures(Arrays.asList(FeatureCode.PurchaseOrder.ordinal() + 1)));
        // onFx takes a value-returning lambda, hence the null return for steps that produce
        // nothing.
        onFx(() -> {
            // the purchase-order screen reads the till staff's right to see costs
            bean(PosPropertyService.class).setSignedInTillStaff(admin);
            return null;
        });
        // three sample items sold with no reorder levels set
        bean(StockMovementService.class).add(SAMPLE_ITEM, new BigDecimal("-3"), null, BigDecimal.ZERO,
                StockMovementReasonType.OUT_SALE.getId(), bean(LicenseService.class).getPosSiteId(), admin.getStaffId());
    }

    @AfterAll
    static void close() throws Exception {
        // deleteQuietly accepts the null printed that remains when test 3 never ran or failed
        // before assigning it.
        FxJobSupport.closeDown(() -> {
            FileUtils.deleteQuietly(printed);
            if (!HAD_FORMATS) {
                // Keeps a formats/ directory that existed before the run, such as one from
                // bin/run.sh.
                FileUtils.deleteDirectory(new File("formats"));
            }
        });
    }

    /**
     * Looked up by bean name from appContext rather than by type. The tests drive this service's
     * transaction model, which the purchase-order screen then confirms, voids or prints.
     */
    private static TransactionService purchases() {
        return (TransactionService) AbstractApplication.context.appContext.getBean("boTransactionService");
    }

    /**
     * Sums accepted quantities over every movement of the article. For example, the sale of -3
     * plus a goods-in of 3 gives 0. Coalesce makes an article with no movements read 0 rather than
     * null, so the query always returns exactly one row.
     */
    private static BigDecimal stock(long articleId) throws Exception {
        try (Connection c = company.connect(); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("select coalesce(sum(QUANTITY_ACCEPTED), 0) from STOCK_MOVEMENT where ARTICLE_ID = " + articleId)) {
            rs.next();
            return rs.getBigDecimal(1);
        }
    }

    /** The purchase-order screen, opened by the back office's own handler. */
    private static PurchaseOrderProcessController poScreen() throws Exception {
        // The handler is called with a null event, just as a toolbar press would call it, and the
        // screen's controller bean is then fetched from the context.
        onFx(() -> {
            bean(BOPrimaryStageController.class).poCenterButtonOnAction(null);
            return null;
        });
        return bean(PurchaseOrderProcessController.class);
    }

    /**
     * Reads the table on the FX thread and copies the transaction ids out, so callers can check
     * them off the UI thread.
     */
    private static List<Long> waitingOrders(PurchaseOrderProcessController screen) throws Exception {
        return onFx(() -> {
            List<Long> ids = new ArrayList<>();
            for (TransactionSummaryBean row : screen.poListTableView.mainTable.getItems()) {
                ids.add(row.getTransactionId());
            }
            return ids;
        });
    }

    @Test
    @Order(1)
    void reorderSuggestionsRaiseAnOrderThatBringsStockWithoutReorderLevelsBackToZero() throws Exception {
        // Opening Products puts the stock tree, and with it #reorderButton, into the stage's
        // scene.
        onFx(() -> {
            toolbarButton("BOMain.Products").fire();
            return null;
        });
        // the dialog waits in its own loop: press the button without waiting
        Platform.runLater(() -> ((Button) stage.getScene().lookup("#reorderButton")).fire());
        // A one-element array lets the polling lambda hand back the found root, since a captured
        // local must be effectively final.
        Node[] dialog = new Node[1];
        assertTrue(waitFor(() -> {
            // Iterates over a copy because the window list can change while the dialog opens. The
            // last showing window that has a #runButton wins.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window.isShowing() && window.getScene() != null && window.getScene().lookup("#runButton") != null) {
                    dialog[0] = window.getScene().getRoot();
                }
            }
            return dialog[0] != null;
        }), "reorder dialog");
        // Selects the first site and runs the suggestions. Only vendor 1's row is included, and
        // that summary is returned, or null if vendor 1 has no row.
        PurchaseOrderSuggestSummaryBySupplier supplier = onFx(() -> {
            ((ComboBox<?>) dialog[0].lookup("#siteSelectionCombobox")).getSelectionModel().select(0);
            ((Button) dialog[0].lookup("#runButton")).fire();
            PurchaseOrderSuggestSummaryBySupplier sample = null;
            for (Object row : ((TableView<?>) dialog[0].lookup("#vendorSummaryTable")).getItems()) {
                PurchaseOrderSuggestSummaryBySupplier summary = (PurchaseOrderSuggestSummaryBySupplier) row;
                // the tea, with nothing to order and no supplier, is left out
                summary.setInclude(summary.getVendorId() == 1);
                sample = summary.getVendorId() == 1 ? summary : sample;
            }
            return sample;
        });
        // Exactly one detail line is expected under vendor 1, and it carries the sample item's id
        // rather than the case's id of 9001.
        assertEquals(1, supplier.getArticleDetailList().size());
        PurchaseOrderSuggestArticleDetail line = supplier.getArticleDetailList().get(0);
        assertEquals(SAMPLE_ITEM, line.getArticleId());
        // no minimum or maximum: stock of -3 is topped up to 0 at the supplier article's price
        assertEquals(0, new BigDecimal("3").compareTo(line.getOrderQuantity()));
        assertEquals(0, new BigDecimal("0.40").compareTo(line.getUnitPrice()));

        // Saving writes the order, which is then checked in the tables rather than in the dialog.
        onFx(() -> {
            ((Button) dialog[0].lookup("#savePOButton")).fire();
            return null;
        });
        // Takes the first purchase header that has a line for the sample item. OBJECT_ID must be
        // 1, the supplier from the suggestion.
        try (Connection c = company.connect(); Statement s = c.createStatement();
                ResultSet rs = s.executeQuery("select h.TRANSACTION_HDR_ID, h.OBJECT_ID, l.QUANTITY from TRANSACTION_HDR h"
                        + " join TRANSACTION_LINE l on l.TRANSACTION_HDR_ID = h.TRANSACTION_HDR_ID where h.TRANSACTION_TYPE_ID = "
                        + TransactionType.PURCHASE.getId() + " and l.ARTICLE_ID = " + SAMPLE_ITEM)) {
            assertTrue(rs.next(), "order raised");
            order = rs.getLong(1);
            assertEquals(1, rs.getInt(2));
            assertEquals(0, new BigDecimal("3").compareTo(rs.getBigDecimal(3)));
        }
    }

    @Test
    @Order(2)
    void goodsInOverTheOrderIsCappedAtTheOrderAndCompletesIt() throws Exception {
        // The order raised in test 1 must appear in the screen's list of orders awaiting goods
        // before anything is received.
        PurchaseOrderProcessController screen = poScreen();
        assertTrue(waitingOrders(screen).contains(order), "waiting for goods in");
        TransactionService po = purchases();
        onFx(() -> {
            // Loads the order into the shared service model so that the screen's confirm acts on
            // it.
            po.loadTransaction(order);
            // five delivered for three ordered
            po.getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(new BigDecimal("5"));
            screen.confirmButton.fire();
            return null;
        });
        // Worked case: -3 + 3 = 0 because the delivery is capped at the order; an uncapped 5 would
        // have left 2.
        assertEquals(0, BigDecimal.ZERO.compareTo(stock(SAMPLE_ITEM)), "-3 + 3");
        assertEquals(DomainDataService.TransactionStatusType.COMPLETED, onFx(() -> po.getTransactionModel().getTransactionStatus()));
        assertTrue(!waitingOrders(screen).contains(order), "no longer waiting");
    }

    @Test
    @Order(3)
    void theReceivedOrderIsPrinted() throws Exception {
        // No order is loaded in this test; it relies on running after test 2 has loaded and
        // confirmed the order.
        PurchaseOrderProcessController screen = poScreen();
        File reports = new File("reports");
        FileUtils.forceMkdir(reports);
        // A snapshot of the files already present, so only a newly written PDF is counted.
        // forceMkdir ensures listFiles sees a directory.
        List<File> before = Arrays.asList(reports.listFiles());
        onFx(() -> {
            screen.printButton.fire();
            return null;
        });
        // New files are recognised by comparing File objects built from the same parent and name
        // as the snapshot entries.
        File[] pdf = reports.listFiles((d, name) -> name.endsWith(".pdf") && !before.contains(new File(d, name)));
        assertEquals(1, pdf.length);
        printed = pdf[0];
        byte[] bytes = Files.readAllBytes(printed.toPath());
        // Checks the five-byte %PDF- header and a size over 1000 bytes, so an empty or stub file
        // fails.
        assertTrue(new String(bytes, 0, 5, "US-ASCII").equals("%PDF-") && bytes.length > 1000, "a PDF document");
    }

    @Test
    @Order(4)
    void anOrderOfAnArticleWithoutSupplierArticleIsReceivedAtNoCostThenVoided() throws Exception {
        PurchaseOrderProcessController screen = poScreen();
        TransactionService po = purchases();
        // the tea as the screen's article lookup adds it, with no price given
        BigDecimal price = onFx(() -> {
            // Starts a fresh purchase in the shared service, replacing the order loaded earlier,
            // and adds one tea with no price, as the lookup would.
            po.startNewTransaction(TransactionType.PURCHASE);
            return po.addItem(TEA, BigDecimal.ONE).getUnitPrice();
        });
        assertEquals(0, BigDecimal.ZERO.compareTo(price));
        onFx(() -> {
            // Without a supplier article, nothing sets the supplier, so object id 1 is set by hand
            // before confirming.
            po.getTransactionModel().setObjectId(1L);
            screen.confirmButton.fire();
            return null;
        });
        // No goods-in quantity was set, yet stock rises from 0 to 1.
        assertEquals(0, BigDecimal.ONE.compareTo(stock(TEA)), "received in full");

        onFx(() -> {
            // Worked case: voiding reverses the goods-in, so stock goes from 1 back to 0, and the
            // button relabels to the localised Unvoid.
            screen.voidButton.fire();
            return null;
        });
        assertEquals(DomainDataService.TransactionStatusType.CANCELLED, onFx(() -> po.getTransactionModel().getTransactionStatus()));
        assertEquals(message("Unvoid"), onFx(() -> screen.voidButton.getText()));
        assertEquals(0, BigDecimal.ZERO.compareTo(stock(TEA)), "goods in undone");
    }
}
