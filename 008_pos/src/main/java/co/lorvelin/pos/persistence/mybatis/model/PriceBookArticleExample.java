package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PriceBookArticleExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public PriceBookArticleExample() {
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

        public Criteria andPriceBookArticleIdIsNull() {
            addCriterion("PRICE_BOOK_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdIsNotNull() {
            addCriterion("PRICE_BOOK_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID =", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdNotEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID <>", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdGreaterThan(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID >", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID >=", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdLessThan(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID <", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdLessThanOrEqualTo(Integer value) {
            addCriterion("PRICE_BOOK_ARTICLE_ID <=", value, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdIn(List<Integer> values) {
            addCriterion("PRICE_BOOK_ARTICLE_ID in", values, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdNotIn(List<Integer> values) {
            addCriterion("PRICE_BOOK_ARTICLE_ID not in", values, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdBetween(Integer value1, Integer value2) {
            addCriterion("PRICE_BOOK_ARTICLE_ID between", value1, value2, "priceBookArticleId");
            return (Criteria) this;
        }

        public Criteria andPriceBookArticleIdNotBetween(Integer value1, Integer value2) {
            addCriterion("PRICE_BOOK_ARTICLE_ID not between", value1, value2, "priceBookArticleId");
            return (Criteria) this;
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

        public Criteria andPriceRulePercentageIsNull() {
            addCriterion("PRICE_RULE_PERCENTAGE is null");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageIsNotNull() {
            addCriterion("PRICE_RULE_PERCENTAGE is not null");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE =", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageNotEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE <>", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageGreaterThan(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE >", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE >=", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageLessThan(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE <", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_PERCENTAGE <=", value, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageIn(List<BigDecimal> values) {
            addCriterion("PRICE_RULE_PERCENTAGE in", values, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageNotIn(List<BigDecimal> values) {
            addCriterion("PRICE_RULE_PERCENTAGE not in", values, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_RULE_PERCENTAGE between", value1, value2, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRulePercentageNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_RULE_PERCENTAGE not between", value1, value2, "priceRulePercentage");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountIsNull() {
            addCriterion("PRICE_RULE_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountIsNotNull() {
            addCriterion("PRICE_RULE_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT =", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountNotEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT <>", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountGreaterThan(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT >", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT >=", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountLessThan(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT <", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_RULE_AMOUNT <=", value, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountIn(List<BigDecimal> values) {
            addCriterion("PRICE_RULE_AMOUNT in", values, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountNotIn(List<BigDecimal> values) {
            addCriterion("PRICE_RULE_AMOUNT not in", values, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_RULE_AMOUNT between", value1, value2, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceRuleAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_RULE_AMOUNT not between", value1, value2, "priceRuleAmount");
            return (Criteria) this;
        }

        public Criteria andPriceIsNull() {
            addCriterion("PRICE is null");
            return (Criteria) this;
        }

        public Criteria andPriceIsNotNull() {
            addCriterion("PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andPriceEqualTo(BigDecimal value) {
            addCriterion("PRICE =", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceNotEqualTo(BigDecimal value) {
            addCriterion("PRICE <>", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceGreaterThan(BigDecimal value) {
            addCriterion("PRICE >", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE >=", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceLessThan(BigDecimal value) {
            addCriterion("PRICE <", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE <=", value, "price");
            return (Criteria) this;
        }

        public Criteria andPriceIn(List<BigDecimal> values) {
            addCriterion("PRICE in", values, "price");
            return (Criteria) this;
        }

        public Criteria andPriceNotIn(List<BigDecimal> values) {
            addCriterion("PRICE not in", values, "price");
            return (Criteria) this;
        }

        public Criteria andPriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE between", value1, value2, "price");
            return (Criteria) this;
        }

        public Criteria andPriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE not between", value1, value2, "price");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityIsNull() {
            addCriterion("QUALIFIED_QUANTITY is null");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityIsNotNull() {
            addCriterion("QUALIFIED_QUANTITY is not null");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityEqualTo(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY =", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityNotEqualTo(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY <>", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityGreaterThan(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY >", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY >=", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityLessThan(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY <", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityLessThanOrEqualTo(BigDecimal value) {
            addCriterion("QUALIFIED_QUANTITY <=", value, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityIn(List<BigDecimal> values) {
            addCriterion("QUALIFIED_QUANTITY in", values, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityNotIn(List<BigDecimal> values) {
            addCriterion("QUALIFIED_QUANTITY not in", values, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUALIFIED_QUANTITY between", value1, value2, "qualifiedQuantity");
            return (Criteria) this;
        }

        public Criteria andQualifiedQuantityNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUALIFIED_QUANTITY not between", value1, value2, "qualifiedQuantity");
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
