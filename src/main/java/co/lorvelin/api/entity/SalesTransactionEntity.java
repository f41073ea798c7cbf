/*
 * Adds the sale-only parts to the shared transaction fields: customer, billing address, applied
 * price book and payments. All of them are null until set except the payments list.
 */
package co.lorvelin.api.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A sale with its customer, billing address and payments. The payment list always exists, so
 * callers add to it.
 */
public class SalesTransactionEntity extends AbstractTransactionEntity {

    private CustomerEntity customer;
    private AddressEntity billingAddress;
    /**
     * Boxed, so null means no price book was recorded.
     */
    private Integer appliedPriceBookId;
    /**
     * getPayments returns this live list, not a copy. setPayments replaces it, and passing null
     * makes getPayments return null.
     */
    private List<Payment> payments = new ArrayList<>();

    public CustomerEntity getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerEntity customer) {
        this.customer = customer;
    }

    public AddressEntity getBillingAddress() {
        return billingAddress;
    }

    public void setBillingAddress(AddressEntity billingAddress) {
        this.billingAddress = billingAddress;
    }

    public Integer getAppliedPriceBookId() {
        return appliedPriceBookId;
    }

    public void setAppliedPriceBookId(Integer appliedPriceBookId) {
        this.appliedPriceBookId = appliedPriceBookId;
    }

    public List<Payment> getPayments() {
        return payments;
    }

    public void setPayments(List<Payment> payments) {
        this.payments = payments;
    }
}
