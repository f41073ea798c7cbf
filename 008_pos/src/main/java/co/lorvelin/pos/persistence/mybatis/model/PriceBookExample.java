package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PriceBookExample {
    protected String orderByClause;

    protected boolean distinct;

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

        public Criteria andPriceBookIdIsNull() {
            addCriterion("PRICE_BOOK_ID is null");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdIsNotNull() {
            addCriterion("PRICE_BOOK_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ID =", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdNotEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ID <>", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdGreaterThan(Integer value) {
            addCriterion("PRICE_BOOK_ID >", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ID >=", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdLessThan(Integer value) {
            addCriterion("PRICE_BOOK_ID <", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdLessThanOrEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ID <=", value, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdIn(List<Integer> values) {
            addCriterion("PRICE_BOOK_ID in", values, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdNotIn(List<Integer> values) {
            addCriterion("PRICE_BOOK_ID not in", values, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdBetween(Integer value1, Integer value2) {
            addCriterion("PRICE_BOOK_ID between", value1, value2, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andPriceBookIdNotBetween(Integer value1, Integer value2) {
            addCriterion("PRICE_BOOK_ID not between", value1, value2, "priceBookId");
            return (Criteria) this;
        }

        public Criteria andNameIsNull() {
            addCriterion("NAME is null");
            return (Criteria) this;
        }

        public Criteria andNameIsNotNull() {
            addCriterion("NAME is not null");
            return (Criteria) this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("NAME =", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotEqualTo(String value) {
            addCriterion("NAME <>", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThan(String value) {
            addCriterion("NAME >", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThanOrEqualTo(String value) {
            addCriterion("NAME >=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThan(String value) {
            addCriterion("NAME <", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThanOrEqualTo(String value) {
            addCriterion("NAME <=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLike(String value) {
            addCriterion("NAME like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotLike(String value) {
            addCriterion("NAME not like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameIn(List<String> values) {
            addCriterion("NAME in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotIn(List<String> values) {
            addCriterion("NAME not in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameBetween(String value1, String value2) {
            addCriterion("NAME between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotBetween(String value1, String value2) {
            addCriterion("NAME not between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andStartDateIsNull() {
            addCriterion("START_DATE is null");
            return (Criteria) this;
        }

        public Criteria andStartDateIsNotNull() {
            addCriterion("START_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andStartDateEqualTo(Date value) {
            addCriterion("START_DATE =", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateNotEqualTo(Date value) {
            addCriterion("START_DATE <>", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateGreaterThan(Date value) {
            addCriterion("START_DATE >", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateGreaterThanOrEqualTo(Date value) {
            addCriterion("START_DATE >=", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateLessThan(Date value) {
            addCriterion("START_DATE <", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateLessThanOrEqualTo(Date value) {
            addCriterion("START_DATE <=", value, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateIn(List<Date> values) {
            addCriterion("START_DATE in", values, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateNotIn(List<Date> values) {
            addCriterion("START_DATE not in", values, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateBetween(Date value1, Date value2) {
            addCriterion("START_DATE between", value1, value2, "startDate");
            return (Criteria) this;
        }

        public Criteria andStartDateNotBetween(Date value1, Date value2) {
            addCriterion("START_DATE not between", value1, value2, "startDate");
            return (Criteria) this;
        }

        public Criteria andEndDateIsNull() {
            addCriterion("END_DATE is null");
            return (Criteria) this;
        }

        public Criteria andEndDateIsNotNull() {
            addCriterion("END_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andEndDateEqualTo(Date value) {
            addCriterion("END_DATE =", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateNotEqualTo(Date value) {
            addCriterion("END_DATE <>", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateGreaterThan(Date value) {
            addCriterion("END_DATE >", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateGreaterThanOrEqualTo(Date value) {
            addCriterion("END_DATE >=", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateLessThan(Date value) {
            addCriterion("END_DATE <", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateLessThanOrEqualTo(Date value) {
            addCriterion("END_DATE <=", value, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateIn(List<Date> values) {
            addCriterion("END_DATE in", values, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateNotIn(List<Date> values) {
            addCriterion("END_DATE not in", values, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateBetween(Date value1, Date value2) {
            addCriterion("END_DATE between", value1, value2, "endDate");
            return (Criteria) this;
        }

        public Criteria andEndDateNotBetween(Date value1, Date value2) {
            addCriterion("END_DATE not between", value1, value2, "endDate");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountIsNull() {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountIsNotNull() {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT =", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountNotEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT <>", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountGreaterThan(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT >", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT >=", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountLessThan(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT <", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT <=", value, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountIn(List<BigDecimal> values) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT in", values, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountNotIn(List<BigDecimal> values) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT not in", values, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT between", value1, value2, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRuleAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DEFAULT_PRICE_RULE_AMOUNT not between", value1, value2, "defaultPriceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageIsNull() {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE is null");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageIsNotNull() {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE is not null");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE =", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageNotEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE <>", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageGreaterThan(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE >", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE >=", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageLessThan(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE <", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE <=", value, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageIn(List<BigDecimal> values) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE in", values, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageNotIn(List<BigDecimal> values) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE not in", values, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DEFAULT_PRICE_RULE_PERCENTAGE between", value1, value2, "defaultPriceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andDefaultPriceRulePercentageNotBetween(BigDecimal value1, BigDecimal value2) {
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
            addCriterion("coalesce(END_DATE, timestamp '9999-12-31 00:00:00') >=", time, "endDate");
            return (Criteria) this;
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
