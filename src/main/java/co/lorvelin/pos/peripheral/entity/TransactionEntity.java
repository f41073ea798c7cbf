/*
 * Carries one transaction as a mutable holder: header values such as id, reference, date, table,
 * total and discounts, an optional customer, its line entities, its payments and a per-rate tax
 * summary. Nothing here computes or cross-checks these values; total, discounts and the tax table
 * are stored exactly as the caller sets them. The getters hand back the live lists rather than
 * copies, so changes made through a returned list show up in this object.
 */
package co.lorvelin.pos.peripheral.entity;

import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionEntity {

        /**
         * A primitive long, so it reads 0 until set rather than null.
         */
        private long transactionHdrId;
        private CustomerEntity customerEntity;
        private String transactionRef;
        /**
         * Defaults to SALES, so a caller that never sets a type gets a sales transaction.
         */
        private TransactionType transactionType = TransactionType.SALES;
        /**
         * Both lists start empty so addTransactionLineModel and iteration work without a setter
         * call; a setter replaces the reference, so later adds go into the caller's own list, and
         * setting null makes addTransactionLineModel throw NullPointerException.
         */
        private List<TransactionLineEntity> transactionLineModel = new ArrayList<>();
        private List<TransactionPayment> transactionPayments = new ArrayList<>();
        /**
         * The customer, total, date, discount fields, loyalty points and table all start null, so
         * readers must handle an unset value.
         */
        private BigDecimal total;
        private Date transactionDate;
        private BigDecimal discountAmt;
        private BigDecimal discountPercentage;
        private Integer loyaltyPointCollected;
        private String table;
        /**
         * Unlike the two lists above, this has no default and stays null until setTaxRateTable is
         * called.
         */
        private List<ProductTaxRate> taxRateTable;

        public TransactionType getTransactionType() {
                return transactionType;
        }

        public void setTransactionType(TransactionType transactionType) {
                this.transactionType = transactionType;
        }

        public CustomerEntity getCustomerEntity() {
                return customerEntity;
        }

        public void setCustomerEntity(CustomerEntity customerEntity) {
                this.customerEntity = customerEntity;
        }

        public List<TransactionLineEntity> getTransactionLineModel() {
                return transactionLineModel;
        }

        /**
         * Appends to whichever list is current, including one supplied earlier through
         * setTransactionLineModel.
         */
        public void addTransactionLineModel(TransactionLineEntity transactionLineModel) {
                this.transactionLineModel.add(transactionLineModel);
        }

        public void setTransactionLineModel(List<TransactionLineEntity> transactionLineModel) {
                this.transactionLineModel = transactionLineModel;
        }

        public List<TransactionPayment> getTransactionPayments() {
                return transactionPayments;
        }

        public void setTransactionPayments(List<TransactionPayment> transactionPayments) {
                this.transactionPayments = transactionPayments;
        }

        public BigDecimal getTotal() {
                return total;
        }

        public void setTotal(BigDecimal total) {
                this.total = total;
        }

        public String getTransactionRef() {
                return transactionRef;
        }

        public void setTransactionRef(String transactionRef) {
                this.transactionRef = transactionRef;
        }

        public long getTransactionHdrId() {
                return transactionHdrId;
        }

        public void setTransactionHdrId(long transactionHdrId) {
                this.transactionHdrId = transactionHdrId;
        }

        public Date getTransactionDate() {
                return transactionDate;
        }

        public void setTransactionDate(Date transactionDate) {
                this.transactionDate = transactionDate;
        }

        public BigDecimal getDiscountAmt() {
                return discountAmt;
        }

        public void setDiscountAmt(BigDecimal discountAmt) {
                this.discountAmt = discountAmt;
        }

        public BigDecimal getDiscountPercentage() {
                return discountPercentage;
        }

        public void setDiscountPercentage(BigDecimal discountPercentage) {
                this.discountPercentage = discountPercentage;
        }

        public Integer getLoyaltyPointCollected() {
                return loyaltyPointCollected;
        }

        public void setLoyaltyPointCollected(Integer loyaltyPointCollected) {
                this.loyaltyPointCollected = loyaltyPointCollected;
        }

        public String getTable() {
                return table;
        }

        public void setTable(String table) {
                this.table = table;
        }

        public List<ProductTaxRate> getTaxRateTable() {
                return taxRateTable;
        }

        public void setTaxRateTable(List<ProductTaxRate> taxRateTable) {
                this.taxRateTable = taxRateTable;
        }
}
