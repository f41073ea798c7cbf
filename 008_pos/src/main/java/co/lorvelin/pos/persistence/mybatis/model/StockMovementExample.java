package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockMovementExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public StockMovementExample() {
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

        public Criteria andStockMovementIdIsNull() {
            addCriterion("STOCK_MOVEMENT_ID is null");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdIsNotNull() {
            addCriterion("STOCK_MOVEMENT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_ID =", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdNotEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_ID <>", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdGreaterThan(Long value) {
            addCriterion("STOCK_MOVEMENT_ID >", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdGreaterThanOrEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_ID >=", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdLessThan(Long value) {
            addCriterion("STOCK_MOVEMENT_ID <", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdLessThanOrEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_ID <=", value, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdIn(List<Long> values) {
            addCriterion("STOCK_MOVEMENT_ID in", values, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdNotIn(List<Long> values) {
            addCriterion("STOCK_MOVEMENT_ID not in", values, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdBetween(Long value1, Long value2) {
            addCriterion("STOCK_MOVEMENT_ID between", value1, value2, "stockMovementId");
            return (Criteria) this;
        }

        public Criteria andStockMovementIdNotBetween(Long value1, Long value2) {
            addCriterion("STOCK_MOVEMENT_ID not between", value1, value2, "stockMovementId");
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

        public Criteria andQuantityAcceptedIsNull() {
            addCriterion("QUANTITY_ACCEPTED is null");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedIsNotNull() {
            addCriterion("QUANTITY_ACCEPTED is not null");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED =", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedNotEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED <>", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedGreaterThan(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED >", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED >=", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedLessThan(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED <", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedLessThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_ACCEPTED <=", value, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_ACCEPTED in", values, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedNotIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_ACCEPTED not in", values, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_ACCEPTED between", value1, value2, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityAcceptedNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_ACCEPTED not between", value1, value2, "quantityAccepted");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedIsNull() {
            addCriterion("QUANTITY_REJECTED is null");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedIsNotNull() {
            addCriterion("QUANTITY_REJECTED is not null");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED =", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedNotEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED <>", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedGreaterThan(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED >", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED >=", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedLessThan(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED <", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedLessThanOrEqualTo(BigDecimal value) {
            addCriterion("QUANTITY_REJECTED <=", value, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_REJECTED in", values, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedNotIn(List<BigDecimal> values) {
            addCriterion("QUANTITY_REJECTED not in", values, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_REJECTED between", value1, value2, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andQuantityRejectedNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("QUANTITY_REJECTED not between", value1, value2, "quantityRejected");
            return (Criteria) this;
        }

        public Criteria andCostAmountIsNull() {
            addCriterion("COST_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andCostAmountIsNotNull() {
            addCriterion("COST_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andCostAmountEqualTo(BigDecimal value) {
            addCriterion("COST_AMOUNT =", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountNotEqualTo(BigDecimal value) {
            addCriterion("COST_AMOUNT <>", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountGreaterThan(BigDecimal value) {
            addCriterion("COST_AMOUNT >", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("COST_AMOUNT >=", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountLessThan(BigDecimal value) {
            addCriterion("COST_AMOUNT <", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("COST_AMOUNT <=", value, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountIn(List<BigDecimal> values) {
            addCriterion("COST_AMOUNT in", values, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountNotIn(List<BigDecimal> values) {
            addCriterion("COST_AMOUNT not in", values, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("COST_AMOUNT between", value1, value2, "costAmount");
            return (Criteria) this;
        }

        public Criteria andCostAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("COST_AMOUNT not between", value1, value2, "costAmount");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdIsNull() {
            addCriterion("REASON_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdIsNotNull() {
            addCriterion("REASON_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdEqualTo(Short value) {
            addCriterion("REASON_TYPE_ID =", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdNotEqualTo(Short value) {
            addCriterion("REASON_TYPE_ID <>", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdGreaterThan(Short value) {
            addCriterion("REASON_TYPE_ID >", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("REASON_TYPE_ID >=", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdLessThan(Short value) {
            addCriterion("REASON_TYPE_ID <", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("REASON_TYPE_ID <=", value, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdIn(List<Short> values) {
            addCriterion("REASON_TYPE_ID in", values, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdNotIn(List<Short> values) {
            addCriterion("REASON_TYPE_ID not in", values, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdBetween(Short value1, Short value2) {
            addCriterion("REASON_TYPE_ID between", value1, value2, "reasonTypeId");
            return (Criteria) this;
        }

        public Criteria andReasonTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("REASON_TYPE_ID not between", value1, value2, "reasonTypeId");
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

        public Criteria andProduceDateIsNull() {
            addCriterion("PRODUCE_DATE is null");
            return (Criteria) this;
        }

        public Criteria andProduceDateIsNotNull() {
            addCriterion("PRODUCE_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andProduceDateEqualTo(Date value) {
            addCriterion("PRODUCE_DATE =", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateNotEqualTo(Date value) {
            addCriterion("PRODUCE_DATE <>", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateGreaterThan(Date value) {
            addCriterion("PRODUCE_DATE >", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateGreaterThanOrEqualTo(Date value) {
            addCriterion("PRODUCE_DATE >=", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateLessThan(Date value) {
            addCriterion("PRODUCE_DATE <", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateLessThanOrEqualTo(Date value) {
            addCriterion("PRODUCE_DATE <=", value, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateIn(List<Date> values) {
            addCriterion("PRODUCE_DATE in", values, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateNotIn(List<Date> values) {
            addCriterion("PRODUCE_DATE not in", values, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateBetween(Date value1, Date value2) {
            addCriterion("PRODUCE_DATE between", value1, value2, "produceDate");
            return (Criteria) this;
        }

        public Criteria andProduceDateNotBetween(Date value1, Date value2) {
            addCriterion("PRODUCE_DATE not between", value1, value2, "produceDate");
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

        public Criteria andCreatedOnIsNull() {
            addCriterion("CREATED_ON is null");
            return (Criteria) this;
        }

        public Criteria andCreatedOnIsNotNull() {
            addCriterion("CREATED_ON is not null");
            return (Criteria) this;
        }

        public Criteria andCreatedOnEqualTo(Date value) {
            addCriterion("CREATED_ON =", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnNotEqualTo(Date value) {
            addCriterion("CREATED_ON <>", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnGreaterThan(Date value) {
            addCriterion("CREATED_ON >", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnGreaterThanOrEqualTo(Date value) {
            addCriterion("CREATED_ON >=", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnLessThan(Date value) {
            addCriterion("CREATED_ON <", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnLessThanOrEqualTo(Date value) {
            addCriterion("CREATED_ON <=", value, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnIn(List<Date> values) {
            addCriterion("CREATED_ON in", values, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnNotIn(List<Date> values) {
            addCriterion("CREATED_ON not in", values, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnBetween(Date value1, Date value2) {
            addCriterion("CREATED_ON between", value1, value2, "createdOn");
            return (Criteria) this;
        }

        public Criteria andCreatedOnNotBetween(Date value1, Date value2) {
            addCriterion("CREATED_ON not between", value1, value2, "createdOn");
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
