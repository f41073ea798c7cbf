package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class AddressExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public AddressExample() {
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

        public Criteria andAddressIdIsNull() {
            addCriterion("ADDRESS_ID is null");
            return (Criteria) this;
        }

        public Criteria andAddressIdIsNotNull() {
            addCriterion("ADDRESS_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAddressIdEqualTo(Long value) {
            addCriterion("ADDRESS_ID =", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdNotEqualTo(Long value) {
            addCriterion("ADDRESS_ID <>", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdGreaterThan(Long value) {
            addCriterion("ADDRESS_ID >", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdGreaterThanOrEqualTo(Long value) {
            addCriterion("ADDRESS_ID >=", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdLessThan(Long value) {
            addCriterion("ADDRESS_ID <", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdLessThanOrEqualTo(Long value) {
            addCriterion("ADDRESS_ID <=", value, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdIn(List<Long> values) {
            addCriterion("ADDRESS_ID in", values, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdNotIn(List<Long> values) {
            addCriterion("ADDRESS_ID not in", values, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdBetween(Long value1, Long value2) {
            addCriterion("ADDRESS_ID between", value1, value2, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressIdNotBetween(Long value1, Long value2) {
            addCriterion("ADDRESS_ID not between", value1, value2, "addressId");
            return (Criteria) this;
        }

        public Criteria andAddressLine1IsNull() {
            addCriterion("ADDRESS_LINE1 is null");
            return (Criteria) this;
        }

        public Criteria andAddressLine1IsNotNull() {
            addCriterion("ADDRESS_LINE1 is not null");
            return (Criteria) this;
        }

        public Criteria andAddressLine1EqualTo(String value) {
            addCriterion("ADDRESS_LINE1 =", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1NotEqualTo(String value) {
            addCriterion("ADDRESS_LINE1 <>", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1GreaterThan(String value) {
            addCriterion("ADDRESS_LINE1 >", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1GreaterThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE1 >=", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1LessThan(String value) {
            addCriterion("ADDRESS_LINE1 <", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1LessThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE1 <=", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1Like(String value) {
            addCriterion("ADDRESS_LINE1 like", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1NotLike(String value) {
            addCriterion("ADDRESS_LINE1 not like", value, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1In(List<String> values) {
            addCriterion("ADDRESS_LINE1 in", values, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1NotIn(List<String> values) {
            addCriterion("ADDRESS_LINE1 not in", values, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1Between(String value1, String value2) {
            addCriterion("ADDRESS_LINE1 between", value1, value2, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine1NotBetween(String value1, String value2) {
            addCriterion("ADDRESS_LINE1 not between", value1, value2, "addressLine1");
            return (Criteria) this;
        }

        public Criteria andAddressLine2IsNull() {
            addCriterion("ADDRESS_LINE2 is null");
            return (Criteria) this;
        }

        public Criteria andAddressLine2IsNotNull() {
            addCriterion("ADDRESS_LINE2 is not null");
            return (Criteria) this;
        }

        public Criteria andAddressLine2EqualTo(String value) {
            addCriterion("ADDRESS_LINE2 =", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2NotEqualTo(String value) {
            addCriterion("ADDRESS_LINE2 <>", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2GreaterThan(String value) {
            addCriterion("ADDRESS_LINE2 >", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2GreaterThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE2 >=", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2LessThan(String value) {
            addCriterion("ADDRESS_LINE2 <", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2LessThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE2 <=", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2Like(String value) {
            addCriterion("ADDRESS_LINE2 like", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2NotLike(String value) {
            addCriterion("ADDRESS_LINE2 not like", value, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2In(List<String> values) {
            addCriterion("ADDRESS_LINE2 in", values, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2NotIn(List<String> values) {
            addCriterion("ADDRESS_LINE2 not in", values, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2Between(String value1, String value2) {
            addCriterion("ADDRESS_LINE2 between", value1, value2, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine2NotBetween(String value1, String value2) {
            addCriterion("ADDRESS_LINE2 not between", value1, value2, "addressLine2");
            return (Criteria) this;
        }

        public Criteria andAddressLine3IsNull() {
            addCriterion("ADDRESS_LINE3 is null");
            return (Criteria) this;
        }

        public Criteria andAddressLine3IsNotNull() {
            addCriterion("ADDRESS_LINE3 is not null");
            return (Criteria) this;
        }

        public Criteria andAddressLine3EqualTo(String value) {
            addCriterion("ADDRESS_LINE3 =", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3NotEqualTo(String value) {
            addCriterion("ADDRESS_LINE3 <>", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3GreaterThan(String value) {
            addCriterion("ADDRESS_LINE3 >", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3GreaterThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE3 >=", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3LessThan(String value) {
            addCriterion("ADDRESS_LINE3 <", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3LessThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE3 <=", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3Like(String value) {
            addCriterion("ADDRESS_LINE3 like", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3NotLike(String value) {
            addCriterion("ADDRESS_LINE3 not like", value, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3In(List<String> values) {
            addCriterion("ADDRESS_LINE3 in", values, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3NotIn(List<String> values) {
            addCriterion("ADDRESS_LINE3 not in", values, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3Between(String value1, String value2) {
            addCriterion("ADDRESS_LINE3 between", value1, value2, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine3NotBetween(String value1, String value2) {
            addCriterion("ADDRESS_LINE3 not between", value1, value2, "addressLine3");
            return (Criteria) this;
        }

        public Criteria andAddressLine4IsNull() {
            addCriterion("ADDRESS_LINE4 is null");
            return (Criteria) this;
        }

        public Criteria andAddressLine4IsNotNull() {
            addCriterion("ADDRESS_LINE4 is not null");
            return (Criteria) this;
        }

        public Criteria andAddressLine4EqualTo(String value) {
            addCriterion("ADDRESS_LINE4 =", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4NotEqualTo(String value) {
            addCriterion("ADDRESS_LINE4 <>", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4GreaterThan(String value) {
            addCriterion("ADDRESS_LINE4 >", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4GreaterThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE4 >=", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4LessThan(String value) {
            addCriterion("ADDRESS_LINE4 <", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4LessThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE4 <=", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4Like(String value) {
            addCriterion("ADDRESS_LINE4 like", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4NotLike(String value) {
            addCriterion("ADDRESS_LINE4 not like", value, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4In(List<String> values) {
            addCriterion("ADDRESS_LINE4 in", values, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4NotIn(List<String> values) {
            addCriterion("ADDRESS_LINE4 not in", values, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4Between(String value1, String value2) {
            addCriterion("ADDRESS_LINE4 between", value1, value2, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine4NotBetween(String value1, String value2) {
            addCriterion("ADDRESS_LINE4 not between", value1, value2, "addressLine4");
            return (Criteria) this;
        }

        public Criteria andAddressLine5IsNull() {
            addCriterion("ADDRESS_LINE5 is null");
            return (Criteria) this;
        }

        public Criteria andAddressLine5IsNotNull() {
            addCriterion("ADDRESS_LINE5 is not null");
            return (Criteria) this;
        }

        public Criteria andAddressLine5EqualTo(String value) {
            addCriterion("ADDRESS_LINE5 =", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5NotEqualTo(String value) {
            addCriterion("ADDRESS_LINE5 <>", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5GreaterThan(String value) {
            addCriterion("ADDRESS_LINE5 >", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5GreaterThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE5 >=", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5LessThan(String value) {
            addCriterion("ADDRESS_LINE5 <", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5LessThanOrEqualTo(String value) {
            addCriterion("ADDRESS_LINE5 <=", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5Like(String value) {
            addCriterion("ADDRESS_LINE5 like", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5NotLike(String value) {
            addCriterion("ADDRESS_LINE5 not like", value, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5In(List<String> values) {
            addCriterion("ADDRESS_LINE5 in", values, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5NotIn(List<String> values) {
            addCriterion("ADDRESS_LINE5 not in", values, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5Between(String value1, String value2) {
            addCriterion("ADDRESS_LINE5 between", value1, value2, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andAddressLine5NotBetween(String value1, String value2) {
            addCriterion("ADDRESS_LINE5 not between", value1, value2, "addressLine5");
            return (Criteria) this;
        }

        public Criteria andPostCodeIsNull() {
            addCriterion("POST_CODE is null");
            return (Criteria) this;
        }

        public Criteria andPostCodeIsNotNull() {
            addCriterion("POST_CODE is not null");
            return (Criteria) this;
        }

        public Criteria andPostCodeEqualTo(String value) {
            addCriterion("POST_CODE =", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeNotEqualTo(String value) {
            addCriterion("POST_CODE <>", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeGreaterThan(String value) {
            addCriterion("POST_CODE >", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeGreaterThanOrEqualTo(String value) {
            addCriterion("POST_CODE >=", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeLessThan(String value) {
            addCriterion("POST_CODE <", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeLessThanOrEqualTo(String value) {
            addCriterion("POST_CODE <=", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeLike(String value) {
            addCriterion("POST_CODE like", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeNotLike(String value) {
            addCriterion("POST_CODE not like", value, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeIn(List<String> values) {
            addCriterion("POST_CODE in", values, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeNotIn(List<String> values) {
            addCriterion("POST_CODE not in", values, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeBetween(String value1, String value2) {
            addCriterion("POST_CODE between", value1, value2, "postCode");
            return (Criteria) this;
        }

        public Criteria andPostCodeNotBetween(String value1, String value2) {
            addCriterion("POST_CODE not between", value1, value2, "postCode");
            return (Criteria) this;
        }

        public Criteria andTelephoneIsNull() {
            addCriterion("TELEPHONE is null");
            return (Criteria) this;
        }

        public Criteria andTelephoneIsNotNull() {
            addCriterion("TELEPHONE is not null");
            return (Criteria) this;
        }

        public Criteria andTelephoneEqualTo(String value) {
            addCriterion("TELEPHONE =", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotEqualTo(String value) {
            addCriterion("TELEPHONE <>", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneGreaterThan(String value) {
            addCriterion("TELEPHONE >", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneGreaterThanOrEqualTo(String value) {
            addCriterion("TELEPHONE >=", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLessThan(String value) {
            addCriterion("TELEPHONE <", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLessThanOrEqualTo(String value) {
            addCriterion("TELEPHONE <=", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneLike(String value) {
            addCriterion("TELEPHONE like", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotLike(String value) {
            addCriterion("TELEPHONE not like", value, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneIn(List<String> values) {
            addCriterion("TELEPHONE in", values, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotIn(List<String> values) {
            addCriterion("TELEPHONE not in", values, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneBetween(String value1, String value2) {
            addCriterion("TELEPHONE between", value1, value2, "telephone");
            return (Criteria) this;
        }

        public Criteria andTelephoneNotBetween(String value1, String value2) {
            addCriterion("TELEPHONE not between", value1, value2, "telephone");
            return (Criteria) this;
        }

        public Criteria andMobileIsNull() {
            addCriterion("MOBILE is null");
            return (Criteria) this;
        }

        public Criteria andMobileIsNotNull() {
            addCriterion("MOBILE is not null");
            return (Criteria) this;
        }

        public Criteria andMobileEqualTo(String value) {
            addCriterion("MOBILE =", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotEqualTo(String value) {
            addCriterion("MOBILE <>", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileGreaterThan(String value) {
            addCriterion("MOBILE >", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileGreaterThanOrEqualTo(String value) {
            addCriterion("MOBILE >=", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLessThan(String value) {
            addCriterion("MOBILE <", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLessThanOrEqualTo(String value) {
            addCriterion("MOBILE <=", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileLike(String value) {
            addCriterion("MOBILE like", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotLike(String value) {
            addCriterion("MOBILE not like", value, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileIn(List<String> values) {
            addCriterion("MOBILE in", values, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotIn(List<String> values) {
            addCriterion("MOBILE not in", values, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileBetween(String value1, String value2) {
            addCriterion("MOBILE between", value1, value2, "mobile");
            return (Criteria) this;
        }

        public Criteria andMobileNotBetween(String value1, String value2) {
            addCriterion("MOBILE not between", value1, value2, "mobile");
            return (Criteria) this;
        }

        public Criteria andFaxIsNull() {
            addCriterion("FAX is null");
            return (Criteria) this;
        }

        public Criteria andFaxIsNotNull() {
            addCriterion("FAX is not null");
            return (Criteria) this;
        }

        public Criteria andFaxEqualTo(String value) {
            addCriterion("FAX =", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxNotEqualTo(String value) {
            addCriterion("FAX <>", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxGreaterThan(String value) {
            addCriterion("FAX >", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxGreaterThanOrEqualTo(String value) {
            addCriterion("FAX >=", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxLessThan(String value) {
            addCriterion("FAX <", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxLessThanOrEqualTo(String value) {
            addCriterion("FAX <=", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxLike(String value) {
            addCriterion("FAX like", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxNotLike(String value) {
            addCriterion("FAX not like", value, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxIn(List<String> values) {
            addCriterion("FAX in", values, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxNotIn(List<String> values) {
            addCriterion("FAX not in", values, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxBetween(String value1, String value2) {
            addCriterion("FAX between", value1, value2, "fax");
            return (Criteria) this;
        }

        public Criteria andFaxNotBetween(String value1, String value2) {
            addCriterion("FAX not between", value1, value2, "fax");
            return (Criteria) this;
        }

        public Criteria andContactIsNull() {
            addCriterion("CONTACT is null");
            return (Criteria) this;
        }

        public Criteria andContactIsNotNull() {
            addCriterion("CONTACT is not null");
            return (Criteria) this;
        }

        public Criteria andContactEqualTo(String value) {
            addCriterion("CONTACT =", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactNotEqualTo(String value) {
            addCriterion("CONTACT <>", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactGreaterThan(String value) {
            addCriterion("CONTACT >", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactGreaterThanOrEqualTo(String value) {
            addCriterion("CONTACT >=", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactLessThan(String value) {
            addCriterion("CONTACT <", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactLessThanOrEqualTo(String value) {
            addCriterion("CONTACT <=", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactLike(String value) {
            addCriterion("CONTACT like", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactNotLike(String value) {
            addCriterion("CONTACT not like", value, "contact");
            return (Criteria) this;
        }

        public Criteria andContactIn(List<String> values) {
            addCriterion("CONTACT in", values, "contact");
            return (Criteria) this;
        }

        public Criteria andContactNotIn(List<String> values) {
            addCriterion("CONTACT not in", values, "contact");
            return (Criteria) this;
        }

        public Criteria andContactBetween(String value1, String value2) {
            addCriterion("CONTACT between", value1, value2, "contact");
            return (Criteria) this;
        }

        public Criteria andContactNotBetween(String value1, String value2) {
            addCriterion("CONTACT not between", value1, value2, "contact");
            return (Criteria) this;
        }

        public Criteria andEmailAddressIsNull() {
            addCriterion("EMAIL_ADDRESS is null");
            return (Criteria) this;
        }

        public Criteria andEmailAddressIsNotNull() {
            addCriterion("EMAIL_ADDRESS is not null");
            return (Criteria) this;
        }

        public Criteria andEmailAddressEqualTo(String value) {
            addCriterion("EMAIL_ADDRESS =", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressNotEqualTo(String value) {
            addCriterion("EMAIL_ADDRESS <>", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressGreaterThan(String value) {
            addCriterion("EMAIL_ADDRESS >", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressGreaterThanOrEqualTo(String value) {
            addCriterion("EMAIL_ADDRESS >=", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressLessThan(String value) {
            addCriterion("EMAIL_ADDRESS <", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressLessThanOrEqualTo(String value) {
            addCriterion("EMAIL_ADDRESS <=", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressLike(String value) {
            addCriterion("EMAIL_ADDRESS like", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressNotLike(String value) {
            addCriterion("EMAIL_ADDRESS not like", value, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressIn(List<String> values) {
            addCriterion("EMAIL_ADDRESS in", values, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressNotIn(List<String> values) {
            addCriterion("EMAIL_ADDRESS not in", values, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressBetween(String value1, String value2) {
            addCriterion("EMAIL_ADDRESS between", value1, value2, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andEmailAddressNotBetween(String value1, String value2) {
            addCriterion("EMAIL_ADDRESS not between", value1, value2, "emailAddress");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsIsNull() {
            addCriterion("SPECIAL_INSTRUCTIONS is null");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsIsNotNull() {
            addCriterion("SPECIAL_INSTRUCTIONS is not null");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsEqualTo(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS =", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsNotEqualTo(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS <>", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsGreaterThan(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS >", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsGreaterThanOrEqualTo(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS >=", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsLessThan(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS <", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsLessThanOrEqualTo(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS <=", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsLike(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS like", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsNotLike(String value) {
            addCriterion("SPECIAL_INSTRUCTIONS not like", value, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsIn(List<String> values) {
            addCriterion("SPECIAL_INSTRUCTIONS in", values, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsNotIn(List<String> values) {
            addCriterion("SPECIAL_INSTRUCTIONS not in", values, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsBetween(String value1, String value2) {
            addCriterion("SPECIAL_INSTRUCTIONS between", value1, value2, "specialInstructions");
            return (Criteria) this;
        }

        public Criteria andSpecialInstructionsNotBetween(String value1, String value2) {
            addCriterion("SPECIAL_INSTRUCTIONS not between", value1, value2, "specialInstructions");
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
