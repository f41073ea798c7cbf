/*
 * Mutable input for one sale line: a tax class id, a price and a quantity that may be fractional.
 */
package co.lorvelin.pos.service.taxengine.model;

import java.math.BigDecimal;

public class TaxProduct {

  private int taxClassId;

  /**
   * Treated by the calculator as the line total, not a unit price: in the VAT-inclusive path it is
   * divided by quantity to get a unit price.
   */
  private BigDecimal preTaxPrice;

  /**
   * Zero is allowed; in the VAT-inclusive path it skips the calculation rather than dividing by
   * zero.
   */
  private BigDecimal quantity;

  public TaxProduct() {
  }

  public TaxProduct(int taxClassId, BigDecimal preTaxPrice, BigDecimal quantity) {
    setTaxClassId(taxClassId);
    this.preTaxPrice = preTaxPrice;
    this.quantity = quantity;
  }

  public BigDecimal getPreTaxPrice() {
    return preTaxPrice;
  }

  public void setPreTaxPrice(BigDecimal preTaxPrice) {
    this.preTaxPrice = preTaxPrice;
  }

  public int getTaxClassId() {
    return taxClassId;
  }

  public void setTaxClassId(int taxClassId) {
    this.taxClassId = taxClassId;
  }

  public BigDecimal getQuantity() {
    return quantity;
  }

  public void setQuantity(BigDecimal quantity) {
    this.quantity = quantity;
  }
}
