/*
 * Number-pad controller for purchase orders, building on AbstractNumberButtonController. It
 * supplies the back-office transaction service and the purchase-order barcode box. Its no-sale
 * action hides the transaction-object panel, starts a new PURCHASE transaction and clears the
 * entry text.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.bo.PurchaseOrderBarcodeInputBox;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.PoProcessTransactionObjectController;

import javax.annotation.Resource;
import javax.inject.Inject;

public class PurchaseOrderNumberButtonController extends AbstractNumberButtonController {
    private PoProcessTransactionObjectController transactionObjectController;

    @Resource(name = "boTransactionService")
    private TransactionService transactionService;

    @Inject
    PurchaseOrderBarcodeInputBox barcodeInputBox;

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

    @Override
    protected void noSaleButtonAction() {
        // The transaction-object controller must be set before this runs.
        getTransactionObjectController().setVisible(false);
        transactionService.startNewTransaction(TransactionType.PURCHASE);
        setText("");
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
