/*
 * Points the shared V1 transaction summary controller at the stock-transfer transaction service,
 * injected by the name stockTransferTransactionService and exposed through getTransactionService.
 */
package co.lorvelin.pos.ui.till.transaction.stocktransfer;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.till.transaction.AbstractTransactionSummaryControllerV1;

import javax.annotation.Resource;

public class StockTransferTransactionSummaryController extends AbstractTransactionSummaryControllerV1 {

	@Resource(name="stockTransferTransactionService")
	private TransactionService transactionService;
	
	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}
	
}
