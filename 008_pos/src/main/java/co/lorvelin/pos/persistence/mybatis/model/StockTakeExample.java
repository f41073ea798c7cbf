package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StockTakeExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public StockTakeExample() {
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

        public Criteria andStockTakeIdIsNull() {
            addCriterion("STOCK_TAKE_ID is null");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdIsNotNull() {
            addCriterion("STOCK_TAKE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdEqualTo(Long value) {
            addCriterion("STOCK_TAKE_ID =", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdNotEqualTo(Long value) {
            addCriterion("STOCK_TAKE_ID <>", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdGreaterThan(Long value) {
            addCriterion("STOCK_TAKE_ID >", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdGreaterThanOrEqualTo(Long value) {
            addCriterion("STOCK_TAKE_ID >=", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdLessThan(Long value) {
            addCriterion("STOCK_TAKE_ID <", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdLessThanOrEqualTo(Long value) {
            addCriterion("STOCK_TAKE_ID <=", value, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdIn(List<Long> values) {
            addCriterion("STOCK_TAKE_ID in", values, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdNotIn(List<Long> values) {
            addCriterion("STOCK_TAKE_ID not in", values, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdBetween(Long value1, Long value2) {
            addCriterion("STOCK_TAKE_ID between", value1, value2, "stockTakeId");
            return (Criteria) this;
        }

        public Criteria andStockTakeIdNotBetween(Long value1, Long value2) {
            addCriterion("STOCK_TAKE_ID not between", value1, value2, "stockTakeId");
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

        public Criteria andStockTakeQuantityIsNull() {
            addCriterion("STOCK_TAKE_QUANTITY is null");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityIsNotNull() {
            addCriterion("STOCK_TAKE_QUANTITY is not null");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityEqualTo(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY =", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityNotEqualTo(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY <>", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityGreaterThan(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY >", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY >=", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityLessThan(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY <", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityLessThanOrEqualTo(BigDecimal value) {
            addCriterion("STOCK_TAKE_QUANTITY <=", value, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityIn(List<BigDecimal> values) {
            addCriterion("STOCK_TAKE_QUANTITY in", values, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityNotIn(List<BigDecimal> values) {
            addCriterion("STOCK_TAKE_QUANTITY not in", values, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("STOCK_TAKE_QUANTITY between", value1, value2, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andStockTakeQuantityNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("STOCK_TAKE_QUANTITY not between", value1, value2, "stockTakeQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityIsNull() {
            addCriterion("PREVIOUS_QUANTITY is null");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityIsNotNull() {
            addCriterion("PREVIOUS_QUANTITY is not null");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityEqualTo(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY =", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityNotEqualTo(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY <>", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityGreaterThan(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY >", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY >=", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityLessThan(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY <", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityLessThanOrEqualTo(BigDecimal value) {
            addCriterion("PREVIOUS_QUANTITY <=", value, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityIn(List<BigDecimal> values) {
            addCriterion("PREVIOUS_QUANTITY in", values, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityNotIn(List<BigDecimal> values) {
            addCriterion("PREVIOUS_QUANTITY not in", values, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PREVIOUS_QUANTITY between", value1, value2, "previousQuantity");
            return (Criteria) this;
        }

        public Criteria andPreviousQuantityNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("PREVIOUS_QUANTITY not between", value1, value2, "previousQuantity");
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
