package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OptionDataExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public OptionDataExample() {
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

        public Criteria andOptionDataIdIsNull() {
            addCriterion("OPTION_DATA_ID is null");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdIsNotNull() {
            addCriterion("OPTION_DATA_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdEqualTo(Integer value) {
            addCriterion("OPTION_DATA_ID =", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdNotEqualTo(Integer value) {
            addCriterion("OPTION_DATA_ID <>", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdGreaterThan(Integer value) {
            addCriterion("OPTION_DATA_ID >", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("OPTION_DATA_ID >=", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdLessThan(Integer value) {
            addCriterion("OPTION_DATA_ID <", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdLessThanOrEqualTo(Integer value) {
            addCriterion("OPTION_DATA_ID <=", value, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdIn(List<Integer> values) {
            addCriterion("OPTION_DATA_ID in", values, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdNotIn(List<Integer> values) {
            addCriterion("OPTION_DATA_ID not in", values, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_DATA_ID between", value1, value2, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionDataIdNotBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_DATA_ID not between", value1, value2, "optionDataId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdIsNull() {
            addCriterion("OPTION_HDR_ID is null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdIsNotNull() {
            addCriterion("OPTION_HDR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID =", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID <>", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdGreaterThan(Integer value) {
            addCriterion("OPTION_HDR_ID >", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID >=", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdLessThan(Integer value) {
            addCriterion("OPTION_HDR_ID <", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdLessThanOrEqualTo(Integer value) {
            addCriterion("OPTION_HDR_ID <=", value, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdIn(List<Integer> values) {
            addCriterion("OPTION_HDR_ID in", values, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotIn(List<Integer> values) {
            addCriterion("OPTION_HDR_ID not in", values, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_HDR_ID between", value1, value2, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andOptionHdrIdNotBetween(Integer value1, Integer value2) {
            addCriterion("OPTION_HDR_ID not between", value1, value2, "optionHdrId");
            return (Criteria) this;
        }

        public Criteria andDescriptionIsNull() {
            addCriterion("DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andDescriptionIsNotNull() {
            addCriterion("DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andDescriptionEqualTo(String value) {
            addCriterion("DESCRIPTION =", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionNotEqualTo(String value) {
            addCriterion("DESCRIPTION <>", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionGreaterThan(String value) {
            addCriterion("DESCRIPTION >", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("DESCRIPTION >=", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionLessThan(String value) {
            addCriterion("DESCRIPTION <", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionLessThanOrEqualTo(String value) {
            addCriterion("DESCRIPTION <=", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionLike(String value) {
            addCriterion("DESCRIPTION like", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionNotLike(String value) {
            addCriterion("DESCRIPTION not like", value, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionIn(List<String> values) {
            addCriterion("DESCRIPTION in", values, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionNotIn(List<String> values) {
            addCriterion("DESCRIPTION not in", values, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionBetween(String value1, String value2) {
            addCriterion("DESCRIPTION between", value1, value2, "description");
            return (Criteria) this;
        }

        public Criteria andDescriptionNotBetween(String value1, String value2) {
            addCriterion("DESCRIPTION not between", value1, value2, "description");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixIsNull() {
            addCriterion("ARTICLE_CODE_SUFFIX is null");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixIsNotNull() {
            addCriterion("ARTICLE_CODE_SUFFIX is not null");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixEqualTo(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX =", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixNotEqualTo(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX <>", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixGreaterThan(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX >", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixGreaterThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX >=", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixLessThan(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX <", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixLessThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX <=", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixLike(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX like", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixNotLike(String value) {
            addCriterion("ARTICLE_CODE_SUFFIX not like", value, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixIn(List<String> values) {
            addCriterion("ARTICLE_CODE_SUFFIX in", values, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixNotIn(List<String> values) {
            addCriterion("ARTICLE_CODE_SUFFIX not in", values, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE_SUFFIX between", value1, value2, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andArticleCodeSuffixNotBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE_SUFFIX not between", value1, value2, "articleCodeSuffix");
            return (Criteria) this;
        }

        public Criteria andSortOrderIsNull() {
            addCriterion("SORT_ORDER is null");
            return (Criteria) this;
        }

        public Criteria andSortOrderIsNotNull() {
            addCriterion("SORT_ORDER is not null");
            return (Criteria) this;
        }

        public Criteria andSortOrderEqualTo(Short value) {
            addCriterion("SORT_ORDER =", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderNotEqualTo(Short value) {
            addCriterion("SORT_ORDER <>", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderGreaterThan(Short value) {
            addCriterion("SORT_ORDER >", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderGreaterThanOrEqualTo(Short value) {
            addCriterion("SORT_ORDER >=", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderLessThan(Short value) {
            addCriterion("SORT_ORDER <", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderLessThanOrEqualTo(Short value) {
            addCriterion("SORT_ORDER <=", value, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderIn(List<Short> values) {
            addCriterion("SORT_ORDER in", values, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderNotIn(List<Short> values) {
            addCriterion("SORT_ORDER not in", values, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderBetween(Short value1, Short value2) {
            addCriterion("SORT_ORDER between", value1, value2, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andSortOrderNotBetween(Short value1, Short value2) {
            addCriterion("SORT_ORDER not between", value1, value2, "sortOrder");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIsNull() {
            addCriterion("UPDATED_ON is null");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIsNotNull() {
            addCriterion("UPDATED_ON is not null");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnEqualTo(Date value) {
            addCriterion("UPDATED_ON =", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotEqualTo(Date value) {
            addCriterion("UPDATED_ON <>", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnGreaterThan(Date value) {
            addCriterion("UPDATED_ON >", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnGreaterThanOrEqualTo(Date value) {
            addCriterion("UPDATED_ON >=", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnLessThan(Date value) {
            addCriterion("UPDATED_ON <", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnLessThanOrEqualTo(Date value) {
            addCriterion("UPDATED_ON <=", value, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnIn(List<Date> values) {
            addCriterion("UPDATED_ON in", values, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotIn(List<Date> values) {
            addCriterion("UPDATED_ON not in", values, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnBetween(Date value1, Date value2) {
            addCriterion("UPDATED_ON between", value1, value2, "updatedOn");
            return (Criteria) this;
        }

        public Criteria andUpdatedOnNotBetween(Date value1, Date value2) {
            addCriterion("UPDATED_ON not between", value1, value2, "updatedOn");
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
