package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ChannelExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ChannelExample() {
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

        public Criteria andChannelCodeIsNull() {
            addCriterion("CHANNEL_CODE is null");
            return (Criteria) this;
        }

        public Criteria andChannelCodeIsNotNull() {
            addCriterion("CHANNEL_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andChannelCodeEqualTo(String value) {
            addCriterion("CHANNEL_CODE =", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeNotEqualTo(String value) {
            addCriterion("CHANNEL_CODE <>", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeGreaterThan(String value) {
            addCriterion("CHANNEL_CODE >", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeGreaterThanOrEqualTo(String value) {
            addCriterion("CHANNEL_CODE >=", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeLessThan(String value) {
            addCriterion("CHANNEL_CODE <", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeLessThanOrEqualTo(String value) {
            addCriterion("CHANNEL_CODE <=", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeLike(String value) {
            addCriterion("CHANNEL_CODE like", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeNotLike(String value) {
            addCriterion("CHANNEL_CODE not like", value, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeIn(List<String> values) {
            addCriterion("CHANNEL_CODE in", values, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeNotIn(List<String> values) {
            addCriterion("CHANNEL_CODE not in", values, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeBetween(String value1, String value2) {
            addCriterion("CHANNEL_CODE between", value1, value2, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelCodeNotBetween(String value1, String value2) {
            addCriterion("CHANNEL_CODE not between", value1, value2, "channelCode");
            return (Criteria) this;
        }

        public Criteria andChannelNameIsNull() {
            addCriterion("CHANNEL_NAME is null");
            return (Criteria) this;
        }

        public Criteria andChannelNameIsNotNull() {
            addCriterion("CHANNEL_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andChannelNameEqualTo(String value) {
            addCriterion("CHANNEL_NAME =", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameNotEqualTo(String value) {
            addCriterion("CHANNEL_NAME <>", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameGreaterThan(String value) {
            addCriterion("CHANNEL_NAME >", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameGreaterThanOrEqualTo(String value) {
            addCriterion("CHANNEL_NAME >=", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameLessThan(String value) {
            addCriterion("CHANNEL_NAME <", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameLessThanOrEqualTo(String value) {
            addCriterion("CHANNEL_NAME <=", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameLike(String value) {
            addCriterion("CHANNEL_NAME like", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameNotLike(String value) {
            addCriterion("CHANNEL_NAME not like", value, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameIn(List<String> values) {
            addCriterion("CHANNEL_NAME in", values, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameNotIn(List<String> values) {
            addCriterion("CHANNEL_NAME not in", values, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameBetween(String value1, String value2) {
            addCriterion("CHANNEL_NAME between", value1, value2, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelNameNotBetween(String value1, String value2) {
            addCriterion("CHANNEL_NAME not between", value1, value2, "channelName");
            return (Criteria) this;
        }

        public Criteria andChannelConfigIsNull() {
            addCriterion("CHANNEL_CONFIG is null");
            return (Criteria) this;
        }

        public Criteria andChannelConfigIsNotNull() {
            addCriterion("CHANNEL_CONFIG is not null");
            return (Criteria) this;
        }

        public Criteria andChannelConfigEqualTo(String value) {
            addCriterion("CHANNEL_CONFIG =", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigNotEqualTo(String value) {
            addCriterion("CHANNEL_CONFIG <>", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigGreaterThan(String value) {
            addCriterion("CHANNEL_CONFIG >", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigGreaterThanOrEqualTo(String value) {
            addCriterion("CHANNEL_CONFIG >=", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigLessThan(String value) {
            addCriterion("CHANNEL_CONFIG <", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigLessThanOrEqualTo(String value) {
            addCriterion("CHANNEL_CONFIG <=", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigLike(String value) {
            addCriterion("CHANNEL_CONFIG like", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigNotLike(String value) {
            addCriterion("CHANNEL_CONFIG not like", value, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigIn(List<String> values) {
            addCriterion("CHANNEL_CONFIG in", values, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigNotIn(List<String> values) {
            addCriterion("CHANNEL_CONFIG not in", values, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigBetween(String value1, String value2) {
            addCriterion("CHANNEL_CONFIG between", value1, value2, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andChannelConfigNotBetween(String value1, String value2) {
            addCriterion("CHANNEL_CONFIG not between", value1, value2, "channelConfig");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdIsNull() {
            addCriterion("ROOT_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdIsNotNull() {
            addCriterion("ROOT_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdEqualTo(Long value) {
            addCriterion("ROOT_ARTICLE_ID =", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdNotEqualTo(Long value) {
            addCriterion("ROOT_ARTICLE_ID <>", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdGreaterThan(Long value) {
            addCriterion("ROOT_ARTICLE_ID >", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ROOT_ARTICLE_ID >=", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdLessThan(Long value) {
            addCriterion("ROOT_ARTICLE_ID <", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("ROOT_ARTICLE_ID <=", value, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdIn(List<Long> values) {
            addCriterion("ROOT_ARTICLE_ID in", values, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdNotIn(List<Long> values) {
            addCriterion("ROOT_ARTICLE_ID not in", values, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdBetween(Long value1, Long value2) {
            addCriterion("ROOT_ARTICLE_ID between", value1, value2, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andRootArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("ROOT_ARTICLE_ID not between", value1, value2, "rootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdIsNull() {
            addCriterion("TRASH_ROOT_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdIsNotNull() {
            addCriterion("TRASH_ROOT_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdEqualTo(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID =", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdNotEqualTo(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID <>", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdGreaterThan(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID >", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID >=", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdLessThan(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID <", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("TRASH_ROOT_ARTICLE_ID <=", value, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdIn(List<Long> values) {
            addCriterion("TRASH_ROOT_ARTICLE_ID in", values, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdNotIn(List<Long> values) {
            addCriterion("TRASH_ROOT_ARTICLE_ID not in", values, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdBetween(Long value1, Long value2) {
            addCriterion("TRASH_ROOT_ARTICLE_ID between", value1, value2, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andTrashRootArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("TRASH_ROOT_ARTICLE_ID not between", value1, value2, "trashRootArticleId");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeIsNull() {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME is null");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeIsNotNull() {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME is not null");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeEqualTo(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME =", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeNotEqualTo(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME <>", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeGreaterThan(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME >", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeGreaterThanOrEqualTo(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME >=", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeLessThan(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME <", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeLessThanOrEqualTo(Date value) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME <=", value, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeIn(List<Date> values) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME in", values, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeNotIn(List<Date> values) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME not in", values, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeBetween(Date value1, Date value2) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME between", value1, value2, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastInventorySuccessFeedtimeNotBetween(Date value1, Date value2) {
            addCriterion("LAST_INVENTORY_SUCCESS_FEEDTIME not between", value1, value2, "lastInventorySuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeIsNull() {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME is null");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeIsNotNull() {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME is not null");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeEqualTo(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME =", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeNotEqualTo(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME <>", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeGreaterThan(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME >", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeGreaterThanOrEqualTo(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME >=", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeLessThan(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME <", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeLessThanOrEqualTo(Date value) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME <=", value, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeIn(List<Date> values) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME in", values, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeNotIn(List<Date> values) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME not in", values, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeBetween(Date value1, Date value2) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME between", value1, value2, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLastTransSuccessFeedtimeNotBetween(Date value1, Date value2) {
            addCriterion("LAST_TRANS_SUCCESS_FEEDTIME not between", value1, value2, "lastTransSuccessFeedtime");
            return (Criteria) this;
        }

        public Criteria andLicenseIsNull() {
            addCriterion("LICENSE is null");
            return (Criteria) this;
        }

        public Criteria andLicenseIsNotNull() {
            addCriterion("LICENSE is not null");
            return (Criteria) this;
        }

        public Criteria andLicenseEqualTo(String value) {
            addCriterion("LICENSE =", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseNotEqualTo(String value) {
            addCriterion("LICENSE <>", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseGreaterThan(String value) {
            addCriterion("LICENSE >", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseGreaterThanOrEqualTo(String value) {
            addCriterion("LICENSE >=", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseLessThan(String value) {
            addCriterion("LICENSE <", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseLessThanOrEqualTo(String value) {
            addCriterion("LICENSE <=", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseLike(String value) {
            addCriterion("LICENSE like", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseNotLike(String value) {
            addCriterion("LICENSE not like", value, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseIn(List<String> values) {
            addCriterion("LICENSE in", values, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseNotIn(List<String> values) {
            addCriterion("LICENSE not in", values, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseBetween(String value1, String value2) {
            addCriterion("LICENSE between", value1, value2, "license");
            return (Criteria) this;
        }

        public Criteria andLicenseNotBetween(String value1, String value2) {
            addCriterion("LICENSE not between", value1, value2, "license");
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
