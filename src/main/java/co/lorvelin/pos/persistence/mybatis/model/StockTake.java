/*
 * Mutable bean for one stock count of an article at a site: the counted quantity, the previous
 * quantity, the staff member, created and updated dates, and the id of a related stock movement.
 * It carries staffName and siteName as plain Strings rather than Staff and Site objects.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class StockTake {
    private Long stockTakeId;

    private Long articleId;

    /**
     * No difference is computed here: a count of 8 against a previous 10 keeps 8 and 10 as
     * separate BigDecimals and leaves any -2 to the caller.
     */
    private BigDecimal stockTakeQuantity;

    private BigDecimal previousQuantity;

    private Integer siteId;

    /**
     * Refers to StockMovement.stockMovementId; null until set.
     */
    private Long stockMovementId;

    private Integer staffId;

    private Date updatedOn;

    private Date createdOn;
    
    /**
     * Not tied to staffId or siteId by this class, so they match only if the caller fills them
     * together.
     */
    private String staffName;
    private String siteName;

    public StockTake() {
	}

	public Long getStockTakeId() {
        return stockTakeId;
    }

    public void setStockTakeId(Long stockTakeId) {
        this.stockTakeId = stockTakeId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public BigDecimal getStockTakeQuantity() {
        return stockTakeQuantity;
    }

    public void setStockTakeQuantity(BigDecimal stockTakeQuantity) {
        this.stockTakeQuantity = stockTakeQuantity;
    }

    public BigDecimal getPreviousQuantity() {
        return previousQuantity;
    }

    public void setPreviousQuantity(BigDecimal previousQuantity) {
        this.previousQuantity = previousQuantity;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Long getStockMovementId() {
        return stockMovementId;
    }

    public void setStockMovementId(Long stockMovementId) {
        this.stockMovementId = stockMovementId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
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

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getSiteName() {
		return siteName;
	}

	public void setSiteName(String siteName) {
		this.siteName = siteName;
	}

}
