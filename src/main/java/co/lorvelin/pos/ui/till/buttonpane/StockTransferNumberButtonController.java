/*
 * Number-pad controller for the stock transfer screen. Its barcode box and the back-office
 * transaction service reach the base class through the getters, and fxmlInitialize adds no
 * handlers. No-sale raises a new transfer through the process controller. That controller, like
 * the transaction object controller, is a plain field set through its setter rather than injected,
 * so it must be set before no-sale is pressed.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.PoProcessTransactionObjectController;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.StockTransferBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.StockTransferProcessController;

import javax.annotation.Resource;
import javax.inject.Inject;

/**
 * Number button controller used by the stock transfer screen.
 */
public class StockTransferNumberButtonController extends AbstractNumberButtonController {
	private PoProcessTransactionObjectController transactionObjectController;

	/**
	 * Resolved by the bean name boTransactionService, so it is a different service from the till's
	 * injected one.
	 */
	@Resource(name = "boTransactionService")
	private TransactionService transactionService;

	@Inject
	StockTransferBarcodeInputBox barcodeInputBox;

	/**
	 * Null until setStockTransferProcessController is called; noSaleButtonAction needs it set.
	 */
	private StockTransferProcessController stockTransferProcessController;

	/**
	 * No extra wiring; all behaviour comes from the base class and the overrides below.
	 */
	@Override
	protected void fxmlInitialize() {
	}

	public PoProcessTransactionObjectController getTransactionObjectController() {
		return transactionObjectController;
	}

	public void setTransactionObjectController(
			PoProcessTransactionObjectController transactionObjectController) {
		this.transactionObjectController = transactionObjectController;
	}

	public StockTransferProcessController getStockTransferProcessController() {
		return stockTransferProcessController;
	}

	public void setStockTransferProcessController(
			StockTransferProcessController stockTransferProcessController) {
		this.stockTransferProcessController = stockTransferProcessController;
	}

	@Override
	protected void noSaleButtonAction() {
		// Throws NullPointerException if the process controller was never set.
		getStockTransferProcessController().raiseNewTransfer();
	}

	@Override
	protected AbstractBarcodeInputBox getBarcodeInputBox() {
		return barcodeInputBox;
	}

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}
}
