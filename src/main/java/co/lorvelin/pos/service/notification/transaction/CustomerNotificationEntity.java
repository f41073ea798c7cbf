/*
 * Customer details carried in a notification payload; JSON output omits null or empty fields.
 */
package co.lorvelin.pos.service.notification.transaction;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.math.BigDecimal;

@JsonInclude(value=JsonInclude.Include.NON_EMPTY)
public class CustomerNotificationEntity {
	
	public String code;
	public String name; 
	public Integer loyaltyPoint;
	public BigDecimal prepaidBalance;
	public String level;

}
