/*
 * Runs a long ordered series of till scenarios against one newly created company: history and
 * reprint, receipt-barcode loading, commission staff, limited-entry cards, customer storage,
 * purchase orders, bookings, birthday and channel-order badges, and price books. startTill enables
 * the birthday notice, sets the host name that prefixes the ServiceStub paths, and seeds two
 * products with supplier articles, a shelf life for the tea, a customer with today's birthday
 * linked to a WeChat open id, and a booking. Tests build on each other's data. Test 4 enables the
 * features used later, test 11 creates the card that tests 12 and 15 sell or redeem, and test 14
 * books goods in for the expiry check. Helpers ring up cash sales, poll windows for dialogs and
 * controllers, hide stray stages, and answer the unsaved-changes question.
 */
package co.lorvelin.pos.ui.till;

import static co.lorvelin.pos.ui.FxJobSupport.answerDialog;
import static co.lorvelin.pos.ui.FxJobSupport.article;
import static co.lorvelin.pos.ui.FxJobSupport.bean;
import static co.lorvelin.pos.ui.FxJobSupport.click;
import static co.lorvelin.pos.ui.FxJobSupport.enter;
import static co.lorvelin.pos.ui.FxJobSupport.find;
import static co.lorvelin.pos.ui.FxJobSupport.fire;
import static co.lorvelin.pos.ui.FxJobSupport.message;
import static co.lorvelin.pos.ui.FxJobSupport.mia;
import static co.lorvelin.pos.ui.FxJobSupport.onFx;
import static co.lorvelin.pos.ui.FxJobSupport.one;
import static co.lorvelin.pos.ui.FxJobSupport.press;
import static co.lorvelin.pos.ui.FxJobSupport.sale;
import static co.lorvelin.pos.ui.FxJobSupport.scan;
import static co.lorvelin.pos.ui.FxJobSupport.stage;
import static co.lorvelin.pos.ui.FxJobSupport.type;
import static co.lorvelin.pos.ui.FxJobSupport.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardArticleBean;
import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DomainDataService.EntityExternalRefClsn;
import co.lorvelin.pos.service.dao.EntityExternalRefService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.FxJobSupport;
import co.lorvelin.pos.ui.bo.CustomerCenterEditorController;
import co.lorvelin.pos.ui.bo.PurchaseOrderBarcodeInputBox;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.transaction.customerstorage.CustomerStorageBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineProduceDateCell;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.stubs.ServiceStub;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.booking.EventBookingService;
import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.TriggerAndReward;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javafx.application.Platform;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.robot.Robot;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.controlsfx.control.CheckComboBox;
import org.controlsfx.control.PropertySheet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * Till jobs around a sale, from TillPrimaryStage's start on a company the program creates: the history
 * list with its filter, reprint and receipt-barcode load, commission staff, limited-entry cards and
 * purchase orders behind their licence features, event bookings, birthday notice and the WeChat notices
 * the service stand-in keeps. Needs Firebird on 127.0.0.1:3050 and a display (Xvfb).
 */
@TestMethodOrder(OrderAnnotation.class)
class TillServiceJobsTest {

    private static ServiceStub service;
    /**
     * Article id of TEA1 from product(). The commission schemes, price book, storage and
     * purchase-order checks all use it.
     */
    private static long tea;
    /**
     * Article id of SWIM, the article behind the limited-entry card and the storage swap.
     */
    private static long swim;
    /**
     * Customer saved in startTill: birthday today, linked to a WeChat open id "open-ann", holder
     * of the booking, the card and the storage.
     */
    private static Customer ann;

    @BeforeAll
    static void startTill() throws Exception {
        FxJobSupport.newCompany("tillservice", null);
        service = ServiceStub.shared();
        FxJobSupport.startTill("1234", true, () -> {
            PosConfigService config = AbstractApplication.context.modelContext.getBean(PosConfigService.class);
            // MONTH makes the birthday notice count this month's birthdays, which test 7 reads.
            config.getPosConfig().boPreferences.notifyBirthday.value = "MONTH";
            // This value becomes the first segment of every ServiceStub path the notice checks
            // read.
            config.getPosConfig().license.hostDatabaseName.value = "TILLSVC";
            config.getPosPreference().customerBirthdayWarn = null;
            // product() also creates the supplier article that purchase orders price from.
            tea = product("TEA1", "2.35");
            // tea keeps 10 months and is warned of 1 month before: the purchase order's goods in asks its produce date
            try (Connection c = FxJobSupport.company.connect(); Statement s = c.createStatement()) {
                // next value for is Firebird's sequence syntax. The row gives the tea a shelf life
                // and a warning period, which test 14's expiry count relies on.
                s.execute("insert into ARTICLE_ADDITIONAL_INFO (ARTICLE_ADDITIONAL_INFO_ID, ARTICLE_ID, EXP_PERIOD, EXP_PERIOD_UNIT, EXP_WARN_PERIOD, EXP_WARN_PERIOD_UNIT)"
                        + " values (next value for ARTICLE_ADDITIONAL_INFO_ID, " + tea + ", 10, 2005, 1, 2005)");
            }
            swim = product("SWIM", "6.00");
            // a customer with a birthday today, linked to WeChat, and a booking with Mia in an hour
            ann = new Customer();
            ann.setName("Ann Lee");
            ann.setMobile("07700900123");
            // A date of birth of now makes today the birthday, so it falls in the current month.
            ann.setDob(new Date());
            ann.setCreatedAtSiteId(AbstractApplication.context.modelContext.getBean(LicenseService.class).getPosSiteId());
            AbstractApplication.context.modelContext.getBean(CustomerService.class).saveCustomer(ann);
            // The external reference maps the customer to open id "open-ann", which the order,
            // card and top-up notices are checked to carry.
            AbstractApplication.context.modelContext.getBean(EntityExternalRefService.class).create(ann.getCustomerId(),
                    EntityExternalRefClsn.CustomerWeChatUserOpenId, "open-ann");
            EventBookingService bookings = AbstractApplication.context.modelContext.getBean(EventBookingService.class);
            Event cut = new Event();
            cut.setEventDescription("Cut");
            cut.setEventLength((short) 30);
            bookings.saveEvent(cut);
            int site = AbstractApplication.context.modelContext.getBean(LicenseService.class).getPosSiteId();
            // The start time is now + 60 000 ms, one minute ahead, so test 6 finds the booking
            // among today's.
            bookings.bookedEvent(ann.getCustomerId(), site, mia.getStaffId(), cut.getEventId(), new Date(System.currentTimeMillis() + 60_000));
        });
    }

    @AfterAll
    static void close() throws Exception {
        // Unlike the payment test, this class passes no extra cleanup to closeDown.
        FxJobSupport.closeDown();
    }

