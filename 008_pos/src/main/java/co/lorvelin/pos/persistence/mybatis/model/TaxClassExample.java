package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class TaxClassExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TaxClassExample() {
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

        public Criteria andTaxClassIdIsNull() {
            addCriterion("TAX_CLASS_ID is null");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdIsNotNull() {
            addCriterion("TAX_CLASS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID =", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID <>", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdGreaterThan(Integer value) {
            addCriterion("TAX_CLASS_ID >", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID >=", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdLessThan(Integer value) {
            addCriterion("TAX_CLASS_ID <", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdLessThanOrEqualTo(Integer value) {
            addCriterion("TAX_CLASS_ID <=", value, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdIn(List<Integer> values) {
            addCriterion("TAX_CLASS_ID in", values, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotIn(List<Integer> values) {
            addCriterion("TAX_CLASS_ID not in", values, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdBetween(Integer value1, Integer value2) {
            addCriterion("TAX_CLASS_ID between", value1, value2, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andTaxClassIdNotBetween(Integer value1, Integer value2) {
            addCriterion("TAX_CLASS_ID not between", value1, value2, "taxClassId");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginIsNull() {
            addCriterion("COUNTRY_OF_ORIGIN is null");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginIsNotNull() {
            addCriterion("COUNTRY_OF_ORIGIN is not null");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginEqualTo(String value) {
            addCriterion("COUNTRY_OF_ORIGIN =", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginNotEqualTo(String value) {
            addCriterion("COUNTRY_OF_ORIGIN <>", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginGreaterThan(String value) {
            addCriterion("COUNTRY_OF_ORIGIN >", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginGreaterThanOrEqualTo(String value) {
            addCriterion("COUNTRY_OF_ORIGIN >=", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginLessThan(String value) {
            addCriterion("COUNTRY_OF_ORIGIN <", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginLessThanOrEqualTo(String value) {
            addCriterion("COUNTRY_OF_ORIGIN <=", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginLike(String value) {
            addCriterion("COUNTRY_OF_ORIGIN like", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginNotLike(String value) {
            addCriterion("COUNTRY_OF_ORIGIN not like", value, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginIn(List<String> values) {
            addCriterion("COUNTRY_OF_ORIGIN in", values, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginNotIn(List<String> values) {
            addCriterion("COUNTRY_OF_ORIGIN not in", values, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginBetween(String value1, String value2) {
            addCriterion("COUNTRY_OF_ORIGIN between", value1, value2, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andCountryOfOriginNotBetween(String value1, String value2) {
            addCriterion("COUNTRY_OF_ORIGIN not between", value1, value2, "countryOfOrigin");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionIsNull() {
            addCriterion("TAX_CLASS_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionIsNotNull() {
            addCriterion("TAX_CLASS_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionEqualTo(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION =", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionNotEqualTo(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION <>", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionGreaterThan(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION >", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION >=", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionLessThan(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION <", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionLessThanOrEqualTo(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION <=", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionLike(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION like", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionNotLike(String value) {
            addCriterion("TAX_CLASS_DESCRIPTION not like", value, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionIn(List<String> values) {
            addCriterion("TAX_CLASS_DESCRIPTION in", values, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionNotIn(List<String> values) {
            addCriterion("TAX_CLASS_DESCRIPTION not in", values, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionBetween(String value1, String value2) {
            addCriterion("TAX_CLASS_DESCRIPTION between", value1, value2, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassDescriptionNotBetween(String value1, String value2) {
            addCriterion("TAX_CLASS_DESCRIPTION not between", value1, value2, "taxClassDescription");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdIsNull() {
            addCriterion("TAX_CLASS_CLSFN_ID is null");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdIsNotNull() {
            addCriterion("TAX_CLASS_CLSFN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdEqualTo(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID =", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdNotEqualTo(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID <>", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdGreaterThan(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID >", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdGreaterThanOrEqualTo(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID >=", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdLessThan(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID <", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdLessThanOrEqualTo(Short value) {
            addCriterion("TAX_CLASS_CLSFN_ID <=", value, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdIn(List<Short> values) {
            addCriterion("TAX_CLASS_CLSFN_ID in", values, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdNotIn(List<Short> values) {
            addCriterion("TAX_CLASS_CLSFN_ID not in", values, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdBetween(Short value1, Short value2) {
            addCriterion("TAX_CLASS_CLSFN_ID between", value1, value2, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andTaxClassClsfnIdNotBetween(Short value1, Short value2) {
            addCriterion("TAX_CLASS_CLSFN_ID not between", value1, value2, "taxClassClsfnId");
            return (Criteria) this;
        }

        public Criteria andIsDefaultIsNull() {
            addCriterion("IS_DEFAULT is null");
            return (Criteria) this;
        }

        public Criteria andIsDefaultIsNotNull() {
            addCriterion("IS_DEFAULT is not null");
            return (Criteria) this;
        }

        public Criteria andIsDefaultEqualTo(String value) {
            addCriterion("IS_DEFAULT =", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultNotEqualTo(String value) {
            addCriterion("IS_DEFAULT <>", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultGreaterThan(String value) {
            addCriterion("IS_DEFAULT >", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultGreaterThanOrEqualTo(String value) {
            addCriterion("IS_DEFAULT >=", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultLessThan(String value) {
            addCriterion("IS_DEFAULT <", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultLessThanOrEqualTo(String value) {
            addCriterion("IS_DEFAULT <=", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultLike(String value) {
            addCriterion("IS_DEFAULT like", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultNotLike(String value) {
            addCriterion("IS_DEFAULT not like", value, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultIn(List<String> values) {
            addCriterion("IS_DEFAULT in", values, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultNotIn(List<String> values) {
            addCriterion("IS_DEFAULT not in", values, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultBetween(String value1, String value2) {
            addCriterion("IS_DEFAULT between", value1, value2, "isDefault");
            return (Criteria) this;
        }

        public Criteria andIsDefaultNotBetween(String value1, String value2) {
            addCriterion("IS_DEFAULT not between", value1, value2, "isDefault");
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
