package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class FeatureExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public FeatureExample() {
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

        public Criteria andFeatureIdIsNull() {
            addCriterion("FEATURE_ID is null");
            return (Criteria) this;
        }

        public Criteria andFeatureIdIsNotNull() {
            addCriterion("FEATURE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andFeatureIdEqualTo(Integer value) {
            addCriterion("FEATURE_ID =", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdNotEqualTo(Integer value) {
            addCriterion("FEATURE_ID <>", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdGreaterThan(Integer value) {
            addCriterion("FEATURE_ID >", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("FEATURE_ID >=", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdLessThan(Integer value) {
            addCriterion("FEATURE_ID <", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdLessThanOrEqualTo(Integer value) {
            addCriterion("FEATURE_ID <=", value, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdIn(List<Integer> values) {
            addCriterion("FEATURE_ID in", values, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdNotIn(List<Integer> values) {
            addCriterion("FEATURE_ID not in", values, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdBetween(Integer value1, Integer value2) {
            addCriterion("FEATURE_ID between", value1, value2, "featureId");
            return (Criteria) this;
        }

        public Criteria andFeatureIdNotBetween(Integer value1, Integer value2) {
            addCriterion("FEATURE_ID not between", value1, value2, "featureId");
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

        public Criteria andFeatureCodeIsNull() {
            addCriterion("FEATURE_CODE is null");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeIsNotNull() {
            addCriterion("FEATURE_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeEqualTo(String value) {
            addCriterion("FEATURE_CODE =", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeNotEqualTo(String value) {
            addCriterion("FEATURE_CODE <>", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeGreaterThan(String value) {
            addCriterion("FEATURE_CODE >", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeGreaterThanOrEqualTo(String value) {
            addCriterion("FEATURE_CODE >=", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeLessThan(String value) {
            addCriterion("FEATURE_CODE <", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeLessThanOrEqualTo(String value) {
            addCriterion("FEATURE_CODE <=", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeLike(String value) {
            addCriterion("FEATURE_CODE like", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeNotLike(String value) {
            addCriterion("FEATURE_CODE not like", value, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeIn(List<String> values) {
            addCriterion("FEATURE_CODE in", values, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeNotIn(List<String> values) {
            addCriterion("FEATURE_CODE not in", values, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeBetween(String value1, String value2) {
            addCriterion("FEATURE_CODE between", value1, value2, "featureCode");
            return (Criteria) this;
        }

        public Criteria andFeatureCodeNotBetween(String value1, String value2) {
            addCriterion("FEATURE_CODE not between", value1, value2, "featureCode");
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