    /** Adds a product as the back office's new-product editor does: with its supplier article, which purchase orders price from. */
    private static long product(String code, String price) {
        // article() creates the sellable product; the rest pairs it with a supplier article.
        long id = article(code, price);
        ArticleMapper articles = AbstractApplication.context.modelContext.getBean(ArticleMapper.class);
        Article supplierArticle = new Article();
        supplierArticle.setArticleTypeId(ArticleType.Article.getId());
        supplierArticle.setDescription(code);
        supplierArticle.setVendorId(1);
        supplierArticle.setPrice(new BigDecimal("1.00"));
        // The supplier article points at the product it restocks, and further down the product
        // points back at it. Both links are written.
        supplierArticle.setReorderForArticleId(id);
        articles.insert(supplierArticle);
        // The product is re-read by key before being updated, so updateByPrimaryKey writes its
        // full current row with only the reorder link changed.
        Article article = articles.selectByPrimaryKey(id);
        article.setPrimaryReorderArticleId(supplierArticle.getArticleId());
        articles.updateByPrimaryKey(article);
        return id;
    }

    private static void set(TextField field, String text) throws Exception {
        // Text is set on the FX thread and the call waits for it to finish.
        onFx(() -> {
            field.setText(text);
            return null;
        });
    }

    /** Rings up one tea for the customer (or none) and pays its amount in cash, returning the saved sale's id. */
    private static long teaSoldForCash(Long customerId) throws Exception {
        // The line count is taken first, so the helper also works on a sale that already has
        // lines.
        int lines = onFx(() -> sale().getTransactionModel().getTransactionLineModel().size());
        enter("TEA1");
        // The message supplier reports the till mode, transaction type, number of showing windows
        // and line count, to show why the scan did not register.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == lines + 1),
                () -> "tea rung up: " + bean(UiTransactionService.class).getTillMode() + " " + sale().getTransactionModel().getTransactionType() + " "
                        + Window.getWindows().filtered(Window::isShowing).size() + " " + sale().getTransactionModel().getTransactionLineModel().size());
        onFx(() -> {
            // A null customerId leaves the sale without a customer.
            sale().getTransactionModel().setObjectId(customerId);
            return null;
        });
        // Pays in cash through the service directly, with no subtype and an empty, detached entry
        // field, instead of pressing a button.
        Platform.runLater(() -> bean(UiTransactionService.class).markPayment(PaymentType.CASH, null, sale(), new TextField("")));
        Button close = (Button) find("#closeChangeGivenBtn");
        assertNotNull(close, "change dialog");
        fire(close);
        // An empty line list means the paid sale was saved and a new one started.
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().isEmpty()), "a new sale follows");
        // Takes the highest header id as the sale just saved. This holds only if no other
        // transaction was saved in between.
        return Long.parseLong(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR"));
    }

    /** Starts a new sale, rings up one tea paid in cash and opens the saved sale again, returning its id. */
    private static long teaSaleReopened() throws Exception {
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        long saleId = teaSoldForCash(null);
        onFx(() -> {
            // Reloading the saved sale gives its lines database ids, which the commission editor
            // needs.
            sale().loadTransaction(saleId);
            return null;
        });
        return saleId;
    }

    /** Hides every window but the till's. */
    private static void closeDialogs() throws Exception {
        onFx(() -> {
            // Works on a copy because hiding a window changes Window.getWindows(). Only Stages are
            // hidden, so popups such as context menus are left alone.
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window != stage && window.isShowing() && window instanceof Stage) {
                    window.hide();
                }
            }
            return null;
        });
    }

    /** The till's CLU button (the purchase-order pane has one of the same id, for its supplier). */
    private static Button cluButton() throws Exception {
        return onFx(() -> {
            // Both the till and the purchase-order pane have a #buttonClu. The supplier one is
            // recognised by its localized label. Returns null if only that one exists.
            for (Node b : stage.getScene().getRoot().lookupAll("#buttonClu")) {
                if (!message("key.bomain.supplier").equals(((Button) b).getText())) {
                    return (Button) b;
                }
            }
            return null;
        });
    }

    /** The till's line table's context menu item with this text. */
    private static MenuItem lineMenu(String key) throws Exception {
        // The id belongs to a wrapper node, so the TableView itself is found inside it by style
        // class.
        TableView<?> lines = (TableView<?>) find("#TRANS_LINE_TABLE").lookup(".table-view");
        return onFx(() -> {
            ContextMenu menu = lines.getContextMenu();
            // The menu is never shown here, so its showing handler is run by hand with a null
            // event before the items are read, as opening the menu would run it.
            if (menu.getOnShowing() != null) {
                menu.getOnShowing().handle(null);
            }
            for (MenuItem item : menu.getItems()) {
                if (item.getText().equals(message(key))) {
                    return item;
                }
            }
            return null;
        });
    }

    /**
     * Sells a tea, shows that the filter refuses an empty from-date, filters to the last seven
     * days, opens the one listed sale by double-clicking its row and reprints it from the line
     * menu.
     */
    @Test
    @Order(1)
    void theHistoryListIsFilteredByDateAndASaleOpenedFromItAndReprinted() throws Exception {
        long saleId = teaSoldForCash(null);
        fire((Button) find("#transactionListFilterButton"));
        DatePicker from = (DatePicker) find("#fromDatePicker");
        assertNotNull(from, "filter dialog");
        onFx(() -> {
            from.setValue(null);
            return null;
        });
        fire((Button) find("#okButton"));
        // This refusal text is compared as a literal English string, not through message().
        assertEquals("Please select a date", answerDialog());
        TableView<?> list = bean(TransactionListTable.class).mainTable;
        // the session's list may already show the sale: the filter's reload brings new row beans
        Object shown = onFx(() -> list.getItems().isEmpty() ? null : list.getItems().get(0));
        onFx(() -> {
            from.setValue(LocalDate.now().minusDays(7));
            return null;
        });
        fire((Button) find("#okButton"));
        // Both the session's from-date and a new row bean are required, so a list that showed the
        // sale before the reload does not satisfy the wait.
        assertTrue(waitFor(() -> bean(PosPropertyService.class).sessionDateSelectionModelProperty().get().getSelectedFromDate() != null
                && list.getItems().size() == 1 && list.getItems().get(0) != shown), "the week's one sale listed");

        // a double click on its row opens it, once a layout pass has given the row its cell
        List<TableRow<?>> row = new ArrayList<>();
        // Selection and row lookup are retried, because rows exist only after a layout pass.
        // row.add returns true, which ends the wait with the matching row kept.
        assertTrue(waitFor(() -> {
            list.getSelectionModel().select(0);
            for (Node cell : list.lookupAll(".table-row-cell")) {
                if (((TableRow<?>) cell).getIndex() == 0 && ((TableRow<?>) cell).getItem() == list.getItems().get(0)) {
                    return row.add((TableRow<?>) cell);
                }
            }
            return false;
        }), "the sale's row drawn");
        // Clicks the row twice, as a double-click.
        click(row.get(0), 2);
        assertTrue(waitFor(() -> Long.valueOf(saleId).equals(sale().getTransactionModel().getTransactionHdrId())), "sale opened");
        // The reprint is only fired. Nothing here checks what it prints.
        MenuItem reprint = lineMenu("TransLineMenu.ReprintReceipt");
        assertNotNull(reprint);
        onFx(() -> {
            reprint.fire();
            return null;
        });
    }

    /**
     * Loads the newest sale by scanning a receipt barcode made from its id, then scans a barcode
     * for an id no sale has and expects the product lookup to open with that code.
     */
    @Test
    @Order(2)
    void aSaleIsLoadedByScanningItsReceiptBarcodeAndAnUnknownOneIsLookedUpAsAProduct() throws Exception {
        // The newest header is the sale saved in test 1.
        long saleId = Long.parseLong(one("select max(TRANSACTION_HDR_ID) from TRANSACTION_HDR"));
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        TransactionSerialEncoderService serial = bean(TransactionSerialEncoderService.class);
        // A receipt barcode is the sales type's prefix followed by the encoder's form of the
        // header id.
        enter(TransactionType.SALES.getBarcodePrefix() + serial.encode(saleId, true));
        assertTrue(waitFor(() -> Long.valueOf(saleId).equals(sale().getTransactionModel().getTransactionHdrId())), "sale loaded by its receipt");
        // saleId + 500 is above every header id saved so far, so no sale matches it.
        String unknown = TransactionType.SALES.getBarcodePrefix() + serial.encode(saleId + 500, true);
        enter(unknown);
        // Scans every other showing window for a text field already holding the unknown code,
        // which is how the product lookup shows it searched that code.
        assertTrue(waitFor(() -> {
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window != stage && window.isShowing() && window.getScene() != null) {
                    for (Node field : window.getScene().getRoot().lookupAll(".text-field")) {
                        if (unknown.equals(((TextField) field).getText())) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }), "no sale has that number: the product lookup searches it");
        closeDialogs();
    }

    /**
     * Shows the commission-staff menu item refusing an unsaved sale, then, once the sale is saved,
     * reporting that no scheme applies, because no scheme exists until test 10.
     */
    @Test
    @Order(3)
    void commissionStaffIsChangedOnlyOnASavedSale() throws Exception {
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        enter("TEA1");
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1));
        // The same MenuItem is fired twice. Each fire is queued on the FX thread and answered by
        // answerDialog.
        MenuItem commission = lineMenu("TransLineMenu.UpdateCommissionStaff");
        Platform.runLater(commission::fire);
        // On a sale with no header id yet, the item answers with Commission.Ex8.
        assertEquals(message("Commission.Ex8"), answerDialog());
        onFx(() -> {
            // save() gives the sale a header id, so the second fire gets past that check.
            sale().save();
            return null;
        });
        Platform.runLater(commission::fire);
        // no commission scheme applies to the tea
        assertEquals(message("Commission.Ex4"), answerDialog());
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
    }

    /**
     * With limited-entry cards unlicensed the sale-card button shows the activation message. After
     * the features are switched on, confirming the card dialog without a customer is refused with
     * key.CustomerEdit.1.
     */
    @Test
    @Order(4)
    void limitedEntryCardsAreSoldBehindTheirFeatureToANamedCustomer() throws Exception {
        click(find("#moreFunctionsButton"));
        click(find("#saleCardBtn"));
        assertEquals(message("Msg.Activation"), answerDialog());
        // Feature ids are each FeatureCode's ordinal plus one. Purchase orders are enabled here as
        // well, for tests 5 and 14.
        bean(FeatureManager.class).updateFeatures(List.of(FeatureCode.LIMITED_ENTRY_CARD.ordinal() + 1, FeatureCode.PurchaseOrder.ordinal() + 1));
        click(find("#saleCardBtn"));
        Button ok = (Button) find("#okBtn");
        assertNotNull(ok, "sale card dialog");
        fire(ok);
        assertEquals(message("key.CustomerEdit.1"), answerDialog());
    }

    /**
     * Opens the purchase-order centre from More functions, checks its title and returns to sales
     * mode.
     */
    @Test
    @Order(5)
    void purchaseOrdersOpenBehindTheirFeature() throws Exception {
        // Hides the card dialog left open by test 4 before the menu is used.
        closeDialogs();
        click(find("#moreFunctionsButton"));
        click(find("#openPOCenterButton"));
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.PURCHASE), "purchase mode");
        Label title = (Label) find("#titleLabel");
        // The title label is compared with the localized purchase-order name.
        assertTrue(waitFor(() -> message("key.purchaseorder").equals(title.getText())));
        click(find("#backButton"));
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.SALES), "back to sales");
    }

    /**
     * The booking badge reads "1" followed by its localized label. Clicking it opens the viewer,
     * whose table lists that one booking.
     */
    @Test
    @Order(6)
    void todaysBookingShowsOnTheBadgeAndInTheViewer() throws Exception {
        Labeled badge = (Labeled) find("#eventBookingLabel");
        assertNotNull(badge, "booking badge");
        assertEquals("1" + message("EventBooking.Notification"), onFx(badge::getText));
        click(find("#eventBookingContainer"));
        Node viewer = find("#staffComboBox");
        assertNotNull(viewer, "booking viewer");
        // The viewer's table is found in the same scene as its staff combo box.
        TableView<?> table = (TableView<?>) viewer.getScene().getRoot().lookup(".table-view");
        assertTrue(waitFor(() -> table.getItems().size() == 1), "the booking listed");
        closeDialogs();
    }

    /**
     * Waits until some showing window has a label starting with "1" followed by the birthday
     * notice text.
     */
    @Test
    @Order(7)
    void theBirthdayNoticeCountsTheCustomer() throws Exception {
        // Every label text seen is kept, so a failure can show the last 40 of them.
        List<String> seen = new ArrayList<>();
        assertTrue(waitFor(() -> {
            for (Window window : new ArrayList<>(Window.getWindows())) {
                if (window.isShowing() && window.getScene() != null) {
                    for (Node label : window.getScene().getRoot().lookupAll(".label")) {
                        if (label instanceof Labeled) {
                            seen.add(((Labeled) label).getText());
                        }
                        if (label instanceof Labeled && ((Labeled) label).getText() != null
                                && ((Labeled) label).getText().startsWith("1" + message("CustBirthdayNotify.msg"))) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }), () -> "1 customer has a birthday this month: " + seen.subList(Math.max(0, seen.size() - 40), seen.size()));
    }

    /**
     * A cash sale of tea to the WeChat-linked customer must produce exactly one order notice
     * carrying her open id.
     */
    @Test
    @Order(8)
    void aSaleToAWeChatCustomerIsNoticedToTheService() throws Exception {
        closeDialogs();
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        teaSoldForCash(ann.getCustomerId());
        // Polls up to 100 × 100 ms = 10 s for the notice, then checks the count, so a late or
        // duplicated notice fails the test.
        for (int i = 0; i < 100 && service.kept("TILLSVC/wechat/order").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals(1, service.kept("TILLSVC/wechat/order").size(), "order notice kept");
        assertEquals("open-ann", service.kept("TILLSVC/wechat/order").get(0).findPath("openId").asText());
    }

    /** The controller of the showing dialog that has one of this type. */
    private static <T> T dialogController(Class<T> type) throws Exception {
        for (int i = 0; i < 100; i++) {
            Object found = onFx(() -> {
                for (Window window : new ArrayList<>(Window.getWindows())) {
                    if (window.isShowing() && window instanceof DecoratedModalDialog
                            && type.isInstance(((DecoratedModalDialog) window).getController())) {
                        return ((DecoratedModalDialog) window).getController();
                    }
                }
                return null;
            });
            if (found != null) {
                return type.cast(found);
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Waits up to 10 s for the first notice under TILLSVC/wechat/order/<kind> and returns whatever
     * has been kept by then, possibly an empty list.
     */
    private static List<com.fasterxml.jackson.databind.JsonNode> notices(String kind) throws Exception {
        for (int i = 0; i < 100 && service.kept("TILLSVC/wechat/order/" + kind).isEmpty(); i++) {
            Thread.sleep(100);
        }
        return service.kept("TILLSVC/wechat/order/" + kind);
    }

    /**
     * Scheme id saved in test 10.
     */
    private static int commissionScheme;

    /** A commission of 10% of the sale price, monthly. */
    private static Setting tenPercentOfTheSalePrice() {
        // Builds a new Setting on each call with one tier, a 10% reward on sale price and no
        // trigger set, over a monthly period. The list is a mutable ArrayList, and test 17 changes
        // its own copy's split type without affecting the others.
        Reward reward = new Reward();
        reward.setBaseType(RewardBaseType.SALE_PRICE);
        reward.setPercentage(new BigDecimal("10"));
        TriggerAndReward tier = new TriggerAndReward();
        tier.setReward(reward);
        Setting setting = new Setting();
        setting.setPeriod(Period.MONTH);
        setting.setTriggerAndRewards(new ArrayList<>(Collections.singletonList(tier)));
        return setting;
    }

    /**
     * Picks Mia in the commission editor, saves it with the button and returns the scheme's value saved on the
     * newest sale line matching the condition.
     */
    private static AttributeValue miaIsGivenTheCommission(int scheme, String saveButton, String lineCondition) throws Exception {
        // Staff are matched by id because the combo box holds its own Staff instances. The save
        // button's id differs between the line editor and the change dialog.
        @SuppressWarnings("unchecked")
        ComboBox<Staff> staff = (ComboBox<Staff>) find("#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
        assertNotNull(staff, "commission editor");
        onFx(() -> {
            for (Staff s : staff.getItems()) {
                if (mia.getStaffId().equals(s.getStaffId())) {
                    staff.getSelectionModel().select(s);
                }
            }
            return null;
        });
        fire((Button) find(saveButton));
        // lineCondition is pasted into the SQL as it is. The newest line matching it is taken to
        // be the one just edited.
        long lineId = Long.parseLong(one("select max(TRANSACTION_LINE_ID) from TRANSACTION_LINE where " + lineCondition));
        // Exactly one attribute value must exist for this scheme and line, so a repeated save
        // fails the wait.
        assertTrue(waitFor(() -> bean(AttributeService.class).getValues(scheme, lineId).size() == 1), "commission saved");
        AttributeValue value = bean(AttributeService.class).getValues(scheme, lineId).get(0);
        // The value's integer field holds the chosen staff id.
        assertEquals(Long.valueOf(mia.getStaffId()), value.getIntValue());
        return value;
    }

    /** Sells one Swim ten card to Ann from More functions, paid in cash. */
    private static void swimTenSoldToAnnForCash() throws Exception {
        // Clears earlier windows so dialogController finds the sale-card pane and not an older
        // dialog.
        closeDialogs();
        click(find("#moreFunctionsButton"));
        click(find("#saleCardBtn"));
        SaleCardPaneController pane = dialogController(SaleCardPaneController.class);
        assertNotNull(pane, "sale card dialog");
        onFx(() -> {
            // The combo box is filled first, then the card named "Swim ten" is ticked, which adds
            // its line to the sale.
            pane.populateLimitedEntryCardComboBox();
            for (LimitedEntryCardEditBean item : pane.limitedEntryCardComboBox.getItems()) {
                if ("Swim ten".equals(item.getCardName())) {
                    pane.limitedEntryCardComboBox.getCheckModel().check(item);
                }
            }
            // as picking Ann from the search box's suggestions does
            pane.setCustomerId(ann.getCustomerId());
            // The sale's own customer is set as well, alongside the pane's customer id.
            sale().getTransactionModel().setObjectId(ann.getCustomerId());
            return null;
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "card rung up");
        fire(pane.okBtn);
        Node cash = find("#CPB-CASH");
        assertNotNull(cash, "payment dialog");
        Button pay = (Button) cash.getScene().lookup("#okBtn");
        // cash comes chosen with the amount due: unchosen, nothing is paid
        click(cash);
        fire(pay);
        // With cash untoggled and nothing tendered, the dialog answers CollectPayment.Ex2.
        assertEquals(message("CollectPayment.Ex2"), answerDialog());
        // A second click picks cash again with the amount due, so the next OK pays in full.
        click(cash);
        fire(pay);
        assertEquals(message("OperationSuccess"), answerDialog());
    }

    /** Answers No to the unsaved-changes question if the mode switch asks it (within 3 s). */
    private static void discardChanges() throws Exception {
        // Polls up to 30 × 100 ms for a showing DialogPane with a No button and fires it. If none
        // appears it returns quietly, so callers work whether or not the question is asked.
        for (int i = 0; i < 30; i++) {
            boolean answered = onFx(() -> {
                for (Window window : new ArrayList<>(Window.getWindows())) {
                    if (window.isShowing() && window.getScene() != null && window.getScene().getRoot() instanceof DialogPane
                            && ((DialogPane) window.getScene().getRoot()).lookupButton(ButtonType.NO) != null) {
                        ((Button) ((DialogPane) window.getScene().getRoot()).lookupButton(ButtonType.NO)).fire();
                        return true;
                    }
                }
                return false;
            });
            if (answered) {
                return;
            }
            Thread.sleep(100);
        }
    }

    /**
     * A sales order saved with no status counts as an unactioned channel order. The badge shows
     * the count 1, and clicking it opens sales-order mode.
     */
    @Test
    @Order(9)
    void anUnactionedChannelOrderShowsOnTheBadgeWhichOpensSalesOrders() throws Exception {
        closeDialogs();
        // a channel sale comes in as a sales order without a status
        TransactionService orders = bean(UiTransactionService.class).getTransactionService(TransactionType.PURCHASE);
        onFx(() -> {
            orders.startNewTransaction(TransactionType.SALES_ORDER);
            orders.addItem(tea, BigDecimal.ONE);
            orders.save();
            return null;
        });
        // The notification makes the badge recount now instead of waiting for another trigger.
        bean(NotificationService.class).notify(NotificationEventType.UnActionedChannelOrderCountChange);
        Labeled badge = (Labeled) find("#channelOrderLabel");
        assertNotNull(badge, "channel order badge");
        assertTrue(waitFor(() -> (message("UnactionedOrders") + "(1)").equals(badge.getText())), () -> "badge: " + badge.getText());
        click(find("#channelOrderContainer"));
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.SALES_ORDER), "sales orders");
        click(find("#backButton"));
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.SALES), "back to sales");
    }

    /**
     * Creates a 10% sale-price scheme for tea and swim at this site, then gives the staff member
     * in mia the commission on a reopened tea sale and checks the amount saved.
     */
    @Test
    @Order(10)
    void aCommissionSchemeGivesTheChosenStaffTheCommissionOnTheSaleLine() throws Exception {
        commissionScheme = bean(CommissionDao.class).save(null, "Tea and swim 10%",
                Collections.singletonList(bean(LicenseService.class).getPosSiteId()), tenPercentOfTheSalePrice(), List.of(tea, swim),
                AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
        long saleId = teaSaleReopened();
        MenuItem commission = lineMenu("TransLineMenu.UpdateCommissionStaff");
        Platform.runLater(commission::fire);
        AttributeValue saved = miaIsGivenTheCommission(commissionScheme, "#saveButton", "TRANSACTION_HDR_ID = " + saleId);
        // 10% of 2.35 is 0.235, and HALF_UP at two places gives 0.24.
        assertEquals(0, new BigDecimal("0.24").compareTo(saved.getDecimalValue().setScale(2, java.math.RoundingMode.HALF_UP)));
        closeDialogs();
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
    }

    /**
     * Creates a "Swim ten" card of ten SWIM entries priced 50.00, sells it to the customer for
     * cash, and checks her holding, its end date and the purchase notice.
     */
    @Test
    @Order(11)
    void aLimitedEntryCardIsSoldToAWeChatCustomerForCash() throws Exception {
        LimitedEntryCardArticleBean entries = new LimitedEntryCardArticleBean();
        entries.setArticleId(swim);
        entries.setName("SWIM");
        entries.setNumOfEntry(10);
        LimitedEntryCardEditBean card = new LimitedEntryCardEditBean();
        card.setCardName("Swim ten");
        card.setPrice(new BigDecimal("50.00"));
        // The period type 2005 is paired with 6 here. The assertion further down expects the card
        // to run six months from the sale.
        card.setValidPeriod((short) 6);
        card.setValidPeriodTypeDomainId(2005);
        card.setSiteIds(List.of(bean(LicenseService.class).getPosSiteId()));
        card.setArticles(List.of(entries));
        bean(LimitedEntryCardService.class).save(card);
        swimTenSoldToAnnForCash();
        // The customer holds exactly one card with ten entries left.
        List<CustomerLimitedEntryCardDetail> held = bean(LimitedEntryCardService.class).getAvailbleCardDetail(ann.getCustomerId());
        assertEquals(1, held.size());
        assertEquals(0, BigDecimal.TEN.compareTo(held.get(0).getQuantity()));
        assertEquals(LocalDate.now().plusMonths(6), DateUtil.getLocalDate(held.get(0).getValidTo()), "valid six months from the sale");
        assertEquals(1, notices("purchaseLimitedEntryCard").size(), "card purchase notice kept");
        assertEquals("open-ann", notices("purchaseLimitedEntryCard").get(0).findPath("openId").asText());
        closeDialogs();
    }

    /**
     * Deducts one swim entry from the customer's card, saves the commission editor that opens for
     * the swim line, and checks that nine entries remain and that the redeem notice says so.
     */
    @Test
    @Order(12)
    void aCardEntryIsRedeemedWithCommissionStaffAndNoticed() throws Exception {
        click(find("#moreFunctionsButton"));
        click(find("#redeemCardBtn"));
        SaleCardPaneController pane = dialogController(SaleCardPaneController.class);
        assertNotNull(pane, "redeem card dialog");
        onFx(() -> {
            pane.setCustomerId(ann.getCustomerId());
            // Loads her cards into the pane's table directly, as choosing her in the pane would.
            pane.limitedEntryCardTable.displayLimitedEntryCardInfo(ann.getCustomerId());
            return null;
        });
        assertTrue(waitFor(() -> pane.limitedEntryCardTable.mainTable.getItems().size() == 1), "Ann's card listed");
        Node minus = find(".till-remove-line-glyph-icon");
        assertNotNull(minus, "deduct button");
        // The minus glyph sits inside the deduct button, so its parent is pressed.
        press(minus.getParent());
        // The confirmation text has {a} replaced by the entry's name.
        assertEquals(message("LimitedEntryCard.DeductOnce").replace("{a}", "SWIM"), answerDialog());
        // the swim line has commission: the line attribute editor opens on the redeeming sale
        @SuppressWarnings("unchecked")
        ComboBox<Staff> staff = (ComboBox<Staff>) find("#STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX");
        assertNotNull(staff, "line attribute editor");
        // Saved without picking a staff member. The point is only that the editor opens and saving
        // it lets the redeem go through.
        fire((Button) find("#saveButton"));
        // 10 − 1 leaves 9 entries.
        assertEquals(0, new BigDecimal("9").compareTo(
                bean(LimitedEntryCardService.class).getAvailbleCardDetail(ann.getCustomerId()).get(0).getQuantity()), "one entry used");
        assertEquals(1, notices("redeemLimitedEntryCard").size(), "redeem notice kept");
        assertEquals("9", notices("redeemLimitedEntryCard").get(0).findPath("leftTimes").asText());
        closeDialogs();
    }

    /**
     * Tops the customer up by 20 in cash, stores three teas, withdraws one, lists the storage and
     * its history, then swaps one tea for two swims and checks what is left of each.
     */
    @Test
    @Order(13)
    void annIsToppedUpAndHerStorageStoredWithdrawnAndListed() throws Exception {
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        fire(cluButton());
        @SuppressWarnings("unchecked")
        TableView<ObservableCustomerBean> customers = (TableView<ObservableCustomerBean>) find("#CUSTOMER_TABLE");
        assertNotNull(customers, "customer centre");
        // Retried until the customer centre has loaded her row. The selection is cleared first so
        // only she is selected.
        assertTrue(waitFor(() -> {
            for (ObservableCustomerBean c : customers.getItems()) {
                if (ann.getCustomerId().equals(c.getCustomerId())) {
                    customers.getSelectionModel().clearSelection();
                    customers.getSelectionModel().select(c);
                    return true;
                }
            }
            return false;
        }), "Ann listed");
        set((TextField) find("#topupPrepaidBalanceAmountTextField"), "20");
        fire((Button) find("#topup-CASH-Btn"));
        Button close = (Button) find("#closeChangeGivenBtn");
        // The change dialog may not appear for a top-up, so it is closed only if found.
        if (close != null) {
            fire(close);
        }
        assertEquals(1, notices("topup").size(), "top-up notice kept");
        // The notice carries the amount with two decimals.
        assertEquals("20.00", notices("topup").get(0).findPath("amt").asText());

        fire((Button) find("#storageBtn"));
        discardChanges();
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.CUSTOMER_STORAGE), "storage mode");
        // An Enter key press on the storage barcode box rings up the code typed into it.
        Platform.runLater(() -> {
            CustomerStorageBarcodeInputBox box = bean(CustomerStorageBarcodeInputBox.class);
            box.setText("TEA1");
            javafx.event.Event.fireEvent(box, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        });
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 1), "tea stored");
        onFx(() -> {
            // Three teas put into storage.
            sale().getTransactionModel().getTransactionLineModel().get(0).setQuantity(new BigDecimal("3"));
            return null;
        });
        fire((Button) find("#saveBtn"));
        assertEquals(message("EditSaved"), answerDialog());
        // the purchase order screen's list has the same id and no orders yet
        assertTrue(waitFor(() -> {
            for (Node table : stage.getScene().getRoot().lookupAll("#PO_LIST_TABLE")) {
                if (((TableView<?>) table.lookup(".table-view")).getItems().size() == 1) {
                    return true;
                }
            }
            return false;
        }), "Ann's storage listed");
        // withdraw one of the three
        onFx(() -> {
            // A goods-in quantity of 1 withdraws one, leaving 3 − 1 = 2 expected.
            sale().getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(BigDecimal.ONE);
            return null;
        });
        fire((Button) find("#saveBtn"));
        assertEquals(message("EditSaved"), answerDialog());
        assertTrue(waitFor(() -> new BigDecimal("2").compareTo(
                sale().getTransactionModel().getTransactionLineModel().get(0).getPurchaseOrderExpectedQuantity()) == 0), "two left");
        // the purchase order screen has a print button of the same id
        fire((Button) find("#saveBtn").getParent().lookup("#printButton"));
        TableView<?> history = (TableView<?>) find("#CUSTOMER_STORAGE_HISTORY").lookup(".table-view");
        assertTrue(waitFor(() -> history.getItems().size() == 1), "one withdrawal in the history");
        closeDialogs();

        // swap one of the two teas left for two swims: the swap button shows on the selected saved line
        List<Node> swap = new ArrayList<>();
        // Walks up from each label to its enclosing TableCell to find the swap label in row 0. Row
        // 0 is selected so the button shows. Returns the label's parent only once it is visible.
        assertTrue(waitFor(() -> {
            for (Node label : stage.getScene().getRoot().lookupAll(".label")) {
                Node cell = label;
                while (cell != null && !(cell instanceof TableCell)) {
                    cell = cell.getParent();
                }
                if (message("CustomerStorage.Swap").equals(((Labeled) label).getText()) && cell != null && ((TableCell<?, ?>) cell).getIndex() == 0) {
                    ((TableCell<?, ?>) cell).getTableView().getSelectionModel().select(0);
                    return label.getParent().isVisible() && swap.add(label.getParent());
                }
            }
            return false;
        }), "swap button on the tea line");
        press(swap.get(0));
        ALUStockTreeController products = dialogController(ALUStockTreeController.class);
        assertNotNull(products, "product picker");
        assertTrue(waitFor(() -> {
            // Only the root's direct children are searched for SWIM.
            for (TreeItem<TreeNodeModel> item : products.stockTree.getRoot().getChildren()) {
                if (item.getValue().getArticleId() == swim) {
                    // the picker opens with its root selected: a folder among the picks is refused
                    products.stockTree.getSelectionModel().clearSelection();
                    products.stockTree.getSelectionModel().select(item);
                    return true;
                }
            }
            return false;
        }), "swim in the picker");
        fire((Button) products.stockTree.getScene().lookup("#addButton"));
        TextField qty = (TextField) find("#swapQtyTextField");
        assertNotNull(qty, "swap dialog");
        set((TextField) qty.getScene().lookup("#qtyTextField"), "1");
        set(qty, "2");
        fire((Button) qty.getScene().lookup("#okBtn"));
        assertTrue(waitFor(() -> sale().getTransactionModel().getTransactionLineModel().size() == 2), "swim line added");
        fire((Button) find("#saveBtn"));
        assertEquals(message("EditSaved"), answerDialog());
        // After the swap, 2 − 1 = 1 tea is left and the swims' line holds 2.
        assertEquals("1", left(tea), "one tea left");
        assertEquals("2", left(swim), "two swims stored in its place");

        click(find("#backButton"));
        // the customer without an address gets placeholder addresses on loading, so leaving asks about changes
        discardChanges();
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.SALES), "back to sales");
    }

    /** The quantity left in storage on the open storage's line of this product, read once the save's reload shows it. */
    private static String left(long articleId) throws Exception {
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            for (TransactionModel.TransactionLineModel line : sale().getTransactionModel().getTransactionLineModel()) {
                if (line.getArticleId() == articleId && line.getPurchaseOrderExpectedQuantity() != null) {
                    found.add(line.getPurchaseOrderExpectedQuantity().stripTrailingZeros().toPlainString());
                }
            }
            return found.size() == 1 && sale().getTransactionModel().getTransactionHdrId() != null;
        });
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Raises a purchase order for twelve teas from a new supplier, types a produce date 280 days
     * back into the line by real mouse and keys, receives fifteen and checks that twelve are
     * booked in with that date and that the expiry check then counts the tea.
     */
    @Test
    @Order(14)
    void aPurchaseOrderIsRaisedWithALineAndAnOverDeliveryReceivedAsOrdered() throws Exception {
        closeDialogs();
        click(find("#moreFunctionsButton"));
        click(find("#openPOCenterButton"));
        discardChanges();
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.PURCHASE), "purchase mode");
        TransactionService po = bean(UiTransactionService.class).getTransactionService(TransactionType.PURCHASE);
        onFx(() -> {
            // Starts a new order on the purchase service, since the screen may still hold an
            // earlier one.
            po.startNewTransaction(TransactionType.PURCHASE);
            return null;
        });
        Platform.runLater(() -> {
            PurchaseOrderBarcodeInputBox box = bean(PurchaseOrderBarcodeInputBox.class);
            box.setText("TEA1");
            // An Enter key press on the purchase barcode box adds TEA1 as an order line.
            javafx.event.Event.fireEvent(box, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
        });
        assertTrue(waitFor(() -> po.getTransactionModel().getTransactionLineModel().size() == 1), "tea ordered");
        Vendor vendor = new Vendor();
        vendor.setName("Leaf Ltd");
        bean(VendorService.class).saveVendor(vendor);
        onFx(() -> {
            // as the supplier button's lookup does
            po.getTransactionModel().setObjectId(vendor.getVendorId().longValue());
            po.getTransactionModel().getTransactionLineModel().get(0).setQuantity(new BigDecimal("12"));
            // Confirm also books the goods-in quantity, which starts at what is ordered: none has come yet
            po.getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(BigDecimal.ZERO);
            return null;
        });
        Button confirm = (Button) find("#confirmButton");
        // The first Confirm saves the order. With goods in at zero, twelve stay expected.
        fire(confirm);
        assertTrue(waitFor(() -> po.getTransactionModel().getTransactionHdrId() != null
                && po.getTransactionModel().getTransactionLineModel().size() == 1
                && NumberUtil.isEqualTo(new BigDecimal("12"), po.getTransactionModel().getTransactionLineModel().get(0).getPurchaseOrderExpectedQuantity())),
                "order saved, twelve awaited");
        long orderId = po.getTransactionModel().getTransactionHdrId();
        assertEquals(vendor.getVendorId().toString(), one("select OBJECT_ID from TRANSACTION_HDR where TRANSACTION_HDR_ID = " + orderId));
        // the produce date is typed in the line's cell after a real double-click, as a user does: made 280 days ago
        LocalDate made = LocalDate.now().minusDays(280);
        // The Robot is created on the FX thread, and its moves and key strokes below are sent from
        // the FX thread too.
        Robot robot = onFx(Robot::new);
        // the column shows once the order is saved (the storage screen has a line table of the same id)
        Callable<TableCell<?, ?>> cell = () -> (TableCell<?, ?>) stage.getScene().getRoot().lookupAll(".table-cell").stream()
                .filter(n -> n instanceof TransactionLineProduceDateCell && ((TableCell<?, ?>) n).getIndex() == 0).findFirst().orElse(null);
        assertTrue(waitFor(() -> cell.call() != null), "produce date cell");
        TableCell<?, ?> produceDate = onFx(cell);
        // Moves the pointer to the cell's screen centre and clicks twice, so the table sees a real
        // double-click and opens its editor.
        onFx(() -> {
            Bounds b = produceDate.localToScreen(produceDate.getBoundsInLocal());
            robot.mouseMove(b.getCenterX(), b.getCenterY());
            robot.mouseClick(MouseButton.PRIMARY);
            robot.mouseClick(MouseButton.PRIMARY);
            return null;
        });
        assertTrue(waitFor(() -> produceDate.getGraphic() instanceof DatePicker), "date picker in the cell");
        // The date is formatted with the picker's own converter, so the typed text matches the
        // pattern it parses.
        String typed = onFx(() -> ((DatePicker) produceDate.getGraphic()).getConverter().toString(made));
        onFx(() -> {
            // Digits map to their own key codes, '/' and '.' to SLASH and PERIOD, and any other
            // character is typed as MINUS.
            for (char c : typed.toCharArray()) {
                robot.keyType(Character.isDigit(c) ? KeyCode.getKeyCode(String.valueOf(c)) : c == '/' ? KeyCode.SLASH : c == '.' ? KeyCode.PERIOD : KeyCode.MINUS);
            }
            robot.keyType(KeyCode.ENTER);
            return null;
        });
        assertTrue(waitFor(() -> DateUtil.formatDate(made).equals(produceDate.getText())), "produce date typed");
        // a redrawn table shows it from the line
        onFx(() -> {
            // refresh() recreates the cells. The wait below needs a new cell instance that reads
            // the date from the line.
            produceDate.getTableView().refresh();
            return null;
        });
        assertTrue(waitFor(() -> cell.call() != produceDate && DateUtil.formatDate(made).equals(cell.call().getText())), "produce date shown");
        // coalesce returns 0 when the tea has no stock movements yet, so the before value always
        // parses.
        String teaIn = "select coalesce(sum(QUANTITY_ACCEPTED), 0) from STOCK_MOVEMENT where ARTICLE_ID = " + tea;
        BigDecimal before = new BigDecimal(one(teaIn));
        // fifteen come for twelve ordered: the goods in is capped at what is expected
        onFx(() -> {
            po.getTransactionModel().getTransactionLineModel().get(0).setGoodsInQty(new BigDecimal("15"));
            return null;
        });
        fire(confirm);
        assertTrue(waitFor(() -> new BigDecimal(one(teaIn)).compareTo(before) != 0), "goods in");
        // Fifteen were entered against twelve expected, and only twelve are booked in.
        assertEquals(0, new BigDecimal("12").compareTo(new BigDecimal(one(teaIn)).subtract(before)), "twelve teas in");
        // The produce date is cast to a date so it compares with LocalDate's ISO text.
        assertEquals(made.toString(), one("select cast(max(PRODUCE_DATE) as date) from STOCK_MOVEMENT where ARTICLE_ID = " + tea));
        // stock made 280 days ago is within a month of its 10 months: the warning counts the tea
        assertEquals(1, bean(ArticleService.class).checkArticleExpire(bean(LicenseService.class).getPosSiteId()));
        // Nothing is left expected once goods in equals the ordered twelve.
        assertTrue(waitFor(() -> NumberUtil.isZero(po.getTransactionModel().getTransactionLineModel().get(0).getPurchaseOrderExpectedQuantity())), "none awaited");
        click(find("#backButton"));
        // the supplier without an address gets a placeholder address on loading, so leaving asks about changes
        discardChanges();
        assertTrue(waitFor(() -> bean(UiTransactionService.class).getTillMode() == TransactionType.SALES), "back to sales");
    }

    /**
     * Adds a 10% sale commission for the "Swim ten" card across all sites, sells the card again,
     * and expects the change dialog's commission editor to save the staff member in mia on the
     * card's line.
     */
    @Test
    @Order(15)
    void aCardWithAnAllSitesCommissionOpensTheCommissionEditorOnItsSale() throws Exception {
        // get() throws if test 11 did not create "Swim ten". The card's article id is what the
        // commission and line lookup use.
        Long card = bean(LimitedEntryCardService.class).getLimitedEntryCardAvailbleToSale(bean(LicenseService.class).getPosSiteId()).stream()
                .filter(c -> "Swim ten".equals(c.getCardName())).findFirst().get().getArticleId();
        // the card screen's sale commission with "All site" ticked, which the site tree gives as -1
        int cardCommission = bean(CommissionDao.class).addLimitedEntryCardCommission(null, "Sale Limited Entry Card - 10%",
                tenPercentOfTheSalePrice(), new ArrayList<>(List.of(-1)), new Long[] {card}, AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        swimTenSoldToAnnForCash();
        // the change dialog holds the commission editor for the card's line, saved on closing it
        miaIsGivenTheCommission(cardCommission, "#closeChangeGivenBtn", "ARTICLE_ID = " + card);
        closeDialogs();
    }

    /**
     * Saves a 20% price book for this site covering the tea, ticks it on the customer in the
     * customer centre, assigns her to a new sale, and expects the tea to cost 2.35 × 0.8 = 1.88.
     */
    @Test
    @Order(16)
    void aPriceBookTickedForACustomerInTheCustomerCentrePricesHerSale() throws Exception {
        // as the back office's price book editor saves it: 20% off the tea, for this shop, from today for a month
        PriceBook book = new PriceBook();
        book.setName("Trade prices");
        book.setDefaultPriceRulePercentage(new BigDecimal("20"));
        book.setStartDate(DateUtil.getDate(LocalDate.now()));
        book.setEndDate(DateUtil.getDate(LocalDate.now().plusDays(30)));
        PriceBookService books = bean(PriceBookService.class);
        books.save(List.of(bean(LicenseService.class).getPosSiteId()), book);
        // Tagging the tea into the book's include list puts it under the book's price rule.
        bean(ListClassService.class).tag(books.getIncludeArticleListClassIdForPriceBook(book.getPriceBookId()), tea);
        // the cashier finds Ann by her mobile (CLU), ticks the book in her panel, saves and assigns her to a new sale
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        // The mobile number is typed first so the CLU search finds the customer.
        type("07700900123");
        fire(cluButton());
        List<CheckComboBox<PriceBook>> ticks = new ArrayList<>();
        // Finds a CheckComboBox that offers a PriceBook among its items. ticks.add returns true,
        // which ends the wait with that box kept.
        assertTrue(waitFor(() -> stage.getScene().getRoot().lookupAll(".combo-box").stream().filter(n -> n instanceof CheckComboBox)
                .anyMatch(n -> ((CheckComboBox<?>) n).getItems().stream().anyMatch(b -> b instanceof PriceBook && ticks.add((CheckComboBox<PriceBook>) n)))),
                "the customer panel offers the shop's price book");
        CustomerCenterEditorController editor = bean(AbstractTillPrimaryStage.class).customerTableController.customerEditorController;
        onFx(() -> {
            // Ticks the first book offered, then saves the customer and presses the localized
            // Assign button in the same FX task.
            ticks.get(0).getCheckModel().check(0);
            editor.ojbectTableButtonPanel.saveButton.fire();
            ((Button) stage.getScene().getRoot().lookupAll(".button").stream()
                    .filter(b -> message("CustomerCenter.Assign").equals(((Button) b).getText())).findFirst().get()).fire();
            return null;
        });
        assertTrue(waitFor(() -> book.getPriceBookId().equals(sale().getTransactionModel().getAppliedPriceBookId())), "the book applied to her sale");
        scan("TEA1");
        assertEquals(0, new BigDecimal("1.88").compareTo(onFx(() -> sale().getTransactionModel().getAmountDue())));
    }

    /**
     * Makes a tea scheme that splits by amount, sells a tea, sets its line quantity to zero in the
     * database and reloads the sale. The commission editor must still open with its split amount
     * field.
     */
    @Test
    @Order(17)
    void aSplitCommissionOpensItsEditorOnALineThatEarnsNoReward() throws Exception {
        Setting split = tenPercentOfTheSalePrice();
        split.setCommissionSplitType(CommissionSplitType.AMOUNT);
        bean(CommissionDao.class).save(null, "Tea split 10%", Collections.singletonList(bean(LicenseService.class).getPosSiteId()), split,
                List.of(tea), AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
        onFx(() -> {
            sale().startNewTransaction(TransactionType.SALES);
            return null;
        });
        long saleId = teaSoldForCash(null);
        // a line of no quantity earns no reward
        try (Connection c = FxJobSupport.company.connect(); Statement s = c.createStatement()) {
            // With quantity 0 the line earns no reward. The sale is then reloaded so the till
            // reads the changed quantity.
            s.execute("update TRANSACTION_LINE set QUANTITY = 0 where TRANSACTION_HDR_ID = " + saleId);
        }
        onFx(() -> {
            sale().loadTransaction(saleId);
            return null;
        });
        Platform.runLater(lineMenu("TransLineMenu.UpdateCommissionStaff")::fire);
        assertNotNull(find("#STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD"), "split row");
        closeDialogs();
    }

    /**
     * With bind mode on and the staff member in mia bound to a new tea scheme, picking her on the
     * property sheet saves that scheme's commission on the reopened sale's line.
     */
    @Test
    @Order(18)
    void inBindModeTheStaffPickedOnTheSheetGetsTheCommissionTheyAreBoundTo() throws Exception {
        int scheme = bean(CommissionDao.class).save(null, "Tea bound 10%", Collections.singletonList(bean(LicenseService.class).getPosSiteId()),
                tenPercentOfTheSalePrice(), List.of(tea), AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
        Staff bound = bean(StaffService.class).getStaff(mia.getStaffId());
        // The staff record is bound to the scheme by its attribute header id and written back
        // through the mapper.
        bound.setCommissionAttributeHdrId((long) scheme);
        bean(StaffMapper.class).updateByPrimaryKey(bound);
        PosConfigService config = bean(PosConfigService.class);
        config.getPosConfig().boPreferences.bindStaffToCommissionSetting.value = "Y";
        try {
            long saleId = teaSaleReopened();
            Platform.runLater(lineMenu("TransLineMenu.UpdateCommissionStaff")::fire);
            PropertySheet sheet = (PropertySheet) find(".property-sheet");
            assertNotNull(sheet, "staff sheet");
            onFx(() -> {
                // The sheet's first item is the staff choice, set to the bound staff record.
                sheet.getItems().get(0).setValue(bound);
                return null;
            });
            fire((Button) find("#saveButton"));
            long lineId = Long.parseLong(one("select max(TRANSACTION_LINE_ID) from TRANSACTION_LINE where TRANSACTION_HDR_ID = " + saleId));
            assertTrue(waitFor(() -> bean(AttributeService.class).getValues(scheme, lineId).size() == 1), "commission saved");
            assertEquals(Long.valueOf(mia.getStaffId()), bean(AttributeService.class).getValues(scheme, lineId).get(0).getIntValue());
        } finally {
            // Bind mode is switched off again in finally, so a failure here does not leave it on
            // for whatever runs next in this till.
            config.getPosConfig().boPreferences.bindStaffToCommissionSetting.value = "N";
            closeDialogs();
        }
    }
}
