/*
 * Looks up a customer's storage transaction header id by customer id.
 */
package co.lorvelin.pos.service;

public interface CustomerStorageService {

	Long getStorageTransactionHdrId(long customerId) throws TransactionService.TransactionNotFoundException;

}
