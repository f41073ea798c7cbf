/*
 * Gives the barcode input box base its collaborators for the customer storage screen. Each getter
 * returns an injected bean unchanged: the transaction service, the stock tree dialog and a barcode
 * processor.
 */
package co.lorvelin.pos.ui.till.transaction.customerstorage;

import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.Resource;
import javax.inject.Inject;

public class CustomerStorageBarcodeInputBox  extends AbstractBarcodeInputBox{

    @Inject
    TransactionService transactionService;
    @Resource(name="aluStockTreeDialog")
    AbstractModalStageDialog aluStockTreeDialog;
    /**
     * The processor is the bean named purchaseOrderBarcodeProcessorService, because this class
     * defines no processor of its own.
     */
    @Resource(name="purchaseOrderBarcodeProcessorService")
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
