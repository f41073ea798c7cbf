package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class ArticleAdditionalInfoExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticleAdditionalInfoExample() {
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

        public Criteria andArticleAdditionalInfoIdIsNull() {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdIsNotNull() {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdEqualTo(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID =", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdNotEqualTo(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID <>", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdGreaterThan(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID >", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID >=", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdLessThan(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID <", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdLessThanOrEqualTo(Long value) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID <=", value, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdIn(List<Long> values) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID in", values, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdNotIn(List<Long> values) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID not in", values, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID between", value1, value2, "articleAdditionalInfoId");
            return (Criteria) this;
        }

        public Criteria andArticleAdditionalInfoIdNotBetween(Long value1, Long value2) {
            addCriterion("ARTICLE_ADDITIONAL_INFO_ID not between", value1, value2, "articleAdditionalInfoId");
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

        public Criteria andExpPeriodIsNull() {
            addCriterion("EXP_PERIOD is null");
            return (Criteria) this;
        }

        public Criteria andExpPeriodIsNotNull() {
            addCriterion("EXP_PERIOD is not null");
            return (Criteria) this;
        }

        public Criteria andExpPeriodEqualTo(Short value) {
            addCriterion("EXP_PERIOD =", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodNotEqualTo(Short value) {
            addCriterion("EXP_PERIOD <>", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodGreaterThan(Short value) {
            addCriterion("EXP_PERIOD >", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodGreaterThanOrEqualTo(Short value) {
            addCriterion("EXP_PERIOD >=", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodLessThan(Short value) {
            addCriterion("EXP_PERIOD <", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodLessThanOrEqualTo(Short value) {
            addCriterion("EXP_PERIOD <=", value, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodIn(List<Short> values) {
            addCriterion("EXP_PERIOD in", values, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodNotIn(List<Short> values) {
            addCriterion("EXP_PERIOD not in", values, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodBetween(Short value1, Short value2) {
            addCriterion("EXP_PERIOD between", value1, value2, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodNotBetween(Short value1, Short value2) {
            addCriterion("EXP_PERIOD not between", value1, value2, "expPeriod");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitIsNull() {
            addCriterion("EXP_PERIOD_UNIT is null");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitIsNotNull() {
            addCriterion("EXP_PERIOD_UNIT is not null");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitEqualTo(Short value) {
            addCriterion("EXP_PERIOD_UNIT =", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitNotEqualTo(Short value) {
            addCriterion("EXP_PERIOD_UNIT <>", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitGreaterThan(Short value) {
            addCriterion("EXP_PERIOD_UNIT >", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitGreaterThanOrEqualTo(Short value) {
            addCriterion("EXP_PERIOD_UNIT >=", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitLessThan(Short value) {
            addCriterion("EXP_PERIOD_UNIT <", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitLessThanOrEqualTo(Short value) {
            addCriterion("EXP_PERIOD_UNIT <=", value, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitIn(List<Short> values) {
            addCriterion("EXP_PERIOD_UNIT in", values, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitNotIn(List<Short> values) {
            addCriterion("EXP_PERIOD_UNIT not in", values, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitBetween(Short value1, Short value2) {
            addCriterion("EXP_PERIOD_UNIT between", value1, value2, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpPeriodUnitNotBetween(Short value1, Short value2) {
            addCriterion("EXP_PERIOD_UNIT not between", value1, value2, "expPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodIsNull() {
            addCriterion("EXP_CALC_METHOD is null");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodIsNotNull() {
            addCriterion("EXP_CALC_METHOD is not null");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodEqualTo(Short value) {
            addCriterion("EXP_CALC_METHOD =", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodNotEqualTo(Short value) {
            addCriterion("EXP_CALC_METHOD <>", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodGreaterThan(Short value) {
            addCriterion("EXP_CALC_METHOD >", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodGreaterThanOrEqualTo(Short value) {
            addCriterion("EXP_CALC_METHOD >=", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodLessThan(Short value) {
            addCriterion("EXP_CALC_METHOD <", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodLessThanOrEqualTo(Short value) {
            addCriterion("EXP_CALC_METHOD <=", value, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodIn(List<Short> values) {
            addCriterion("EXP_CALC_METHOD in", values, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodNotIn(List<Short> values) {
            addCriterion("EXP_CALC_METHOD not in", values, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodBetween(Short value1, Short value2) {
            addCriterion("EXP_CALC_METHOD between", value1, value2, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpCalcMethodNotBetween(Short value1, Short value2) {
            addCriterion("EXP_CALC_METHOD not between", value1, value2, "expCalcMethod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodIsNull() {
            addCriterion("EXP_WARN_PERIOD is null");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodIsNotNull() {
            addCriterion("EXP_WARN_PERIOD is not null");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD =", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodNotEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD <>", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodGreaterThan(Short value) {
            addCriterion("EXP_WARN_PERIOD >", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodGreaterThanOrEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD >=", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodLessThan(Short value) {
            addCriterion("EXP_WARN_PERIOD <", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodLessThanOrEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD <=", value, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodIn(List<Short> values) {
            addCriterion("EXP_WARN_PERIOD in", values, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodNotIn(List<Short> values) {
            addCriterion("EXP_WARN_PERIOD not in", values, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodBetween(Short value1, Short value2) {
            addCriterion("EXP_WARN_PERIOD between", value1, value2, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodNotBetween(Short value1, Short value2) {
            addCriterion("EXP_WARN_PERIOD not between", value1, value2, "expWarnPeriod");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitIsNull() {
            addCriterion("EXP_WARN_PERIOD_UNIT is null");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitIsNotNull() {
            addCriterion("EXP_WARN_PERIOD_UNIT is not null");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT =", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitNotEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT <>", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitGreaterThan(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT >", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitGreaterThanOrEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT >=", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitLessThan(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT <", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitLessThanOrEqualTo(Short value) {
            addCriterion("EXP_WARN_PERIOD_UNIT <=", value, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitIn(List<Short> values) {
            addCriterion("EXP_WARN_PERIOD_UNIT in", values, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitNotIn(List<Short> values) {
            addCriterion("EXP_WARN_PERIOD_UNIT not in", values, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitBetween(Short value1, Short value2) {
            addCriterion("EXP_WARN_PERIOD_UNIT between", value1, value2, "expWarnPeriodUnit");
            return (Criteria) this;
        }

        public Criteria andExpWarnPeriodUnitNotBetween(Short value1, Short value2) {
            addCriterion("EXP_WARN_PERIOD_UNIT not between", value1, value2, "expWarnPeriodUnit");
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
