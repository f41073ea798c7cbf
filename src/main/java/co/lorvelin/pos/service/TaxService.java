/*
 * Looks up tax classes by classification and country of origin, or by id.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.model.TaxClass;

import java.util.List;

public interface TaxService {
	
	public List<TaxClass> getTaxClasses(TaxClassClassfication clsfn, String countryOfOrigin);
	
	public TaxClass getDefaultTaxClass(TaxClassClassfication clsfn, String countryOfOrigin);
	
	public TaxClass getTaxClass(Integer taxClassId);
	
	/**
	 * Each classification carries a fixed numeric id, stored as a short, that is matched against
	 * the tax class classification id column.
	 */
	public enum TaxClassClassfication {
		ProductTax(50),
		CustomerTax(51),
		SupplierTax(52),
		ShippingTax(53);
		
		public final short id;
		TaxClassClassfication(int id) {
			this.id = (short)id;
		}
	}
}
