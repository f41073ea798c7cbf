/*
 * Contract for applying discounts to a transaction model and spreading a transaction-level
 * discount, which may raise tax-engine or SQL errors.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;

import java.sql.SQLException;

public interface DiscountCalculatorService {
	void processDiscount(TransactionModel txn);

	void distributeTransactionDiscount(TransactionModel transactionModel) throws TaxEngineException, SQLException;
}
