package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ArticleExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ArticleExample() {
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

        public Criteria andArticleCodeIsNull() {
            addCriterion("ARTICLE_CODE is null");
            return (Criteria) this;
        }

        public Criteria andArticleCodeIsNotNull() {
            addCriterion("ARTICLE_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andArticleCodeEqualTo(String value) {
            addCriterion("ARTICLE_CODE =", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeNotEqualTo(String value) {
            addCriterion("ARTICLE_CODE <>", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeGreaterThan(String value) {
            addCriterion("ARTICLE_CODE >", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeGreaterThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE >=", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeLessThan(String value) {
            addCriterion("ARTICLE_CODE <", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeLessThanOrEqualTo(String value) {
            addCriterion("ARTICLE_CODE <=", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeLike(String value) {
            addCriterion("ARTICLE_CODE like", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeNotLike(String value) {
            addCriterion("ARTICLE_CODE not like", value, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeIn(List<String> values) {
            addCriterion("ARTICLE_CODE in", values, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeNotIn(List<String> values) {
            addCriterion("ARTICLE_CODE not in", values, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE between", value1, value2, "articleCode");
            return (Criteria) this;
        }

        public Criteria andArticleCodeNotBetween(String value1, String value2) {
            addCriterion("ARTICLE_CODE not between", value1, value2, "articleCode");
            return (Criteria) this;
        }

        public Criteria andBarcodeIsNull() {
            addCriterion("BARCODE is null");
            return (Criteria) this;
        }

        public Criteria andBarcodeIsNotNull() {
            addCriterion("BARCODE is not null");
            return (Criteria) this;
        }

        public Criteria andBarcodeEqualTo(String value) {
            addCriterion("BARCODE =", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeNotEqualTo(String value) {
            addCriterion("BARCODE <>", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeGreaterThan(String value) {
            addCriterion("BARCODE >", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeGreaterThanOrEqualTo(String value) {
            addCriterion("BARCODE >=", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeLessThan(String value) {
            addCriterion("BARCODE <", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeLessThanOrEqualTo(String value) {
            addCriterion("BARCODE <=", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeLike(String value) {
            addCriterion("BARCODE like", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeNotLike(String value) {
            addCriterion("BARCODE not like", value, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeIn(List<String> values) {
            addCriterion("BARCODE in", values, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeNotIn(List<String> values) {
            addCriterion("BARCODE not in", values, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeBetween(String value1, String value2) {
            addCriterion("BARCODE between", value1, value2, "barcode");
            return (Criteria) this;
        }

        public Criteria andBarcodeNotBetween(String value1, String value2) {
            addCriterion("BARCODE not between", value1, value2, "barcode");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionIsNull() {
            addCriterion("CATEGORY_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionIsNotNull() {
            addCriterion("CATEGORY_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionEqualTo(String value) {
            addCriterion("CATEGORY_DESCRIPTION =", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionNotEqualTo(String value) {
            addCriterion("CATEGORY_DESCRIPTION <>", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionGreaterThan(String value) {
            addCriterion("CATEGORY_DESCRIPTION >", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("CATEGORY_DESCRIPTION >=", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionLessThan(String value) {
            addCriterion("CATEGORY_DESCRIPTION <", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionLessThanOrEqualTo(String value) {
            addCriterion("CATEGORY_DESCRIPTION <=", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionLike(String value) {
            addCriterion("CATEGORY_DESCRIPTION like", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionNotLike(String value) {
            addCriterion("CATEGORY_DESCRIPTION not like", value, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionIn(List<String> values) {
            addCriterion("CATEGORY_DESCRIPTION in", values, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionNotIn(List<String> values) {
            addCriterion("CATEGORY_DESCRIPTION not in", values, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionBetween(String value1, String value2) {
            addCriterion("CATEGORY_DESCRIPTION between", value1, value2, "categoryDescription");
            return (Criteria) this;
        }

        public Criteria andCategoryDescriptionNotBetween(String value1, String value2) {
            addCriterion("CATEGORY_DESCRIPTION not between", value1, value2, "categoryDescription");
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

        public Criteria andArticleTypeIdIsNull() {
            addCriterion("ARTICLE_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdIsNotNull() {
            addCriterion("ARTICLE_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdEqualTo(Short value) {
            addCriterion("ARTICLE_TYPE_ID =", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdNotEqualTo(Short value) {
            addCriterion("ARTICLE_TYPE_ID <>", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdGreaterThan(Short value) {
            addCriterion("ARTICLE_TYPE_ID >", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ARTICLE_TYPE_ID >=", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdLessThan(Short value) {
            addCriterion("ARTICLE_TYPE_ID <", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("ARTICLE_TYPE_ID <=", value, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdIn(List<Short> values) {
            addCriterion("ARTICLE_TYPE_ID in", values, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdNotIn(List<Short> values) {
            addCriterion("ARTICLE_TYPE_ID not in", values, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdBetween(Short value1, Short value2) {
            addCriterion("ARTICLE_TYPE_ID between", value1, value2, "articleTypeId");
            return (Criteria) this;
        }

        public Criteria andArticleTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("ARTICLE_TYPE_ID not between", value1, value2, "articleTypeId");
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

        public Criteria andUnitsMeasurementIsNull() {
            addCriterion("UNITS_MEASUREMENT is null");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementIsNotNull() {
            addCriterion("UNITS_MEASUREMENT is not null");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementEqualTo(String value) {
            addCriterion("UNITS_MEASUREMENT =", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementNotEqualTo(String value) {
            addCriterion("UNITS_MEASUREMENT <>", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementGreaterThan(String value) {
            addCriterion("UNITS_MEASUREMENT >", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementGreaterThanOrEqualTo(String value) {
            addCriterion("UNITS_MEASUREMENT >=", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementLessThan(String value) {
            addCriterion("UNITS_MEASUREMENT <", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementLessThanOrEqualTo(String value) {
            addCriterion("UNITS_MEASUREMENT <=", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementLike(String value) {
            addCriterion("UNITS_MEASUREMENT like", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementNotLike(String value) {
            addCriterion("UNITS_MEASUREMENT not like", value, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementIn(List<String> values) {
            addCriterion("UNITS_MEASUREMENT in", values, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementNotIn(List<String> values) {
            addCriterion("UNITS_MEASUREMENT not in", values, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementBetween(String value1, String value2) {
            addCriterion("UNITS_MEASUREMENT between", value1, value2, "unitsMeasurement");
            return (Criteria) this;
        }

        public Criteria andUnitsMeasurementNotBetween(String value1, String value2) {
            addCriterion("UNITS_MEASUREMENT not between", value1, value2, "unitsMeasurement");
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

        public Criteria andPriceAdjustmentIsNull() {
            addCriterion("PRICE_ADJUSTMENT is null");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentIsNotNull() {
            addCriterion("PRICE_ADJUSTMENT is not null");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT =", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <>", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentGreaterThan(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT >", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT >=", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentLessThan(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PRICE_ADJUSTMENT <=", value, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentIn(List<BigDecimal> values) {
            addCriterion("PRICE_ADJUSTMENT in", values, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotIn(List<BigDecimal> values) {
            addCriterion("PRICE_ADJUSTMENT not in", values, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_ADJUSTMENT between", value1, value2, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andPriceAdjustmentNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PRICE_ADJUSTMENT not between", value1, value2, "priceAdjustment");
            return (Criteria) this;
        }

        public Criteria andBinLocationIsNull() {
            addCriterion("BIN_LOCATION is null");
            return (Criteria) this;
        }

        public Criteria andBinLocationIsNotNull() {
            addCriterion("BIN_LOCATION is not null");
            return (Criteria) this;
        }

        public Criteria andBinLocationEqualTo(String value) {
            addCriterion("BIN_LOCATION =", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationNotEqualTo(String value) {
            addCriterion("BIN_LOCATION <>", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationGreaterThan(String value) {
            addCriterion("BIN_LOCATION >", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationGreaterThanOrEqualTo(String value) {
            addCriterion("BIN_LOCATION >=", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationLessThan(String value) {
            addCriterion("BIN_LOCATION <", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationLessThanOrEqualTo(String value) {
            addCriterion("BIN_LOCATION <=", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationLike(String value) {
            addCriterion("BIN_LOCATION like", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationNotLike(String value) {
            addCriterion("BIN_LOCATION not like", value, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationIn(List<String> values) {
            addCriterion("BIN_LOCATION in", values, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationNotIn(List<String> values) {
            addCriterion("BIN_LOCATION not in", values, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationBetween(String value1, String value2) {
            addCriterion("BIN_LOCATION between", value1, value2, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBinLocationNotBetween(String value1, String value2) {
            addCriterion("BIN_LOCATION not between", value1, value2, "binLocation");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdIsNull() {
            addCriterion("BRAND_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdIsNotNull() {
            addCriterion("BRAND_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdEqualTo(Long value) {
            addCriterion("BRAND_DOMAIN_ID =", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdNotEqualTo(Long value) {
            addCriterion("BRAND_DOMAIN_ID <>", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdGreaterThan(Long value) {
            addCriterion("BRAND_DOMAIN_ID >", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdGreaterThanOrEqualTo(Long value) {
            addCriterion("BRAND_DOMAIN_ID >=", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdLessThan(Long value) {
            addCriterion("BRAND_DOMAIN_ID <", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdLessThanOrEqualTo(Long value) {
            addCriterion("BRAND_DOMAIN_ID <=", value, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdIn(List<Long> values) {
            addCriterion("BRAND_DOMAIN_ID in", values, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdNotIn(List<Long> values) {
            addCriterion("BRAND_DOMAIN_ID not in", values, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdBetween(Long value1, Long value2) {
            addCriterion("BRAND_DOMAIN_ID between", value1, value2, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andBrandDomainIdNotBetween(Long value1, Long value2) {
            addCriterion("BRAND_DOMAIN_ID not between", value1, value2, "brandDomainId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdIsNull() {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdIsNotNull() {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdEqualTo(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID =", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdNotEqualTo(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID <>", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdGreaterThan(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID >", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID >=", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdLessThan(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID <", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID <=", value, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdIn(List<Long> values) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID in", values, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdNotIn(List<Long> values) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID not in", values, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdBetween(Long value1, Long value2) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID between", value1, value2, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andPrimaryReorderArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("PRIMARY_REORDER_ARTICLE_ID not between", value1, value2, "primaryReorderArticleId");
            return (Criteria) this;
        }

        public Criteria andVendorIdIsNull() {
            addCriterion("VENDOR_ID is null");
            return (Criteria) this;
        }

        public Criteria andVendorIdIsNotNull() {
            addCriterion("VENDOR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andVendorIdEqualTo(Integer value) {
            addCriterion("VENDOR_ID =", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdNotEqualTo(Integer value) {
            addCriterion("VENDOR_ID <>", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdGreaterThan(Integer value) {
            addCriterion("VENDOR_ID >", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("VENDOR_ID >=", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdLessThan(Integer value) {
            addCriterion("VENDOR_ID <", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdLessThanOrEqualTo(Integer value) {
            addCriterion("VENDOR_ID <=", value, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdIn(List<Integer> values) {
            addCriterion("VENDOR_ID in", values, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdNotIn(List<Integer> values) {
            addCriterion("VENDOR_ID not in", values, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdBetween(Integer value1, Integer value2) {
            addCriterion("VENDOR_ID between", value1, value2, "vendorId");
            return (Criteria) this;
        }

        public Criteria andVendorIdNotBetween(Integer value1, Integer value2) {
            addCriterion("VENDOR_ID not between", value1, value2, "vendorId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdIsNull() {
            addCriterion("REORDER_FOR_ARTICLE_ID is null");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdIsNotNull() {
            addCriterion("REORDER_FOR_ARTICLE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdEqualTo(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID =", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdNotEqualTo(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID <>", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdGreaterThan(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID >", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdGreaterThanOrEqualTo(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID >=", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdLessThan(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID <", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdLessThanOrEqualTo(Long value) {
            addCriterion("REORDER_FOR_ARTICLE_ID <=", value, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdIn(List<Long> values) {
            addCriterion("REORDER_FOR_ARTICLE_ID in", values, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdNotIn(List<Long> values) {
            addCriterion("REORDER_FOR_ARTICLE_ID not in", values, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdBetween(Long value1, Long value2) {
            addCriterion("REORDER_FOR_ARTICLE_ID between", value1, value2, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andReorderForArticleIdNotBetween(Long value1, Long value2) {
            addCriterion("REORDER_FOR_ARTICLE_ID not between", value1, value2, "reorderForArticleId");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeIsNull() {
            addCriterion("MANUFACTURER_CODE is null");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeIsNotNull() {
            addCriterion("MANUFACTURER_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeEqualTo(String value) {
            addCriterion("MANUFACTURER_CODE =", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeNotEqualTo(String value) {
            addCriterion("MANUFACTURER_CODE <>", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeGreaterThan(String value) {
            addCriterion("MANUFACTURER_CODE >", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeGreaterThanOrEqualTo(String value) {
            addCriterion("MANUFACTURER_CODE >=", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeLessThan(String value) {
            addCriterion("MANUFACTURER_CODE <", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeLessThanOrEqualTo(String value) {
            addCriterion("MANUFACTURER_CODE <=", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeLike(String value) {
            addCriterion("MANUFACTURER_CODE like", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeNotLike(String value) {
            addCriterion("MANUFACTURER_CODE not like", value, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeIn(List<String> values) {
            addCriterion("MANUFACTURER_CODE in", values, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeNotIn(List<String> values) {
            addCriterion("MANUFACTURER_CODE not in", values, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeBetween(String value1, String value2) {
            addCriterion("MANUFACTURER_CODE between", value1, value2, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andManufacturerCodeNotBetween(String value1, String value2) {
            addCriterion("MANUFACTURER_CODE not between", value1, value2, "manufacturerCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeIsNull() {
            addCriterion("REORDER_CODE is null");
            return (Criteria) this;
        }

        public Criteria andReorderCodeIsNotNull() {
            addCriterion("REORDER_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andReorderCodeEqualTo(String value) {
            addCriterion("REORDER_CODE =", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeNotEqualTo(String value) {
            addCriterion("REORDER_CODE <>", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeGreaterThan(String value) {
            addCriterion("REORDER_CODE >", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeGreaterThanOrEqualTo(String value) {
            addCriterion("REORDER_CODE >=", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeLessThan(String value) {
            addCriterion("REORDER_CODE <", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeLessThanOrEqualTo(String value) {
            addCriterion("REORDER_CODE <=", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeLike(String value) {
            addCriterion("REORDER_CODE like", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeNotLike(String value) {
            addCriterion("REORDER_CODE not like", value, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeIn(List<String> values) {
            addCriterion("REORDER_CODE in", values, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeNotIn(List<String> values) {
            addCriterion("REORDER_CODE not in", values, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeBetween(String value1, String value2) {
            addCriterion("REORDER_CODE between", value1, value2, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andReorderCodeNotBetween(String value1, String value2) {
            addCriterion("REORDER_CODE not between", value1, value2, "reorderCode");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelIsNull() {
            addCriterion("MIN_REORDER_LEVEL is null");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelIsNotNull() {
            addCriterion("MIN_REORDER_LEVEL is not null");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelEqualTo(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL =", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelNotEqualTo(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL <>", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelGreaterThan(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL >", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL >=", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelLessThan(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL <", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelLessThanOrEqualTo(BigDecimal value) {
            addCriterion("MIN_REORDER_LEVEL <=", value, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelIn(List<BigDecimal> values) {
            addCriterion("MIN_REORDER_LEVEL in", values, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelNotIn(List<BigDecimal> values) {
            addCriterion("MIN_REORDER_LEVEL not in", values, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("MIN_REORDER_LEVEL between", value1, value2, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMinReorderLevelNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("MIN_REORDER_LEVEL not between", value1, value2, "minReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelIsNull() {
            addCriterion("MAX_REORDER_LEVEL is null");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelIsNotNull() {
            addCriterion("MAX_REORDER_LEVEL is not null");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelEqualTo(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL =", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelNotEqualTo(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL <>", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelGreaterThan(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL >", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL >=", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelLessThan(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL <", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelLessThanOrEqualTo(BigDecimal value) {
            addCriterion("MAX_REORDER_LEVEL <=", value, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelIn(List<BigDecimal> values) {
            addCriterion("MAX_REORDER_LEVEL in", values, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelNotIn(List<BigDecimal> values) {
            addCriterion("MAX_REORDER_LEVEL not in", values, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("MAX_REORDER_LEVEL between", value1, value2, "maxReorderLevel");
            return (Criteria) this;
        }

        public Criteria andMaxReorderLevelNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("MAX_REORDER_LEVEL not between", value1, value2, "maxReorderLevel");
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
