/*
 * Single-method callback interface that hands a TransactionSummaryBean to whichever class
 * implements it.
 */
package co.lorvelin.pos.model.transaction;

import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;

public interface TransactionSaveEvent {
    void compete(TransactionSummaryBean transactionSummaryBean);
}
