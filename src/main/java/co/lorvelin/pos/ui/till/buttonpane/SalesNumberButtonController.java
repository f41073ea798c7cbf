/*
 * Connects the sales till's number-pad controls to the transaction service: a hot key, plus
 * return, discount and pend buttons. It also handles the no-sale action inherited from
 * AbstractNumberButtonController. The return and discount buttons swap visibility each time the
 * transaction header id changes, so a loaded transaction that cannot be edited shows return in
 * place of discount. Discount opens a modal dialog, built on first use and seeded with the barcode
 * box text. Pend toggles the pending state and resyncs the till mode. No-sale starts a fresh
 * transaction and clears the input box. The till barcode box and transaction service reach the
 * base class through the two getters at the end.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.TransactionListTable;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.annotation.Resource;
import javax.inject.Inject;

/**
 * All the button present in the AbstractTillPrimaryStage are added in to this
 * class they bind on AbstractTillPrimaryStage
 */
public class SalesNumberButtonController extends AbstractNumberButtonController {
	/**
	 * Filled by FXMLLoader from the pane's FXML before fxmlInitialize runs; buttonHot is public
	 * while the others stay private.
	 */
	@FXML
	public Button buttonHot;

	@FXML
	private Button returnButton;

	@FXML
	private Button discountButton;

	@FXML
	private Button pendButton;

	@Inject
	protected TransactionService transactionService;

	@Inject
	private TransactionLineTable transactionLineTableView;

	/**
	 * Built and filled on the first discount press only, then reused for every later press.
	 */
	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog discountDialog;

	@Inject
	private TillBarcodeInputBox tillBarcodeInputBox;

	@Inject
	UiResourceService uiService;

	@Inject
	UiControlService uiControlService;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog noSaleDialog;

	@Inject
	private AbstractTillPrimaryStage tillPrimaryStageController;

	@Inject
	protected UiTransactionService uiTransactionService;

	@Resource(name = "transactionListTable")
	private TransactionListTable transactionListTable;

	/**
	 * Empty hook called as the last step of fxmlInitialize, so a subclass can add setup after
	 * every handler here is attached.
	 */
	protected void fxmlInitialize1() {

	}

	@Override
	protected void fxmlInitialize() {
		// Writes "HOT" into the inherited keyPressed property.
		buttonHot.setOnAction(e -> keyPressed.set("HOT"));

		// Hidden at start; only a later header id change can show it.
		UiUtils.setComponentVisible(returnButton, false);

		transactionService.getTransactionModel().transactionHdrIdProperty()
				.addListener(new ChangeListener<Long>() {
					@Override
					public void changed(ObservableValue<? extends Long> observable, Long oldValue, final Long newValue) {
						// Deferred to the JavaFX application thread so the scene graph is only
						// changed there, whichever thread set the id.
						Platform.runLater(() -> {
							// For example, an id of 42 with editing not allowed shows return and
							// hides discount; a null id or an editable transaction does the
							// reverse.
							boolean isReturnButtonVisible =
									(newValue != null && !transactionService.getTransactionModel().isAllowEdit());
							UiUtils.setComponentVisible(returnButton, isReturnButtonVisible);
							UiUtils.setComponentVisible(discountButton, !isReturnButtonVisible);
						});
					}

				});

		if (returnButton != null) {
			returnButton.setOnAction(e -> {
				// Acts on whatever rows are selected in the main line table, possibly none.
				transactionService.returnTransactionLines(transactionLineTableView.mainTable
						.getSelectionModel().getSelectedItems());
			});
		}

		if (discountButton != null) {
			discountButton.setOnAction(e -> {

				// Does nothing when the table has no lines or the transaction is not editable.
				if (transactionLineTableView.mainTable.getItems().size() > 0
						&& transactionService.getTransactionModel().isAllowEdit()) {
					// The null check keeps the FXML load, owner and gray-out setup to the first
					// press.
					if (discountDialog.getController() == null) {
						ManualDiscountControllerV1 manualDiscountController =
								new ManualDiscountControllerV1(transactionLineTableView);

						discountDialog.setContent(manualDiscountController,
								"co/lorvelin/pos/ui/till/buttonpane/ManualDiscountPaneV1.fxml");
						discountDialog.setOwner(UiUtils.getWindowContainer(discountButton));
						discountDialog.setGrayOutBackGround(true);
					}
					((ManualDiscountControllerV1) discountDialog.getController())
							.setText(tillBarcodeInputBox.getText());

					List<Integer> selectedLineIds = null;

					// With rows selected the dialog asks whether the discount is for lines or the
					// whole order; with none it shows the plain title and resizes to fit.
					if (transactionLineTableView.mainTable.getSelectionModel()
							.getSelectedItems().size() > 0) {
						((ManualDiscountControllerV1) discountDialog.getController())
								.askForDiscountLineOrOrder();
						selectedLineIds = transactionLineTableView.mainTable
								.getSelectionModel().getSelectedIndices();
					} else {
						discountDialog.setTitleText(i18NService
								.getMessageForPos("ManualDiscount.Title"));
						discountDialog.sizeToScene();
					}

					// Blocks until the dialog closes, so the input box is cleared only afterwards.
					discountDialog.showAndWait();
					setText("");
				}

			});
		}

		if (pendButton != null) {
			pendButton.setOnAction(e -> {
				// Pending may change the model's transaction type, so the till mode is compared
				// against it afterwards.
				transactionService.pendingTransaction(uiTransactionService.getTillMode());

				// If the till mode's id differs from the model's type id, the mode is switched to
				// the model's type so both agree.
				if (uiTransactionService.getTillMode().id != transactionService
						.getTransactionModel().getTransactionTypeId()) {
					uiTransactionService.setTillMode(TransactionType
							.getType(transactionService.getTransactionModel()
									.getTransactionTypeId()));
				}

				// The style class mirrors the pending state after the call, in either direction.
				if (transactionService.isTransactionInPending()) {
					uiService.addStyleClass(pendButton, "button_transaction_in_pending");
				} else {
					uiService.removeStyleClass(pendButton,
							"button_transaction_in_pending");
				}
			});
		}

		fxmlInitialize1();
	}

	@Override
	protected void noSaleButtonAction() {
		// Hides the order status panel before starting over.
		tillPrimaryStageController.orderStatusController.setVisible(false);

		transactionService.startNewTransaction(uiTransactionService.getTillMode());
		// A customer id left on the list table is cleared only if the new transaction starts with
		// zero lines and the id is above zero.
		if (transactionService.getTransactionModel().getTransactionLineModel().size() == 0
				&& transactionListTable.getCustomerId() > 0) {
			transactionListTable.clearCustomerId();
		}

		setText("");

	}

	/**
	 * Hands the till barcode box to the base class.
	 */
	@Override
	protected AbstractBarcodeInputBox getBarcodeInputBox() {
		return tillBarcodeInputBox;
	}

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}
}
