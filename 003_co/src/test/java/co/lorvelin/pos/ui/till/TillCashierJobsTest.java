package co.lorvelin.pos.ui.till;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.DomainDataService.TransactionStatusType;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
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
 * from More functions and cash in through the drawer dialog, each with the mistake its screen checks.
 * Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class TillCashierJobsTest {

    private static TestCompany company;
    private static Stage stage;
    private static Staff mia;

    @BeforeAll
    static void startTill() throws Exception {
        PropertySettings.isJUnitTestMode = true;
        company = new TestCompany("tilljobs");
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this JVM started JavaFX
        }
        Platform.setImplicitExit(false);
        TillPrimaryStage app = new TillPrimaryStage();
        app.init();
        // JUnit mode skips the staff login: the till starts here as a cashier sees it
        PropertySettings.isJUnitTestMode = false;
        mia = new Staff();
        mia.setDisplayName("Mia");
        mia.setUserName("mia");
        mia.setPin("1234");
        AbstractApplication.context.modelContext.getBean(StaffService.class).save(mia);
        try (Connection connection = company.connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("insert into USER_ROLE_CLSFN (USER_ROLE_CLSFN_ID, USER_ID, USER_ROLE_CLASS_ID, SITE_ID)"
                    + " select next value for USER_ROLE_CLSFN_ID, " + mia.getStaffId() + ", USER_ROLE_CLASS_ID, SITE_ID from USER_ROLE_CLSFN where USER_ID = 1");
        }
        article("TEA1", "2.35");
        long mug = article("MUG1", "7.99");
        stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        // the stock tree the scanner searches was cached at start, maybe before the articles came
        StockTreeService tree = AbstractApplication.context.modelContext.getBean(StockTreeService.class);
        for (int i = 0; i < 20 && tree.findFirstTreeNode(StockTreeService.TreeRoot.ActiveStockTree, mug) == null; i++) {
            Thread.sleep(500);
            tree.rebuildCachedTreeModel();
        }
    }

    @AfterAll
    static void close() throws Exception {
        try {
            if (stage != null) {
                onFx(() -> {
                    for (Window window : new ArrayList<>(Window.getWindows())) {
                        if (window instanceof Stage) {
                            ((Stage) window).close();
                        }
                    }
                    return null;
                });
            }
            if (AbstractApplication.context != null) {
                AbstractApplication.context.appContext.close();
                AbstractApplication.context.modelContext.close();
            }
        } finally {
            AbstractApplication.context = null;
            company.close();
        }
    }

    private static long article(String code, String price) {
        Article article = new Article();
        article.setArticleTypeId(ArticleType.Article.getId());
        article.setArticleCode(code);
        article.setDescription(code);
        article.setPrice(new BigDecimal(price));
        AbstractApplication.context.modelContext.getBean(ArticlePathService.class).add(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), article);
        AbstractApplication.context.modelContext.getBean(ArticleMapper.class).updateByPrimaryKey(article);
        return article.getArticleId();
    }

    private static <T> T bean(Class<T> type) {
        return AbstractApplication.context.appContext.getBean(type);
    }

    private static <T> T onFx(Callable<T> work) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        return result.get(120, TimeUnit.SECONDS);
    }

    /** The node with this id in the newest showing window that has it, waiting up to 10 s for it to appear. */
    private static Node find(String id) throws Exception {
        for (int i = 0; i < 100; i++) {
            Node node = onFx(() -> {
                List<Window> windows = new ArrayList<>(Window.getWindows());
                Collections.reverse(windows);
                for (Window window : windows) {
                    Node found = window.isShowing() && window.getScene() != null ? window.getScene().lookup(id) : null;
                    if (found != null && found.isVisible()) {
                        return found;
                    }
                }
                return null;
            });
            if (node != null) {
                return node;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /** Clicks without waiting: a dialog the click opens waits in showAndWait. */
    private static void click(Node node) {
        Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, true, false, true, null)));
    }

    private static void fire(Button button) {
        Platform.runLater(button::fire);
    }

    /** Waits up to 10 s for the condition, checked on the FX thread. */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            if (onFx(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Waits for the next alert, answers it with OK and returns its message. */
    private static String answerDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            String text = onFx(() -> {
                for (Window window : new ArrayList<>(Window.getWindows())) {
                    if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();
                        ((Button) pane.lookupButton(ButtonType.OK)).fire();
                        return pane.getContentText();
                    }
                }
                return null;
            });
            if (text != null) {
                return text;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static String one(String sql) throws Exception {
        try (Connection connection = company.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    private static TransactionService sale() {
        return bean(TransactionService.class);
    }

    /** Types text into the till's barcode box and presses Enter, as a scanner does. */
    private static void scan(String text) throws Exception {
        int lines = onFx(() -> sale().getTransactionModel().getTransactionLineModel().size());
        BigDecimal due = onFx(() -> sale().getTransactionModel().getAmountDue());
        Platform.runLater(() -> {
            AbstractBarcodeInputBox box = (AbstractBarcodeInputBox) stage.getScene().lookup("#tillBarcodeInputBoxPane").lookup(".text-field");
            box.setText(text);
            Event.fireEvent(box, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() != lines
                || sale().getTransactionModel().getAmountDue().compareTo(due) != 0), text + " rung up");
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

        // void the refund from More functions: the popup belongs to the till, so its staff is the till's
        String refundId = one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR where TOTAL = -12.69");
        onFx(() -> {
            sale().loadTransaction(Long.parseLong(refundId));
            return null;
        });
        click(find("#moreFunctionsButton"));
        Node voidButton = find("#voidButton");
        assertTrue(waitFor(() -> !voidButton.isDisabled()), "void offered for a saved sale");
        click(voidButton);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionHdrId() == null), "a new sale follows the void");
        assertEquals(TransactionStatusType.CANCELLED, onFx(() -> {
            sale().loadTransaction(Long.parseLong(refundId));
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
}
