/*
 * Mutable bean for one declared line within a session: the session, declaration type, payment type
 * and staff member, and a denomination given as a domain id with a count and as an amount. It also
 * carries a DomainData object for the denomination alongside the raw id. Nothing here keeps
 * denominationDomainId and denominationData in step, or checks the count against the amount.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class SessionDeclaration {
    private Integer sessionDeclarationId;

    private Integer sessionId;

    private Short declarationTypeId;

    private Short paymentTypeId;

    private Integer denominationDomainId;

    /**
     * A Short, so a count above 32767 cannot be held.
     */
    private Short denominationCount;

    /**
     * Kept separately from the count; the bean derives neither value from the other.
     */
    private BigDecimal denominationAmount;

    private Integer staffId;
    /**
     * Filled only through setDenominationData, independently of denominationDomainId, and null
     * unless set.
     */
    private DomainData denominationData;
    
    public SessionDeclaration() {
	}
    
	public Integer getSessionDeclarationId() {
        return sessionDeclarationId;
    }

    public void setSessionDeclarationId(Integer sessionDeclarationId) {
        this.sessionDeclarationId = sessionDeclarationId;
    }

    public Integer getSessionId() {
        return sessionId;
    }

    public void setSessionId(Integer sessionId) {
        this.sessionId = sessionId;
    }

    public Short getDeclarationTypeId() {
        return declarationTypeId;
    }

    public void setDeclarationTypeId(Short declarationTypeId) {
        this.declarationTypeId = declarationTypeId;
    }

    public Short getPaymentTypeId() {
        return paymentTypeId;
    }

    public void setPaymentTypeId(Short paymentTypeId) {
        this.paymentTypeId = paymentTypeId;
    }

    public Integer getDenominationDomainId() {
        return denominationDomainId;
    }

    public void setDenominationDomainId(Integer denominationDomainId) {
        this.denominationDomainId = denominationDomainId;
    }

    public Short getDenominationCount() {
        return denominationCount;
    }

    public void setDenominationCount(Short denominationCount) {
        this.denominationCount = denominationCount;
    }

    public BigDecimal getDenominationAmount() {
        return denominationAmount;
    }

    public void setDenominationAmount(BigDecimal denominationAmount) {
        this.denominationAmount = denominationAmount;
    }

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public DomainData getDenominationData() {
        return denominationData;
    }

    public void setDenominationData(DomainData denominationData) {
        this.denominationData = denominationData;
    }

}
