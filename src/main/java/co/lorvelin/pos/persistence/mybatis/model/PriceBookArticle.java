/*
 * Mutable bean linking a price book (priceBookId) to a ListClassClsfn row (listClassClsfnId) with
 * a price, a percentage, an amount and a qualified quantity, all BigDecimal. It computes nothing,
 * so how the percentage, amount and price combine is left to the code that reads them.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class PriceBookArticle {
    private Integer priceBookArticleId;

    private Integer priceBookId;

    /**
     * Long to match ListClassClsfn.listClassClsfnId, while this bean's own ids are Integer.
     */
    private Long listClassClsfnId;

    /**
     * Values are stored as passed to the setters, with no scale or rounding applied here.
     */
    private BigDecimal priceRulePercentage;

    private BigDecimal priceRuleAmount;

    private BigDecimal price;

    private BigDecimal qualifiedQuantity;
    
    public PriceBookArticle() {
	}

	public Integer getPriceBookArticleId() {
		return priceBookArticleId;
	}

	public void setPriceBookArticleId(Integer priceBookArticleId) {
		this.priceBookArticleId = priceBookArticleId;
	}

	public Integer getPriceBookId() {
		return priceBookId;
	}

	public void setPriceBookId(Integer priceBookId) {
		this.priceBookId = priceBookId;
	}

	public Long getListClassClsfnId() {
		return listClassClsfnId;
	}

	public void setListClassClsfnId(Long listClassClsfnId) {
		this.listClassClsfnId = listClassClsfnId;
	}

	public BigDecimal getPriceRulePercentage() {
		return priceRulePercentage;
	}

	public void setPriceRulePercentage(BigDecimal priceRulePercentage) {
		this.priceRulePercentage = priceRulePercentage;
	}

	public BigDecimal getPriceRuleAmount() {
		return priceRuleAmount;
	}

	public void setPriceRuleAmount(BigDecimal priceRuleAmount) {
		this.priceRuleAmount = priceRuleAmount;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

	public BigDecimal getQualifiedQuantity() {
		return qualifiedQuantity;
	}

	public void setQualifiedQuantity(BigDecimal qualifiedQuantity) {
		this.qualifiedQuantity = qualifiedQuantity;
	}
}
