package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TransactionPaymentExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public TransactionPaymentExample() {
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

        public Criteria andTransactionPaymentIdIsNull() {
            addCriterion("TRANSACTION_PAYMENT_ID is null");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdIsNotNull() {
            addCriterion("TRANSACTION_PAYMENT_ID is not null");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdEqualTo(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID =", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdNotEqualTo(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID <>", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdGreaterThan(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID >", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdGreaterThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID >=", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdLessThan(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID <", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdLessThanOrEqualTo(Long value) {
            addCriterion("TRANSACTION_PAYMENT_ID <=", value, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdIn(List<Long> values) {
            addCriterion("TRANSACTION_PAYMENT_ID in", values, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdNotIn(List<Long> values) {
            addCriterion("TRANSACTION_PAYMENT_ID not in", values, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_PAYMENT_ID between", value1, value2, "transactionPaymentId");
            return (Criteria) this;
        }

        public Criteria andTransactionPaymentIdNotBetween(Long value1, Long value2) {
            addCriterion("TRANSACTION_PAYMENT_ID not between", value1, value2, "transactionPaymentId");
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

        public Criteria andPaymentDateIsNull() {
            addCriterion("PAYMENT_DATE is null");
            return (Criteria) this;
        }

        public Criteria andPaymentDateIsNotNull() {
            addCriterion("PAYMENT_DATE is not null");
            return (Criteria) this;
        }

        public Criteria andPaymentDateEqualTo(Date value) {
            addCriterion("PAYMENT_DATE =", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateNotEqualTo(Date value) {
            addCriterion("PAYMENT_DATE <>", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateGreaterThan(Date value) {
            addCriterion("PAYMENT_DATE >", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateGreaterThanOrEqualTo(Date value) {
            addCriterion("PAYMENT_DATE >=", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateLessThan(Date value) {
            addCriterion("PAYMENT_DATE <", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateLessThanOrEqualTo(Date value) {
            addCriterion("PAYMENT_DATE <=", value, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateIn(List<Date> values) {
            addCriterion("PAYMENT_DATE in", values, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateNotIn(List<Date> values) {
            addCriterion("PAYMENT_DATE not in", values, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateBetween(Date value1, Date value2) {
            addCriterion("PAYMENT_DATE between", value1, value2, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentDateNotBetween(Date value1, Date value2) {
            addCriterion("PAYMENT_DATE not between", value1, value2, "paymentDate");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIsNull() {
            addCriterion("PAYMENT_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIsNotNull() {
            addCriterion("PAYMENT_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID =", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID <>", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdGreaterThan(Short value) {
            addCriterion("PAYMENT_TYPE_ID >", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID >=", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdLessThan(Short value) {
            addCriterion("PAYMENT_TYPE_ID <", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_TYPE_ID <=", value, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdIn(List<Short> values) {
            addCriterion("PAYMENT_TYPE_ID in", values, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotIn(List<Short> values) {
            addCriterion("PAYMENT_TYPE_ID not in", values, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_TYPE_ID between", value1, value2, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_TYPE_ID not between", value1, value2, "paymentTypeId");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedIsNull() {
            addCriterion("AMOUNT_RECORDED is null");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedIsNotNull() {
            addCriterion("AMOUNT_RECORDED is not null");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedEqualTo(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED =", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedNotEqualTo(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED <>", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedGreaterThan(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED >", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED >=", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedLessThan(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED <", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedLessThanOrEqualTo(BigDecimal value) {
            addCriterion("AMOUNT_RECORDED <=", value, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedIn(List<BigDecimal> values) {
            addCriterion("AMOUNT_RECORDED in", values, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedNotIn(List<BigDecimal> values) {
            addCriterion("AMOUNT_RECORDED not in", values, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("AMOUNT_RECORDED between", value1, value2, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andAmountRecordedNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("AMOUNT_RECORDED not between", value1, value2, "amountRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedIsNull() {
            addCriterion("CURRENCY_RECORDED is null");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedIsNotNull() {
            addCriterion("CURRENCY_RECORDED is not null");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedEqualTo(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED =", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedNotEqualTo(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED <>", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedGreaterThan(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED >", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED >=", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedLessThan(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED <", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedLessThanOrEqualTo(BigDecimal value) {
            addCriterion("CURRENCY_RECORDED <=", value, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedIn(List<BigDecimal> values) {
            addCriterion("CURRENCY_RECORDED in", values, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedNotIn(List<BigDecimal> values) {
            addCriterion("CURRENCY_RECORDED not in", values, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("CURRENCY_RECORDED between", value1, value2, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyRecordedNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("CURRENCY_RECORDED not between", value1, value2, "currencyRecorded");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdIsNull() {
            addCriterion("CURRENCY_ID is null");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdIsNotNull() {
            addCriterion("CURRENCY_ID is not null");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdEqualTo(Short value) {
            addCriterion("CURRENCY_ID =", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdNotEqualTo(Short value) {
            addCriterion("CURRENCY_ID <>", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdGreaterThan(Short value) {
            addCriterion("CURRENCY_ID >", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdGreaterThanOrEqualTo(Short value) {
            addCriterion("CURRENCY_ID >=", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdLessThan(Short value) {
            addCriterion("CURRENCY_ID <", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdLessThanOrEqualTo(Short value) {
            addCriterion("CURRENCY_ID <=", value, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdIn(List<Short> values) {
            addCriterion("CURRENCY_ID in", values, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdNotIn(List<Short> values) {
            addCriterion("CURRENCY_ID not in", values, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdBetween(Short value1, Short value2) {
            addCriterion("CURRENCY_ID between", value1, value2, "currencyId");
            return (Criteria) this;
        }

        public Criteria andCurrencyIdNotBetween(Short value1, Short value2) {
            addCriterion("CURRENCY_ID not between", value1, value2, "currencyId");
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

        public Criteria andPaymentSubTypeIdIsNull() {
            addCriterion("PAYMENT_SUB_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdIsNotNull() {
            addCriterion("PAYMENT_SUB_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdEqualTo(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID =", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdNotEqualTo(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID <>", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdGreaterThan(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID >", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID >=", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdLessThan(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID <", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("PAYMENT_SUB_TYPE_ID <=", value, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdIn(List<Short> values) {
            addCriterion("PAYMENT_SUB_TYPE_ID in", values, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdNotIn(List<Short> values) {
            addCriterion("PAYMENT_SUB_TYPE_ID not in", values, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_SUB_TYPE_ID between", value1, value2, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andPaymentSubTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("PAYMENT_SUB_TYPE_ID not between", value1, value2, "paymentSubTypeId");
            return (Criteria) this;
        }

        public Criteria andRefundAmountIsNull() {
            addCriterion("REFUND_AMOUNT is null");
            return (Criteria) this;
        }

        public Criteria andRefundAmountIsNotNull() {
            addCriterion("REFUND_AMOUNT is not null");
            return (Criteria) this;
        }

        public Criteria andRefundAmountEqualTo(BigDecimal value) {
            addCriterion("REFUND_AMOUNT =", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountNotEqualTo(BigDecimal value) {
            addCriterion("REFUND_AMOUNT <>", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountGreaterThan(BigDecimal value) {
            addCriterion("REFUND_AMOUNT >", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountGreaterThanOrEqualTo(BigDecimal value) {
            addCriterion("REFUND_AMOUNT >=", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountLessThan(BigDecimal value) {
            addCriterion("REFUND_AMOUNT <", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountLessThanOrEqualTo(BigDecimal value) {
            addCriterion("REFUND_AMOUNT <=", value, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountIn(List<BigDecimal> values) {
            addCriterion("REFUND_AMOUNT in", values, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountNotIn(List<BigDecimal> values) {
            addCriterion("REFUND_AMOUNT not in", values, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("REFUND_AMOUNT between", value1, value2, "refundAmount");
            return (Criteria) this;
        }

        public Criteria andRefundAmountNotBetween(BigDecimal value1, BigDecimal value2) {
            addCriterion("REFUND_AMOUNT not between", value1, value2, "refundAmount");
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
