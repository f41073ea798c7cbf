package co.lorvelin.pos.ui;

import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.ui.bo.BOPrimaryStage;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.till.TillPrimaryStage;
import co.lorvelin.stubs.ServiceStub;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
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
import java.util.concurrent.TimeoutException;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The start, close-down and screen helpers the UI job tests share: a company the program creates, the till or
 * the back office from its own init and start on it, and the JavaFX steps a user takes. A JVM runs one test
 * class, so the company and the stage are kept here.
 */
public final class FxJobSupport {

    public static TestCompany company;
    public static Stage stage;
    /** The till's staff, added by startTill. */
    public static Staff mia;
    /** The newest article added through article(): the till's start waits for the stock tree to hold it. */
    private static long newestArticle;

    /** A start or close-down step of a test class. */
    @FunctionalInterface
    public interface Step {
        void run() throws Exception;
    }

    private FxJobSupport() {
    }

    /**
     * A company the program creates, in JUnit mode, with the service stand-in unless the test set a host of its
     * own; the config changes (or null) are saved to configuration.xml. JavaFX is started once per JVM.
     */
    public static TestCompany newCompany(String name, Consumer<PosConfig> config) throws Exception {
        if (System.getProperty("pos.service.host") == null) {
            ServiceStub.shared();
        }
        PropertySettings.isJUnitTestMode = true;
        newestArticle = 0;
        company = new TestCompany(name);
        if (config != null) {
            config.accept(company.posConfig);
            XmlUtil.serialize(company.posConfig, new File(PosConfigService.CONFIG_FILE_NAME));
        }
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // another test of this JVM started JavaFX
        }
        Platform.setImplicitExit(false);
        return company;
    }

    /**
     * The till from TillPrimaryStage's init and start on the company. After the init Mia is added with Admin's
     * roles, then setup (or null) runs. With a PIN the till asks for a staff login (and Mia signs in if signIn);
     * with none JUnit mode skips the login. The cached stock tree is rebuilt until it holds the newest article added.
     */
    public static void startTill(String pin, boolean signIn, Step setup) throws Exception {
        TillPrimaryStage app = new TillPrimaryStage();
        app.init();
        if (pin != null) {
            // JUnit mode skips the staff login: the till starts here as a cashier sees it
            PropertySettings.isJUnitTestMode = false;
        }
        mia = new Staff();
        mia.setDisplayName("Mia");
        mia.setUserName("mia");
        mia.setPin(pin);
        AbstractApplication.context.modelContext.getBean(StaffService.class).save(mia);
        try (Connection connection = company.connect(); Statement statement = connection.createStatement()) {
            statement.executeUpdate("insert into USER_ROLE_CLSFN (USER_ROLE_CLSFN_ID, USER_ID, USER_ROLE_CLASS_ID, SITE_ID)"
                    + " select next value for USER_ROLE_CLSFN_ID, " + mia.getStaffId() + ", USER_ROLE_CLASS_ID, SITE_ID from USER_ROLE_CLSFN where USER_ID = 1");
        }
        if (setup != null) {
            setup.run();
        }
        // the stock tree the product lookup and the scanner read is cached by a load that init starts in the
        // background, maybe before the articles came and ending after them: awaited, then rebuilt for the start
        if (newestArticle != 0) {
            StockTreeService tree = AbstractApplication.context.modelContext.getBean(StockTreeService.class);
            tree.initalized();
            tree.rebuildCachedTreeModel();
        }
        start(app);
        if (signIn) {
            TextField box = (TextField) find("#passwordBox");
            Button miaButton = (Button) find("#staff" + mia.getStaffId());
            onFx(() -> {
                box.setText(pin);
                return null;
            });
            fire(miaButton);
            assertTrue(waitFor(() -> bean(PosPropertyService.class).signedInTillStaffProperty().get() != null), "Mia signed in");
        }
    }

    /**
     * The back office from BOPrimaryStage's init and start on the company, with setup (or null) run between
     * them. Returns the first back-office staff (Admin), signed in if signIn.
     */
    public static Staff startBackOffice(boolean signIn, Step setup) throws Exception {
        BOPrimaryStage app = new BOPrimaryStage();
        app.init();
        if (setup != null) {
            setup.run();
        }
        start(app);
        Staff admin = bean(StaffService.class).getListOfStaffForLogInBackOffice().get(0);
        if (signIn) {
            onFx(() -> {
                bean(PosPropertyService.class).setSignedInBoStaff(admin);
                return null;
            });
        }
        return admin;
    }

    private static void start(AbstractApplication app) throws Exception {
        stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
    }

    /** Closes every window and the program's contexts, then runs the class's own steps and drops the company. */
    public static void closeDown(Step... after) throws Exception {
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
                if (AbstractApplication.context.appContext != null) {
                    AbstractApplication.context.appContext.close();
                }
                AbstractApplication.context.modelContext.close();
            }
        } finally {
            AbstractApplication.context = null;
            PropertySettings.isJUnitTestMode = false;
            stage = null;
            try {
                for (Step step : after) {
                    step.run();
                }
            } finally {
                company.close();
            }
        }
    }

    /** An article in the stock root, as the back office adds one. */
    public static long article(String code, String price) {
        return article(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(), code, price);
    }

    /** An article under the parent, or with no price a folder (a category of the articles under it). */
    public static long article(long parent, String code, String price) {
        Article article = new Article();
        article.setArticleTypeId((price == null ? ArticleType.Folder : ArticleType.Article).getId());
        article.setArticleCode(code);
        article.setDescription(code);
        article.setPrice(price == null ? null : new BigDecimal(price));
        AbstractApplication.context.modelContext.getBean(ArticlePathService.class).add(parent, article);
        AbstractApplication.context.modelContext.getBean(ArticleMapper.class).updateByPrimaryKey(article);
        newestArticle = article.getArticleId();
        return newestArticle;
    }

    public static <T> T bean(Class<T> type) {
        return AbstractApplication.context.appContext.getBean(type);
    }

    public static String message(String key) {
        return bean(I18NService.class).getMessageForPos(key);
    }

    public static TransactionService sale() {
        return bean(TransactionService.class);
    }

    public static <T> T onFx(Callable<T> work) throws Exception {
        return onFx(work, 120);
    }

    /** As onFx, waiting the given seconds; work that has not started by then is given up. */
    public static <T> T onFx(Callable<T> work, long seconds) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            if (result.isDone()) {
                return;
            }
            try {
                result.complete(work.call());
            } catch (Throwable e) {
                result.completeExceptionally(e);
            }
        });
        try {
            return result.get(seconds, TimeUnit.SECONDS);
        } catch (TimeoutException late) {
            result.cancel(false);
            throw late;
        }
    }

    /** Waits up to 20 s for the condition, checked on the FX thread. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (onFx(condition)) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** The node with this id in the newest showing window that has it, waiting up to 10 s for it to appear. */
    public static Node find(String id) throws Exception {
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

    /** Clicks (count times) without waiting: a dialog the click opens waits in showAndWait. */
    public static void click(Node node, int count) {
        Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY,
                count, false, false, false, false, true, false, false, true, false, true, null)));
    }

    public static void click(Node node) {
        click(node, 1);
    }

    /** Presses the mouse on the node without waiting, as on the till's payment and product buttons. */
    public static void press(Node node) {
        press(node, 1);
    }

    /** Presses the mouse count times on the node without waiting (2: a double-click on a listing table's row). */
    public static void press(Node node, int count) {
        Platform.runLater(() -> Event.fireEvent(node, new MouseEvent(MouseEvent.MOUSE_PRESSED, 0, 0, 0, 0, MouseButton.PRIMARY, count,
                false, false, false, false, true, false, false, true, false, true, null)));
    }

    public static void fire(Button button) {
        Platform.runLater(button::fire);
    }

    /** Waits for the next alert, answers it with OK (or Yes; one with neither is closed) and returns its message. */
    public static String answerDialog() throws Exception {
        for (int i = 0; i < 100; i++) {
            String text;
            try {
                text = onFx(() -> showingAlert(true), 10);
            } catch (TimeoutException wedged) {
                // JavaFX 21 runs no runLater while a dialog opened as the one below it closes is up
                // (JDK-8285893, mended in JavaFX 23): read that alert as it stands and answer it by key
                text = showingAlert(false);
                java.awt.Robot keys = new java.awt.Robot();
                keys.keyPress(java.awt.event.KeyEvent.VK_ENTER);
                keys.keyRelease(java.awt.event.KeyEvent.VK_ENTER);
            }
            if (text != null) {
                return text;
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static String showingAlert(boolean answer) {
        for (Window window : new ArrayList<>(Window.getWindows())) {
            if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane) {
                DialogPane pane = (DialogPane) window.getScene().getRoot();
                Node ok = pane.lookupButton(ButtonType.OK);
                Node yes = pane.lookupButton(ButtonType.YES);
                if (answer && (ok != null || yes != null)) {
                    ((Button) (ok != null ? ok : yes)).fire();
                } else if (answer) {
                    ((Stage) window).close();
                }
                return pane.getContentText();
            }
        }
        return null;
    }

    /** The first column of the first row the query gives, or null. */
    public static String one(String sql) throws Exception {
        try (Connection connection = company.connect(); Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** The back office's toolbar button with this text. */
    public static Button toolbarButton(String key) {
        return (Button) stage.getScene().getRoot().lookupAll(".button").stream()
                .filter(n -> n instanceof Button && message(key).equals(((Button) n).getText())).findFirst().get();
    }

    /** The till's barcode box (the purchase-order screen has a barcode pane of the same id). */
    public static AbstractBarcodeInputBox box() {
        return bean(TillBarcodeInputBox.class);
    }

    public static void type(String text) throws Exception {
        onFx(() -> {
            box().setText(text);
            return null;
        });
    }

    /** Types text into the till's barcode box and presses Enter, as a scanner does, without waiting. */
    public static void enter(String text) throws Exception {
        type(text);
        Platform.runLater(() -> Event.fireEvent(box(), new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false)));
    }

    /** Enters text in the till's barcode box and waits for the sale to change. */
    public static void scan(String text) throws Exception {
        int lines = onFx(() -> sale().getTransactionModel().getTransactionLineModel().size());
        BigDecimal due = onFx(() -> sale().getTransactionModel().getAmountDue());
        enter(text);
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() != lines
                || sale().getTransactionModel().getAmountDue().compareTo(due) != 0), text + " rung up");
    }
}
