/*
 * Extends the transaction header model with the customer, the payments and the detailed lines, so
 * one object carries a whole transaction. Each field is set and read as given.
 */
package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;

import java.util.List;

public class TransactionDetail extends TransactionHdr {
    private Customer customer;
    /**
     * Package-private fields, so code in this package can reach the lists without the accessors.
     * Each list stays null until set.
     */
    List<TransactionPayment> transactionPayments;
    List<TransactionLineDetail> transactionLines;

    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public List<TransactionPayment> getTransactionPayments() {
        return transactionPayments;
    }

    public void setTransactionPayments(List<TransactionPayment> transactionPayments) {
        this.transactionPayments = transactionPayments;
    }

    public List<TransactionLineDetail> getTransactionLines() {
        return transactionLines;
    }

    public void setTransactionLines(List<TransactionLineDetail> transactionLines) {
        this.transactionLines = transactionLines;
    }
}
