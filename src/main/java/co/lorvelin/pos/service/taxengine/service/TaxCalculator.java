package co.lorvelin.pos.service.taxengine.service;

import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;
import co.lorvelin.pos.service.taxengine.model.TaxCalculationResult;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;

import java.sql.SQLException;

/**
 * The purpose of a tax calculator is to calculate the tax for a given product object and the
 * transaction object.
 */
public interface TaxCalculator {

  /**
   * baseTaxClass is passed to the rate lookup as the product category. A TaxEngineException is
   * thrown when no rate applies.
   */
  TaxCalculationResult processTransaction(TaxTransaction transaction, TaxProduct extPrice,
                                          String baseTaxClass) throws TaxEngineException,
      SQLException;
}
