/*
 * Describes one discount on a transaction line: its type, reason, scheme, percentage and amount,
 * plus two flags. The wrapper-typed fields start null and are set through plain accessors; the two
 * boolean flags are primitives that start false and can never be null. Nothing here derives the
 * amount from the percentage or checks that they agree.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class TransactionLineDiscount {
    private Long transactionLineDiscountId;

    /**
     * Shares the name and Long type of TransactionLine's id field.
     */
    private Long transactionLineId;

    private Integer discountTypeDomainId;

    private Integer discountReasonDomainId;

    private String discountReasonDescription;

    private Integer discountSchemeId;

    private BigDecimal discountPercentage;

    private BigDecimal discountAmount;

    public Long getTransactionLineDiscountId() {
        return transactionLineDiscountId;
    }

    public void setTransactionLineDiscountId(Long transactionLineDiscountId) {
        this.transactionLineDiscountId = transactionLineDiscountId;
    }

    public Long getTransactionLineId() {
        return transactionLineId;
    }

    public void setTransactionLineId(Long transactionLineId) {
        this.transactionLineId = transactionLineId;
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
    
    /**
     * These initializers run when an instance is constructed even though they are declared after
     * the accessors, so a new discount reports false for both flags until a setter is called.
     */
    private boolean isFreeArticle = false;
    private boolean isFromeAReturnTransaction = false;

	/**
	 * The accessors follow the JavaBeans boolean pattern of isX and setX, so a bean-based reader
	 * sees the properties as freeArticle and fromeAReturnTransaction, without the is prefix.
	 */
	public boolean isFreeArticle() {
		return isFreeArticle;
	}

	public void setFreeArticle(boolean isFreeArticle) {
		this.isFreeArticle = isFreeArticle;
	}

	public boolean isFromeAReturnTransaction() {
		return isFromeAReturnTransaction;
	}

	public void setFromeAReturnTransaction(boolean isFromeAReturnTransaction) {
		this.isFromeAReturnTransaction = isFromeAReturnTransaction;
	}
    
    
}
