package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CustomerLoyaltyRefExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public CustomerLoyaltyRefExample() {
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

        public Criteria andCustomerLoyaltyRefIdIsNull() {
            addCriterion("CUSTOMER_LOYALTY_REF_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdIsNotNull() {
            addCriterion("CUSTOMER_LOYALTY_REF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID =", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdNotEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID <>", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdGreaterThan(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID >", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdGreaterThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID >=", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdLessThan(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID <", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdLessThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID <=", value, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdIn(List<Long> values) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID in", values, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdNotIn(List<Long> values) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID not in", values, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID between", value1, value2, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefIdNotBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_LOYALTY_REF_ID not between", value1, value2, "customerLoyaltyRefId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdIsNull() {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdIsNotNull() {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID =", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdNotEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID <>", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdGreaterThan(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID >", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID >=", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdLessThan(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID <", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID <=", value, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdIn(List<Short> values) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID in", values, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdNotIn(List<Short> values) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID not in", values, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdBetween(Short value1, Short value2) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID between", value1, value2, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andCustomerLoyaltyRefTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("CUSTOMER_LOYALTY_REF_TYPE_ID not between", value1, value2, "customerLoyaltyRefTypeId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdIsNull() {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID is null");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdIsNotNull() {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID is not null");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdEqualTo(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID =", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdNotEqualTo(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID <>", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdGreaterThan(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID >", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdGreaterThanOrEqualTo(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID >=", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdLessThan(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID <", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdLessThanOrEqualTo(Long value) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID <=", value, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdIn(List<Long> values) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID in", values, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdNotIn(List<Long> values) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID not in", values, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdBetween(Long value1, Long value2) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID between", value1, value2, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andRedeemCustomerLoyaltyIdNotBetween(Long value1, Long value2) {
            addCriterion("REDEEM_CUSTOMER_LOYALTY_ID not between", value1, value2, "redeemCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdIsNull() {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID is null");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdIsNotNull() {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdEqualTo(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID =", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdNotEqualTo(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID <>", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdGreaterThan(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID >", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID >=", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdLessThan(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID <", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdLessThanOrEqualTo(Long value) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID <=", value, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdIn(List<Long> values) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID in", values, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdNotIn(List<Long> values) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID not in", values, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdBetween(Long value1, Long value2) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID between", value1, value2, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andTopupCustomerLoyaltyIdNotBetween(Long value1, Long value2) {
            addCriterion("TOPUP_CUSTOMER_LOYALTY_ID not between", value1, value2, "topupCustomerLoyaltyId");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtIsNull() {
            addCriterion("ALLOCATED_AMT is null");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtIsNotNull() {
            addCriterion("ALLOCATED_AMT is not null");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_AMT =", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtNotEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_AMT <>", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtGreaterThan(BigDecimal value) {
            addCriterion("ALLOCATED_AMT >", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_AMT >=", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtLessThan(BigDecimal value) {
            addCriterion("ALLOCATED_AMT <", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtLessThanOrEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_AMT <=", value, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtIn(List<BigDecimal> values) {
            addCriterion("ALLOCATED_AMT in", values, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtNotIn(List<BigDecimal> values) {
            addCriterion("ALLOCATED_AMT not in", values, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ALLOCATED_AMT between", value1, value2, "allocatedAmt");
            return (Criteria) this;
        }

        public Criteria andAllocatedAmtNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ALLOCATED_AMT not between", value1, value2, "allocatedAmt");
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
