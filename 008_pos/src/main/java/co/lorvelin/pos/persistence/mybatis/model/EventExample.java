package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class EventExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public EventExample() {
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

        public Criteria andEventIdIsNull() {
            addCriterion("EVENT_ID is null");
            return (Criteria) this;
        }

        public Criteria andEventIdIsNotNull() {
            addCriterion("EVENT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEventIdEqualTo(Integer value) {
            addCriterion("EVENT_ID =", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdNotEqualTo(Integer value) {
            addCriterion("EVENT_ID <>", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdGreaterThan(Integer value) {
            addCriterion("EVENT_ID >", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("EVENT_ID >=", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdLessThan(Integer value) {
            addCriterion("EVENT_ID <", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdLessThanOrEqualTo(Integer value) {
            addCriterion("EVENT_ID <=", value, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdIn(List<Integer> values) {
            addCriterion("EVENT_ID in", values, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdNotIn(List<Integer> values) {
            addCriterion("EVENT_ID not in", values, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdBetween(Integer value1, Integer value2) {
            addCriterion("EVENT_ID between", value1, value2, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventIdNotBetween(Integer value1, Integer value2) {
            addCriterion("EVENT_ID not between", value1, value2, "eventId");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionIsNull() {
            addCriterion("EVENT_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionIsNotNull() {
            addCriterion("EVENT_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionEqualTo(String value) {
            addCriterion("EVENT_DESCRIPTION =", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionNotEqualTo(String value) {
            addCriterion("EVENT_DESCRIPTION <>", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionGreaterThan(String value) {
            addCriterion("EVENT_DESCRIPTION >", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("EVENT_DESCRIPTION >=", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionLessThan(String value) {
            addCriterion("EVENT_DESCRIPTION <", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionLessThanOrEqualTo(String value) {
            addCriterion("EVENT_DESCRIPTION <=", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionLike(String value) {
            addCriterion("EVENT_DESCRIPTION like", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionNotLike(String value) {
            addCriterion("EVENT_DESCRIPTION not like", value, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionIn(List<String> values) {
            addCriterion("EVENT_DESCRIPTION in", values, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionNotIn(List<String> values) {
            addCriterion("EVENT_DESCRIPTION not in", values, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionBetween(String value1, String value2) {
            addCriterion("EVENT_DESCRIPTION between", value1, value2, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andEventDescriptionNotBetween(String value1, String value2) {
            addCriterion("EVENT_DESCRIPTION not between", value1, value2, "eventDescription");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdIsNull() {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID is null");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdIsNotNull() {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdEqualTo(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID =", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdNotEqualTo(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID <>", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdGreaterThan(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID >", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID >=", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdLessThan(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID <", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdLessThanOrEqualTo(Long value) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID <=", value, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdIn(List<Long> values) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID in", values, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdNotIn(List<Long> values) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID not in", values, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdBetween(Long value1, Long value2) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID between", value1, value2, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andAvailableTimeScheduleIdNotBetween(Long value1, Long value2) {
            addCriterion("AVAILABLE_TIME_SCHEDULE_ID not between", value1, value2, "availableTimeScheduleId");
            return (Criteria) this;
        }

        public Criteria andEventLengthIsNull() {
            addCriterion("EVENT_LENGTH is null");
            return (Criteria) this;
        }

        public Criteria andEventLengthIsNotNull() {
            addCriterion("EVENT_LENGTH is not null");
            return (Criteria) this;
        }

        public Criteria andEventLengthEqualTo(Short value) {
            addCriterion("EVENT_LENGTH =", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthNotEqualTo(Short value) {
            addCriterion("EVENT_LENGTH <>", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthGreaterThan(Short value) {
            addCriterion("EVENT_LENGTH >", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthGreaterThanOrEqualTo(Short value) {
            addCriterion("EVENT_LENGTH >=", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthLessThan(Short value) {
            addCriterion("EVENT_LENGTH <", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthLessThanOrEqualTo(Short value) {
            addCriterion("EVENT_LENGTH <=", value, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthIn(List<Short> values) {
            addCriterion("EVENT_LENGTH in", values, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthNotIn(List<Short> values) {
            addCriterion("EVENT_LENGTH not in", values, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthBetween(Short value1, Short value2) {
            addCriterion("EVENT_LENGTH between", value1, value2, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventLengthNotBetween(Short value1, Short value2) {
            addCriterion("EVENT_LENGTH not between", value1, value2, "eventLength");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdIsNull() {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdIsNotNull() {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdEqualTo(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID =", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdNotEqualTo(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID <>", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdGreaterThan(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID >", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdGreaterThanOrEqualTo(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID >=", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdLessThan(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID <", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdLessThanOrEqualTo(Short value) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID <=", value, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdIn(List<Short> values) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID in", values, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdNotIn(List<Short> values) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID not in", values, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdBetween(Short value1, Short value2) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID between", value1, value2, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andEventStaffTypeDomainIdNotBetween(Short value1, Short value2) {
            addCriterion("EVENT_STAFF_TYPE_DOMAIN_ID not between", value1, value2, "eventStaffTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIsNull() {
            addCriterion("DELETED_BY_STAFF_ID is null");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIsNotNull() {
            addCriterion("DELETED_BY_STAFF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID =", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <>", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdGreaterThan(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID >", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID >=", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdLessThan(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdLessThanOrEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <=", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIn(List<Integer> values) {
            addCriterion("DELETED_BY_STAFF_ID in", values, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotIn(List<Integer> values) {
            addCriterion("DELETED_BY_STAFF_ID not in", values, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdBetween(Integer value1, Integer value2) {
            addCriterion("DELETED_BY_STAFF_ID between", value1, value2, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DELETED_BY_STAFF_ID not between", value1, value2, "deletedByStaffId");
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
