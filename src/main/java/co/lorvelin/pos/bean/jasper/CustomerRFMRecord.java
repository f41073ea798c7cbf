/*
 * Row bean for the RFM report. Every value is set from outside and nothing is computed here, so
 * the fields stay only as consistent as the code that fills them.
 */
package co.lorvelin.pos.bean.jasper;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One customer of the RFM (recency, frequency, monetary) report: the last order, the number of
 * orders and their total and average value in the chosen period.
 */
public class CustomerRFMRecord {

    /**
     * All fields are boxed types, so each is null until set and the report receives null for any
     * value left unset.
     */
    private Long customerId;
    private String code;
    private String name;
    private String mobile;
    private Date lastOrderDate;
    /**
     * Stored, not derived. averageOrderValue is not recalculated from totalOrderValue and
     * numOfOrder, so whoever sets one must set the others to match. For example, a total of 300
     * over 4 orders should come with an average of 75.
     */
    private Integer numOfOrder;
    private BigDecimal totalOrderValue;
    private BigDecimal averageOrderValue;

    public Long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Date getLastOrderDate() {
        return lastOrderDate;
    }

    public void setLastOrderDate(Date lastOrderDate) {
        this.lastOrderDate = lastOrderDate;
    }

    public Integer getNumOfOrder() {
        return numOfOrder;
    }

    public void setNumOfOrder(Integer numOfOrder) {
        this.numOfOrder = numOfOrder;
    }

    public BigDecimal getTotalOrderValue() {
        return totalOrderValue;
    }

    public void setTotalOrderValue(BigDecimal totalOrderValue) {
        this.totalOrderValue = totalOrderValue;
    }

    public BigDecimal getAverageOrderValue() {
        return averageOrderValue;
    }

    public void setAverageOrderValue(BigDecimal averageOrderValue) {
        this.averageOrderValue = averageOrderValue;
    }
}
