/*
 * Mutable bean linking an outward stock movement to an inward one by their stockMovementIds, with
 * the quantity allocated between them. It holds ids only, not StockMovement objects, and checks
 * nothing about allocatedQty against either movement's quantities.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class StockMovementRef {
    private Long stockMovementRefId;

    private Long outwardStockMovementId;

    private Long inwardStockMovementId;

    /**
     * Held as given, with no scale, sign or upper limit enforced here.
     */
    private BigDecimal allocatedQty;

    public StockMovementRef() {
	}
    
    public Long getStockMovementRefId() {
        return stockMovementRefId;
    }

    public void setStockMovementRefId(Long stockMovementRefId) {
        this.stockMovementRefId = stockMovementRefId;
    }

    public Long getOutwardStockMovementId() {
        return outwardStockMovementId;
    }

    public void setOutwardStockMovementId(Long outwardStockMovementId) {
        this.outwardStockMovementId = outwardStockMovementId;
    }

    public Long getInwardStockMovementId() {
        return inwardStockMovementId;
    }

    public void setInwardStockMovementId(Long inwardStockMovementId) {
        this.inwardStockMovementId = inwardStockMovementId;
    }

    public BigDecimal getAllocatedQty() {
        return allocatedQty;
    }

    public void setAllocatedQty(BigDecimal allocatedQty) {
        this.allocatedQty = allocatedQty;
    }

}
