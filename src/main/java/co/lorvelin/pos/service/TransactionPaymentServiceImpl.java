/*
 * Writes payment rows for a transaction header and keeps its first on-account row in step. A
 * prepaid-balance payment on a sale or sales order by a known customer is split into a prepaid row
 * capped by the customer's balance and an on-account row for the rest. Any other payment gets its
 * own row, a CASH change row when getChangeGivenAmount returns one, and shrinks or removes the
 * existing on-account row. Every insert goes through the private addPayment, which also redeems
 * prepaid balance.
 */
package co.lorvelin.pos.service;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionPaymentMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPaymentExample;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CurrencyService;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.utils.BooleanUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class TransactionPaymentServiceImpl implements TransactionPaymentService
{
	@Inject
	TransactionPaymentMapper transactionPaymentMapper;
	@Inject
	CurrencyService currencyService;
	@Inject
	StoredProcedureMapper storedProcedureMapper;
	@Inject
	TransactionLineMapper transactionLineMapper;
	@Inject
	DomainDataService domainDataService;

	@Inject
	I18NService i18NService;
	@Inject
	ArticleService articleService;
	@Inject
	TransactionService transactionService;
	@Inject
	CustomerLoyaltyService customerLoyaltyService;

	/**
	 * When null, the mapper's insert is used; when set, ids come from its generator service for
	 * the named database.
	 */
	private DbGenerateInfoBean dbGenerateInfoBean;

	@Override
	@Transactional
	public ArrayList<TransactionPayment> addPayment(long transactionHdrId, TransactionType transactionType, Long customerId,
			BigDecimal amount, BigDecimal tenderedAmount, PaymentType paymentType, PaymentSubType paymentSubType,
			short currencyId, Integer staffId, int licenseId, Date paymentDate) throws DisallowOnAccountPayment
	{
		ArrayList<TransactionPayment> payments = new ArrayList<TransactionPayment>();

		if ((transactionType == TransactionType.SALES || transactionType == TransactionType.SALES_ORDER)
				&& (paymentType == PaymentType.PREPAID_BALANCE) && (customerId != null))
		{
			// A non-positive tendered amount skips the split and records one row of amount with
			// the given type and subtype.
			if (NumberUtil.isPositive(tenderedAmount))
			{
				// Example: amount 100, tendered 100, balance 30 gives a prepaid row of 30 and an
				// on-account amount of 70; balance 150 gives a prepaid row of 100 and 0 on
				// account. A balance that is not positive writes no prepaid row and leaves the
				// on-account amount equal to amount.
				BigDecimal amountDeducted = storedProcedureMapper.selectCustomerPrepaidBalance(customerId);
				BigDecimal onAccountAmount = amount;
				if (NumberUtil.isPositive(amountDeducted))
				{
					if (NumberUtil.isGreaterThan(amountDeducted, amount))
					{
						onAccountAmount = tenderedAmount.subtract(amount);
						payments.add(addPayment(transactionHdrId, amount, PaymentType.PREPAID_BALANCE, null, currencyId,
								staffId, licenseId, paymentDate, customerId));
					} else
					{
						onAccountAmount = tenderedAmount.subtract(amountDeducted);
						payments.add(addPayment(transactionHdrId, amountDeducted, PaymentType.PREPAID_BALANCE, null,
								currencyId, staffId, licenseId, paymentDate, customerId));
					}
				}
				// The remainder is written only when the customer credit preference's second value
				// is a true int; otherwise it is not recorded.
				if (BooleanUtil.isTrueInt(
						domainDataService.getDomainDataById(DomainDataService.TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT)
								.getDomainValue2()))
				{
					TransactionPaymentExample example = new TransactionPaymentExample();
					example.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId)
							.andPaymentTypeIdEqualTo(PaymentType.ON_ACCOUNT.getId());
					// A zero remainder removes every on-account row for the header; otherwise the
					// first row found is updated only if its amount differs, and that update is
					// not in the returned list; with no row, a new on-account row is inserted and
					// returned.
					if (NumberUtil.isZero(onAccountAmount))
					{
						transactionPaymentMapper.deleteByExample(example);

					} else
					{
						List<TransactionPayment> tranpay = transactionPaymentMapper.selectByExample(example);
						if (tranpay.size() > 0)
						{
							BigDecimal oldOnAcc = tranpay.get(0).getCurrencyRecorded();
							if (!NumberUtil.isEqualTo(oldOnAcc, onAccountAmount))
							{
								updatePayment(currencyId, tranpay.get(0), onAccountAmount);
							}
						}else
							payments.add(addPayment(transactionHdrId, onAccountAmount, PaymentType.ON_ACCOUNT, null, currencyId,
									staffId, licenseId, paymentDate, customerId));
					}
				}
			} else
			{
				payments.add(addPayment(transactionHdrId, amount, paymentType, paymentSubType, currencyId, staffId,
						licenseId, paymentDate, customerId));
			}
		} else{
			// Payments of other types, and prepaid payments without a customer or on another
			// transaction type, take this path.
			TransactionPayment tp=addPayment(transactionHdrId, amount, paymentType, paymentSubType, currencyId, staffId,
					licenseId, paymentDate, customerId);
			payments.add(tp);
			
			// The change row is written as CASH; the example below is built whether or not it was,
			// since only the next statement belongs to this if.
			if (getChangeGivenAmount(amount, tenderedAmount) != null)
				payments.add(addPayment(transactionHdrId, getChangeGivenAmount(amount, tenderedAmount), PaymentType.CASH,
						null, currencyId, staffId, licenseId, paymentDate, customerId));
				TransactionPaymentExample example = new TransactionPaymentExample();
				TransactionPaymentExample.Criteria c = example.createCriteria()
						.andTransactionHdrIdEqualTo(transactionHdrId)
						.andPaymentTypeIdEqualTo(PaymentType.ON_ACCOUNT.getId());
				// When the new row is itself on-account it is excluded, so the query finds an
				// earlier on-account row rather than the one just inserted.
				if(tp.getPaymentTypeId()== PaymentType.ON_ACCOUNT.getId())
					c.andTransactionPaymentIdNotEqualTo(tp.getTransactionPaymentId());
			
			List<TransactionPayment> tranpay = transactionPaymentMapper.selectByExample(example);
			if (tranpay.size() > 0)
			{
				BigDecimal oldOnAcc = tranpay.get(0).getCurrencyRecorded();
				// The new amount comes off the first on-account row: with 70 on account, paying 50
				// leaves 20, and paying 80 deletes the row.
				if (NumberUtil.isLessOrEqualTo(oldOnAcc, amount))
				{
					transactionPaymentMapper.deleteByPrimaryKey(tranpay.get(0).getTransactionPaymentId());
				}else{
					//only deduct necessary amount
					updatePayment(currencyId, tranpay.get(0), oldOnAcc.subtract(amount));
				}
			}
		}
		return payments;

	}

	/**
	 * Overwrites the row's date with now and sets both recorded amounts to the given amount, since
	 * getDefaultCurrencyAmount returns it unchanged.
	 */
	private void updatePayment(short currencyId, TransactionPayment tranPay, BigDecimal amount)
	{
		tranPay.setPaymentDate(new Date());
		tranPay.setAmountRecorded(getDefaultCurrencyAmount(amount, currencyId));
		tranPay.setCurrencyRecorded(amount);
		transactionPaymentMapper.updateByPrimaryKey(tranPay);
	}

	@Override
	public BigDecimal getChangeGivenAmount(BigDecimal totalAmount, BigDecimal paidAmount)
	{
		// Returns paid minus total only when paid is positive and below total, so the result is
		// negative: total 50, paid 20 gives -30; paid 60 or paid 0 gives null.
		if (NumberUtil.isPositive(paidAmount) && NumberUtil.isGreaterThan(totalAmount, paidAmount))
			return paidAmount.subtract(totalAmount);
		return null;
	}

	/**
	 * Called only from the public addPayment, so it runs inside that method's transaction. A null
	 * date becomes now and a null subtype is left unset.
	 */
	@Transactional
	private TransactionPayment addPayment(long transactionHdrId, BigDecimal amount, PaymentType paymentType,
			PaymentSubType paymentSubType, final short currencyId, Integer staffId, int licenseId, Date paymentDate,
			Long customerId)
	{
		TransactionPayment payment = new TransactionPayment();
		payment.setAmountRecorded(getDefaultCurrencyAmount(amount, currencyId));
		payment.setCurrencyRecorded(amount);
		payment.setStaffId(staffId);
		payment.setPaymentTypeId(paymentType.getId());
		if (paymentSubType != null)
			payment.setPaymentSubTypeId(paymentSubType.paymentSubTypeId);
		payment.setCurrencyId(currencyId);
		payment.setCurrency(currencyService.getCurrency(currencyId));
		payment.setLicenseId(licenseId);
		payment.setTransactionHdrId(transactionHdrId);
		if (paymentDate != null)
			payment.setPaymentDate(paymentDate);
		else
			payment.setPaymentDate(new Date());

		if(dbGenerateInfoBean == null )
		{
			transactionPaymentMapper.insert(payment);
		} else {
			payment.setTransactionPaymentId(dbGenerateInfoBean.getDbGeneratorService()
					.getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.TRANSACTION_PAYMENT));
			transactionPaymentMapper.insertWithPrimaryKey(payment);
		}

		// Redemption runs after the insert so the stored row's id is passed with the customer and
		// recorded amount.
		if (paymentType == PaymentType.PREPAID_BALANCE)
		{
			if (payment.getAmountRecorded() != null)
			{
				customerLoyaltyService.redeemPrepaidBalance(payment.getTransactionPaymentId(), customerId,
						payment.getAmountRecorded());
			}
		}

		return payment;
	}

	/**
	 * Returns the amount unchanged for any currency id, so amount recorded and currency recorded
	 * match on every row written here.
	 */
	public BigDecimal getDefaultCurrencyAmount(BigDecimal amount, short currencyId)
	{
		return amount;
	}

	@Override
	public List<TransactionPayment> getPayment(long transactionHdrId)
	{
		TransactionPaymentExample tpe = new TransactionPaymentExample();
		tpe.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId);
		// Rows come back oldest first by payment date, with currency data loaded through
		// selectWithCurrencyByExample.
		tpe.setOrderByClause("PAYMENT_DATE asc");
		return transactionPaymentMapper.selectWithCurrencyByExample(tpe);
	}

	@Override
	public boolean isMethodUsed(long transactionHdrId, PaymentType paymentType)
	{
		TransactionPaymentExample tpe = new TransactionPaymentExample();
		tpe.createCriteria().andTransactionHdrIdEqualTo(transactionHdrId).andPaymentTypeIdEqualTo(paymentType.getId());
		// True when at least one row of the type exists for the header.
		if (transactionPaymentMapper.selectByExample(tpe).size() > 0)
			return true;
		else
			return false;

	}

	@Override
	public short countPayment(long tranId, PaymentType paymentType)
	{
		TransactionPaymentExample example = new TransactionPaymentExample();
		example.createCriteria().andTransactionHdrIdEqualTo(tranId).andPaymentTypeIdEqualTo(paymentType.getId());
		// The count is narrowed to short, so more than 32,767 rows would wrap to a negative
		// number.
		return (short) transactionPaymentMapper.countByExample(example);
	}
}
