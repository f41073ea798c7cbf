package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ArticlePriceExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticlePriceExample() {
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

        public Criteria andArticlePriceIdIsNull() {
            addCriterion("ARTICLE_PRICE_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdIsNotNull() {
            addCriterion("ARTICLE_PRICE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdEqualTo(Long value) {
            addCriterion("ARTICLE_PRICE_ID =", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_PRICE_ID <>", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdGreaterThan(Long value) {
            addCriterion("ARTICLE_PRICE_ID >", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_PRICE_ID >=", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdLessThan(Long value) {
            addCriterion("ARTICLE_PRICE_ID <", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_PRICE_ID <=", value, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdIn(List<Long> values) {
            addCriterion("ARTICLE_PRICE_ID in", values, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_PRICE_ID not in", values, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_PRICE_ID between", value1, value2, "articlePriceId");
            return (Criteria) this;
        }

        public Criteria andArticlePriceIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_PRICE_ID not between", value1, value2, "articlePriceId");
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

        public Criteria andSiteRegionDomainIdIsNull() {
            addCriterion("SITE_REGION_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdIsNotNull() {
            addCriterion("SITE_REGION_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdEqualTo(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID =", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdNotEqualTo(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID <>", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdGreaterThan(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID >", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdGreaterThanOrEqualTo(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID >=", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdLessThan(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID <", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdLessThanOrEqualTo(Short value) {
            addCriterion("SITE_REGION_DOMAIN_ID <=", value, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdIn(List<Short> values) {
            addCriterion("SITE_REGION_DOMAIN_ID in", values, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdNotIn(List<Short> values) {
            addCriterion("SITE_REGION_DOMAIN_ID not in", values, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdBetween(Short value1, Short value2) {
            addCriterion("SITE_REGION_DOMAIN_ID between", value1, value2, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteRegionDomainIdNotBetween(Short value1, Short value2) {
            addCriterion("SITE_REGION_DOMAIN_ID not between", value1, value2, "siteRegionDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdIsNull() {
            addCriterion("SITE_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdIsNotNull() {
            addCriterion("SITE_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdEqualTo(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID =", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdNotEqualTo(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID <>", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdGreaterThan(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID >", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdGreaterThanOrEqualTo(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID >=", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdLessThan(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID <", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdLessThanOrEqualTo(Short value) {
            addCriterion("SITE_TYPE_DOMAIN_ID <=", value, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdIn(List<Short> values) {
            addCriterion("SITE_TYPE_DOMAIN_ID in", values, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdNotIn(List<Short> values) {
            addCriterion("SITE_TYPE_DOMAIN_ID not in", values, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdBetween(Short value1, Short value2) {
            addCriterion("SITE_TYPE_DOMAIN_ID between", value1, value2, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteTypeDomainIdNotBetween(Short value1, Short value2) {
            addCriterion("SITE_TYPE_DOMAIN_ID not between", value1, value2, "siteTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andSiteIdIsNull() {
            addCriterion("SITE_ID is null");
            return (Criteria) this;
        }

        public Criteria andSiteIdIsNotNull() {
            addCriterion("SITE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSiteIdEqualTo(Integer value) {
            addCriterion("SITE_ID =", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdNotEqualTo(Integer value) {
            addCriterion("SITE_ID <>", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdGreaterThan(Integer value) {
            addCriterion("SITE_ID >", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("SITE_ID >=", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdLessThan(Integer value) {
            addCriterion("SITE_ID <", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdLessThanOrEqualTo(Integer value) {
            addCriterion("SITE_ID <=", value, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdIn(List<Integer> values) {
            addCriterion("SITE_ID in", values, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdNotIn(List<Integer> values) {
            addCriterion("SITE_ID not in", values, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdBetween(Integer value1, Integer value2) {
            addCriterion("SITE_ID between", value1, value2, "siteId");
            return (Criteria) this;
        }

        public Criteria andSiteIdNotBetween(Integer value1, Integer value2) {
            addCriterion("SITE_ID not between", value1, value2, "siteId");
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
