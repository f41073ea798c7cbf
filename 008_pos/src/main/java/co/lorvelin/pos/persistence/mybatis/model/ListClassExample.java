package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class ListClassExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ListClassExample() {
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

        public Criteria andListClassNameIsNull() {
            addCriterion("LIST_CLASS_NAME is null");
            return (Criteria) this;
        }

        public Criteria andListClassNameIsNotNull() {
            addCriterion("LIST_CLASS_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andListClassNameEqualTo(String value) {
            addCriterion("LIST_CLASS_NAME =", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameNotEqualTo(String value) {
            addCriterion("LIST_CLASS_NAME <>", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameGreaterThan(String value) {
            addCriterion("LIST_CLASS_NAME >", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameGreaterThanOrEqualTo(String value) {
            addCriterion("LIST_CLASS_NAME >=", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameLessThan(String value) {
            addCriterion("LIST_CLASS_NAME <", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameLessThanOrEqualTo(String value) {
            addCriterion("LIST_CLASS_NAME <=", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameLike(String value) {
            addCriterion("LIST_CLASS_NAME like", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameNotLike(String value) {
            addCriterion("LIST_CLASS_NAME not like", value, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameIn(List<String> values) {
            addCriterion("LIST_CLASS_NAME in", values, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameNotIn(List<String> values) {
            addCriterion("LIST_CLASS_NAME not in", values, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameBetween(String value1, String value2) {
            addCriterion("LIST_CLASS_NAME between", value1, value2, "listClassName");
            return (Criteria) this;
        }

        public Criteria andListClassNameNotBetween(String value1, String value2) {
            addCriterion("LIST_CLASS_NAME not between", value1, value2, "listClassName");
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

        public Criteria andListClassTypeDomainIdIsNull() {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdIsNotNull() {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdEqualTo(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID =", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdNotEqualTo(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID <>", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdGreaterThan(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID >", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID >=", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdLessThan(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID <", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID <=", value, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdIn(List<Integer> values) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID in", values, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdNotIn(List<Integer> values) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID not in", values, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID between", value1, value2, "listClassTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andListClassTypeDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("LIST_CLASS_TYPE_DOMAIN_ID not between", value1, value2, "listClassTypeDomainId");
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
