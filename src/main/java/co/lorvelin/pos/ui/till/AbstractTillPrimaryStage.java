/*
 * Builds and wires the till's main sales screen. layoutControls loads the FXML sub-panes, places
 * the shared transaction line table and transaction list, and registers listeners on till mode,
 * session date selection, signed-in staff and till layout type. Number-pad presses arrive as
 * strings on the number button controller's keyPressed property and are routed to product lookup,
 * customer lookup, hot-key sales, quantity entry or plain key forwarding to the barcode input box.
 * Switching till mode or opening the customer or report center changes which AnchorPane is on top
 * of the root StackPane, and the header back button reverses that. Subclasses supply init and
 * currency-pane visibility; all injected fields must be populated before layoutControls runs,
 * because it uses them directly.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionHdrMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.BarcodeAnalyseComleteEvent;
import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.CustomerCenterController;
import co.lorvelin.pos.ui.bo.PurchaseOrderProcessController;
import co.lorvelin.pos.ui.bo.ReportCenterController;
import co.lorvelin.pos.ui.bo.stocktree.AbstractActiveStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.CurrencySelectionPane;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.HeaderFunctionBackButtonPressedEvent;
import co.lorvelin.pos.ui.till.buttonpane.HeaderFunctionButtonController;
import co.lorvelin.pos.ui.till.buttonpane.HotKeyController;
import co.lorvelin.pos.ui.till.buttonpane.OrderStatusManageController;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonBuilder;
import co.lorvelin.pos.ui.till.buttonpane.SalesNumberButtonController;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityButtonMenuPaneController;
import co.lorvelin.pos.ui.till.reading.SessionDateSelectionModel;
import co.lorvelin.pos.ui.till.reading.SiteTillSessionDateSelectionController;
import co.lorvelin.pos.ui.till.transaction.TransactionObjectController;
import co.lorvelin.pos.ui.till.transaction.TransactionSummaryController;
import co.lorvelin.pos.ui.till.transaction.customerstorage.CustomerStorageProcessController;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.StockTransferProcessController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.temporal.TemporalAdjusters;
import java.time.temporal.TemporalField;
import java.time.temporal.WeekFields;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.util.Duration;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.Notifications;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Registers itself in layoutControls as a listener of the barcode processor and of the header
 * function button controller, so both call back into this instance once the screen is laid out.
 */
public abstract class AbstractTillPrimaryStage implements BarcodeAnalyseComleteEvent, HeaderFunctionBackButtonPressedEvent {

    /**
     * FXML-bound nodes. Several are optional per layout: layoutControls null-checks
     * headerFuncButtonPane, siteLabel, signoutButton, paymentButtonPane, layerButtonMenuPane,
     * currencySelectionHolder, shopTransactionPane and tillStageLeftTransactionPane. Others, such
     * as transactionLineTableContainer, numberButtonPane and transactionSumaryVBox, are used
     * without a check, so every layout's FXML must define them.
     */
    @FXML
    HBox headerFuncButtonPane;

    @FXML
    Label siteLabel;

    @FXML
    Button signoutButton;

    @FXML
    VBox numberButtonPane;

    @FXML
    VBox transactionSumaryVBox;

    @FXML
    VBox shopTransactionPane;

    /**
     * The FXML injects this node, but initialSummaryPane replaces it with the freshly loaded
     * summary pane. Later error dialogs in showReportCenter and showCustomerCenter use that pane
     * to find their owner window.
     */
    @FXML
    VBox summaryPane;

    @FXML
    public Label transactionListDateLabel;

    @FXML
    VBox transactionLineTableContainer;

    @FXML
    Button transactionListFilterButton;

    /**
     * When present, layoutControls fills it with the injected CurrencySelectionPane and sends its
     * parent to the back; subclasses decide visibility in hideShowCurrencySelectionPane.
     */
    @FXML
    ScrollPane currencySelectionHolder;

    @FXML
    GridPane paymentButtonPane;

    @FXML
    AnchorPane layerButtonMenuPane;

    @FXML
    AnchorPane salesListPane;

    @FXML
    HBox salesPane;

    /**
     * Its last child is the pane drawn on top, and headerFunctionBackButtonHandler reads that
     * child to decide whether the back button closes the customer or report center or returns to
     * sales mode.
     */
    @FXML
    StackPane rootStackPane;

    @FXML
    AnchorPane purchaseOrderProcessPane;

    @FXML
    AnchorPane stockTransferPane;

    @FXML
    AnchorPane customerCenterPane;

    @FXML
    AnchorPane reportCenterPane;

    @FXML
    AnchorPane customerStoragePane;

    @FXML
    HBox dateLabelPane;

    @FXML
    VBox tillStageLeftTransactionPane;

    @Inject
    CurrencySelectionPane currencySelection;

    @Inject
    HeaderFunctionButtonController headerFunctionButtonController;

    @Inject
    FocusManagerService focusManagerService;

    @Inject
    TransactionService transactionService;

    @Inject
    StaffService staffService;

    @Inject
    BarcodeProcessorService barcodeProcessorService;

    @Inject
    I18NService i18NService;

    @Inject
    StockTreeService stockTreeService;

    /**
     * The dialog's controller is cast to AbstractStockTreeController,
     * AbstractActiveStockTreeController and AluStockTreeInterface in different places, so the bean
     * behind this name must provide a controller that is all three.
     */
    @Resource(name = "aluStockTreeDialog")
    AbstractModalStageDialog aluStockTreeDialog;

    @Inject
    UiControlService uiControlService;

    @Inject
    PosConfigService posConfigService;

    @Inject
    TransactionLineTable transactionLineTable;


    @Inject
    SessionDeclarationService sessionDeclarationService;

    @Inject
    LicenseService licenseService;

    @Inject
    TillBarcodeInputBox tillBarcodeInputBox;

    /**
     * Used only to look up the price books applicable to a site, a customer and the current date
     * when a customer is assigned to the transaction.
     */
    @Inject
    PriceBookService priceBookMapper;

    @Inject
    PriceBookSelectionController priceBookSelectionController;

    @Inject
    UiResourceService uiService;

    @Inject
    UiTransactionService uiTransactionService;

    @Inject
    StoredProcedureService storedProcedureService;

    /**
     * Controls the customer (object) section of the summary column; initialTransactionObjectPane
     * hides it, and it is shown again when a customer is assigned.
     */
    public TransactionObjectController transactionObjectController = new TransactionObjectController();
    public OrderStatusManageController orderStatusController;
    SiteTillSessionDateSelectionController siteTillSessionDateSelectionController = new SiteTillSessionDateSelectionController();

    /**
     * Dialog that hosts the site/till/session date picker; transactionListFilterButtonOnAction
     * opens it and reads the chosen model after it closes.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog sessionDateSelectionStage;

    @Inject
    PosPropertyService posPropertyService;

    @Inject
    TransactionSerialEncoderService transactionSerialEncoderService;


    static final Logger LOGGER = LogManager.getLogger(AbstractTillPrimaryStage.class);

    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog hotkeyWindow;

    /**
     * Content controller of hotkeyWindow. Its selected hot key is read right after
     * hotkeyWindow.open() returns.
     */
    private HotKeyController hotKeyController = new HotKeyController();

