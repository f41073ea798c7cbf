/*
 * Gives the shared barcode input box the purchase-order versions of the services it needs. Each
 * getter override returns a bean injected by name.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.Resource;

public class PurchaseOrderBarcodeInputBox extends AbstractBarcodeInputBox {

	/**
	 * Injection by name selects a specific bean where several of the same type may exist.
	 */
	@Resource(name = "boTransactionService")
	TransactionService transactionService;

	@Resource(name = "aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;

	@Resource(name = "purchaseOrderBarcodeProcessorService")
	BarcodeProcessorService barcodeProcessorService;

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

	@Override
	protected AbstractModalStageDialog getAluStockTreeDialog() {
		return aluStockTreeDialog;
	}

	@Override
	protected BarcodeProcessorService getBarcodeProcessorService() {
		return barcodeProcessorService;
	}
}
