package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionHdrExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionHdrExample() {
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

        public Criteria andTransactionDateIsNull() {
            addCriterion("TRANSACTION_DATE is null");
            return (Criteria) this;
        }

        public Criteria andTransactionDateIsNotNull() {
            addCriterion("TRANSACTION_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionDateEqualTo(Date value) {
            addCriterion("TRANSACTION_DATE =", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateNotEqualTo(Date value) {
            addCriterion("TRANSACTION_DATE <>", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateGreaterThan(Date value) {
            addCriterion("TRANSACTION_DATE >", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateGreaterThanOrEqualTo(Date value) {
            addCriterion("TRANSACTION_DATE >=", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateLessThan(Date value) {
            addCriterion("TRANSACTION_DATE <", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateLessThanOrEqualTo(Date value) {
            addCriterion("TRANSACTION_DATE <=", value, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateIn(List<Date> values) {
            addCriterion("TRANSACTION_DATE in", values, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateNotIn(List<Date> values) {
            addCriterion("TRANSACTION_DATE not in", values, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateBetween(Date value1, Date value2) {
            addCriterion("TRANSACTION_DATE between", value1, value2, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionDateNotBetween(Date value1, Date value2) {
            addCriterion("TRANSACTION_DATE not between", value1, value2, "transactionDate");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdIsNull() {
            addCriterion("TRANSACTION_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdIsNotNull() {
            addCriterion("TRANSACTION_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdEqualTo(Short value) {
            addCriterion("TRANSACTION_TYPE_ID =", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdNotEqualTo(Short value) {
            addCriterion("TRANSACTION_TYPE_ID <>", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdGreaterThan(Short value) {
            addCriterion("TRANSACTION_TYPE_ID >", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_TYPE_ID >=", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdLessThan(Short value) {
            addCriterion("TRANSACTION_TYPE_ID <", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_TYPE_ID <=", value, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdIn(List<Short> values) {
            addCriterion("TRANSACTION_TYPE_ID in", values, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdNotIn(List<Short> values) {
            addCriterion("TRANSACTION_TYPE_ID not in", values, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_TYPE_ID between", value1, value2, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_TYPE_ID not between", value1, value2, "transactionTypeId");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateIsNull() {
            addCriterion("DELIVERY_DATE is null");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateIsNotNull() {
            addCriterion("DELIVERY_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateEqualTo(Date value) {
            addCriterion("DELIVERY_DATE =", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateNotEqualTo(Date value) {
            addCriterion("DELIVERY_DATE <>", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateGreaterThan(Date value) {
            addCriterion("DELIVERY_DATE >", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateGreaterThanOrEqualTo(Date value) {
            addCriterion("DELIVERY_DATE >=", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateLessThan(Date value) {
            addCriterion("DELIVERY_DATE <", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateLessThanOrEqualTo(Date value) {
            addCriterion("DELIVERY_DATE <=", value, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateIn(List<Date> values) {
            addCriterion("DELIVERY_DATE in", values, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateNotIn(List<Date> values) {
            addCriterion("DELIVERY_DATE not in", values, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateBetween(Date value1, Date value2) {
            addCriterion("DELIVERY_DATE between", value1, value2, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andDeliveryDateNotBetween(Date value1, Date value2) {
            addCriterion("DELIVERY_DATE not between", value1, value2, "deliveryDate");
            return (Criteria) this;
        }

        public Criteria andObjectIdIsNull() {
            addCriterion("OBJECT_ID is null");
            return (Criteria) this;
        }

        public Criteria andObjectIdIsNotNull() {
            addCriterion("OBJECT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andObjectIdEqualTo(Long value) {
            addCriterion("OBJECT_ID =", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotEqualTo(Long value) {
            addCriterion("OBJECT_ID <>", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdGreaterThan(Long value) {
            addCriterion("OBJECT_ID >", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdGreaterThanOrEqualTo(Long value) {
            addCriterion("OBJECT_ID >=", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdLessThan(Long value) {
            addCriterion("OBJECT_ID <", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdLessThanOrEqualTo(Long value) {
            addCriterion("OBJECT_ID <=", value, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdIn(List<Long> values) {
            addCriterion("OBJECT_ID in", values, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotIn(List<Long> values) {
            addCriterion("OBJECT_ID not in", values, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdBetween(Long value1, Long value2) {
            addCriterion("OBJECT_ID between", value1, value2, "objectId");
            return (Criteria) this;
        }

        public Criteria andObjectIdNotBetween(Long value1, Long value2) {
            addCriterion("OBJECT_ID not between", value1, value2, "objectId");
            return (Criteria) this;
        }

        public Criteria andShippingCostIsNull() {
            addCriterion("SHIPPING_COST is null");
            return (Criteria) this;
        }

        public Criteria andShippingCostIsNotNull() {
            addCriterion("SHIPPING_COST is not null");
            return (Criteria) this;
        }

        public Criteria andShippingCostEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST =", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostNotEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST <>", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostGreaterThan(BigDecimal value) {
            addCriterion("SHIPPING_COST >", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST >=", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostLessThan(BigDecimal value) {
            addCriterion("SHIPPING_COST <", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostLessThanOrEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST <=", value, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostIn(List<BigDecimal> values) {
            addCriterion("SHIPPING_COST in", values, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostNotIn(List<BigDecimal> values) {
            addCriterion("SHIPPING_COST not in", values, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SHIPPING_COST between", value1, value2, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SHIPPING_COST not between", value1, value2, "shippingCost");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxIsNull() {
            addCriterion("SHIPPING_COST_TAX is null");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxIsNotNull() {
            addCriterion("SHIPPING_COST_TAX is not null");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX =", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxNotEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX <>", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxGreaterThan(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX >", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX >=", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxLessThan(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX <", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxLessThanOrEqualTo(BigDecimal value) {
            addCriterion("SHIPPING_COST_TAX <=", value, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxIn(List<BigDecimal> values) {
            addCriterion("SHIPPING_COST_TAX in", values, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxNotIn(List<BigDecimal> values) {
            addCriterion("SHIPPING_COST_TAX not in", values, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SHIPPING_COST_TAX between", value1, value2, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andShippingCostTaxNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("SHIPPING_COST_TAX not between", value1, value2, "shippingCostTax");
            return (Criteria) this;
        }

        public Criteria andTotalIsNull() {
            addCriterion("TOTAL is null");
            return (Criteria) this;
        }

        public Criteria andTotalIsNotNull() {
            addCriterion("TOTAL is not null");
            return (Criteria) this;
        }

        public Criteria andTotalEqualTo(BigDecimal value) {
            addCriterion("TOTAL =", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalNotEqualTo(BigDecimal value) {
            addCriterion("TOTAL <>", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalGreaterThan(BigDecimal value) {
            addCriterion("TOTAL >", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("TOTAL >=", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalLessThan(BigDecimal value) {
            addCriterion("TOTAL <", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalLessThanOrEqualTo(BigDecimal value) {
            addCriterion("TOTAL <=", value, "total");
            return (Criteria) this;
        }

        public Criteria andTotalIn(List<BigDecimal> values) {
            addCriterion("TOTAL in", values, "total");
            return (Criteria) this;
        }

        public Criteria andTotalNotIn(List<BigDecimal> values) {
            addCriterion("TOTAL not in", values, "total");
            return (Criteria) this;
        }

        public Criteria andTotalBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TOTAL between", value1, value2, "total");
            return (Criteria) this;
        }

        public Criteria andTotalNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TOTAL not between", value1, value2, "total");
            return (Criteria) this;
        }

        public Criteria andTaxIsNull() {
            addCriterion("TAX is null");
            return (Criteria) this;
        }

        public Criteria andTaxIsNotNull() {
            addCriterion("TAX is not null");
            return (Criteria) this;
        }

        public Criteria andTaxEqualTo(BigDecimal value) {
            addCriterion("TAX =", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxNotEqualTo(BigDecimal value) {
            addCriterion("TAX <>", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxGreaterThan(BigDecimal value) {
            addCriterion("TAX >", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("TAX >=", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxLessThan(BigDecimal value) {
            addCriterion("TAX <", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxLessThanOrEqualTo(BigDecimal value) {
            addCriterion("TAX <=", value, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxIn(List<BigDecimal> values) {
            addCriterion("TAX in", values, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxNotIn(List<BigDecimal> values) {
            addCriterion("TAX not in", values, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TAX between", value1, value2, "tax");
            return (Criteria) this;
        }

        public Criteria andTaxNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("TAX not between", value1, value2, "tax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxIsNull() {
            addCriterion("INCLUDE_TAX is null");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxIsNotNull() {
            addCriterion("INCLUDE_TAX is not null");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxEqualTo(Short value) {
            addCriterion("INCLUDE_TAX =", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxNotEqualTo(Short value) {
            addCriterion("INCLUDE_TAX <>", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxGreaterThan(Short value) {
            addCriterion("INCLUDE_TAX >", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxGreaterThanOrEqualTo(Short value) {
            addCriterion("INCLUDE_TAX >=", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxLessThan(Short value) {
            addCriterion("INCLUDE_TAX <", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxLessThanOrEqualTo(Short value) {
            addCriterion("INCLUDE_TAX <=", value, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxIn(List<Short> values) {
            addCriterion("INCLUDE_TAX in", values, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxNotIn(List<Short> values) {
            addCriterion("INCLUDE_TAX not in", values, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxBetween(Short value1, Short value2) {
            addCriterion("INCLUDE_TAX between", value1, value2, "includeTax");
            return (Criteria) this;
        }

        public Criteria andIncludeTaxNotBetween(Short value1, Short value2) {
            addCriterion("INCLUDE_TAX not between", value1, value2, "includeTax");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountIsNull() {
            addCriterion("DENOMINATION_ROUND_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountIsNotNull() {
            addCriterion("DENOMINATION_ROUND_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountEqualTo(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT =", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountNotEqualTo(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT <>", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountGreaterThan(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT >", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountGreaterThanOrEqualTo(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT >=", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountLessThan(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT <", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountLessThanOrEqualTo(Short value) {
            addCriterion("DENOMINATION_ROUND_AMOUNT <=", value, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountIn(List<Short> values) {
            addCriterion("DENOMINATION_ROUND_AMOUNT in", values, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountNotIn(List<Short> values) {
            addCriterion("DENOMINATION_ROUND_AMOUNT not in", values, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountBetween(Short value1, Short value2) {
            addCriterion("DENOMINATION_ROUND_AMOUNT between", value1, value2, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDenominationRoundAmountNotBetween(Short value1, Short value2) {
            addCriterion("DENOMINATION_ROUND_AMOUNT not between", value1, value2, "denominationRoundAmount");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIsNull() {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIsNotNull() {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID =", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <>", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID >", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID >=", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdLessThan(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID <=", value, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID in", values, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID not in", values, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID between", value1, value2, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountTypeDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_TYPE_DOMAIN_ID not between", value1, value2, "discountTypeDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIsNull() {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID is null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIsNotNull() {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID =", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <>", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdGreaterThan(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID >", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID >=", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdLessThan(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdLessThanOrEqualTo(Integer value) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID <=", value, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdIn(List<Integer> values) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID in", values, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotIn(List<Integer> values) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID not in", values, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID between", value1, value2, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDomainIdNotBetween(Integer value1, Integer value2) {
            addCriterion("DISCOUNT_REASON_DOMAIN_ID not between", value1, value2, "discountReasonDomainId");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIsNull() {
            addCriterion("DISCOUNT_REASON_DESCRIPTION is null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIsNotNull() {
            addCriterion("DISCOUNT_REASON_DESCRIPTION is not null");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION =", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <>", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionGreaterThan(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION >", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionGreaterThanOrEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION >=", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLessThan(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLessThanOrEqualTo(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION <=", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionLike(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION like", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotLike(String value) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not like", value, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionIn(List<String> values) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION in", values, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotIn(List<String> values) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not in", values, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionBetween(String value1, String value2) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION between", value1, value2, "discountReasonDescription");
            return (Criteria) this;
        }

        public Criteria andDiscountReasonDescriptionNotBetween(String value1, String value2) {
            addCriterion("DISCOUNT_REASON_DESCRIPTION not between", value1, value2, "discountReasonDescription");
            return (Criteria) this;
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

        public Criteria andStaffIdIsNull() {
            addCriterion("STAFF_ID is null");
            return (Criteria) this;
        }

        public Criteria andStaffIdIsNotNull() {
            addCriterion("STAFF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andStaffIdEqualTo(Integer value) {
            addCriterion("STAFF_ID =", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotEqualTo(Integer value) {
            addCriterion("STAFF_ID <>", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdGreaterThan(Integer value) {
            addCriterion("STAFF_ID >", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("STAFF_ID >=", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdLessThan(Integer value) {
            addCriterion("STAFF_ID <", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdLessThanOrEqualTo(Integer value) {
            addCriterion("STAFF_ID <=", value, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdIn(List<Integer> values) {
            addCriterion("STAFF_ID in", values, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotIn(List<Integer> values) {
            addCriterion("STAFF_ID not in", values, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdBetween(Integer value1, Integer value2) {
            addCriterion("STAFF_ID between", value1, value2, "staffId");
            return (Criteria) this;
        }

        public Criteria andStaffIdNotBetween(Integer value1, Integer value2) {
            addCriterion("STAFF_ID not between", value1, value2, "staffId");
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
