/*
 * Transaction line table component for customer storage, wired to the default injected
 * TransactionService and to the dialog registered as aluStockTreeDialog.
 */
package co.lorvelin.pos.ui.till.transaction.table;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class CustomerStorageTransactionLineTable extends AbstractTransactionLineTable{

	@Inject
	TransactionService transactionService;
	
	@Resource(name="aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;
	
	public CustomerStorageTransactionLineTable() {
		super();
		// Set in the constructor, so removal of lines that are already saved is switched off
		// before the table is used.
		allowRemoveSavedLine=false;
	}
	
	/**
	 * Empty override: this table adds nothing at this hook.
	 */
	@Override
	protected void postConstructProtect() {
	}

	@Override
	protected AbstractModalStageDialog getAluDialog() {
		return aluStockTreeDialog;
	}

	@Override
	protected TransactionService getTransactionService() {
		return transactionService;
	}

}
