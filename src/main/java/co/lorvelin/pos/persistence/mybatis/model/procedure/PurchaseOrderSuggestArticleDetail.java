package co.lorvelin.pos.persistence.mybatis.model.procedure;

import co.lorvelin.utils.LogUtil;

import java.math.BigDecimal;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

/**
 * Row of a purchase suggestion. The fields a table edits or shows live are JavaFX properties. The
 * rest are plain fields that nothing observes.
 */
public class PurchaseOrderSuggestArticleDetail  {
	private int vendorId;
	private String vendorName;
	private long articleId;
	/**
	 * New rows start included, so a supplier total counts them until unchecked.
	 */
	private SimpleBooleanProperty include = new SimpleBooleanProperty(true);
	private SimpleStringProperty articleDescription = new SimpleStringProperty();
	private String articleCode;
	private BigDecimal stockQty;
	private BigDecimal minQty;
	private BigDecimal maxQty;
	private SimpleObjectProperty<BigDecimal> orderQuantity = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> unitPrice = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> orderAmount = new SimpleObjectProperty<>();

	public PurchaseOrderSuggestArticleDetail() {
		
		// A one-argument lambda picks the InvalidationListener overload. Either change keeps
		// orderAmount equal to quantity times price, e.g. 3 x 2.50 gives 7.50.
		orderQuantity.addListener(e-> reclacAmount());
		unitPrice.addListener(e-> reclacAmount());
	}

	/**
	 * While either side is null the amount keeps its previous value rather than being cleared.
	 */
	private void reclacAmount() {
		if(orderQuantity.get() != null && unitPrice.get() != null) {
			orderAmount.set(orderQuantity.get().multiply(unitPrice.get()));
		}
	}

	/**
	 * @return the vendorId
	 */
	public int getVendorId() {
		return vendorId;
	}

	/**
	 * @param vendorId the vendorId to set
	 */
	public void setVendorId(int vendorId) {
		this.vendorId = vendorId;
	}

	/**
	 * @return the articleId
	 */
	public long getArticleId() {
		return articleId;
	}

	/**
	 * @param articleId the articleId to set
	 */
	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	/**
	 * @return the description
	 */
	public String getArticleDescription() {
		return articleDescription.get();
	}

	/**
	 * @param description the description to set
	 */
	public void setArticleDescription(String description) {
		this.articleDescription.set(description);
	}

	/**
	 * @return the articleCode
	 */
	public String getArticleCode() {
		return articleCode;
	}

	/**
	 * @param articleCode the articleCode to set
	 */
	public void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}

	/**
	 * @return the orderQuantity
	 */
	public BigDecimal getOrderQuantity() {
		// May return null, unlike unit price and amount, which fall back to zero.
		return orderQuantity.get();
	}

	/**
	 * @param orderQuantity the orderQuantity to set
	 */
	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity.set(orderQuantity);
	}

	/**
	 * @return the unitPrice
	 */
	public BigDecimal getUnitPrice() {
		// The zero is only returned. The property itself stays null, so reclacAmount still skips
		// the multiplication.
		if(unitPrice.get() == null) {
			return BigDecimal.ZERO;
		}
		return unitPrice.get();
	}

	/**
	 * @param unitPrice the unitPrice to set
	 */
	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice.set(unitPrice);
	}

	/**
	 * @return the orderAmount
	 */
	public BigDecimal getOrderAmount() {
		// Zero on null lets callers add amounts without a null check.
		if(orderAmount.get() == null) {
			return BigDecimal.ZERO;
		}
		return orderAmount.get();
	}

	/**
	 * @param orderAmount the orderAmount to set
	 */
	public void setOrderAmount(BigDecimal orderAmount) {
		// A direct set is overwritten by the next quantity or price change.
		this.orderAmount.set(orderAmount);
	}

	/**
	 * Bound cells see every recomputation made by the listeners.
	 */
	public SimpleObjectProperty<BigDecimal> orderAmountProperty(){
		return this.orderAmount;
	}

	/**
	 * @return the stockQty
	 */
	public BigDecimal getStockQty() {
		return stockQty;
	}

	/**
	 * @param stockQty the stockQty to set
	 */
	public void setStockQty(BigDecimal stockQty) {
		this.stockQty = stockQty;
	}

	/**
	 * @return the minQty
	 */
	public BigDecimal getMinQty() {
		return minQty;
	}

	/**
	 * @param minQty the minQty to set
	 */
	public void setMinQty(BigDecimal minQty) {
		this.minQty = minQty;
	}

	/**
	 * @return the maxQty
	 */
	public BigDecimal getMaxQty() {
		return maxQty;
	}

	/**
	 * @param maxQty the maxQty to set
	 */
	public void setMaxQty(BigDecimal maxQty) {
		this.maxQty = maxQty;
	}

	public SimpleBooleanProperty includeProperty() {
		return this.include;
	}

	public boolean getInclude(){
		return this.include.get();
	}

	public void setInclude(boolean include){
		this.include.set(include);;
	}

	public String getVendorName() {
		return vendorName;
	}

	public void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	@Override
	public String toString() {
		return LogUtil.buildJavaBean(this).toString();
	}
}
