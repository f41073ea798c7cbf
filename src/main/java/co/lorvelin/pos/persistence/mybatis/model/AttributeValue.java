/*
 * Mutable row holder for one attribute value: attributeHdrId and objectId link it to a header and
 * an owning object, and separate slots hold integer, decimal and text content. Every field is a
 * boxed or reference type, so each starts null and can stay null when unset.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class AttributeValue {
    private Long attributeValueId;

    private Integer attributeHdrId;

    private Long objectId;

    /**
     * Long, so whole values beyond the int range fit.
     */
    private Long intValue;

    private BigDecimal decimalValue;

    /**
     * decimalValue, decimalValue1 and decimalValue2 are independent BigDecimal slots; nothing here
     * ties them together or chooses which one is filled.
     */
    private BigDecimal decimalValue1;

    private BigDecimal decimalValue2;

    private String varcharValue;

    public Long getAttributeValueId() {
        return attributeValueId;
    }

    public void setAttributeValueId(Long attributeValueId) {
        this.attributeValueId = attributeValueId;
    }

    public Integer getAttributeHdrId() {
        return attributeHdrId;
    }

    public void setAttributeHdrId(Integer attributeHdrId) {
        this.attributeHdrId = attributeHdrId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Long getIntValue() {
        return intValue;
    }

    public void setIntValue(Long intValue) {
        this.intValue = intValue;
    }

    public BigDecimal getDecimalValue() {
        return decimalValue;
    }

    public void setDecimalValue(BigDecimal decimalValue) {
        this.decimalValue = decimalValue;
    }

    public BigDecimal getDecimalValue1() {
        return decimalValue1;
    }

    public void setDecimalValue1(BigDecimal decimalValue1) {
        this.decimalValue1 = decimalValue1;
    }

    public BigDecimal getDecimalValue2() {
        return decimalValue2;
    }

    public void setDecimalValue2(BigDecimal decimalValue2) {
        this.decimalValue2 = decimalValue2;
    }

    public String getVarcharValue() {
        return varcharValue;
    }

    public void setVarcharValue(String varcharValue) {
        this.varcharValue = varcharValue;
    }
}
