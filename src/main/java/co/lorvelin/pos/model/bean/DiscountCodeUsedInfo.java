/*
 * A mutable pair of a usage time and a transaction header id. An unset id reads as 0 and an unset
 * date reads as null.
 */
package co.lorvelin.pos.model.bean;

import java.util.Date;

public class DiscountCodeUsedInfo {
	private Date usedOn;
	private int transHdrId;
	public Date getUsedOn() {
		return usedOn;
	}
	public void setUsedOn(Date usedOn) {
		this.usedOn = usedOn;
	}
	public int getTransHdrId() {
		return transHdrId;
	}
	public void setTransHdrId(int transHdrId) {
		this.transHdrId = transHdrId;
	}
	
}
