package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class SiteExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public SiteExample() {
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

        public Criteria andSiteNameIsNull() {
            addCriterion("SITE_NAME is null");
            return (Criteria) this;
        }

        public Criteria andSiteNameIsNotNull() {
            addCriterion("SITE_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andSiteNameEqualTo(String value) {
            addCriterion("SITE_NAME =", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameNotEqualTo(String value) {
            addCriterion("SITE_NAME <>", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameGreaterThan(String value) {
            addCriterion("SITE_NAME >", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameGreaterThanOrEqualTo(String value) {
            addCriterion("SITE_NAME >=", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameLessThan(String value) {
            addCriterion("SITE_NAME <", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameLessThanOrEqualTo(String value) {
            addCriterion("SITE_NAME <=", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameLike(String value) {
            addCriterion("SITE_NAME like", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameNotLike(String value) {
            addCriterion("SITE_NAME not like", value, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameIn(List<String> values) {
            addCriterion("SITE_NAME in", values, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameNotIn(List<String> values) {
            addCriterion("SITE_NAME not in", values, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameBetween(String value1, String value2) {
            addCriterion("SITE_NAME between", value1, value2, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteNameNotBetween(String value1, String value2) {
            addCriterion("SITE_NAME not between", value1, value2, "siteName");
            return (Criteria) this;
        }

        public Criteria andSiteCodeIsNull() {
            addCriterion("SITE_CODE is null");
            return (Criteria) this;
        }

        public Criteria andSiteCodeIsNotNull() {
            addCriterion("SITE_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andSiteCodeEqualTo(String value) {
            addCriterion("SITE_CODE =", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeNotEqualTo(String value) {
            addCriterion("SITE_CODE <>", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeGreaterThan(String value) {
            addCriterion("SITE_CODE >", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeGreaterThanOrEqualTo(String value) {
            addCriterion("SITE_CODE >=", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeLessThan(String value) {
            addCriterion("SITE_CODE <", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeLessThanOrEqualTo(String value) {
            addCriterion("SITE_CODE <=", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeLike(String value) {
            addCriterion("SITE_CODE like", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeNotLike(String value) {
            addCriterion("SITE_CODE not like", value, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeIn(List<String> values) {
            addCriterion("SITE_CODE in", values, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeNotIn(List<String> values) {
            addCriterion("SITE_CODE not in", values, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeBetween(String value1, String value2) {
            addCriterion("SITE_CODE between", value1, value2, "siteCode");
            return (Criteria) this;
        }

        public Criteria andSiteCodeNotBetween(String value1, String value2) {
            addCriterion("SITE_CODE not between", value1, value2, "siteCode");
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

        public Criteria andGeneratorStartIdIsNull() {
            addCriterion("GENERATOR_START_ID is null");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdIsNotNull() {
            addCriterion("GENERATOR_START_ID is not null");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdEqualTo(Integer value) {
            addCriterion("GENERATOR_START_ID =", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdNotEqualTo(Integer value) {
            addCriterion("GENERATOR_START_ID <>", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdGreaterThan(Integer value) {
            addCriterion("GENERATOR_START_ID >", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("GENERATOR_START_ID >=", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdLessThan(Integer value) {
            addCriterion("GENERATOR_START_ID <", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdLessThanOrEqualTo(Integer value) {
            addCriterion("GENERATOR_START_ID <=", value, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdIn(List<Integer> values) {
            addCriterion("GENERATOR_START_ID in", values, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdNotIn(List<Integer> values) {
            addCriterion("GENERATOR_START_ID not in", values, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdBetween(Integer value1, Integer value2) {
            addCriterion("GENERATOR_START_ID between", value1, value2, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andGeneratorStartIdNotBetween(Integer value1, Integer value2) {
            addCriterion("GENERATOR_START_ID not between", value1, value2, "generatorStartId");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixIsNull() {
            addCriterion("ARTICLE_CODE_PREFIX is null");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixIsNotNull() {
            addCriterion("ARTICLE_CODE_PREFIX is not null");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixEqualTo(String value) {
            addCriterion("ARTICLE_CODE_PREFIX =", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixNotEqualTo(String value) {
            addCriterion("ARTICLE_CODE_PREFIX <>", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixGreaterThan(String value) {
            addCriterion("ARTICLE_CODE_PREFIX >", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixGreaterThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE_PREFIX >=", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixLessThan(String value) {
            addCriterion("ARTICLE_CODE_PREFIX <", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixLessThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE_PREFIX <=", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixLike(String value) {
            addCriterion("ARTICLE_CODE_PREFIX like", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixNotLike(String value) {
            addCriterion("ARTICLE_CODE_PREFIX not like", value, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixIn(List<String> values) {
            addCriterion("ARTICLE_CODE_PREFIX in", values, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixNotIn(List<String> values) {
            addCriterion("ARTICLE_CODE_PREFIX not in", values, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE_PREFIX between", value1, value2, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andArticleCodePrefixNotBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE_PREFIX not between", value1, value2, "articleCodePrefix");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoIsNull() {
            addCriterion("COUNTRY_CODE_ISO is null");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoIsNotNull() {
            addCriterion("COUNTRY_CODE_ISO is not null");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoEqualTo(String value) {
            addCriterion("COUNTRY_CODE_ISO =", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoNotEqualTo(String value) {
            addCriterion("COUNTRY_CODE_ISO <>", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoGreaterThan(String value) {
            addCriterion("COUNTRY_CODE_ISO >", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoGreaterThanOrEqualTo(String value) {
            addCriterion("COUNTRY_CODE_ISO >=", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoLessThan(String value) {
            addCriterion("COUNTRY_CODE_ISO <", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoLessThanOrEqualTo(String value) {
            addCriterion("COUNTRY_CODE_ISO <=", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoLike(String value) {
            addCriterion("COUNTRY_CODE_ISO like", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoNotLike(String value) {
            addCriterion("COUNTRY_CODE_ISO not like", value, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoIn(List<String> values) {
            addCriterion("COUNTRY_CODE_ISO in", values, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoNotIn(List<String> values) {
            addCriterion("COUNTRY_CODE_ISO not in", values, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoBetween(String value1, String value2) {
            addCriterion("COUNTRY_CODE_ISO between", value1, value2, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andCountryCodeIsoNotBetween(String value1, String value2) {
            addCriterion("COUNTRY_CODE_ISO not between", value1, value2, "countryCodeIso");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxIsNull() {
            addCriterion("PRICE_INCLUDE_TAX is null");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxIsNotNull() {
            addCriterion("PRICE_INCLUDE_TAX is not null");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxEqualTo(String value) {
            addCriterion("PRICE_INCLUDE_TAX =", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxNotEqualTo(String value) {
            addCriterion("PRICE_INCLUDE_TAX <>", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxGreaterThan(String value) {
            addCriterion("PRICE_INCLUDE_TAX >", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxGreaterThanOrEqualTo(String value) {
            addCriterion("PRICE_INCLUDE_TAX >=", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxLessThan(String value) {
            addCriterion("PRICE_INCLUDE_TAX <", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxLessThanOrEqualTo(String value) {
            addCriterion("PRICE_INCLUDE_TAX <=", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxLike(String value) {
            addCriterion("PRICE_INCLUDE_TAX like", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxNotLike(String value) {
            addCriterion("PRICE_INCLUDE_TAX not like", value, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxIn(List<String> values) {
            addCriterion("PRICE_INCLUDE_TAX in", values, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxNotIn(List<String> values) {
            addCriterion("PRICE_INCLUDE_TAX not in", values, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxBetween(String value1, String value2) {
            addCriterion("PRICE_INCLUDE_TAX between", value1, value2, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andPriceIncludeTaxNotBetween(String value1, String value2) {
            addCriterion("PRICE_INCLUDE_TAX not between", value1, value2, "priceIncludeTax");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingIsNull() {
            addCriterion("USE_STORE_COMMISSION_SETTING is null");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingIsNotNull() {
            addCriterion("USE_STORE_COMMISSION_SETTING is not null");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingEqualTo(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING =", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingNotEqualTo(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING <>", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingGreaterThan(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING >", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingGreaterThanOrEqualTo(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING >=", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingLessThan(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING <", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingLessThanOrEqualTo(Short value) {
            addCriterion("USE_STORE_COMMISSION_SETTING <=", value, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingIn(List<Short> values) {
            addCriterion("USE_STORE_COMMISSION_SETTING in", values, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingNotIn(List<Short> values) {
            addCriterion("USE_STORE_COMMISSION_SETTING not in", values, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingBetween(Short value1, Short value2) {
            addCriterion("USE_STORE_COMMISSION_SETTING between", value1, value2, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andUseStoreCommissionSettingNotBetween(Short value1, Short value2) {
            addCriterion("USE_STORE_COMMISSION_SETTING not between", value1, value2, "useStoreCommissionSetting");
            return (Criteria) this;
        }

        public Criteria andStateCodeIsNull() {
            addCriterion("STATE_CODE is null");
            return (Criteria) this;
        }

        public Criteria andStateCodeIsNotNull() {
            addCriterion("STATE_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andStateCodeEqualTo(String value) {
            addCriterion("STATE_CODE =", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeNotEqualTo(String value) {
            addCriterion("STATE_CODE <>", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeGreaterThan(String value) {
            addCriterion("STATE_CODE >", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeGreaterThanOrEqualTo(String value) {
            addCriterion("STATE_CODE >=", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeLessThan(String value) {
            addCriterion("STATE_CODE <", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeLessThanOrEqualTo(String value) {
            addCriterion("STATE_CODE <=", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeLike(String value) {
            addCriterion("STATE_CODE like", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeNotLike(String value) {
            addCriterion("STATE_CODE not like", value, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeIn(List<String> values) {
            addCriterion("STATE_CODE in", values, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeNotIn(List<String> values) {
            addCriterion("STATE_CODE not in", values, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeBetween(String value1, String value2) {
            addCriterion("STATE_CODE between", value1, value2, "stateCode");
            return (Criteria) this;
        }

        public Criteria andStateCodeNotBetween(String value1, String value2) {
            addCriterion("STATE_CODE not between", value1, value2, "stateCode");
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
