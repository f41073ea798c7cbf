/*
 * Binds the inherited summary controller to the TransactionService resource named
 * boTransactionService, returned to the base class through getTransactionService.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.service.TransactionService;

import javax.annotation.Resource;

public class BoTransactionSummaryController extends AbstractTransactionSummaryControllerV1 {

	@Resource(name = "boTransactionService")
	private TransactionService transactionService;
	
	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}
	

	
}
