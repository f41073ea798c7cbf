/*
 * Supplies the injected transaction service to the inherited transaction object controller logic
 * through the getTransactionService hook.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.service.TransactionService;

import javax.inject.Inject;

public class TransactionObjectController extends AbstractTransactionObjectController{
	@Inject
	private TransactionService transactionService;

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}
}
