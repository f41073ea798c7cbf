/*
 * Pairs a rate id with the rate the calculator applies as a percentage.
 */
package co.lorvelin.pos.service.taxengine.model.rule;

import java.math.BigDecimal;

public class TaxRateDetail {

  private int taxRateId;

  /**
   * Divided by a hundred before use, so 20 means 20 percent.
   */
  private BigDecimal rate;

  public TaxRateDetail() {
  }

  public TaxRateDetail(int taxRateId, BigDecimal rate) {
    this.taxRateId = taxRateId;
    this.rate = rate;
  }

  public int getTaxRateId() {
    return taxRateId;
  }

  public void setTaxRateId(int taxRateId) {
    this.taxRateId = taxRateId;
  }

  public BigDecimal getRate() {
    return rate;
  }

  public void setRate(BigDecimal rate) {
    this.rate = rate;
  }
}
