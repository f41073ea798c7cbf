/*
 * Implements the line mapping by copying eight properties one to one from the line model to a new
 * TransactionLine; no value is converted or checked.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class TransactionLineModelMapperImpl extends TransactionLineModelMapper {

  @Override
  public TransactionLine transLineModelToEntity(TransactionModel.TransactionLineModel lineModel) {

    // A null line yields null rather than an empty row.
    if (lineModel == null) {
      return null;
    }

    TransactionLine transactionLine = new TransactionLine();

    // Each setter takes the getter's value unchanged, so nulls in the model stay null in the row.
    transactionLine.setUnitPrice(lineModel.getUnitPrice());
    transactionLine.setSaleVat(lineModel.getSaleVat());
    transactionLine.setTaxRate(lineModel.getTaxRate());
    transactionLine.setTransactionLineId(lineModel.getTransactionLineId());
    transactionLine.setQuantity(lineModel.getQuantity());
    transactionLine.setSalePrice(lineModel.getSalePrice());
    transactionLine.setArticleId(lineModel.getArticleId());
    transactionLine.setQuantityPrice(lineModel.getQuantityPrice());
    return transactionLine;
  }

}
