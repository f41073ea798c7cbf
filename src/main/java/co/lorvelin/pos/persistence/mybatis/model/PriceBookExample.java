/*
 * Filters price book rows by grouping typed conditions, and carries an optional order-by text and
 * a distinct flag. Groups come from createCriteria() or or(), and and... calls append checked
 * Criterion records holding an SQL fragment and its values. Criteria adds addTime, which keeps
 * only books whose end date is missing or not before a given date, by comparing a coalesced
 * END_DATE with a converted date. All state lives in the groups list and the two query flags, and
 * clear() resets them.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import co.lorvelin.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PriceBookExample {
    protected String orderByClause;

    protected boolean distinct;

    /**
     * Live list of groups, shared with callers of getOredCriteria.
     */
    protected List<Criteria> oredCriteria;

    public PriceBookExample() {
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

    /**
     * Adds the given group without any check, so duplicates and nulls can be stored.
     */
    public void or(Criteria criteria) {
        oredCriteria.add(criteria);
    }

    /**
     * Always stores a new empty group and returns it.
     */
    public Criteria or() {
        Criteria criteria = createCriteriaInternal();
        oredCriteria.add(criteria);
        return criteria;
    }

    /**
     * Adds the new group only if none exists. Later calls hand back a group that is not stored, so
     * conditions on it, including addTime, are dropped unless it is given to or(Criteria).
     */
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

    /**
     * Puts groups, order-by and distinct back to their constructor values.
     */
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

        /**
         * True once a condition such as addTime or an and... call has been appended.
         */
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

        /**
         * A null value stops the call with a RuntimeException naming the property. This also
         * covers the converted date in addTime, whose message then names endDate.
         */
        protected void addCriterion(String condition, Object value, String property) {
            if (value == null) {
                throw new RuntimeException("Value for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value));
        }

        /**
         * Requires both bounds non-null and keeps them in the order given.
         */
        protected void addCriterion(String condition, Object value1, Object value2, String property) {
            if (value1 == null || value2 == null) {
                throw new RuntimeException("Between values for " + property + " cannot be null");
            }
            criteria.add(new Criterion(condition, value1, value2));
        }

        public Criteria andPriceBookIdEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ID =", value, "priceBookId");
            // Casts to Criteria so the same group is returned for chaining.
            return (Criteria) this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("NAME =", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLike(String value) {
            // The value is stored exactly as passed, with no pattern characters added.
            addCriterion("NAME like", value, "name");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageNotBetween(BigDecimal value1, BigDecimal value2) {
            // Both percentages form one between-shaped Criterion.
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE not between", value1, value2, "defaultPriceRulePercentage");
            return (Criteria) this;
        }
    }

    public static class Criteria extends GeneratedCriteria {
        protected Criteria() {
            super();
        }

        /**
         * Keeps the price books still in force on the given date: no end date, or an end date on
         * or after it.
         */
        public Criteria addTime(Date time) {
            // coalesce swaps a null END_DATE for a far-future timestamp, so open-ended books
            // always pass the >= test, while a book whose END_DATE is before the given date fails
            // it. The date is passed through DateUtil.getLocalDate and then DateUtil.getDate
            // before it is bound. No cast is needed because this method is already on Criteria.
            addCriterion("coalesce(cast(END_DATE as timestamp), timestamp '9999-12-31 00:00:00') >=", DateUtil.getDate(DateUtil.getLocalDate(time)), "endDate");
            return this;
        }
    }

    /**
     * Records one condition and exactly one of four shape flags, set by whichever constructor was
     * used.
     */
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
            // A List is marked as a list value. The Date from addTime, like any other non-list
            // value, is marked single.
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
