package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class AttributeValueExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public AttributeValueExample() {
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

        public Criteria andAttributeValueIdIsNull() {
            addCriterion("ATTRIBUTE_VALUE_ID is null");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdIsNotNull() {
            addCriterion("ATTRIBUTE_VALUE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdEqualTo(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID =", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdNotEqualTo(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID <>", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdGreaterThan(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID >", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID >=", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdLessThan(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID <", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdLessThanOrEqualTo(Long value) {
            addCriterion("ATTRIBUTE_VALUE_ID <=", value, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdIn(List<Long> values) {
            addCriterion("ATTRIBUTE_VALUE_ID in", values, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdNotIn(List<Long> values) {
            addCriterion("ATTRIBUTE_VALUE_ID not in", values, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdBetween(Long value1, Long value2) {
            addCriterion("ATTRIBUTE_VALUE_ID between", value1, value2, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueIdNotBetween(Long value1, Long value2) {
            addCriterion("ATTRIBUTE_VALUE_ID not between", value1, value2, "attributeValueId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdIsNull() {
            addCriterion("ATTRIBUTE_HDR_ID is null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdIsNotNull() {
            addCriterion("ATTRIBUTE_HDR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID =", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <>", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdGreaterThan(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID >", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID >=", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdLessThan(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdLessThanOrEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <=", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdIn(List<Integer> values) {
            addCriterion("ATTRIBUTE_HDR_ID in", values, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotIn(List<Integer> values) {
            addCriterion("ATTRIBUTE_HDR_ID not in", values, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdBetween(Integer value1, Integer value2) {
            addCriterion("ATTRIBUTE_HDR_ID between", value1, value2, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotBetween(Integer value1, Integer value2) {
            addCriterion("ATTRIBUTE_HDR_ID not between", value1, value2, "attributeHdrId");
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

        public Criteria andIntValueIsNull() {
            addCriterion("INT_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andIntValueIsNotNull() {
            addCriterion("INT_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andIntValueEqualTo(Long value) {
            addCriterion("INT_VALUE =", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueNotEqualTo(Long value) {
            addCriterion("INT_VALUE <>", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueGreaterThan(Long value) {
            addCriterion("INT_VALUE >", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueGreaterThanOrEqualTo(Long value) {
            addCriterion("INT_VALUE >=", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueLessThan(Long value) {
            addCriterion("INT_VALUE <", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueLessThanOrEqualTo(Long value) {
            addCriterion("INT_VALUE <=", value, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueIn(List<Long> values) {
            addCriterion("INT_VALUE in", values, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueNotIn(List<Long> values) {
            addCriterion("INT_VALUE not in", values, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueBetween(Long value1, Long value2) {
            addCriterion("INT_VALUE between", value1, value2, "intValue");
            return (Criteria) this;
        }

        public Criteria andIntValueNotBetween(Long value1, Long value2) {
            addCriterion("INT_VALUE not between", value1, value2, "intValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueIsNull() {
            addCriterion("DECIMAL_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andDecimalValueIsNotNull() {
            addCriterion("DECIMAL_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andDecimalValueEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE =", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueNotEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE <>", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueGreaterThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE >", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE >=", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueLessThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE <", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE <=", value, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueIn(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE in", values, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueNotIn(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE not in", values, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE between", value1, value2, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValueNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE not between", value1, value2, "decimalValue");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1IsNull() {
            addCriterion("DECIMAL_VALUE1 is null");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1IsNotNull() {
            addCriterion("DECIMAL_VALUE1 is not null");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1EqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 =", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1NotEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 <>", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1GreaterThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 >", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1GreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 >=", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1LessThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 <", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1LessThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE1 <=", value, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1In(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE1 in", values, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1NotIn(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE1 not in", values, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1Between(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE1 between", value1, value2, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue1NotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE1 not between", value1, value2, "decimalValue1");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2IsNull() {
            addCriterion("DECIMAL_VALUE2 is null");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2IsNotNull() {
            addCriterion("DECIMAL_VALUE2 is not null");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2EqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 =", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2NotEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 <>", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2GreaterThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 >", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2GreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 >=", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2LessThan(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 <", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2LessThanOrEqualTo(BigDecimal value) {
            addCriterion("DECIMAL_VALUE2 <=", value, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2In(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE2 in", values, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2NotIn(List<BigDecimal> values) {
            addCriterion("DECIMAL_VALUE2 not in", values, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2Between(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE2 between", value1, value2, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andDecimalValue2NotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DECIMAL_VALUE2 not between", value1, value2, "decimalValue2");
            return (Criteria) this;
        }

        public Criteria andVarcharValueIsNull() {
            addCriterion("VARCHAR_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andVarcharValueIsNotNull() {
            addCriterion("VARCHAR_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andVarcharValueEqualTo(String value) {
            addCriterion("VARCHAR_VALUE =", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueNotEqualTo(String value) {
            addCriterion("VARCHAR_VALUE <>", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueGreaterThan(String value) {
            addCriterion("VARCHAR_VALUE >", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueGreaterThanOrEqualTo(String value) {
            addCriterion("VARCHAR_VALUE >=", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueLessThan(String value) {
            addCriterion("VARCHAR_VALUE <", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueLessThanOrEqualTo(String value) {
            addCriterion("VARCHAR_VALUE <=", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueLike(String value) {
            addCriterion("VARCHAR_VALUE like", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueNotLike(String value) {
            addCriterion("VARCHAR_VALUE not like", value, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueIn(List<String> values) {
            addCriterion("VARCHAR_VALUE in", values, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueNotIn(List<String> values) {
            addCriterion("VARCHAR_VALUE not in", values, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueBetween(String value1, String value2) {
            addCriterion("VARCHAR_VALUE between", value1, value2, "varcharValue");
            return (Criteria) this;
        }

        public Criteria andVarcharValueNotBetween(String value1, String value2) {
            addCriterion("VARCHAR_VALUE not between", value1, value2, "varcharValue");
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
