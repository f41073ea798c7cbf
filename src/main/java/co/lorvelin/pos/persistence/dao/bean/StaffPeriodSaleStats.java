package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

/**
 * Public fields hold a staff member's quantity, qty price and sale price for one period.
 */
public class StaffPeriodSaleStats {

	public BigDecimal qty;
	public BigDecimal qtyPrice;
	public BigDecimal salePrice;
	
}
