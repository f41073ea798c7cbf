/*
 * Cashier tests that run against one till kept open across all tests in a fixed order, so each
 * test starts from the sign-in, sale, screen and database state the previous one left. Actions go
 * through FxJobSupport helpers or through real Robot input, and the results are checked in the
 * current sale model, the shown controls and SQL on the company's tables. Shared helpers carry out
 * the multi-step jobs: payCash pays and closes the change dialog, voidSale voids a saved sale, and
 * hotKey rings up an open-price hot key. doubleClick, assertListed and onlyRow read the till
 * reading's tables, and field reaches private fields of the reading controller by reflection.
 */
package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.article;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.box;
import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.find;
import static co.lorvelin.pos.ui.FxJobSupport.fire;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.mia;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.one;
import static co.lorvelin.pos.ui.FxJobSupport.press;
import static co.lorvelin.pos.ui.FxJobSupport.sale;
import static co.lorvelin.pos.ui.FxJobSupport.scan;
import static co.lorvelin.pos.ui.FxJobSupport.type;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.till.reading.SalesByCategoryBean;
import co.lorvelin.pos.model.till.reading.SalesByStaffBean;
import co.lorvelin.pos.persistence.DomainData.TillDeclarationType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.TillButtonController;
import co.lorvelin.pos.ui.till.reading.TillReadingController;
import co.lorvelin.pos.ui.till.reading.TillReadingSessionDeclarationPane;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable.ColumnId;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Pane;
import javafx.scene.robot.Robot;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * A cashier's till jobs from TillPrimaryStage's start on a company the program creates, with an own
 * staff, PIN and articles: sign-in by PIN, ringing up by typed code, cash with change, return, void
 * from More functions and cash in through the drawer dialog, each with the mistake its screen checks, and the
 * till reading after a void with its Details drill-down.
 * Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class TillCashierJobsTest {

    /**
     * Only headers of the SALES type count, so cash-in headers are never picked as the last sale.
     */
    private static final String LAST_SALE = "select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TRANSACTION_TYPE_ID = " + TransactionType.SALES.getId();

    @BeforeAll
    static void startTill() throws Exception {
        FxJobSupport.newCompany("tilljobs", null);
        // Drinks and Snacks are created under the stock root and used as parents of COLA and CHIP,
        // which gives the till reading separate categories for them.
        FxJobSupport.startTill("1234", false, () -> {
            article("TEA1", "2.35");
            article("MUG1", "7.99");
            long root = StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId();
            article(article(root, "Drinks", null), "COLA", "1.50");
            article(article(root, "Snacks", null), "CHIP", "0.99");
        });
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown();
    }

    /** Pays cash with the amount given (null: the amount due) and closes the change dialog, returning its text. */
    private static String payCash(String amount) throws Exception {
        // markPayment is handed a field built here, never added to a scene, that only carries the
        // amount; an empty text stands for the amount due. The call is queued on the FX thread,
        // and the change dialog it opens is then looked up.
        TextField entered = new TextField(amount == null ? "" : amount);
        Platform.runLater(() -> bean(UiTransactionService.class).markPayment(PaymentType.CASH, null, sale(), entered));
        Labeled change = (Labeled) find("#changeGivenText");
        assertNotNull(change, "change dialog");
        // The text is read before the dialog is closed, because closing discards it.
        String text = onFx(change::getText);
        onFx(() -> {
            ((Button) change.getScene().lookup("#closeChangeGivenBtn")).fire();
            return null;
        });
        return text;
    }

    @Test
    @Order(1)
    void staffSignsInWithTheirPinOnlyAndSignsOut() throws Exception {
        PosPropertyService session = bean(PosPropertyService.class);
        TextField pin = (TextField) find("#passwordBox");
        assertNotNull(pin, "the PIN box shows once a till staff has a PIN");
        Button miaButton = (Button) find("#staff" + mia.getStaffId());
        // Button.fire runs its handlers synchronously on the FX thread, so the wrong-PIN outcome
        // can be asserted straight after, within the same step.
        onFx(() -> {
            pin.setText("9999");
            miaButton.fire();
            assertNull(session.signedInTillStaffProperty().get(), "wrong PIN");
            assertTrue(pin.getScene().getWindow().isShowing(), "the login stays");
            pin.setText("1234");
            return null;
        });
        fire(miaButton);
        assertTrue(waitFor(() -> session.signedInTillStaffProperty().get() != null));
        assertEquals(mia.getStaffId(), onFx(() -> session.signedInTillStaffProperty().get().getStaffId()));

        click(find("#signoutButton"));
        assertTrue(waitFor(() -> session.signedInTillStaffProperty().get() == null && pin.getScene().getWindow().isShowing()), "the login reopens");
        // Signs back in so the later tests run as mia.
        onFx(() -> {
            pin.setText("1234");
            return null;
        });
        fire(miaButton);
        assertTrue(waitFor(() -> session.signedInTillStaffProperty().get() != null));
    }

    @Test
    @Order(2)
    void aSaleRungUpByCodeIsPaidInCashWithChangeThenReturnedAndVoided() throws Exception {
        scan("TEA1");
        scan("MUG1");
        scan("TEA1");
        // Scanning the same code again adds to the existing line, so three scans give two lines.
        // The amount due is 2 × 2.35 + 7.99 = 12.69.
        assertEquals(2, onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()), "the second tea joins its line");
        assertEquals(0, new BigDecimal("12.69").compareTo(onFx(() -> sale().getTransactionModel().getAmountDue())));

        // Paying 20 for 12.69 leaves 7.31 in change.
        assertTrue(payCash("20").contains("7.31"), "change from 20");
        String saleId = one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = 12.69");
        assertNotNull(saleId);

        onFx(() -> {
            sale().loadTransaction(Long.parseLong(saleId));
            return null;
        });
        // Return on the loaded sale negates the whole sale: −12.69, which payCash(null) refunds in
        // full.
        fire((Button) find("#returnButton"));
        assertTrue(waitFor(() -> new BigDecimal("-12.69").compareTo(sale().getTransactionModel().getAmountDue()) == 0), "whole sale returned");
        payCash(null);
        assertEquals("1", one("select count(*) from TRANSACTION_HDR where TOTAL = -12.69"));

        // The refund is voided, so only the original 12.69 sale remains for the till reading
        // later.
        voidSale(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = -12.69"));
    }

    /** Voids the saved sale from More functions: the popup belongs to the till, so its staff is the till's. */
    private static void voidSale(String id) throws Exception {
        onFx(() -> {
            sale().loadTransaction(Long.parseLong(id));
            return null;
        });
        // After the void, the cancelled sale is loaded again to read its status, so it stays the
        // till's current sale on return.
        click(find("#moreFunctionsButton"));
        Node voidButton = find("#voidButton");
        assertTrue(waitFor(() -> !voidButton.isDisabled()), "void offered for a saved sale");
        click(voidButton);
        // A null header id means a fresh, unsaved sale has replaced the voided one.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionHdrId() == null), "a new sale follows the void");
        assertEquals(TransactionStatusType.CANCELLED, onFx(() -> {
            sale().loadTransaction(Long.parseLong(id));
            return sale().getTransactionModel().getTransactionStatus();
        }));
    }

    @Test
    @Order(3)
    void cashIsDepositedThroughTheDrawerOnlyWithAnAmount() throws Exception {
        click(find("#moreFunctionsButton"));
        click(find("#openCashDrawerButton"));
        click(find("#depositeButton"));
        // The first gradient button in the deposit dialog is a deposit reason; firing it submits
        // the amount field.
        Button dropOff = (Button) find(".gradient-button");
        assertNotNull(dropOff, "deposit reasons");
        fire(dropOff);
        // With the amount empty, submitting shows the invalid-number message, and answerDialog
        // returns that text.
        assertEquals(bean(I18NService.class).getMessageForPos("OpenDrawer.InvalidNumber"), answerDialog());
        onFx(() -> {
            ((TextField) dropOff.getScene().lookup("#amountTextField")).setText("50");
            return null;
        });
        fire(dropOff);
        // The deposit is saved as a transaction of total 50, which becomes the current sale.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionHdrId() != null
                && new BigDecimal("50").compareTo(sale().getTransactionModel().getTotal()) == 0), "cash in recorded");
    }

    @Test
    @Order(4)
    void aParkedSaleIsRecalledAndGivenTenPercentOffTheOrder() throws Exception {
        scan("MUG1");
        Button pend = (Button) find("#pendButton");
        // Pending with lines parks the sale and empties the screen; Pending again on the empty
        // sale recalls it.
        fire(pend);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().isEmpty()), "parked");
        fire(pend);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "recalled");

        fire((Button) find("#discountButton"));
        fire((Button) find("#discountTransactionButton"));
        TextField value = (TextField) find("#discountAmountTextField");
        onFx(() -> {
            value.setText("10");
            return null;
        });
        fire((Button) find("#percentageButton"));
        TextField reason = (TextField) find("#discountReasonTextField");
        onFx(() -> {
            reason.setText("Staff treat");
            return null;
        });
        fire((Button) find("#otherReasonBtn"));
        // 10% of 7.99 is 0.799, rounded to 0.80, so the amount due is 7.19.
        assertTrue(waitFor(() -> new BigDecimal("7.19").compareTo(sale().getTransactionModel().getAmountDue()) == 0),
                "7.99 less 10% (0.80)");
    }

    @Test
    @Order(5)
    void aCodeTypedAfterPendingIsRungUpAndItsEnterLeavesPendingAlone() throws Exception {
        scan("TEA1");
        Button pend = (Button) find("#pendButton");
        // a real click on Pending, then the code and Enter typed to whatever has the focus, as a keyboard scanner does
        Robot robot = onFx(Robot::new);
        onFx(() -> {
            Bounds b = pend.localToScreen(pend.getBoundsInLocal());
            robot.mouseMove(b.getCenterX(), b.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().isEmpty()), "parked");
        onFx(() -> {
            // The typed keys and Enter go to whatever node now has focus, which may be the Pending
            // button itself. The check is that Enter rings up the code and does not fire Pending
            // again.
            Node owner = pend.getScene().getFocusOwner();
            for (char c : "MUG1".toCharArray()) {
                Event.fireEvent(owner, new KeyEvent(KeyEvent.KEY_TYPED, String.valueOf(c), "", KeyCode.UNDEFINED, false, false, false, false));
            }
            Event.fireEvent(owner, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            Event.fireEvent(owner, new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "MUG1 rung up in a new sale");
        assertTrue(onFx(() -> sale().isTransactionInPending()), "Enter did not press Pending: the sale stays parked");
    }

    @Test
    @Order(6)
    void aLineQuantityIsEditedByDoubleClickingItsCell() throws Exception {
        scan("TEA1");
        // The newly scanned line is the last row.
        int row = onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()) - 1;
        // a real double-click on the quantity cell of the new line, then 3 and Enter typed as a user does
        Robot robot = onFx(Robot::new);
        TransactionLineTable table = bean(TransactionLineTable.class);
        onFx(() -> {
            // The cell is chosen by both row index and the Quantity column, because the lookup
            // returns the cells of every column.
            TableCell<?, ?> cell = (TableCell<?, ?>) table.mainTable.lookupAll(".table-cell").stream().filter(n -> ((TableCell<?, ?>) n).getIndex() == row
                    && ((TableCell<?, ?>) n).getTableColumn() == table.getColumnMap().get(ColumnId.Quantity)).findFirst().get();
            Bounds b = cell.localToScreen(cell.getBoundsInLocal());
            robot.mouseMove(b.getCenterX(), b.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        onFx(() -> {
            // A second click in a separate FX step completes the double click that starts editing.
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        // Leaves time after the double click before the keys are typed.
        Thread.sleep(500);
        onFx(() -> {
            robot.keyType(KeyCode.DIGIT3);
            robot.keyType(KeyCode.ENTER);
            return null;
        });
        assertTrue(waitFor(() -> new BigDecimal("3").compareTo(sale().getTransactionModel().getTransactionLineModel().get(row).getQuantity()) == 0),
                "quantity 3 in the sale");
        assertTrue(waitFor(() -> FxJobSupport.box().isFocused()), "focus back in the barcode box");
    }

    @Test
    @Order(7)
    void openPriceHotKeysOfTwoAmountsStayTwoLines() throws Exception {
        // The first hot key is taken from the service and rung up twice at different amounts, on a
        // fresh sale.
        Article hotKey = bean(ArticleService.class).getHotKeys().get(0);
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        hotKey(hotKey, "3.00");
        hotKey(hotKey, "8.00");
        // 3.00 + 8.00 = 11.00, with each amount kept on its own line of the same article.
        assertTrue(waitFor(() -> new BigDecimal("11.00").compareTo(sale().getTransactionModel().getAmountDue()) == 0), "3.00 + 8.00");
        assertEquals(2, onFx(() -> sale().getTransactionModel().getTransactionLineModel().stream().filter(l -> hotKey.getArticleId().equals(l.getArticleId())).count()));
    }

    /** Types the amount and rings up the hot key picked in the dialog the HOT key opens. */
    private static void hotKey(Article hotKey, String amount) throws Exception {
        type(amount);
        fire((Button) find("#buttonHot"));
        // Every showing window is searched for a gradient button whose text is the hot key's
        // description. It is fired inside the wait, which returns true only once a button has been
        // found and fired.
        assertTrue(waitFor(() -> Window.getWindows().stream().filter(Window::isShowing).flatMap(w -> w.getScene().getRoot().lookupAll(".gradient-button").stream())
                .filter(n -> n instanceof Button && hotKey.getDescription().equals(((Button) n).getText())).findFirst().map(n -> {
                    ((Button) n).fire();
                    return true;
                }).orElse(false)), "hot key offered");
        // The barcode box is cleared once the line has been rung up.
        assertTrue(waitFor(() -> !FxJobSupport.box().hasInput()), "rung up");
    }

    @Test
    @Order(8)
    void theTillReadingLeavesVoidedSalesOut() throws Exception {
        // MUG1 is added to the hot-key sale left by the previous test; that sale is paid, then
        // voided.
        scan("MUG1");
        payCash(null);
        voidSale(one(LAST_SALE));

        click(find("#moreFunctionsButton"));
        click(find("#tillReadingButton"));
        // only the 12.69 sale of two teas and a mug stands: its voided refund and the voided sale are left out
        Label orders = (Label) find("#totalNumOfOrder");
        // The order count label shows the count followed by the localized Reading.People text.
        assertTrue(waitFor(() -> ("1" + message("Reading.People")).equals(orders.getText())), () -> "transactions: " + orders.getText());
        SalesByCategoryBean category = onlyRow(orders, SalesByCategoryBean.class);
        SalesByStaffBean staff = onlyRow(orders, SalesByStaffBean.class);
        // The teas sale has 3 items (two TEA1 and one MUG1) for 12.69, with no returns counted.
        assertEquals("3 12.69 0", figures(category.getSalesQuantity(), category.getSalesAmount(), category.getReturnQuantity()), "by category");
        assertEquals("Mia 3 12.69 0", staff.getStaffName() + " " + figures(staff.getSalesQuantity(), staff.getSalesAmount(),
                staff.getReturnQuantity()), "by staff");
    }

    @Test
    @Order(9)
    void theTillReadingDetailsListTheTransactionsOfACategoryOrPaymentRow() throws Exception {
        click(find("#backButton"));
        scan("COLA");
        scan("CHIP");
        payCash(null);
        // The COLA and CHIP sale totals 1.50 + 0.99 = 2.49.
        String both = one(LAST_SALE);
        hotKey(bean(ArticleService.class).getHotKeys().get(0), "4.00");
        payCash(null);
        String hot = one(LAST_SALE);
        scan("COLA");
        payCash(null);
        voidSale(one(LAST_SALE));
        // The first 12.69 sale from the cash test, taken as the lowest matching id.
        String teas = one("select min(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = 12.69");

        click(find("#moreFunctionsButton"));
        click(find("#tillReadingButton"));
        // The reading's tables are private fields, so they are read by reflection.
        TillReadingController reading = bean(AbstractTillPrimaryStage.class).reportCenterController.tillReadingController;
        AbstractListingTable<SalesByCategoryBean> categories = field(reading, "salesByCategoryTable");
        AbstractListingTable<SalesByCategoryBean> details = field(reading, "articleDetailsTable");
        assertTrue(waitFor(() -> categories.mainTable.getItems().size() == 4), "the hot key's uncategorised, Drinks, Snacks and the stock root's");
        // the voided cola sale is left out
        doubleClick(categories, "Drinks");
        assertListed(details, both);
        SalesByCategoryBean cola = details.mainTable.getItems().get(0);
        // The Drinks details row is for the unvoided cola: quantity 1 and amount 1.5 after figures
        // strips the trailing zeros.
        assertEquals("COLA 1 1.5", cola.getArticleDescription() + " " + figures(cola.getSalesQuantity(), cola.getSalesAmount()));
        doubleClick(categories, message("TillReading.UnCategorizedName"));
        assertListed(details, hot);
        // the total (summary) row: the controller's handler for it
        Method total = TillReadingController.class.getDeclaredMethod("displayArticleDetails", String.class);
        total.setAccessible(true);
        // The private handler of the total row is called directly with that row's category text.
        // It lists one entry per line: teas twice (TEA1 and MUG1 lines), both twice and hot once.
        onFx(() -> total.invoke(reading, message("key.Reading.TotalRowCategory")));
        assertListed(details, teas, teas, both, both, hot);
        doubleClick(field(reading, "paymentTable"), "Cash");
        // The Cash payment row lists each sale once. The amounts add up to 12.69 + 2.49 + 4.00 =
        // 19.18.
        assertListed(details, teas, both, hot);
        assertEquals("19.18", figures(details.mainTable.getItems().stream().map(SalesByCategoryBean::getSalesAmount).reduce(BigDecimal.ZERO, BigDecimal::add)));

        click(find("#backButton"));
        scan("TEA1");
        // After leaving the reading, a new scan must still show up in the line table's cells.
        assertTrue(waitFor(() -> bean(TransactionLineTable.class).mainTable.lookupAll(".table-cell").stream()
                .anyMatch(c -> "TEA1".equals(((TableCell<?, ?>) c).getText()))), "the till shows the new line");
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField looks only in the runtime class itself, not its superclasses, so the
        // field must be declared there. The cast to T is unchecked.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Double-clicks the row of the reading's Summary tab whose first cell's text starts with the text. */
    private static void doubleClick(AbstractListingTable<?> table, String text) throws Exception {
        onFx(() -> {
            ((TabPane) table.getScene().lookup("#tillReadingTabPane")).getSelectionModel().select(0);
            return null;
        });
        TableCell<?, ?>[] cell = new TableCell<?, ?>[1];
        // String.valueOf turns a null cell text into "null" so startsWith never throws. The match
        // is kept in a one-element array because a lambda cannot assign a local variable.
        assertTrue(waitFor(() -> (cell[0] = (TableCell<?, ?>) table.mainTable.lookupAll(".table-cell").stream()
                .filter(c -> String.valueOf(((TableCell<?, ?>) c).getText()).startsWith(text)).findFirst().orElse(null)) != null), text);
        press(cell[0].getTableRow(), 2);
    }

    /** Waits for the reading's Details tab to list these transactions by their numbers, row by row. */
    private static void assertListed(AbstractListingTable<?> details, String... ids) throws Exception {
        TransactionSerialEncoderService encoder = bean(TransactionSerialEncoderService.class);
        // Each id becomes "R" plus its encoded serial; the ids are joined by spaces in order, and
        // repeats are allowed.
        String expected = Stream.of(ids).map(id -> "R" + encoder.encode(Long.parseLong(id), true)).collect(Collectors.joining(" "));
        String[] shown = new String[1];
        // Only non-null first-column cells are taken, ordered by row index. The wait's result is
        // ignored, so the assertEquals that follows reports the last text shown.
        waitFor(() -> expected.equals(shown[0] = details.mainTable.lookupAll(".table-cell").stream().map(c -> (TableCell<?, ?>) c)
                .filter(c -> c.getTableColumn() == details.mainTable.getColumns().get(0) && c.getText() != null)
                .sorted(Comparator.comparingInt(TableCell::getIndex)).map(TableCell::getText).collect(Collectors.joining(" "))));
        assertEquals(expected, shown[0]);
    }

    /** The one row of the till reading's table of this bean type, once loaded. */
    @SuppressWarnings("unchecked")
    private static <T> T onlyRow(Node inReading, Class<T> type) throws Exception {
        List<?>[] rows = new List<?>[1];
        // Searches every table in the reading's scene and takes the first non-empty one whose
        // first item is of the given type.
        assertTrue(waitFor(() -> (rows[0] = inReading.getScene().getRoot().lookupAll(".table-view").stream().map(t -> ((TableView<?>) t).getItems())
                .filter(items -> !items.isEmpty() && type.isInstance(items.get(0))).findFirst().orElse(null)) != null), type.getSimpleName());
        assertEquals(1, rows[0].size(), type.getSimpleName());
        return (T) rows[0].get(0);
    }

    private static String figures(BigDecimal... values) {
        // Strips trailing zeros and prints without an exponent: 12.690 becomes "12.69", 3.000
        // becomes "3" and 0.00 becomes "0".
        return Stream.of(values).map(v -> v.stripTrailingZeros().toPlainString()).collect(Collectors.joining(" "));
    }

    @Test
    @Order(10)
    void zeroZeroOnTheNumberPadTypesTwoZeros() throws Exception {
        // Clears the box first, so the result is only the keys fired: "1" + "00" + "0" = "1000".
        type("");
        for (String key : new String[] {"#button1", "#button00", "#button0"}) {
            Button button = (Button) find(key);
            onFx(() -> {
                button.fire();
                return null;
            });
        }
        assertEquals("1000", onFx(() -> box().getText()));
        // Clears the box again so the next test starts empty.
        type("");
    }

    @Test
    @Order(11)
    void repeatInTheHorizontalLayoutRaisesTheLinePriceAndIsSaved() throws Exception {
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        scan("TEA1");
        // the Horizontal layout's button pane loaded as TillPrimaryStageController.init loads it; the barcode box it takes goes back
        Button repeat = onFx(() -> {
            // Loading the pane's FXML takes the barcode box into the new pane, because a node has
            // only one parent. It is put back in its old parent at its old index.
            Pane home = (Pane) box().getParent();
            int at = home.getChildren().indexOf(box());
            FXMLLoader loader = new FXMLLoader(TillPrimaryStageController.class.getResource("buttonpane/TillButtonPane.fxml"));
            loader.setController(new TillButtonController());
            loader.setResources(bean(I18NService.class).getI18NResourceBundlePos());
            Parent pane = loader.load();
            home.getChildren().add(at, box());
            // Repeat acts on the selected line, so row 0, the TEA1 line, is selected.
            bean(TransactionLineTable.class).mainTable.getSelectionModel().select(0);
            return (Button) pane.lookup("#repeatButton");
        });
        for (int i = 0; i < 3; i++) {
            fire(repeat);
        }
        // Three repeats raise TEA1 from 1 to 4: 4 × 2.35 = 9.40.
        assertTrue(waitFor(() -> new BigDecimal("9.40").compareTo(sale().getTransactionModel().getAmountDue()) == 0), "4 x 2.35");
        assertEquals(0, new BigDecimal("4").compareTo(onFx(() -> sale().getTransactionModel().getTotalQuantity())));
        payCash(null);
        // The saved line holds quantity 4 and SALE_PRICE 9.4000, the line's total.
        assertEquals("4 9.4000", one("select cast(QUANTITY as integer) || ' ' || SALE_PRICE from TRANSACTION_LINE where TRANSACTION_HDR_ID = "
                + "(select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR)"));
    }

    @Test
    @Order(12)
    void linesFoldedByAPriceChangeCountTheirQuantityOnce() throws Exception {
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        for (String quantity : new String[] {"6", "4"}) {
            scan("TEA1");
            // the quantity and unit price cells' edits, as the line table commits them
            onFx(() -> {
                int row = sale().getTransactionModel().getTransactionLineModel().size() - 1;
                // The edits are applied in the order the table commits them: quantity first, then
                // unit price 2.00.
                sale().setQuantity(row, new BigDecimal(quantity));
                sale().getTransactionModel().getTransactionLineModel().get(row).setUnitPrice(new BigDecimal("2.00"));
                return null;
            });
        }
        // Once the second line also reaches 2.00, it folds into the first: 6 + 4 = 10 units at
        // 2.00, for 20.00.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "folded into one line");
        assertEquals(0, new BigDecimal("20.00").compareTo(onFx(() -> sale().getTransactionModel().getAmountDue())));
        assertEquals(0, new BigDecimal("10").compareTo(onFx(() -> sale().getTransactionModel().getTotalQuantity())));
    }

    @Test
    @Order(13)
    void aDeclarationPaneSetToEndOfSessionDeclaresTheEndFloat() throws Exception {
        assertEquals(TillDeclarationType.SessionEndFloat, onFx(() -> {
            TillReadingSessionDeclarationPane pane = bean(TillReadingSessionDeclarationPane.class);
            // setWorkMode on the declaration pane sets its float pane's declaration type, which is
            // read back here on the FX thread.
            pane.setWorkMode(TillDeclarationType.SessionEndFloat);
            return pane.floatDeclarePane.declarationTypeProperty().get();
        }));
    }
}
