package co.lorvelin.pos.service.taxengine.dao;

import co.lorvelin.pos.service.taxengine.exception.TaxPersistenceException;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.model.rule.TaxRateDetail;

import java.sql.SQLException;

/**
 * Implementations look up the object tax class first, then the product's tax class. A null tax set
 * name is treated as "DEFAULT".
 */
public interface TaxRateDAO {

	/**
	 * Retrieve tax rate for the tax context. The object tax class is matched first, the container (category)
	 * tax class is used when no object rate is found.
	 * 
	 * @param product
	 * @param transaction
	 * @param taxSetName optional if null use "DEFAULT" set name
	 * @return object or container (category) tax rate detail for the transaction of the product
	 * @throws SQLException
	 * @throws TaxPersistenceException
	 */
	TaxRateDetail getTaxRules(TaxProduct product, TaxTransaction transaction, String taxSetName) throws SQLException, TaxPersistenceException;
}
