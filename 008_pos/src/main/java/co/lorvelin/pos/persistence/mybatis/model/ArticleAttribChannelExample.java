package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ArticleAttribChannelExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticleAttribChannelExample() {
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

        public Criteria andArticleAttribChannelIdIsNull() {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdIsNotNull() {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdEqualTo(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID =", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID <>", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdGreaterThan(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID >", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID >=", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdLessThan(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID <", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID <=", value, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdIn(List<Long> values) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID in", values, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID not in", values, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID between", value1, value2, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleAttribChannelIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ATTRIB_CHANNEL_ID not between", value1, value2, "articleAttribChannelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdIsNull() {
            addCriterion("CHANNEL_ID is null");
            return (Criteria) this;
        }

        public Criteria andChannelIdIsNotNull() {
            addCriterion("CHANNEL_ID is not null");
            return (Criteria) this;
        }

        public Criteria andChannelIdEqualTo(Integer value) {
            addCriterion("CHANNEL_ID =", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdNotEqualTo(Integer value) {
            addCriterion("CHANNEL_ID <>", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdGreaterThan(Integer value) {
            addCriterion("CHANNEL_ID >", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("CHANNEL_ID >=", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdLessThan(Integer value) {
            addCriterion("CHANNEL_ID <", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdLessThanOrEqualTo(Integer value) {
            addCriterion("CHANNEL_ID <=", value, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdIn(List<Integer> values) {
            addCriterion("CHANNEL_ID in", values, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdNotIn(List<Integer> values) {
            addCriterion("CHANNEL_ID not in", values, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdBetween(Integer value1, Integer value2) {
            addCriterion("CHANNEL_ID between", value1, value2, "channelId");
            return (Criteria) this;
        }

        public Criteria andChannelIdNotBetween(Integer value1, Integer value2) {
            addCriterion("CHANNEL_ID not between", value1, value2, "channelId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdIsNull() {
            addCriterion("ARTICLE_PATH_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdIsNotNull() {
            addCriterion("ARTICLE_PATH_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdEqualTo(Long value) {
            addCriterion("ARTICLE_PATH_ID =", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_PATH_ID <>", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdGreaterThan(Long value) {
            addCriterion("ARTICLE_PATH_ID >", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_PATH_ID >=", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdLessThan(Long value) {
            addCriterion("ARTICLE_PATH_ID <", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_PATH_ID <=", value, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdIn(List<Long> values) {
            addCriterion("ARTICLE_PATH_ID in", values, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_PATH_ID not in", values, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_PATH_ID between", value1, value2, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticlePathIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_PATH_ID not between", value1, value2, "articlePathId");
            return (Criteria) this;
        }

        public Criteria andArticleIdIsNull() {
            addCriterion("ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleIdIsNotNull() {
            addCriterion("ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleIdEqualTo(Long value) {
            addCriterion("ARTICLE_ID =", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_ID <>", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdGreaterThan(Long value) {
            addCriterion("ARTICLE_ID >", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ID >=", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdLessThan(Long value) {
            addCriterion("ARTICLE_ID <", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ID <=", value, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdIn(List<Long> values) {
            addCriterion("ARTICLE_ID in", values, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_ID not in", values, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ID between", value1, value2, "articleId");
            return (Criteria) this;
        }

        public Criteria andArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ID not between", value1, value2, "articleId");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionIsNull() {
            addCriterion("OVERRIDE_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionIsNotNull() {
            addCriterion("OVERRIDE_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionEqualTo(String value) {
            addCriterion("OVERRIDE_DESCRIPTION =", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionNotEqualTo(String value) {
            addCriterion("OVERRIDE_DESCRIPTION <>", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionGreaterThan(String value) {
            addCriterion("OVERRIDE_DESCRIPTION >", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("OVERRIDE_DESCRIPTION >=", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionLessThan(String value) {
            addCriterion("OVERRIDE_DESCRIPTION <", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionLessThanOrEqualTo(String value) {
            addCriterion("OVERRIDE_DESCRIPTION <=", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionLike(String value) {
            addCriterion("OVERRIDE_DESCRIPTION like", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionNotLike(String value) {
            addCriterion("OVERRIDE_DESCRIPTION not like", value, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionIn(List<String> values) {
            addCriterion("OVERRIDE_DESCRIPTION in", values, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionNotIn(List<String> values) {
            addCriterion("OVERRIDE_DESCRIPTION not in", values, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionBetween(String value1, String value2) {
            addCriterion("OVERRIDE_DESCRIPTION between", value1, value2, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverrideDescriptionNotBetween(String value1, String value2) {
            addCriterion("OVERRIDE_DESCRIPTION not between", value1, value2, "overrideDescription");
            return (Criteria) this;
        }

        public Criteria andOverridePriceIsNull() {
            addCriterion("OVERRIDE_PRICE is null");
            return (Criteria) this;
        }

        public Criteria andOverridePriceIsNotNull() {
            addCriterion("OVERRIDE_PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andOverridePriceEqualTo(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE =", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceNotEqualTo(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE <>", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceGreaterThan(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE >", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE >=", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceLessThan(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE <", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("OVERRIDE_PRICE <=", value, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceIn(List<BigDecimal> values) {
            addCriterion("OVERRIDE_PRICE in", values, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceNotIn(List<BigDecimal> values) {
            addCriterion("OVERRIDE_PRICE not in", values, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("OVERRIDE_PRICE between", value1, value2, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andOverridePriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("OVERRIDE_PRICE not between", value1, value2, "overridePrice");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentIsNull() {
            addCriterion("PRICE_ADJUSTMENT is null");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentIsNotNull() {
            addCriterion("PRICE_ADJUSTMENT is not null");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT =", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <>", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentGreaterThan(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT >", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT >=", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentLessThan(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <=", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentIn(List<BigDecimal> values) {
            addCriterion("PRICE_ADJUSTMENT in", values, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotIn(List<BigDecimal> values) {
            addCriterion("PRICE_ADJUSTMENT not in", values, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_ADJUSTMENT between", value1, value2, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_ADJUSTMENT not between", value1, value2, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andReserveQtyIsNull() {
            addCriterion("RESERVE_QTY is null");
            return (Criteria) this;
        }

        public Criteria andReserveQtyIsNotNull() {
            addCriterion("RESERVE_QTY is not null");
            return (Criteria) this;
        }

        public Criteria andReserveQtyEqualTo(BigDecimal value) {
            addCriterion("RESERVE_QTY =", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyNotEqualTo(BigDecimal value) {
            addCriterion("RESERVE_QTY <>", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyGreaterThan(BigDecimal value) {
            addCriterion("RESERVE_QTY >", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("RESERVE_QTY >=", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyLessThan(BigDecimal value) {
            addCriterion("RESERVE_QTY <", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyLessThanOrEqualTo(BigDecimal value) {
            addCriterion("RESERVE_QTY <=", value, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyIn(List<BigDecimal> values) {
            addCriterion("RESERVE_QTY in", values, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyNotIn(List<BigDecimal> values) {
            addCriterion("RESERVE_QTY not in", values, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("RESERVE_QTY between", value1, value2, "reserveQty");
            return (Criteria) this;
        }

        public Criteria andReserveQtyNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("RESERVE_QTY not between", value1, value2, "reserveQty");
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
