package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LicenseExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public LicenseExample() {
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

        public Criteria andLicenseIdIsNull() {
            addCriterion("LICENSE_ID is null");
            return (Criteria) this;
        }

        public Criteria andLicenseIdIsNotNull() {
            addCriterion("LICENSE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andLicenseIdEqualTo(Integer value) {
            addCriterion("LICENSE_ID =", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotEqualTo(Integer value) {
            addCriterion("LICENSE_ID <>", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdGreaterThan(Integer value) {
            addCriterion("LICENSE_ID >", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("LICENSE_ID >=", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdLessThan(Integer value) {
            addCriterion("LICENSE_ID <", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdLessThanOrEqualTo(Integer value) {
            addCriterion("LICENSE_ID <=", value, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdIn(List<Integer> values) {
            addCriterion("LICENSE_ID in", values, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotIn(List<Integer> values) {
            addCriterion("LICENSE_ID not in", values, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdBetween(Integer value1, Integer value2) {
            addCriterion("LICENSE_ID between", value1, value2, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseIdNotBetween(Integer value1, Integer value2) {
            addCriterion("LICENSE_ID not between", value1, value2, "licenseId");
            return (Criteria) this;
        }

        public Criteria andLicenseNameIsNull() {
            addCriterion("LICENSE_NAME is null");
            return (Criteria) this;
        }

        public Criteria andLicenseNameIsNotNull() {
            addCriterion("LICENSE_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andLicenseNameEqualTo(String value) {
            addCriterion("LICENSE_NAME =", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameNotEqualTo(String value) {
            addCriterion("LICENSE_NAME <>", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameGreaterThan(String value) {
            addCriterion("LICENSE_NAME >", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameGreaterThanOrEqualTo(String value) {
            addCriterion("LICENSE_NAME >=", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameLessThan(String value) {
            addCriterion("LICENSE_NAME <", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameLessThanOrEqualTo(String value) {
            addCriterion("LICENSE_NAME <=", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameLike(String value) {
            addCriterion("LICENSE_NAME like", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameNotLike(String value) {
            addCriterion("LICENSE_NAME not like", value, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameIn(List<String> values) {
            addCriterion("LICENSE_NAME in", values, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameNotIn(List<String> values) {
            addCriterion("LICENSE_NAME not in", values, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameBetween(String value1, String value2) {
            addCriterion("LICENSE_NAME between", value1, value2, "licenseName");
            return (Criteria) this;
        }

        public Criteria andLicenseNameNotBetween(String value1, String value2) {
            addCriterion("LICENSE_NAME not between", value1, value2, "licenseName");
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

        public Criteria andSoftwareVersionIsNull() {
            addCriterion("SOFTWARE_VERSION is null");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionIsNotNull() {
            addCriterion("SOFTWARE_VERSION is not null");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionEqualTo(String value) {
            addCriterion("SOFTWARE_VERSION =", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionNotEqualTo(String value) {
            addCriterion("SOFTWARE_VERSION <>", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionGreaterThan(String value) {
            addCriterion("SOFTWARE_VERSION >", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionGreaterThanOrEqualTo(String value) {
            addCriterion("SOFTWARE_VERSION >=", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionLessThan(String value) {
            addCriterion("SOFTWARE_VERSION <", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionLessThanOrEqualTo(String value) {
            addCriterion("SOFTWARE_VERSION <=", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionLike(String value) {
            addCriterion("SOFTWARE_VERSION like", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionNotLike(String value) {
            addCriterion("SOFTWARE_VERSION not like", value, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionIn(List<String> values) {
            addCriterion("SOFTWARE_VERSION in", values, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionNotIn(List<String> values) {
            addCriterion("SOFTWARE_VERSION not in", values, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionBetween(String value1, String value2) {
            addCriterion("SOFTWARE_VERSION between", value1, value2, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareVersionNotBetween(String value1, String value2) {
            addCriterion("SOFTWARE_VERSION not between", value1, value2, "softwareVersion");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseIsNull() {
            addCriterion("SOFTWARE_LICENSE is null");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseIsNotNull() {
            addCriterion("SOFTWARE_LICENSE is not null");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseEqualTo(String value) {
            addCriterion("SOFTWARE_LICENSE =", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseNotEqualTo(String value) {
            addCriterion("SOFTWARE_LICENSE <>", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseGreaterThan(String value) {
            addCriterion("SOFTWARE_LICENSE >", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseGreaterThanOrEqualTo(String value) {
            addCriterion("SOFTWARE_LICENSE >=", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseLessThan(String value) {
            addCriterion("SOFTWARE_LICENSE <", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseLessThanOrEqualTo(String value) {
            addCriterion("SOFTWARE_LICENSE <=", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseLike(String value) {
            addCriterion("SOFTWARE_LICENSE like", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseNotLike(String value) {
            addCriterion("SOFTWARE_LICENSE not like", value, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseIn(List<String> values) {
            addCriterion("SOFTWARE_LICENSE in", values, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseNotIn(List<String> values) {
            addCriterion("SOFTWARE_LICENSE not in", values, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseBetween(String value1, String value2) {
            addCriterion("SOFTWARE_LICENSE between", value1, value2, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andSoftwareLicenseNotBetween(String value1, String value2) {
            addCriterion("SOFTWARE_LICENSE not between", value1, value2, "softwareLicense");
            return (Criteria) this;
        }

        public Criteria andClientLocaleIsNull() {
            addCriterion("CLIENT_LOCALE is null");
            return (Criteria) this;
        }

        public Criteria andClientLocaleIsNotNull() {
            addCriterion("CLIENT_LOCALE is not null");
            return (Criteria) this;
        }

        public Criteria andClientLocaleEqualTo(String value) {
            addCriterion("CLIENT_LOCALE =", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleNotEqualTo(String value) {
            addCriterion("CLIENT_LOCALE <>", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleGreaterThan(String value) {
            addCriterion("CLIENT_LOCALE >", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleGreaterThanOrEqualTo(String value) {
            addCriterion("CLIENT_LOCALE >=", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleLessThan(String value) {
            addCriterion("CLIENT_LOCALE <", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleLessThanOrEqualTo(String value) {
            addCriterion("CLIENT_LOCALE <=", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleLike(String value) {
            addCriterion("CLIENT_LOCALE like", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleNotLike(String value) {
            addCriterion("CLIENT_LOCALE not like", value, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleIn(List<String> values) {
            addCriterion("CLIENT_LOCALE in", values, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleNotIn(List<String> values) {
            addCriterion("CLIENT_LOCALE not in", values, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleBetween(String value1, String value2) {
            addCriterion("CLIENT_LOCALE between", value1, value2, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andClientLocaleNotBetween(String value1, String value2) {
            addCriterion("CLIENT_LOCALE not between", value1, value2, "clientLocale");
            return (Criteria) this;
        }

        public Criteria andActivateToIsNull() {
            addCriterion("ACTIVATE_TO is null");
            return (Criteria) this;
        }

        public Criteria andActivateToIsNotNull() {
            addCriterion("ACTIVATE_TO is not null");
            return (Criteria) this;
        }

        public Criteria andActivateToEqualTo(Date value) {
            addCriterion("ACTIVATE_TO =", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotEqualTo(Date value) {
            addCriterion("ACTIVATE_TO <>", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToGreaterThan(Date value) {
            addCriterion("ACTIVATE_TO >", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToGreaterThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_TO >=", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToLessThan(Date value) {
            addCriterion("ACTIVATE_TO <", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToLessThanOrEqualTo(Date value) {
            addCriterion("ACTIVATE_TO <=", value, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToIn(List<Date> values) {
            addCriterion("ACTIVATE_TO in", values, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotIn(List<Date> values) {
            addCriterion("ACTIVATE_TO not in", values, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_TO between", value1, value2, "activateTo");
            return (Criteria) this;
        }

        public Criteria andActivateToNotBetween(Date value1, Date value2) {
            addCriterion("ACTIVATE_TO not between", value1, value2, "activateTo");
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