    /**
     * Shown in shopTransactionPane and subscribed to transactionService in initialTransactionList;
     * a customer id is pushed into it when the customer center asks to show that customer's
     * transactions.
     */
    @Resource(name = "transactionListTable")
    private TransactionListTable transactionListTable;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog staffLogInDialog;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog priceBookSelectionDialog;

    /**
     * The limit is passed to PaymentButtonBuilder when the payment button column is built in
     * layoutControls.
     */
    public AbstractTillPrimaryStage(int maxNumOfVisibleButton) {
        this.maxNumOfVisibleButton = maxNumOfVisibleButton;
    }

    /**
     * Delegates to the staff log-in controller. That controller is given staffLogInDialog as its
     * stage in layoutControls, but only outside JUnit test mode.
     */
    public void showStaffLogInDialog() {
        controller.show();
    }

    /**
     * Must run once on the FX thread after injection. The order of steps matters: sub-panes are
     * loaded before the transaction is started, the till stage is shown before the session date
     * dialog gets it as owner, and the window-width listener is deferred with runLater until the
     * scene has a window.
     */
    public void layoutControls() throws IOException {

        // Only layouts with the left transaction pane get this tweak. In an English UI the unit
        // price header switches to its abbreviation and the description column takes 40 percent of
        // the width; resizeColumns then applies the new percentages.
        if (tillStageLeftTransactionPane != null) {
            if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
                transactionLineTable.getColumnMap().get(AbstractTransactionLineTable.ColumnId.UnitPrice).setText(i18NService.getMessageForPos("UnitPrice.Abbr"));
                transactionLineTable.getColumnMap().get(AbstractTransactionLineTable.ColumnId.Description).setWidthPerc(40);
                transactionLineTable.resizeColumns();
            }
        }


        // Any call to uiTransactionService.setTillMode, including the one in the back-button
        // handler and loadTransaction, reaches setTillMode through this listener, which swaps the
        // visible process pane.
        uiTransactionService.tillModeProperty().addListener(new ChangeListener<TransactionType>() {
            @Override
            public void changed(ObservableValue<? extends TransactionType> observable, TransactionType oldValue, TransactionType newValue) {
                setTillMode(newValue);
            }
        });
        if (headerFuncButtonPane != null) {
            // The header bar is loaded into the pane and allowed to grow horizontally. Consuming
            // drag-detected events stops a drag that starts on the header from propagating to
            // parent nodes.
            Parent node = uiService.loadFxml(headerFunctionButtonController, "co/lorvelin/pos/ui/till/HeaderFunctionalButtonPane.fxml");
            headerFuncButtonPane.getChildren().add(node);
            HBox.setHgrow(node, Priority.ALWAYS);
            headerFuncButtonPane.setOnDragDetected(e -> {
                e.consume();
            });
        }


