/*
 * Declares the operations on a point-of-sale transaction held in a TransactionModel: loading or
 * starting one, adding and removing lines, payments and discounts, saving, status changes,
 * returns, purchase orders, stock moves and prepaid top-ups. It also nests the exceptions these
 * operations throw, a plain payment value holder and a listener type for save events. Many methods
 * declare the checked reflection exceptions (NoSuchMethodException, InvocationTargetException and
 * others), so their callers must catch or rethrow them.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;
import com.dravetro.service.paymentgateway.exception.ProviderNotSupportedException;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javafx.collections.ObservableList;

public interface TransactionService {
	
	public void setTransactionModel(TransactionModel model);
	
	public TransactionModel getTransactionModel();
	
	public void loadTransaction(long headerId) throws TransactionNotFoundException;
	
	public void setLicenseId(int licenseId);
	
	public void startNewTransaction(TransactionType transactionType);
	
	public void pendingTransaction(TransactionType transactionType);
	
	public boolean isTransactionInPending();
	
	/**
	 * Checked exception with no message, declared by loadTransaction. As a member of an interface
	 * it is implicitly public and static.
	 */
	@SuppressWarnings("serial")
	class TransactionNotFoundException extends Exception {}
	
	/**
	 * Unchecked, so the throws clauses on addItem, setQuantity and the top-up methods only
	 * document it and callers are not forced to catch it; the message is passed to the
	 * RuntimeException constructor.
	 */
	@SuppressWarnings("serial")
	public class SellInvalidArticle extends RuntimeException {
		public SellInvalidArticle(String error) { super(error); }
	}
	
	/**
	 * Checked exception with no message, declared by goodsInPurchaseOrder, goodsOutCustomerStorage
	 * and stockTransferMoveStock.
	 */
	@SuppressWarnings("serial")
	class NoSiteAssignedToPurchaseOrderException extends Exception {};
	
	/**
	 * The deprecated form takes no quantity and returns no line; the overloads below take a
	 * quantity and return the TransactionLineModel.
	 */
	@Deprecated
	public void addItem(long id) throws SellInvalidArticle;
	
	public TransactionModel.TransactionLineModel addItem(long id, BigDecimal quantity) throws SellInvalidArticle;
	
	/**
	 * Same as the two-argument overload but also takes a tax-inclusive price.
	 */
	public TransactionModel.TransactionLineModel addItem(long id, BigDecimal quantity, BigDecimal priceInclTax)
		throws SellInvalidArticle;
	
	/**
	 * Addresses the line by an int index instead of by its TransactionLineModel.
	 */
	public void setQuantity(int index, BigDecimal quantity) throws SellInvalidArticle;
	
	public void createTillCorrectionTransaction(boolean isInFlow,
                                                BigDecimal amount,
                                                PaymentType paymentType,
                                                Integer terminalId,
                                                int reasonId,
                                                short tillId)
        throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
               InvocationTargetException, InstantiationException;
	
	public void createTillDeclarationTransaction(String note, BigDecimal amount, Integer reasonId, int businessUnitId, short tillId)
        throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
               InvocationTargetException, InstantiationException;
	
	/**
	 * Registers a TransactionManagerEvent; the name is spelled addListner.
	 */
	public void addListner(TransactionManagerEvent l);
	
	public void setMode(TransactionType type);
	
	public long save()
        throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
               InvocationTargetException, InstantiationException;
	
	/**
	 * Unlike addPayment it takes no amount, and it declares the same exceptions, including the
	 * payment gateway and concurrency ones.
	 */
	public void paidInFull(PaymentType paymentType,
                           PaymentSubType paymentSubType,
                           Integer id,
                           Integer reasonId,
                           String ref,
                           short tillId)
        throws TransactionPaymentService.DisallowOnAccountPayment,
               NoSuchMethodException, SecurityException, IllegalAccessException,IllegalArgumentException,
               InvocationTargetException, InstantiationException, PaymentProcessException, ProviderNotSupportedException,
               InterruptedException, ExecutionException;
	
	public void removeLines(List<TransactionModel.TransactionLineModel> lineModels);
	
	public void addPayment(PaymentType paymentType,
                           PaymentSubType paymentSubType,
                           BigDecimal amount,
                           Integer id,
                           Integer reasonId,
                           String ref,
                           short tillId) throws TransactionPaymentService.DisallowOnAccountPayment,
                                                NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
                                                InvocationTargetException, InstantiationException,
                                                PaymentProcessException, ProviderNotSupportedException, InterruptedException, ExecutionException;
	
	public void removePayment(TransactionPayment payment, int id);
	
	public void setTransactionDiscount(Integer discountId, Integer reasonId,
	                                   String reasonNote, BigDecimal priceProtectPrice);
	
	public void clearTransactionDiscount();
	
	public void clearTransactionLineDiscount(ObservableList<TransactionModel.TransactionLineModel> lines);
	
	public List<TransactionModel.TransactionLineModel> addTransactionLineDiscount(Integer discountId, Integer reasonId,
	                                                             String reasonNote, List<TransactionModel.TransactionLineModel> lines,
	                                                             BigDecimal priceProtectPrice);
	
	/**
	 * Each TransactionPaymentModel in the list carries the payment type, sub-type and amount for
	 * one payment of the top-up.
	 */
	public long topupCustomerPrepaidBalance(long customerId, BigDecimal amount, BigDecimal taxAmount, List<TransactionPaymentModel> payments, int salesBusinessUnitId)
		throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			   InvocationTargetException, InstantiationException, SellInvalidArticle;
	
	/**
	 * Plain holder with public mutable fields and no constructor, so all three fields start as
	 * null until set.
	 */
	public class TransactionPaymentModel {
		public PaymentType paymentType;
		public PaymentSubType paymentSubType;
		public BigDecimal amount;
	}
	
	/**
	 * Both callbacks have empty default bodies, so an implementer overrides only the event it
	 * needs; each receives a TransactionSummaryBean.
	 */
	public interface TransactionManagerEvent {
		public default void transactionSaved(TransactionSummaryBean transactionSummaryBean){}
		public default void paymentReceivedSaved(TransactionSummaryBean transactionSummaryBean){}
	}
	
	public Integer getSignedInStaffId();
	
	public Staff getSignedInStaff();
	
	public void setSignedInStaff(Staff staff);
	
	public void setAddress(EntityRelationService.EntityRelationType type,
						   long id);
	
	public void returnTransactionLines(List<TransactionModel.TransactionLineModel> transactionLineModels);
	
	public void processReturn(long salesId,List<Long> returnLineIds);
	
	public void updateTransactionStatus(DomainDataService.TransactionStatusType newStatus, boolean isVoided, int voidReasonId);
	
	/**
	 * Varargs, so it may be called with zero, one or several supplier summaries; it returns a List
	 * of Long.
	 */
	public List<Long> createPurchaseOrder(int businessUnitSource, PurchaseOrderSuggestSummaryBySupplier... summaries)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException, InstantiationException;
	
	/**
	 * Only this one of the three stock-movement methods returns a value (a boolean); all three
	 * declare the same exceptions, including NoSiteAssignedToPurchaseOrderException.
	 */
	public boolean goodsInPurchaseOrder()
		throws NoSiteAssignedToPurchaseOrderException, NoSuchMethodException, SecurityException,
			   IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException,
			   TransactionPaymentService.DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException,
			   InterruptedException, ExecutionException;
	
	public void goodsOutCustomerStorage()
		throws NoSiteAssignedToPurchaseOrderException, NoSuchMethodException, SecurityException,
			   IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException,
			   TransactionPaymentService.DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException,
			   InterruptedException, ExecutionException;
	
	public void stockTransferMoveStock()
		throws NoSiteAssignedToPurchaseOrderException, NoSuchMethodException, SecurityException,
			   IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException,
			   TransactionPaymentService.DisallowOnAccountPayment, PaymentProcessException, ProviderNotSupportedException,
			   InterruptedException, ExecutionException;
	
	public void replaceTransactionLineArticle(long oldArticleId, long newArticleId);
	
	public TransactionHdr getTransactionHdr(long id);
	
	public List<TransactionLine> getTransactionLines(long id);
	
	public DomainDataService.TransactionLineStatusType getTransactionStatus();
	
	/**
	 * Declared without public, but interface methods are implicitly public.
	 */
	void voidOrUnvoidTransaction(Integer reasonId, TransactionModel transactionModel);
	
	public int getPurchaseOrderSiteId();
	
	public int getLicenseId();
	
	/**
	 * Declares the same parameters as topupCustomerPrepaidBalance except the payments list, and
	 * returns a long.
	 */
	public long createTopupCustomerPrepaidBalanceTransaction(long customerId, BigDecimal amount, BigDecimal taxAmount,
			int salesBusinessUnitId)throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, InstantiationException, SellInvalidArticle;
	
	/**
	 * Takes a topupNo along with the same customer, amount and tax values, and returns nothing.
	 */
	public void postTopupCustomerPrepaidBalanceTransaction(long topupNo, long customerId, BigDecimal amount, BigDecimal taxAmount)
			throws NoSuchMethodException, SecurityException, IllegalAccessException,
			IllegalArgumentException, InvocationTargetException, InstantiationException, SellInvalidArticle;
}
