package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.article;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.find;
import static co.lorvelin.pos.ui.FxJobSupport.fire;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.mia;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.one;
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
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable.ColumnId;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;

import java.math.BigDecimal;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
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
 * till reading after a void.
 * Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class TillCashierJobsTest {

    @BeforeAll
    static void startTill() throws Exception {
        FxJobSupport.newCompany("tilljobs", null);
        FxJobSupport.startTill("1234", false, () -> {
            article("TEA1", "2.35");
            article("MUG1", "7.99");
        });
    }

    @AfterAll
    static void close() throws Exception {
        FxJobSupport.closeDown();
    }

    /** Pays cash with the amount given (null: the amount due) and closes the change dialog, returning its text. */
    private static String payCash(String amount) throws Exception {
        TextField entered = new TextField(amount == null ? "" : amount);
        Platform.runLater(() -> bean(UiTransactionService.class).markPayment(PaymentType.CASH, null, sale(), entered));
        Labeled change = (Labeled) find("#changeGivenText");
        assertNotNull(change, "change dialog");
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
        assertEquals(2, onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()), "the second tea joins its line");
        assertEquals(0, new BigDecimal("12.69").compareTo(onFx(() -> sale().getTransactionModel().getAmountDue())));

        assertTrue(payCash("20").contains("7.31"), "change from 20");
        String saleId = one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = 12.69");
        assertNotNull(saleId);

        onFx(() -> {
            sale().loadTransaction(Long.parseLong(saleId));
            return null;
        });
        fire((Button) find("#returnButton"));
        assertTrue(waitFor(() -> new BigDecimal("-12.69").compareTo(sale().getTransactionModel().getAmountDue()) == 0), "whole sale returned");
        payCash(null);
        assertEquals("1", one("select count(*) from TRANSACTION_HDR where TOTAL = -12.69"));

        voidSale(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = -12.69"));
    }

    /** Voids the saved sale from More functions: the popup belongs to the till, so its staff is the till's. */
    private static void voidSale(String id) throws Exception {
        onFx(() -> {
            sale().loadTransaction(Long.parseLong(id));
            return null;
        });
        click(find("#moreFunctionsButton"));
        Node voidButton = find("#voidButton");
        assertTrue(waitFor(() -> !voidButton.isDisabled()), "void offered for a saved sale");
        click(voidButton);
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
        Button dropOff = (Button) find(".gradient-button");
        assertNotNull(dropOff, "deposit reasons");
        fire(dropOff);
        assertEquals(bean(I18NService.class).getMessageForPos("OpenDrawer.InvalidNumber"), answerDialog());
        onFx(() -> {
            ((TextField) dropOff.getScene().lookup("#amountTextField")).setText("50");
            return null;
        });
        fire(dropOff);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionHdrId() != null
                && new BigDecimal("50").compareTo(sale().getTransactionModel().getTotal()) == 0), "cash in recorded");
    }

    @Test
    @Order(4)
    void aParkedSaleIsRecalledAndGivenTenPercentOffTheOrder() throws Exception {
        scan("MUG1");
        Button pend = (Button) find("#pendButton");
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
        int row = onFx(() -> sale().getTransactionModel().getTransactionLineModel().size()) - 1;
        // a real double-click on the quantity cell of the new line, then 3 and Enter typed as a user does
        Robot robot = onFx(Robot::new);
        TransactionLineTable table = bean(TransactionLineTable.class);
        onFx(() -> {
            TableCell<?, ?> cell = (TableCell<?, ?>) table.mainTable.lookupAll(".table-cell").stream().filter(n -> ((TableCell<?, ?>) n).getIndex() == row
                    && ((TableCell<?, ?>) n).getTableColumn() == table.getColumnMap().get(ColumnId.Quantity)).findFirst().get();
            Bounds b = cell.localToScreen(cell.getBoundsInLocal());
            robot.mouseMove(b.getCenterX(), b.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        onFx(() -> {
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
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
        Article hotKey = bean(ArticleService.class).getHotKeys().get(0);
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        for (String amount : new String[] {"3.00", "8.00"}) {
            type(amount);
            fire((Button) find("#buttonHot"));
            // the hot key picked in the dialog the HOT key opens
            assertTrue(waitFor(() -> Window.getWindows().stream().filter(Window::isShowing).flatMap(w -> w.getScene().getRoot().lookupAll(".gradient-button").stream())
                    .filter(n -> n instanceof Button && hotKey.getDescription().equals(((Button) n).getText())).findFirst().map(n -> {
                        ((Button) n).fire();
                        return true;
                    }).orElse(false)), "hot key offered");
            assertTrue(waitFor(() -> !FxJobSupport.box().hasInput()), "rung up");
        }
        assertTrue(waitFor(() -> new BigDecimal("11.00").compareTo(sale().getTransactionModel().getAmountDue()) == 0), "3.00 + 8.00");
        assertEquals(2, onFx(() -> sale().getTransactionModel().getTransactionLineModel().stream().filter(l -> hotKey.getArticleId().equals(l.getArticleId())).count()));
    }

    @Test
    @Order(8)
    void theTillReadingLeavesVoidedSalesOut() throws Exception {
        scan("MUG1");
        payCash(null);
        voidSale(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TRANSACTION_TYPE_ID = 1001"));

        click(find("#moreFunctionsButton"));
        click(find("#tillReadingButton"));
        // only the 12.69 sale of two teas and a mug stands: its voided refund and the voided sale are left out
        Label orders = (Label) find("#totalNumOfOrder");
        assertTrue(waitFor(() -> ("1" + message("Reading.People")).equals(orders.getText())), () -> "transactions: " + orders.getText());
        SalesByCategoryBean category = onlyRow(orders, SalesByCategoryBean.class);
        SalesByStaffBean staff = onlyRow(orders, SalesByStaffBean.class);
        assertEquals("3 12.69 0", figures(category.getSalesQuantity(), category.getSalesAmount(), category.getReturnQuantity()), "by category");
        assertEquals("Mia 3 12.69 0", staff.getStaffName() + " " + figures(staff.getSalesQuantity(), staff.getSalesAmount(),
                staff.getReturnQuantity()), "by staff");
    }

    /** The one row of the till reading's table of this bean type, once loaded. */
    @SuppressWarnings("unchecked")
    private static <T> T onlyRow(Node inReading, Class<T> type) throws Exception {
        List<?>[] rows = new List<?>[1];
        assertTrue(waitFor(() -> (rows[0] = inReading.getScene().getRoot().lookupAll(".table-view").stream().map(t -> ((TableView<?>) t).getItems())
                .filter(items -> !items.isEmpty() && type.isInstance(items.get(0))).findFirst().orElse(null)) != null), type.getSimpleName());
        assertEquals(1, rows[0].size(), type.getSimpleName());
        return (T) rows[0].get(0);
    }

    private static String figures(BigDecimal... values) {
        return Stream.of(values).map(v -> v.stripTrailingZeros().toPlainString()).collect(Collectors.joining(" "));
    }
}
