/*
 * Points the shared transaction object controller at the stock-transfer transaction service,
 * injected by the name stockTransferTransactionService and returned from getTransactionService.
 */
package co.lorvelin.pos.ui.till.transaction.stocktransfer;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.till.transaction.AbstractTransactionObjectController;

import javax.annotation.Resource;

public class StockTransferTransactionObjectController extends AbstractTransactionObjectController{

	@Resource(name="stockTransferTransactionService")
	private TransactionService transactionService;
	
	
	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

}
