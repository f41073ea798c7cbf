/*
 * Controller for a mode-choice dialog with over-the-counter, sales-order and purchase-order radio
 * buttons plus OK and Cancel. initialize shows the purchase-order option only when that feature is
 * enabled and preselects over-the-counter. OK maps the selected radio button to a TransactionType,
 * and both buttons then close the window that holds them.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.RadioButton;

import javax.inject.Inject;

public class ModeSwitchController {
	@FXML
	private RadioButton overCounterRadioButton;
	@FXML
	private RadioButton salesOrderRadioButton;
	@FXML
	private RadioButton purchaseOrderRadioButton;
	@FXML
	private Button okButton;
	@FXML
	private Button cancelButton;

	@Inject
	TransactionService transactionService;
	@Inject
	FeatureManager featureManager;
	
	@FXML
	private void initialize() {
		// Whether the purchase-order option is shown depends on the FeatureManager check for
		// FeatureCode.PurchaseOrder, made once when the FXML is loaded.
		UiUtils.setComponentVisible(purchaseOrderRadioButton, featureManager.isEnable(FeatureCode.PurchaseOrder));
		overCounterRadioButton.setSelected(true);
		
		okButton.setOnAction((ActionEvent event) -> {
			TransactionType selectedTransactionType = null;
			if (overCounterRadioButton.isSelected()) {
				selectedTransactionType = TransactionType.SALES;
			} else if (salesOrderRadioButton.isSelected()) {
				selectedTransactionType = TransactionType.SALES_ORDER;
			} else if (purchaseOrderRadioButton.isSelected()) {
				selectedTransactionType = TransactionType.PURCHASE;
			}
			((Button) event.getSource()).getScene().getWindow().hide();
		});
		cancelButton.setOnAction((ActionEvent event) -> {
			((Button) event.getSource()).getScene().getWindow().hide();
		});
	}
}
