/*
 * Carries four BigDecimal values for a price rule: a percentage, an amount, a quantity and a
 * price. Each is null until set. The class does no arithmetic, so callers read the values and
 * combine them themselves.
 */
package co.lorvelin.pos.bean;

import java.math.BigDecimal;

public class PriceBookArticleSetting {
	private BigDecimal rulePercentage;
	private BigDecimal ruleAmount;
	private BigDecimal quantity;
	private BigDecimal rulePrice;
	
	public BigDecimal getRulePercentage() {
		return rulePercentage;
	}
	public void setRulePercentage(BigDecimal rulePercentage) {
		this.rulePercentage = rulePercentage;
	}
	public BigDecimal getRuleAmount() {
		return ruleAmount;
	}
	public void setRuleAmount(BigDecimal ruleAmount) {
		this.ruleAmount = ruleAmount;
	}
	public BigDecimal getQuantity() {
		return quantity;
	}
	public void setQuantity(BigDecimal quantity) {
		this.quantity = quantity;
	}
	public BigDecimal getRulePrice() {
		return rulePrice;
	}
	public void setRulePrice(BigDecimal rulePrice) {
		this.rulePrice = rulePrice;
	}
}
