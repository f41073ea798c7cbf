/*
 * Sends an UPDATE_TRANSACTION_TOTAL notification whenever an observed BigDecimal total changes to
 * a non-null value.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.service.notification.NotificationEventType;

import java.math.BigDecimal;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class TransactionTotalChangeListener implements ChangeListener<BigDecimal> {
    /**
     * notificationService is read through this reference on every change rather than captured when
     * the listener is built.
     */
    private TransactionServiceImpl impl;

    TransactionTotalChangeListener(TransactionServiceImpl impl) { this.impl = impl; }

    @Override
    public final void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
        TransactionTotalChangeListener listener = this;
        BigDecimal total = newValue;

        // A null total, or no notification service, skips the notification.
        if(total != null && listener.impl.notificationService != null) {
            // The payload comes from getTransactionTotalEntity rather than from newValue, which
            // only decides whether a notification goes out.
            listener.impl.notificationService.notify(NotificationEventType.UPDATE_TRANSACTION_TOTAL,
                                                     listener.impl.getTransactionTotalEntity());
        }
    }
}
