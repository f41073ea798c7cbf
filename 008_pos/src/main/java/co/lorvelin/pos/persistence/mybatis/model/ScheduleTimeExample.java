package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScheduleTimeExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ScheduleTimeExample() {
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

        public Criteria andScheduleTimeIdIsNull() {
            addCriterion("SCHEDULE_TIME_ID is null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdIsNotNull() {
            addCriterion("SCHEDULE_TIME_ID is not null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdEqualTo(Long value) {
            addCriterion("SCHEDULE_TIME_ID =", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdNotEqualTo(Long value) {
            addCriterion("SCHEDULE_TIME_ID <>", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdGreaterThan(Long value) {
            addCriterion("SCHEDULE_TIME_ID >", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdGreaterThanOrEqualTo(Long value) {
            addCriterion("SCHEDULE_TIME_ID >=", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdLessThan(Long value) {
            addCriterion("SCHEDULE_TIME_ID <", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdLessThanOrEqualTo(Long value) {
            addCriterion("SCHEDULE_TIME_ID <=", value, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdIn(List<Long> values) {
            addCriterion("SCHEDULE_TIME_ID in", values, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdNotIn(List<Long> values) {
            addCriterion("SCHEDULE_TIME_ID not in", values, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdBetween(Long value1, Long value2) {
            addCriterion("SCHEDULE_TIME_ID between", value1, value2, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeIdNotBetween(Long value1, Long value2) {
            addCriterion("SCHEDULE_TIME_ID not between", value1, value2, "scheduleTimeId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionIsNull() {
            addCriterion("SCHEDULE_TIME_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionIsNotNull() {
            addCriterion("SCHEDULE_TIME_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionEqualTo(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION =", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionNotEqualTo(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION <>", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionGreaterThan(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION >", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION >=", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionLessThan(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION <", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionLessThanOrEqualTo(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION <=", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionLike(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION like", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionNotLike(String value) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION not like", value, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionIn(List<String> values) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION in", values, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionNotIn(List<String> values) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION not in", values, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionBetween(String value1, String value2) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION between", value1, value2, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeDescriptionNotBetween(String value1, String value2) {
            addCriterion("SCHEDULE_TIME_DESCRIPTION not between", value1, value2, "scheduleTimeDescription");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdIsNull() {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdIsNotNull() {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdEqualTo(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID =", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdNotEqualTo(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID <>", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdGreaterThan(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID >", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdGreaterThanOrEqualTo(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID >=", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdLessThan(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID <", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdLessThanOrEqualTo(Short value) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID <=", value, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdIn(List<Short> values) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID in", values, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdNotIn(List<Short> values) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID not in", values, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdBetween(Short value1, Short value2) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID between", value1, value2, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheduleTimeClsfnDomainIdNotBetween(Short value1, Short value2) {
            addCriterion("SCHEDULE_TIME_CLSFN_DOMAIN_ID not between", value1, value2, "scheduleTimeClsfnDomainId");
            return (Criteria) this;
        }

        public Criteria andScheuleDateIsNull() {
            addCriterion("SCHEULE_DATE is null");
            return (Criteria) this;
        }

        public Criteria andScheuleDateIsNotNull() {
            addCriterion("SCHEULE_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andScheuleDateEqualTo(Date value) {
            addCriterion("SCHEULE_DATE =", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateNotEqualTo(Date value) {
            addCriterion("SCHEULE_DATE <>", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateGreaterThan(Date value) {
            addCriterion("SCHEULE_DATE >", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateGreaterThanOrEqualTo(Date value) {
            addCriterion("SCHEULE_DATE >=", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateLessThan(Date value) {
            addCriterion("SCHEULE_DATE <", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateLessThanOrEqualTo(Date value) {
            addCriterion("SCHEULE_DATE <=", value, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateIn(List<Date> values) {
            addCriterion("SCHEULE_DATE in", values, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateNotIn(List<Date> values) {
            addCriterion("SCHEULE_DATE not in", values, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateBetween(Date value1, Date value2) {
            addCriterion("SCHEULE_DATE between", value1, value2, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleDateNotBetween(Date value1, Date value2) {
            addCriterion("SCHEULE_DATE not between", value1, value2, "scheuleDate");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayIsNull() {
            addCriterion("SCHEULE_WORKDAY is null");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayIsNotNull() {
            addCriterion("SCHEULE_WORKDAY is not null");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayEqualTo(String value) {
            addCriterion("SCHEULE_WORKDAY =", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayNotEqualTo(String value) {
            addCriterion("SCHEULE_WORKDAY <>", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayGreaterThan(String value) {
            addCriterion("SCHEULE_WORKDAY >", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayGreaterThanOrEqualTo(String value) {
            addCriterion("SCHEULE_WORKDAY >=", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayLessThan(String value) {
            addCriterion("SCHEULE_WORKDAY <", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayLessThanOrEqualTo(String value) {
            addCriterion("SCHEULE_WORKDAY <=", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayLike(String value) {
            addCriterion("SCHEULE_WORKDAY like", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayNotLike(String value) {
            addCriterion("SCHEULE_WORKDAY not like", value, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayIn(List<String> values) {
            addCriterion("SCHEULE_WORKDAY in", values, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayNotIn(List<String> values) {
            addCriterion("SCHEULE_WORKDAY not in", values, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayBetween(String value1, String value2) {
            addCriterion("SCHEULE_WORKDAY between", value1, value2, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleWorkdayNotBetween(String value1, String value2) {
            addCriterion("SCHEULE_WORKDAY not between", value1, value2, "scheuleWorkday");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeIsNull() {
            addCriterion("SCHEULE_TIME is null");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeIsNotNull() {
            addCriterion("SCHEULE_TIME is not null");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeEqualTo(String value) {
            addCriterion("SCHEULE_TIME =", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeNotEqualTo(String value) {
            addCriterion("SCHEULE_TIME <>", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeGreaterThan(String value) {
            addCriterion("SCHEULE_TIME >", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeGreaterThanOrEqualTo(String value) {
            addCriterion("SCHEULE_TIME >=", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeLessThan(String value) {
            addCriterion("SCHEULE_TIME <", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeLessThanOrEqualTo(String value) {
            addCriterion("SCHEULE_TIME <=", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeLike(String value) {
            addCriterion("SCHEULE_TIME like", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeNotLike(String value) {
            addCriterion("SCHEULE_TIME not like", value, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeIn(List<String> values) {
            addCriterion("SCHEULE_TIME in", values, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeNotIn(List<String> values) {
            addCriterion("SCHEULE_TIME not in", values, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeBetween(String value1, String value2) {
            addCriterion("SCHEULE_TIME between", value1, value2, "scheuleTime");
            return (Criteria) this;
        }

        public Criteria andScheuleTimeNotBetween(String value1, String value2) {
            addCriterion("SCHEULE_TIME not between", value1, value2, "scheuleTime");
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
