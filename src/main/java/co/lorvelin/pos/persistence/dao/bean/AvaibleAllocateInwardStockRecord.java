/*
 * Pairs one inward stock movement id with the quantity still open for allocation against it; it
 * holds data only, with plain getters and setters.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class AvaibleAllocateInwardStockRecord {
    
    /**
     * Primitive long, so if it is never set it reads as 0 rather than null.
     */
    private long inwardStockMovementId;
    private BigDecimal availableAllocateQty;
    
    public AvaibleAllocateInwardStockRecord() {
    }

    public long getInwardStockMovementId() {
        return inwardStockMovementId;
    }

    public void setInwardStockMovementId(long inwardStockMovementId) {
        this.inwardStockMovementId = inwardStockMovementId;
    }

    public BigDecimal getAvailableAllocateQty() {
        return availableAllocateQty;
    }

    public void setAvailableAllocateQty(BigDecimal availableAllocateQty) {
        this.availableAllocateQty = availableAllocateQty;
    }
    
}
