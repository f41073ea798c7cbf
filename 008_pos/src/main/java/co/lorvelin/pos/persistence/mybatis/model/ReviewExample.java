package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReviewExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public ReviewExample() {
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

        public Criteria andReviewIdIsNull() {
            addCriterion("REVIEW_ID is null");
            return (Criteria) this;
        }

        public Criteria andReviewIdIsNotNull() {
            addCriterion("REVIEW_ID is not null");
            return (Criteria) this;
        }

        public Criteria andReviewIdEqualTo(Long value) {
            addCriterion("REVIEW_ID =", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdNotEqualTo(Long value) {
            addCriterion("REVIEW_ID <>", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdGreaterThan(Long value) {
            addCriterion("REVIEW_ID >", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdGreaterThanOrEqualTo(Long value) {
            addCriterion("REVIEW_ID >=", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdLessThan(Long value) {
            addCriterion("REVIEW_ID <", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdLessThanOrEqualTo(Long value) {
            addCriterion("REVIEW_ID <=", value, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdIn(List<Long> values) {
            addCriterion("REVIEW_ID in", values, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdNotIn(List<Long> values) {
            addCriterion("REVIEW_ID not in", values, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdBetween(Long value1, Long value2) {
            addCriterion("REVIEW_ID between", value1, value2, "reviewId");
            return (Criteria) this;
        }

        public Criteria andReviewIdNotBetween(Long value1, Long value2) {
            addCriterion("REVIEW_ID not between", value1, value2, "reviewId");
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

        public Criteria andReviewTypeIdIsNull() {
            addCriterion("REVIEW_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdIsNotNull() {
            addCriterion("REVIEW_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdEqualTo(Short value) {
            addCriterion("REVIEW_TYPE_ID =", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdNotEqualTo(Short value) {
            addCriterion("REVIEW_TYPE_ID <>", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdGreaterThan(Short value) {
            addCriterion("REVIEW_TYPE_ID >", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("REVIEW_TYPE_ID >=", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdLessThan(Short value) {
            addCriterion("REVIEW_TYPE_ID <", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("REVIEW_TYPE_ID <=", value, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdIn(List<Short> values) {
            addCriterion("REVIEW_TYPE_ID in", values, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdNotIn(List<Short> values) {
            addCriterion("REVIEW_TYPE_ID not in", values, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdBetween(Short value1, Short value2) {
            addCriterion("REVIEW_TYPE_ID between", value1, value2, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("REVIEW_TYPE_ID not between", value1, value2, "reviewTypeId");
            return (Criteria) this;
        }

        public Criteria andReviewScore1IsNull() {
            addCriterion("REVIEW_SCORE1 is null");
            return (Criteria) this;
        }

        public Criteria andReviewScore1IsNotNull() {
            addCriterion("REVIEW_SCORE1 is not null");
            return (Criteria) this;
        }

        public Criteria andReviewScore1EqualTo(Short value) {
            addCriterion("REVIEW_SCORE1 =", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1NotEqualTo(Short value) {
            addCriterion("REVIEW_SCORE1 <>", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1GreaterThan(Short value) {
            addCriterion("REVIEW_SCORE1 >", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1GreaterThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE1 >=", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1LessThan(Short value) {
            addCriterion("REVIEW_SCORE1 <", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1LessThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE1 <=", value, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1In(List<Short> values) {
            addCriterion("REVIEW_SCORE1 in", values, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1NotIn(List<Short> values) {
            addCriterion("REVIEW_SCORE1 not in", values, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1Between(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE1 between", value1, value2, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore1NotBetween(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE1 not between", value1, value2, "reviewScore1");
            return (Criteria) this;
        }

        public Criteria andReviewScore2IsNull() {
            addCriterion("REVIEW_SCORE2 is null");
            return (Criteria) this;
        }

        public Criteria andReviewScore2IsNotNull() {
            addCriterion("REVIEW_SCORE2 is not null");
            return (Criteria) this;
        }

        public Criteria andReviewScore2EqualTo(Short value) {
            addCriterion("REVIEW_SCORE2 =", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2NotEqualTo(Short value) {
            addCriterion("REVIEW_SCORE2 <>", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2GreaterThan(Short value) {
            addCriterion("REVIEW_SCORE2 >", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2GreaterThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE2 >=", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2LessThan(Short value) {
            addCriterion("REVIEW_SCORE2 <", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2LessThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE2 <=", value, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2In(List<Short> values) {
            addCriterion("REVIEW_SCORE2 in", values, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2NotIn(List<Short> values) {
            addCriterion("REVIEW_SCORE2 not in", values, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2Between(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE2 between", value1, value2, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore2NotBetween(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE2 not between", value1, value2, "reviewScore2");
            return (Criteria) this;
        }

        public Criteria andReviewScore3IsNull() {
            addCriterion("REVIEW_SCORE3 is null");
            return (Criteria) this;
        }

        public Criteria andReviewScore3IsNotNull() {
            addCriterion("REVIEW_SCORE3 is not null");
            return (Criteria) this;
        }

        public Criteria andReviewScore3EqualTo(Short value) {
            addCriterion("REVIEW_SCORE3 =", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3NotEqualTo(Short value) {
            addCriterion("REVIEW_SCORE3 <>", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3GreaterThan(Short value) {
            addCriterion("REVIEW_SCORE3 >", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3GreaterThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE3 >=", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3LessThan(Short value) {
            addCriterion("REVIEW_SCORE3 <", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3LessThanOrEqualTo(Short value) {
            addCriterion("REVIEW_SCORE3 <=", value, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3In(List<Short> values) {
            addCriterion("REVIEW_SCORE3 in", values, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3NotIn(List<Short> values) {
            addCriterion("REVIEW_SCORE3 not in", values, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3Between(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE3 between", value1, value2, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andReviewScore3NotBetween(Short value1, Short value2) {
            addCriterion("REVIEW_SCORE3 not between", value1, value2, "reviewScore3");
            return (Criteria) this;
        }

        public Criteria andCommentIsNull() {
            addCriterion("COMMENT is null");
            return (Criteria) this;
        }

        public Criteria andCommentIsNotNull() {
            addCriterion("COMMENT is not null");
            return (Criteria) this;
        }

        public Criteria andCommentEqualTo(String value) {
            addCriterion("COMMENT =", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentNotEqualTo(String value) {
            addCriterion("COMMENT <>", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentGreaterThan(String value) {
            addCriterion("COMMENT >", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentGreaterThanOrEqualTo(String value) {
            addCriterion("COMMENT >=", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentLessThan(String value) {
            addCriterion("COMMENT <", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentLessThanOrEqualTo(String value) {
            addCriterion("COMMENT <=", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentLike(String value) {
            addCriterion("COMMENT like", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentNotLike(String value) {
            addCriterion("COMMENT not like", value, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentIn(List<String> values) {
            addCriterion("COMMENT in", values, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentNotIn(List<String> values) {
            addCriterion("COMMENT not in", values, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentBetween(String value1, String value2) {
            addCriterion("COMMENT between", value1, value2, "comment");
            return (Criteria) this;
        }

        public Criteria andCommentNotBetween(String value1, String value2) {
            addCriterion("COMMENT not between", value1, value2, "comment");
            return (Criteria) this;
        }

        public Criteria andApprovedIsNull() {
            addCriterion("APPROVED is null");
            return (Criteria) this;
        }

        public Criteria andApprovedIsNotNull() {
            addCriterion("APPROVED is not null");
            return (Criteria) this;
        }

        public Criteria andApprovedEqualTo(Short value) {
            addCriterion("APPROVED =", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedNotEqualTo(Short value) {
            addCriterion("APPROVED <>", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedGreaterThan(Short value) {
            addCriterion("APPROVED >", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedGreaterThanOrEqualTo(Short value) {
            addCriterion("APPROVED >=", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedLessThan(Short value) {
            addCriterion("APPROVED <", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedLessThanOrEqualTo(Short value) {
            addCriterion("APPROVED <=", value, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedIn(List<Short> values) {
            addCriterion("APPROVED in", values, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedNotIn(List<Short> values) {
            addCriterion("APPROVED not in", values, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedBetween(Short value1, Short value2) {
            addCriterion("APPROVED between", value1, value2, "approved");
            return (Criteria) this;
        }

        public Criteria andApprovedNotBetween(Short value1, Short value2) {
            addCriterion("APPROVED not between", value1, value2, "approved");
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
