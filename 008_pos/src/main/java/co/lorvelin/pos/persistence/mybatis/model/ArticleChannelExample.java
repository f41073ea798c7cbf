package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleChannelExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticleChannelExample() {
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

        public Criteria andArticleChannelIdIsNull() {
            addCriterion("ARTICLE_CHANNEL_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdIsNotNull() {
            addCriterion("ARTICLE_CHANNEL_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdEqualTo(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID =", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID <>", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdGreaterThan(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID >", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID >=", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdLessThan(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID <", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_CHANNEL_ID <=", value, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdIn(List<Long> values) {
            addCriterion("ARTICLE_CHANNEL_ID in", values, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_CHANNEL_ID not in", values, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_CHANNEL_ID between", value1, value2, "articleChannelId");
            return (Criteria) this;
        }

        public Criteria andArticleChannelIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_CHANNEL_ID not between", value1, value2, "articleChannelId");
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

        public Criteria andChannelSkuIsNull() {
            addCriterion("CHANNEL_SKU is null");
            return (Criteria) this;
        }

        public Criteria andChannelSkuIsNotNull() {
            addCriterion("CHANNEL_SKU is not null");
            return (Criteria) this;
        }

        public Criteria andChannelSkuEqualTo(String value) {
            addCriterion("CHANNEL_SKU =", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuNotEqualTo(String value) {
            addCriterion("CHANNEL_SKU <>", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuGreaterThan(String value) {
            addCriterion("CHANNEL_SKU >", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuGreaterThanOrEqualTo(String value) {
            addCriterion("CHANNEL_SKU >=", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuLessThan(String value) {
            addCriterion("CHANNEL_SKU <", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuLessThanOrEqualTo(String value) {
            addCriterion("CHANNEL_SKU <=", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuLike(String value) {
            addCriterion("CHANNEL_SKU like", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuNotLike(String value) {
            addCriterion("CHANNEL_SKU not like", value, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuIn(List<String> values) {
            addCriterion("CHANNEL_SKU in", values, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuNotIn(List<String> values) {
            addCriterion("CHANNEL_SKU not in", values, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuBetween(String value1, String value2) {
            addCriterion("CHANNEL_SKU between", value1, value2, "channelSku");
            return (Criteria) this;
        }

        public Criteria andChannelSkuNotBetween(String value1, String value2) {
            addCriterion("CHANNEL_SKU not between", value1, value2, "channelSku");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdIsNull() {
            addCriterion("FEED_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdIsNotNull() {
            addCriterion("FEED_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdEqualTo(Short value) {
            addCriterion("FEED_TYPE_ID =", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdNotEqualTo(Short value) {
            addCriterion("FEED_TYPE_ID <>", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdGreaterThan(Short value) {
            addCriterion("FEED_TYPE_ID >", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("FEED_TYPE_ID >=", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdLessThan(Short value) {
            addCriterion("FEED_TYPE_ID <", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("FEED_TYPE_ID <=", value, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdIn(List<Short> values) {
            addCriterion("FEED_TYPE_ID in", values, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdNotIn(List<Short> values) {
            addCriterion("FEED_TYPE_ID not in", values, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdBetween(Short value1, Short value2) {
            addCriterion("FEED_TYPE_ID between", value1, value2, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andFeedTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("FEED_TYPE_ID not between", value1, value2, "feedTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdIsNull() {
            addCriterion("RESPONSE_STATUS_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdIsNotNull() {
            addCriterion("RESPONSE_STATUS_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdEqualTo(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID =", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdNotEqualTo(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID <>", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdGreaterThan(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID >", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID >=", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdLessThan(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID <", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("RESPONSE_STATUS_TYPE_ID <=", value, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdIn(List<Short> values) {
            addCriterion("RESPONSE_STATUS_TYPE_ID in", values, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdNotIn(List<Short> values) {
            addCriterion("RESPONSE_STATUS_TYPE_ID not in", values, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdBetween(Short value1, Short value2) {
            addCriterion("RESPONSE_STATUS_TYPE_ID between", value1, value2, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("RESPONSE_STATUS_TYPE_ID not between", value1, value2, "responseStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageIsNull() {
            addCriterion("RESPONSE_STATUS_MESSAGE is null");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageIsNotNull() {
            addCriterion("RESPONSE_STATUS_MESSAGE is not null");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageEqualTo(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE =", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageNotEqualTo(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE <>", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageGreaterThan(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE >", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageGreaterThanOrEqualTo(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE >=", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageLessThan(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE <", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageLessThanOrEqualTo(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE <=", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageLike(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE like", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageNotLike(String value) {
            addCriterion("RESPONSE_STATUS_MESSAGE not like", value, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageIn(List<String> values) {
            addCriterion("RESPONSE_STATUS_MESSAGE in", values, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageNotIn(List<String> values) {
            addCriterion("RESPONSE_STATUS_MESSAGE not in", values, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageBetween(String value1, String value2) {
            addCriterion("RESPONSE_STATUS_MESSAGE between", value1, value2, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andResponseStatusMessageNotBetween(String value1, String value2) {
            addCriterion("RESPONSE_STATUS_MESSAGE not between", value1, value2, "responseStatusMessage");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeIsNull() {
            addCriterion("SUBMIT_TIME is null");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeIsNotNull() {
            addCriterion("SUBMIT_TIME is not null");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeEqualTo(Date value) {
            addCriterion("SUBMIT_TIME =", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeNotEqualTo(Date value) {
            addCriterion("SUBMIT_TIME <>", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeGreaterThan(Date value) {
            addCriterion("SUBMIT_TIME >", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeGreaterThanOrEqualTo(Date value) {
            addCriterion("SUBMIT_TIME >=", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeLessThan(Date value) {
            addCriterion("SUBMIT_TIME <", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeLessThanOrEqualTo(Date value) {
            addCriterion("SUBMIT_TIME <=", value, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeIn(List<Date> values) {
            addCriterion("SUBMIT_TIME in", values, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeNotIn(List<Date> values) {
            addCriterion("SUBMIT_TIME not in", values, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeBetween(Date value1, Date value2) {
            addCriterion("SUBMIT_TIME between", value1, value2, "submitTime");
            return (Criteria) this;
        }

        public Criteria andSubmitTimeNotBetween(Date value1, Date value2) {
            addCriterion("SUBMIT_TIME not between", value1, value2, "submitTime");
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
