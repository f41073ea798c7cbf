/*
 * Data holder for a transaction carried by the API: its ids, date, type and line items, with plain
 * accessors and no logic of its own.
 */
package co.lorvelin.api.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A transaction as the API carries it. The item list always exists, so callers add to it.
 */
public abstract class AbstractTransactionEntity {

    private long transactionId;
    private int licenseId;
    private Date transactionDate;
    private TransactionType transactionType;
    /**
     * Starts empty, so getItems on a new object never returns null. setItems replaces the list
     * itself, so a null passed there makes getItems return null.
     */
    private List<TransactionItemEntity> items = new ArrayList<>();

    public long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public TransactionType getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(TransactionType transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * Returns the live list, not a copy, so adding to the result changes this transaction.
     */
    public List<TransactionItemEntity> getItems() {
        return items;
    }

    public void setItems(List<TransactionItemEntity> items) {
        this.items = items;
    }
}
