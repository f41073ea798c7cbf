package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomerExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public CustomerExample() {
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

        public Criteria andCustomerIdIsNull() {
            addCriterion("CUSTOMER_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerIdIsNotNull() {
            addCriterion("CUSTOMER_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerIdEqualTo(Long value) {
            addCriterion("CUSTOMER_ID =", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotEqualTo(Long value) {
            addCriterion("CUSTOMER_ID <>", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdGreaterThan(Long value) {
            addCriterion("CUSTOMER_ID >", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdGreaterThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_ID >=", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdLessThan(Long value) {
            addCriterion("CUSTOMER_ID <", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdLessThanOrEqualTo(Long value) {
            addCriterion("CUSTOMER_ID <=", value, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdIn(List<Long> values) {
            addCriterion("CUSTOMER_ID in", values, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotIn(List<Long> values) {
            addCriterion("CUSTOMER_ID not in", values, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_ID between", value1, value2, "customerId");
            return (Criteria) this;
        }

        public Criteria andCustomerIdNotBetween(Long value1, Long value2) {
            addCriterion("CUSTOMER_ID not between", value1, value2, "customerId");
            return (Criteria) this;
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

        public Criteria andTelephoneIsNull() {
            addCriterion("TELEPHONE is null");
            return (Criteria) this;
        }

        public Criteria andTelephoneIsNotNull() {
            addCriterion("TELEPHONE is not null");
            return (Criteria) this;
        }

        public Criteria andTelephoneEqualTo(String value) {
            addCriterion("TELEPHONE =", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotEqualTo(String value) {
            addCriterion("TELEPHONE <>", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneGreaterThan(String value) {
            addCriterion("TELEPHONE >", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneGreaterThanOrEqualTo(String value) {
            addCriterion("TELEPHONE >=", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLessThan(String value) {
            addCriterion("TELEPHONE <", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLessThanOrEqualTo(String value) {
            addCriterion("TELEPHONE <=", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLike(String value) {
            addCriterion("TELEPHONE like", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotLike(String value) {
            addCriterion("TELEPHONE not like", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneIn(List<String> values) {
            addCriterion("TELEPHONE in", values, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotIn(List<String> values) {
            addCriterion("TELEPHONE not in", values, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneBetween(String value1, String value2) {
            addCriterion("TELEPHONE between", value1, value2, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotBetween(String value1, String value2) {
            addCriterion("TELEPHONE not between", value1, value2, "telephone");
            return (Criteria) this;
        }

        public Criteria andMobileIsNull() {
            addCriterion("MOBILE is null");
            return (Criteria) this;
        }

        public Criteria andMobileIsNotNull() {
            addCriterion("MOBILE is not null");
            return (Criteria) this;
        }

        public Criteria andMobileEqualTo(String value) {
            addCriterion("MOBILE =", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotEqualTo(String value) {
            addCriterion("MOBILE <>", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileGreaterThan(String value) {
            addCriterion("MOBILE >", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileGreaterThanOrEqualTo(String value) {
            addCriterion("MOBILE >=", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLessThan(String value) {
            addCriterion("MOBILE <", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLessThanOrEqualTo(String value) {
            addCriterion("MOBILE <=", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLike(String value) {
            addCriterion("MOBILE like", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotLike(String value) {
            addCriterion("MOBILE not like", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileIn(List<String> values) {
            addCriterion("MOBILE in", values, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotIn(List<String> values) {
            addCriterion("MOBILE not in", values, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileBetween(String value1, String value2) {
            addCriterion("MOBILE between", value1, value2, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotBetween(String value1, String value2) {
            addCriterion("MOBILE not between", value1, value2, "mobile");
            return (Criteria) this;
        }

        public Criteria andGenderIsNull() {
            addCriterion("GENDER is null");
            return (Criteria) this;
        }

        public Criteria andGenderIsNotNull() {
            addCriterion("GENDER is not null");
            return (Criteria) this;
        }

        public Criteria andGenderEqualTo(String value) {
            addCriterion("GENDER =", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderNotEqualTo(String value) {
            addCriterion("GENDER <>", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderGreaterThan(String value) {
            addCriterion("GENDER >", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderGreaterThanOrEqualTo(String value) {
            addCriterion("GENDER >=", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderLessThan(String value) {
            addCriterion("GENDER <", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderLessThanOrEqualTo(String value) {
            addCriterion("GENDER <=", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderLike(String value) {
            addCriterion("GENDER like", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderNotLike(String value) {
            addCriterion("GENDER not like", value, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderIn(List<String> values) {
            addCriterion("GENDER in", values, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderNotIn(List<String> values) {
            addCriterion("GENDER not in", values, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderBetween(String value1, String value2) {
            addCriterion("GENDER between", value1, value2, "gender");
            return (Criteria) this;
        }

        public Criteria andGenderNotBetween(String value1, String value2) {
            addCriterion("GENDER not between", value1, value2, "gender");
            return (Criteria) this;
        }

        public Criteria andDobIsNull() {
            addCriterion("DOB is null");
            return (Criteria) this;
        }

        public Criteria andDobIsNotNull() {
            addCriterion("DOB is not null");
            return (Criteria) this;
        }

        public Criteria andDobEqualTo(Date value) {
            addCriterion("DOB =", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobNotEqualTo(Date value) {
            addCriterion("DOB <>", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobGreaterThan(Date value) {
            addCriterion("DOB >", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobGreaterThanOrEqualTo(Date value) {
            addCriterion("DOB >=", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobLessThan(Date value) {
            addCriterion("DOB <", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobLessThanOrEqualTo(Date value) {
            addCriterion("DOB <=", value, "dob");
            return (Criteria) this;
        }

        public Criteria andDobIn(List<Date> values) {
            addCriterion("DOB in", values, "dob");
            return (Criteria) this;
        }

        public Criteria andDobNotIn(List<Date> values) {
            addCriterion("DOB not in", values, "dob");
            return (Criteria) this;
        }

        public Criteria andDobBetween(Date value1, Date value2) {
            addCriterion("DOB between", value1, value2, "dob");
            return (Criteria) this;
        }

        public Criteria andDobNotBetween(Date value1, Date value2) {
            addCriterion("DOB not between", value1, value2, "dob");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIsNull() {
            addCriterion("DISCOUNT_PERCENTAGE is null");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIsNotNull() {
            addCriterion("DISCOUNT_PERCENTAGE is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageEqualTo(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE =", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotEqualTo(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE <>", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThan(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE >", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThanOrEqualTo(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE >=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThan(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE <", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThanOrEqualTo(Double value) {
            addCriterion("DISCOUNT_PERCENTAGE <=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIn(List<Double> values) {
            addCriterion("DISCOUNT_PERCENTAGE in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotIn(List<Double> values) {
            addCriterion("DISCOUNT_PERCENTAGE not in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageBetween(Double value1, Double value2) {
            addCriterion("DISCOUNT_PERCENTAGE between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotBetween(Double value1, Double value2) {
            addCriterion("DISCOUNT_PERCENTAGE not between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInIsNull() {
            addCriterion("MARKETING_OPT_IN is null");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInIsNotNull() {
            addCriterion("MARKETING_OPT_IN is not null");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInEqualTo(Short value) {
            addCriterion("MARKETING_OPT_IN =", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInNotEqualTo(Short value) {
            addCriterion("MARKETING_OPT_IN <>", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInGreaterThan(Short value) {
            addCriterion("MARKETING_OPT_IN >", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInGreaterThanOrEqualTo(Short value) {
            addCriterion("MARKETING_OPT_IN >=", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInLessThan(Short value) {
            addCriterion("MARKETING_OPT_IN <", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInLessThanOrEqualTo(Short value) {
            addCriterion("MARKETING_OPT_IN <=", value, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInIn(List<Short> values) {
            addCriterion("MARKETING_OPT_IN in", values, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInNotIn(List<Short> values) {
            addCriterion("MARKETING_OPT_IN not in", values, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInBetween(Short value1, Short value2) {
            addCriterion("MARKETING_OPT_IN between", value1, value2, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andMarketingOptInNotBetween(Short value1, Short value2) {
            addCriterion("MARKETING_OPT_IN not between", value1, value2, "marketingOptIn");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIsNull() {
            addCriterion("DELETED_BY_STAFF_ID is null");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIsNotNull() {
            addCriterion("DELETED_BY_STAFF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID =", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <>", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdGreaterThan(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID >", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID >=", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdLessThan(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdLessThanOrEqualTo(Integer value) {
            addCriterion("DELETED_BY_STAFF_ID <=", value, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdIn(List<Integer> values) {
            addCriterion("DELETED_BY_STAFF_ID in", values, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotIn(List<Integer> values) {
            addCriterion("DELETED_BY_STAFF_ID not in", values, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdBetween(Integer value1, Integer value2) {
            addCriterion("DELETED_BY_STAFF_ID between", value1, value2, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andDeletedByStaffIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DELETED_BY_STAFF_ID not between", value1, value2, "deletedByStaffId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdIsNull() {
            addCriterion("CREATED_AT_SITE_ID is null");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdIsNotNull() {
            addCriterion("CREATED_AT_SITE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdEqualTo(Integer value) {
            addCriterion("CREATED_AT_SITE_ID =", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdNotEqualTo(Integer value) {
            addCriterion("CREATED_AT_SITE_ID <>", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdGreaterThan(Integer value) {
            addCriterion("CREATED_AT_SITE_ID >", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("CREATED_AT_SITE_ID >=", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdLessThan(Integer value) {
            addCriterion("CREATED_AT_SITE_ID <", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdLessThanOrEqualTo(Integer value) {
            addCriterion("CREATED_AT_SITE_ID <=", value, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdIn(List<Integer> values) {
            addCriterion("CREATED_AT_SITE_ID in", values, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdNotIn(List<Integer> values) {
            addCriterion("CREATED_AT_SITE_ID not in", values, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdBetween(Integer value1, Integer value2) {
            addCriterion("CREATED_AT_SITE_ID between", value1, value2, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCreatedAtSiteIdNotBetween(Integer value1, Integer value2) {
            addCriterion("CREATED_AT_SITE_ID not between", value1, value2, "createdAtSiteId");
            return (Criteria) this;
        }

        public Criteria andCodeIsNull() {
            addCriterion("CODE is null");
            return (Criteria) this;
        }

        public Criteria andCodeIsNotNull() {
            addCriterion("CODE is not null");
            return (Criteria) this;
        }

        public Criteria andCodeEqualTo(String value) {
            addCriterion("CODE =", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotEqualTo(String value) {
            addCriterion("CODE <>", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeGreaterThan(String value) {
            addCriterion("CODE >", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeGreaterThanOrEqualTo(String value) {
            addCriterion("CODE >=", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLessThan(String value) {
            addCriterion("CODE <", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLessThanOrEqualTo(String value) {
            addCriterion("CODE <=", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLike(String value) {
            addCriterion("CODE like", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotLike(String value) {
            addCriterion("CODE not like", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeIn(List<String> values) {
            addCriterion("CODE in", values, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotIn(List<String> values) {
            addCriterion("CODE not in", values, "code");
            return (Criteria) this;
        }

        public Criteria andCodeBetween(String value1, String value2) {
            addCriterion("CODE between", value1, value2, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotBetween(String value1, String value2) {
            addCriterion("CODE not between", value1, value2, "code");
            return (Criteria) this;
        }

        public Criteria andNameIsNull() {
            addCriterion("NAME is null");
            return (Criteria) this;
        }

        public Criteria andNameIsNotNull() {
            addCriterion("NAME is not null");
            return (Criteria) this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("NAME =", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotEqualTo(String value) {
            addCriterion("NAME <>", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThan(String value) {
            addCriterion("NAME >", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThanOrEqualTo(String value) {
            addCriterion("NAME >=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThan(String value) {
            addCriterion("NAME <", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThanOrEqualTo(String value) {
            addCriterion("NAME <=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLike(String value) {
            addCriterion("NAME like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotLike(String value) {
            addCriterion("NAME not like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameIn(List<String> values) {
            addCriterion("NAME in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotIn(List<String> values) {
            addCriterion("NAME not in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameBetween(String value1, String value2) {
            addCriterion("NAME between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotBetween(String value1, String value2) {
            addCriterion("NAME not between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andEmailIsNull() {
            addCriterion("EMAIL is null");
            return (Criteria) this;
        }

        public Criteria andEmailIsNotNull() {
            addCriterion("EMAIL is not null");
            return (Criteria) this;
        }

        public Criteria andEmailEqualTo(String value) {
            addCriterion("EMAIL =", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailNotEqualTo(String value) {
            addCriterion("EMAIL <>", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailGreaterThan(String value) {
            addCriterion("EMAIL >", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailGreaterThanOrEqualTo(String value) {
            addCriterion("EMAIL >=", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailLessThan(String value) {
            addCriterion("EMAIL <", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailLessThanOrEqualTo(String value) {
            addCriterion("EMAIL <=", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailLike(String value) {
            addCriterion("EMAIL like", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailNotLike(String value) {
            addCriterion("EMAIL not like", value, "email");
            return (Criteria) this;
        }

        public Criteria andEmailIn(List<String> values) {
            addCriterion("EMAIL in", values, "email");
            return (Criteria) this;
        }

        public Criteria andEmailNotIn(List<String> values) {
            addCriterion("EMAIL not in", values, "email");
            return (Criteria) this;
        }

        public Criteria andEmailBetween(String value1, String value2) {
            addCriterion("EMAIL between", value1, value2, "email");
            return (Criteria) this;
        }

        public Criteria andEmailNotBetween(String value1, String value2) {
            addCriterion("EMAIL not between", value1, value2, "email");
            return (Criteria) this;
        }

        public Criteria andFinancePinIsNull() {
            addCriterion("FINANCE_PIN is null");
            return (Criteria) this;
        }

        public Criteria andFinancePinIsNotNull() {
            addCriterion("FINANCE_PIN is not null");
            return (Criteria) this;
        }

        public Criteria andFinancePinEqualTo(String value) {
            addCriterion("FINANCE_PIN =", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinNotEqualTo(String value) {
            addCriterion("FINANCE_PIN <>", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinGreaterThan(String value) {
            addCriterion("FINANCE_PIN >", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinGreaterThanOrEqualTo(String value) {
            addCriterion("FINANCE_PIN >=", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinLessThan(String value) {
            addCriterion("FINANCE_PIN <", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinLessThanOrEqualTo(String value) {
            addCriterion("FINANCE_PIN <=", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinLike(String value) {
            addCriterion("FINANCE_PIN like", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinNotLike(String value) {
            addCriterion("FINANCE_PIN not like", value, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinIn(List<String> values) {
            addCriterion("FINANCE_PIN in", values, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinNotIn(List<String> values) {
            addCriterion("FINANCE_PIN not in", values, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinBetween(String value1, String value2) {
            addCriterion("FINANCE_PIN between", value1, value2, "financePin");
            return (Criteria) this;
        }

        public Criteria andFinancePinNotBetween(String value1, String value2) {
            addCriterion("FINANCE_PIN not between", value1, value2, "financePin");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdIsNull() {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID is null");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdIsNotNull() {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdEqualTo(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID =", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdNotEqualTo(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID <>", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdGreaterThan(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID >", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID >=", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdLessThan(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID <", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdLessThanOrEqualTo(Integer value) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID <=", value, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdIn(List<Integer> values) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID in", values, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdNotIn(List<Integer> values) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID not in", values, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdBetween(Integer value1, Integer value2) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID between", value1, value2, "customerClubSettingListClassId");
            return (Criteria) this;
        }

        public Criteria andCustomerClubSettingListClassIdNotBetween(Integer value1, Integer value2) {
            addCriterion("CUSTOMER_CLUB_SETTING_LIST_CLASS_ID not between", value1, value2, "customerClubSettingListClassId");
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
