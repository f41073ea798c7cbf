/*
 * Supplies the base barcode input box with its transaction service, ALU stock tree dialog and
 * barcode processor through the abstract getters, each filled in by injection.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.Resource;
import javax.inject.Inject;

public class TillBarcodeInputBox extends AbstractBarcodeInputBox {
	@Inject
	TransactionService transactionService;
		
	/**
	 * Injected by bean name, so a bean called aluStockTreeDialog must exist.
	 */
	@Resource(name="aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;
	
	@Resource(name="barcodeProcessorService")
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
