/*
 * Records one status of a transaction header: a Short status type and a staff id, linked by
 * transactionHdrId. Fields are nullable and the accessors only store and return them; nothing here
 * stops several entries from sharing one header id.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class TransactionStatus {
    private Long transactionStatusId;

    private Long transactionHdrId;

    private Short transactionStatusTypeId;

    private Integer staffId;

    public Long getTransactionStatusId() {
        return transactionStatusId;
    }

    public void setTransactionStatusId(Long transactionStatusId) {
        this.transactionStatusId = transactionStatusId;
    }

    public Long getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

    public Short getTransactionStatusTypeId() {
        return transactionStatusTypeId;
    }

    public void setTransactionStatusTypeId(Short transactionStatusTypeId) {
        this.transactionStatusTypeId = transactionStatusTypeId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }
}
