/*
 * Holds an outward stock movement that still needs allocating against inward stock. It carries the
 * movement id, article and site ids, the quantity accepted and the quantity still left to
 * allocate.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class OutwardRecordNeedsAllocateToInwardBean {
    private long stockMovementId;
    private long articleId;
    /**
     * The article and site ids are primitives and read as 0 when unset.
     */
    private int siteId;
    private BigDecimal quantityAccepted;
    /**
     * Kept apart from the accepted quantity, so a partly allocated movement shows both its full
     * quantity and the part still open.
     */
    private BigDecimal quantityToAllocate;
    
    public OutwardRecordNeedsAllocateToInwardBean() {
    }

    public long getStockMovementId() {
        return stockMovementId;
    }

    public void setStockMovementId(long stockMovementId) {
        this.stockMovementId = stockMovementId;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public BigDecimal getQuantityAccepted() {
        return quantityAccepted;
    }

    public void setQuantityAccepted(BigDecimal quantityAccepted) {
        this.quantityAccepted = quantityAccepted;
    }

    public BigDecimal getQuantityToAllocate() {
        return quantityToAllocate;
    }

    public void setQuantityToAllocate(BigDecimal quantityToAllocate) {
        this.quantityToAllocate = quantityToAllocate;
    }
}
