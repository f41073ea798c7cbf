package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EntityRelationExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public EntityRelationExample() {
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

        public Criteria andEntityRelationIdIsNull() {
            addCriterion("ENTITY_RELATION_ID is null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdIsNotNull() {
            addCriterion("ENTITY_RELATION_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdEqualTo(Long value) {
            addCriterion("ENTITY_RELATION_ID =", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdNotEqualTo(Long value) {
            addCriterion("ENTITY_RELATION_ID <>", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdGreaterThan(Long value) {
            addCriterion("ENTITY_RELATION_ID >", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ENTITY_RELATION_ID >=", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdLessThan(Long value) {
            addCriterion("ENTITY_RELATION_ID <", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdLessThanOrEqualTo(Long value) {
            addCriterion("ENTITY_RELATION_ID <=", value, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdIn(List<Long> values) {
            addCriterion("ENTITY_RELATION_ID in", values, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdNotIn(List<Long> values) {
            addCriterion("ENTITY_RELATION_ID not in", values, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdBetween(Long value1, Long value2) {
            addCriterion("ENTITY_RELATION_ID between", value1, value2, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIdNotBetween(Long value1, Long value2) {
            addCriterion("ENTITY_RELATION_ID not between", value1, value2, "entityRelationId");
            return (Criteria) this;
        }

        public Criteria andEntityId1IsNull() {
            addCriterion("ENTITY_ID1 is null");
            return (Criteria) this;
        }

        public Criteria andEntityId1IsNotNull() {
            addCriterion("ENTITY_ID1 is not null");
            return (Criteria) this;
        }

        public Criteria andEntityId1EqualTo(Long value) {
            addCriterion("ENTITY_ID1 =", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1NotEqualTo(Long value) {
            addCriterion("ENTITY_ID1 <>", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1GreaterThan(Long value) {
            addCriterion("ENTITY_ID1 >", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1GreaterThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID1 >=", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1LessThan(Long value) {
            addCriterion("ENTITY_ID1 <", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1LessThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID1 <=", value, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1In(List<Long> values) {
            addCriterion("ENTITY_ID1 in", values, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1NotIn(List<Long> values) {
            addCriterion("ENTITY_ID1 not in", values, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1Between(Long value1, Long value2) {
            addCriterion("ENTITY_ID1 between", value1, value2, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId1NotBetween(Long value1, Long value2) {
            addCriterion("ENTITY_ID1 not between", value1, value2, "entityId1");
            return (Criteria) this;
        }

        public Criteria andEntityId2IsNull() {
            addCriterion("ENTITY_ID2 is null");
            return (Criteria) this;
        }

        public Criteria andEntityId2IsNotNull() {
            addCriterion("ENTITY_ID2 is not null");
            return (Criteria) this;
        }

        public Criteria andEntityId2EqualTo(Long value) {
            addCriterion("ENTITY_ID2 =", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2NotEqualTo(Long value) {
            addCriterion("ENTITY_ID2 <>", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2GreaterThan(Long value) {
            addCriterion("ENTITY_ID2 >", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2GreaterThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID2 >=", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2LessThan(Long value) {
            addCriterion("ENTITY_ID2 <", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2LessThanOrEqualTo(Long value) {
            addCriterion("ENTITY_ID2 <=", value, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2In(List<Long> values) {
            addCriterion("ENTITY_ID2 in", values, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2NotIn(List<Long> values) {
            addCriterion("ENTITY_ID2 not in", values, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2Between(Long value1, Long value2) {
            addCriterion("ENTITY_ID2 between", value1, value2, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityId2NotBetween(Long value1, Long value2) {
            addCriterion("ENTITY_ID2 not between", value1, value2, "entityId2");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdIsNull() {
            addCriterion("ENTITY_RELATION_CLSFN_ID is null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdIsNotNull() {
            addCriterion("ENTITY_RELATION_CLSFN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID =", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdNotEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID <>", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdGreaterThan(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID >", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID >=", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdLessThan(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID <", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdLessThanOrEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_CLSFN_ID <=", value, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdIn(List<Short> values) {
            addCriterion("ENTITY_RELATION_CLSFN_ID in", values, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdNotIn(List<Short> values) {
            addCriterion("ENTITY_RELATION_CLSFN_ID not in", values, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdBetween(Short value1, Short value2) {
            addCriterion("ENTITY_RELATION_CLSFN_ID between", value1, value2, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationClsfnIdNotBetween(Short value1, Short value2) {
            addCriterion("ENTITY_RELATION_CLSFN_ID not between", value1, value2, "entityRelationClsfnId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdIsNull() {
            addCriterion("ENTITY_RELATION_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdIsNotNull() {
            addCriterion("ENTITY_RELATION_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID =", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdNotEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID <>", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdGreaterThan(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID >", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID >=", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdLessThan(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID <", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("ENTITY_RELATION_TYPE_ID <=", value, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdIn(List<Short> values) {
            addCriterion("ENTITY_RELATION_TYPE_ID in", values, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdNotIn(List<Short> values) {
            addCriterion("ENTITY_RELATION_TYPE_ID not in", values, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdBetween(Short value1, Short value2) {
            addCriterion("ENTITY_RELATION_TYPE_ID between", value1, value2, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("ENTITY_RELATION_TYPE_ID not between", value1, value2, "entityRelationTypeId");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueIsNull() {
            addCriterion("ENTITY_RELATION_INT_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueIsNotNull() {
            addCriterion("ENTITY_RELATION_INT_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueEqualTo(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE =", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueNotEqualTo(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE <>", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueGreaterThan(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE >", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueGreaterThanOrEqualTo(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE >=", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueLessThan(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE <", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueLessThanOrEqualTo(Integer value) {
            addCriterion("ENTITY_RELATION_INT_VALUE <=", value, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueIn(List<Integer> values) {
            addCriterion("ENTITY_RELATION_INT_VALUE in", values, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueNotIn(List<Integer> values) {
            addCriterion("ENTITY_RELATION_INT_VALUE not in", values, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueBetween(Integer value1, Integer value2) {
            addCriterion("ENTITY_RELATION_INT_VALUE between", value1, value2, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationIntValueNotBetween(Integer value1, Integer value2) {
            addCriterion("ENTITY_RELATION_INT_VALUE not between", value1, value2, "entityRelationIntValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueIsNull() {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueIsNotNull() {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueEqualTo(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE =", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueNotEqualTo(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE <>", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueGreaterThan(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE >", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE >=", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueLessThan(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE <", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueLessThanOrEqualTo(BigDecimal value) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE <=", value, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueIn(List<BigDecimal> values) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE in", values, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueNotIn(List<BigDecimal> values) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE not in", values, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE between", value1, value2, "entityRelationDecimalValue");
            return (Criteria) this;
        }

        public Criteria andEntityRelationDecimalValueNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ENTITY_RELATION_DECIMAL_VALUE not between", value1, value2, "entityRelationDecimalValue");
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
