/*
 * Computes tax for one product line from a single rate the DAO looks up for the product,
 * transaction and category. If the transaction's price includes VAT, the tax is taken back out of
 * it per unit. Otherwise the tax is added on top of the whole line price. Both paths return the
 * rate id and percentage with the tax and the price excluding tax.
 */
package co.lorvelin.pos.service.taxengine.service;

import co.lorvelin.pos.service.taxengine.dao.TaxRateDAO;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;
import co.lorvelin.pos.service.taxengine.exception.TaxRateNotFoundException;
import co.lorvelin.pos.service.taxengine.model.TaxCalculationResult;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.model.rule.TaxRateDetail;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service("taxCalculator")
public class TaxCalculatorImpl implements TaxCalculator {

  static final Logger logger = LogManager.getLogger(TaxCalculatorImpl.class);

  @Inject
  private TaxRateDAO taxRateDAO;

  @Override
  public TaxCalculationResult processTransaction(TaxTransaction transaction, TaxProduct product,
                                                 String productCategory) throws TaxEngineException,
      SQLException {


    TaxRateDetail rate = null;
    // A null result means no matching rate and becomes a TaxRateNotFoundException; SQLException
    // from the lookup propagates to the caller.
    rate = taxRateDAO.getTaxRules(product, transaction, productCategory);
    if (rate == null) {
      throw new TaxRateNotFoundException();
    }

    TaxCalculationResult taxResult = null;
    if (transaction.isPreTaxPriceIncVat()) {
      // The pre-tax price included the VAT we need to calculate it .
      BigDecimal tax = BigDecimal.ZERO;
      // Starts as the full price with zero tax, so a zero rate or a zero quantity returns the
      // price unchanged; checking quantity also keeps the division by quantity below from dividing
      // by zero.
      BigDecimal netPriceTax = product.getPreTaxPrice();

      // If the tax rate is zero return the price without removing the VAT
      if (NumberUtil.isZero(rate.getRate()) == false
          && NumberUtil.isZero(product.getQuantity()) == false) {
        // Calculate TAX using the formula r = (pt / (1 + t)) x t
        BigDecimal unitPreTaxPrice =
            product.getPreTaxPrice().divide(product.getQuantity(), 2, RoundingMode.HALF_UP);

        // The unit price is rounded to two places half-up, and then divided by one plus the rate
        // over a hundred, rounded half-even. For example, price 10.00, quantity 3 and rate 20 give
        // a unit price of 3.33 and 3.33 / 1.2 = 2.775, which rounds to 2.78.
        BigDecimal unitPriceExclVAT =
            unitPreTaxPrice.divide(BigDecimal.ONE.add(rate.getRate().divide(
                NumberUtil.BIG_DECIMAL_HUNDRED)), 2, RoundingMode.HALF_EVEN);

        // Tax is taken per unit and then scaled by quantity, so totals can differ from working on
        // the whole price. In the example the unit tax is 0.55 and the tax is 1.65, where 10.00 /
        // 1.2 would give a tax of 1.67.
        BigDecimal unitTax = unitPreTaxPrice.subtract(unitPriceExclVAT);
        tax = unitTax.multiply(product.getQuantity());
        // The price excluding tax is the line price less the scaled tax, 10.00 - 1.65 = 8.35 in
        // the example, so the two parts always add back to the entered price.
        netPriceTax = product.getPreTaxPrice().subtract(tax);

      }

      taxResult =
          new TaxCalculationResult(rate.getTaxRateId(), rate.getRate(), tax, netPriceTax);

    } else {
      // Normal case the price excluded the VAT
      BigDecimal tax =
          product.getPreTaxPrice().multiply(rate.getRate())
              .divide(NumberUtil.BIG_DECIMAL_HUNDRED, 2, RoundingMode.HALF_EVEN);

      // Quantity plays no part in this path: tax is the whole line price times the rate over a
      // hundred, rounded half-even to two places. For example, 10.00 at rate 20 gives 200.00 / 100
      // = 2.00.
      BigDecimal netPriceTax = product.getPreTaxPrice();

      taxResult =
          new TaxCalculationResult(rate.getTaxRateId(), rate.getRate(), tax, netPriceTax);

    }

    return taxResult;
  }
}
