/*
 * Holds one row of a per-site cross-site loyalty summary: a site, another site, and the total and
 * settle amounts in each direction between them. Rows sort by site name through compareTo, so a
 * sorted list places all rows for the same site next to each other. Under a stable sort such as
 * List.sort, those rows keep their previous relative order.
 */
package com.dravetro.pos.jasper.entity.crosssite;

import java.math.BigDecimal;

public class CustomerLoyaltyCrossSiteSummaryBySiteEntity implements Comparable<CustomerLoyaltyCrossSiteSummaryBySiteEntity> {
    private String siteName;
    private String otherSiteName;
    /**
     * The four amounts start at BigDecimal.ZERO, so a row can be built up with add and no null
     * check, until a setter replaces a value with null.
     */
    private BigDecimal mysiteUsedThisSiteTotalAmount = BigDecimal.ZERO;
    private BigDecimal mysiteUsedThisSiteSettleAmount = BigDecimal.ZERO;
    private BigDecimal otherSiteUsedMyTotalAmount = BigDecimal.ZERO;
    private BigDecimal otherSiteUsedMySettleAmount = BigDecimal.ZERO;

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getOtherSiteName() {
        return otherSiteName;
    }

    public void setOtherSiteName(String otherSiteName) {
        this.otherSiteName = otherSiteName;
    }

    public BigDecimal getMysiteUsedThisSiteTotalAmount() {
        return mysiteUsedThisSiteTotalAmount;
    }

    public void setMysiteUsedThisSiteTotalAmount(BigDecimal mysiteUsedThisSiteTotalAmount) {
        this.mysiteUsedThisSiteTotalAmount = mysiteUsedThisSiteTotalAmount;
    }

    public BigDecimal getMysiteUsedThisSiteSettleAmount() {
        return mysiteUsedThisSiteSettleAmount;
    }

    public void setMysiteUsedThisSiteSettleAmount(BigDecimal mysiteUsedThisSiteSettleAmount) {
        this.mysiteUsedThisSiteSettleAmount = mysiteUsedThisSiteSettleAmount;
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

    @Override
    public int compareTo(CustomerLoyaltyCrossSiteSummaryBySiteEntity o) {
        // Only siteName is compared, so rows for one site with different otherSiteName compare as
        // 0. String.compareTo orders by UTF-16 code units, putting "Zeta" before "alpha", and a
        // null siteName on either side throws NullPointerException.
        return (getSiteName().compareTo(o.getSiteName()));
    }
}
