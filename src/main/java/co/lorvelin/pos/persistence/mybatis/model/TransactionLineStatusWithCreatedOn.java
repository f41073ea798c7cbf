/*
 * Extends the line status with a creation Date, held by reference, and an article description,
 * leaving every inherited field and accessor unchanged.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class TransactionLineStatusWithCreatedOn extends TransactionLineStatus{

	private Date createdOn;
	private String articleDescription;
	
	public Date getCreatedOn() {
		return createdOn;
	}
	public void setCreatedOn(Date createdOn) {
		this.createdOn = createdOn;
	}
	public String getArticleDescription() {
		return articleDescription;
	}
	public void setArticleDescription(String articleDescription) {
		this.articleDescription = articleDescription;
	}
	
}
