/*
 * Wraps one article as a grid row by turning its tree node and its article-and-supplier bean into
 * JavaFX properties that table columns can bind to. The constructor fills every property once from
 * those two sources. Name and barcode setters update both the property and the tree node's article
 * data, so those two edits reach the tree model. The other setters change only their property. Tag
 * columns are kept in a separate map that callers fill.
 */
package co.lorvelin.pos.ui.bo.stocktree.gridtree;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.ArticleAndSupplierArticleBean;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;

import java.math.BigDecimal;
import java.util.HashMap;

import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

public class CategoryArticleGridRecord {

	/**
	 * Supplies the initial name and barcode and receives edits to them; no other column writes
	 * back to this node.
	 */
	private TreeNodeModel treeNodeModel;
	private StringProperty name;
	private StringProperty barcode;
	private SimpleObjectProperty<BigDecimal> price;
	/**
	 * Brand, vendor and vat are int properties, so a missing id from the bean leaves them at the
	 * int default of 0 rather than null.
	 */
	private SimpleIntegerProperty brand;

	private SimpleObjectProperty<BigDecimal> costPrice;
	private SimpleIntegerProperty vendor;
	private SimpleIntegerProperty vat;
	private StringProperty binLoc;
	/**
	 * Unlike the int properties, the BigDecimal properties keep a null from the bean as null.
	 */
	private SimpleObjectProperty<BigDecimal> minOrderQty;
	private SimpleObjectProperty<BigDecimal> maxOrderQty;

	/**
	 * Starts empty and is handed out directly by getTagMap, so callers add and read tag values on
	 * this same map instance.
	 */
	private HashMap<ListClass, ObservableValue> tagMap = new HashMap<ListClass, ObservableValue>();

	public CategoryArticleGridRecord(TreeNodeModel treeNodeModel, ArticleAndSupplierArticleBean articleAndSupplierArticleBean) {
		this.treeNodeModel = treeNodeModel;
		// Name and barcode come from the tree node's article data, while every other column comes
		// from the bean.
		name = new SimpleStringProperty(getTreeNodeModel().getArticleData().getDescription());
		barcode = new SimpleStringProperty(getTreeNodeModel().getArticleData().getArticleBarcode());
		price = new SimpleObjectProperty<BigDecimal>(articleAndSupplierArticleBean.getPrice());
		brand = new SimpleIntegerProperty();
		// The id is only copied when present; otherwise brand keeps 0 from the no-argument
		// constructor.
		if (articleAndSupplierArticleBean.getBrandDomainId() != null) {
			brand.set(articleAndSupplierArticleBean.getBrandDomainId().intValue());
		}

		costPrice = new SimpleObjectProperty<BigDecimal>();
		vendor = new SimpleIntegerProperty();
		costPrice.set(articleAndSupplierArticleBean.getCostPrice());
		if (articleAndSupplierArticleBean.getSupplierVendorId() != null) {
			vendor.set(articleAndSupplierArticleBean.getSupplierVendorId());
		}

		vat = new SimpleIntegerProperty();
		if (articleAndSupplierArticleBean.getTaxClassId() != null) {
			vat.set(articleAndSupplierArticleBean.getTaxClassId().intValue());
		}

		binLoc = new SimpleStringProperty(articleAndSupplierArticleBean.getBinLocation());
		minOrderQty = new SimpleObjectProperty<BigDecimal>(articleAndSupplierArticleBean.getMinReorderLevel());
		maxOrderQty = new SimpleObjectProperty<BigDecimal>(articleAndSupplierArticleBean.getMaxReorderLevel());

	}

	public TreeNodeModel getTreeNodeModel() {
		return treeNodeModel;
	}

	public StringProperty nameProperty() {
		return name;
	}

	/**
	 * Writing through to the article data keeps the tree node's description in step with the grid
	 * cell.
	 */
	public void setName(String description) {
		this.name.set(description);
		getTreeNodeModel().getArticleData().setDescription(description);
	}

	public StringProperty barcodeProperty() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode.set(barcode);
		getTreeNodeModel().getArticleData().setArticleBarcode(barcode);
	}

	public SimpleObjectProperty<BigDecimal> priceProperty() {
		return price;
	}

	/**
	 * Only the row property changes here; the bean used in the constructor is not touched.
	 */
	public void setPrice(BigDecimal price) {
		this.price.set(price);
	}
	public SimpleIntegerProperty brandProperty() {
		return brand;
	}

	public void setBrand(Integer brand) {
		this.brand.set(brand);
	}

	public SimpleObjectProperty<BigDecimal> costPriceProperty() {
		return costPrice;
	}

	public void setCostPrice(BigDecimal costPrice) {
		this.costPrice.set(costPrice);
	}

	public SimpleIntegerProperty vendorProperty() {
		return vendor;
	}

	public void setVendor(Integer vendor) {
		this.vendor.set(vendor);
	}

	public SimpleIntegerProperty vatProperty() {
		return vat;
	}

	public void setVat(Integer vat) {
		this.vat.set(vat);
	}

	public StringProperty binLocProperty() {
		return binLoc;
	}

	public void setBinLoc(String binLoc) {
		this.binLoc.set(binLoc);
	}

	public SimpleObjectProperty<BigDecimal> minOrderQtyProperty() {
		return minOrderQty;
	}

	public void setMinOrderQty(BigDecimal minOrderQty) {
		this.minOrderQty.set(minOrderQty);
	}

	public SimpleObjectProperty<BigDecimal> maxOrderQtyProperty() {
		return maxOrderQty;
	}

	public void setMaxOrderQty(BigDecimal maxOrderQty) {
		this.maxOrderQty.set(maxOrderQty);
	}

	/**
	 * Returns the live map, not a copy, so changes made by the caller show up in this row.
	 */
	public HashMap<ListClass, ObservableValue> getTagMap() {
		return tagMap;
	}

}
