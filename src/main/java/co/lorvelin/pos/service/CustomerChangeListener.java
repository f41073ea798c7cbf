/*
 * Listens for a change of customer id and, when a customer is assigned during a sales transaction,
 * gathers that customer's code, name, loyalty points, prepaid balance and club level into a
 * notification entity and sends an ASSIGN_CUSTOMER event. Every lookup goes through the services
 * held by the TransactionServiceImpl passed to the constructor.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.transaction.CustomerNotificationEntity;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

final class CustomerChangeListener implements ChangeListener<Long> {
    private TransactionServiceImpl impl;

    CustomerChangeListener(TransactionServiceImpl impl) {this.impl = impl;}

    @Override
    public final void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
        CustomerChangeListener listener = this;
        Long customerId = newValue;

        // A null new value, such as when the customer is cleared, sends nothing, and so does any
        // transaction type that is not a sale.
        if(customerId != null && listener.impl.transactionModel.getTransactionType().isSales()) {
            CustomerNotificationEntity entity = new CustomerNotificationEntity();
            CustomerClubSetting customerClubSetting;

            Customer customer = listener.impl.customerService.getCustomer(customerId);
            entity.code = customer.getCode();
            entity.name = customer.getName();
            entity.loyaltyPoint = listener.impl.customerLoyaltyService.getCustomerLoyaltyPoint(customerId);
            entity.prepaidBalance = listener.impl.storedProcedureMapper.selectCustomerPrepaidBalance(customerId);

            // When the customer has no club setting, level is left unset on the entity.
            if((customerClubSetting = listener.impl.customerLoyaltyService
                    .getCustomerClubSetting(customer.getCustomerId())) != null) {
                entity.level = customerClubSetting.getName();
            }
            // The database lookups above still run when no notification service is set; only the
            // send is skipped.
            if(listener.impl.notificationService != null) {
                listener.impl.notificationService.notify(NotificationEventType.ASSIGN_CUSTOMER, entity);
            }
        }

    }
}
