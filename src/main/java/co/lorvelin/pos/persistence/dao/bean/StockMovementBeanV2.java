/*
 * Extends the stock movement model with display columns: the staff name, site name, transaction id
 * and type, and a reason description. It overrides the created-on getter and setter so both use
 * this class's own field.
 */
package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.mybatis.model.StockMovement;

import java.util.Date;

public class StockMovementBeanV2 extends StockMovement {
    
    private String staffName;
    private String siteName;
    /**
     * Boxed types, so a movement with no linked transaction leaves these null.
     */
    private Long transactionId;
    private Short transactionTypeId;
    private Date createdOn;
    private String reasonDescription;

    public StockMovementBeanV2() {
    }

    /**
     * Both the getter and the setter use this class's own createdOn field, not the inherited one.
     * Set the value through this class, or the getter will not see it.
     */
    @Override
    public Date getCreatedOn() {
        return createdOn;
    }

    @Override
    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public Long getTransactionId() { return transactionId; }

    public void setTransactionId(Long transactionId) { this.transactionId = transactionId; }

    public Short getTransactionTypeId() { return transactionTypeId; }

    public void setTransactionTypeId(Short transactionTypeId) { this.transactionTypeId = transactionTypeId; }

    public String getSiteName() {
        return siteName;
    }
    
    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    public void setReasonDescription(String reasonDescription) {
        this.reasonDescription = reasonDescription;
    }
}
