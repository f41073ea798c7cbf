package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DomainDataExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public DomainDataExample() {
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

        public Criteria andDomainDataIdIsNull() {
            addCriterion("DOMAIN_DATA_ID is null");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdIsNotNull() {
            addCriterion("DOMAIN_DATA_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdEqualTo(Integer value) {
            addCriterion("DOMAIN_DATA_ID =", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdNotEqualTo(Integer value) {
            addCriterion("DOMAIN_DATA_ID <>", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdGreaterThan(Integer value) {
            addCriterion("DOMAIN_DATA_ID >", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_DATA_ID >=", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdLessThan(Integer value) {
            addCriterion("DOMAIN_DATA_ID <", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdLessThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_DATA_ID <=", value, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdIn(List<Integer> values) {
            addCriterion("DOMAIN_DATA_ID in", values, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdNotIn(List<Integer> values) {
            addCriterion("DOMAIN_DATA_ID not in", values, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdBetween(Integer value1, Integer value2) {
            addCriterion("DOMAIN_DATA_ID between", value1, value2, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDataIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DOMAIN_DATA_ID not between", value1, value2, "domainDataId");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionIsNull() {
            addCriterion("DOMAIN_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionIsNotNull() {
            addCriterion("DOMAIN_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionEqualTo(String value) {
            addCriterion("DOMAIN_DESCRIPTION =", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionNotEqualTo(String value) {
            addCriterion("DOMAIN_DESCRIPTION <>", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionGreaterThan(String value) {
            addCriterion("DOMAIN_DESCRIPTION >", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("DOMAIN_DESCRIPTION >=", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionLessThan(String value) {
            addCriterion("DOMAIN_DESCRIPTION <", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionLessThanOrEqualTo(String value) {
            addCriterion("DOMAIN_DESCRIPTION <=", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionLike(String value) {
            addCriterion("DOMAIN_DESCRIPTION like", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionNotLike(String value) {
            addCriterion("DOMAIN_DESCRIPTION not like", value, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionIn(List<String> values) {
            addCriterion("DOMAIN_DESCRIPTION in", values, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionNotIn(List<String> values) {
            addCriterion("DOMAIN_DESCRIPTION not in", values, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionBetween(String value1, String value2) {
            addCriterion("DOMAIN_DESCRIPTION between", value1, value2, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainDescriptionNotBetween(String value1, String value2) {
            addCriterion("DOMAIN_DESCRIPTION not between", value1, value2, "domainDescription");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdIsNull() {
            addCriterion("DOMAIN_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdIsNotNull() {
            addCriterion("DOMAIN_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdEqualTo(Integer value) {
            addCriterion("DOMAIN_TYPE_ID =", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdNotEqualTo(Integer value) {
            addCriterion("DOMAIN_TYPE_ID <>", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdGreaterThan(Integer value) {
            addCriterion("DOMAIN_TYPE_ID >", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_TYPE_ID >=", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdLessThan(Integer value) {
            addCriterion("DOMAIN_TYPE_ID <", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdLessThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_TYPE_ID <=", value, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdIn(List<Integer> values) {
            addCriterion("DOMAIN_TYPE_ID in", values, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdNotIn(List<Integer> values) {
            addCriterion("DOMAIN_TYPE_ID not in", values, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdBetween(Integer value1, Integer value2) {
            addCriterion("DOMAIN_TYPE_ID between", value1, value2, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andDomainTypeIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DOMAIN_TYPE_ID not between", value1, value2, "domainTypeId");
            return (Criteria) this;
        }

        public Criteria andActivateIsNull() {
            addCriterion("ACTIVATE is null");
            return (Criteria) this;
        }

        public Criteria andActivateIsNotNull() {
            addCriterion("ACTIVATE is not null");
            return (Criteria) this;
        }

        public Criteria andActivateEqualTo(String value) {
            addCriterion("ACTIVATE =", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateNotEqualTo(String value) {
            addCriterion("ACTIVATE <>", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateGreaterThan(String value) {
            addCriterion("ACTIVATE >", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateGreaterThanOrEqualTo(String value) {
            addCriterion("ACTIVATE >=", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateLessThan(String value) {
            addCriterion("ACTIVATE <", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateLessThanOrEqualTo(String value) {
            addCriterion("ACTIVATE <=", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateLike(String value) {
            addCriterion("ACTIVATE like", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateNotLike(String value) {
            addCriterion("ACTIVATE not like", value, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateIn(List<String> values) {
            addCriterion("ACTIVATE in", values, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateNotIn(List<String> values) {
            addCriterion("ACTIVATE not in", values, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateBetween(String value1, String value2) {
            addCriterion("ACTIVATE between", value1, value2, "activate");
            return (Criteria) this;
        }

        public Criteria andActivateNotBetween(String value1, String value2) {
            addCriterion("ACTIVATE not between", value1, value2, "activate");
            return (Criteria) this;
        }

        public Criteria andDomainValue1IsNull() {
            addCriterion("DOMAIN_VALUE1 is null");
            return (Criteria) this;
        }

        public Criteria andDomainValue1IsNotNull() {
            addCriterion("DOMAIN_VALUE1 is not null");
            return (Criteria) this;
        }

        public Criteria andDomainValue1EqualTo(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 =", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1NotEqualTo(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 <>", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1GreaterThan(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 >", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1GreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 >=", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1LessThan(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 <", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1LessThanOrEqualTo(BigDecimal value) {
            addCriterion("DOMAIN_VALUE1 <=", value, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1In(List<BigDecimal> values) {
            addCriterion("DOMAIN_VALUE1 in", values, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1NotIn(List<BigDecimal> values) {
            addCriterion("DOMAIN_VALUE1 not in", values, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1Between(BigDecimal value1, BigDecimal value2) {
            addCriterion("DOMAIN_VALUE1 between", value1, value2, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue1NotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DOMAIN_VALUE1 not between", value1, value2, "domainValue1");
            return (Criteria) this;
        }

        public Criteria andDomainValue2IsNull() {
            addCriterion("DOMAIN_VALUE2 is null");
            return (Criteria) this;
        }

        public Criteria andDomainValue2IsNotNull() {
            addCriterion("DOMAIN_VALUE2 is not null");
            return (Criteria) this;
        }

        public Criteria andDomainValue2EqualTo(Integer value) {
            addCriterion("DOMAIN_VALUE2 =", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2NotEqualTo(Integer value) {
            addCriterion("DOMAIN_VALUE2 <>", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2GreaterThan(Integer value) {
            addCriterion("DOMAIN_VALUE2 >", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2GreaterThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_VALUE2 >=", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2LessThan(Integer value) {
            addCriterion("DOMAIN_VALUE2 <", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2LessThanOrEqualTo(Integer value) {
            addCriterion("DOMAIN_VALUE2 <=", value, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2In(List<Integer> values) {
            addCriterion("DOMAIN_VALUE2 in", values, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2NotIn(List<Integer> values) {
            addCriterion("DOMAIN_VALUE2 not in", values, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2Between(Integer value1, Integer value2) {
            addCriterion("DOMAIN_VALUE2 between", value1, value2, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue2NotBetween(Integer value1, Integer value2) {
            addCriterion("DOMAIN_VALUE2 not between", value1, value2, "domainValue2");
            return (Criteria) this;
        }

        public Criteria andDomainValue3IsNull() {
            addCriterion("DOMAIN_VALUE3 is null");
            return (Criteria) this;
        }

        public Criteria andDomainValue3IsNotNull() {
            addCriterion("DOMAIN_VALUE3 is not null");
            return (Criteria) this;
        }

        public Criteria andDomainValue3EqualTo(String value) {
            addCriterion("DOMAIN_VALUE3 =", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3NotEqualTo(String value) {
            addCriterion("DOMAIN_VALUE3 <>", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3GreaterThan(String value) {
            addCriterion("DOMAIN_VALUE3 >", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3GreaterThanOrEqualTo(String value) {
            addCriterion("DOMAIN_VALUE3 >=", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3LessThan(String value) {
            addCriterion("DOMAIN_VALUE3 <", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3LessThanOrEqualTo(String value) {
            addCriterion("DOMAIN_VALUE3 <=", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3Like(String value) {
            addCriterion("DOMAIN_VALUE3 like", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3NotLike(String value) {
            addCriterion("DOMAIN_VALUE3 not like", value, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3In(List<String> values) {
            addCriterion("DOMAIN_VALUE3 in", values, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3NotIn(List<String> values) {
            addCriterion("DOMAIN_VALUE3 not in", values, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3Between(String value1, String value2) {
            addCriterion("DOMAIN_VALUE3 between", value1, value2, "domainValue3");
            return (Criteria) this;
        }

        public Criteria andDomainValue3NotBetween(String value1, String value2) {
            addCriterion("DOMAIN_VALUE3 not between", value1, value2, "domainValue3");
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
