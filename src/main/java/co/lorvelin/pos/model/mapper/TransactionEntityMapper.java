/*
 * Declares the mapping from the in-memory TransactionModel to a SalesTransactionEntity, and adds a
 * helper that resolves a stored payment type id to its PaymentType constant.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.api.entity.SalesTransactionEntity;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;

import org.mapstruct.InheritConfiguration;
import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class TransactionEntityMapper {
  public static TransactionEntityMapper INSTANCE = Mappers.getMapper(TransactionEntityMapper.class);

  @InheritConfiguration
  @Mappings({
          @Mapping(source = "transModel.objectId", target = "customer.id")
  })
  public abstract SalesTransactionEntity transModelToSalesEntity(TransactionModel transModel);

  /**
   * Scans PaymentType.values() in order and returns the first constant whose id equals
   * paymentTypeId, or null when none match. The id must not be null, since shortValue() is called
   * on it.
   */
  protected static PaymentType findPaymentTypeById(Short paymentTypeId) {
    for (PaymentType type: PaymentType.values()) {
      if(type.getId() == paymentTypeId.shortValue()) {
        return type;
      }
    }
    return null;
  }
}
