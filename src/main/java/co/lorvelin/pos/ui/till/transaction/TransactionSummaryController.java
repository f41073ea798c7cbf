/*
 * Concrete summary controller that hands the injected transaction service to the inherited
 * version-one summary logic through getTransactionService.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.service.TransactionService;

import javax.inject.Inject;

public class TransactionSummaryController extends AbstractTransactionSummaryControllerV1{

	@Inject
	TransactionService transactionService;

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

	
}
