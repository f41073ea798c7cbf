/*
 * Holds one line of a transaction: the article, its prices, quantity, sale tax and rate, tied to a
 * header through transactionHdrId. All amounts are BigDecimal with no scale or rounding imposed,
 * and the accessors only store and return them.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class TransactionLine {
    private Long transactionLineId;

    /**
     * Same name and Long type as TransactionHdr's id; nothing here checks that the header exists.
     */
    private Long transactionHdrId;

    private Long articleId;

    private BigDecimal unitPrice;

    /**
     * A BigDecimal, so fractional quantities such as 0.5 are representable; negative values are
     * not rejected.
     */
    private BigDecimal quantity;

    /**
     * Not computed from unitPrice and quantity here; for example 2.50 times 3 gives 7.50 in this
     * field only if the caller sets it so.
     */
    private BigDecimal quantityPrice;

    private BigDecimal salePrice;

    private BigDecimal saleVat;

    private BigDecimal taxRate;

    private BigDecimal purchasePrice;

    public Long getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(Long transactionLineId) {
        this.transactionLineId = transactionLineId;
    }

    public Long getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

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

    public BigDecimal getSaleVat() {
        return saleVat;
    }

    public void setSaleVat(BigDecimal saleVat) {
        this.saleVat = saleVat;
    }

    public BigDecimal getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(BigDecimal taxRate) {
        this.taxRate = taxRate;
    }

    public BigDecimal getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(BigDecimal purchasePrice) {
        this.purchasePrice = purchasePrice;
    }
}
