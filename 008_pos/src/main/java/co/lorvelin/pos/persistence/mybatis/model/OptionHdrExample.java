package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionHdrExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public OptionHdrExample() {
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

        public Criteria andOptionHdrIdIsNull() {
            addCriterion("OPTION_HDR_ID is null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdIsNotNull() {
            addCriterion("OPTION_HDR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID =", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID <>", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdGreaterThan(Integer value) {
            addCriterion("OPTION_HDR_ID >", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID >=", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdLessThan(Integer value) {
            addCriterion("OPTION_HDR_ID <", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdLessThanOrEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID <=", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdIn(List<Integer> values) {
            addCriterion("OPTION_HDR_ID in", values, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotIn(List<Integer> values) {
            addCriterion("OPTION_HDR_ID not in", values, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_HDR_ID between", value1, value2, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_HDR_ID not between", value1, value2, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionIsNull() {
            addCriterion("OPTION_HDR_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionIsNotNull() {
            addCriterion("OPTION_HDR_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionEqualTo(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION =", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionNotEqualTo(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION <>", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionGreaterThan(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION >", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION >=", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionLessThan(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION <", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionLessThanOrEqualTo(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION <=", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionLike(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION like", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionNotLike(String value) {
            addCriterion("OPTION_HDR_DESCRIPTION not like", value, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionIn(List<String> values) {
            addCriterion("OPTION_HDR_DESCRIPTION in", values, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionNotIn(List<String> values) {
            addCriterion("OPTION_HDR_DESCRIPTION not in", values, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionBetween(String value1, String value2) {
            addCriterion("OPTION_HDR_DESCRIPTION between", value1, value2, "optionHdrDescription");
            return (Criteria) this;
        }

        public Criteria andOptionHdrDescriptionNotBetween(String value1, String value2) {
            addCriterion("OPTION_HDR_DESCRIPTION not between", value1, value2, "optionHdrDescription");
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
