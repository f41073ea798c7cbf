package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionLineExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionLineExample() {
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

        public Criteria andTransactionLineIdIsNull() {
            addCriterion("TRANSACTION_LINE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdIsNotNull() {
            addCriterion("TRANSACTION_LINE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID =", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID <>", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_LINE_ID >", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID >=", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdLessThan(Long value) {
            addCriterion("TRANSACTION_LINE_ID <", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_ID <=", value, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_ID in", values, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_ID not in", values, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_ID between", value1, value2, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_ID not between", value1, value2, "transactionLineId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdIsNull() {
            addCriterion("TRANSACTION_HDR_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdIsNotNull() {
            addCriterion("TRANSACTION_HDR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdEqualTo(Long value) {
            addCriterion("TRANSACTION_HDR_ID =", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_HDR_ID <>", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_HDR_ID >", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_HDR_ID >=", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdLessThan(Long value) {
            addCriterion("TRANSACTION_HDR_ID <", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_HDR_ID <=", value, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdIn(List<Long> values) {
            addCriterion("TRANSACTION_HDR_ID in", values, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_HDR_ID not in", values, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_HDR_ID between", value1, value2, "transactionHdrId");
            return (Criteria) this;
        }

        public Criteria andTransactionHdrIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_HDR_ID not between", value1, value2, "transactionHdrId");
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

        public Criteria andUnitPriceIsNull() {
            addCriterion("UNIT_PRICE is null");
            return (Criteria) this;
        }

        public Criteria andUnitPriceIsNotNull() {
            addCriterion("UNIT_PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andUnitPriceEqualTo(BigDecimal value) {
            addCriterion("UNIT_PRICE =", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceNotEqualTo(BigDecimal value) {
            addCriterion("UNIT_PRICE <>", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceGreaterThan(BigDecimal value) {
            addCriterion("UNIT_PRICE >", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("UNIT_PRICE >=", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceLessThan(BigDecimal value) {
            addCriterion("UNIT_PRICE <", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("UNIT_PRICE <=", value, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceIn(List<BigDecimal> values) {
            addCriterion("UNIT_PRICE in", values, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceNotIn(List<BigDecimal> values) {
            addCriterion("UNIT_PRICE not in", values, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("UNIT_PRICE between", value1, value2, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andUnitPriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("UNIT_PRICE not between", value1, value2, "unitPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityIsNull() {
            addCriterion("QUANTITY is null");
            return (Criteria) this;
        }

        public Criteria andQuantityIsNotNull() {
            addCriterion("QUANTITY is not null");
            return (Criteria) this;
        }

        public Criteria andQuantityEqualTo(BigDecimal value) {
            addCriterion("QUANTITY =", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityNotEqualTo(BigDecimal value) {
            addCriterion("QUANTITY <>", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityGreaterThan(BigDecimal value) {
            addCriterion("QUANTITY >", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY >=", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityLessThan(BigDecimal value) {
            addCriterion("QUANTITY <", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityLessThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY <=", value, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityIn(List<BigDecimal> values) {
            addCriterion("QUANTITY in", values, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityNotIn(List<BigDecimal> values) {
            addCriterion("QUANTITY not in", values, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY between", value1, value2, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY not between", value1, value2, "quantity");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceIsNull() {
            addCriterion("QUANTITY_PRICE is null");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceIsNotNull() {
            addCriterion("QUANTITY_PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_PRICE =", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceNotEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_PRICE <>", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceGreaterThan(BigDecimal value) {
            addCriterion("QUANTITY_PRICE >", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_PRICE >=", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceLessThan(BigDecimal value) {
            addCriterion("QUANTITY_PRICE <", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_PRICE <=", value, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_PRICE in", values, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceNotIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_PRICE not in", values, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_PRICE between", value1, value2, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andQuantityPriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_PRICE not between", value1, value2, "quantityPrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceIsNull() {
            addCriterion("SALE_PRICE is null");
            return (Criteria) this;
        }

        public Criteria andSalePriceIsNotNull() {
            addCriterion("SALE_PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andSalePriceEqualTo(BigDecimal value) {
            addCriterion("SALE_PRICE =", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceNotEqualTo(BigDecimal value) {
            addCriterion("SALE_PRICE <>", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceGreaterThan(BigDecimal value) {
            addCriterion("SALE_PRICE >", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("SALE_PRICE >=", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceLessThan(BigDecimal value) {
            addCriterion("SALE_PRICE <", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("SALE_PRICE <=", value, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceIn(List<BigDecimal> values) {
            addCriterion("SALE_PRICE in", values, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceNotIn(List<BigDecimal> values) {
            addCriterion("SALE_PRICE not in", values, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SALE_PRICE between", value1, value2, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSalePriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SALE_PRICE not between", value1, value2, "salePrice");
            return (Criteria) this;
        }

        public Criteria andSaleVatIsNull() {
            addCriterion("SALE_VAT is null");
            return (Criteria) this;
        }

        public Criteria andSaleVatIsNotNull() {
            addCriterion("SALE_VAT is not null");
            return (Criteria) this;
        }

        public Criteria andSaleVatEqualTo(BigDecimal value) {
            addCriterion("SALE_VAT =", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatNotEqualTo(BigDecimal value) {
            addCriterion("SALE_VAT <>", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatGreaterThan(BigDecimal value) {
            addCriterion("SALE_VAT >", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("SALE_VAT >=", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatLessThan(BigDecimal value) {
            addCriterion("SALE_VAT <", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatLessThanOrEqualTo(BigDecimal value) {
            addCriterion("SALE_VAT <=", value, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatIn(List<BigDecimal> values) {
            addCriterion("SALE_VAT in", values, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatNotIn(List<BigDecimal> values) {
            addCriterion("SALE_VAT not in", values, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SALE_VAT between", value1, value2, "saleVat");
            return (Criteria) this;
        }

        public Criteria andSaleVatNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SALE_VAT not between", value1, value2, "saleVat");
            return (Criteria) this;
        }

        public Criteria andTaxRateIsNull() {
            addCriterion("TAX_RATE is null");
            return (Criteria) this;
        }

        public Criteria andTaxRateIsNotNull() {
            addCriterion("TAX_RATE is not null");
            return (Criteria) this;
        }

        public Criteria andTaxRateEqualTo(BigDecimal value) {
            addCriterion("TAX_RATE =", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateNotEqualTo(BigDecimal value) {
            addCriterion("TAX_RATE <>", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateGreaterThan(BigDecimal value) {
            addCriterion("TAX_RATE >", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("TAX_RATE >=", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateLessThan(BigDecimal value) {
            addCriterion("TAX_RATE <", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateLessThanOrEqualTo(BigDecimal value) {
            addCriterion("TAX_RATE <=", value, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateIn(List<BigDecimal> values) {
            addCriterion("TAX_RATE in", values, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateNotIn(List<BigDecimal> values) {
            addCriterion("TAX_RATE not in", values, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TAX_RATE between", value1, value2, "taxRate");
            return (Criteria) this;
        }

        public Criteria andTaxRateNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TAX_RATE not between", value1, value2, "taxRate");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceIsNull() {
            addCriterion("PURCHASE_PRICE is null");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceIsNotNull() {
            addCriterion("PURCHASE_PRICE is not null");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceEqualTo(BigDecimal value) {
            addCriterion("PURCHASE_PRICE =", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceNotEqualTo(BigDecimal value) {
            addCriterion("PURCHASE_PRICE <>", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceGreaterThan(BigDecimal value) {
            addCriterion("PURCHASE_PRICE >", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PURCHASE_PRICE >=", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceLessThan(BigDecimal value) {
            addCriterion("PURCHASE_PRICE <", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PURCHASE_PRICE <=", value, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceIn(List<BigDecimal> values) {
            addCriterion("PURCHASE_PRICE in", values, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceNotIn(List<BigDecimal> values) {
            addCriterion("PURCHASE_PRICE not in", values, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PURCHASE_PRICE between", value1, value2, "purchasePrice");
            return (Criteria) this;
        }

        public Criteria andPurchasePriceNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PURCHASE_PRICE not between", value1, value2, "purchasePrice");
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
