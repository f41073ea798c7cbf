/*
 * Controller for the till's front-screen button bar. Its constructor injects services, then
 * FXMLLoader's initialize adds the barcode box to the pane and prepares the mode-switch dialog. It
 * also keeps the mode button's label in step with the transaction type and registers button focus
 * with the focus manager. Payment buttons go through UiTransactionService.markPayment with the
 * till barcode box. Line buttons act on the rows selected in the transaction line table. Pend and
 * no-sale change the transaction's state. Through release, focus is handed back to the barcode
 * input box.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.paymentgateway.PaymentType;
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
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.TillFocusManagerService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.ModalStageGrayoutBackGround;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * the button present in the till pos on the front screen are addded in to the
 * class
 */
public class TillButtonController implements ReleaseFocusEvent {

	@FXML
	HBox buttonPane;

	@FXML
	Button tillModeButton;

	@FXML
	Pane tillBarcodeInputBoxPane;

	@FXML
	Button boButton;

	@FXML
	Button signOutButton;

	@FXML
	Button repeatButton;

	@FXML
	Button clearButton;

	@FXML
	Button returnButton;

	@FXML
	Button discountButton;

	@FXML
	Button pendButton;

	@FXML
	Button subTotalButton;

	@FXML
	Button cardButton;

	@FXML
	Button cashButton;

	@FXML
	Button onAccountButton;

	@FXML
	Button noSaleButton;

	private static final Logger LOGGER = LogManager.getLogger(TillButtonController.class);

	@Resource(name = "DecoratedModalDialog")
	private DecoratedModalDialog tillModeDialog;

	@Inject
	ModeSwitchController modeSwitchController;

	private Scene manualDiscountScene;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog discountDialog;

	ModalStageGrayoutBackGround changeGivenNotificationWindow;

	@Inject
	LicenseService licenseService;

	@Inject
	TransactionService transactionService;

	@Inject
	ReceiptPrinterProxyInterface primaryReceiptPrinterService;

	@Inject
	TillFocusManagerService tillFocusManagerService;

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
	UiTransactionService uiTransactionService;

	@Inject
	PosPropertyService posPropertyService;

