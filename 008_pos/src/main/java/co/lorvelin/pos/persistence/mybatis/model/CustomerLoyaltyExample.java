package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerLoyaltyExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public CustomerLoyaltyExample() {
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

        public Criteria andCustomerLoyaltyIdIsNull() {
            addCriterion("CUSTOMER_LOYALTY_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdIsNotNull() {
            addCriterion("CUSTOMER_LOYALTY_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID =", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdNotEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID <>", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdGreaterThan(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID >", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdGreaterThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID >=", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdLessThan(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID <", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdLessThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_ID <=", value, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdIn(List<Long> values) {
            addCriterion("CUSTOMER_LOYALTY_ID in", values, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdNotIn(List<Long> values) {
            addCriterion("CUSTOMER_LOYALTY_ID not in", values, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_LOYALTY_ID between", value1, value2, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyIdNotBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_LOYALTY_ID not between", value1, value2, "customerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdIsNull() {
            addCriterion("CUSTOMER_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerIdIsNotNull() {
            addCriterion("CUSTOMER_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerIdEqualTo(Long value) {
            addCriterion("CUSTOMER_ID =", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotEqualTo(Long value) {
            addCriterion("CUSTOMER_ID <>", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdGreaterThan(Long value) {
            addCriterion("CUSTOMER_ID >", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdGreaterThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_ID >=", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdLessThan(Long value) {
            addCriterion("CUSTOMER_ID <", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdLessThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_ID <=", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdIn(List<Long> values) {
            addCriterion("CUSTOMER_ID in", values, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotIn(List<Long> values) {
            addCriterion("CUSTOMER_ID not in", values, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_ID between", value1, value2, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_ID not between", value1, value2, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdIsNull() {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdIsNotNull() {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID =", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdNotEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID <>", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdGreaterThan(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID >", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID >=", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdLessThan(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID <", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID <=", value, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdIn(List<Short> values) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID in", values, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdNotIn(List<Short> values) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID not in", values, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdBetween(Short value1, Short value2) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID between", value1, value2, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("CUSTOMER_LOYALTY_TYPE_ID not between", value1, value2, "customerLoyaltyTypeId");
            return (Criteria) this;
        }

        public Criteria andAmountIsNull() {
            addCriterion("AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andAmountIsNotNull() {
            addCriterion("AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andAmountEqualTo(BigDecimal value) {
            addCriterion("AMOUNT =", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountNotEqualTo(BigDecimal value) {
            addCriterion("AMOUNT <>", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountGreaterThan(BigDecimal value) {
            addCriterion("AMOUNT >", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("AMOUNT >=", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountLessThan(BigDecimal value) {
            addCriterion("AMOUNT <", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("AMOUNT <=", value, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountIn(List<BigDecimal> values) {
            addCriterion("AMOUNT in", values, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountNotIn(List<BigDecimal> values) {
            addCriterion("AMOUNT not in", values, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("AMOUNT between", value1, value2, "amount");
            return (Criteria) this;
        }

        public Criteria andAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("AMOUNT not between", value1, value2, "amount");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsIsNull() {
            addCriterion("LOYALTY_POINTS is null");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsIsNotNull() {
            addCriterion("LOYALTY_POINTS is not null");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsEqualTo(Integer value) {
            addCriterion("LOYALTY_POINTS =", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsNotEqualTo(Integer value) {
            addCriterion("LOYALTY_POINTS <>", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsGreaterThan(Integer value) {
            addCriterion("LOYALTY_POINTS >", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsGreaterThanOrEqualTo(Integer value) {
            addCriterion("LOYALTY_POINTS >=", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsLessThan(Integer value) {
            addCriterion("LOYALTY_POINTS <", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsLessThanOrEqualTo(Integer value) {
            addCriterion("LOYALTY_POINTS <=", value, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsIn(List<Integer> values) {
            addCriterion("LOYALTY_POINTS in", values, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsNotIn(List<Integer> values) {
            addCriterion("LOYALTY_POINTS not in", values, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsBetween(Integer value1, Integer value2) {
            addCriterion("LOYALTY_POINTS between", value1, value2, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andLoyaltyPointsNotBetween(Integer value1, Integer value2) {
            addCriterion("LOYALTY_POINTS not between", value1, value2, "loyaltyPoints");
            return (Criteria) this;
        }

        public Criteria andArticleIdIsNull() {
            addCriterion("ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleIdIsNotNull() {
            addCriterion("ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleIdEqualTo(Long value) {
            addCriterion("ARTICLE_ID =", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_ID <>", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdGreaterThan(Long value) {
            addCriterion("ARTICLE_ID >", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ID >=", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdLessThan(Long value) {
            addCriterion("ARTICLE_ID <", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ID <=", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdIn(List<Long> values) {
            addCriterion("ARTICLE_ID in", values, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_ID not in", values, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ID between", value1, value2, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ID not between", value1, value2, "articleId");
            return (Criteria) this;
        }

        public Criteria andEntityIdIsNull() {
            addCriterion("ENTITY_ID is null");
            return (Criteria) this;
        }

        public Criteria andEntityIdIsNotNull() {
            addCriterion("ENTITY_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEntityIdEqualTo(Long value) {
            addCriterion("ENTITY_ID =", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdNotEqualTo(Long value) {
            addCriterion("ENTITY_ID <>", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdGreaterThan(Long value) {
            addCriterion("ENTITY_ID >", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID >=", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdLessThan(Long value) {
            addCriterion("ENTITY_ID <", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdLessThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID <=", value, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdIn(List<Long> values) {
            addCriterion("ENTITY_ID in", values, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdNotIn(List<Long> values) {
            addCriterion("ENTITY_ID not in", values, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdBetween(Long value1, Long value2) {
            addCriterion("ENTITY_ID between", value1, value2, "entityId");
            return (Criteria) this;
        }

        public Criteria andEntityIdNotBetween(Long value1, Long value2) {
            addCriterion("ENTITY_ID not between", value1, value2, "entityId");
            return (Criteria) this;
        }

        public Criteria andObjectIdIsNull() {
            addCriterion("OBJECT_ID is null");
            return (Criteria) this;
        }

        public Criteria andObjectIdIsNotNull() {
            addCriterion("OBJECT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andObjectIdEqualTo(Long value) {
            addCriterion("OBJECT_ID =", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotEqualTo(Long value) {
            addCriterion("OBJECT_ID <>", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdGreaterThan(Long value) {
            addCriterion("OBJECT_ID >", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdGreaterThanOrEqualTo(Long value) {
            addCriterion("OBJECT_ID >=", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdLessThan(Long value) {
            addCriterion("OBJECT_ID <", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdLessThanOrEqualTo(Long value) {
            addCriterion("OBJECT_ID <=", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdIn(List<Long> values) {
            addCriterion("OBJECT_ID in", values, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotIn(List<Long> values) {
            addCriterion("OBJECT_ID not in", values, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdBetween(Long value1, Long value2) {
            addCriterion("OBJECT_ID between", value1, value2, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotBetween(Long value1, Long value2) {
            addCriterion("OBJECT_ID not between", value1, value2, "objectId");
            return (Criteria) this;
        }

        public Criteria andValidToIsNull() {
            addCriterion("VALID_TO is null");
            return (Criteria) this;
        }

        public Criteria andValidToIsNotNull() {
            addCriterion("VALID_TO is not null");
            return (Criteria) this;
        }

        public Criteria andValidToEqualTo(Date value) {
            addCriterion("VALID_TO =", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToNotEqualTo(Date value) {
            addCriterion("VALID_TO <>", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToGreaterThan(Date value) {
            addCriterion("VALID_TO >", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToGreaterThanOrEqualTo(Date value) {
            addCriterion("VALID_TO >=", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToLessThan(Date value) {
            addCriterion("VALID_TO <", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToLessThanOrEqualTo(Date value) {
            addCriterion("VALID_TO <=", value, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToIn(List<Date> values) {
            addCriterion("VALID_TO in", values, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToNotIn(List<Date> values) {
            addCriterion("VALID_TO not in", values, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToBetween(Date value1, Date value2) {
            addCriterion("VALID_TO between", value1, value2, "validTo");
            return (Criteria) this;
        }

        public Criteria andValidToNotBetween(Date value1, Date value2) {
            addCriterion("VALID_TO not between", value1, value2, "validTo");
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
