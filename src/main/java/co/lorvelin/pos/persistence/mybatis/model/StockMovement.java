/*
 * Mutable bean for one stock movement of an article at a site by a staff member, with accepted and
 * rejected quantities, a cost amount, a reason type, and produce, created and updated dates.
 * Alongside the siteId and staffId numbers it can carry full Site and Staff objects.
 * StockMovementRef and StockTake refer to movements by stockMovementId.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class StockMovement {
    private Long stockMovementId;

    private Long articleId;

    /**
     * Accepted and rejected quantities are separate BigDecimals; nothing here sums them or checks
     * their sign.
     */
    private BigDecimal quantityAccepted;

    private BigDecimal quantityRejected;

    /**
     * Stored as given; it is not computed from the quantities here.
     */
    private BigDecimal costAmount;

    private Short reasonTypeId;

    private Integer siteId;

    private Integer staffId;

    private Date produceDate;

    private Date updatedOn;

    private Date createdOn;
    
    /**
     * Set independently of siteId and staffId, so an object and its id stay consistent only if the
     * caller fills both; each is null unless set.
     */
    private Site site;
    private Staff staff;
    
    public StockMovement() {
	}

	public Long getStockMovementId() {
        return stockMovementId;
    }

    public void setStockMovementId(Long stockMovementId) {
        this.stockMovementId = stockMovementId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public BigDecimal getQuantityAccepted() {
        return quantityAccepted;
    }

    public void setQuantityAccepted(BigDecimal quantityAccepted) {
        this.quantityAccepted = quantityAccepted;
    }

    public BigDecimal getQuantityRejected() {
        return quantityRejected;
    }

    public void setQuantityRejected(BigDecimal quantityRejected) {
        this.quantityRejected = quantityRejected;
    }

    public BigDecimal getCostAmount() {
        return costAmount;
    }

    public void setCostAmount(BigDecimal costAmount) {
        this.costAmount = costAmount;
    }

    public Short getReasonTypeId() {
        return reasonTypeId;
    }

    public void setReasonTypeId(Short reasonTypeId) {
        this.reasonTypeId = reasonTypeId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Date getProduceDate() {
        return produceDate;
    }

    public void setProduceDate(Date produceDate) {
        this.produceDate = produceDate;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Date createdOn) {
        this.createdOn = createdOn;
    }

	public Site getSite() {
		return site;
	}

	public void setSite(Site site) {
		this.site = site;
	}

	public Staff getStaff() {
		return staff;
	}

	public void setStaff(Staff staff) {
		this.staff = staff;
	}

}
