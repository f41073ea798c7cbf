/*
 * Drives a hospitality till through its table pane with synthetic JavaFX events, and checks the
 * results in the sale model, the database and the bytes the printer stub receives. addTable
 * right-clicks the pane's container, picks a context menu item by its localized text and fills the
 * name dialog. table finds a table's node by its label, pressTable clicks that node, and tableOf
 * reads back the table a saved sale is linked to. The static printer, the till and the
 * FxJobSupport stage and sale are shared by every step, so the single ordered test runs its steps
 * in sequence.
 */
package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.article;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.find;
import static co.lorvelin.pos.ui.FxJobSupport.fire;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.one;
import static co.lorvelin.pos.ui.FxJobSupport.sale;
import static co.lorvelin.pos.ui.FxJobSupport.scan;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityTablePaneBuilder;
import co.lorvelin.stubs.PrinterStub;

import java.io.File;
import java.nio.charset.StandardCharsets;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Hospitality tables from TillPrimaryStage's start in the HOSPITALITY layout on a company the program
 * creates: a table added to the table pane, its sale opened, saved with the kitchen ticket printed to
 * a PrinterStub standing in for the Ethernet kitchen printer, a new tab on it and a sale moved to
 * another table. Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class HospitalityJobsTest {

    private static PrinterStub printer;
    /**
     * The directory is deleted before the till starts and again at close, so each run begins
     * without it.
     */
    private static final File MENU = new File("formats/hospitality");

    @BeforeAll
    static void startTill() throws Exception {
        FileUtils.deleteDirectory(MENU);
        // the kitchen printer's port is 9100: an address of its own keeps clear of stubs/start.sh
        printer = new PrinterStub("127.0.61.23", 9100, File.createTempFile("kitchen", ".bin"), 3000);
        // The printer's IP is set to the stub's address so that kitchen tickets go to the stub;
        // the stub is created first so it is listening before the till starts.
        FxJobSupport.newCompany("tables", config -> {
            config.tillPreferences.display.layout.value = "Hospitality";
            config.peripheralPreferences.hospitalityReceiptPrinter.printerType.value = "Ethernet Printer";
            config.peripheralPreferences.hospitalityReceiptPrinter.ip.value = "127.0.61.23";
        });
        // Both articles are rung up by code in the test: TEA1 at 2.35 and MUG1 at 7.99.
        FxJobSupport.startTill("1234", true, () -> {
            article("TEA1", "2.35");
            article("MUG1", "7.99");
        });
    }

    @AfterAll
    static void close() throws Exception {
        // The stub is stopped and the directory removed inside closeDown's cleanup callback.
        FxJobSupport.closeDown(() -> {
            printer.stop();
            FileUtils.deleteDirectory(MENU);
        });
    }

    private static String received() {
        // ISO-8859-1 maps every byte to exactly one char, so raw printer bytes, including control
        // codes, decode without error and plain-text names can be searched for.
        return new String(printer.received(), StandardCharsets.ISO_8859_1);
    }

    /** Right-clicks the node: the table pane's context menu opens set to the node's item; it is hidden again. */
    private static void contextMenu(Node node) throws Exception {
        onFx(() -> {
            // The request is fired on the FX thread, which makes the pane's builder point its
            // context menu at this node; the menu is then hidden, but its items stay available to
            // menuItem.
            Event.fireEvent(node, new javafx.scene.input.ContextMenuEvent(javafx.scene.input.ContextMenuEvent.CONTEXT_MENU_REQUESTED,
                    0, 0, 100, 100, false, null));
            menu().getContextMenu().hide();
            return null;
        });
    }

    private static HospitalityTablePaneBuilder menu() {
        return bean(HospitalityTablePaneBuilder.class);
    }

    private static void menuItem(String key) {
        // Items are matched by their localized text, not by id. The item is fired later on the FX
        // thread and not awaited, so callers must wait for its effect themselves. A missing key
        // fails with the key as the message.
        for (MenuItem item : menu().getContextMenu().getItems()) {
            if (message(key).equals(item.getText())) {
                Platform.runLater(item::fire);
                return;
            }
        }
        throw new AssertionError(key);
    }

    /** Adds a table through the pane's Add menu, typing the name ("" types none). */
    private static void addTable(String name) throws Exception {
        Node container = find("#buttonPaneContainer");
        // The container's first child is the pane whose context menu offers Add.
        contextMenu(onFx(() -> ((javafx.scene.layout.Pane) container).getChildren().get(0)));
        menuItem("LayerMenu.Add");
        TextField field = (TextField) find("#tableName");
        onFx(() -> {
            field.setText(name);
            ((Button) field.getScene().lookup("#add")).fire();
            return null;
        });
        // The dialog window must close even when the name is empty, which is what the empty-name
        // step relies on.
        assertTrue(waitFor(() -> !field.getScene().getWindow().isShowing()));
    }

    private static Node table(String name) throws Exception {
        // Waits until the table's label appears, then looks the node up again on the FX thread so
        // the returned node is read there.
        assertTrue(waitFor(() -> tableNode(name) != null), name);
        return onFx(() -> tableNode(name));
    }

    private static Node tableNode(String name) {
        // Each table button is scanned for a label whose text equals the name exactly. The
        // button's last child is returned, as the node that takes clicks and context menu
        // requests. Returns null if no table matches.
        for (Node button : stage.getScene().getRoot().lookupAll(".product-layer-menu-button")) {
            for (Node label : button.lookupAll(".label")) {
                if (label instanceof Labeled && name.equals(((Labeled) label).getText())) {
                    return ((javafx.scene.layout.Pane) button).getChildren().get(((javafx.scene.layout.Pane) button).getChildren().size() - 1);
                }
            }
        }
        return null;
    }

    private static void pressTable(Node node) {
        // MOUSE_CLICKED is used when the node has a click handler, and MOUSE_PRESSED otherwise.
        // The event is fire-and-forget, so the caller waits for its effect.
        Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(node.getOnMouseClicked() != null ? MouseEvent.MOUSE_CLICKED : MouseEvent.MOUSE_PRESSED,
                0, 0, 0, 0, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, true, null)));
    }

    private static String tableOf(Long saleId) throws Exception {
        // Joins the attribute's INT_VALUE to DOMAIN_DATA to get the table's description; the sale
        // id is appended to the SQL text.
        return one("select d.DOMAIN_DESCRIPTION from ATTRIBUTE_VALUE v join DOMAIN_DATA d on d.DOMAIN_DATA_ID = v.INT_VALUE"
                + " where v.ATTRIBUTE_HDR_ID = 5 and v.OBJECT_ID = " + saleId);
    }

    @Test
    @Order(1)
    void aTableSaleIsSavedWithItsKitchenTicketReopenedSharedAndMoved() throws Exception {
        // nothing typed and nothing picked: no table is added
        addTable("");
        // A name-less add must leave the pane with no table buttons at all.
        assertTrue(onFx(() -> stage.getScene().getRoot().lookupAll(".product-layer-menu-button").isEmpty()), "no table added");
        addTable("Terrace 1");
        addTable("Window 7");

        pressTable(table("Terrace 1"));
        // A sale opened from a table carries the table as an attribute value, so a non-empty
        // attribute list means the link exists.
        assertTrue(waitFor(() -> !sale().getTransactionModel().attributeValuesList().isEmpty()), "the sale belongs to the table");
        scan("MUG1");
        scan("TEA1");
        fire((Button) find("#saveButton"));
        assertTrue(waitFor(() -> received().contains("Terrace 1") && received().contains("MUG1") && received().contains("TEA1")), received());
        // Right after saving, the highest header id is this sale's.
        Long first = Long.valueOf(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR"));
        assertEquals("Terrace 1", tableOf(first));

        // Pressing a table that has a saved sale loads that sale: two lines, one for MUG1 and one
        // for TEA1.
        pressTable(table("Terrace 1"));
        assertTrue(waitFor(() -> first.equals(sale().getTransactionModel().getTransactionHdrId())), "the table's sale opens");
        assertEquals(2, onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()));

        // moving a sale not yet saved changes nothing
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        contextMenu(table("Window 7"));
        menuItem("LayerMenu.ChangeTable");
        assertTrue(onFx(() -> sale().getTransactionModel().attributeValuesList().isEmpty()));

        // a new tab on the same table
        contextMenu(table("Terrace 1"));
        menuItem("LayerMenu.ShareTable");
        assertTrue(waitFor(() -> !sale().getTransactionModel().attributeValuesList().isEmpty()));
        scan("TEA1");
        fire((Button) find("#saveButton"));
        // Both tabs of Terrace 1 are stored, giving two attribute rows.
        assertTrue(waitFor(() -> "2".equals(one("select count(*) from ATTRIBUTE_VALUE where ATTRIBUTE_HDR_ID = 5"))), "two tabs");
        Long second = Long.valueOf(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR"));

        // move the second tab to Window 7
        onFx(() -> {
            sale().loadTransaction(second);
            return null;
        });
        contextMenu(table("Window 7"));
        menuItem("LayerMenu.ChangeTable");
        assertTrue(waitFor(() -> "Window 7".equals(tableOf(second))), "moved");
        // Moving the second tab leaves the first sale on Terrace 1.
        assertEquals("Terrace 1", tableOf(first));
    }
}
