/*
 * Holds one article row as a mutable bean: identifiers and codes, descriptive text, pricing,
 * stocking and reorder settings, and a nested Vendor object. Every field is a wrapper type or an
 * object, so each starts null, and no accessor validates or converts anything. A partly filled
 * instance is therefore normal, and callers that unbox an id or compare amounts must test for null
 * first. The vendorId column and the vendor object are set independently, and nothing here keeps
 * them consistent.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class Article {
    /**
     * Null on a new instance. The other article-id fields below hold values of this same Long
     * type.
     */
    private Long articleId;

    private String articleCode;

    private String barcode;

    private String categoryDescription;

    private String description;

    private Short articleTypeId;

    private Integer taxClassId;

    private String unitsMeasurement;

    /**
     * Money and quantity fields use BigDecimal so values keep exact decimal digits. Compare them
     * with compareTo rather than equals, because equals also checks scale: 2.0 and 2.00 are not
     * equal.
     */
    private BigDecimal price;

    /**
     * Kept separate from price; no method here adds the two, so callers compute any effective
     * price themselves.
     */
    private BigDecimal priceAdjustment;

    private String binLocation;

    private Long brandDomainId;

    /**
     * Holds another article's id, of the same type as articleId; nothing here stops it from
     * pointing at this article itself.
     */
    private Long primaryReorderArticleId;

    private Integer vendorId;

    private Long reorderForArticleId;

    private String manufacturerCode;

    private String reorderCode;

    /**
     * No rule here keeps minReorderLevel at or below maxReorderLevel, and either one may also be
     * null.
     */
    private BigDecimal minReorderLevel;

    private BigDecimal maxReorderLevel;
    
    /**
     * The object counterpart of vendorId. Setting one does not update the other, so code that
     * reads vendor must handle null even when vendorId is set.
     */
    private Vendor vendor;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Short getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(Short articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public Integer getTaxClassId() {
        return taxClassId;
    }

    public void setTaxClassId(Integer taxClassId) {
        this.taxClassId = taxClassId;
    }

    public String getUnitsMeasurement() {
        return unitsMeasurement;
    }

    public void setUnitsMeasurement(String unitsMeasurement) {
        this.unitsMeasurement = unitsMeasurement;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public BigDecimal getPriceAdjustment() {
        return priceAdjustment;
    }

    public void setPriceAdjustment(BigDecimal priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    public String getBinLocation() {
        return binLocation;
    }

    public void setBinLocation(String binLocation) {
        this.binLocation = binLocation;
    }

    public Long getBrandDomainId() {
        return brandDomainId;
    }

    public void setBrandDomainId(Long brandDomainId) {
        this.brandDomainId = brandDomainId;
    }

    public Long getPrimaryReorderArticleId() {
        return primaryReorderArticleId;
    }

    public void setPrimaryReorderArticleId(Long primaryReorderArticleId) {
        this.primaryReorderArticleId = primaryReorderArticleId;
    }

    public Integer getVendorId() {
        return vendorId;
    }

    public void setVendorId(Integer vendorId) {
        this.vendorId = vendorId;
    }

    public Long getReorderForArticleId() {
        return reorderForArticleId;
    }

    public void setReorderForArticleId(Long reorderForArticleId) {
        this.reorderForArticleId = reorderForArticleId;
    }

    public String getManufacturerCode() {
        return manufacturerCode;
    }

    public void setManufacturerCode(String manufacturerCode) {
        this.manufacturerCode = manufacturerCode;
    }

    public String getReorderCode() {
        return reorderCode;
    }

    public void setReorderCode(String reorderCode) {
        this.reorderCode = reorderCode;
    }

    public BigDecimal getMinReorderLevel() {
        return minReorderLevel;
    }

    public void setMinReorderLevel(BigDecimal minReorderLevel) {
        this.minReorderLevel = minReorderLevel;
    }

    public BigDecimal getMaxReorderLevel() {
        return maxReorderLevel;
    }

    public void setMaxReorderLevel(BigDecimal maxReorderLevel) {
        this.maxReorderLevel = maxReorderLevel;
    }

	public Vendor getVendor() {
		return vendor;
	}

	public void setVendor(Vendor vendor) {
		this.vendor = vendor;
	}
    
	
}
