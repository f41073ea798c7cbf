package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SessionExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public SessionExample() {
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

        public Criteria andLicenseIdIsNull() {
            addCriterion("LICENSE_ID is null");
            return (Criteria) this;
        }

        public Criteria andLicenseIdIsNotNull() {
            addCriterion("LICENSE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andLicenseIdEqualTo(Integer value) {
            addCriterion("LICENSE_ID =", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotEqualTo(Integer value) {
            addCriterion("LICENSE_ID <>", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdGreaterThan(Integer value) {
            addCriterion("LICENSE_ID >", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("LICENSE_ID >=", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdLessThan(Integer value) {
            addCriterion("LICENSE_ID <", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdLessThanOrEqualTo(Integer value) {
            addCriterion("LICENSE_ID <=", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdIn(List<Integer> values) {
            addCriterion("LICENSE_ID in", values, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotIn(List<Integer> values) {
            addCriterion("LICENSE_ID not in", values, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdBetween(Integer value1, Integer value2) {
            addCriterion("LICENSE_ID between", value1, value2, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotBetween(Integer value1, Integer value2) {
            addCriterion("LICENSE_ID not between", value1, value2, "licenseId");
            return (Criteria) this;
        }

        public Criteria andSessionStartIsNull() {
            addCriterion("SESSION_START is null");
            return (Criteria) this;
        }

        public Criteria andSessionStartIsNotNull() {
            addCriterion("SESSION_START is not null");
            return (Criteria) this;
        }

        public Criteria andSessionStartEqualTo(Date value) {
            addCriterion("SESSION_START =", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartNotEqualTo(Date value) {
            addCriterion("SESSION_START <>", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartGreaterThan(Date value) {
            addCriterion("SESSION_START >", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartGreaterThanOrEqualTo(Date value) {
            addCriterion("SESSION_START >=", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartLessThan(Date value) {
            addCriterion("SESSION_START <", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartLessThanOrEqualTo(Date value) {
            addCriterion("SESSION_START <=", value, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartIn(List<Date> values) {
            addCriterion("SESSION_START in", values, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartNotIn(List<Date> values) {
            addCriterion("SESSION_START not in", values, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartBetween(Date value1, Date value2) {
            addCriterion("SESSION_START between", value1, value2, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionStartNotBetween(Date value1, Date value2) {
            addCriterion("SESSION_START not between", value1, value2, "sessionStart");
            return (Criteria) this;
        }

        public Criteria andSessionEndIsNull() {
            addCriterion("SESSION_END is null");
            return (Criteria) this;
        }

        public Criteria andSessionEndIsNotNull() {
            addCriterion("SESSION_END is not null");
            return (Criteria) this;
        }

        public Criteria andSessionEndEqualTo(Date value) {
            addCriterion("SESSION_END =", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndNotEqualTo(Date value) {
            addCriterion("SESSION_END <>", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndGreaterThan(Date value) {
            addCriterion("SESSION_END >", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndGreaterThanOrEqualTo(Date value) {
            addCriterion("SESSION_END >=", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndLessThan(Date value) {
            addCriterion("SESSION_END <", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndLessThanOrEqualTo(Date value) {
            addCriterion("SESSION_END <=", value, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndIn(List<Date> values) {
            addCriterion("SESSION_END in", values, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndNotIn(List<Date> values) {
            addCriterion("SESSION_END not in", values, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndBetween(Date value1, Date value2) {
            addCriterion("SESSION_END between", value1, value2, "sessionEnd");
            return (Criteria) this;
        }

        public Criteria andSessionEndNotBetween(Date value1, Date value2) {
            addCriterion("SESSION_END not between", value1, value2, "sessionEnd");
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
