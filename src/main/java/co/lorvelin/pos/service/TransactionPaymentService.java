/*
 * Declares how payments are recorded against a transaction header and looked up again, plus the
 * checked exception that addPayment declares.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public interface TransactionPaymentService
{
	/**
	 * Returns the payment rows created by the call; callers must handle DisallowOnAccountPayment
	 * because it is checked.
	 */
	ArrayList<TransactionPayment> addPayment(long transactionHdrId, TransactionType transactionType, Long customerId,
			BigDecimal amount, BigDecimal tenderedAmount, PaymentType paymentType, PaymentSubType paymentSubType,
			short currencyId, Integer staffId, int licenseId, Date paymentDate) throws DisallowOnAccountPayment;

	List<TransactionPayment> getPayment(long id);

	short countPayment(long tranId, PaymentType paymentType);

	/**
	 * A null result means no change row applies, so callers must check before using it.
	 */
	BigDecimal getChangeGivenAmount(BigDecimal totalAmount, BigDecimal paidAmount);

	boolean isMethodUsed(long id, PaymentType paymentType);

	/**
	 * Checked exception carrying only a message.
	 */
	public class DisallowOnAccountPayment extends Exception
	{
		public DisallowOnAccountPayment(String message)
		{
			super(message);
		}
	}
}
