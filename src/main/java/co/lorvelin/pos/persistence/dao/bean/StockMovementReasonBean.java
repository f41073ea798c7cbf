/*
 * Pairs a stock movement reason id with its description. Its text form is the description alone.
 */
package co.lorvelin.pos.persistence.dao.bean;

public class StockMovementReasonBean {

    private String description;
    private Short stockMovementReasonId;

    /**
     * The constructor sets both fields through the setters, so any logic added to them later also
     * applies here.
     */
    public StockMovementReasonBean(String description, Short stockMovementReasonId) {
        setDescription(description);
        setStockMovementReasonId(stockMovementReasonId);
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Short getStockMovementReasonId() {
        return this.stockMovementReasonId;
    }

    public void setStockMovementReasonId(Short stockMovementReasonId) {
        this.stockMovementReasonId = stockMovementReasonId;
    }

    /**
     * Returns just the description, so anything that shows this object as text shows that label. A
     * null description returns null.
     */
    @Override
    public String toString() {
        return description;
    }

}
