/*
 * Carries one row of a customer's loyalty-point history: when and where a change happened, which
 * transaction it belongs to, the kind of operation, the size of the change and the running total.
 * It has no logic; each field is set and read through a plain accessor pair, and any of them may
 * be null.
 */
package co.lorvelin.pos.model.customerloyalty;

import java.math.BigDecimal;
import java.util.Date;

public class CustomerLoyaltyPointChangeDetail {
	private Date dateTime;
	private String siteName;
	private String transactionHdrId;
	private String operationType;
	private BigDecimal adjValue;
	private BigDecimal totalValue;

	public Date getDateTime() {
		return dateTime;
	}

	public void setDateTime(Date dateTime) {
		this.dateTime = dateTime;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

	public String getTransactionHdrId() {
		return transactionHdrId;
	}

	public void setTransactionHdrId(String transactionHdrId) {
		this.transactionHdrId = transactionHdrId;
	}

	public String getOperationType() {
		return operationType;
	}

	public void setOperationType(String operationType) {
		this.operationType = operationType;
	}

	public BigDecimal getAdjValue() {
		return adjValue;
	}

	public void setAdjValue(BigDecimal adjustment) {
		this.adjValue = adjustment;
	}

	public BigDecimal getTotalValue() {
		return totalValue;
	}

	public void setTotalValue(BigDecimal totalValue) {
		this.totalValue = totalValue;
	}
}
