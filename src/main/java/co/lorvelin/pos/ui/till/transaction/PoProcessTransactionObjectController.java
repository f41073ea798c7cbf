/*
 * A concrete transaction object panel whose only addition is the boTransactionService resource,
 * which the base controller reads and updates for each lookup.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.service.TransactionService;

import javax.annotation.Resource;

public class PoProcessTransactionObjectController extends AbstractTransactionObjectController{
	
	
	@Resource(name = "boTransactionService")
	private TransactionService transactionService;
	
	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

}
