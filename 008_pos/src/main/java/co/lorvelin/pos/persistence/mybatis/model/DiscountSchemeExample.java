package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DiscountSchemeExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public DiscountSchemeExample() {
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

        public Criteria andDiscountSchemeIdIsNull() {
            addCriterion("DISCOUNT_SCHEME_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIsNotNull() {
            addCriterion("DISCOUNT_SCHEME_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID =", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <>", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID >=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThan(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_SCHEME_ID <=", value, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_SCHEME_ID not in", values, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID between", value1, value2, "discountSchemeId");
            return (Criteria) this;
        }

        public Criteria andDiscountSchemeIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_SCHEME_ID not between", value1, value2, "discountSchemeId");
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

        public Criteria andOfferStartIsNull() {
            addCriterion("OFFER_START is null");
            return (Criteria) this;
        }

        public Criteria andOfferStartIsNotNull() {
            addCriterion("OFFER_START is not null");
            return (Criteria) this;
        }

        public Criteria andOfferStartEqualTo(Date value) {
            addCriterion("OFFER_START =", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartNotEqualTo(Date value) {
            addCriterion("OFFER_START <>", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartGreaterThan(Date value) {
            addCriterion("OFFER_START >", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartGreaterThanOrEqualTo(Date value) {
            addCriterion("OFFER_START >=", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartLessThan(Date value) {
            addCriterion("OFFER_START <", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartLessThanOrEqualTo(Date value) {
            addCriterion("OFFER_START <=", value, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartIn(List<Date> values) {
            addCriterion("OFFER_START in", values, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartNotIn(List<Date> values) {
            addCriterion("OFFER_START not in", values, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartBetween(Date value1, Date value2) {
            addCriterion("OFFER_START between", value1, value2, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferStartNotBetween(Date value1, Date value2) {
            addCriterion("OFFER_START not between", value1, value2, "offerStart");
            return (Criteria) this;
        }

        public Criteria andOfferEndIsNull() {
            addCriterion("OFFER_END is null");
            return (Criteria) this;
        }

        public Criteria andOfferEndIsNotNull() {
            addCriterion("OFFER_END is not null");
            return (Criteria) this;
        }

        public Criteria andOfferEndEqualTo(Date value) {
            addCriterion("OFFER_END =", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndNotEqualTo(Date value) {
            addCriterion("OFFER_END <>", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndGreaterThan(Date value) {
            addCriterion("OFFER_END >", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndGreaterThanOrEqualTo(Date value) {
            addCriterion("OFFER_END >=", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndLessThan(Date value) {
            addCriterion("OFFER_END <", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndLessThanOrEqualTo(Date value) {
            addCriterion("OFFER_END <=", value, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndIn(List<Date> values) {
            addCriterion("OFFER_END in", values, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndNotIn(List<Date> values) {
            addCriterion("OFFER_END not in", values, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndBetween(Date value1, Date value2) {
            addCriterion("OFFER_END between", value1, value2, "offerEnd");
            return (Criteria) this;
        }

        public Criteria andOfferEndNotBetween(Date value1, Date value2) {
            addCriterion("OFFER_END not between", value1, value2, "offerEnd");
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

        public Criteria andSchemeTypeIdIsNull() {
            addCriterion("SCHEME_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdIsNotNull() {
            addCriterion("SCHEME_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdEqualTo(Short value) {
            addCriterion("SCHEME_TYPE_ID =", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdNotEqualTo(Short value) {
            addCriterion("SCHEME_TYPE_ID <>", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdGreaterThan(Short value) {
            addCriterion("SCHEME_TYPE_ID >", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("SCHEME_TYPE_ID >=", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdLessThan(Short value) {
            addCriterion("SCHEME_TYPE_ID <", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("SCHEME_TYPE_ID <=", value, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdIn(List<Short> values) {
            addCriterion("SCHEME_TYPE_ID in", values, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdNotIn(List<Short> values) {
            addCriterion("SCHEME_TYPE_ID not in", values, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdBetween(Short value1, Short value2) {
            addCriterion("SCHEME_TYPE_ID between", value1, value2, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andSchemeTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("SCHEME_TYPE_ID not between", value1, value2, "schemeTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdIsNull() {
            addCriterion("OFFER_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdIsNotNull() {
            addCriterion("OFFER_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdEqualTo(Short value) {
            addCriterion("OFFER_TYPE_ID =", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdNotEqualTo(Short value) {
            addCriterion("OFFER_TYPE_ID <>", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdGreaterThan(Short value) {
            addCriterion("OFFER_TYPE_ID >", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("OFFER_TYPE_ID >=", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdLessThan(Short value) {
            addCriterion("OFFER_TYPE_ID <", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("OFFER_TYPE_ID <=", value, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdIn(List<Short> values) {
            addCriterion("OFFER_TYPE_ID in", values, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdNotIn(List<Short> values) {
            addCriterion("OFFER_TYPE_ID not in", values, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdBetween(Short value1, Short value2) {
            addCriterion("OFFER_TYPE_ID between", value1, value2, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("OFFER_TYPE_ID not between", value1, value2, "offerTypeId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdIsNull() {
            addCriterion("OFFER_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdIsNotNull() {
            addCriterion("OFFER_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdEqualTo(Long value) {
            addCriterion("OFFER_ARTICLE_ID =", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdNotEqualTo(Long value) {
            addCriterion("OFFER_ARTICLE_ID <>", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdGreaterThan(Long value) {
            addCriterion("OFFER_ARTICLE_ID >", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("OFFER_ARTICLE_ID >=", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdLessThan(Long value) {
            addCriterion("OFFER_ARTICLE_ID <", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("OFFER_ARTICLE_ID <=", value, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdIn(List<Long> values) {
            addCriterion("OFFER_ARTICLE_ID in", values, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdNotIn(List<Long> values) {
            addCriterion("OFFER_ARTICLE_ID not in", values, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdBetween(Long value1, Long value2) {
            addCriterion("OFFER_ARTICLE_ID between", value1, value2, "offerArticleId");
            return (Criteria) this;
        }

        public Criteria andOfferArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("OFFER_ARTICLE_ID not between", value1, value2, "offerArticleId");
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

        public Criteria andDiscountPercentageEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE =", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <>", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThan(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE >", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE >=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThan(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_PERCENTAGE <=", value, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_PERCENTAGE in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_PERCENTAGE not in", values, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_PERCENTAGE between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountPercentageNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_PERCENTAGE not between", value1, value2, "discountPercentage");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIsNull() {
            addCriterion("DISCOUNT_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIsNotNull() {
            addCriterion("DISCOUNT_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT =", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <>", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountGreaterThan(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT >", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT >=", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountLessThan(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("DISCOUNT_AMOUNT <=", value, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_AMOUNT in", values, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotIn(List<BigDecimal> values) {
            addCriterion("DISCOUNT_AMOUNT not in", values, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_AMOUNT between", value1, value2, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("DISCOUNT_AMOUNT not between", value1, value2, "discountAmount");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsIsNull() {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS is null");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsIsNotNull() {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS is not null");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsEqualTo(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS =", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsNotEqualTo(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS <>", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsGreaterThan(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS >", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsGreaterThanOrEqualTo(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS >=", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsLessThan(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS <", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsLessThanOrEqualTo(Short value) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS <=", value, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsIn(List<Short> values) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS in", values, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsNotIn(List<Short> values) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS not in", values, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsBetween(Short value1, Short value2) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS between", value1, value2, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andVoucherValidPeriodMonthsNotBetween(Short value1, Short value2) {
            addCriterion("VOUCHER_VALID_PERIOD_MONTHS not between", value1, value2, "voucherValidPeriodMonths");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdIsNull() {
            addCriterion("ACTIVATION_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdIsNotNull() {
            addCriterion("ACTIVATION_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdEqualTo(Short value) {
            addCriterion("ACTIVATION_TYPE_ID =", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdNotEqualTo(Short value) {
            addCriterion("ACTIVATION_TYPE_ID <>", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdGreaterThan(Short value) {
            addCriterion("ACTIVATION_TYPE_ID >", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ACTIVATION_TYPE_ID >=", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdLessThan(Short value) {
            addCriterion("ACTIVATION_TYPE_ID <", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("ACTIVATION_TYPE_ID <=", value, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdIn(List<Short> values) {
            addCriterion("ACTIVATION_TYPE_ID in", values, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdNotIn(List<Short> values) {
            addCriterion("ACTIVATION_TYPE_ID not in", values, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdBetween(Short value1, Short value2) {
            addCriterion("ACTIVATION_TYPE_ID between", value1, value2, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("ACTIVATION_TYPE_ID not between", value1, value2, "activationTypeId");
            return (Criteria) this;
        }

        public Criteria andActivationAmountIsNull() {
            addCriterion("ACTIVATION_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andActivationAmountIsNotNull() {
            addCriterion("ACTIVATION_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andActivationAmountEqualTo(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT =", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountNotEqualTo(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT <>", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountGreaterThan(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT >", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT >=", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountLessThan(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT <", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("ACTIVATION_AMOUNT <=", value, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountIn(List<BigDecimal> values) {
            addCriterion("ACTIVATION_AMOUNT in", values, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountNotIn(List<BigDecimal> values) {
            addCriterion("ACTIVATION_AMOUNT not in", values, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ACTIVATION_AMOUNT between", value1, value2, "activationAmount");
            return (Criteria) this;
        }

        public Criteria andActivationAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ACTIVATION_AMOUNT not between", value1, value2, "activationAmount");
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

        public Criteria andReceiptAdvertStartIsNull() {
            addCriterion("RECEIPT_ADVERT_START is null");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartIsNotNull() {
            addCriterion("RECEIPT_ADVERT_START is not null");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_START =", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartNotEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_START <>", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartGreaterThan(Date value) {
            addCriterion("RECEIPT_ADVERT_START >", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartGreaterThanOrEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_START >=", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartLessThan(Date value) {
            addCriterion("RECEIPT_ADVERT_START <", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartLessThanOrEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_START <=", value, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartIn(List<Date> values) {
            addCriterion("RECEIPT_ADVERT_START in", values, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartNotIn(List<Date> values) {
            addCriterion("RECEIPT_ADVERT_START not in", values, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartBetween(Date value1, Date value2) {
            addCriterion("RECEIPT_ADVERT_START between", value1, value2, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertStartNotBetween(Date value1, Date value2) {
            addCriterion("RECEIPT_ADVERT_START not between", value1, value2, "receiptAdvertStart");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndIsNull() {
            addCriterion("RECEIPT_ADVERT_END is null");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndIsNotNull() {
            addCriterion("RECEIPT_ADVERT_END is not null");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_END =", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndNotEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_END <>", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndGreaterThan(Date value) {
            addCriterion("RECEIPT_ADVERT_END >", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndGreaterThanOrEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_END >=", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndLessThan(Date value) {
            addCriterion("RECEIPT_ADVERT_END <", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndLessThanOrEqualTo(Date value) {
            addCriterion("RECEIPT_ADVERT_END <=", value, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndIn(List<Date> values) {
            addCriterion("RECEIPT_ADVERT_END in", values, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndNotIn(List<Date> values) {
            addCriterion("RECEIPT_ADVERT_END not in", values, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndBetween(Date value1, Date value2) {
            addCriterion("RECEIPT_ADVERT_END between", value1, value2, "receiptAdvertEnd");
            return (Criteria) this;
        }

        public Criteria andReceiptAdvertEndNotBetween(Date value1, Date value2) {
            addCriterion("RECEIPT_ADVERT_END not between", value1, value2, "receiptAdvertEnd");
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
