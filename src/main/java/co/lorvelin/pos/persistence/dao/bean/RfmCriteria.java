/*
 * Holds the filter for a customer analysis over one site and a date range, bounded by the number
 * of orders and by the average order value.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;
import java.util.Date;

public class RfmCriteria {

    private int siteId;
    private Date from;
    private Date to;
    
    /**
     * Each bound starts wide open: orders from 0 to 999 and average value from 0 to 9999. A filter
     * that sets only the site and dates therefore bounds nothing else.
     */
    private int minNumOfOrder = 0;
    private int maxNumOfOrder = 999;
    private BigDecimal minAverageOrderValue = BigDecimal.ZERO;
    private BigDecimal maxAverageOrderValue = new BigDecimal("9999");
    
    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public Date getFrom() {
        return from;
    }

    public void setFrom(Date from) {
        this.from = from;
    }

    public Date getTo() {
        return to;
    }

    public void setTo(Date to) {
        this.to = to;
    }

	public int getMinNumOfOrder() {
		return minNumOfOrder;
	}

	/**
	 * A null argument is ignored and keeps the current value, so passing an empty form field
	 * leaves the default of 0 in place. The other bound setters follow the same rule.
	 */
	public void setMinNumOfOrder(Integer minNumOfOrder) {
		if (minNumOfOrder != null) {
			this.minNumOfOrder = minNumOfOrder;
		}
	}

	public int getMaxNumOfOrder() {
		return maxNumOfOrder;
	}

	public void setMaxNumOfOrder(Integer maxNumOfOrder) {
		if (maxNumOfOrder != null) {
			this.maxNumOfOrder = maxNumOfOrder;
		}
	}

	public BigDecimal getMinAverageOrderValue() {
		return minAverageOrderValue;
	}

	public void setMinAverageOrderValue(BigDecimal minAverageOrderValue) {
		if (minAverageOrderValue != null) {
			this.minAverageOrderValue = minAverageOrderValue;
		}
	}

	public BigDecimal getMaxAverageOrderValue() {
		return maxAverageOrderValue;
	}

	public void setMaxAverageOrderValue(BigDecimal maxAverageOrderValue) {
		if (maxAverageOrderValue != null) {
			this.maxAverageOrderValue = maxAverageOrderValue;
		}
	}

}
