/*
 * Declares imports of customers, either from a file or from already-built entities, for a given
 * site. Also declares imports of sales transactions by transaction type, including channel sales
 * tied to a brand id. Holds the customer column headers and an unchecked exception for failed
 * imports.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.api.entity.AbstractTransactionEntity;
import co.lorvelin.api.entity.CustomerEntity;
import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.TransactionPaymentService.DisallowOnAccountPayment;
import co.lorvelin.pos.service.importer.StockImportService.NonSupportedFileFormatException;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;

import java.io.File;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

public interface ImportService {
	/**
	 * Import a bunch of customer.
	 * @param customerCsvFile
	 * @throws ParseException 
	 * @throws NonSupportedFileFormatException 
	 */
	public void importCustomer(File customerCsvFile, Site activeSite) throws NonSupportedFileFormatException, ParseException;

	/**
	 * Takes entities that are already parsed, so no file-format or parse exceptions are declared.
	 */
	public void importCustomer(List<CustomerEntity> entity, Site activeSite); 
	
	/**
	 * Import a transaction 
	 * @throws SQLException 
	 * @throws TaxEngineException 
	 * @throws DisallowOnAccountPayment 
	 */
	public void importTransaction(AbstractTransactionEntity transaction,TransactionType type, Site site)
			throws TaxEngineException, SQLException, DisallowOnAccountPayment; 

	/**
	 * Column headers recognized by the customer import; the Customer_LimitedEntryCard_ constants
	 * name the columns for a limited entry card on the same row.
	 */
	public enum CustomerImportHeader {
		CustomerCode, 
		CustomerName, 
		CustomerDob, 
		CustomerGender, 
		CustomerMobile, 
		CustomerEmail,
		CustomerLoyalty,
		CustomerMemo,
		CustomerMemoAppend,
		CustomerAccountBalance,
		CustomerPriceBookDiscountRate,  
		CustomerPriceBookId,
		Customer_LimitedEntryCard_Name,
		Customer_LimitedEntryCard_ArticleCode,
		Customer_LimitedEntryCard_ArticleId,
		Customer_LimitedEntryCard_SalesValue,
		Customer_LimitedEntryCard_ValidTo,
		Customer_LimitedEntryCard_OriginalNumOfUse,
		Customer_LimitedEntryCard_NumToUse
	};
	
	/**
	 * Unchecked, so implementations can throw it from methods that declare no exceptions. Classes
	 * nested in an interface are implicitly public, so callers in other packages can catch it.
	 */
	static class ImportException extends RuntimeException{

		public ImportException(String message) {
			super(message);
		}

		/**
		 * This form leaves the message null.
		 */
		public ImportException()
		{}
		
	}

	/**
	 * Channel sales carry a brand id alongside the transaction and the site.
	 */
	void importChannelSales(Integer brandId, SalesTransactionEntity transaction,
			Site activeSite)
					throws TaxEngineException, SQLException, DisallowOnAccountPayment;
}
