/*
 * Handles the till's repeat, clear, subtotal, sign-out and save buttons. These buttons act on the
 * transaction held by the transaction service and on the rows selected in the transaction line
 * table. The injected services are filled in the constructor, so they are ready when the FXML
 * loader calls initialize. initialize registers the buttons for focus watching and wires the save
 * button when the layout has one. Line edits happen only while the transaction model reports that
 * editing is allowed, and focus returns to the barcode input box through release.
 */
package co.lorvelin.pos.ui.till.layout1;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.TransactionListTable;
import co.lorvelin.pos.ui.till.buttonpane.ReleaseFocusEvent;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.ModalStageGrayoutBackGround;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class TillFunctionButtonController implements ReleaseFocusEvent {

    @FXML Button repeatButton;
    @FXML Button clearButton;
    @FXML Button subTotalButton;
    @FXML Button saveButton;

    private static final Logger LOGGER = LogManager.getLogger(TillFunctionButtonController.class);

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog discountDialog;

    ModalStageGrayoutBackGround changeGivenNotificationWindow;

    @Inject
    LicenseService licenseService;

    @Inject
    TransactionService transactionService;

    @Inject
    private UiTransactionService uiTransactionService;

    @Inject
    ReceiptPrinterProxyInterface primaryReceiptPrinterService;

    @Inject
    FocusManagerService focusManagerService;

    @Inject
    UiResourceService uiService;
    
    @Inject
    UiControlService uiControlService;

    @Inject
    I18NService i18NService;

    @Inject
    private TransactionLineTable transactionLineTableView;

    @Inject
    private AbstractTillPrimaryStage tillPrimaryStageController;

    @Inject
    private TillBarcodeInputBox tillBarcodeInputBox;

    @Inject
    PosPropertyService posPropertyService;

    @Resource(name = "transactionListTable")
    private TransactionListTable transactionListTable;

    public TillFunctionButtonController() {
        // Injects members from the application context at construction, so the services are set
        // before the FXML loader calls initialize and before any handler can run.
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
        transactionService.getTransactionModel().transactionTypeProperty().addListener(new ChangeListener<TransactionType>() {

            @Override
            public void changed(ObservableValue<? extends TransactionType> observable,
                    TransactionType oldValue, TransactionType newValue) {
                if (newValue == TransactionType.SALES) {
                    i18NService.getMessageForPos("key.overcounter");
                } else if (newValue == TransactionType.SALES_ORDER) {
                    i18NService.getMessageForPos("key.salesorder");
                } else {
                    i18NService.getMessageForPos("key.purchaseorder");
                }

            }
        });
        // Only these three buttons go on the focus watch list; the save button is not added.
        focusManagerService.addNodeToWatchList(repeatButton);
        focusManagerService.addNodeToWatchList(clearButton);
        focusManagerService.addNodeToWatchList(subTotalButton);
        // The save button starts hidden; both this call and the block below allow for a layout
        // that defines no save button and leaves the field null.
        setSaveButtonVisible(false);
        if (saveButton != null) {
            saveButton.setOnAction((event) -> {
                try {
                    // The save comes first, so the current transaction is stored before a new one
                    // is started with the till mode currently held by the UI transaction service;
                    // if save throws, no new transaction is started.
                    transactionService.save();
                        transactionService.startNewTransaction(uiTransactionService.getTillMode());;
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException
                        | InstantiationException exception) {
                    // Any of the reflective exceptions from save or startNewTransaction is logged
                    // with its stack trace and then shown to the user in an error dialog.
                    LOGGER.error(exception.getMessage(), exception);
                    DialogHelper.displayErrorDialog(exception);
                }
            });
        }
    }

    @FXML
    private void signOutButtonAction(Event event) {
        // Clears the signed-in till staff member; nothing else in this controller is reset.
        posPropertyService.setSignedInTillStaff(null);
    }

    @FXML
    private void repeatButtonAction(Event event) {
        // Runs only when the transaction may be edited and at least one line is selected, so
        // get(size - 1) below never sees an empty list.
        if (transactionService.getTransactionModel().isAllowEdit()
                && !transactionLineTableView.mainTable.getSelectionModel().getSelectedItems().isEmpty()) {
            // Keeps the last selected line so it can be reselected after the quantities change.
            final TransactionModel.TransactionLineModel tm = transactionLineTableView.mainTable
                .getSelectionModel().getSelectedItems()
                .get(transactionLineTableView.mainTable.getSelectionModel().getSelectedItems().size() - 1);
            for (final TransactionModel.TransactionLineModel line : transactionLineTableView.mainTable.getSelectionModel()
                .getSelectedItems()) {
                // Adds one to every selected line, e.g. two selected lines with quantities 2 and 5
                // become 3 and 6; BigDecimal keeps the arithmetic exact.
                line.setQuantity(line.quantityProperty().getValue().add(BigDecimal.ONE));
            }
            // Deferred to a later pulse so the reselection happens after the table has reacted to
            // the quantity changes; clearAndSelect leaves only the remembered line selected, and
            // the step is skipped if that line is no longer among the table items.
            Platform.runLater(() -> {
                if (transactionLineTableView.mainTable.getItems().indexOf(tm) >= 0) {
                    transactionLineTableView.mainTable.getSelectionModel().clearAndSelect(
                        transactionLineTableView.mainTable.getItems().indexOf(tm));
                }
            });
        }
        
    }

    @FXML
    private void clearButtonOnAction(Event event) {
        if (transactionService.getTransactionModel().isAllowEdit()) {
        // Removes every currently selected line through the transaction service; with no selection
        // an empty list is passed.
        transactionService.removeLines(transactionLineTableView.mainTable.getSelectionModel()
            .getSelectedItems());
        }
    }

    @FXML
    private void subTotalOnAction(Event event) {
        // Subtotal only clears the row selection here, deselecting every line.
        transactionLineTableView.mainTable.getSelectionModel().clearSelection();
    }

    public void setText(final String text) {
        // Delegates to the barcode box's setText1 rather than its setText.
        tillBarcodeInputBox.setText1(text);
    }

    public TextField getInputBox() {
        // Exposes the barcode box as a plain TextField.
        return tillBarcodeInputBox;
    }

    @Override
    public void release() {
        // Satisfies ReleaseFocusEvent by returning keyboard focus to the barcode input box.
        tillBarcodeInputBox.requestFocus();

    }

    public void setSaveButtonVisible(final boolean visible) {
        // Guards against layouts without a save button, where the FXML field stays null.
        if (saveButton != null) {
            UiUtils.setComponentVisible(saveButton, visible);
        }
    }
}
