package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionLineDiscountExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionLineDiscountExample() {
        oredCriteria = new ArrayList<>();
    }

    public void setOrderByClause(String orderByClause) {
        this.orderByClause = orderByClause;
    }

    public String getOrderByClause() {
        return orderByClause;
    }

    public void setDistinct(boolean distinct) {
        this.distinct = distinct;
    }

    public boolean isDistinct() {
        return distinct;
    }

    public List<Criteria> getOredCriteria() {
        return oredCriteria;
    }

    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    public Criteria or() {
        Criteria criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    public Criteria createCriteria() {
        Criteria criteria = createCriteriaInternal();
        if (oredCriteria.size() == 0) {
            oredCriteria.add(criteria);
        }
        return criteria;
    }

    protected Criteria createCriteriaInternal() {
        Criteria criteria = new Criteria();
        return criteria;
    }

    public void clear() {
        oredCriteria.clear();
        orderByClause = null;
        distinct = false;
    }

    protected abstract static class GeneratedCriteria {
        protected List<Criterion> criteria;

        protected GeneratedCriteria() {
            super();
            criteria = new ArrayList<>();
        }

        public boolean isValid() {
            return criteria.size() > 0;
        }

        public List<Criterion> getAllCriteria() {
            return criteria;
        }

        public List<Criterion> getCriteria() {
            return criteria;
        }

        protected void addCriterion(String condition) {
            if (condition == null) {
                throw new RuntimeException("Value for condition cannot be null");
            }
            criteria.add(new Criterion(condition));
        }

        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        protected void addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
        }

        public Criteria andTransactionLineDiscountIdIsNull() {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdIsNotNull() {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID =", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID <>", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID >", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID >=", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdLessThan(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID <", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID <=", value, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID in", values, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID not in", values, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID between", value1, value2, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineDiscountIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_DISCOUNT_ID not between", value1, value2, "transactionLineDiscountId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdIsNull() {
            addCriterion("TRANSACTION_LINE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdIsNotNull() {
            addCriterion("TRANSACTION_LINE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID =", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID <>", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_LINE_ID >", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID >=", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdLessThan(Long value) {
            addCriterion("TRANSACTION_LINE_ID <", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID <=", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_ID in", values, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_ID not in", values, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_ID between", value1, value2, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_ID not between", value1, value2, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIsNull() {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIsNotNull() {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID =", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <>", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID >", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID >=", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdLessThan(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <=", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID in", values, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID not in", values, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID between", value1, value2, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID not between", value1, value2, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIsNull() {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIsNotNull() {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID =", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <>", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID >", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID >=", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdLessThan(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <=", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID in", values, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID not in", values, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID between", value1, value2, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID not between", value1, value2, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIsNull() {
            addCriterion("DISCOUNT_REASON_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIsNotNull() {
            addCriterion("DISCOUNT_REASON_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION =", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <>", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionGreaterThan(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION >", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION >=", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLessThan(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLessThanOrEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <=", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLike(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION like", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotLike(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not like", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIn(List<String> values) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION in", values, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotIn(List<String> values) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not in", values, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionBetween(String value1, String value2) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION between", value1, value2, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotBetween(String value1, String value2) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not between", value1, value2, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIsNull() {
            addCriterion("DISCOUNT_SCHEME_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIsNotNull() {
            addCriterion("DISCOUNT_SCHEME_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID =", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <>", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID not in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID between", value1, value2, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID not between", value1, value2, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIsNull() {
            addCriterion("DISCOUNT_PERCENTAGE is null");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIsNotNull() {
            addCriterion("DISCOUNT_PERCENTAGE is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE =", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <>", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThan(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE >", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE >=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThan(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_PERCENTAGE in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_PERCENTAGE not in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_PERCENTAGE between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_PERCENTAGE not between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIsNull() {
            addCriterion("DISCOUNT_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIsNotNull() {
            addCriterion("DISCOUNT_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT =", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <>", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountGreaterThan(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT >", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT >=", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountLessThan(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <=", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_AMOUNT in", values, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_AMOUNT not in", values, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_AMOUNT between", value1, value2, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_AMOUNT not between", value1, value2, "discountAmount");
            return (Criteria) this;
        }
    }

    public static class Criteria extends GeneratedCriteria {
        protected Criteria() {
            super();
        }
    }

    public static class Criterion {
        private String condition;

        private Object value;

        private Object secondValue;

        private boolean noValue;

        private boolean singleValue;

        private boolean betweenValue;

        private boolean listValue;

        public String getCondition() {
            return condition;
        }

        public Object getValue() {
            return value;
        }

        public Object getSecondValue() {
            return secondValue;
        }

        public boolean isNoValue() {
            return noValue;
        }

        public boolean isSingleValue() {
            return singleValue;
        }

        public boolean isBetweenValue() {
            return betweenValue;
        }

        public boolean isListValue() {
            return listValue;
        }

        protected Criterion(String condition) {
            super();
            this.condition = condition;
            this.noValue = true;
        }

        protected Criterion(String condition, Object value) {
            super();
            this.condition = condition;
            this.value = value;
            if (value instanceof List<?>) {
                this.listValue = true;
            } else {
                this.singleValue = true;
            }
        }

        protected Criterion(String condition, Object value, Object secondValue) {
            super();
            this.condition = condition;
            this.value = value;
            this.secondValue = secondValue;
            this.betweenValue = true;
        }
    }
}
