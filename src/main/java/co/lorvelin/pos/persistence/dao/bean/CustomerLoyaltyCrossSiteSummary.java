/*
 * Holds one pair of sites, the one where loyalty credit was redeemed and the one where it was
 * topped up, with the redemption's total and settle amounts for that pair. It carries the same
 * site and amount fields as the detail bean, without customer or transaction ids.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class CustomerLoyaltyCrossSiteSummary {
    
    private String redeemSiteName;
    private String topupSiteName;
    /**
     * Both amounts are BigDecimal and stay null until set.
     */
    private BigDecimal redeemTotalAmount;
    private BigDecimal redeemSettleAmount;

    public CustomerLoyaltyCrossSiteSummary() {
    }

    public String getRedeemSiteName() {
        return redeemSiteName;
    }

    public void setRedeemSiteName(String redeemSiteName) {
        this.redeemSiteName = redeemSiteName;
    }

    public String getTopupSiteName() {
        return topupSiteName;
    }

    public void setTopupSiteName(String topupSiteName) {
        this.topupSiteName = topupSiteName;
    }

    public BigDecimal getRedeemTotalAmount() {
        return redeemTotalAmount;
    }

    public void setRedeemTotalAmount(BigDecimal redeemTotalAmout) {
        this.redeemTotalAmount = redeemTotalAmout;
    }

    public BigDecimal getRedeemSettleAmount() {
        return redeemSettleAmount;
    }

    public void setRedeemSettleAmount(BigDecimal redeemSettleAmount) {
        this.redeemSettleAmount = redeemSettleAmount;
    }
}
