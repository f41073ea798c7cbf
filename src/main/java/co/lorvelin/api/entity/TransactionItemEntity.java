/*
 * One line of a transaction: line id, article, optional article type, quantity and sale price,
 * with plain accessors only.
 */
package co.lorvelin.api.entity;

import java.math.BigDecimal;

/**
 * One line of a transaction. The article type is kept as its numeric id and may be absent.
 */
public class TransactionItemEntity {

    /**
     * Primitive longs, so both ids read 0 until set rather than null.
     */
    private long transactionLineId;
    private long articleId;
    /**
     * A Short rather than short, so null can mean no type. Unboxing a null here into a short
     * throws NullPointerException.
     */
    private Short articleTypeId;
    /**
     * No default, so quantity and salePrice are both null until set.
     */
    private BigDecimal quantity;
    private BigDecimal salePrice;

    public long getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(long transactionLineId) {
        this.transactionLineId = transactionLineId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public Short getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(Short articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(BigDecimal salePrice) {
        this.salePrice = salePrice;
    }
}
