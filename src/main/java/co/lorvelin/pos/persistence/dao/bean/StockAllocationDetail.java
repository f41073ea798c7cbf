package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds one allocation record: the transaction header id, the quantity allocated and the date of
 * allocation.
 */
public class StockAllocationDetail {
    /**
     * Boxed Long, so a row without a transaction header id leaves it null.
     */
    private Long transactionHdrId;
    private BigDecimal quantity;
    private Date allocatedDate;

    public Long getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Date getAllocatedDate() {
        return allocatedDate;
    }

    public void setAllocatedDate(Date allocatedDate) {
        this.allocatedDate = allocatedDate;
    }
}
