package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LimitedEntryCardExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public LimitedEntryCardExample() {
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

        public Criteria andLimitedEntryCardIdIsNull() {
            addCriterion("LIMITED_ENTRY_CARD_ID is null");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdIsNotNull() {
            addCriterion("LIMITED_ENTRY_CARD_ID is not null");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdEqualTo(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID =", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdNotEqualTo(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID <>", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdGreaterThan(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID >", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID >=", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdLessThan(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID <", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdLessThanOrEqualTo(Integer value) {
            addCriterion("LIMITED_ENTRY_CARD_ID <=", value, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdIn(List<Integer> values) {
            addCriterion("LIMITED_ENTRY_CARD_ID in", values, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdNotIn(List<Integer> values) {
            addCriterion("LIMITED_ENTRY_CARD_ID not in", values, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdBetween(Integer value1, Integer value2) {
            addCriterion("LIMITED_ENTRY_CARD_ID between", value1, value2, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andLimitedEntryCardIdNotBetween(Integer value1, Integer value2) {
            addCriterion("LIMITED_ENTRY_CARD_ID not between", value1, value2, "limitedEntryCardId");
            return (Criteria) this;
        }

        public Criteria andCardNameIsNull() {
            addCriterion("CARD_NAME is null");
            return (Criteria) this;
        }

        public Criteria andCardNameIsNotNull() {
            addCriterion("CARD_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andCardNameEqualTo(String value) {
            addCriterion("CARD_NAME =", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameNotEqualTo(String value) {
            addCriterion("CARD_NAME <>", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameGreaterThan(String value) {
            addCriterion("CARD_NAME >", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameGreaterThanOrEqualTo(String value) {
            addCriterion("CARD_NAME >=", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameLessThan(String value) {
            addCriterion("CARD_NAME <", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameLessThanOrEqualTo(String value) {
            addCriterion("CARD_NAME <=", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameLike(String value) {
            addCriterion("CARD_NAME like", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameNotLike(String value) {
            addCriterion("CARD_NAME not like", value, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameIn(List<String> values) {
            addCriterion("CARD_NAME in", values, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameNotIn(List<String> values) {
            addCriterion("CARD_NAME not in", values, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameBetween(String value1, String value2) {
            addCriterion("CARD_NAME between", value1, value2, "cardName");
            return (Criteria) this;
        }

        public Criteria andCardNameNotBetween(String value1, String value2) {
            addCriterion("CARD_NAME not between", value1, value2, "cardName");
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

        public Criteria andAvailableFromIsNull() {
            addCriterion("AVAILABLE_FROM is null");
            return (Criteria) this;
        }

        public Criteria andAvailableFromIsNotNull() {
            addCriterion("AVAILABLE_FROM is not null");
            return (Criteria) this;
        }

        public Criteria andAvailableFromEqualTo(Date value) {
            addCriterion("AVAILABLE_FROM =", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromNotEqualTo(Date value) {
            addCriterion("AVAILABLE_FROM <>", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromGreaterThan(Date value) {
            addCriterion("AVAILABLE_FROM >", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromGreaterThanOrEqualTo(Date value) {
            addCriterion("AVAILABLE_FROM >=", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromLessThan(Date value) {
            addCriterion("AVAILABLE_FROM <", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromLessThanOrEqualTo(Date value) {
            addCriterion("AVAILABLE_FROM <=", value, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromIn(List<Date> values) {
            addCriterion("AVAILABLE_FROM in", values, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromNotIn(List<Date> values) {
            addCriterion("AVAILABLE_FROM not in", values, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromBetween(Date value1, Date value2) {
            addCriterion("AVAILABLE_FROM between", value1, value2, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableFromNotBetween(Date value1, Date value2) {
            addCriterion("AVAILABLE_FROM not between", value1, value2, "availableFrom");
            return (Criteria) this;
        }

        public Criteria andAvailableToIsNull() {
            addCriterion("AVAILABLE_TO is null");
            return (Criteria) this;
        }

        public Criteria andAvailableToIsNotNull() {
            addCriterion("AVAILABLE_TO is not null");
            return (Criteria) this;
        }

        public Criteria andAvailableToEqualTo(Date value) {
            addCriterion("AVAILABLE_TO =", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToNotEqualTo(Date value) {
            addCriterion("AVAILABLE_TO <>", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToGreaterThan(Date value) {
            addCriterion("AVAILABLE_TO >", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToGreaterThanOrEqualTo(Date value) {
            addCriterion("AVAILABLE_TO >=", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToLessThan(Date value) {
            addCriterion("AVAILABLE_TO <", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToLessThanOrEqualTo(Date value) {
            addCriterion("AVAILABLE_TO <=", value, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToIn(List<Date> values) {
            addCriterion("AVAILABLE_TO in", values, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToNotIn(List<Date> values) {
            addCriterion("AVAILABLE_TO not in", values, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToBetween(Date value1, Date value2) {
            addCriterion("AVAILABLE_TO between", value1, value2, "availableTo");
            return (Criteria) this;
        }

        public Criteria andAvailableToNotBetween(Date value1, Date value2) {
            addCriterion("AVAILABLE_TO not between", value1, value2, "availableTo");
            return (Criteria) this;
        }

        public Criteria andValidPeriodIsNull() {
            addCriterion("VALID_PERIOD is null");
            return (Criteria) this;
        }

        public Criteria andValidPeriodIsNotNull() {
            addCriterion("VALID_PERIOD is not null");
            return (Criteria) this;
        }

        public Criteria andValidPeriodEqualTo(Short value) {
            addCriterion("VALID_PERIOD =", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodNotEqualTo(Short value) {
            addCriterion("VALID_PERIOD <>", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodGreaterThan(Short value) {
            addCriterion("VALID_PERIOD >", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodGreaterThanOrEqualTo(Short value) {
            addCriterion("VALID_PERIOD >=", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodLessThan(Short value) {
            addCriterion("VALID_PERIOD <", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodLessThanOrEqualTo(Short value) {
            addCriterion("VALID_PERIOD <=", value, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodIn(List<Short> values) {
            addCriterion("VALID_PERIOD in", values, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodNotIn(List<Short> values) {
            addCriterion("VALID_PERIOD not in", values, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodBetween(Short value1, Short value2) {
            addCriterion("VALID_PERIOD between", value1, value2, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodNotBetween(Short value1, Short value2) {
            addCriterion("VALID_PERIOD not between", value1, value2, "validPeriod");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdIsNull() {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdIsNotNull() {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdEqualTo(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID =", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdNotEqualTo(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID <>", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdGreaterThan(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID >", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdGreaterThanOrEqualTo(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID >=", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdLessThan(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID <", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdLessThanOrEqualTo(Short value) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID <=", value, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdIn(List<Short> values) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID in", values, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdNotIn(List<Short> values) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID not in", values, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdBetween(Short value1, Short value2) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID between", value1, value2, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andValidPeriodTypeDomainIdNotBetween(Short value1, Short value2) {
            addCriterion("VALID_PERIOD_TYPE_DOMAIN_ID not between", value1, value2, "validPeriodTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andCreatedByIsNull() {
            addCriterion("CREATED_BY is null");
            return (Criteria) this;
        }

        public Criteria andCreatedByIsNotNull() {
            addCriterion("CREATED_BY is not null");
            return (Criteria) this;
        }

        public Criteria andCreatedByEqualTo(String value) {
            addCriterion("CREATED_BY =", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotEqualTo(String value) {
            addCriterion("CREATED_BY <>", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByGreaterThan(String value) {
            addCriterion("CREATED_BY >", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByGreaterThanOrEqualTo(String value) {
            addCriterion("CREATED_BY >=", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLessThan(String value) {
            addCriterion("CREATED_BY <", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLessThanOrEqualTo(String value) {
            addCriterion("CREATED_BY <=", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByLike(String value) {
            addCriterion("CREATED_BY like", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotLike(String value) {
            addCriterion("CREATED_BY not like", value, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByIn(List<String> values) {
            addCriterion("CREATED_BY in", values, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotIn(List<String> values) {
            addCriterion("CREATED_BY not in", values, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByBetween(String value1, String value2) {
            addCriterion("CREATED_BY between", value1, value2, "createdBy");
            return (Criteria) this;
        }

        public Criteria andCreatedByNotBetween(String value1, String value2) {
            addCriterion("CREATED_BY not between", value1, value2, "createdBy");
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
