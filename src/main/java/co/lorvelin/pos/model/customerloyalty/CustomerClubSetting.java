/*
 * Holds one customer club level's settings as a mutable bean: a name, a discount percentage,
 * spending and points figures, upgrade thresholds and a flag marking the default level. Each field
 * is read and written only through its plain getter and setter. toString returns the name, so the
 * object renders as that text wherever it is turned into a string.
 */
package co.lorvelin.pos.model.customerloyalty;

import java.math.BigDecimal;

public class CustomerClubSetting {
	/**
	 * Primitive, so an unset id reads as 0 rather than null.
	 */
	private long listClassId;
	private String name;
	private BigDecimal discountPerc;
	private Long spentAmount;
	private Long generatePoints;
	private boolean defaultSetting;
	private BigDecimal saleUpgradeThreshold;
	private BigDecimal topUpgradeThreshold;

	/**
	 * New instances start as non-default; setDefaultSetting(true) must be called to mark one.
	 */
	public CustomerClubSetting() {
		this.defaultSetting = false;
	}

	public long getListClassId() {
		return listClassId;
	}

	public void setListClassId(long listClassId) {
		this.listClassId = listClassId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public BigDecimal getDiscountPerc() {
		return discountPerc;
	}

	public void setDiscountPerc(BigDecimal discountPerc) {
		this.discountPerc = discountPerc;
	}

	public Long getSpentAmount() {
		return spentAmount;
	}

	public void setSpentAmount(Long spentAmount) {
		this.spentAmount = spentAmount;
	}

	public Long getGeneratePoints() {
		return generatePoints;
	}

	public void setGeneratePoints(Long generatePoints) {
		this.generatePoints = generatePoints;
	}

	public boolean isDefaultSetting() {
		return defaultSetting;
	}

	public void setDefaultSetting(boolean defaultSetting) {
		this.defaultSetting = defaultSetting;
	}

	public BigDecimal getSaleUpgradeThreshold() {
		return saleUpgradeThreshold;
	}

	public void setSaleUpgradeThreshold(BigDecimal saleUpgradeThreshold) {
		this.saleUpgradeThreshold = saleUpgradeThreshold;
	}

	public BigDecimal getTopUpgradeThreshold() {
		return topUpgradeThreshold;
	}

	public void setTopUpgradeThreshold(BigDecimal topUpgradeThreshold) {
		this.topUpgradeThreshold = topUpgradeThreshold;
	}

	@Override
	public String toString() {
		return this.name;
	}
}
