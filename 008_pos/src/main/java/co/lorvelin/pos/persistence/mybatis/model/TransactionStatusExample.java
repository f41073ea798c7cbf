package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class TransactionStatusExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionStatusExample() {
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

        public Criteria andTransactionStatusIdIsNull() {
            addCriterion("TRANSACTION_STATUS_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdIsNotNull() {
            addCriterion("TRANSACTION_STATUS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdEqualTo(Long value) {
            addCriterion("TRANSACTION_STATUS_ID =", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_STATUS_ID <>", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_STATUS_ID >", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_STATUS_ID >=", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdLessThan(Long value) {
            addCriterion("TRANSACTION_STATUS_ID <", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_STATUS_ID <=", value, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdIn(List<Long> values) {
            addCriterion("TRANSACTION_STATUS_ID in", values, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_STATUS_ID not in", values, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_STATUS_ID between", value1, value2, "transactionStatusId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_STATUS_ID not between", value1, value2, "transactionStatusId");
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

        public Criteria andTransactionStatusTypeIdIsNull() {
            addCriterion("TRANSACTION_STATUS_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdIsNotNull() {
            addCriterion("TRANSACTION_STATUS_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdEqualTo(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID =", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdNotEqualTo(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID <>", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdGreaterThan(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID >", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID >=", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdLessThan(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID <", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID <=", value, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdIn(List<Short> values) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID in", values, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdNotIn(List<Short> values) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID not in", values, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID between", value1, value2, "transactionStatusTypeId");
            return (Criteria) this;
        }

        public Criteria andTransactionStatusTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("TRANSACTION_STATUS_TYPE_ID not between", value1, value2, "transactionStatusTypeId");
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
