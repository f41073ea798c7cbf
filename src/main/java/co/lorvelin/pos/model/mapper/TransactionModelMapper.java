/*
 * Declares the mapping from a whole in-memory TransactionModel to the persisted TransactionHdr
 * header row, covering only the scalar values listed below.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class TransactionModelMapper {

  /**
   * Resolves to TransactionModelMapperImpl through the Impl suffix; public and not final.
   */
  public static TransactionModelMapper INSTANCE = Mappers.getMapper(TransactionModelMapper.class);

  /**
   * Most names map one to one. The renamed pairs are delieveryCharge to shippingCost,
   * delieveryVatCharge to shippingCostTax, includeVatModeAsInt to includeTax, and discountTypeId
   * and discountReasonId to their DomainId targets.
   */
  @Mappings({@Mapping(source = "transactionHdrId", target = "transactionHdrId"),
      @Mapping(source = "transactionDate", target = "transactionDate"),
      @Mapping(source = "transactionTypeId", target = "transactionTypeId"),
      @Mapping(source = "deliveryDate", target = "deliveryDate"),
      @Mapping(source = "objectId", target = "objectId"),
      @Mapping(source = "delieveryCharge", target = "shippingCost"),
      @Mapping(source = "delieveryVatCharge", target = "shippingCostTax"),
      @Mapping(source = "total", target = "total"), @Mapping(source = "tax", target = "tax"),
      @Mapping(source = "includeVatModeAsInt", target = "includeTax"),
      @Mapping(source = "denominationRoundAmount", target = "denominationRoundAmount"),
      @Mapping(source = "discountTypeId", target = "discountTypeDomainId"),
      @Mapping(source = "discountReasonId", target = "discountReasonDomainId"),
      @Mapping(source = "discountSchemeId", target = "discountSchemeId"),
      @Mapping(source = "discountPercentage", target = "discountPercentage"),
      @Mapping(source = "discountAmount", target = "discountAmount"),
      @Mapping(source = "licenseId", target = "licenseId"),
      @Mapping(source = "staffId", target = "staffId"),})
  public abstract TransactionHdr transModelToEntity(TransactionModel transModel);

}
