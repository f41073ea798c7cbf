/*
 * Groups suggested purchase-order article details under one vendor and totals them for display.
 * Details go in through add or the live list from getArticleDetailList. After that, calc must be
 * called to refresh the two total properties, because nothing here recomputes them when a detail's
 * quantity, price or include flag changes. Each JavaFX property is created once per instance, so
 * UI bindings made through the property accessors see every later setter call and every calc
 * result.
 */
package co.lorvelin.pos.persistence.mybatis.model.procedure;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;

public class PurchaseOrderSuggestSummaryBySupplier {
	private int vendorId;
	/**
	 * Starts true; calc never reads this flag, only each detail's own include flag.
	 */
	private SimpleBooleanProperty include = new SimpleBooleanProperty(true);
	private SimpleStringProperty supplierName = new SimpleStringProperty();
	private SimpleObjectProperty<BigDecimal> minMaxAmount = new SimpleObjectProperty<>();
	private SimpleObjectProperty<BigDecimal> minMaxQuantity = new SimpleObjectProperty<>();
	/**
	 * The same list is handed out by getArticleDetailList. ArrayList keeps insertion order and
	 * accepts the same detail twice, which calc would then count twice.
	 */
	private List<PurchaseOrderSuggestArticleDetail> articleDetailList = new ArrayList<>();


	/**
	 * @return the supplierName
	 */
	public String getSupplierName() {
		return supplierName.get();
	}
	/**
	 * @param supplierName the supplierName to set
	 */
	public void setSupplierName(String supplierName) {
		this.supplierName.set(supplierName);
	}

	public SimpleStringProperty supplierNameProperty(){
		return this.supplierName;
	}

	/**
	 * @return the minMaxAmount
	 */
	public BigDecimal getMinMaxAmount() {
		return minMaxAmount.get();
	}
	/**
	 * @param minMaxAmount the minMaxAmount to set
	 */
	public void setMinMaxAmount(BigDecimal minMaxAmount) {
		this.minMaxAmount.set(minMaxAmount);
	}

	public SimpleObjectProperty<BigDecimal> minMaxAmountProperty(){
		return this.minMaxAmount;
	}

	/**
	 * @return the minMaxQuantity
	 */
	public BigDecimal getMinMaxQuantity() {
		return minMaxQuantity.get();
	}
	/**
	 * @param minMaxQuantity the minMaxQuantity to set
	 */
	public void setminMaxQuantity(BigDecimal minMaxQuantity) {
		this.minMaxQuantity.set(minMaxQuantity);
	}

	public SimpleObjectProperty<BigDecimal> minMaxQuantityProperty(){
		return this.minMaxQuantity;
	}

	/**
	 * @return the articleDetailList
	 */
	public List<PurchaseOrderSuggestArticleDetail> getArticleDetailList() {
		return articleDetailList;
	}

	public void add(PurchaseOrderSuggestArticleDetail purchaseOrderSuggestArticleDetail) {
		getArticleDetailList().add(purchaseOrderSuggestArticleDetail);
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
	 * Sums order amount and quantity over included details only, starting from zero, so an empty
	 * or all-excluded list yields 0 and 0. Example: included details of 10 × 2 and 5.50 × 1 plus
	 * one excluded detail give an amount of 15.50 and a quantity of 3. Each included detail needs
	 * a non-null order quantity, since BigDecimal.add throws on null; a null amount is read as
	 * zero by getOrderAmount.
	 */
	public void calc() {
		BigDecimal amount = BigDecimal.ZERO;
		BigDecimal qty = BigDecimal.ZERO;
		for (PurchaseOrderSuggestArticleDetail article : articleDetailList) {
			if(article.getInclude()){
				amount = amount.add(article.getOrderAmount());
				qty = qty.add(article.getOrderQuantity());
			}
		}
		setMinMaxAmount(amount);
		setminMaxQuantity(qty);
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

}
