package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class ListClassClsfnExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ListClassClsfnExample() {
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

        public Criteria andListClassClsfnIdIsNull() {
            addCriterion("LIST_CLASS_CLSFN_ID is null");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdIsNotNull() {
            addCriterion("LIST_CLASS_CLSFN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdEqualTo(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID =", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdNotEqualTo(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID <>", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdGreaterThan(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID >", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdGreaterThanOrEqualTo(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID >=", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdLessThan(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID <", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdLessThanOrEqualTo(Long value) {
            addCriterion("LIST_CLASS_CLSFN_ID <=", value, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdIn(List<Long> values) {
            addCriterion("LIST_CLASS_CLSFN_ID in", values, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdNotIn(List<Long> values) {
            addCriterion("LIST_CLASS_CLSFN_ID not in", values, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdBetween(Long value1, Long value2) {
            addCriterion("LIST_CLASS_CLSFN_ID between", value1, value2, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassClsfnIdNotBetween(Long value1, Long value2) {
            addCriterion("LIST_CLASS_CLSFN_ID not between", value1, value2, "listClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andListClassIdIsNull() {
            addCriterion("LIST_CLASS_ID is null");
            return (Criteria) this;
        }

        public Criteria andListClassIdIsNotNull() {
            addCriterion("LIST_CLASS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andListClassIdEqualTo(Long value) {
            addCriterion("LIST_CLASS_ID =", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdNotEqualTo(Long value) {
            addCriterion("LIST_CLASS_ID <>", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdGreaterThan(Long value) {
            addCriterion("LIST_CLASS_ID >", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdGreaterThanOrEqualTo(Long value) {
            addCriterion("LIST_CLASS_ID >=", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdLessThan(Long value) {
            addCriterion("LIST_CLASS_ID <", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdLessThanOrEqualTo(Long value) {
            addCriterion("LIST_CLASS_ID <=", value, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdIn(List<Long> values) {
            addCriterion("LIST_CLASS_ID in", values, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdNotIn(List<Long> values) {
            addCriterion("LIST_CLASS_ID not in", values, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdBetween(Long value1, Long value2) {
            addCriterion("LIST_CLASS_ID between", value1, value2, "listClassId");
            return (Criteria) this;
        }

        public Criteria andListClassIdNotBetween(Long value1, Long value2) {
            addCriterion("LIST_CLASS_ID not between", value1, value2, "listClassId");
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

        public Criteria andCreatedByIsNull() {
            addCriterion("CREATED_BY is null");
            return (Criteria) this;
        }

        public Criteria andCreatedByIsNotNull() {
            addCriterion("CREATED_BY is not null");
            return (Criteria) this;
        }

        public Criteria andCreatedByEqualTo(String value) {
            addCriterion("CREATED_BY =", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotEqualTo(String value) {
            addCriterion("CREATED_BY <>", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByGreaterThan(String value) {
            addCriterion("CREATED_BY >", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByGreaterThanOrEqualTo(String value) {
            addCriterion("CREATED_BY >=", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLessThan(String value) {
            addCriterion("CREATED_BY <", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLessThanOrEqualTo(String value) {
            addCriterion("CREATED_BY <=", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLike(String value) {
            addCriterion("CREATED_BY like", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotLike(String value) {
            addCriterion("CREATED_BY not like", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByIn(List<String> values) {
            addCriterion("CREATED_BY in", values, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotIn(List<String> values) {
            addCriterion("CREATED_BY not in", values, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByBetween(String value1, String value2) {
            addCriterion("CREATED_BY between", value1, value2, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotBetween(String value1, String value2) {
            addCriterion("CREATED_BY not between", value1, value2, "createdBy");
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
