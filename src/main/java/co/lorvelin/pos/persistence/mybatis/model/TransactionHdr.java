/*
 * Holds the header of one transaction: its dates and type, totals and tax, shipping, a
 * header-level discount and the license and staff ids. Every field is a wrapper type or reference,
 * so null stands for a value not yet set, and each setter stores its argument as given. The class
 * computes nothing: total, tax and the discount fields are not derived from one another or from
 * any lines here, so whoever fills them must keep them consistent.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.Date;

public class TransactionHdr {
    /**
     * TransactionLine, TransactionPayment and TransactionStatus each carry a Long field with this
     * same name and type.
     */
    private Long transactionHdrId;

    /**
     * transactionDate and deliveryDate are mutable Dates kept by reference, so editing a returned
     * Date alters this header.
     */
    private Date transactionDate;

    private Short transactionTypeId;

    private Date deliveryDate;

    private Long objectId;

    private BigDecimal shippingCost;

    private BigDecimal shippingCostTax;

    private BigDecimal total;

    private BigDecimal tax;

    /**
     * A Short rather than a boolean; the class does not restrict it to any set of values, and
     * nothing here applies it to total or tax.
     */
    private Short includeTax;

    /**
     * Only stored; this class performs no rounding with it.
     */
    private Short denominationRoundAmount;

    /**
     * The six discount fields repeat the names and types of those in TransactionLineDiscount; a
     * percentage and an amount can both be set at once, and nothing here decides which one
     * applies.
     */
    private Integer discountTypeDomainId;

    private Integer discountReasonDomainId;

    private String discountReasonDescription;

    private Integer discountSchemeId;

    private BigDecimal discountPercentage;

    private BigDecimal discountAmount;

    /**
     * licenseId and staffId share their names and types with the fields of TransactionPayment.
     */
    private Integer licenseId;

    private Integer staffId;

    public Long getTransactionHdrId() {
        return transactionHdrId;
    }

    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId = transactionHdrId;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public Short getTransactionTypeId() {
        return transactionTypeId;
    }

    public void setTransactionTypeId(Short transactionTypeId) {
        this.transactionTypeId = transactionTypeId;
    }

    public Date getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(Date deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public BigDecimal getShippingCost() {
        return shippingCost;
    }

    public void setShippingCost(BigDecimal shippingCost) {
        this.shippingCost = shippingCost;
    }

    public BigDecimal getShippingCostTax() {
        return shippingCostTax;
    }

    public void setShippingCostTax(BigDecimal shippingCostTax) {
        this.shippingCostTax = shippingCostTax;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getTax() {
        return tax;
    }

    public void setTax(BigDecimal tax) {
        this.tax = tax;
    }

    public Short getIncludeTax() {
        return includeTax;
    }

    public void setIncludeTax(Short includeTax) {
        this.includeTax = includeTax;
    }

    public Short getDenominationRoundAmount() {
        return denominationRoundAmount;
    }

    public void setDenominationRoundAmount(Short denominationRoundAmount) {
        this.denominationRoundAmount = denominationRoundAmount;
    }

    public Integer getDiscountTypeDomainId() {
        return discountTypeDomainId;
    }

    public void setDiscountTypeDomainId(Integer discountTypeDomainId) {
        this.discountTypeDomainId = discountTypeDomainId;
    }

    public Integer getDiscountReasonDomainId() {
        return discountReasonDomainId;
    }

    public void setDiscountReasonDomainId(Integer discountReasonDomainId) {
        this.discountReasonDomainId = discountReasonDomainId;
    }

    public String getDiscountReasonDescription() {
        return discountReasonDescription;
    }

    public void setDiscountReasonDescription(String discountReasonDescription) {
        this.discountReasonDescription = discountReasonDescription;
    }

    public Integer getDiscountSchemeId() {
        return discountSchemeId;
    }

    public void setDiscountSchemeId(Integer discountSchemeId) {
        this.discountSchemeId = discountSchemeId;
    }

    public BigDecimal getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(BigDecimal discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public BigDecimal getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }
}
