/*
 * Transaction total and amount due for a notification payload.
 */
package co.lorvelin.pos.service.notification.transaction;

import java.math.BigDecimal;

public class TransactionNotificationEntity {
	
	public BigDecimal total;
	public BigDecimal amountDue;

}
