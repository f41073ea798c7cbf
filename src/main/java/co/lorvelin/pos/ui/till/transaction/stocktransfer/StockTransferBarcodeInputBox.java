/*
 * Spring component that specialises the shared barcode input box for stock transfers by handing it
 * three injected collaborators: the transaction service registered as
 * stockTransferTransactionService, the dialog registered as aluStockTreeDialog, and the barcode
 * processor service. The base class obtains them through the overridden getters.
 */
package co.lorvelin.pos.ui.till.transaction.stocktransfer;

import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class StockTransferBarcodeInputBox extends AbstractBarcodeInputBox{
	
	
	
	@Resource(name="stockTransferTransactionService")
	TransactionService transactionService;
	
	@Resource(name="aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;
	
	@Inject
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
