/*
 * Jackson-mapped bean for an article in a channel: its code, an override description, stock and
 * reserve quantities, and an override price. The @JsonProperty annotations on the fields fix the
 * JSON keys, while the accessors use other names: getDisplayName and setDisplayName hold
 * overrideDescription, and getStockQty and setStockQty hold stockQuantity.
 */
package co.lorvelin.pos.model.tree.channel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

public class ChannelArticleModel {
	
	@JsonProperty("articleCode")
	private String articleCode;
	@JsonProperty("overrideDescription")
	private String overrideDescription;
	@JsonProperty("stockQuantity")
	private BigDecimal stockQuantity;
	@JsonProperty("reserveQty")
	private BigDecimal reserveQty;
	@JsonProperty("overridePrice")
	private BigDecimal overridePrice;

	/**
	 * A no-argument constructor lets Jackson create the object before it fills the annotated
	 * fields.
	 */
	public ChannelArticleModel() {

	}

	public String getArticleCode() {
		return this.articleCode;
	}
	
	public void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}
	
	/**
	 * Returns the value read from the JSON key overrideDescription.
	 */
	public String getDisplayName() {
		return this.overrideDescription;
	}
	
	public void setDisplayName(String overrideDescription) {
		this.overrideDescription = overrideDescription;
	}
	
	public BigDecimal getStockQty() {
		return this.stockQuantity;
	}
	
	public void setStockQty(BigDecimal stockQuantity) {
		this.stockQuantity = stockQuantity;
	}
	
	public BigDecimal getReserveQty() {
		return this.reserveQty;
	}
	
	public void setReserveQty(BigDecimal reserveQty) {
		this.reserveQty = reserveQty;
	}
	
	public BigDecimal getOverridePrice() {
		return this.overridePrice;
	}
	
	public void setOverridePrice(BigDecimal overridePrice) {
		this.overridePrice=overridePrice;
	}
	
}
