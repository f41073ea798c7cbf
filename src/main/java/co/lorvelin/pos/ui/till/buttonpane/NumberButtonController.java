/*
 * Concrete number-button controller whose barcode box and transaction service getters both return
 * null and whose FXML-initialise and no-sale hooks do nothing.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;

public class NumberButtonController extends AbstractNumberButtonController {

	@Override
	protected AbstractBarcodeInputBox getBarcodeInputBox() {
		return null;
	}

	@Override
	protected TransactionService getTransactionService() {
		return null;
	}

	@Override
	protected void fxmlInitialize() {
	}


	@Override
	protected void noSaleButtonAction() {
		
	}

}
