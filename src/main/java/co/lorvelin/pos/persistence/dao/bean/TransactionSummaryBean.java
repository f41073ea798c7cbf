/*
 * Holds one row of a transaction list: the id, the customer name, the type and status ids, the
 * total, the quantity, the creation time and a top-up flag. Every field is set and read as given,
 * with no logic between them.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionSummaryBean {
    private Long transactionId;
    private String customerName;
    /**
     * The type and status ids are boxed Shorts and stay null if the row has none. Compare them
     * with shortValue() only after a null check.
     */
    private Short transactionTypeId;
    private BigDecimal transactionTotal;
    private BigDecimal quantity;
    private Short transactionStatusTypeId;
    private Date createdOn;
    /**
     * A primitive boolean, so an unset flag reads as false.
     */
    private boolean isTopup;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public Short getTransactionTypeId() {
        return transactionTypeId;
    }

    public void setTransactionTypeId(Short transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public BigDecimal getTransactionTotal() {
        return transactionTotal;
    }

    public void setTransactionTotal(BigDecimal transactionTotal) {
        this.transactionTotal = transactionTotal;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public Short getTransactionStatusTypeId() {
        return transactionStatusTypeId;
    }

    public void setTransactionStatusTypeId(Short transactionStatusTypeId) {
        this.transactionStatusTypeId = transactionStatusTypeId;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * The getter is named isTopup and the setter setTopup, so bean tools see the property as
     * "topup", not "isTopup".
     */
    public boolean isTopup() {
        return isTopup;
    }

    public void setTopup(boolean isTopup) {
        this.isTopup = isTopup;
    }
}
