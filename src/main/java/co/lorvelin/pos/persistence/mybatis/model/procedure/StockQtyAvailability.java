/*
 * Reports stock quantities for one site, identified by id and name, as three BigDecimal figures.
 * Each is set on its own, and none is derived from the others here.
 */
package co.lorvelin.pos.persistence.mybatis.model.procedure;

import java.math.BigDecimal;

public class StockQtyAvailability {
    /**
     * Integer, so a missing site id is null.
     */
    private Integer siteId;

    private String siteName;

    /**
     * All quantities stay null until set, so a reader must handle null as well as zero.
     */
    private BigDecimal availableStockQuantity;

    private BigDecimal inStockQuantity;

    private BigDecimal allocatedStockQuantity;

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public BigDecimal getAvailableStockQuantity() {
        return availableStockQuantity;
    }

    public void setAvailableStockQuantity(BigDecimal availableStockQuantity) {
        this.availableStockQuantity = availableStockQuantity;
    }

    public BigDecimal getInStockQuantity() {
        return inStockQuantity;
    }

    public void setInStockQuantity(BigDecimal inStockQuantity) {
        this.inStockQuantity = inStockQuantity;
    }

    public BigDecimal getAllocatedStockQuantity() {
        return allocatedStockQuantity;
    }

    public void setAllocatedStockQuantity(BigDecimal allocatedStockQuantity) {
        this.allocatedStockQuantity = allocatedStockQuantity;
    }
}
