/*
 * Converts a TransactionModel into a SalesTransactionEntity by hand. transModelToSalesEntity
 * builds the top-level entity and hands each nested part to a private helper: customer, billing
 * address, items, payments and transaction type. Payment types are resolved through the parent's
 * findPaymentTypeById. The helpers return null for null input. The list helpers map each element
 * in source order into a new LinkedList, so a null element in the source becomes a null entry in
 * the result.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.api.entity.AddressEntity;
import co.lorvelin.api.entity.CustomerEntity;
import co.lorvelin.api.entity.Payment;
import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.api.entity.TransactionItemEntity;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;

import java.util.LinkedList;

import javafx.collections.ObservableList;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class TransactionEntityMapperImpl extends TransactionEntityMapper {

  @Override
  public SalesTransactionEntity transModelToSalesEntity(TransactionModel transModel) {
    // A null model gives null; any non-null model gives an entity, even if every field read from
    // it is null.
    if (transModel == null) {
      return null;
    }

    SalesTransactionEntity salesTransactionEntity = new SalesTransactionEntity();

    // For a non-null model a customer object is always created, even when objectId is null and no
    // id gets set on it.
    salesTransactionEntity.setCustomer(transModelToCustomerEntity(transModel));
    // Payments are appended to the collection the entity already holds. If getPayments() returns
    // null, the model's payments are not carried over at all.
    if (salesTransactionEntity.getPayments() != null) {
      LinkedList<Payment> list = toPayments(transModel.getTransactionPayments());
      if (list != null) {
        salesTransactionEntity.getPayments().addAll(list);
      }
    }
    // Items follow the same rule as payments: they are added only into an existing collection and
    // skipped when the model's line list is null.
    if (salesTransactionEntity.getItems() != null) {
      LinkedList<TransactionItemEntity> list = toTransactionItems(transModel
          .getTransactionLineModel());
      if (list != null) {
        salesTransactionEntity.getItems().addAll(list);
      }
    }
    // Set only when present, so a missing header id leaves the entity's own value in place.
    if (transModel.getTransactionHdrId() != null) {
      salesTransactionEntity.setTransactionId(transModel.getTransactionHdrId());
    }
    salesTransactionEntity.setAppliedPriceBookId(transModel.getAppliedPriceBookId());
    salesTransactionEntity.setBillingAddress(toAddressEntity(transModel.getBillingAddress()));
    if (transModel.getLicenseId() != null) {
      salesTransactionEntity.setLicenseId(transModel.getLicenseId());
    }
    salesTransactionEntity.setTransactionDate(transModel.getTransactionDate());
    salesTransactionEntity.setTransactionType(toSalesTransactionType(transModel.getTransactionType()));

    return salesTransactionEntity;
  }

  private CustomerEntity transModelToCustomerEntity(TransactionModel transModel) {
    CustomerEntity customerEntity = null;
    if (transModel != null) {
      customerEntity = new CustomerEntity();
      if (transModel.getObjectId() != null) {
        customerEntity.setId(transModel.getObjectId());
      }
    }
    return customerEntity;
  }

  /**
   * Only post code and telephone are copied into the address entity; a null address gives a null
   * billing address.
   */
  private AddressEntity toAddressEntity(Address billingAddress) {
    AddressEntity addressEntity = null;
    if (billingAddress != null) {
      addressEntity = new AddressEntity();
      addressEntity.setPostCode(billingAddress.getPostCode());
      addressEntity.setTelephone(billingAddress.getTelephone());
    }
    return addressEntity;
  }

  private LinkedList<TransactionItemEntity> toTransactionItems(
      ObservableList<TransactionModel.TransactionLineModel> transactionLines) {

    if (transactionLines == null) {
      return null;
    }

    LinkedList<TransactionItemEntity> list = new LinkedList<TransactionItemEntity>();
    for (TransactionModel.TransactionLineModel tlm : transactionLines) {
      list.add(toTransactionItemEntity(tlm));
    }

    return list;
  }

  private TransactionItemEntity toTransactionItemEntity(TransactionModel.TransactionLineModel tlm) {
    if (tlm == null) {
      return null;
    }

    TransactionItemEntity transactionItemEntity = new TransactionItemEntity();
    if (tlm.getArticleId() != null) {
      transactionItemEntity.setArticleId(tlm.getArticleId());
    }

    // The article type is sent as its getId() value. A line without an article type leaves
    // articleTypeId unset.
    Short articleType = tlm == null ? null : tlm.getArticleType() == null ? null : tlm.getArticleType().getId();
    if (articleType != null) {
      transactionItemEntity.setArticleTypeId(articleType);
    }
    transactionItemEntity.setQuantity(tlm.getQuantity());
    transactionItemEntity.setSalePrice(tlm.getSalePrice());
    if (tlm.getTransactionLineId() != null) {
      transactionItemEntity.setTransactionLineId(tlm.getTransactionLineId());
    }

    return transactionItemEntity;
  }

  private LinkedList<Payment> toPayments(ObservableList<TransactionPayment> payments) {
    if (payments == null) {
      return null;
    }

    LinkedList<Payment> list = new LinkedList<Payment>();
    for (TransactionPayment payment : payments) {
      list.add(toPayment(payment));
    }

    return list;
  }

  private Payment toPayment(TransactionPayment payment) {
    if (payment == null) {
      return null;
    }

    Payment paymentEntity = new Payment();
    paymentEntity.setAmount(payment.getAmountRecorded());
    paymentEntity.setPaymentDate(payment.getPaymentDate());
    // The stored short id becomes a PaymentType through the parent's linear lookup. An id that
    // matches no constant yields a null payment type, and a null id throws.
    paymentEntity.setPaymentType(findPaymentTypeById(payment.getPaymentTypeId()));
    return paymentEntity;
  }

  /**
   * Maps the persistence TransactionType onto the outward enum. Names mostly match, but PURCHASE
   * becomes PURCHASE_ORDER, and STOCK_TRANSFER_REQUEST, TillCorrection and TillDeclaration are all
   * reported as SALES. Any other constant throws IllegalArgumentException, so a new persistence
   * constant needs a case here before such a transaction can be mapped.
   */
  private co.lorvelin.api.entity.TransactionType toSalesTransactionType(TransactionType transactionType) {
    if (transactionType == null) {
      return null;
    }

    switch (transactionType) {
      case CUSTOMER_STORAGE:
        return co.lorvelin.api.entity.TransactionType.CUSTOMER_STORAGE;
      case PURCHASE:
        return co.lorvelin.api.entity.TransactionType.PURCHASE_ORDER;
      case SALES: {
        return co.lorvelin.api.entity.TransactionType.SALES;
      }
      case SALES_ORDER: {
        return co.lorvelin.api.entity.TransactionType.SALES_ORDER;
      }
      case SHOPPING_BASKET:
        return co.lorvelin.api.entity.TransactionType.SHOPPING_BASKET;
      case STOCK_TRANSFER: {
        return co.lorvelin.api.entity.TransactionType.STOCK_TRANSFER;
      }
      case STOCK_TRANSFER_REQUEST:
      case TillCorrection:
      case TillDeclaration: {
        return co.lorvelin.api.entity.TransactionType.SALES;
      }
      default:
        throw new IllegalArgumentException("Unexpected enum constant: " + transactionType);
    }
  }
}
