package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionLineStatusExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionLineStatusExample() {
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

        public Criteria andTransactionLineStatusIdIsNull() {
            addCriterion("TRANSACTION_LINE_STATUS_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdIsNotNull() {
            addCriterion("TRANSACTION_LINE_STATUS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID =", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID <>", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID >", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID >=", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdLessThan(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID <", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_LINE_STATUS_ID <=", value, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_STATUS_ID in", values, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_LINE_STATUS_ID not in", values, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_STATUS_ID between", value1, value2, "transactionLineStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_LINE_STATUS_ID not between", value1, value2, "transactionLineStatusId");
            return (Criteria) this;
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

        public Criteria andTransactionLineStatusTypeIdIsNull() {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdIsNotNull() {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdEqualTo(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID =", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdNotEqualTo(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID <>", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdGreaterThan(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID >", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID >=", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdLessThan(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID <", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID <=", value, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdIn(List<Short> values) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID in", values, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdNotIn(List<Short> values) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID not in", values, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID between", value1, value2, "transactionLineStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionLineStatusTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_LINE_STATUS_TYPE_ID not between", value1, value2, "transactionLineStatusTypeId");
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

        public Criteria andDeactiveIsNull() {
            addCriterion("DEACTIVE is null");
            return (Criteria) this;
        }

        public Criteria andDeactiveIsNotNull() {
            addCriterion("DEACTIVE is not null");
            return (Criteria) this;
        }

        public Criteria andDeactiveEqualTo(Short value) {
            addCriterion("DEACTIVE =", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveNotEqualTo(Short value) {
            addCriterion("DEACTIVE <>", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveGreaterThan(Short value) {
            addCriterion("DEACTIVE >", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveGreaterThanOrEqualTo(Short value) {
            addCriterion("DEACTIVE >=", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveLessThan(Short value) {
            addCriterion("DEACTIVE <", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveLessThanOrEqualTo(Short value) {
            addCriterion("DEACTIVE <=", value, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveIn(List<Short> values) {
            addCriterion("DEACTIVE in", values, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveNotIn(List<Short> values) {
            addCriterion("DEACTIVE not in", values, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveBetween(Short value1, Short value2) {
            addCriterion("DEACTIVE between", value1, value2, "deactive");
            return (Criteria) this;
        }

        public Criteria andDeactiveNotBetween(Short value1, Short value2) {
            addCriterion("DEACTIVE not between", value1, value2, "deactive");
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
