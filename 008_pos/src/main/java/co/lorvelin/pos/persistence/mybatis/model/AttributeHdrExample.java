package co.lorvelin.pos.persistence.mybatis.model;

import java.util.ArrayList;
import java.util.List;

public class AttributeHdrExample {
    protected String orderByClause;

    protected boolean distinct;

    protected List<Criteria> oredCriteria;

    public AttributeHdrExample() {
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

        public Criteria andAttributeHdrIdIsNull() {
            addCriterion("ATTRIBUTE_HDR_ID is null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdIsNotNull() {
            addCriterion("ATTRIBUTE_HDR_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID =", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <>", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdGreaterThan(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID >", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdGreaterThanOrEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID >=", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdLessThan(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdLessThanOrEqualTo(Integer value) {
            addCriterion("ATTRIBUTE_HDR_ID <=", value, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdIn(List<Integer> values) {
            addCriterion("ATTRIBUTE_HDR_ID in", values, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotIn(List<Integer> values) {
            addCriterion("ATTRIBUTE_HDR_ID not in", values, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdBetween(Integer value1, Integer value2) {
            addCriterion("ATTRIBUTE_HDR_ID between", value1, value2, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrIdNotBetween(Integer value1, Integer value2) {
            addCriterion("ATTRIBUTE_HDR_ID not between", value1, value2, "attributeHdrId");
            return (Criteria) this;
        }

        public Criteria andCodeIsNull() {
            addCriterion("CODE is null");
            return (Criteria) this;
        }

        public Criteria andCodeIsNotNull() {
            addCriterion("CODE is not null");
            return (Criteria) this;
        }

        public Criteria andCodeEqualTo(String value) {
            addCriterion("CODE =", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotEqualTo(String value) {
            addCriterion("CODE <>", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeGreaterThan(String value) {
            addCriterion("CODE >", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeGreaterThanOrEqualTo(String value) {
            addCriterion("CODE >=", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLessThan(String value) {
            addCriterion("CODE <", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLessThanOrEqualTo(String value) {
            addCriterion("CODE <=", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeLike(String value) {
            addCriterion("CODE like", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotLike(String value) {
            addCriterion("CODE not like", value, "code");
            return (Criteria) this;
        }

        public Criteria andCodeIn(List<String> values) {
            addCriterion("CODE in", values, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotIn(List<String> values) {
            addCriterion("CODE not in", values, "code");
            return (Criteria) this;
        }

        public Criteria andCodeBetween(String value1, String value2) {
            addCriterion("CODE between", value1, value2, "code");
            return (Criteria) this;
        }

        public Criteria andCodeNotBetween(String value1, String value2) {
            addCriterion("CODE not between", value1, value2, "code");
            return (Criteria) this;
        }

        public Criteria andNameIsNull() {
            addCriterion("NAME is null");
            return (Criteria) this;
        }

        public Criteria andNameIsNotNull() {
            addCriterion("NAME is not null");
            return (Criteria) this;
        }

        public Criteria andNameEqualTo(String value) {
            addCriterion("NAME =", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotEqualTo(String value) {
            addCriterion("NAME <>", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThan(String value) {
            addCriterion("NAME >", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameGreaterThanOrEqualTo(String value) {
            addCriterion("NAME >=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThan(String value) {
            addCriterion("NAME <", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLessThanOrEqualTo(String value) {
            addCriterion("NAME <=", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameLike(String value) {
            addCriterion("NAME like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotLike(String value) {
            addCriterion("NAME not like", value, "name");
            return (Criteria) this;
        }

        public Criteria andNameIn(List<String> values) {
            addCriterion("NAME in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotIn(List<String> values) {
            addCriterion("NAME not in", values, "name");
            return (Criteria) this;
        }

        public Criteria andNameBetween(String value1, String value2) {
            addCriterion("NAME between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andNameNotBetween(String value1, String value2) {
            addCriterion("NAME not between", value1, value2, "name");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameIsNull() {
            addCriterion("OBJECT_TYPE_NAME is null");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameIsNotNull() {
            addCriterion("OBJECT_TYPE_NAME is not null");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameEqualTo(String value) {
            addCriterion("OBJECT_TYPE_NAME =", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameNotEqualTo(String value) {
            addCriterion("OBJECT_TYPE_NAME <>", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameGreaterThan(String value) {
            addCriterion("OBJECT_TYPE_NAME >", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameGreaterThanOrEqualTo(String value) {
            addCriterion("OBJECT_TYPE_NAME >=", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameLessThan(String value) {
            addCriterion("OBJECT_TYPE_NAME <", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameLessThanOrEqualTo(String value) {
            addCriterion("OBJECT_TYPE_NAME <=", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameLike(String value) {
            addCriterion("OBJECT_TYPE_NAME like", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameNotLike(String value) {
            addCriterion("OBJECT_TYPE_NAME not like", value, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameIn(List<String> values) {
            addCriterion("OBJECT_TYPE_NAME in", values, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameNotIn(List<String> values) {
            addCriterion("OBJECT_TYPE_NAME not in", values, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameBetween(String value1, String value2) {
            addCriterion("OBJECT_TYPE_NAME between", value1, value2, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andObjectTypeNameNotBetween(String value1, String value2) {
            addCriterion("OBJECT_TYPE_NAME not between", value1, value2, "objectTypeName");
            return (Criteria) this;
        }

        public Criteria andVisibleIsNull() {
            addCriterion("VISIBLE is null");
            return (Criteria) this;
        }

        public Criteria andVisibleIsNotNull() {
            addCriterion("VISIBLE is not null");
            return (Criteria) this;
        }

        public Criteria andVisibleEqualTo(Short value) {
            addCriterion("VISIBLE =", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleNotEqualTo(Short value) {
            addCriterion("VISIBLE <>", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleGreaterThan(Short value) {
            addCriterion("VISIBLE >", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleGreaterThanOrEqualTo(Short value) {
            addCriterion("VISIBLE >=", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleLessThan(Short value) {
            addCriterion("VISIBLE <", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleLessThanOrEqualTo(Short value) {
            addCriterion("VISIBLE <=", value, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleIn(List<Short> values) {
            addCriterion("VISIBLE in", values, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleNotIn(List<Short> values) {
            addCriterion("VISIBLE not in", values, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleBetween(Short value1, Short value2) {
            addCriterion("VISIBLE between", value1, value2, "visible");
            return (Criteria) this;
        }

        public Criteria andVisibleNotBetween(Short value1, Short value2) {
            addCriterion("VISIBLE not between", value1, value2, "visible");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdIsNull() {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdIsNotNull() {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdEqualTo(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID =", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdNotEqualTo(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID <>", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdGreaterThan(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID >", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID >=", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdLessThan(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID <", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID <=", value, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdIn(List<Short> values) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID in", values, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdNotIn(List<Short> values) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID not in", values, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdBetween(Short value1, Short value2) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID between", value1, value2, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeHdrTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("ATTRIBUTE_HDR_TYPE_ID not between", value1, value2, "attributeHdrTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdIsNull() {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdIsNotNull() {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdEqualTo(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID =", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdNotEqualTo(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID <>", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdGreaterThan(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID >", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID >=", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdLessThan(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID <", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID <=", value, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdIn(List<Short> values) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID in", values, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdNotIn(List<Short> values) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID not in", values, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdBetween(Short value1, Short value2) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID between", value1, value2, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andAttributeValueDataTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("ATTRIBUTE_VALUE_DATA_TYPE_ID not between", value1, value2, "attributeValueDataTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdIsNull() {
            addCriterion("UI_COMPONENT_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdIsNotNull() {
            addCriterion("UI_COMPONENT_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdEqualTo(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID =", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdNotEqualTo(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID <>", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdGreaterThan(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID >", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID >=", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdLessThan(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID <", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("UI_COMPONENT_TYPE_ID <=", value, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdIn(List<Short> values) {
            addCriterion("UI_COMPONENT_TYPE_ID in", values, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdNotIn(List<Short> values) {
            addCriterion("UI_COMPONENT_TYPE_ID not in", values, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdBetween(Short value1, Short value2) {
            addCriterion("UI_COMPONENT_TYPE_ID between", value1, value2, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andUiComponentTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("UI_COMPONENT_TYPE_ID not between", value1, value2, "uiComponentTypeId");
            return (Criteria) this;
        }

        public Criteria andReadOnlyIsNull() {
            addCriterion("READ_ONLY is null");
            return (Criteria) this;
        }

        public Criteria andReadOnlyIsNotNull() {
            addCriterion("READ_ONLY is not null");
            return (Criteria) this;
        }

        public Criteria andReadOnlyEqualTo(Short value) {
            addCriterion("READ_ONLY =", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyNotEqualTo(Short value) {
            addCriterion("READ_ONLY <>", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyGreaterThan(Short value) {
            addCriterion("READ_ONLY >", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyGreaterThanOrEqualTo(Short value) {
            addCriterion("READ_ONLY >=", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyLessThan(Short value) {
            addCriterion("READ_ONLY <", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyLessThanOrEqualTo(Short value) {
            addCriterion("READ_ONLY <=", value, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyIn(List<Short> values) {
            addCriterion("READ_ONLY in", values, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyNotIn(List<Short> values) {
            addCriterion("READ_ONLY not in", values, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyBetween(Short value1, Short value2) {
            addCriterion("READ_ONLY between", value1, value2, "readOnly");
            return (Criteria) this;
        }

        public Criteria andReadOnlyNotBetween(Short value1, Short value2) {
            addCriterion("READ_ONLY not between", value1, value2, "readOnly");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueIsNull() {
            addCriterion("HIDE_UI_WHEN_NO_VALUE is null");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueIsNotNull() {
            addCriterion("HIDE_UI_WHEN_NO_VALUE is not null");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueEqualTo(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE =", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueNotEqualTo(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE <>", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueGreaterThan(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE >", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueGreaterThanOrEqualTo(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE >=", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueLessThan(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE <", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueLessThanOrEqualTo(Short value) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE <=", value, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueIn(List<Short> values) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE in", values, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueNotIn(List<Short> values) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE not in", values, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueBetween(Short value1, Short value2) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE between", value1, value2, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andHideUiWhenNoValueNotBetween(Short value1, Short value2) {
            addCriterion("HIDE_UI_WHEN_NO_VALUE not between", value1, value2, "hideUiWhenNoValue");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdIsNull() {
            addCriterion("CHOICE_DOMAIN_TYPE_ID is null");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdIsNotNull() {
            addCriterion("CHOICE_DOMAIN_TYPE_ID is not null");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdEqualTo(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID =", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdNotEqualTo(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID <>", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdGreaterThan(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID >", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdGreaterThanOrEqualTo(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID >=", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdLessThan(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID <", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdLessThanOrEqualTo(Short value) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID <=", value, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdIn(List<Short> values) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID in", values, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdNotIn(List<Short> values) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID not in", values, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdBetween(Short value1, Short value2) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID between", value1, value2, "choiceDomainTypeId");
            return (Criteria) this;
        }

        public Criteria andChoiceDomainTypeIdNotBetween(Short value1, Short value2) {
            addCriterion("CHOICE_DOMAIN_TYPE_ID not between", value1, value2, "choiceDomainTypeId");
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
