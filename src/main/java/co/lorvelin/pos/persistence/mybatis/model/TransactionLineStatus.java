/*
 * Records one status entry for a transaction line: the article, a status type, the site, a
 * quantity, a deactive marker and a stock movement id. Each field is nullable and each accessor
 * pair only stores and returns its value, with no checks between fields.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class TransactionLineStatus {
    private Long transactionLineStatusId;

    private Long transactionLineId;

    private Long articleId;

    /**
     * A Short code; the class gives it no meaning and accepts any value.
     */
    private Short transactionLineStatusTypeId;

    private Integer siteId;

    private BigDecimal quantity;

    /**
     * Kept as a Short, not a boolean, so null, zero and any other value are all distinct states as
     * far as this class is concerned.
     */
    private Short deactive;

    private Long stockMovementId;

    public Long getTransactionLineStatusId() {
        return transactionLineStatusId;
    }

    public void setTransactionLineStatusId(Long transactionLineStatusId) {
        this.transactionLineStatusId = transactionLineStatusId;
    }

    public Long getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(Long transactionLineId) {
        this.transactionLineId = transactionLineId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Short getTransactionLineStatusTypeId() {
        return transactionLineStatusTypeId;
    }

    public void setTransactionLineStatusTypeId(Short transactionLineStatusTypeId) {
        this.transactionLineStatusTypeId = transactionLineStatusTypeId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Short getDeactive() {
        return deactive;
    }

    public void setDeactive(Short deactive) {
        this.deactive = deactive;
    }

    public Long getStockMovementId() {
        return stockMovementId;
    }

    public void setStockMovementId(Long stockMovementId) {
        this.stockMovementId = stockMovementId;
    }
}
