package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StockMovementRefExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public StockMovementRefExample() {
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

        public Criteria andStockMovementRefIdIsNull() {
            addCriterion("STOCK_MOVEMENT_REF_ID is null");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdIsNotNull() {
            addCriterion("STOCK_MOVEMENT_REF_ID is not null");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID =", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdNotEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID <>", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdGreaterThan(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID >", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdGreaterThanOrEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID >=", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdLessThan(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID <", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdLessThanOrEqualTo(Long value) {
            addCriterion("STOCK_MOVEMENT_REF_ID <=", value, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdIn(List<Long> values) {
            addCriterion("STOCK_MOVEMENT_REF_ID in", values, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdNotIn(List<Long> values) {
            addCriterion("STOCK_MOVEMENT_REF_ID not in", values, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdBetween(Long value1, Long value2) {
            addCriterion("STOCK_MOVEMENT_REF_ID between", value1, value2, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andStockMovementRefIdNotBetween(Long value1, Long value2) {
            addCriterion("STOCK_MOVEMENT_REF_ID not between", value1, value2, "stockMovementRefId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdIsNull() {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID is null");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdIsNotNull() {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdEqualTo(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID =", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdNotEqualTo(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID <>", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdGreaterThan(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID >", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdGreaterThanOrEqualTo(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID >=", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdLessThan(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID <", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdLessThanOrEqualTo(Long value) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID <=", value, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdIn(List<Long> values) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID in", values, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdNotIn(List<Long> values) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID not in", values, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdBetween(Long value1, Long value2) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID between", value1, value2, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andOutwardStockMovementIdNotBetween(Long value1, Long value2) {
            addCriterion("OUTWARD_STOCK_MOVEMENT_ID not between", value1, value2, "outwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdIsNull() {
            addCriterion("INWARD_STOCK_MOVEMENT_ID is null");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdIsNotNull() {
            addCriterion("INWARD_STOCK_MOVEMENT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdEqualTo(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID =", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdNotEqualTo(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID <>", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdGreaterThan(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID >", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdGreaterThanOrEqualTo(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID >=", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdLessThan(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID <", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdLessThanOrEqualTo(Long value) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID <=", value, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdIn(List<Long> values) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID in", values, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdNotIn(List<Long> values) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID not in", values, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdBetween(Long value1, Long value2) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID between", value1, value2, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andInwardStockMovementIdNotBetween(Long value1, Long value2) {
            addCriterion("INWARD_STOCK_MOVEMENT_ID not between", value1, value2, "inwardStockMovementId");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyIsNull() {
            addCriterion("ALLOCATED_QTY is null");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyIsNotNull() {
            addCriterion("ALLOCATED_QTY is not null");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_QTY =", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyNotEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_QTY <>", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyGreaterThan(BigDecimal value) {
            addCriterion("ALLOCATED_QTY >", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_QTY >=", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyLessThan(BigDecimal value) {
            addCriterion("ALLOCATED_QTY <", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyLessThanOrEqualTo(BigDecimal value) {
            addCriterion("ALLOCATED_QTY <=", value, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyIn(List<BigDecimal> values) {
            addCriterion("ALLOCATED_QTY in", values, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyNotIn(List<BigDecimal> values) {
            addCriterion("ALLOCATED_QTY not in", values, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ALLOCATED_QTY between", value1, value2, "allocatedQty");
            return (Criteria) this;
        }

        public Criteria andAllocatedQtyNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("ALLOCATED_QTY not between", value1, value2, "allocatedQty");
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
