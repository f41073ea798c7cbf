/*
 * Holds one site's row of a cross-site loyalty summary: a total redeemed amount, plus total and
 * settle amounts for redemptions at its own site, at other sites, and by other sites against it.
 * The class only stores values. It does not compute totalRedeemedAmount from the other fields and
 * defines no ordering, so any consistency between fields, and any sort order, is left to the code
 * that fills it.
 */
package com.dravetro.pos.jasper.entity.crosssite;

import java.math.BigDecimal;

public class CustomerLoyaltyCrossSiteSummaryEntity {
    private String siteName;
    /**
     * Every amount starts at BigDecimal.ZERO, so a new row for a site with no activity reads as
     * zero rather than null.
     */
    private BigDecimal totalRedeemedAmount = BigDecimal.ZERO;
    private BigDecimal usedMySiteTotalAmount = BigDecimal.ZERO;
    private BigDecimal usedMySiteSettleAmount = BigDecimal.ZERO;
    private BigDecimal usedOtherSiteTotalAmount = BigDecimal.ZERO;
    private BigDecimal usedOtherSiteSettleAmount = BigDecimal.ZERO;
    private BigDecimal otherSiteUsedMyTotalAmount = BigDecimal.ZERO;
    private BigDecimal otherSiteUsedMySettleAmount = BigDecimal.ZERO;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public BigDecimal getTotalRedeemedAmount() {
        return totalRedeemedAmount;
    }

    /**
     * Setters replace the stored value rather than add to it, so accumulating means
     * setTotalRedeemedAmount(getTotalRedeemedAmount().add(x)). Starting from ZERO, adding 10.50
     * and then 4.25 leaves 14.75.
     */
    public void setTotalRedeemedAmount(BigDecimal totalRedeemedAmount) {
        this.totalRedeemedAmount = totalRedeemedAmount;
    }

    public BigDecimal getUsedMySiteTotalAmount() {
        return usedMySiteTotalAmount;
    }

    public void setUsedMySiteTotalAmount(BigDecimal usedMySiteTotalAmount) {
        this.usedMySiteTotalAmount = usedMySiteTotalAmount;
    }

    public BigDecimal getUsedMySiteSettleAmount() {
        return usedMySiteSettleAmount;
    }

    public void setUsedMySiteSettleAmount(BigDecimal usedMySiteSettleAmount) {
        this.usedMySiteSettleAmount = usedMySiteSettleAmount;
    }

    public BigDecimal getUsedOtherSiteTotalAmount() {
        return usedOtherSiteTotalAmount;
    }

    public void setUsedOtherSiteTotalAmount(BigDecimal usedOtherSiteTotalAmount) {
        this.usedOtherSiteTotalAmount = usedOtherSiteTotalAmount;
    }

    public BigDecimal getUsedOtherSiteSettleAmount() {
        return usedOtherSiteSettleAmount;
    }

    public void setUsedOtherSiteSettleAmount(BigDecimal usedOtherSiteSettleAmount) {
        this.usedOtherSiteSettleAmount = usedOtherSiteSettleAmount;
    }

    public BigDecimal getOtherSiteUsedMyTotalAmount() {
        return otherSiteUsedMyTotalAmount;
    }

    public void setOtherSiteUsedMyTotalAmount(BigDecimal otherSiteUsedMyTotalAmount) {
        this.otherSiteUsedMyTotalAmount = otherSiteUsedMyTotalAmount;
    }

    public BigDecimal getOtherSiteUsedMySettleAmount() {
        return otherSiteUsedMySettleAmount;
    }

    public void setOtherSiteUsedMySettleAmount(BigDecimal otherSiteUsedMySettleAmount) {
        this.otherSiteUsedMySettleAmount = otherSiteUsedMySettleAmount;
    }
}
