/*
 * Declares transaction status and stock operations: reading and changing a transaction's status,
 * voiding, deleting lines and clearing their line status and stock movements, handling goods in
 * for purchase orders and goods out for customer storage, and allocating stock and reading
 * allocation detail.
 */
package co.lorvelin.pos.service;

import co.lorvelin.api.entity.AbstractTransactionEntity;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.dao.bean.StockAllocationDetail;
import co.lorvelin.pos.service.dao.DomainDataService;

import java.util.List;

public interface TransactionStatusService {

    void clearLineStatusAndStockMovements(List<TransactionModel.TransactionLineModel> lines);

    boolean isTransactionVoided(TransactionModel transactionModel);

    void deleteTransactionLines(TransactionModel transactionModel, List<TransactionModel.TransactionLineModel> transactionLineModels);

    /**
     * salesId is an int here, while getStatus takes a long salesId.
     */
    void handleGoodsInForPurchaseOrder(int sourceSiteId, int salesId, TransactionModel transactionModel);

    void handleGoodsOutForCustomerStorage(int purchaseOrderSiteSourceId, int licenseId, TransactionModel transactionModel);

    DomainDataService.TransactionStatusType getStatus(long salesId);

    /**
     * licenses is a single int, not a collection.
     */
    void allocateTransaction(int licenses, AbstractTransactionEntity transaction);

    void updateTransactionStatus(Integer reasonId, TransactionModel transactionModel, DomainDataService.TransactionStatusType newStatus, boolean isVoided);

    void addTransactionStatusWhenNotExist(long id, Integer staffId, DomainDataService.TransactionStatusType transactionStatusType);

    List<StockAllocationDetail> getStockAllocationDetail(long salesId, int licenseId);
}
