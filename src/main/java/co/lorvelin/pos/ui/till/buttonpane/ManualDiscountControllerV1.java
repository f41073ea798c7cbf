/*
 * Drives a modal till dialog that applies a manual discount to the whole transaction or to the
 * selected transaction lines, or accepts a promotion code. A caller shows the mode-selection pane
 * through askForDiscountLineOrOrder, and the chosen mode then reveals the value pane. Every edit
 * of the amount field runs processTextInput, which relabels the percentage, money-off, set-price
 * and give-away buttons. Pressing one of the first three stores discountType and the parsed
 * discountNumber, then shows the reason pane, whose buttons and the "other" button hand both
 * values to TransactionService. closeDialog reselects the line indices captured when the stage was
 * showing and then hides the window.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable.ColumnId;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;

public class ManualDiscountControllerV1 implements DialogController {

    @FXML
    AnchorPane discountRootPane;

    @FXML
    VBox discountValueRootPane;

    @FXML
    VBox discountModeSelectionRootPane;

    @FXML
    VBox fixedRateDiscountReasonsVBox;

    @FXML
    VBox variableDiscountVBox;

    @FXML
    Button discountTransactionButton;

    @FXML
    Button discountSelectedLineButton;

    @FXML
    Button clearTransactionLineDiscountButton;

    @FXML
    Button clearTransactionHdrDiscountButton;

    @FXML
    Button percentageButton;

    @FXML
    Button discountAmountButton;

    @FXML
    Button setPriceToButton;

    @FXML
    Button freeItemBtn;
    
    @FXML
    public TextField discountAmountTextField;

    @FXML
    Label preSetReasonLabel;
    
    @FXML
    VBox discountReasonsRootPane;

    @FXML
    VBox discountReasonsVBox;

    /**
     * Grid of variable-rate reason buttons shown on the reason pane; it is filled once in
     * initialize by placeDiscountReasonButtonsForReasonPane.
     */
    GridPane discountReasonGridPane = new GridPane();
    
    @FXML
    Label preSetReasonLabel1;

    @FXML
    TextField discountReasonTextField;
    
    @FXML
    TextField  discountCodeTextField; 

    @FXML
    Button enterDiscountCodeBtn;    

    @FXML
    Button otherReasonBtn;

    @Inject
    TransactionService transactionService;

    @Inject
    PosConfigService configManagerService;

    @Inject
    DiscountSchemeService discountSchemeService;

    final static int WINDOW_WIDTH = 400;

    /**
     * Each reason button is this tall, and each reason grid is sized to this value times its row
     * count.
     */
    final static int REASON_CODE_BUTTON_HEIGHT = 40;

    /**
     * Table passed in by the caller; its selection decides whether a discount goes to the
     * transaction or to lines, and it is refreshed after line discounts.
     */
    TransactionLineTable transactionTable;

    Scene reasonScene;

    /**
     * Grid of fixed-rate reason buttons; it is cleared and rebuilt whenever the amount field
     * becomes blank.
     */
    GridPane fixedReasonGridPane = new GridPane();

    @Inject
    DomainDataService domainDataService;

    // Indicates whether DEFAULT discount prompt reason codes are displayed
    private Boolean isDisplayFixedRateReasonCodes = null;

    @Inject
    I18NService i18NService;
    
    /**
     * Injected table used only to save and restore selected row indices around the dialog's
     * lifetime, separate from the table given to the constructor.
     */
    @Inject
    private TransactionLineTable transactionLineTableView;

    /**
     * Matches any single character that is not a digit or a dot, so replacing matches with ""
     * keeps only digits and dots.
     */
    private static final Pattern FIND_NOT_NUMBER_PATTERN = Pattern
            .compile("[^\\d.]");   

    /**
     * The instance is built directly with the table argument, so the injected services stay null
     * until injectMembers runs here; nothing may use them before this call.
     */
    public ManualDiscountControllerV1(TransactionLineTable transactionTable) {
        this.transactionTable = transactionTable;
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
        // The money-off button is hidden when the till preference for hiding manual discount
        // converts to true through BooleanUtils.toBoolean.
        if (BooleanUtils.toBoolean(configManagerService.getPosConfig().tillPreferences.hideManualDiscountByOption.value)) 
            UiUtils.setComponentVisible(discountAmountButton, false);
        
        fixedRateDiscountReasonsVBox.getChildren().add(fixedReasonGridPane);
        fixedReasonGridPane.setHgap(5);
        fixedReasonGridPane.setVgap(5);
        
        // label is hidden at the start
        UiUtils.setComponentVisible(preSetReasonLabel, false);

        // Every change to the amount text, typed or set by setText, rebuilds the button labels and
        // panels through processTextInput.
        discountAmountTextField.textProperty().addListener(
                new ChangeListener<String>() {
                    @Override
                    public void changed(
                            ObservableValue<? extends String> observable,
                            String oldValue, String newValue) {
                        processTextInput(newValue);
                    }
                });

        // A null value counts as blank, so the first run builds and shows the fixed-rate reason
        // panel before any amount is typed.
        processTextInput(null);
        // Focus is requested through the FX event queue so that it runs after initialize has
        // returned and the field belongs to a displayed scene.
        Platform.runLater(new Runnable() {

            @Override
            public void run() {
                discountAmountTextField.requestFocus();
            }

        });
        
        //Manual Order Discount Reason code panel placement
        UiUtils.setComponentVisible(discountReasonsVBox, false);
        discountReasonsVBox.setMinHeight(Region.USE_COMPUTED_SIZE);
        discountReasonsVBox.setPrefHeight(Region.USE_COMPUTED_SIZE);        
        discountReasonsVBox.getChildren().add(discountReasonGridPane);
        discountReasonGridPane.setHgap(5);
        discountReasonGridPane.setVgap(5);

        // Reasons whose offer type is variable, or both fixed percentage and variable, are offered
        // on the reason pane once an amount is entered.
        List<DomainData> fixedRate = domainDataService.getDomainData(DomainDataService.MANUAL_DISCOUNT_REASONS, new Integer[] {DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_VARIABLE, DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTAGE_AND_VARIABLE});
        
        placeDiscountReasonButtonsForReasonPane(discountReasonGridPane,
                fixedRate);
        
        preSetReasonLabel.setText(i18NService
                .getMessageForPos("Discount.VarRate"));

        // Clearing the table selection makes isDiscountTransaction return true later, so the
        // reason or "other" button applies a header discount instead of a line discount.
        discountTransactionButton.setOnAction(event -> {
            transactionTable.mainTable.getSelectionModel().clearSelection();
            getOwner().setTitleText(i18NService.getMessageForPos("ManualDiscount.Title"));
            UiUtils.setComponentVisible(discountModeSelectionRootPane, false);
            UiUtils.setComponentVisible(discountValueRootPane, true);
            discountValueRootPane.toFront();
            // Focus and resizing wait until the pane visibility changes have been processed, so
            // sizeToScene measures the value pane that is now shown.
            Platform.runLater(() -> {           
                discountAmountTextField.requestFocus();
                getOwner().sizeToScene();
            });
        });

        // The current line selection is kept here, so the later reason choice applies line
        // discounts to the selected rows.
        discountSelectedLineButton.setOnAction(event -> {
            getOwner().setTitleText(i18NService.getMessageForPos("ManualDiscount.LineDiscountTitle"));
            UiUtils.setComponentVisible(discountModeSelectionRootPane, false);
            UiUtils.setComponentVisible(discountValueRootPane, true);
            discountValueRootPane.toFront();
            Platform.runLater(() -> {
                discountAmountTextField.requestFocus();
                getOwner().sizeToScene();
            });
        });

        // Pressing Enter in the code field and clicking the enter button both submit the same
        // text.
        discountCodeTextField.setOnAction(event -> applyDiscountCode(discountCodeTextField.getText()));
        enterDiscountCodeBtn.setOnAction(event -> applyDiscountCode(discountCodeTextField.getText()));
    }


    /**
     * The dialog closes only when the model accepts the code; an UnusableDiscountCode shows its
     * message in an info dialog and leaves the dialog open for another attempt.
     */
    private void applyDiscountCode(String code) {
        try {
            transactionService.getTransactionModel().addEnteredPromoCode(code);
            getOwner().close();
        } catch (TransactionModel.UnusableDiscountCode e1) {
            DialogHelper.displayInfoDialog(e1.getMessage(),getOwner());
        }
    }

    /**
     * Requires the dialog to be in a scene whose window is a DecoratedModalDialog; getScene
     * returns null before the button is attached, which makes this call throw.
     */
    private DecoratedModalDialog getOwner() {
        return  (DecoratedModalDialog)discountSelectedLineButton.getScene().getWindow();
    }

    @FXML
    private void percentageButtonOnAction(Event event) throws IOException {
        // The chosen type is stored first because loadReasonPane parses the amount according to
        // it, and the reason buttons read it when clicked.
        discountType = DiscountType.Percentage;
        loadReasonPane();
    }

    @FXML
    private void discountAmountButtonOnAction(Event event) throws IOException {
        discountType = DiscountType.DiscountAmount;
        loadReasonPane();
    }

    @FXML
    private void setPriceToButtonOnAction(Event event) throws IOException {
        discountType = DiscountType.SetPriceTo;
        loadReasonPane();
    }

    @FXML
    private void freeItemBtnOnAction(Event event) throws IOException {
        // Give-away skips the reason pane and applies at once to the selected lines, using the
        // fixed free-item reason record and the typed amount parsed as a plain number.
        discountType = DiscountType.FREE_ITEM;
        discountNumber = null;
        try {
            // A lone "-" leaves discountNumber null instead of parsing, so the service receives a
            // null amount.
            if (!discountAmountTextField.getText().trim().equals("-")) {             
                discountNumber = this.getDiscountAmount(discountType);
            }
            // Any failure in this block, such as unparsable text, a missing reason record or a
            // service error, is reported as "enter a valid number".
            DomainData data = domainDataService.getDomainDataById(DomainDataService.MANUAL_DISCOUNT_REASONS_FREE_ITEM) ; 
            List<TransactionModel.TransactionLineModel> newAddedLines = transactionService
                    .addTransactionLineDiscount(discountType.getId(), data.getDomainDataId(), data.getDomainDescription() ,
                            transactionTable.mainTable.getSelectionModel().getSelectedItems(), discountNumber);
            // Reselection runs later on the FX thread so the table has the new lines from the
            // service before they are selected and the dialog closes.
            Platform.runLater(() -> {
                if (!newAddedLines.isEmpty()) {
                    transactionTable.getSelectionModel().clearSelection();
                    for (TransactionLineModel line : newAddedLines) {
                        transactionTable.getSelectionModel().select(line);
                    }
                }
                transactionTable.refreshColumn(ColumnId.Description);
                closeDialog();
            });
        } catch (Exception e) {
            DialogHelper.displayInfoDialog(i18NService
                    .getMessageForPos("Msg.EnterValidNumber"),getOwner());
        }
    }

    /**
     * Resets the dialog to its first step, showing only the transaction-or-line choice, and refits
     * the window to that pane.
     */
    public void askForDiscountLineOrOrder() {
        UiUtils.setComponentVisible(discountModeSelectionRootPane, true);
        discountModeSelectionRootPane.toFront();
        UiUtils.setComponentVisible(discountReasonsRootPane, false);
        UiUtils.setComponentVisible(discountValueRootPane, false);
        getOwner().sizeToScene();
    }

    /**
     * Precondition: text must not be null, because the regex matcher needs a string.
     */
    public void setText(String text) {
        Platform.runLater(() -> discountCodeTextField.requestFocus());
        discountCodeTextField.clear();
        // The null check covers calls made before FXML has injected the value pane.
        if (discountValueRootPane != null) {
            UiUtils.setComponentVisible(discountValueRootPane, true);
            UiUtils.setComponentVisible(discountReasonsRootPane, false);
            discountValueRootPane.toFront();
        }
        // Strips currency signs, minus signs, commas and letters; for example "$12.50" becomes
        // "12.50" and "-5" becomes "5".
        Matcher m = FIND_NOT_NUMBER_PATTERN.matcher(text);
        String cleanedText = m.replaceAll("");
        // Setting the text fires the change listener, so processTextInput relabels the buttons;
        // selecting all lets the next key press replace the value.
        discountAmountTextField.setText(cleanedText);
        discountAmountTextField.selectAll();
    }

    private void loadReasonPane() throws IOException {
        // Reset first so a failed parse cannot leave the amount from an earlier choice in place.
        discountNumber = null;
        try {
            if (!discountAmountTextField.getText().trim().equals("-")) {           
                discountNumber = this.getDiscountAmount(discountType);
            }
        } catch (Exception e) {
            DialogHelper.displayInfoDialog(i18NService
                    .getMessageForPos("Msg.EnterValidNumber"), getOwner());
        }

        UiUtils.setComponentVisible(discountReasonsRootPane, true);

        // The dialog switches from the value pane to the reason pane only when an amount was
        // parsed; after a parse error the value pane stays in front for correction.
        if (discountNumber != null) {
            discountReasonsRootPane.toFront();
            UiUtils.setComponentVisible(discountReasonsRootPane, true);
            UiUtils.setComponentVisible(discountValueRootPane, false);
            
            // Resize the dialog based on the height of reason pane
            DecoratedModalDialog dialog = 
                    ((DecoratedModalDialog) UiUtils.getWindowContainer(discountValueRootPane));
            // The window is grown and recentred only when it is shorter than its scene, that is
            // when the taller reason pane would be clipped.
            if (dialog != null && (dialog.getHeight() < dialog.getScene().getHeight())) {
                dialog.resize();
                dialog.centerOnScreen();
            }

            discountReasonTextField.setText("");
            discountReasonTextField.requestFocus();
            
            // This method can run many times per dialog, so the flag ensures a single listener;
            // without it each visit would add another one.
            if (!reasonListenerAdded) {
            reasonListenerAdded = true;
            discountReasonTextField.textProperty().addListener(new ChangeListener<String>() {
                @Override
                public void changed(ObservableValue<? extends String> observable,
                                    String oldValue, String newValue) {

                    // An empty reason shows the "other reasons" label, and any typed text turns
                    // the same button into a confirm action for that free-text reason.
                    if(StringUtils.isBlank(discountReasonTextField.getText())){
                        otherReasonBtn.setText(i18NService.getMessageForPos("key.otherreasons"));
                    } else {                
                        otherReasonBtn.setText(i18NService.getMessageForPos("Currency.Confirm"));
                    }  
                }
            });
            }
            
        } 

        Platform.runLater(() -> getOwner().sizeToScene()  );
    }

    /**
     * Percentage input is converted by DiscountSchemeService, which may return null as the callers
     * check; every other type parses the raw text with the BigDecimal constructor, which throws
     * NumberFormatException for input such as "" or "1.2.3".
     */
    private BigDecimal getDiscountAmount(DiscountType type) {
        if (type == DiscountType.Percentage) {
            return  discountSchemeService. getDiscountPercentageForPosInput(discountAmountTextField.getText());
        }
        return new BigDecimal(discountAmountTextField.getText());
    }

    /**
     * Based upon the selection of the transaction lines this method returns if
     * you need to do a transaction discount
     *
     * @return true if no transactionline selected otherwise false.
     */
    private boolean isDiscountTransaction() {
        // Check if the selection is empty:
        if (transactionTable.mainTable.getSelectionModel().getSelectedItems()
                .size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    @FXML
    private void clearDiscountButtonOnAction(Event event) throws IOException {
    }

    /**
     * Hides the window directly, without the selection restore that closeDialog performs.
     */
    @FXML
    private void cancelButtonOnAction(Event event) throws IOException {
        ((Button) event.getSource()).getScene().getWindow().hide();
    }

    @FXML
    private void clearTransactionLineDiscountButtonOnAction(Event event)
            throws IOException {

        // Removes line discounts only from the currently selected lines; the description column is
        // refreshed after closing so the table shows the change.
        transactionService.clearTransactionLineDiscount(transactionTable.mainTable
                .getSelectionModel().getSelectedItems());
        closeDialog();
        transactionTable.refreshColumn(ColumnId.Description);
    }

    @FXML
    private void clearTransactionHdrDiscountButtonOnAction(Event event)
            throws IOException {
        // Clears the header-level discount only; line discounts are untouched.
        transactionService.clearTransactionDiscount();
        closeDialog();
    }

    /**
     * Uses the free text typed into the reason field with the OTHER reason id, plus discountType
     * and discountNumber stored by loadReasonPane; discountType must already be set, or getId
     * throws.
     */
    @FXML
    private void otherButtonOnAction(Event event) throws IOException {
        
        if (isDiscountTransaction()) {
            transactionService.setTransactionDiscount(discountType.getId(), DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER, 
                    discountReasonTextField.getText(), discountNumber);
        } else {
            List<TransactionLineModel> selectedTransactionLines = 
                    transactionTable.mainTable.getSelectionModel().getSelectedItems();
            transactionService.addTransactionLineDiscount(discountType.getId(), DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER,  discountReasonTextField.getText(),
                    selectedTransactionLines, discountNumber);
            transactionTable.refreshColumn(ColumnId.Description);
        }
        closeDialog();
    }

    private void processTextInput(String newValue) {
        // A lone "-" leaves every panel and label as it was, so the minus key does not trigger
        // parsing or an error dialog.
        if (discountAmountTextField.getText().trim().equals("-")) {
            return;
        }
        // isDisplayFixedRateReasonCodes is only read in this class, so it stays null and a blank
        // value always rebuilds the fixed-rate panel.
        if (StringUtils.isBlank(newValue) && 
                (isDisplayFixedRateReasonCodes == null ||
                isDisplayFixedRateReasonCodes == false)) {
            UiUtils.setComponentVisible(fixedRateDiscountReasonsVBox, true);
            UiUtils.setComponentVisible(variableDiscountVBox, false);

            // Fixed panel offers reasons of the fixed-percentage type and of the
            // fixed-and-variable type, so the second type appears on both panels.
            List<DomainData> fixedRate = domainDataService.getDomainData(DomainDataService.MANUAL_DISCOUNT_REASONS, new Integer[] {DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTGAE, DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTAGE_AND_VARIABLE});

            // Place all of the discount reason buttons
            placeDiscountReasonButtons(fixedReasonGridPane, fixedRate);

            preSetReasonLabel.setText(i18NService.getMessageForPos("Discount.FixRate"));
        } else {
            UiUtils.setComponentVisible(fixedRateDiscountReasonsVBox, false);
            UiUtils.setComponentVisible(variableDiscountVBox, true);

            try {
                // Double.parseDouble rejects malformed input first, so text like "1.2.3" or "."
                // goes to the catch and shows the error dialog instead of relabelling.
                Double.parseDouble(newValue);
                BigDecimal number = new BigDecimal(newValue);
                // Rounds to two decimal places half up; for example "12.345" becomes 12.35 and "7"
                // becomes 7.00 in the button labels.
                number = number.setScale(2, RoundingMode.HALF_UP);
                // With this option the percentage button shows the service's localized description
                // of the percentage; otherwise it shows the raw percentage followed by "%".
                if (configManagerService.discountPriceToPercentgaeEntered()) {
                    BigDecimal percentage = getDiscountAmount(DiscountType.Percentage);
                    // A null percentage from the scheme service means the input cannot be a
                    // percentage, so the button reads "not available" and is disabled.
                    if (percentage == null) {
                        percentageButton
                        .setText(i18NService
                                .getMessageForPos("ManualDiscount.PercentageDiscountNA"));
                        percentageButton.setDisable(true);
                    } else {
                        percentageButton.setText(
                                i18NService.getMessageForPos("ManualDiscount.Message2") + 
                                discountSchemeService.getDiscountPercentageDescription(
                                        percentage, UiLocaleUtils.getUiLanguage()) + 
                                i18NService.getMessageForPos("ManualDiscount.DiscountSymbol"));
                        percentageButton.setDisable(false);
                    }



                } else {
                    BigDecimal percentage = getDiscountAmount(DiscountType.Percentage);
                    if (percentage == null) {
                        percentageButton
                        .setText(i18NService
                                .getMessageForPos("ManualDiscount.PercentageDiscountNA"));
                        percentageButton.setDisable(true);
                    } else {
                        percentageButton.setText(
                                i18NService.getMessageForPos("ManualDiscount.Message1") + 
                                percentage + "%");
                        percentageButton.setDisable(false);
                    }
                }

                discountAmountButton.setText(
                        i18NService.getMessageForPos("ManualDiscount.Message1") + 
                        number);
                discountAmountButton.setDisable(false);

                setPriceToButton.setText(
                        i18NService.getMessageForPos("ManualDiscount.Message3") + 
                        number);

                // Give-away only applies to a selected line, so without one the button is hidden.
                if (transactionTable.mainTable.getSelectionModel()
                        .getSelectedItem() == null) {
                    UiUtils.setComponentVisible(freeItemBtn, false);

                } else {
                    UiUtils.setComponentVisible(freeItemBtn, true);
                    // The button starts disabled and is enabled only if the selected line's
                    // quantity is positive and at least the entered number; for example quantity 3
                    // with 2 entered enables it, while 4 entered keeps it disabled.
                    freeItemBtn.setDisable(true);
                    BigDecimal qty = transactionTable.mainTable
                            .getSelectionModel().getSelectedItem().getQuantity();
                    freeItemBtn
                    .setText(
                            i18NService.getMessageForPos("GiveAway") + 
                            NumberUtil.getLeastDecimalString(number) +
                            i18NService.getMessageForPos("GiveAwayUnit"));

                    if (qty != null && NumberUtil.isPositive(qty)
                            && NumberUtil.isGreaterOrEqualTo(qty, number)) {
                        freeItemBtn.setDisable(false);
                    }
                }
            } catch (Exception e) {
                DialogHelper.displayInfoDialog(i18NService
                        .getMessageForPos("Msg.EnterValidNumber"),
                        UiUtils.getWindowContainer(freeItemBtn));
            }
        }
        // The window is resized only when the pane is already inside one, which is not yet the
        // case during initialize.
        if (UiUtils.getWindowContainer(discountValueRootPane) != null) {
            UiUtils.getWindowContainer(discountValueRootPane).sizeToScene();
        }

        // For the user to key in amount quickly
        discountAmountTextField.requestFocus();
    }

    /**
     * Clears the grid before placing buttons because processTextInput calls this again each time
     * the field becomes blank; returns the index of the last row used.
     */
    private int placeDiscountReasonButtons(GridPane gridPane,
                                           List<DomainData> discountReasonDomainData) {
        int columnCounter = 0;
        // We only want 3 columns
        int maxColumnCounter = 0;
        // Column count follows the list size: up to 4 reasons give one column, 5 to 8 give two,
        // and 9 or more give three.
        if (discountReasonDomainData.size() > 4) {
            maxColumnCounter = 1;
        }
        if (discountReasonDomainData.size() >= 9) {
            maxColumnCounter = 2;
        }
        int rowCounter = 0;

        gridPane.getChildren().clear();
        gridPane.getColumnConstraints().clear();

        for (int i = 0; i <= maxColumnCounter; i++) {
            ColumnConstraints column = new ColumnConstraints();
            column.setFillWidth(true);
            column.setHgrow(Priority.SOMETIMES);
            column.setPrefWidth(100);
            column.setMaxWidth(Double.MAX_VALUE);
            gridPane.getColumnConstraints().add(column);
        }

        for (DomainData data : discountReasonDomainData) {
            // Wraps to the next row once the last allowed column is filled; for example 7 reasons
            // use two columns and rows 0 to 3, so rowCounter ends at 3 and the grid is 40 times 4,
            // or 160, high.
            if (columnCounter > maxColumnCounter) {
                columnCounter = 0;
                rowCounter++;
            }
            Button button = new Button(data.getDomainDescription());
            button.setPrefSize(Region.USE_COMPUTED_SIZE,
                    REASON_CODE_BUTTON_HEIGHT);
            button.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
            gridPane.add(button, columnCounter, rowCounter);
            
            // Fixed-rate buttons always apply a percentage discount whose amount is the reason's
            // first domain value, ignoring any typed amount, discountType and discountNumber.
            button.setOnAction(event -> {
                if (isDiscountTransaction()) {
                    transactionService.setTransactionDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE, data.getDomainDataId() ,data.getDomainDescription(),
                            data.getDomainValue1());
                } else {
                    transactionService.addTransactionLineDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE, data.getDomainDataId(), data.getDomainDescription(),
                                    transactionTable.mainTable
                                    .getSelectionModel()
                                    .getSelectedItems(), data.getDomainValue1());
                    transactionTable.refreshColumn(ColumnId.Description);
                }
                closeDialog();
            });
                    

            columnCounter++;
        }

        // An empty list hides the whole fixed-rate panel; the grid is still sized for one row
        // because rowCounter stays 0.
        if (discountReasonDomainData.size() > 0) {
            UiUtils.setComponentVisible(preSetReasonLabel, true);
        } else {
            UiUtils.setComponentVisible(fixedRateDiscountReasonsVBox, false);
        }

        gridPane.setMinHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        gridPane.setPrefHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        gridPane.setMaxHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        return rowCounter;
    }
    
    /**
     * Builds the variable-rate reason buttons with the same layout rules as
     * placeDiscountReasonButtons, but the click uses the typed amount and chosen type.
     */
    private int placeDiscountReasonButtonsForReasonPane(GridPane gridPane,
            List<DomainData> discountReasonDomainData) {
        int columnCounter = 0;
        // We only want 3 columns
        int maxColumnCounter = 0;
        // Column count is taken from the full list, so the skipped OTHER entry still counts
        // towards the column thresholds.
        if (discountReasonDomainData.size() > 4) {
            maxColumnCounter = 1;
        }
        if (discountReasonDomainData.size() >= 9) {
            maxColumnCounter = 2;
        }
        int rowCounter = 0;

        gridPane.getChildren().clear();
        gridPane.getColumnConstraints().clear();

        for (int i = 0; i <= maxColumnCounter; i++) {
            ColumnConstraints column = new ColumnConstraints();
            column.setFillWidth(true);
            column.setHgrow(Priority.SOMETIMES);
            column.setPrefWidth(100);
            column.setMaxWidth(Double.MAX_VALUE);
            gridPane.getColumnConstraints().add(column);
        }

        for (DomainData data : discountReasonDomainData) {
        	// The OTHER reason is left out of the grid because the pane has its own button for a
        	// free-text reason.
        	if(data.getDomainDataId()==DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER){//skip opendiscount pf reason code as other is provided in bottom.
        		continue;
        	}
            if (columnCounter > maxColumnCounter) {
                columnCounter = 0;
                rowCounter++;
            }
            Button button = new Button(data.getDomainDescription());
            button.setPrefSize(Region.USE_COMPUTED_SIZE,
                    REASON_CODE_BUTTON_HEIGHT);
            button.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
            // Only the give-away reason button gets a node id, "DSREASON_" followed by its reason
            // id.
            if(data.getDomainDataId().equals(DomainDataService.MANUAL_DISCOUNT_REASONS_FREE_ITEM)) { // Give away
                button.setId("DSREASON_" + data.getDomainDataId());
            }
            gridPane.add(button, columnCounter, rowCounter);
            
            // discountType and discountNumber are read when the button is clicked, so they hold
            // the values stored by the last mode button press and loadReasonPane.
            button.setOnAction(event -> {
                if (isDiscountTransaction()) {
                    transactionService.setTransactionDiscount(discountType.getId(), data.getDomainDataId(), 
                            data.getDomainDescription(), discountNumber);
                } else {
                    List<TransactionLineModel> newAddedLines = transactionService
                            .addTransactionLineDiscount(discountType.getId(), data.getDomainDataId(), data.getDomainDescription(),
                                    transactionTable.mainTable
                                    .getSelectionModel()
                                    .getSelectedItems(), discountNumber);
                    // New lines from the service are reselected later on the FX thread; the
                    // description column is refreshed before that happens.
                    Platform.runLater(()-> {
                        if (!newAddedLines.isEmpty()) {
                            transactionTable.getSelectionModel().clearSelection();
                            for (TransactionLineModel line : newAddedLines) {
                                transactionTable.getSelectionModel().select(line);
                            }
                        }
                    });

                    transactionTable.refreshColumn(ColumnId.Description);
                }
                closeDialog();
            });
                    

            columnCounter++;
        }

        // The reason box is shown only when the list has entries, even if every entry was the
        // skipped OTHER reason.
        if (discountReasonDomainData.size() > 0) {
            UiUtils.setComponentVisible(discountReasonsVBox, true);
        } else {
            UiUtils.setComponentVisible(discountReasonsVBox, false);
        }

        gridPane.setMinHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        gridPane.setPrefHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        gridPane.setMaxHeight(REASON_CODE_BUTTON_HEIGHT * (rowCounter + 1));
        return rowCounter;
    }

    /**
     * Maps each discount mode to the discount type id passed to TransactionService; FREE_ITEM
     * returns the same percentage id as Percentage.
     */
    enum DiscountType {
        Percentage {
            @Override
            int getId() {
                return DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE;
            }
        },
        DiscountAmount {
            @Override
            int getId() {
                return DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF;
            }
        },
        SetPriceTo {
            @Override
            int getId() {
                return DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO;
            }
        },FREE_ITEM {
            @Override
            int getId() {
                return DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE;
            }
        };

        abstract int getId();
    }

    /**
     * Null until one of the mode buttons is pressed; the reason handlers and the "other" button
     * read it.
     */
    private DiscountType discountType;

    /**
     * Records that the reason-field listener has already been added.
     */
    private boolean reasonListenerAdded = false;

    /**
     * Amount shared between the mode buttons and the reason handlers; null when the field held "-"
     * or could not be parsed.
     */
    BigDecimal discountNumber = null;

    @Override
    public void closeDialog() {
        // Rows selected when the stage was showing but no longer selected are selected again; rows
        // selected since then are left selected.
        for (Integer id: selectedTransactionLines){
            if (!transactionLineTableView.mainTable.getSelectionModel()
                    .getSelectedIndices().contains(id)) {
                transactionLineTableView.mainTable.getSelectionModel()
                .select(id.intValue());
            }

        }
        // Hides rather than closes the window found from the value pane; the window must exist or
        // this call throws.
        UiUtils.getWindowContainer(discountValueRootPane).hide();
    }

    /**
     * Row indices captured in the onShowing handler each time the stage is shown, and used by
     * closeDialog.
     */
    private List<Integer> selectedTransactionLines = new ArrayList<Integer>();

    @Override
    public void setStage(Stage stage) {
        // Each showing refocuses the amount field and replaces the saved indices with a fresh
        // snapshot, so indices from an earlier showing are not carried over.
        stage.setOnShowing(event -> {
            discountAmountTextField.requestFocus();
            selectedTransactionLines.clear();
            selectedTransactionLines.addAll(transactionLineTableView.mainTable
                    .getSelectionModel()
                    .getSelectedIndices());
        });
    }
}
