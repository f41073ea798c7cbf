/*
 * Holds one sales line of a customer's transaction: its id, status, date, commission staff,
 * article type and name, quantity and total. The include method lets summary code skip voucher
 * lines and lines whose transaction status is cancelled. Only the staff setter changes the value
 * it is given.
 */
package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.dao.DomainDataService;

import java.math.BigDecimal;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class CustomerSalesDetail implements SkipTableRowSummaryInterface {

    private Long transactionId;
    private Short transactionStatusId;
    private Date transactionDate;
    private String commissionStaff;
    private Short articleTypeId;
    private String articleName;
    private BigDecimal quantity;
    private BigDecimal total;

    public Long getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(Long transactionId) {
        this.transactionId = transactionId;
    }

    public Short getTransactionStatusId() {
        return transactionStatusId;

    }

    public void setTransactionStatusId(Short transactionStatusId) {
        this.transactionStatusId = transactionStatusId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getCommissionStaff() {
        return commissionStaff;
    }

    /**
     * A non-blank name is stored trimmed, so " S1 " becomes "S1". A null or all-blank value is
     * stored exactly as passed in.
     */
    public void setCommissionStaff(String commissionStaff) {
        this.commissionStaff = commissionStaff;
        if (StringUtils.isNotBlank(this.commissionStaff)) {
            this.commissionStaff = commissionStaff.trim();
        }

    }

    public Short getArticleTypeId() {
        return articleTypeId;
    }

    public void setArticleTypeId(Short articleTypeId) {
        this.articleTypeId = articleTypeId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    /**
     * Calls shortValue() on articleTypeId with no null check, so the article type must be set
     * before this runs. A null transaction status counts as not cancelled. For example, a
     * non-voucher line with a null status returns true, while a voucher line returns false
     * whatever its status.
     */
    @Override
    public boolean include() {
        // return false to exclude row summary if article type is voucher or
        // transaction status is cancelled
        return !(this.articleTypeId.shortValue() == ArticleType.Voucher.getId() || (transactionStatusId != null && transactionStatusId.shortValue() == DomainDataService.TransactionStatusType.CANCELLED.id));

    }

}
