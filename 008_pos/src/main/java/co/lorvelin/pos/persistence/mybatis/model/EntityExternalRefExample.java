package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class EntityExternalRefExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public EntityExternalRefExample() {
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

        public Criteria andEntityExternalRefIdIsNull() {
            addCriterion("ENTITY_EXTERNAL_REF_ID is null");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdIsNotNull() {
            addCriterion("ENTITY_EXTERNAL_REF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdEqualTo(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID =", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdNotEqualTo(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID <>", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdGreaterThan(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID >", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID >=", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdLessThan(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID <", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdLessThanOrEqualTo(Long value) {
            addCriterion("ENTITY_EXTERNAL_REF_ID <=", value, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdIn(List<Long> values) {
            addCriterion("ENTITY_EXTERNAL_REF_ID in", values, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdNotIn(List<Long> values) {
            addCriterion("ENTITY_EXTERNAL_REF_ID not in", values, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdBetween(Long value1, Long value2) {
            addCriterion("ENTITY_EXTERNAL_REF_ID between", value1, value2, "entityExternalRefId");
            return (Criteria) this;
        }

        public Criteria andEntityExternalRefIdNotBetween(Long value1, Long value2) {
            addCriterion("ENTITY_EXTERNAL_REF_ID not between", value1, value2, "entityExternalRefId");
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

        public Criteria andExternalRefClsfnIdIsNull() {
            addCriterion("EXTERNAL_REF_CLSFN_ID is null");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdIsNotNull() {
            addCriterion("EXTERNAL_REF_CLSFN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdEqualTo(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID =", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdNotEqualTo(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID <>", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdGreaterThan(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID >", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdGreaterThanOrEqualTo(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID >=", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdLessThan(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID <", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdLessThanOrEqualTo(Short value) {
            addCriterion("EXTERNAL_REF_CLSFN_ID <=", value, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdIn(List<Short> values) {
            addCriterion("EXTERNAL_REF_CLSFN_ID in", values, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdNotIn(List<Short> values) {
            addCriterion("EXTERNAL_REF_CLSFN_ID not in", values, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdBetween(Short value1, Short value2) {
            addCriterion("EXTERNAL_REF_CLSFN_ID between", value1, value2, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefClsfnIdNotBetween(Short value1, Short value2) {
            addCriterion("EXTERNAL_REF_CLSFN_ID not between", value1, value2, "externalRefClsfnId");
            return (Criteria) this;
        }

        public Criteria andExternalRefIsNull() {
            addCriterion("EXTERNAL_REF is null");
            return (Criteria) this;
        }

        public Criteria andExternalRefIsNotNull() {
            addCriterion("EXTERNAL_REF is not null");
            return (Criteria) this;
        }

        public Criteria andExternalRefEqualTo(String value) {
            addCriterion("EXTERNAL_REF =", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefNotEqualTo(String value) {
            addCriterion("EXTERNAL_REF <>", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefGreaterThan(String value) {
            addCriterion("EXTERNAL_REF >", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefGreaterThanOrEqualTo(String value) {
            addCriterion("EXTERNAL_REF >=", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefLessThan(String value) {
            addCriterion("EXTERNAL_REF <", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefLessThanOrEqualTo(String value) {
            addCriterion("EXTERNAL_REF <=", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefLike(String value) {
            addCriterion("EXTERNAL_REF like", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefNotLike(String value) {
            addCriterion("EXTERNAL_REF not like", value, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefIn(List<String> values) {
            addCriterion("EXTERNAL_REF in", values, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefNotIn(List<String> values) {
            addCriterion("EXTERNAL_REF not in", values, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefBetween(String value1, String value2) {
            addCriterion("EXTERNAL_REF between", value1, value2, "externalRef");
            return (Criteria) this;
        }

        public Criteria andExternalRefNotBetween(String value1, String value2) {
            addCriterion("EXTERNAL_REF not between", value1, value2, "externalRef");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIsNull() {
            addCriterion("UPDATED_ON is null");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIsNotNull() {
            addCriterion("UPDATED_ON is not null");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnEqualTo(Date value) {
            addCriterion("UPDATED_ON =", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotEqualTo(Date value) {
            addCriterion("UPDATED_ON <>", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnGreaterThan(Date value) {
            addCriterion("UPDATED_ON >", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnGreaterThanOrEqualTo(Date value) {
            addCriterion("UPDATED_ON >=", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnLessThan(Date value) {
            addCriterion("UPDATED_ON <", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnLessThanOrEqualTo(Date value) {
            addCriterion("UPDATED_ON <=", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIn(List<Date> values) {
            addCriterion("UPDATED_ON in", values, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotIn(List<Date> values) {
            addCriterion("UPDATED_ON not in", values, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnBetween(Date value1, Date value2) {
            addCriterion("UPDATED_ON between", value1, value2, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotBetween(Date value1, Date value2) {
            addCriterion("UPDATED_ON not between", value1, value2, "updatedOn");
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
