package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TaxRateExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TaxRateExample() {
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

        public Criteria andTaxRateIdIsNull() {
            addCriterion("TAX_RATE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdIsNotNull() {
            addCriterion("TAX_RATE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdEqualTo(Integer value) {
            addCriterion("TAX_RATE_ID =", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdNotEqualTo(Integer value) {
            addCriterion("TAX_RATE_ID <>", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdGreaterThan(Integer value) {
            addCriterion("TAX_RATE_ID >", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("TAX_RATE_ID >=", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdLessThan(Integer value) {
            addCriterion("TAX_RATE_ID <", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdLessThanOrEqualTo(Integer value) {
            addCriterion("TAX_RATE_ID <=", value, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdIn(List<Integer> values) {
            addCriterion("TAX_RATE_ID in", values, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdNotIn(List<Integer> values) {
            addCriterion("TAX_RATE_ID not in", values, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdBetween(Integer value1, Integer value2) {
            addCriterion("TAX_RATE_ID between", value1, value2, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateIdNotBetween(Integer value1, Integer value2) {
            addCriterion("TAX_RATE_ID not between", value1, value2, "taxRateId");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionIsNull() {
            addCriterion("TAX_RATE_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionIsNotNull() {
            addCriterion("TAX_RATE_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionEqualTo(String value) {
            addCriterion("TAX_RATE_DESCRIPTION =", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionNotEqualTo(String value) {
            addCriterion("TAX_RATE_DESCRIPTION <>", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionGreaterThan(String value) {
            addCriterion("TAX_RATE_DESCRIPTION >", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("TAX_RATE_DESCRIPTION >=", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionLessThan(String value) {
            addCriterion("TAX_RATE_DESCRIPTION <", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionLessThanOrEqualTo(String value) {
            addCriterion("TAX_RATE_DESCRIPTION <=", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionLike(String value) {
            addCriterion("TAX_RATE_DESCRIPTION like", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionNotLike(String value) {
            addCriterion("TAX_RATE_DESCRIPTION not like", value, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionIn(List<String> values) {
            addCriterion("TAX_RATE_DESCRIPTION in", values, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionNotIn(List<String> values) {
            addCriterion("TAX_RATE_DESCRIPTION not in", values, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionBetween(String value1, String value2) {
            addCriterion("TAX_RATE_DESCRIPTION between", value1, value2, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxRateDescriptionNotBetween(String value1, String value2) {
            addCriterion("TAX_RATE_DESCRIPTION not between", value1, value2, "taxRateDescription");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameIsNull() {
            addCriterion("TAX_SET_NAME is null");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameIsNotNull() {
            addCriterion("TAX_SET_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameEqualTo(String value) {
            addCriterion("TAX_SET_NAME =", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameNotEqualTo(String value) {
            addCriterion("TAX_SET_NAME <>", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameGreaterThan(String value) {
            addCriterion("TAX_SET_NAME >", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameGreaterThanOrEqualTo(String value) {
            addCriterion("TAX_SET_NAME >=", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameLessThan(String value) {
            addCriterion("TAX_SET_NAME <", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameLessThanOrEqualTo(String value) {
            addCriterion("TAX_SET_NAME <=", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameLike(String value) {
            addCriterion("TAX_SET_NAME like", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameNotLike(String value) {
            addCriterion("TAX_SET_NAME not like", value, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameIn(List<String> values) {
            addCriterion("TAX_SET_NAME in", values, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameNotIn(List<String> values) {
            addCriterion("TAX_SET_NAME not in", values, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameBetween(String value1, String value2) {
            addCriterion("TAX_SET_NAME between", value1, value2, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxSetNameNotBetween(String value1, String value2) {
            addCriterion("TAX_SET_NAME not between", value1, value2, "taxSetName");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdIsNull() {
            addCriterion("TAX_CLASS_ID is null");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdIsNotNull() {
            addCriterion("TAX_CLASS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID =", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID <>", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdGreaterThan(Integer value) {
            addCriterion("TAX_CLASS_ID >", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID >=", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdLessThan(Integer value) {
            addCriterion("TAX_CLASS_ID <", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdLessThanOrEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID <=", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdIn(List<Integer> values) {
            addCriterion("TAX_CLASS_ID in", values, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotIn(List<Integer> values) {
            addCriterion("TAX_CLASS_ID not in", values, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdBetween(Integer value1, Integer value2) {
            addCriterion("TAX_CLASS_ID between", value1, value2, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotBetween(Integer value1, Integer value2) {
            addCriterion("TAX_CLASS_ID not between", value1, value2, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andRateIsNull() {
            addCriterion("RATE is null");
            return (Criteria) this;
        }

        public Criteria andRateIsNotNull() {
            addCriterion("RATE is not null");
            return (Criteria) this;
        }

        public Criteria andRateEqualTo(BigDecimal value) {
            addCriterion("RATE =", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateNotEqualTo(BigDecimal value) {
            addCriterion("RATE <>", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateGreaterThan(BigDecimal value) {
            addCriterion("RATE >", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("RATE >=", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateLessThan(BigDecimal value) {
            addCriterion("RATE <", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateLessThanOrEqualTo(BigDecimal value) {
            addCriterion("RATE <=", value, "rate");
            return (Criteria) this;
        }

        public Criteria andRateIn(List<BigDecimal> values) {
            addCriterion("RATE in", values, "rate");
            return (Criteria) this;
        }

        public Criteria andRateNotIn(List<BigDecimal> values) {
            addCriterion("RATE not in", values, "rate");
            return (Criteria) this;
        }

        public Criteria andRateBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("RATE between", value1, value2, "rate");
            return (Criteria) this;
        }

        public Criteria andRateNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("RATE not between", value1, value2, "rate");
            return (Criteria) this;
        }

        public Criteria andCountryIsNull() {
            addCriterion("COUNTRY is null");
            return (Criteria) this;
        }

        public Criteria andCountryIsNotNull() {
            addCriterion("COUNTRY is not null");
            return (Criteria) this;
        }

        public Criteria andCountryEqualTo(String value) {
            addCriterion("COUNTRY =", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryNotEqualTo(String value) {
            addCriterion("COUNTRY <>", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryGreaterThan(String value) {
            addCriterion("COUNTRY >", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryGreaterThanOrEqualTo(String value) {
            addCriterion("COUNTRY >=", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryLessThan(String value) {
            addCriterion("COUNTRY <", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryLessThanOrEqualTo(String value) {
            addCriterion("COUNTRY <=", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryLike(String value) {
            addCriterion("COUNTRY like", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryNotLike(String value) {
            addCriterion("COUNTRY not like", value, "country");
            return (Criteria) this;
        }

        public Criteria andCountryIn(List<String> values) {
            addCriterion("COUNTRY in", values, "country");
            return (Criteria) this;
        }

        public Criteria andCountryNotIn(List<String> values) {
            addCriterion("COUNTRY not in", values, "country");
            return (Criteria) this;
        }

        public Criteria andCountryBetween(String value1, String value2) {
            addCriterion("COUNTRY between", value1, value2, "country");
            return (Criteria) this;
        }

        public Criteria andCountryNotBetween(String value1, String value2) {
            addCriterion("COUNTRY not between", value1, value2, "country");
            return (Criteria) this;
        }

        public Criteria andStateIsNull() {
            addCriterion("STATE is null");
            return (Criteria) this;
        }

        public Criteria andStateIsNotNull() {
            addCriterion("STATE is not null");
            return (Criteria) this;
        }

        public Criteria andStateEqualTo(String value) {
            addCriterion("STATE =", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateNotEqualTo(String value) {
            addCriterion("STATE <>", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateGreaterThan(String value) {
            addCriterion("STATE >", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateGreaterThanOrEqualTo(String value) {
            addCriterion("STATE >=", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateLessThan(String value) {
            addCriterion("STATE <", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateLessThanOrEqualTo(String value) {
            addCriterion("STATE <=", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateLike(String value) {
            addCriterion("STATE like", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateNotLike(String value) {
            addCriterion("STATE not like", value, "state");
            return (Criteria) this;
        }

        public Criteria andStateIn(List<String> values) {
            addCriterion("STATE in", values, "state");
            return (Criteria) this;
        }

        public Criteria andStateNotIn(List<String> values) {
            addCriterion("STATE not in", values, "state");
            return (Criteria) this;
        }

        public Criteria andStateBetween(String value1, String value2) {
            addCriterion("STATE between", value1, value2, "state");
            return (Criteria) this;
        }

        public Criteria andStateNotBetween(String value1, String value2) {
            addCriterion("STATE not between", value1, value2, "state");
            return (Criteria) this;
        }

        public Criteria andActivateFromIsNull() {
            addCriterion("ACTIVATE_FROM is null");
            return (Criteria) this;
        }

        public Criteria andActivateFromIsNotNull() {
            addCriterion("ACTIVATE_FROM is not null");
            return (Criteria) this;
        }

        public Criteria andActivateFromEqualTo(Date value) {
            addCriterion("ACTIVATE_FROM =", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromNotEqualTo(Date value) {
            addCriterion("ACTIVATE_FROM <>", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromGreaterThan(Date value) {
            addCriterion("ACTIVATE_FROM >", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromGreaterThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_FROM >=", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromLessThan(Date value) {
            addCriterion("ACTIVATE_FROM <", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromLessThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_FROM <=", value, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromIn(List<Date> values) {
            addCriterion("ACTIVATE_FROM in", values, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromNotIn(List<Date> values) {
            addCriterion("ACTIVATE_FROM not in", values, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_FROM between", value1, value2, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateFromNotBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_FROM not between", value1, value2, "activateFrom");
            return (Criteria) this;
        }

        public Criteria andActivateToIsNull() {
            addCriterion("ACTIVATE_TO is null");
            return (Criteria) this;
        }

        public Criteria andActivateToIsNotNull() {
            addCriterion("ACTIVATE_TO is not null");
            return (Criteria) this;
        }

        public Criteria andActivateToEqualTo(Date value) {
            addCriterion("ACTIVATE_TO =", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotEqualTo(Date value) {
            addCriterion("ACTIVATE_TO <>", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToGreaterThan(Date value) {
            addCriterion("ACTIVATE_TO >", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToGreaterThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_TO >=", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToLessThan(Date value) {
            addCriterion("ACTIVATE_TO <", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToLessThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_TO <=", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToIn(List<Date> values) {
            addCriterion("ACTIVATE_TO in", values, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotIn(List<Date> values) {
            addCriterion("ACTIVATE_TO not in", values, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_TO between", value1, value2, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_TO not between", value1, value2, "activateTo");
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
