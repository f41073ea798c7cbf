/*
 * Builds a new TransactionHdr from a TransactionModel by copying header values across. Two numeric
 * values are narrowed to short, and the rest are copied unchanged, nulls included.
 */
package co.lorvelin.pos.model.mapper;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Named
public class TransactionModelMapperImpl extends TransactionModelMapper {

  @Override
  public TransactionHdr transModelToEntity(TransactionModel transModel) {
    if (transModel == null) {
      return null;
    }

    TransactionHdr transactionHdr = new TransactionHdr();

    // The model's delivery charge and delivery VAT charge are stored as the header's shipping cost
    // and shipping cost tax.
    transactionHdr.setShippingCost(transModel.getDelieveryCharge());
    transactionHdr.setTransactionTypeId(transModel.getTransactionTypeId());
    // Checked first because shortValue() would fail on null; a null rounding amount leaves the
    // header field unset. The value must fit in a short, for example 40000 would be stored as
    // -25536.
    if (transModel.getDenominationRoundAmount() != null) {
      transactionHdr
          .setDenominationRoundAmount(transModel.getDenominationRoundAmount().shortValue());
    }
    transactionHdr.setDiscountReasonDomainId(transModel.getDiscountReasonId());
    transactionHdr.setDiscountSchemeId(transModel.getDiscountSchemeId());
    transactionHdr.setDiscountAmount(transModel.getDiscountAmount());
    transactionHdr.setTax(transModel.getTax());
    transactionHdr.setTransactionDate(transModel.getTransactionDate());
    transactionHdr.setDiscountTypeDomainId(transModel.getDiscountTypeId());
    // The VAT mode arrives already as a number and is stored as a short; null leaves includeTax
    // unset.
    if (transModel.getIncludeVatModeAsInt() != null) {
      transactionHdr.setIncludeTax(transModel.getIncludeVatModeAsInt().shortValue());
    }
    transactionHdr.setDiscountPercentage(transModel.getDiscountPercentage());
    transactionHdr.setTotal(transModel.getTotal());
    transactionHdr.setShippingCostTax(transModel.getDelieveryVatCharge());
    transactionHdr.setDeliveryDate(transModel.getDeliveryDate());
    transactionHdr.setLicenseId(transModel.getLicenseId());
    transactionHdr.setObjectId(transModel.getObjectId());
    transactionHdr.setStaffId(transModel.getStaffId());
    transactionHdr.setTransactionHdrId(transModel.getTransactionHdrId());
    // The discount reason description is copied along with the reason id.
    transactionHdr.setDiscountReasonDescription(transModel.getDiscountReasonDescription());

    return transactionHdr;
  }

}
