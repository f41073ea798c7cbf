/*
 * Transaction line table component bound to the transaction service registered as
 * boTransactionService and to the aluStockTreeDialog dialog, with the node id BO_TRANS_LINE_TABLE.
 */
package co.lorvelin.pos.ui.till.transaction.table;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;

import org.springframework.stereotype.Component;

@Component
public class POPrcessTransactionLineTable extends AbstractTransactionLineTable{

    
	@Resource(name="aluStockTreeDialog")
	AbstractModalStageDialog aluStockTreeDialog;
    
    private POPrcessTransactionLineTable() {
		super();
		setId("BO_TRANS_LINE_TABLE");
	}
    
	@Resource(name="boTransactionService")
	private TransactionService transactionService;
	
	/**
	 * Runs after injection because the context-menu visibility binding needs the injected service;
	 * in the constructor the field would still be null.
	 */
	@PostConstruct
    private void postConstruct() {
		bindConextMenuVisiblity(transactionService);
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