	/**
	 * Injection runs in the constructor, before FXMLLoader calls initialize, so the injected
	 * services are ready when initialize uses them.
	 */
	public TillButtonController() {
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {

		// The shared injected barcode box is placed into this pane at load time.
		tillBarcodeInputBoxPane.getChildren().add(tillBarcodeInputBox);
		noSaleButton.setText(i18NService.getMessageForPos("key.nosale"));
		tillModeDialog.setTitleText(i18NService.getMessageForPos("SellingModeSelectTitle"));
		tillModeDialog.setOwner(uiControlService.getTillStage());
		// Content is loaded once here; each mode button press only opens the prepared dialog.
		tillModeDialog.setContent(modeSwitchController,
				"co/lorvelin/pos/ui/till/buttonpane/ModelSwitchPane.fxml");
		tillModeButton.setText(i18NService.getMessageForPos("key.overcounter"));
		tillModeButton.setOnAction(e -> {
			tillModeDialog.open();
		});

		// Anything other than SALES or SALES_ORDER, including null, gets the purchase-order label.
		transactionService.getTransactionModel().transactionTypeProperty()
				.addListener(new ChangeListener<TransactionType>() {
					@Override
					public void changed(
							ObservableValue<? extends TransactionType> observable,
							TransactionType oldValue, TransactionType newValue) {
						String textString;
						if (newValue == TransactionType.SALES)
							textString = i18NService.getMessageForPos("key.overcounter");
						else if (newValue == TransactionType.SALES_ORDER)
							textString = i18NService.getMessageForPos("key.salesorder");
						else
							textString = i18NService.getMessageForPos("key.purchaseorder");
						tillModeButton.setText(textString);
					}

				});

		// Every button except signOutButton has its focus property watched by the focus manager.
		tillFocusManagerService.addPropertyToMornitor(tillModeButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(boButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(repeatButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(discountButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(clearButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(returnButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(subTotalButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(cashButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(cardButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(onAccountButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(noSaleButton.focusedProperty());
		tillFocusManagerService.addPropertyToMornitor(pendButton.focusedProperty());

		// Same flow as the sales number pad: pend, align the till mode with the model's type, then
		// show or drop the pending style.
		pendButton.setOnAction(e -> {
			transactionService.pendingTransaction(uiTransactionService.getTillMode());

			if (uiTransactionService.getTillMode().id != transactionService
					.getTransactionModel().getTransactionTypeId()) {
				uiTransactionService.setTillMode(TransactionType.getType(transactionService
						.getTransactionModel().getTransactionTypeId()));
			}

			if (transactionService.isTransactionInPending()) {
				uiService.addStyleClass(pendButton, "button_transaction_in_pending");
			} else {
				uiService.removeStyleClass(pendButton, "button_transaction_in_pending");
			}
		});

		onAccountButton.setOnAction(e -> {

			// On-account payment needs an object id on the transaction. Without one, sales and
			// sales orders ask for a customer, purchases ask for a supplier, and other types get
			// no message.
			if (transactionService.getTransactionModel().getObjectId() == null) {
				if (transactionService.getTransactionModel().getTransactionType() == TransactionType.SALES
						|| transactionService.getTransactionModel().getTransactionType() == TransactionType.SALES_ORDER) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Exception.AssignCustomerBeforeOnAccount"));
				}
				if (transactionService.getTransactionModel().getTransactionType() == TransactionType.PURCHASE) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Exception.AssignSupplierBeforeOnAccount"));
				}
			} else {
				// With an id set, the payment is marked as a prepaid balance.
				uiTransactionService.markPayment(PaymentType.PREPAID_BALANCE, null,
						transactionService, tillBarcodeInputBox);
			}

		});

	}

	@FXML
	private void signOutButtonAction(Event event) {
		// Only clears the signed-in staff property; any further sign-out effect depends on its
		// listeners.
		posPropertyService.setSignedInTillStaff(null);
	}

	@FXML
	private void cashButtonOnAction(Event event) {
		// Passes null as the second argument and lets UiTransactionService handle the cash
		// payment.
		uiTransactionService.markPayment(PaymentType.CASH, null, transactionService,
				tillBarcodeInputBox);
	}

	@FXML
	private void cardButtonOnAction(Event event) {
		uiTransactionService.markPayment(PaymentType.CARD, null, transactionService,
				tillBarcodeInputBox);
	}

	@FXML
	private void repeatButtonAction(Event event) {
		if (transactionService.getTransactionModel().isAllowEdit()) {
			// Each selected line's quantity grows by one, for example 2 becomes 3, and only while
			// the transaction allows editing.
			for (TransactionModel.TransactionLineModel selectedItem : transactionLineTableView.mainTable
					.getSelectionModel().getSelectedItems()) {
				selectedItem.setQuantity(selectedItem.getQuantity().add(BigDecimal.ONE));
			}
		}
	}

	@FXML
	private void boButtonOnAction(Event event) {
		uiControlService.openBoStage();
	}

	@FXML
	private void clearButtonOnAction(Event event) {
		// Removes the selected lines only while the transaction allows editing.
		if (transactionService.getTransactionModel().isAllowEdit()) {
			transactionService.removeLines(transactionLineTableView.mainTable
					.getSelectionModel().getSelectedItems());
		}
	}

	@FXML
	private void returnButtonOnAction(Event event) {
		// No edit check here, unlike clear and repeat.
		transactionService.returnTransactionLines(transactionLineTableView.mainTable
				.getSelectionModel().getSelectedItems());
	}

	@FXML
	private void noSaleButtonAction(Event event) {
		// Unlike the sales number pad's no-sale, this neither clears a customer id nor empties the
		// input box.
		tillPrimaryStageController.orderStatusController.setVisible(false);
		transactionService.startNewTransaction(uiTransactionService.getTillMode());
	}

	/**
	 * Writes through setText1 on the barcode box.
	 */
	public void setText(String text) {
		tillBarcodeInputBox.setText1(text);
	}

	public TextField getInputBox() {
		return tillBarcodeInputBox;
	}

	/**
	 * Gives keyboard focus back to the barcode input box.
	 */
	@Override
	public void release() {
		tillBarcodeInputBox.requestFocus();
	}

}
