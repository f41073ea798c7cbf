/*
 * Carries the article id, unit price, quantity, quantity price, sale price and limited-card flag
 * of one sale line through plain accessors. Every field starts null except the flag, which starts
 * false, and nothing here checks or derives one value from another.
 */
package com.dravetro.pos.commission;

import java.math.BigDecimal;

/**
 * The part of a sale line that commission is worked out on.
 */
public class SalesEntity {

    private Long articleId;
    /**
     * Amounts are kept exactly as set, with no rounding or range checks, so a price left unset
     * reads null.
     */
    private BigDecimal unitPrice;
    private BigDecimal quantity;
    private BigDecimal quantityPrice;
    private BigDecimal salePrice;
    /**
     * A primitive, so it can never be null and reads false until set.
     */
    private boolean limitedCardIncludedProduct;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public BigDecimal getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(BigDecimal unitPrice) {
        this.unitPrice = unitPrice;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getQuantityPrice() {
        return quantityPrice;
    }

    public void setQuantityPrice(BigDecimal quantityPrice) {
        this.quantityPrice = quantityPrice;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }

    /**
     * True when the line redeems a limited-entry card.
     */
    public boolean isLimitedCardIncludedProduct() {
        return limitedCardIncludedProduct;
    }

    public void setLimitedCardIncludedProduct(boolean limitedCardIncludedProduct) {
        this.limitedCardIncludedProduct = limitedCardIncludedProduct;
    }
}
