/*
 * Declares the operations on transaction headers. These list summaries by license, site, type,
 * session or date range, and list purchase orders, stock transfers and customer storage by status.
 * They also read purchase order lines, count and list the transactions allocated to a table, save
 * a header and change its license. PoStatus supplies the status values passed to the purchase
 * order and customer storage queries.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.model.bean.PurchaseOrderArticleDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.Session;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.service.I18NTranslateble;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;
import org.springframework.transaction.annotation.Transactional;

public interface TransactionHdrService {
    /**
     * Each constant carries its numeric status in value. getI18NId builds a message key from the
     * enum's simple name and the constant name, for example "PoStatus.WaitingGoodsIn".
     */
    enum PoStatus implements I18NTranslateble {
        All(0), WaitingGoodsIn(1), Completed(10);

        public int value;

        PoStatus(int value) {
            this.value = value;
        }

        @Override
        public final String getI18NId() {
            return this.getClass().getSimpleName() + "." + name();
        }
    }

    List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId);

    TransactionSummaryBean getTransactionSummary(long transactionHdrId);

    @Transactional
    void save(TransactionHdr transactionHdr);

    List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId, TransactionType transactionType, Session session, boolean sortDesc);

    List<TransactionSummaryBean> getTransactionList(int licenseId, int siteId, TransactionType transactionType, Date from, Date to, boolean sortDesc);
    List<TransactionSummaryBean> getTransactionList(long transactionHdrId);

    List<TransactionSummaryBean> getPurchaseOrderTransactionList(int siteId, PoStatus poStatus);
    List<TransactionSummaryBean> getStockTransferTransactionList(int siteId, DomainDataService.TransactionStatusType stockTransferStatus);
    List<TransactionSummaryBean> getCustomerStorageTransactionList(int siteId, PoStatus poStatus);
    List<PurchaseOrderArticleDetail> getPurchaseOrderDetail(long purchaseOrderId);
    int getNumberOfTransactionAllocatedToTable(int licenseId, int tableId);
    List<TransactionSummaryBean> getTransactionListAllocatedToTable(int licenseId, int tableId);
    /**
     * Changes only the license of an existing header, which is found by its id.
     */
    void setLicenseId(long transactionHdrId, int licenseIdThatIsIn);
    TransactionType getTransactionType(long transactionHdrId);
    Map<String, Object> selectTillReadingIndicator(@Param("siteId") int siteId, @Param("licenseId") int licenseId, @Param("from") Date from, @Param("to") Date to);
}