        if (paymentButtonPane != null) {
            // Each payment button takes its own row in column 0, in list order; three buttons, for
            // example, land in rows 0, 1 and 2.
            List<Region> paymentButtons = pbb.getPaymentButton(getOwner(), maxNumOfVisibleButton, TransactionType.SALES);
            for (int i = 0; i < paymentButtons.size(); i++) {
                paymentButtonPane.add(paymentButtons.get(i), 0, i);
            }
            paymentButtonPane.getStyleClass().add("payment-button-container");
        }
        if (layerButtonMenuPane != null) {
            String resourceFile = "co/lorvelin/pos/ui/till/buttonpane/LayerButtonMenuPane.fxml";
            // The pet brand loads a different layer menu FXML but keeps the same controller. That
            // controller is registered as a transaction listener before loading, so it receives
            // transaction events either way.
            if (posConfigService.getBrand()== PosConfig.Brand.PET){
                resourceFile ="co/lorvelin/pos/ui/till/buttonpane/LayerButtonMenuPanePet.fxml";
            }

            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(resourceFile));
            loader.setController(layerButtonMenuPaneController);
            transactionService.addListner(layerButtonMenuPaneController);
            loader.setResources(i18NService.getI18NResourceBundlePos());
            VBox vBox = (VBox) loader.load();
            layerButtonMenuPane.getChildren().add(vBox);
            UiUtils.anchorNodeToAnchorPaneSide(vBox);
        }

        if (signoutButton != null) {
            // Sign-out goes through NoSalePaneController's static helper, which receives the
            // property service and the barcode input box.
            signoutButton.setOnAction(e -> {
                NoSalePaneController.signoutStaff(posPropertyService, tillBarcodeInputBox);
            });
        }

        if (siteLabel != null) {
            siteLabel.setText(licenseService.getPosLicense().getLicenseName());
        }

        // These three calls append to transactionSumaryVBox in this order, so the summary sits
        // above the customer pane and the order status pane is last.
        initialSummaryPane();
        initialTransactionObjectPane();

        initialOrderStatus();

        // Each new session date selection model refreshes the date label above the transaction
        // list; setDefaultSessionDateModel further down triggers this the first time.
        posPropertyService.sessionDateSelectionModelProperty().addListener(new ChangeListener<SessionDateSelectionModel>() {
            @Override
            public void changed(ObservableValue<? extends SessionDateSelectionModel> observable, SessionDateSelectionModel oldValue,
                                SessionDateSelectionModel newValue) {
                setTransListDateLabel();
            }
        });


        // The line table is registered with the focus manager. A new transaction is started in the
        // current till mode before any barcode events can arrive, because this instance registers
        // itself as barcode listener only afterwards.
        transactionLineTableContainer.getChildren().add(transactionLineTable);
        focusManagerService.addNodeToWatchList(transactionLineTable.mainTable);
        VBox.setVgrow(transactionLineTable, Priority.ALWAYS);
        transactionService.startNewTransaction(uiTransactionService.getTillMode());
        barcodeProcessorService.addAnaylseCompleteListner(this);
        // The customer center runs in selection mode. Its events either assign the chosen customer
        // to the current transaction or filter the transaction list by that customer.
        customerTableController = new CustomerCenterController(true, null);
        customerTableController.addEventListner(new CustomerCenterController.CustomerSelectEventListner() {
            @Override
            public void action(CustomerCenterController.CustomerSelectEvent event) {
                // The back handler is called first so the customer center leaves the top of the
                // stack. Input focus is given back later on the FX thread, after the handler's own
                // deferred work has been queued.
                AbstractTillPrimaryStage.this.headerFunctionBackButtonHandler();
                Platform.runLater(() -> {
                    tillBarcodeInputBox.requestFocus();
                });

                if (event != null) {
                    Long customerId = event.objectId;
                    if (customerId != null) {
                        if (event.type == CustomerCenterController.CustomerSelectEventType.ASSIGN) {
                            // A finished transaction is replaced by a new one, so the customer is
                            // never attached to a sale that has already been completed.
                            if (transactionService.getTransactionModel().isTransactionComplete()) {
                                transactionService.startNewTransaction(uiTransactionService.getTillMode());
                            }

                            transactionService.getTransactionModel().setObjectId(customerId);
                            transactionObjectController.setVisible(true);

                            // Price book choice by count: none leaves the applied price book
                            // untouched, exactly one is applied directly, and two or more open a
                            // selection dialog. The dialog is configured only the first time,
                            // while it has no scene yet.
                            List<PriceBook> priceBooks = priceBookMapper.getApplicablePriceBook(licenseService.getPosSiteId(), customerId, new Date());
                            if (priceBooks.size() == 1) {
                                transactionService.getTransactionModel().setAppliedPriceBookId(priceBooks.get(0).getPriceBookId());
                            } else if (priceBooks.size() > 1) {
                                if (priceBookSelectionDialog.getScene() == null) {
                                    priceBookSelectionDialog.setTitleText(i18NService.getMessageForPos("PriceBook.Select"));
                                    priceBookSelectionDialog.setContent(priceBookSelectionController, "co/lorvelin/pos/ui/till/PricebookSelectionPane.fxml");
                                    priceBookSelectionDialog.setOwner(UiUtils.getWindowContainer(headerFuncButtonPane));
                                }
                                priceBookSelectionController.setPriceBooks(priceBooks);
                                priceBookSelectionDialog.showAndWait();
                                // Runs after the modal dialog closes; whatever id the selection
                                // controller holds at that point becomes the applied price book.
                                transactionService.getTransactionModel().setAppliedPriceBookId(priceBookSelectionController.getSelectedPriceBookId());
                            }
                        } else if (event.type == CustomerCenterController.CustomerSelectEventType.SHOW_TRANSACTION) {
                            // Filters the transaction list to this customer. In the beauty salon
                            // and hospitality subclasses it also selects the first tab of their
                            // sales history tab pane so the list is visible.
                            transactionListTable.setCustomerId(customerId);
                            if (AbstractTillPrimaryStage.this instanceof TillPrimaryStageBeautySalonController) {
                                ((TillPrimaryStageBeautySalonController) AbstractTillPrimaryStage.this).salesHistoryTabPane.getSelectionModel().select(0);
                            } else if (AbstractTillPrimaryStage.this instanceof TillPrimaryStageHospitalityController) {
                                ((TillPrimaryStageHospitalityController) AbstractTillPrimaryStage.this).salesHistoryTabPane.getSelectionModel().select(0);
                            }
                        }
                    }
                }
            }
        });

        // The number pad fills numberButtonPane and grows vertically with it.
        Parent numberButtonNode = getNumberButtonPane();
        VBox.setVgrow(numberButtonNode, Priority.ALWAYS);
        numberButtonPane.getChildren().add(numberButtonNode);


        // The hot-key window gets its content and owner once here; each HOT press only opens it.
        hotkeyWindow.setContent(hotKeyController, "co/lorvelin/pos/ui/till/buttonpane/HotKeyPane.fxml");
        hotkeyWindow.setOwner(uiControlService.getTillStage());


        // The keyPressed property works as a command channel. Every handled press resets it to ""
        // at the end, so pressing the same key twice still fires a change, and the check below
        // ignores the change caused by that reset.
        getNumberButtonController().keyPressedProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if (!newValue.equals("")) {
                    // ALU opens the product tree dialog. If the tree controller's notification
                    // pane is already showing, it is hidden and shown again on the FX thread.
                    // After the dialog closes, every selected product whose article type is not a
                    // container is added with quantity one.
                    if (newValue.equalsIgnoreCase("ALU")) {
                        if (getAluController().getNotificationPane().isShowing()) {
                            Platform.runLater(() -> {
                                getAluController().getNotificationPane().hide();
                                getAluController().getNotificationPane().show();
                            });
                        }
                        aluStockTreeDialog.showAndWait();
                        UiUtils.setComponentVisible(((AbstractActiveStockTreeController) aluStockTreeDialog.getController()).reportButton, false);
                        AluStockTreeInterface stockTreeControler = (AluStockTreeInterface) aluStockTreeDialog.getController();
                        if (stockTreeControler.getSelectedProducts() != null) {
                            String exceptionMsg = null;
                            for (TreeNodeModel node : stockTreeControler.getSelectedProducts()) {
                                if (!node.getArticleData().getArticleType().isContainer()) {
                                    try {
                                        addItem(node, BigDecimal.ONE);
                                    } catch (Exception e) {
                                        // only the last error is shown after the loop
                                        exceptionMsg = e.getMessage();
                                    }
                                }
                            }

                            if (StringUtils.isNotBlank(exceptionMsg)) {
                                DialogHelper.displayErrorDialog(exceptionMsg, getOwner());
                            }
                        }
                    } else if (newValue.equalsIgnoreCase("CLU")) {
                        // CLU strips dots from the typed text; for example "0412.345" becomes
                        // "0412345". Numeric input opens the customer center without clearing its
                        // criteria and filters by phone number. Anything else, including empty
                        // text, which StringUtils.isNumeric rejects, opens it with a cleared
                        // search.
                        String input = tillBarcodeInputBox.getText().replace(".", "");
                        if (StringUtils.isNumeric(input)) {
                            showCustomerCenter(false);
                            customerTableController.mobileOrTelephoneFilterTextField.setText(input);
                            customerTableController.filter();
                        } else {
                            showCustomerCenter(true);
                        }
                    } else if (newValue.equalsIgnoreCase("HOT")) {
                        // HOT takes the amount from the input box with commas removed, for example
                        // "1,250.50" becomes "1250.50", or asks for it in a text dialog when the
                        // box is empty. A zero amount stops here without opening the hot-key
                        // window.
                        BigDecimal amount = BigDecimal.ZERO;

                        if (!tillBarcodeInputBox.hasInput()) {
                            String amountString = DialogHelper.displayTextInputDialog(null, i18NService.getMessageForPos("Exception.NoHotKeyAmount"), UiUtils.getWindowContainer(tillBarcodeInputBox));
                            amount = NumberUtil.getCurrency(amountString);
                        } else {
                            String text = tillBarcodeInputBox.getText().replace(",", "");
                            amount = NumberUtil.getCurrency(text);
                        }

                        if (!NumberUtil.isZero(amount)) {
                            hotkeyWindow.open();
                            Article hotKey = hotKeyController.getSelectedHotKey();
                            // hot key 502 requires a customer on the transaction

                            if (hotKey != null) {
                                // Sells the chosen hot-key article as one unit at the entered
                                // amount. The input box is cleared whether or not addItem threw
                                // SellInvalidArticle.
                                if (hotKey.getArticleId() == ArticleService.PREPAID_ARTICLE_ID && transactionService.getTransactionModel().getObjectId() == null) {
                                    DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Ex.SelectCustomer"), getOwner());
                                } else {
                                    try {
                                        transactionService.addItem(hotKey.getArticleId(), BigDecimal.ONE, amount);
                                    } catch (TransactionService.SellInvalidArticle e) {
                                    }
                                    tillBarcodeInputBox.setText1("");
                                }
                            }
                        }

                    } else if (newValue.equalsIgnoreCase("*")) {
                        // "*" sets a quantity from the typed number. When the integer-input
                        // preference is off, the number is first multiplied by
                        // NumberUtil.BIG_DECIMAL_HUNDRED. intValue then drops any fraction; with
                        // the preference on, "3.7" becomes quantity 3. Unparsable or empty input
                        // lands in the catch, and the input box keeps its text.
                        try {
                            BigDecimal number=new BigDecimal(tillBarcodeInputBox.getText());
                            if (!posConfigService.getPosConfig().tillPreferences.defaultInputIntegerNumber.getValueAsBoolean()) {
                                number = number.multiply(NumberUtil.BIG_DECIMAL_HUNDRED);
                            }
                            transactionService.setQuantity(Integer.MAX_VALUE, new BigDecimal(number.intValue() + ""));
                            tillBarcodeInputBox.setText1("");
                        } catch (Exception e) {
                        }
                    } else {
                        // Any other key string is replayed one character at a time into the
                        // barcode input box; for example "00" becomes two "0" key events. Blank
                        // characters are skipped.
                        for (String s : newValue.split("")) {
                            if (StringUtils.isNotBlank(s)) {
                                KeyCode keyCode = KeyCode.getKeyCode(s);
                                tillBarcodeInputBox.handleBarcodeInputBoxKeyEvent(s, keyCode);
                            }
                        }
                    }
                    getNumberButtonController().keyPressedProperty().set("");
                }
            }
        });

        tillBarcodeInputBox.requestFocus();


        // The transaction list must be in place before the default session date model is set,
        // because that model's listener updates the list's date label.
        initialTransactionList();
        setDefaultSessionDateModel();

        // The currency pane is attached in every layout that has the holder, but it reacts to line
        // changes only when useCurrencySelectionPane is "Y". On each line change it is shown, on
        // the FX thread, when there is at least one line, a balance is due and
        // buildCurrencyPanel((short) 1) returns true; otherwise it is hidden.
        if (currencySelectionHolder != null) {
            currencySelectionHolder.setContent(currencySelection);
            currencySelectionHolder.getParent().toBack();
            if ("Y".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.useCurrencySelectionPane.value)) {
                transactionLineTable.getItems().addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
                    @Override
                    public void onChanged(Change<? extends TransactionModel.TransactionLineModel> c) {
                        Platform.runLater(() -> {
                            if (c.getList().size() > 0 && transactionService.getTransactionModel().isBalanceDue() && currencySelection.buildCurrencyPanel((short) 1)) {
                                hideShowCurrencySelectionPane(true);
                            } else {
                                hideShowCurrencySelectionPane(false);
                            }
                        });

                    }
                });
            }
        }
        // Subclass hook, run after the shared panes, listeners and transaction list are set up and
        // before the input box is placed and the stage is shown.
        init();
        // The input box is anchored to all four sides so it fills its pane. It is added only when
        // it is not already a child, because JavaFX rejects the same node twice in one children
        // list.
        Node tillBarcodeInputBoxPane = uiControlService.findNodeById("tillBarcodeInputBoxPane");
        if (tillBarcodeInputBoxPane != null) {
            AnchorPane.setTopAnchor(tillBarcodeInputBox, 0.0D);
            AnchorPane.setBottomAnchor(tillBarcodeInputBox, 0.0D);
            AnchorPane.setRightAnchor(tillBarcodeInputBox, 0.0D);
            AnchorPane.setLeftAnchor(tillBarcodeInputBox, 0.0D);

            if (!((AnchorPane) tillBarcodeInputBoxPane).getChildren().contains(tillBarcodeInputBox)) {
                ((AnchorPane) tillBarcodeInputBoxPane).getChildren().add(tillBarcodeInputBox);
            }

        }
        focusManagerService.addNodeToFocus(tillBarcodeInputBox);
        // Outside JUnit test mode the staff log-in dialog is wired to the till stage and cannot be
        // closed with Escape, so a staff member has to sign in to get past it.
        if (!PropertySettings.isJUnitTestMode) {
            controller.setStage(staffLogInDialog);
            staffLogInDialog.setContent(controller, "co/lorvelin/pos/ui/till/StaffLogInPane.fxml");

            staffLogInDialog.setOwner(uiControlService.getTillStage());
            staffLogInDialog.setAllowEscapeToClose(false);

            // The placeholder label is identified by its id; setTransLIstVisible uses that id to
            // tell it apart from the list nodes. It starts hidden.
            if (shopTransactionPane != null) {
                Label notAllowViewTransList = new Label(i18NService.getMessageForPos("UserRoleDomain.msg"));
                notAllowViewTransList.setStyle("-fx-font-size:2em; -fx-background-color:#F3F3F3;");
                notAllowViewTransList.setId("NOT_ALLOW_VIEW_TRANS_LIST_LABEL");
                notAllowViewTransList.setAlignment(Pos.CENTER);
                notAllowViewTransList.setWrapText(true);
                VBox.setVgrow(notAllowViewTransList, Priority.ALWAYS);
                notAllowViewTransList.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                UiUtils.setComponentVisible(notAllowViewTransList, false);
                shopTransactionPane.getChildren().add(notAllowViewTransList);
            }
            // With no staff signed in yet, this hides the transaction list and leaves the
            // placeholder empty until the listener below fires.
            setTransLIstVisible(null);

            // On each staff change the list visibility, site label and window title follow the new
            // staff. With default language EN and staff "Ann" on license "Main", the label reads
            // "Ann on Main"; in other languages it reads "Main - Ann". With nobody signed in it
            // shows just the license name.
            posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>() {
                @Override
                public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
                    setTransLIstVisible(newValue);
                    if (siteLabel != null) {
                        String text = "";
                        if ("EN".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                            text = newValue == null ? licenseService.getPosLicense().getLicenseName() :
                                    new StringBuilder(String.valueOf(newValue.getDisplayName())).append(" on ").append(licenseService.getPosLicense().getLicenseName()).toString();
                        } else {
                            text = licenseService.getPosLicense().getLicenseName();
                            if (newValue != null) {
                                text = new StringBuilder(String.valueOf(text)).append(" - ").append(newValue.getDisplayName()).toString();
                            }
                        }
                        siteLabel.setText(text);
                    }

                    // Signing out (null staff) clears the window title and reopens the log-in
                    // dialog unless it is already showing.
                    if (newValue == null) {
                        getPrimaryStage().setTitle("");
                        if (!staffLogInDialog.isShowing() && !PropertySettings.isJUnitTestMode) {
                            staffLogInDialog.open();
                        }
                    } else {
                        getPrimaryStage().setTitle(newValue.getDisplayName());
                    }
                }
            });
        }

        // The till stage is shown and brought to front only after all panes and listeners exist,
        // and before the session date dialog uses it as owner.
        setButtonActions();
        uiControlService.getTillStage().show();
        uiControlService.getTillStage().toFront();

        sessionDateSelectionStage.setOwner(getPrimaryStage());
        sessionDateSelectionStage.setContent(siteTillSessionDateSelectionController, "co/lorvelin/pos/ui/till/buttonpane/SiteTillDateSessionSelectionPanel.fxml");
        siteTillSessionDateSelectionController.initial();


        // Registering here lets the header's back button call headerFunctionBackButtonHandler on
        // this instance.
        headerFunctionButtonController.addHeaderFunctionBackButtonPressedEventListner(this);


        // A non-null layout type saves the current title in titleText so the back handler can
        // restore it. It then swaps in the layout's title and leaves only the back button visible.
        // The till-reading type also opens the report center on till reading and brings it to the
        // front. The null that the back handler sets is ignored.
        uiControlService.getTillLayoutTypePropert().addListener(new ChangeListener<TillLayoutType>() {
            @Override
            public void changed(ObservableValue<? extends TillLayoutType> observable, TillLayoutType oldValue, TillLayoutType newValue) {
                if (newValue != null) {
                    titleText = headerFunctionButtonController.titleLabel.getText();
                    headerFunctionButtonController.titleLabel.setText(i18NService.getMessageForPos(newValue.i18nString));
                    if (newValue == TillLayoutType.REPORT_CENTER_TILL_READING) {
                        headerFunctionButtonController.titleLabel.setText(i18NService.getMessageForPos("key.tillreading"));
                        showReportCenter();
                        reportCenterController.openTillReading();
                        reportCenterPane.toFront();
                    }

                    UiUtils.setComponentVisible(headerFunctionButtonController.backButton, true);
                    UiUtils.setComponentVisible(headerFunctionButtonController.signoutButton, false);
                    UiUtils.setComponentVisible(headerFunctionButtonController.manageSessionButton, false);
                    UiUtils.setComponentVisible(headerFunctionButtonController.selectCurrencyButton, false);
                    UiUtils.setComponentVisible(headerFunctionButtonController.moreFunctionsButton, false);
                }
            }
        });
        // Deferred because the header pane's window exists only after the stage has been shown.
        // The screen-size CSS for the transaction list pane is applied once now with the current
        // width and again on every width change.
        Platform.runLater(() -> {
            UiUtils.getWindowContainer(headerFuncButtonPane).widthProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                    Node nd = UiUtils.getNode(headerFuncButtonPane.getScene(), ".till-trans-list-pane");
                    UiUtils.handleScreenSizeCss(nd, newValue.intValue());
                }
            });

            Number newValue = UiUtils.getWindowContainer(headerFuncButtonPane).getWidth();
            Node nd = UiUtils.getNode(headerFuncButtonPane.getScene(), ".till-trans-list-pane");
            UiUtils.handleScreenSizeCss(nd, newValue.intValue());
        });


        // Runs the birthday check once directly at the end of layout.
        checkCustomerBirthday();


    }


    /**
     * Subclass hook for layout-specific setup, called from layoutControls.
     */
    abstract void init() throws IOException;

    /**
     * Called on the FX thread from the line-item listener, with true only when the currency pane
     * should be offered.
     */
    abstract void hideShowCurrencySelectionPane(boolean visible);

    @Inject
    PaymentButtonBuilder pbb;
    @Inject
    HospitalityButtonMenuPaneController layerButtonMenuPaneController;

    /**
     * Loads a fresh number-pad node on each call, always wired to the same
     * SalesNumberButtonController, so every pad built this way feeds the same keyPressed property.
     */
    public Parent getNumberButtonPane() throws IOException {
        FXMLLoader loader1 = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/buttonpane/SalesNumberButtonPane.fxml"));
        loader1.setResources(i18NService.getI18NResourceBundlePos());
        loader1.setController(getNumberButtonController());
        return loader1.load();
    }

    /**
     * Shared by every number pad that getNumberButtonPane loads; layoutControls listens to its
     * keyPressed property.
     */
    private SalesNumberButtonController numberButtonController = new SalesNumberButtonController();

    @Inject
    NotificationService notificationService;
    public CustomerCenterController customerTableController;

    public SalesNumberButtonController getNumberButtonController() {
        return numberButtonController;
    }

    @Inject
    PurchaseOrderProcessController purchaseOrderProcessController;

    @Inject
    StockTransferProcessController stockTransferProcessController;

    @Inject
    CustomerStorageProcessController customerStorageProcessController;

    @Inject
    TransactionHdrMapper transactionHdrMapper;


    /**
     * Loads the report center into its pane the first time only; later calls reuse the loaded
     * node. A load failure is shown as an error dialog instead of being thrown. The caller brings
     * the pane to the front.
     */
    public void showReportCenter() {
        if (reportCenterPane.getChildren().isEmpty()) {
            try {
                Node nd = uiControlService.createNode("co/lorvelin/pos/ui/bo/ReportCenter.fxml", reportCenterController);
                UiUtils.anchorNodeToAnchorPaneSide(nd);
                reportCenterPane.getChildren().add(nd);
            } catch (Exception e) {
                DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(summaryPane));
            }
        }
    }

    /**
     * The pane is disabled while it is loaded and opened, so it takes no input half-initialised.
     * It is re-enabled after being brought to the front. The current title is saved so the back
     * handler can restore it, and only the back button stays visible in the header.
     */
    public void showCustomerCenter(boolean reloadList) {
        customerCenterPane.setDisable(true);
        try {
            if (customerCenterPane.getChildren() == null || customerCenterPane.getChildren().size() == 0) {
                Node nd = uiControlService.createNode("co/lorvelin/pos/ui/bo/CustomerCenterTable.fxml", customerTableController);
                UiUtils.anchorNodeToAnchorPaneSide(nd);
                customerCenterPane.getChildren().add(nd);
            }
        } catch (Exception e) {
            DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(summaryPane));
        }

        // When true, the search criteria are cleared before opening. CLU passes false for numeric
        // input so the phone filter set right afterwards is not wiped.
        if (reloadList) {
            customerTableController.clearSearchCriteria();
        }

        customerTableController.open();
        titleText = headerFunctionButtonController.titleLabel.getText();
        headerFunctionButtonController.titleLabel.setText(i18NService.getMessageForPos("PosTitle.CustomerCenter"));
        UiUtils.setComponentVisible(customerTableController.customerEditorController.ojbectTableButtonPanel.reportButton, false);
        customerCenterPane.toFront();
        customerCenterPane.setDisable(false);
        UiUtils.setComponentVisible(headerFunctionButtonController.backButton, true);
        UiUtils.setComponentVisible(headerFunctionButtonController.signoutButton, false);
        UiUtils.setComponentVisible(headerFunctionButtonController.manageSessionButton, false);
        UiUtils.setComponentVisible(headerFunctionButtonController.selectCurrencyButton, false);
        UiUtils.setComponentVisible(headerFunctionButtonController.moreFunctionsButton, false);
    }

    /**
     * Requires a license to be selected in the combobox already, since it is read without a null
     * check. After the modal dialog closes, a null model falls back to the default session model;
     * otherwise the chosen model is published and the date label updates through its listener.
     */
    @FXML
    void transactionListFilterButtonOnAction(Event event) {
        siteTillSessionDateSelectionController.setLicenseId(siteTillSessionDateSelectionController.licenseCombobox.getSelectionModel().getSelectedItem().getLicenseId());
        siteTillSessionDateSelectionController.licenseCombobox.getSelectionModel().selectedItemProperty().addListener((e) -> {
            if (siteTillSessionDateSelectionController.licenseCombobox.getSelectionModel().getSelectedItem() != null) {
                siteTillSessionDateSelectionController.setLicenseId(siteTillSessionDateSelectionController.licenseCombobox.getSelectionModel().getSelectedItem().getLicenseId());
            }

        });

        sessionDateSelectionStage.open();
        SessionDateSelectionModel sessionDateSelectionModel = siteTillSessionDateSelectionController.getSessionModel();
        if (sessionDateSelectionModel == null) {
            setDefaultSessionDateModel();
        } else {
            posPropertyService.setSessionDateSelectionModelProperty(sessionDateSelectionModel);

        }
        tillBarcodeInputBox.requestFocus();
    }


    @Inject
    UserRoleService userRoleService;

    @Inject
    CustomerService customerService;

    /**
     * Builds the default transaction-list filter. It uses the till's open session if there is one;
     * if not, it uses the end of the last ended session as the from date. When that start is more
     * than two days back, the range switches to today from 00:00:01. For example, at Friday 10:00
     * the cutoff is Wednesday 10:00, so a session started on Tuesday gives today's range.
     */
    void setDefaultSessionDateModel() {
        Session session = sessionDeclarationService.getCurrentSession(licenseService.getPosLicenseId());

        SessionDateSelectionModel sessionDateSelectionModel = new SessionDateSelectionModel();

        if (session == null) {
            Session lastEndedSession = sessionDeclarationService.getLastEndedSession();
            if (lastEndedSession == null) {
                // No session has ever ended: the from date is now with the year set to 2018. In
                // any later year that is before the two-day cutoff, so the today rule below
                // replaces it.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, 2018);
                sessionDateSelectionModel.setSelectedFromDate(calendar.getTime());
            } else {
                sessionDateSelectionModel.setSelectedFromDate(lastEndedSession.getSessionEnd());
            }

        } else {
            sessionDateSelectionModel.setSelectedSession(session);
        }
        sessionDateSelectionModel.setSiteId(licenseService.getPosSiteId());
        sessionDateSelectionModel.setTillId(licenseService.getPosLicenseId());

        boolean loadToday = false;

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -2);

        if (session != null && session.getSessionStart() != null) {
            if (session.getSessionStart().before(cal.getTime())) {
                loadToday = true;
            }
        } else if (session == null && sessionDateSelectionModel.getSelectedFromDate() != null) {

            if (sessionDateSelectionModel.getSelectedFromDate().before(cal.getTime())) {
                loadToday = true;
            }
        }

        // The open session is dropped so the model filters by date only. Milliseconds are not
        // reset, so the start lands within the first second after 00:00:01.
        if (loadToday) {
            sessionDateSelectionModel.setSelectedSession(null);
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 1);
            sessionDateSelectionModel.setSelectedFromDate(calendar.getTime());
        }

        posPropertyService.setSessionDateSelectionModelProperty(sessionDateSelectionModel);
    }

    private int maxNumOfVisibleButton;
    ReportCenterController reportCenterController = new ReportCenterController();


    /**
     * Creates a new controller on every call and appends the loaded pane to transactionSumaryVBox,
     * so it is meant to run once per layout.
     */
    private void initialOrderStatus() throws IOException {
        orderStatusController = new OrderStatusManageController();
        FXMLLoader orderStatusLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/buttonpane/OrderStatusManagePane.fxml"));
        orderStatusLoader.setController(orderStatusController);
        orderStatusLoader.setResources(i18NService.getI18NResourceBundlePos());
        transactionSumaryVBox.getChildren().add(orderStatusLoader.load());
    }

    /**
     * Only the mode is applied; the till mode listener then runs setTillMode and brings the
     * matching pane forward.
     */
    public void loadTransaction(long trnasactionId, TransactionType transactionType) {
        uiTransactionService.setTillMode(transactionType);

    }


    @Resource(name = "tillStaffLogInController")
    StaffLogInController controller;

    /**
     * When set and the till returns to SALES mode, setTillMode republishes it as the session date
     * selection. Leaving for any mode other than SALES or SALES_ORDER clears it.
     */
    private SessionDateSelectionModel overCounterSessionModel;

    /**
     * Header title saved before the customer center, report center or a layout type replaces it,
     * and restored by the back handler.
     */
    private String titleText;


    /**
     * Purchase, stock transfer and customer storage each load their FXML into their own pane on
     * first use only. The stock transfer and customer storage controllers are registered as
     * barcode listeners inside that first-load branch, so they are never added twice. load()
     * refreshes the controller on every switch. All other modes bring the sales pane forward and
     * restore input focus.
     */
    private void setTillMode(TransactionType transactionType) {
        String textString = "";
        if (transactionType == TransactionType.PURCHASE) {
            if (purchaseOrderProcessPane.getChildren().size() == 0) {
                FXMLLoader fxmlLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/PurchaseOrderProcess.fxml"));
                fxmlLoader.setController(purchaseOrderProcessController);
                fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
                try {
                    purchaseOrderProcessPane.getChildren().add(fxmlLoader.load());
                    UiUtils.anchorNodeToAnchorPaneSide(purchaseOrderProcessPane.getChildren().get(0));
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                    DialogHelper.displayErrorDialog(e, getOwner());
                }
            }
            purchaseOrderProcessController.load();
            purchaseOrderProcessPane.toFront();
            textString = i18NService.getMessageForPos("key.purchaseorder");
        } else if (transactionType == TransactionType.STOCK_TRANSFER) {
            if (stockTransferPane.getChildren().size() == 0) {
                FXMLLoader fxmlLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/StockTransferPane.fxml"));
                fxmlLoader.setController(stockTransferProcessController);
                fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
                try {
                    stockTransferPane.getChildren().add(fxmlLoader.load());
                    UiUtils.anchorNodeToAnchorPaneSide(stockTransferPane.getChildren().get(0));
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                    DialogHelper.displayErrorDialog(e, getOwner());
                }
                barcodeProcessorService.addAnaylseCompleteListner(stockTransferProcessController);
            }
            stockTransferProcessController.load();
            stockTransferPane.toFront();
            textString = i18NService.getMessageForPos("StockTransfer");
        } else if (transactionType == TransactionType.CUSTOMER_STORAGE) {
            if (customerStoragePane.getChildren().size() == 0) {
                FXMLLoader fxmlLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/CustomerStorageProcess.fxml"));
                fxmlLoader.setController(customerStorageProcessController);
                customerStorageProcessController.setTillPrimaryStageController(AbstractTillPrimaryStage.this);

                fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
                try {
                    customerStoragePane.getChildren().add(fxmlLoader.load());
                    UiUtils.anchorNodeToAnchorPaneSide(customerStoragePane.getChildren().get(0));
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                    DialogHelper.displayErrorDialog(e, getOwner());
                }
                barcodeProcessorService.addAnaylseCompleteListner(customerStorageProcessController);
            }
            customerStorageProcessController.load();
            customerStoragePane.toFront();
            textString = i18NService.getMessageForPos("CustomerStorage");
        } else {
            // This branch reads the service's current till mode, not the argument, so its result
            // depends on the service having already taken the new value.
            if (uiTransactionService.getTillMode() == TransactionType.SALES && overCounterSessionModel != null) {
                posPropertyService.setSessionDateSelectionModelProperty(overCounterSessionModel);
            } else if (uiTransactionService.getTillMode() != TransactionType.SALES_ORDER) {
                overCounterSessionModel = null;
            }
            salesPane.toFront();
            Platform.runLater(() -> {
                tillBarcodeInputBox.requestFocus();
            });
            if (transactionType == TransactionType.SALES_ORDER) {
                textString = i18NService.getMessageForPos("key.salesorder");
            } else {
                textString = i18NService.getMessageForPos("ProductName1");
            }
        }
        // The title is set after the pane switch, and the header buttons follow the new mode.
        headerFunctionButtonController.titleLabel.setText(textString);
        setHeaderButtonStatus(transactionType);
    }


    /**
     * Only SALES counts as the default mode: signout, session and more-functions buttons show
     * there, and back shows everywhere else. The currency button depends only on the
     * multi-currency payment setting, whatever the mode.
     */
    private void setHeaderButtonStatus(TransactionType transactionType) {
        boolean defaultMode = transactionType == TransactionType.SALES;
        UiUtils.setComponentVisible(headerFunctionButtonController.backButton, !defaultMode);
        UiUtils.setComponentVisible(headerFunctionButtonController.signoutButton, defaultMode);
        UiUtils.setComponentVisible(headerFunctionButtonController.manageSessionButton, defaultMode);
        UiUtils.setComponentVisible(headerFunctionButtonController.selectCurrencyButton, "Y".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.payment.multiCurrencyPayment.value));
        UiUtils.setComponentVisible(headerFunctionButtonController.moreFunctionsButton, defaultMode);

    }


    /**
     * Does nothing outside sales modes. If the search leaves exactly one leaf and that leaf has no
     * children, it is added at once without opening the dialog. Otherwise the dialog opens and its
     * non-container selections are added. The last error message is shown only when no selection
     * was added; for example, with three picks where two fail and one succeeds, no error dialog
     * appears.
     */
    public void aluSearchText(String textToSearch) {
        if (uiTransactionService.getTillMode().isSales()) {
            AbstractStockTreeController stockTreeControler = getAluController();
            stockTreeControler.searchText(textToSearch);
            List<TreeItem<TreeNodeModel>> leafNodes = new ArrayList<>();
            getLeafNode(stockTreeControler.stockTree.getRoot(), leafNodes);
            if (leafNodes.size() == 1 && !leafNodes.get(0).getValue().hasChild()) {
                tillBarcodeInputBox.setText1("");
                try {
                    addItem(leafNodes.get(0).getValue(), BigDecimal.ONE);
                } catch (TransactionService.SellInvalidArticle e) {
                    DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
                }
                return;
            }
            aluStockTreeDialog.showAndWait();
            tillBarcodeInputBox.setText1("");
            String exceptionMsg = null;
            boolean moreThanOneItemIsLeaf = false;
            for (TreeNodeModel node : ((AluStockTreeInterface) stockTreeControler).getSelectedProducts()) {
                if (!node.getArticleData().getArticleType().isContainer()) {
                    try {
                        addItem(node, BigDecimal.ONE);
                        moreThanOneItemIsLeaf = true;
                    } catch (TransactionService.SellInvalidArticle e) {
                        exceptionMsg = e.getMessage();
                    }
                }
            }

            if (StringUtils.isNotBlank(exceptionMsg) && !moreThanOneItemIsLeaf) {
                DialogHelper.displayErrorDialog(exceptionMsg, getOwner());
            }
        }
    }

    /**
     * The stock check runs only for articles that track inventory and only when handleOutStockSale
     * is "WARN". A zero or negative available quantity at this site asks for confirmation, and
     * answering no skips the add. Every other case adds directly, and SellInvalidArticle from the
     * service reaches the caller.
     */
    private void addItem(TreeNodeModel node, BigDecimal quantity) throws TransactionService.SellInvalidArticle {
        boolean addItem = true;
        if (node.getArticleData().getArticleType().isTrackInventory()) {
            if ("WARN".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.handleOutStockSale.value)) {
                BigDecimal qty = storedProcedureService.getTotalAvailableStockQuantity(node.getArticleData().getArticleId(), licenseService.getPosSiteId());
                if (!NumberUtil.isPositive(qty)) {
                    if (!DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("SaleNonStockItem.Msg"), getOwner())) {
                        addItem = false;
                    }
                }
            }
        }

        if (addItem) {
            transactionService.addItem(node.getArticleId(), quantity);
        }
    }

    /**
     * Depth-first walk that collects at most two leaves, because the size check at entry stops all
     * further descent once two are found. Two is enough for aluSearchText to tell "exactly one"
     * from "more". A childless node whose value has no parent is not counted as a leaf.
     */
    private void getLeafNode(TreeItem<TreeNodeModel> node, List<TreeItem<TreeNodeModel>> leafNodes) {

        // stop once more than one leaf has been found
        if (leafNodes.size() > 1) {
            return;
        }

        if ((node.getChildren() == null || node.getChildren().size() == 0) && node.getValue().getParent() != null) {
            leafNodes.add(node);
        } else {
            for (TreeItem<TreeNodeModel> child : node.getChildren()) {
                getLeafNode(child, leafNodes);
            }
        }


    }

    public void loadArticle(Long articleIds) {
    }

    /**
     * The list goes into shopTransactionPane and grows vertically with it. It is subscribed to
     * transaction events and its inner table is watched by the focus manager.
     */
    private void initialTransactionList() {
        shopTransactionPane.getChildren().add(transactionListTable);
        VBox.setVgrow(transactionListTable, Priority.ALWAYS);
        transactionService.addListner(transactionListTable);
        focusManagerService.addNodeToWatchList(transactionListTable.mainTable);
    }

    /**
     * Builds a new TransactionSummaryController for each load and stores the loaded node in
     * summaryPane before appending it.
     */
    protected void initialSummaryPane() throws IOException {
        FXMLLoader summaryPaneLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/TransactionSummaryPaneV1.fxml"));
        TransactionSummaryController summaryPaneController = new TransactionSummaryController();
        summaryPaneLoader.setController(summaryPaneController);
        summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
        summaryPane = summaryPaneLoader.load();
        transactionSumaryVBox.getChildren().add(summaryPane);
    }

    /**
     * The customer pane stays hidden until a customer is assigned from the customer center.
     */
    protected void initialTransactionObjectPane() throws IOException {
        FXMLLoader objectLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/TransactionObjectPaneV1.fxml"));
        objectLoader.setController(transactionObjectController);
        objectLoader.setResources(i18NService.getI18NResourceBundlePos());
        transactionSumaryVBox.getChildren().add(objectLoader.load());
        transactionObjectController.setVisible(false);
    }


    Stage getPrimaryStage() {
        return uiControlService.getTillStage();
    }

    /**
     * Looks up the subtotal button by id because it lives in subclass FXML. Pressing it clears the
     * line table's selection; with no such button nothing is wired.
     */
    private void setButtonActions() {

        Node subTotalButton = uiControlService.findNodeById("subTotalButton");
        if (subTotalButton != null) {
            ((Button) subTotalButton).setOnAction((e) -> {
                transactionLineTable.mainTable.getSelectionModel().clearSelection();
            });
        }


    }

    /**
     * Shows a fixed message when no model is set, and the model's toString otherwise.
     */
    public void setTransListDateLabel() {
        SessionDateSelectionModel newValue = posPropertyService.sessionDateSelectionModelProperty().get();
        if (newValue == null) {
            transactionListDateLabel.setText(i18NService.getMessageForPos("TillPrimaryStageSessionLabel.Message1"));
        } else {
            transactionListDateLabel.setText(newValue.toString());
        }
    }

    private AbstractStockTreeController getAluController() {
        return (AbstractStockTreeController) aluStockTreeDialog.getController();
    }

    /**
     * The owner window for dialogs is the one that contains the header pane.
     */
    private Window getOwner() {
        return UiUtils.getWindowContainer(headerFuncButtonPane);
    }


    /**
     * Runs on the FX thread. If the customer or report center is on top, it is sent to the back
     * and the saved title returns. Otherwise the till goes back to SALES, and the mode listener
     * swaps panes. In both cases the layout type is cleared, which its listener ignores, and the
     * header buttons are reset for the current mode.
     */
    @Override
    public void headerFunctionBackButtonHandler() {

        Platform.runLater(() -> {
            Node nodeOnTop = rootStackPane.getChildren().get(rootStackPane.getChildren().size() - 1);

            if (((Node) customerCenterPane).equals(nodeOnTop) || ((Node) reportCenterPane).equals(nodeOnTop)) {
                nodeOnTop.toBack();
                headerFunctionButtonController.titleLabel.setText(titleText);
            } else {
                uiTransactionService.setTillMode(TransactionType.SALES);
            }


            uiControlService.getTillLayoutTypePropert().set(null);
            setHeaderButtonStatus(uiTransactionService.getTillMode());
            tillBarcodeInputBox.requestFocus();
        });

    }


    /**
     * The list is visible only for signed-in staff with a positive id and the
     * view-transaction-list role. In every other case only the placeholder label shows, left empty
     * when nobody is signed in and with the not-allowed message when a staff member lacks the
     * role.
     */
    private void setTransLIstVisible(Staff newValue) {
        if (shopTransactionPane != null) {
            boolean allowViewTransList = false;

            if (newValue != null && newValue.getStaffId().intValue() > 0) {
                allowViewTransList = userRoleService.isAllowAccess(newValue.getStaffId(), UserRoleDomain.Till_ALLOW_VIEW_TRANSACTION_LIST);
            }

            for (Node nd : shopTransactionPane.getChildren()) {
                if ("NOT_ALLOW_VIEW_TRANS_LIST_LABEL".equals(nd.getId())) {
                    UiUtils.setComponentVisible(nd, !allowViewTransList);
                    if (!allowViewTransList) {
                        Label notAllowViewTransList = (Label) nd;
                        if (newValue == null) {
                            notAllowViewTransList.setText("");
                        } else {
                            notAllowViewTransList.setText(i18NService.getMessageForPos("UserRoleDomain.msg"));
                        }
                    }
                } else {
                    UiUtils.setComponentVisible(nd, allowViewTransList);
                }
            }
        }
    }

    /**
     * Annotated for a fixed four-hour delay between runs (1000 × 60 × 60 × 4 = 14,400,000 ms) and
     * also called directly from layoutControls. It acts only when notifyBirthday is WEEK or MONTH,
     * in any case. The counting and preference writes run on the calling thread, while the
     * notification itself is posted to the FX thread.
     */
    @Scheduled(fixedDelay = 1000 * 60 * 60 * 4)
    @Async
    private void checkCustomerBirthday() {

        String notifyBirthday = posConfigService.getPosConfig().boPreferences.notifyBirthday.value;

        if ("WEEK".equalsIgnoreCase(notifyBirthday) || "MONTH".equalsIgnoreCase(notifyBirthday)) {
            PosPreference preference = posConfigService.getPosPreference();
            if (preference.customerBirthdayWarn != null &&
                    preference.customerBirthdayWarn.lastClosedDate != null &&
                    preference.customerBirthdayWarn.notAlertPeriod != null) {

                // Snooze check: a week period waits until the Monday after the closed date's ISO
                // week. For example, a Wednesday gives that week's Sunday plus one day. A month
                // period waits until the first day of the next month; a date on the 10th gives the
                // 1st of the following month. Before that day the method returns without counting.
                LocalDate lastClosedDate = DateUtil.parseLocalDate(preference.customerBirthdayWarn.lastClosedDate.value,
                        DateUtil.LocalDateFormat.COMPACT);
                String period = preference.customerBirthdayWarn.notAlertPeriod.value;
                LocalDate compareDate = null;
                if ("week".equalsIgnoreCase(period)) {
                    compareDate = lastClosedDate.with(DayOfWeek.SUNDAY).plusDays(1);
                } else if ("month".equalsIgnoreCase(period)) {
                    compareDate = lastClosedDate.with(TemporalAdjusters.lastDayOfMonth()).plusDays(1);
                }

                if (compareDate != null && LocalDate.now().isBefore(compareDate)) {
                    return;
                }
            }


            // count customer birthdays in the current week or month
            LocalDate startDate = null;
            LocalDate endDate = null;

            // UK week fields start on Monday, so the week range runs Monday to Sunday of the
            // current week. The month range runs from the first to the last day of the current
            // month.
            if ("WEEK".equalsIgnoreCase(notifyBirthday)) {
                Locale locale = Locale.UK;
                TemporalField field = WeekFields.of(locale).dayOfWeek();
                startDate = LocalDate.now().with(field, 1);
                endDate = startDate.plusDays(6);
            } else if ("MONTH".equalsIgnoreCase(notifyBirthday)) {
                YearMonth month = YearMonth.from(LocalDate.now());
                startDate = month.atDay(1);
                endDate = month.atEndOfMonth();
            }


            int count = customerService.countCustomerBirthday(DateUtil.getDate(startDate), DateUtil.getDate(endDate));


            // The message order differs by default language. In Chinese it is the period text,
            // then the count, then the message. Elsewhere it is the count, the message, a space,
            // the period text and a closing period. The notification stays for 24 hours at the
            // bottom right.
            Platform.runLater(() -> {
                String msg = "";
                if ("zh".equalsIgnoreCase(Locale.getDefault().getLanguage())) {
                    if ("WEEK".equalsIgnoreCase(notifyBirthday)) {
                        msg = i18NService.getMessageForPos("CustBirthdayNotify.wk");
                    } else if ("MONTH".equalsIgnoreCase(notifyBirthday)) {
                        msg = i18NService.getMessageForPos("CustBirthdayNotify.mth");
                    }
                    msg = new StringBuilder(String.valueOf(msg)).append(count).append(i18NService.getMessageForPos("CustBirthdayNotify.msg")).toString();
                } else {
                    msg = new StringBuilder(String.valueOf(msg)).append(count).append(i18NService.getMessageForPos("CustBirthdayNotify.msg")).append(" ").toString();


                    if ("WEEK".equalsIgnoreCase(notifyBirthday)) {
                        msg = new StringBuilder(String.valueOf(msg)).append(i18NService.getMessageForPos("CustBirthdayNotify.wk")).toString();
                    } else if ("MONTH".equalsIgnoreCase(notifyBirthday)) {
                        msg = new StringBuilder(String.valueOf(msg)).append(i18NService.getMessageForPos("CustBirthdayNotify.mth")).toString();
                    }

                    msg = new StringBuilder(String.valueOf(msg)).append(".").toString();


                }

                Notifications notificationBuilder = Notifications.create().text(msg).hideAfter(Duration.hours(24)).position(Pos.BOTTOM_RIGHT);
                notificationBuilder.showInformation();

            });


            // record the date of this notification


            preference = posConfigService.getPosPreference();
            // The preference is replaced rather than updated: today's date and the configured WEEK
            // or MONTH value are stored. The snooze check compares that value case-insensitively,
            // so the next run stays quiet until the following week or month.
            preference.customerBirthdayWarn = new PosPreference.CustomerBirthdayWarn();
            preference.customerBirthdayWarn.lastClosedDate = new PosPreference.PreferenceSetting(DateUtil.formatDate(LocalDate.now(), DateUtil.LocalDateFormat.COMPACT));
            preference.customerBirthdayWarn.notAlertPeriod = new PosPreference.PreferenceSetting(notifyBirthday);

            posConfigService.savePreference();

        }
    }
}
