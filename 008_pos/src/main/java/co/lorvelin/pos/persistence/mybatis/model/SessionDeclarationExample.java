package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class SessionDeclarationExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public SessionDeclarationExample() {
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

        public Criteria andSessionDeclarationIdIsNull() {
            addCriterion("SESSION_DECLARATION_ID is null");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdIsNotNull() {
            addCriterion("SESSION_DECLARATION_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdEqualTo(Integer value) {
            addCriterion("SESSION_DECLARATION_ID =", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdNotEqualTo(Integer value) {
            addCriterion("SESSION_DECLARATION_ID <>", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdGreaterThan(Integer value) {
            addCriterion("SESSION_DECLARATION_ID >", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("SESSION_DECLARATION_ID >=", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdLessThan(Integer value) {
            addCriterion("SESSION_DECLARATION_ID <", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdLessThanOrEqualTo(Integer value) {
            addCriterion("SESSION_DECLARATION_ID <=", value, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdIn(List<Integer> values) {
            addCriterion("SESSION_DECLARATION_ID in", values, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdNotIn(List<Integer> values) {
            addCriterion("SESSION_DECLARATION_ID not in", values, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdBetween(Integer value1, Integer value2) {
            addCriterion("SESSION_DECLARATION_ID between", value1, value2, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionDeclarationIdNotBetween(Integer value1, Integer value2) {
            addCriterion("SESSION_DECLARATION_ID not between", value1, value2, "sessionDeclarationId");
            return (Criteria) this;
        }

        public Criteria andSessionIdIsNull() {
            addCriterion("SESSION_ID is null");
            return (Criteria) this;
        }

        public Criteria andSessionIdIsNotNull() {
            addCriterion("SESSION_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSessionIdEqualTo(Integer value) {
            addCriterion("SESSION_ID =", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdNotEqualTo(Integer value) {
            addCriterion("SESSION_ID <>", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdGreaterThan(Integer value) {
            addCriterion("SESSION_ID >", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("SESSION_ID >=", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdLessThan(Integer value) {
            addCriterion("SESSION_ID <", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdLessThanOrEqualTo(Integer value) {
            addCriterion("SESSION_ID <=", value, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdIn(List<Integer> values) {
            addCriterion("SESSION_ID in", values, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdNotIn(List<Integer> values) {
            addCriterion("SESSION_ID not in", values, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdBetween(Integer value1, Integer value2) {
            addCriterion("SESSION_ID between", value1, value2, "sessionId");
            return (Criteria) this;
        }

        public Criteria andSessionIdNotBetween(Integer value1, Integer value2) {
            addCriterion("SESSION_ID not between", value1, value2, "sessionId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdIsNull() {
            addCriterion("DECLARATION_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdIsNotNull() {
            addCriterion("DECLARATION_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdEqualTo(Short value) {
            addCriterion("DECLARATION_TYPE_ID =", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdNotEqualTo(Short value) {
            addCriterion("DECLARATION_TYPE_ID <>", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdGreaterThan(Short value) {
            addCriterion("DECLARATION_TYPE_ID >", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("DECLARATION_TYPE_ID >=", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdLessThan(Short value) {
            addCriterion("DECLARATION_TYPE_ID <", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("DECLARATION_TYPE_ID <=", value, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdIn(List<Short> values) {
            addCriterion("DECLARATION_TYPE_ID in", values, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdNotIn(List<Short> values) {
            addCriterion("DECLARATION_TYPE_ID not in", values, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdBetween(Short value1, Short value2) {
            addCriterion("DECLARATION_TYPE_ID between", value1, value2, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andDeclarationTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("DECLARATION_TYPE_ID not between", value1, value2, "declarationTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIsNull() {
            addCriterion("PAYMENT_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIsNotNull() {
            addCriterion("PAYMENT_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID =", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID <>", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdGreaterThan(Short value) {
            addCriterion("PAYMENT_TYPE_ID >", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID >=", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdLessThan(Short value) {
            addCriterion("PAYMENT_TYPE_ID <", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID <=", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIn(List<Short> values) {
            addCriterion("PAYMENT_TYPE_ID in", values, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotIn(List<Short> values) {
            addCriterion("PAYMENT_TYPE_ID not in", values, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_TYPE_ID between", value1, value2, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_TYPE_ID not between", value1, value2, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdIsNull() {
            addCriterion("DENOMINATION_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdIsNotNull() {
            addCriterion("DENOMINATION_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdEqualTo(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID =", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdNotEqualTo(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID <>", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdGreaterThan(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID >", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID >=", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdLessThan(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID <", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("DENOMINATION_DOMAIN_ID <=", value, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdIn(List<Integer> values) {
            addCriterion("DENOMINATION_DOMAIN_ID in", values, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdNotIn(List<Integer> values) {
            addCriterion("DENOMINATION_DOMAIN_ID not in", values, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("DENOMINATION_DOMAIN_ID between", value1, value2, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DENOMINATION_DOMAIN_ID not between", value1, value2, "denominationDomainId");
            return (Criteria) this;
        }

        public Criteria andDenominationCountIsNull() {
            addCriterion("DENOMINATION_COUNT is null");
            return (Criteria) this;
        }

        public Criteria andDenominationCountIsNotNull() {
            addCriterion("DENOMINATION_COUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDenominationCountEqualTo(Short value) {
            addCriterion("DENOMINATION_COUNT =", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountNotEqualTo(Short value) {
            addCriterion("DENOMINATION_COUNT <>", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountGreaterThan(Short value) {
            addCriterion("DENOMINATION_COUNT >", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountGreaterThanOrEqualTo(Short value) {
            addCriterion("DENOMINATION_COUNT >=", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountLessThan(Short value) {
            addCriterion("DENOMINATION_COUNT <", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountLessThanOrEqualTo(Short value) {
            addCriterion("DENOMINATION_COUNT <=", value, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountIn(List<Short> values) {
            addCriterion("DENOMINATION_COUNT in", values, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountNotIn(List<Short> values) {
            addCriterion("DENOMINATION_COUNT not in", values, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountBetween(Short value1, Short value2) {
            addCriterion("DENOMINATION_COUNT between", value1, value2, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationCountNotBetween(Short value1, Short value2) {
            addCriterion("DENOMINATION_COUNT not between", value1, value2, "denominationCount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountIsNull() {
            addCriterion("DENOMINATION_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountIsNotNull() {
            addCriterion("DENOMINATION_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountEqualTo(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT =", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountNotEqualTo(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT <>", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountGreaterThan(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT >", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT >=", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountLessThan(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT <", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DENOMINATION_AMOUNT <=", value, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountIn(List<BigDecimal> values) {
            addCriterion("DENOMINATION_AMOUNT in", values, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountNotIn(List<BigDecimal> values) {
            addCriterion("DENOMINATION_AMOUNT not in", values, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DENOMINATION_AMOUNT between", value1, value2, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DENOMINATION_AMOUNT not between", value1, value2, "denominationAmount");
            return (Criteria) this;
        }

        public Criteria andStaffIdIsNull() {
            addCriterion("STAFF_ID is null");
            return (Criteria) this;
        }

        public Criteria andStaffIdIsNotNull() {
            addCriterion("STAFF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andStaffIdEqualTo(Integer value) {
            addCriterion("STAFF_ID =", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotEqualTo(Integer value) {
            addCriterion("STAFF_ID <>", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdGreaterThan(Integer value) {
            addCriterion("STAFF_ID >", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("STAFF_ID >=", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdLessThan(Integer value) {
            addCriterion("STAFF_ID <", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdLessThanOrEqualTo(Integer value) {
            addCriterion("STAFF_ID <=", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdIn(List<Integer> values) {
            addCriterion("STAFF_ID in", values, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotIn(List<Integer> values) {
            addCriterion("STAFF_ID not in", values, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdBetween(Integer value1, Integer value2) {
            addCriterion("STAFF_ID between", value1, value2, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotBetween(Integer value1, Integer value2) {
            addCriterion("STAFF_ID not between", value1, value2, "staffId");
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
