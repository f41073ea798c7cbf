/*
 * Holds one parsed row of a stock import: names, codes, prices and variations, plus raw text keyed
 * by header and quantities keyed by integer. Setters convert full-width punctuation to ASCII and
 * parse prices through NumberUtil, so the getters return normalized values. Both maps are created
 * with the record and returned directly, so callers fill them in place.
 */
package co.lorvelin.pos.service.importer;

import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

public final class StockImportRecord {
	private String vendorName;
	private String categoryName;
	private String productName;
	private String articleCode;
	/**
	 * Price starts at zero, while vendorPrice stays null until it is set.
	 */
	private BigDecimal price=BigDecimal.ZERO;
	private BigDecimal vendorPrice;
	private String variationSet;
	private String variationIds;
	private String barcode;
	private HashMap<StockImportService.Header, String> rawValues = new HashMap<StockImportService.Header, String>();
	private HashMap<Integer, BigDecimal> quantities = new HashMap<Integer, BigDecimal>();

	public final String getVendorName() {
		return vendorName;
	}

	public final void setVendorName(String vendorName) {
		this.vendorName = vendorName;
	}

	/**
	 * Today's formatted date, a comma and the category name, e.g. "<today>, Drinks".
	 */
	public final String getDatedCategoryLabel() {
		// StringBuilder appends a null category as the text "null".
		return new StringBuilder(String.valueOf(DateUtil.formatDate(new Date()))).append(", ").append(categoryName).toString();
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setCategoryName(String categoryName) {
		// Change the full width comma to half
		this.categoryName = (categoryName == null) ? null : categoryName.replace("，", ",");
	}

	public final String getProductName() {
		return productName;
	}

	public final void setProductName(String productName) {
		this.productName = productName;
	}

	public final String getResolvedVendorName() {
		return resolveVendorName(false);
	}

	/**
	 * Returns null when vendorMissing is true, otherwise the product name.
	 */
	public final String resolveVendorName(boolean vendorMissing) {
		if (vendorMissing) {
			return null;
		} else if (StringUtils.isBlank(null)) {
			return productName;
		} else {
			return null;
		}
	}

	/**
	 * A blank article code becomes null.
	 */
	public final String getArticleCodeOrNull() {
		// Whitespace-only codes such as "  " also become null.
		if (StringUtils.isBlank(articleCode)) {
			return null;
		} else {
			return articleCode;
		}
	}

	public final void setArticleCode(String articleCode) {
		this.articleCode = articleCode;
	}

	public final BigDecimal getPrice() {
		return price;
	}

	public final void setPrice(String price) {
		this.price = NumberUtil.getCurrency(price);
	}

	public final BigDecimal getVendorPrice() {
		return vendorPrice;
	}

	public final void setVendorPrice(String vendorPrice) {
		this.vendorPrice = NumberUtil.getCurrency(vendorPrice, true);
	}

	public final String getVariationSet() {
		return variationSet;
	}

	public final void setVariationSet(String variationSet) {
		// Replace full-width comma, semicolon and parentheses with half-width
		this.variationSet = (variationSet == null) ? variationSet : variationSet.replace("，", ",").replace("；", ";").replace("（", "(").replace("）", ")");
	}

	public final String getVariationIds() {
		return variationIds;
	}

	public final void setVariationIds(String variationIds) {
		// Replace full-width colon and semicolon with half-width
		this.variationIds = (variationIds == null) ? variationIds : variationIds.replace("：", ":").replace("；", ";");
	}

	public final String getBarcode() {
		return barcode;
	}

	public final void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public final HashMap<StockImportService.Header, String> getRawValues() {
		// Returns the live map, so the caller's writes land in this record.
		return rawValues;
	}

	public final HashMap<Integer, BigDecimal> getQuantities() {
		return quantities;
	}

}
