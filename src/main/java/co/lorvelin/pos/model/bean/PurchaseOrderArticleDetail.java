/*
 * An editable purchase-order line for JavaFX. Quantity, unit price and amount are observable
 * properties. The constructor attaches listeners so that a change to quantity or unit price
 * recomputes the amount and marks the line as changed. The pending-save flag is cleared only
 * through its setter.
 */
package co.lorvelin.pos.model.bean;

import java.math.BigDecimal;

import javafx.beans.property.SimpleObjectProperty;

public class PurchaseOrderArticleDetail {

	private Integer transactionLineId;
	private long articleId;
	private String articleDescription;
	private String articleCode;
	private SimpleObjectProperty<BigDecimal> orderQuantity = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> unitPrice = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> orderAmount = new SimpleObjectProperty<>();

	private BigDecimal expectQuantity;
	/**
	 * No listener is attached to goods-in or rejected quantity, so changing them neither
	 * recomputes the amount nor marks the line as pending save.
	 */
	private SimpleObjectProperty<BigDecimal> goodsInQty = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> rejectedQty = new SimpleObjectProperty<>();
	
	/**
	 * The listeners set this flag, and so does the first setter call that stores a new non-null
	 * value. A line filled through its setters is therefore already flagged unless it is cleared
	 * afterwards.
	 */
	private boolean isChangesPendingSaveToDb = false;
	
	public PurchaseOrderArticleDetail() {
		// An invalidation listener. Each time it fires, it recomputes the amount before flagging
		// the pending save.
		orderQuantity.addListener(e -> {
			reclacAmount();
			isChangesPendingSaveToDb = true;
		});
		unitPrice.addListener(e -> {
			reclacAmount();
			isChangesPendingSaveToDb = true;
		});
	}
	
	/**
	 * Sets the amount only when both quantity and price are non-null; otherwise the previous
	 * amount is kept. Example: quantity 3 times price 2.50 gives 7.50, and because
	 * BigDecimal.multiply adds the scales, 3.0 times 2.50 gives 7.500.
	 */
	private void reclacAmount() {
		if (orderQuantity.get() != null && unitPrice.get() != null) {
			orderAmount.set(orderQuantity.get().multiply(unitPrice.get()));
		}
	}

	public Integer getTransactionLineId() {
		return transactionLineId;
	}
	
	public void setTransactionLineId(Integer transactionLineId) {
		this.transactionLineId = transactionLineId;
	}
	
	public long getArticleId() {
		return articleId;
	}

	public void setArticleId(long articleId) {
		this.articleId = articleId;
	}

	public BigDecimal getOrderQuantity() {
		return orderQuantity.get();
	}

	public void setOrderQuantity(BigDecimal orderQuantity) {
		this.orderQuantity.set(orderQuantity);
	}

	public BigDecimal getUnitPrice() {
		// Returns zero for an unset price instead of null, whereas getOrderQuantity can still
		// return null.
		if (unitPrice.get() == null) {
			return BigDecimal.ZERO;
		}
		return unitPrice.get();
	}

	public void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice.set(unitPrice);
	}

	public BigDecimal getOrderAmount() {
		if (orderAmount.get() == null) {
			return BigDecimal.ZERO;
		}
		return orderAmount.get();
	}

	/**
	 * Writes the amount directly without passing through the listeners. It does not set the
	 * pending-save flag, and the amount can differ from quantity times price until one of those
	 * changes.
	 */
	public void setOrderAmount(BigDecimal orderAmount) {
		this.orderAmount.set(orderAmount);
	}

	/**
	 * Returns the live property so a view can bind to the recomputed amount or observe it.
	 */
	public SimpleObjectProperty<BigDecimal> orderAmountProperty() {
		return orderAmount;
	}

	public BigDecimal getGoodsInQty() {
		return goodsInQty.get();
	}

	public void setGoodsInQty(BigDecimal goodsInQty) {
		this.goodsInQty.set(goodsInQty);
	}

	public BigDecimal getRejectedQty() {
		return rejectedQty.get();
	}

	public void setRejectedQty(BigDecimal rejectedQty) {
		this.rejectedQty.set(rejectedQty);
	}

	public String getArticleDescription() {
		return articleDescription;
	}

	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}

	public String getArticleCode() {
		return articleCode;
	}

	public void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}

	public boolean isChangesPendingSaveToDb() {
		return isChangesPendingSaveToDb;
	}

	public void setChangesPendingSaveToDb(boolean isChangesPendingSaveToDb) {
		this.isChangesPendingSaveToDb = isChangesPendingSaveToDb;
	}
	
}
