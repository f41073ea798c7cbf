/*
 * One transaction line in a notification payload; Jackson writes several fields under shorter JSON
 * names and skips null fields.
 */
package co.lorvelin.pos.service.notification.transaction;

import co.lorvelin.pos.persistence.domain.TransactionType;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonInclude(value=JsonInclude.Include.NON_NULL)
public class TransactionLineNotificationEntity {
	
	@JsonProperty(value = "index") 
	public Integer index;
	
	@JsonProperty(value = "transLineId") 
	public Long transactionLineId;
	
	@JsonProperty(value = "description")
	public String articleDescription;
	
	@JsonProperty(value = "qty") 
	public BigDecimal quantity;
	
	/**
	 * Has no JsonProperty annotation, so it is written under its Java field name.
	 */
	public BigDecimal unitPrice;
	
	public BigDecimal salesPrice;
	
	/**
	 * Usable by Java code but excluded from JSON in both directions.
	 */
	@JsonIgnore
	public TransactionType transactionType;
	

}
