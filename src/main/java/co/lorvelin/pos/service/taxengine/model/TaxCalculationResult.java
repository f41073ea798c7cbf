/*
 * Mutable holder for one calculated line: the applied rate's id and percentage, the tax amount,
 * and the price without tax.
 */
package co.lorvelin.pos.service.taxengine.model;

import java.math.BigDecimal;

public class TaxCalculationResult {

  /**
   * Copied from the rate detail the calculator looked up.
   */
  private int taxRateId;

  /**
   * The rate as given, not divided by a hundred: a 20 percent rate is held as 20.
   */
  private BigDecimal taxPercentage;

  private BigDecimal tax;

  /**
   * In both calculator paths this is the price excluding tax: the entered price less the tax when
   * the price includes VAT, or the entered price itself when it does not.
   */
  private BigDecimal netPriceTax;

  public TaxCalculationResult(int taxRateId, BigDecimal taxPercentage, BigDecimal tax,
                              BigDecimal netPriceTax) {
    this.taxRateId = taxRateId;
    this.taxPercentage = taxPercentage;
    this.tax = tax;
    this.netPriceTax = netPriceTax;
  }

  public int getTaxRateId() {
    return taxRateId;
  }

  public void setTaxRateId(int taxRateId) {
    this.taxRateId = taxRateId;
  }

  public BigDecimal getTaxPercentage() {
    return taxPercentage;
  }

  public void setTaxPercentage(BigDecimal taxPercentage) {
    this.taxPercentage = taxPercentage;
  }

  public BigDecimal getTax() {
    return tax;
  }

  public void setTax(BigDecimal tax) {
    this.tax = tax;
  }

  public BigDecimal getNetPriceTax() {
    return netPriceTax;
  }

  public void setNetPriceTax(BigDecimal netPriceTax) {
    this.netPriceTax = netPriceTax;
  }
}
