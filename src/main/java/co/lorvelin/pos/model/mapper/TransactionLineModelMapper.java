/*
 * Declares the mapping from one in-memory transaction line to the persisted TransactionLine row.
 * It copies the ids, the quantity and the price and tax figures under the same property names.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

@Mapper
public abstract class TransactionLineModelMapper {

  /**
   * Mappers.getMapper resolves to TransactionLineModelMapperImpl through its Impl suffix; the
   * field is public and not final.
   */
  public static TransactionLineModelMapper INSTANCE = Mappers
      .getMapper(TransactionLineModelMapper.class);

  @Mappings({@Mapping(source = "transactionLineId", target = "transactionLineId"),
             @Mapping(source = "articleId", target = "articleId"),
             @Mapping(source = "unitPrice", target = "unitPrice"),
             @Mapping(source = "quantity", target = "quantity"),
             @Mapping(source = "quantityPrice", target = "quantityPrice"),
             @Mapping(source = "salePrice", target = "salePrice"),
             @Mapping(source = "saleVat", target = "saleVat"),
             @Mapping(source = "taxRate", target = "taxRate"),})
  public abstract TransactionLine transLineModelToEntity(TransactionModel.TransactionLineModel lineModel);

}
