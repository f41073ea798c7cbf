/*
 * Drives the till's JavaFX screens end to end, in a fixed test order, against a newly created
 * company database. The receipt printer is a socat pseudo-terminal whose raw bytes are forwarded
 * over TCP to a PrinterStub, so a test can read back what the till printed. startTill sets up the
 * printer link, then the till's payment and peripheral preferences, then seeds two articles and a
 * second currency. The tests share static state: the printer, the socat process, the mug's article
 * id and the product-menu directory. Several tests end by starting a fresh sale so the next test
 * begins with no lines. The helpers press payment buttons as a cashier would, find context-menu
 * items by their localized text, and read the saved product-menu XML.
 */
package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.article;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.company;
import static co.lorvelin.pos.ui.FxJobSupport.find;
import static co.lorvelin.pos.ui.FxJobSupport.fire;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.one;
import static co.lorvelin.pos.ui.FxJobSupport.press;
import static co.lorvelin.pos.ui.FxJobSupport.sale;
import static co.lorvelin.pos.ui.FxJobSupport.scan;
import static co.lorvelin.pos.ui.FxJobSupport.type;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityProductLayerButtonPaneBuilder;
import co.lorvelin.stubs.PrinterStub;

import java.io.File;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Payment, product-button and sales-order jobs from TillPrimaryStage's start (VERTICAL layout) on a
 * company the program creates, with a cashier signed in by PIN: the product button menu and its
 * edits, a split cash and Visa (card subtype) payment through take-more, on account to a customer,
 * Alipay through the gateway stand-in (unpaid) and a sales order's statuses. The receipt printer is
 * the serial ESC/POS printer, a socat pty linked to a PrinterStub. Needs Firebird on 127.0.0.1:3050,
 * socat and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class TillPaymentJobsTest {

    /**
     * TCP receiver at the far end of the socat link. received() decodes the bytes it has collected
     * so far.
     */
    private static PrinterStub printer;
    /**
     * The socat process that owns the pseudo-terminal. close() destroys it.
     */
    private static Process pty;
    /**
     * Article id of the mug, filled in by startTill. findItem matches tree items against it, and
     * test 1 looks for it in the saved menu XML.
     */
    private static long mug;
    /**
     * Relative directory where the hospitality product menu is saved. It is deleted before and
     * after the run so menuFile() only ever sees what this run wrote.
     */
    private static final File MENU = new File("formats/hospitality");

    @BeforeAll
    static void startTill() throws Exception {
        // A menu left on disk would already hold buttons and layout values, which would break the
        // first test's checks on the saved file.
        FileUtils.deleteDirectory(MENU);
        // Port 0 is passed and the port actually used is read back through port(), which is what
        // socat is pointed at below.
        printer = new PrinterStub("127.0.0.1", 0, File.createTempFile("receipt", ".bin"), 3000);
        // The link name sits inside a fresh temporary directory, so concurrent runs cannot share a
        // device path.
        File tty = new File(Files.createTempDirectory("pty").toFile(), "ttyPRINTER");
        // socat's pty end is raw with echo off, so ESC/POS control bytes reach the stub unaltered.
        // The forever option keeps socat retrying the TCP side instead of exiting.
        pty = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + tty, "tcp:127.0.0.1:" + printer.port() + ",forever").start();
        // socat creates the link asynchronously. The loop waits at most 50 × 100 ms = 5 s and then
        // carries on whether or not the link has appeared.
        for (int i = 0; i < 50 && !tty.exists(); i++) {
            Thread.sleep(100);
        }
        FxJobSupport.newCompany("tillpay", config -> {
            config.peripheralPreferences.receiptPrinter.printerType.value = "ESC/POS";
            config.peripheralPreferences.receiptPrinter.port.value = tty.getAbsolutePath();
            // The button ids pressed by the tests (PB-CASH, PB-CARD, PB-ON_ACCOUNT, PB-ALI_PAY,
            // PB-PREPAID_BALANCE) carry these type names.
            config.tillPreferences.payment.paymentTypeOrder.value = "CASH,CARD,ON_ACCOUNT,ALI_PAY,VOUCHER,PREPAID_BALANCE";
            // With card subtypes saved, test 2 can read the Visa subtype id back from
            // TRANSACTION_PAYMENT.
            config.tillPreferences.payment.saveCardSubTypeId.value = "Y";
            // Routes the Alipay button through the gateway that test 3 expects to refuse the code.
            config.tillPreferences.payment.useAlipayGateway.value = "Y";
            config.tillPreferences.payment.multiCurrencyPayment.value = "Y";
        });
        // Signs in with PIN 1234. The lambda seeds the data the tests scan: TEA1 at 2.35 and MUG1
        // at 7.99.
        FxJobSupport.startTill("1234", true, () -> {
            article("TEA1", "2.35");
            mug = article("MUG1", "7.99");
            try (Connection connection = company.connect(); Statement statement = connection.createStatement()) {
                // Raw JDBC insert of a currency row (id 77, exchange rate 1.1), alongside the
                // multi-currency preference set above.
                statement.executeUpdate("insert into CURRENCY (CURRENCY_ID, SYMBOL, DESCRIPTION, ABBREVIATION, EXCHANGE_RATE)"
                        + " values (77, 'E', 'Euro', 'EUR', 1.1)");
            }
        });
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown(() -> {
            // pty stays null if startTill failed before socat was launched.
            if (pty != null) {
                pty.destroy();
            }
            printer.stop();
            FileUtils.deleteDirectory(MENU);
        });
    }

    /** Presses the payment button with this id as a cashier does, with the amount typed first ("" for none). */
    private static void pressPayment(String id, String amount) throws Exception {
        type(amount);
        Node found = find("#" + id);
        // The id is the failure message, so a missing button is named in the report.
        assertNotNull(found, id);
        // the other-payment button takes the press on its label
        Node button = "PB-MORE-PAYMENT".equals(id) ? found.lookup(".label") : found;
        press(button);
    }

    private static String received() {
        // ISO-8859-1 maps every byte to exactly one char, so binary printer commands decode
        // without error and ASCII text such as "MUG1" or "7.99" can be found with contains.
        return new String(printer.received(), StandardCharsets.ISO_8859_1);
    }

    /**
     * Menu items have no ids, so they are matched on the text produced by message(key). Returns
     * null when no item carries that text.
     */
    private static MenuItem menuItem(HospitalityProductLayerButtonPaneBuilder menu, String key) {
        for (MenuItem item : menu.getContextMenu().getItems()) {
            if (message(key).equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    private static String menuFile() throws Exception {
        return FileUtils.readFileToString(new File(MENU, "ProductMenuConfig.xml"), StandardCharsets.UTF_8);
    }

    @Test
    @Order(1)
    void aProductButtonIsAddedPressedAndRestyled() throws Exception {
        // The builder bean owns the context menu that menuItem searches.
        HospitalityProductLayerButtonPaneBuilder menu = bean(HospitalityProductLayerButtonPaneBuilder.class);
        // Fired on the FX thread without waiting for it. The following find call is what waits for
        // the product pane.
        Platform.runLater(((ButtonBase) find("#productSelectButton"))::fire);
        fire((Button) find("#addProductBtn"));
        // The product lookup is fetched by its bean name so the test can poll whether it is
        // showing.
        DecoratedModalDialog alu = AbstractApplication.context.appContext.getBean("aluStockTreeDialog", DecoratedModalDialog.class);
        assertTrue(waitFor(alu::isShowing), "product lookup");
        // the lookup opens on the stock root, a folder: Add refuses it
        fire((Button) find("#addButton"));
        assertEquals(message("Trans.Ex1"), answerDialog());
        // the mug, listed in the lookup's tree and selected there, where Add reads it
        Object picked = onFx(() -> {
            javafx.scene.control.TreeView<?> tree = (javafx.scene.control.TreeView<?>) alu.getScene().lookup(".tree-view");
            javafx.scene.control.TreeItem<?> found = findItem(tree.getRoot());
            tree.getSelectionModel().clearSelection();
            ((javafx.scene.control.MultipleSelectionModel) tree.getSelectionModel()).select(found);
            return tree.getSelectionModel().getSelectedItem();
        });
        assertNotNull(picked, "the mug listed in the product lookup");
        fire((Button) find("#addButton"));
        // Add closes the lookup; a refusal keeps it open under its message
        waitFor(() -> !alu.isShowing() || Window.getWindows().stream().anyMatch(w -> w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof DialogPane));
        // Once the wait ends, a lookup that is still showing means the other branch fired, so the
        // refusal text is put in the failure.
        if (onFx(alu::isShowing)) {
            fail("Add refused: " + answerDialog());
        }
        // The menu is written asynchronously. Its XML names the added article as entity-id with
        // the mug's id.
        assertTrue(waitFor(() -> menuFile().contains("entity-id=\"" + mug + "\"")), "menu saved");

        Node button = find(".product-layer-menu-button");
        assertNotNull(button, "the mug's button");
        // The press is delivered to the button pane's first child, not to the pane itself.
        Node face = onFx(() -> ((javafx.scene.layout.Pane) button).getChildren().get(0));
        press(face);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "the button rings up the mug");

        // button style: a font size outside 6..40 is ignored, the header colour and size are saved
        contextMenu(face);
        MenuItem style = menuItem(menu, "LayerMenu.SetButtonStyle");
        Platform.runLater(style::fire);
        TextField size = (TextField) find("#fontSize");
        // The last text set is 99. The later check for a size of 20 and no 99 shows that the
        // out-of-range entry left the previously accepted value in place.
        onFx(() -> {
            size.setText("50");
            size.setText("20");
            size.setText("99");
            ColorPicker header = (ColorPicker) size.getScene().lookup("#headerColor");
            header.setValue(Color.web("#0A1B2C"));
            // setValue alone is followed by the picker's action event, as a user's choice would
            // send, before Save is fired.
            header.fireEvent(new ActionEvent());
            ((Button) size.getScene().lookup("#save")).fire();
            return null;
        });
        assertTrue(waitFor(() -> menuFile().contains("-fx-background-color:#0A1B2C;")), "header colour saved");
        // The whole file is passed as the message, so a failure shows what was actually saved.
        assertTrue(menuFile().contains("-fx-font-size:20;") && !menuFile().contains("-fx-font-size:99"), menuFile());

        // rows and columns, from the pane around the redrawn button
        contextMenu(onFx(find(".product-layer-menu-button")::getParent));
        Platform.runLater(menuItem(menu, "LayerMenu.SetLayout")::fire);
        TextField rows = (TextField) find("#numOfRow");
        onFx(() -> {
            rows.setText("3");
            ((TextField) rows.getScene().lookup("#numOfCol")).setText("4");
            return null;
        });
        fire((Button) find("#okButton"));
        assertEquals(message("LayerMenu.LayoutUpdated"), answerDialog());
        // The layout dialog's values are saved as num-of-row and num-of-col attributes in the same
        // XML.
        assertTrue(menuFile().contains("num-of-row=\"3\"") && menuFile().contains("num-of-col=\"4\""), menuFile());
        onFx(() -> {
            // Leaves an empty sale so test 2 scans into a clean transaction.
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
    }

    /**
     * Splits the mug's 7.99 between cash and Visa, checks the stored payments and the printed
     * receipt, then shows that prepaid balance is refused without a customer and that an
     * on-account sale is recorded against the customer.
     */
    @Test
    @Order(2)
    void aSplitCashAndVisaSaleIsPrintedAndAnAccountSaleGoesToItsCustomer() throws Exception {
        // 5 in cash of 7.99, take more, then the rest by Visa: one sale with two payments
        scan("MUG1");
        pressPayment("PB-CASH", "5");
        fire((Button) find("#takeMorePaymentButton"));
        // Take-more records the cash part and keeps the sale open. 7.99 − 5 leaves 2.99 due.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionPayments().size() == 1));
        // compareTo ignores scale, so 2.99 and 2.990 both match.
        assertEquals(0, new BigDecimal("2.99").compareTo(onFx(() -> sale().getTransactionModel().getAmountDue())), "2.99 left");
        // The header id is captured now, because finishing the card payment completes this sale
        // and the till moves on to a new one.
        Long id = onFx(() -> sale().getTransactionModel().getTransactionHdrId());
        pressPayment("PB-CARD", "");
        fire((Button) find("#PB-SUB-VISA"));
        // the change window closes by itself once the printer stand-in reports the drawer shut
        assertTrue(waitFor(() -> "2".equals(one("select count(*) from TRANSACTION_PAYMENT where TRANSACTION_HDR_ID = " + id))), "two payments");
        assertEquals(String.valueOf(PaymentSubType.VISA.paymentSubTypeId), one("select PAYMENT_SUB_TYPE_ID from TRANSACTION_PAYMENT where PAYMENT_TYPE_ID = " + PaymentType.CARD.getId()
                + " and TRANSACTION_HDR_ID = " + id));
        // The receipt bytes arrive over socat after the sale is saved, so they are polled for the
        // item code and price.
        assertTrue(waitFor(() -> received().contains("MUG1") && received().contains("7.99")), received());

        // prepaid balance (under other payments) asks for a customer first; on account takes the sale once one is assigned
        scan("TEA1");
        pressPayment("PB-MORE-PAYMENT", "");
        fire((Button) find("#PB-PREPAID_BALANCE"));
        // answerDialog returns the dialog's text and dismisses it. The refusal must leave no
        // payment on the sale.
        assertEquals(message("Exception.AssignCustomerBeforeOnAccount"), answerDialog());
        assertTrue(onFx(() -> sale().getTransactionModel().getTransactionPayments().isEmpty()));
        // Saved through CustomerService so it gets a customer id, created at this till's licensed
        // site.
        Customer ann = new Customer();
        ann.setName("Ann Lee");
        ann.setCreatedAtSiteId(AbstractApplication.context.modelContext.getBean(LicenseService.class).getPosSiteId());
        AbstractApplication.context.modelContext.getBean(CustomerService.class).saveCustomer(ann);
        onFx(() -> {
            // A sale's customer is its object id. The same column is joined on in the check below.
            sale().getTransactionModel().setObjectId(ann.getCustomerId());
            return null;
        });
        pressPayment("PB-ON_ACCOUNT", "");
        // The count is across all sales. The earlier sales here were paid by cash and card, so
        // exactly one on-account row is expected.
        assertTrue(waitFor(() -> one("select count(*) from TRANSACTION_PAYMENT where PAYMENT_TYPE_ID = " + PaymentType.ON_ACCOUNT.getId()).equals("1")));
        // The on-account row must record the tea's 2.35 and belong to a header whose OBJECT_ID is
        // the new customer.
        assertEquals(0, new BigDecimal("2.35").compareTo(new BigDecimal(one("select p.CURRENCY_RECORDED from TRANSACTION_PAYMENT p join TRANSACTION_HDR h on h.TRANSACTION_HDR_ID = p.TRANSACTION_HDR_ID"
                + " where p.PAYMENT_TYPE_ID = " + PaymentType.ON_ACCOUNT.getId() + " and h.OBJECT_ID = " + ann.getCustomerId()))));
    }

    /**
     * Sends an Alipay payment through the gateway and checks that the refusal leaves the tea
     * unpaid and the payment buttons usable again.
     */
    @Test
    @Order(3)
    void alipayThroughTheGatewayStandInStaysUnpaid() throws Exception {
        scan("TEA1");
        pressPayment("PB-ALI_PAY", "");
        TextField code = (TextField) find("#paymentCodeTextField");
        assertNotNull(code, "the splash asks for the customer's code");
        onFx(() -> {
            code.setText("284712345678901234");
            // An ActionEvent on the field submits the code as Enter would.
            code.fireEvent(new ActionEvent());
            return null;
        });
        String message = answerDialog();
        // Only the presence of a message is checked, because its text comes from the gateway's
        // reply.
        assertNotNull(message, "the till says the gateway did not take it");
        assertTrue(onFx(() -> sale().getTransactionModel().getTransactionPayments().isEmpty()), "nothing paid");
        // The processPayment flag must drop back to false, otherwise the till keeps its payment
        // buttons blocked.
        assertTrue(waitFor(() -> !uiService().getProcessPayment().get()), "payment buttons free again");
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
    }

    /**
     * Pays part of the mug in cash and then closes the part-pay question, expecting the sale to
     * stay open with no payment recorded.
     */
    @Test
    @Order(4)
    void closingThePartPayQuestionRecordsNothingAndKeepsTheSale() throws Exception {
        // 5 in cash of 7.99, then the part-pay question closed without a choice
        scan("MUG1");
        pressPayment("PB-CASH", "5");
        Node takeMore = find("#takeMorePaymentButton");
        // The close button is looked up in the take-more button's own scene, which is the part-pay
        // window.
        fire((Button) onFx(() -> takeMore.getScene().lookup("#closeButton")));
        assertTrue(waitFor(() -> !uiService().getProcessPayment().get()), "payment buttons free again");
        assertEquals(1, (int) onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()), "the same sale stays open");
        assertTrue(onFx(() -> sale().getTransactionModel().getTransactionPayments().isEmpty()), "nothing paid");
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
    }

    /**
     * Switches the till to sales orders, steps a mug order through its statuses to completion,
     * then voids a second order and checks that its last status is cancelled.
     */
    @Test
    @Order(5)
    void aSalesOrderIsAllocatedPickedPackedDespatchedAndAnotherVoided() throws Exception {
        click(find("#moreFunctionsButton"));
        click(find("#salesOrderButton"));
        assertTrue(waitFor(() -> uiService().getTillMode() == TransactionType.SALES_ORDER));
        scan("MUG1");
        // Each fire is queued with runLater, so the FX thread runs allocated, picked and packed in
        // that order.
        for (String status : new String[] {"#allocatedButton", "#pickedButton", "#packedButton"}) {
            Platform.runLater(((ButtonBase) find(status))::fire);
        }
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionStatus() == TransactionStatusType.PACKED), "packed");
        Node allocated = find("#allocatedButton");
        // Once packed, the allocated button is disabled.
        assertTrue(onFx(allocated::isDisabled), "an earlier stage is locked");
        Platform.runLater(((ButtonBase) find("#despatchedButton"))::fire);
        // Despatch opens the transaction attribute editor. Hiding it lets the order go on to
        // COMPLETED.
        DecoratedModalDialog attributes = bean(co.lorvelin.pos.ui.control.TransactionAttributeEditor.class);
        assertTrue(waitFor(attributes::isShowing), "despatch notes");
        onFx(() -> {
            attributes.hide();
            return null;
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionStatus() == TransactionStatusType.COMPLETED), "despatched");

        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES_ORDER);
            return null;
        });
        scan("TEA1");
        Platform.runLater(((ButtonBase) find("#voidButton"))::fire);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().isEmpty()), "a new order follows the void");
        // Firebird's first 1 over TRANSACTION_STATUS_ID descending reads the newest status row,
        // which the void wrote.
        assertEquals(String.valueOf(TransactionStatusType.CANCELLED.id), one("select first 1 TRANSACTION_STATUS_TYPE_ID from TRANSACTION_STATUS"
                + " order by TRANSACTION_STATUS_ID desc"));
    }

    /**
     * Depth-first search for the tree item whose TreeNodeModel has the mug's article id. It
     * expands every item it visits, so the path to the match is open when it is selected. Returns
     * null if there is no match, and must run on the FX thread.
     */
    private static javafx.scene.control.TreeItem<?> findItem(javafx.scene.control.TreeItem<?> item) {
        if (item.getValue() instanceof co.lorvelin.pos.model.tree.TreeNodeModel
                && Long.valueOf(mug).equals(((co.lorvelin.pos.model.tree.TreeNodeModel) item.getValue()).getArticleId())) {
            return item;
        }
        item.setExpanded(true);
        for (javafx.scene.control.TreeItem<?> child : item.getChildren()) {
            javafx.scene.control.TreeItem<?> found = findItem(child);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static UiTransactionService uiService() {
        return bean(UiTransactionService.class);
    }

    /** Right-clicks the node: its context menu opens set to the node's item; the menu is hidden again. */
    private static void contextMenu(Node node) throws Exception {
        // The request and the hide run in one FX task, so the menu's items are fired later by
        // runLater without the popup ever being shown. Screen coordinates 100,100 stand in for the
        // click point.
        onFx(() -> {
            Event.fireEvent(node, new javafx.scene.input.ContextMenuEvent(javafx.scene.input.ContextMenuEvent.CONTEXT_MENU_REQUESTED,
                    0, 0, 100, 100, false, null));
            bean(HospitalityProductLayerButtonPaneBuilder.class).getContextMenu().hide();
            return null;
        });
    }
}
