package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleDiscountExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticleDiscountExample() {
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

        public Criteria andArticleDiscountIdIsNull() {
            addCriterion("ARTICLE_DISCOUNT_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdIsNotNull() {
            addCriterion("ARTICLE_DISCOUNT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdEqualTo(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID =", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID <>", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdGreaterThan(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID >", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID >=", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdLessThan(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID <", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_DISCOUNT_ID <=", value, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdIn(List<Long> values) {
            addCriterion("ARTICLE_DISCOUNT_ID in", values, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_DISCOUNT_ID not in", values, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_DISCOUNT_ID between", value1, value2, "articleDiscountId");
            return (Criteria) this;
        }

        public Criteria andArticleDiscountIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_DISCOUNT_ID not between", value1, value2, "articleDiscountId");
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

        public Criteria andDiscountSchemeIdIsNull() {
            addCriterion("DISCOUNT_SCHEME_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIsNotNull() {
            addCriterion("DISCOUNT_SCHEME_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID =", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <>", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID not in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID between", value1, value2, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID not between", value1, value2, "discountSchemeId");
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
