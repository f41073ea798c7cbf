/*
 * A JavaFX text field that serves as the barcode and amount entry box, showing a localized
 * placeholder when empty and turning keystrokes into barcode submissions, quantities or formatted
 * amounts. Key handlers, a KEY_TYPED filter and several listeners share the placeholder text, the
 * decimal-mode flag and the decimal-key flag. reset() restores the placeholder and clears the
 * decimal-key flag after each completed entry. Enter hands the text to the subclass's barcode
 * processor, '*' sets a quantity on the subclass's transaction service, and
 * loadArticle/loadArticles add articles only when the box type matches the till mode.
 * postConstruct must run before the box is used, since it sets the placeholder and the input mode
 * that the handlers read.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.BarcodeAnalyseComleteEvent;
import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.ui.bo.PurchaseOrderBarcodeInputBox;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview.ObservableVariationArticleRecord;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview.ProductVariationTableView;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.TillFocusManagerService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.ReleaseFocusEvent;
import co.lorvelin.pos.ui.till.transaction.customerstorage.CustomerStorageBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.StockTransferBarcodeInputBox;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.ToggleSwitch;

/**
 * Subclasses supply the transaction and barcode services; the concrete subclass type also decides
 * the placeholder text and which till mode accepts articles.
 */
public abstract class AbstractBarcodeInputBox extends TextField implements ReleaseFocusEvent,
        BarcodeAnalyseComleteEvent {
    /**
     * Registers the focus, caret and text listeners and the key handlers, then queues a reset to
     * the placeholder on the FX thread.
     */
    public AbstractBarcodeInputBox() {
        super();
        // Uses the fx id from TillFocusManagerService.ControlToReturnFocus for the barcode field,
        // so the focus manager can find this control.
        setId(TillFocusManagerService.ControlToReturnFocus.BarcodeInputField.getFxId());
        setMaxHeight(Double.MAX_VALUE);
        setMaxWidth(Double.MAX_VALUE);

        focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                // The caret is saved on focus loss and restored on focus gain, which keeps the
                // editing position, e.g. while a dialog has focus; the restore is deferred with
                // runLater so it happens after the focus change has been processed.
                if (BooleanUtils.isTrue(oldValue) && BooleanUtils.isNotTrue(newValue)) {
                    caretPositionBeforeLostFocus = getCaretPosition();
                } else if (BooleanUtils.isFalse(oldValue) && BooleanUtils.isNotFalse(newValue)) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            positionCaret(caretPositionBeforeLostFocus);
                        }
                    });
                }
            }
        });

        caretPositionProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                // While the placeholder is shown, the caret is pushed to its end on every move, so
                // a click cannot leave it in the middle of the placeholder.
                if (initialText.equals(getText())) {
                    Platform.runLater(new Runnable() {
                        @Override
                        public void run() {
                            positionCaret(getText().length());
                        }
                    });
                }
            }
        });

        textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // If text arrives appended to the placeholder, e.g. placeholder plus '123', the
                // placeholder is stripped later on the FX thread, leaving '123'; replace removes
                // every occurrence, and the empty-input style class is dropped.
                if (newValue != null && newValue.startsWith(initialText) && !initialText.equals(newValue)) {
                    Platform.runLater(() -> {
                        clear();
                        appendText(newValue.replace(initialText, ""));
                        uiResourceService.removeStyleClass(AbstractBarcodeInputBox.this, NO_TEXT_STYLE);
                    });
                }
            }
        });

        setOnKeyPressed((e) -> {
            // Recorded for every key and exposed through lastPressedKeyCodeProperty.
            lastPressedKeyCode.set(e.getCode());
            // Enter submits only real input: blank text or the placeholder (compared ignoring
            // case) is ignored; otherwise the text goes to the barcode processor and the box
            // returns to the placeholder.
            if (e.getCode() == KeyCode.ENTER && StringUtils.isNotBlank(getText())
                    && !initialText.equalsIgnoreCase(getText())) {
                getBarcodeProcessorService().setText(getText());
                reset();
            } else if ((e.getCode() == KeyCode.BACK_SPACE || e.getCode() == KeyCode.DELETE) && initialText.equals(getText())) {
                e.consume();
            } else if (e.getCode() == KeyCode.DECIMAL) {
                dotKeyPressed.set(true);
            }
        });

        setOnKeyReleased((e) -> {
            // Once deletion empties the box, the placeholder comes back.
            if ((e.getCode() == KeyCode.BACK_SPACE || e.getCode() == KeyCode.DELETE) && StringUtils.isBlank(getText())) {
                reset();
            }
        });

        // Every typed character is consumed and re-inserted by this filter, so the TextField's own
        // insertion never runs and this filter alone decides what the text becomes.
        addEventFilter(KeyEvent.KEY_TYPED, (e) -> {
            e.consume();

            // After the decimal key in decimal mode, characters go in literally at the caret,
            // bypassing the hundredths formatting below.
            if (!defaultInputIntegerNumber && (dotKeyPressed).get()) {
                insertText(getCaretPosition(), e.getCharacter());
                return;
            }

            int ascii = -1;
            try {
                // Printable characters (code above 31) replace the placeholder, except '*', which
                // leaves it in place so the quantity parse below fails without change. Control
                // characters are dropped in integer mode. An empty character string throws here
                // and is ignored, leaving ascii at -1.
                ascii = e.getCharacter().toCharArray()[ 0 ];
                if (ascii > 31) {
                    if (getText().equals(initialText) && !"*".equals(e.getCharacter())) {
                        clear();
                        uiResourceService.removeStyleClass(this, NO_TEXT_STYLE);
                    }
                } else {
                    if (defaultInputIntegerNumber) {
                        return;
                    }
                }
            } catch (Exception ignore) {
            }

            // '*' turns the entered number into a quantity: in integer mode '3' gives 3; in
            // decimal mode the shown '0.03' is multiplied by 100 back to 3, and '1.25' gives 125.
            // The value is truncated by intValue and passed with Integer.MAX_VALUE as the first
            // argument. Text that BigDecimal rejects, such as the placeholder or '1,234.00',
            // leaves the box unchanged.
            if ("*".equals(e.getCharacter())) {
                try {
                    BigDecimal number = new BigDecimal(getText());
                    if (!defaultInputIntegerNumber) {
                        number = number.multiply(NumberUtil.BIG_DECIMAL_HUNDRED);
                    }
                    getTransactionService().setQuantity(Integer.MAX_VALUE, new BigDecimal(number.intValue() + ""));

                    reset();
                } catch (Exception ex1) {
                    return;
                }
                return;
            }

            // typed digits are read as hundredths and shown as a decimal amount
            if (!defaultInputIntegerNumber && !((StringUtils.isBlank(getText()) && "0".equalsIgnoreCase(e.getCharacter()))
                    || (dotKeyPressed.get() && getText().contains(".")))) {
                // This path is skipped for a leading '0' on empty text, which is inserted
                // literally, and for characters typed after the decimal key once a dot exists.
                // Otherwise the candidate is the current text plus the printable character; a
                // control character re-formats the current text alone.
                String newValue = getText();
                if (ascii > 31) {
                    newValue += e.getCharacter();
                }

                if ("8".equals(e.getCharacter())) {
                    System.out.println();
                }
                // Example: with '0.12' shown, typing '5' gives '0.125', stripped to '00125',
                // parsed as 125 and shown as '1.25'; the format adds grouping, so the digits
                // 123456 show as '1,234.56'.
                String textWithoutDelimiter = getTextWithoutDelimiter(newValue);
                Integer intValue = null;
                try {
                    intValue = Integer.parseInt(textWithoutDelimiter);
                } catch (Exception ex2) {
                }

                // Fewer than 8 digits are treated as an amount, and an all-zero value resets to
                // the placeholder. Longer runs, e.g. a scanned barcode, and non-digits take the
                // else branch: if the text holds '.' or ',' it is replaced by the bare characters,
                // so '123,456.78' plus '9' becomes '123456789', and later digits are inserted
                // literally.
                if (intValue != null && textWithoutDelimiter.length() < 8) {
                    if (intValue.intValue() == 0) {
                        reset();
                        return;
                    }
                    try {
                        Double content = intValue.doubleValue() / 100.0;
                        clear();
                        appendText(decimalFormater.format(content));
                        return;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    if (isNeedRemoveDelimiter()) {
                        clear();
                        appendText(textWithoutDelimiter);
                        return;
                    }
                }
            }

            // Integer mode and any character not handled above end here, inserted upper-cased at
            // the caret.
            insertText(getCaretPosition(), e.getCharacter().toUpperCase());
        });

        // Deferred through setText1, so the placeholder reset runs on the FX thread after the
        // constructor has returned.
        setText1(StringUtils.EMPTY);
    }

    /**
     * Restores the placeholder with its empty-input style and clears the decimal-key flag; it runs
     * after each submitted barcode or quantity and when deletion empties the box.
     */
    public void reset() {
        clear();
        appendText(initialText);
        uiResourceService.addStyleClass(this, NO_TEXT_STYLE);
        dotKeyPressed.set(false);
    }

    /**
     * False while the placeholder is shown, compared ignoring case.
     */
    public boolean hasInput() {
        return !initialText.equalsIgnoreCase(getText());
    }

    public Window getOwner() {
        return UiUtils.getWindowContainer(this);
    }

    /**
     * Strips both '.' and ',', so formatted amounts turn back into plain digits, e.g. '1,234.56'
     * becomes '123456'.
     */
    private String getTextWithoutDelimiter(String text) {
        return text.replace(".", "").replace(",", "");
    }

    public SimpleObjectProperty<KeyCode> lastPressedKeyCodeProperty() {
        return lastPressedKeyCode;
    }

    public KeyCode getLastPressedKeyCode() {
        return lastPressedKeyCode.get();
    }

    private boolean isDecimal(String textToTest) {
        try {
            Double.valueOf(Double.parseDouble(textToTest));
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Detaches the given listener while the text is set, so that listener does not react to this
     * change, then reattaches it and moves the caret to the end.
     */
    private void setTextAndMoveCaret(String text, ChangeListener<String> changeListner) {
        Platform.runLater(() -> {
            if (changeListner != null) {
                textProperty().removeListener(changeListner);
            }

            if (StringUtils.isBlank(text)) {
                clear();
            } else {
                setText(text);
            }

            if (changeListner != null) {
                textProperty().addListener(changeListner);
            }

            if (text.length() > 0 && getText().length() > 0) {
                positionCaret(getText().length());
            }
        });
    }

    /**
     * Checks the current text, not the candidate that includes the newly typed character.
     */
    private boolean isNeedRemoveDelimiter() {
        if ((getText().contains(".") || getText().contains(","))) {
            return true;
        }
        return false;
    }

    /**
     * Called when another control gives focus back; the focus listener then restores the saved
     * caret position.
     */
    @Override
    public void release() {
        requestFocus();
    }

    public void aluSearchText(String textToSearch) {
    }

    /**
     * Adds one article to the subclass's transaction, first starting a new transaction in the
     * current till mode when there is none or the current one does not allow editing.
     */
    public void loadArticle(Long articleId) {
        // the current transaction not suitable for sale article
        if (!controlMatchSaleMode()) {
            return;
        }
        setText("");
        // Start a new transaction if necessary
        if (getTransactionService().getTransactionModel() == null || !getTransactionService().getTransactionModel().isAllowEdit()) {
            getTransactionService().startNewTransaction(uiTransactionService.getTillMode());
        }
        try {
            Article artile = articleService.getArticle(articleId);
            boolean addItem = true;
            // The stock check runs only for inventory-tracked article types when the out-of-stock
            // setting is 'WARN'; a zero or negative available quantity at this site then needs a
            // Yes answer before the article is added.
            if (ArticleType.geType(artile.getArticleTypeId()).isTrackInventory() && "WARN".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.handleOutStockSale.value)) {
                BigDecimal qty = storedProcedureService.getTotalAvailableStockQuantity(articleId, licenseService.getPosSiteId());
                if (!NumberUtil.isPositive(qty) && !DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("SaleNonStockItem.Msg"), getOwner())) {
                    addItem = false;
                }
            }
            if (addItem) {
                getTransactionService().addItem(articleId);
            }
        } catch (TransactionService.SellInvalidArticle e) {
            DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
        }
    }

    /**
     * Lets the user pick from several articles in a modal table; each chosen article goes through
     * loadArticle.
     */
    public void loadArticles(List<TreeNodeModel> treeNodeModels) {
        // clean the input box before set the articles
        setText("");
        // the current transaction not suitable for sale article
        if (!controlMatchSaleMode()) {
            return;
        }
        // The dialog content is built once, on first use, detected by the dialog having no scene
        // yet; later calls only replace the articles.
        if (productSelectDialog.getScene() == null) {
            productSelectController = new ProductVariationTableView(false);
            ToggleSwitch toggle = new ToggleSwitch();
            toggle.setText(i18NService.getMessageForPos("ShowOutStockItem"));
            toggle.setSelected(false);
            // Switching the toggle re-applies the out-of-stock filter to the articles already
            // displayed.
            toggle.selectedProperty().addListener(new ChangeListener<Boolean>() {

                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    productSelectController.setDisplayOutStockItem(newValue);
                    productSelectController.setArticles(productSelectController.getNodesInDisplay());
                }
            });
            productSelectController.getChildren().add(0, toggle);
            UiUtils.addStyleClass(productSelectController.table, "touch-table");
            productSelectController.setPrefSize(600, 400);
            HBox hbox = new HBox();
            productSelectController.getChildren().add(hbox);
            productSelectController.setSpacing(10);
            productSelectController.setPadding(new Insets(10));
            hbox.setAlignment(Pos.CENTER_RIGHT);
            Button btn = new Button(i18NService.getMessageForPos("key.add"));
            hbox.getChildren().add(btn);
            hbox.setPrefHeight(40);
            btn.setPrefSize(100, 40);
            btn.setOnAction(e -> {
                // The Add button loads every selected row, then closes the dialog.
                for (ObservableVariationArticleRecord record : productSelectController.table.getSelectedItems()) {
                    loadArticle(record.getSourceBean().getTreeNodeModel().getArticleId());
                }
                productSelectDialog.close();
            });
            productSelectController.table.mainTable.setOnMouseClicked(e -> {
                ObservableVariationArticleRecord record = productSelectController.table.mainTable.getSelectionModel().getSelectedItem();
                // A double-click on a row loads just that article and closes the dialog.
                if (e.getClickCount() == 2 && record != null) {
                    loadArticle(record.getSourceBean().getTreeNodeModel().getArticleId());
                    productSelectDialog.close();
                }
            });
            productSelectDialog.setContent(productSelectController);
            productSelectDialog.setOwner(getOwner());
            productSelectDialog.setTitleText(i18NService.getMessageForPos("ProductSelect.Title"));
        }
        productSelectController.setArticles(treeNodeModels);
        // Blocks until the dialog closes.
        productSelectDialog.showAndWait();
    }

    /**
     * Each box type matches one mode: the till box any sales mode, and the stock transfer,
     * purchase order and customer storage boxes their own transaction type; any other subclass
     * never matches.
     */
    private boolean controlMatchSaleMode() {
        boolean match = true;
        if (!((this instanceof TillBarcodeInputBox && uiTransactionService.getTillMode().isSales())
                || (this instanceof StockTransferBarcodeInputBox && uiTransactionService.getTillMode() == TransactionType.STOCK_TRANSFER)
                || (this instanceof PurchaseOrderBarcodeInputBox && uiTransactionService.getTillMode() == TransactionType.PURCHASE)
                || (this instanceof CustomerStorageBarcodeInputBox && uiTransactionService.getTillMode() == TransactionType.CUSTOMER_STORAGE))) {
            match = false;
        }
        return match;
    }

    /**
     * Switches the till mode first if it differs, so the transaction is loaded by the service for
     * the requested type; a missing transaction shows an info dialog.
     */
    public void loadTransaction(long trnasactionId, TransactionType transactionType) {
        Platform.runLater(() -> {
            reset();
            try {
                if (transactionType != uiTransactionService.getTillMode()) {
                    uiTransactionService.setTillMode(transactionType);
                }
                uiTransactionService.getTransactionService(transactionType).loadTransaction(trnasactionId);
            } catch (TransactionService.TransactionNotFoundException e) {
                DialogHelper.displayInfoDialog(i18NService.getMessageForPos("ui.TransactionLineTable.1"),getOwner());
            }
        });
    }

    /**
     * Commas are removed before parsing, so '1,234.50' gives 1234.50; the placeholder or blank
     * text fails and is rethrown as an exception with a localized message.
     */
    public BigDecimal getEnteredAmount() throws Exception {
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(getText().replace(",", ""));
        } catch (Exception ex) {
            throw new Exception(i18NService.getMessageForPos("Exception.NoPaymentAmount"));
        }
        return amount;
    }

    /**
     * Blank text restores the placeholder; any other text replaces the content and drops the
     * empty-input style. The caret then moves to the end.
     */
    public void setText1(String text) {
        Platform.runLater(() -> {
            if (StringUtils.isBlank(text)) {
                reset();
            } else {
                this.setText(text);
                uiResourceService.removeStyleClass(this, NO_TEXT_STYLE);
            }
            positionCaret(getText().length());
        });
    }

    /**
     * Appending while the placeholder is shown first clears it, so only the new text remains.
     */
    public void appendText1(String text) {
        Platform.runLater(() -> {
            if (getText().startsWith(initialText)) {
                clear();
                uiResourceService.removeStyleClass(this, NO_TEXT_STYLE);
            }
            this.appendText(text);
        });
    }

    public String getInitialText() {
        return initialText;
    }

    /**
     * Requires a current transaction model, since it is dereferenced without a null check.
     */
    public void assignTransactionObject(long objectId) {
        getTransactionService().getTransactionModel().setObjectId(objectId);
        this.clear();
    }

    /**
     * Lets an on-screen keypad drive the box: firing pressed, typed and released in that order
     * runs the same handler, filter and release logic as a physical key, so an Enter from the
     * keypad submits the text.
     */
    public void handleBarcodeInputBoxKeyEvent(String text, KeyCode keyCode) {
        // simulate key press event
        KeyEvent press = new KeyEvent(null,
                this, KeyEvent.KEY_PRESSED, text, text, keyCode, false, false, false,
                false);
        this.fireEvent(press);

        // simulate key typed event
        KeyEvent typed = new KeyEvent(null,
                this, KeyEvent.KEY_TYPED, text, text, keyCode, false, false, false,
                false);
        this.fireEvent(typed);

        // simulate key release event
        KeyEvent release = new KeyEvent(null,
                this, KeyEvent.KEY_RELEASED, text, text, keyCode, false, false, false,
                false);
        this.fireEvent(release);
    }

    /**
     * Subclasses supply the services that receive submitted barcodes and '*' quantities.
     */
    protected abstract BarcodeProcessorService getBarcodeProcessorService();

    protected abstract TransactionService getTransactionService();

    protected abstract AbstractModalStageDialog getAluStockTreeDialog();

    /**
     * Registers this box for barcode-analysis callbacks, picks the placeholder by subclass type
     * and sets the input mode.
     */
    @PostConstruct
    private void postConstruct() {
        getBarcodeProcessorService().addAnaylseCompleteListner(this);
        if (this instanceof PurchaseOrderBarcodeInputBox || this instanceof StockTransferBarcodeInputBox) {
            initialText = i18NService.getMessageForPos("POProcess.BarcodeInputLabel");
        } else if (this instanceof CustomerStorageBarcodeInputBox) {
            initialText = i18NService.getMessageForPos("CustomerStorage.BarcodeInputLbl");
        } else {
            initialText = i18NService.getMessageForPos("TillBarcodeInputLabel");
        }
        setText(null);
        uiResourceService.addStyleClass(this, "barcode-input");
        // One specific host database name forces decimal mode regardless of the till preference.
        if ("KAERZAOXING".equalsIgnoreCase(posConfigService.getPosConfig().license.hostDatabaseName.value)){
            defaultInputIntegerNumber = false;
        }  else {
            this.defaultInputIntegerNumber = posConfigService.getPosConfig().tillPreferences.defaultInputIntegerNumber.getValueAsBoolean();
        }
    }

    private static final Pattern FIND_LOWERCASE_CHAR_PATTERN = Pattern.compile("[a-z]");
    private static final Pattern FIND_NUMBER_CHAR_PATTERN = Pattern.compile("\\.\\d{1}$");
    private static final Pattern FIND_STAR_KEY_PATTERN = Pattern.compile("[-\\d.]+\\*");
    /**
     * Placeholder shown when the box is empty; null until postConstruct sets it, and compared by
     * most of the handlers.
     */
    private String initialText;
    private static final String NO_TEXT_STYLE = "barcode-input-no-text";
    /**
     * Caret position saved on focus loss and restored on focus gain.
     */
    private int caretPositionBeforeLostFocus = 0;
    /**
     * Shared by every instance; two decimals with grouping, e.g. 1234.5 formats as '1,234.50'.
     */
    private static final DecimalFormat decimalFormater = new DecimalFormat("##,##0.00");
    /**
     * True means integer mode, where digits and '*' quantities are taken as typed; false enables
     * hundredths amount entry. Stays true until postConstruct reads the configuration.
     */
    private boolean defaultInputIntegerNumber = true;
    /**
     * Set by the keypad decimal key and cleared by reset.
     */
    private AtomicBoolean dotKeyPressed = new AtomicBoolean(false);

    private SimpleObjectProperty<KeyCode> lastPressedKeyCode = new SimpleObjectProperty<KeyCode>();

    @Inject
    I18NService i18NService;

    @Inject
    UiResourceService uiResourceService;

    @Inject
    UiTransactionService uiTransactionService;

    @Inject
    PosConfigService posConfigService;

    @Inject
    ArticleService articleService;

    @Inject
    LicenseService licenseService;
    
    @Inject
    StoredProcedureService storedProcedureService;

    private static final Logger LOGGER = LogManager.getLogger(AbstractBarcodeInputBox.class);

    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog productSelectDialog;
    /**
     * Null until the first loadArticles call builds it.
     */
    private ProductVariationTableView productSelectController = null;
}
