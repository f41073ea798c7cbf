/*
 * Relates two entity ids under a classification code and a type code, and can carry an integer
 * value, a decimal value or both. Only plain accessors are present. Nothing here orders the two
 * ids, forbids them from being equal, or requires either value to be set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class EntityRelation {
    private Long entityRelationId;

    /**
     * The two ids are stored in separate slots. Swapping them produces a different object, and
     * nothing here treats the pair as unordered.
     */
    private Long entityId1;

    private Long entityId2;

    private Short entityRelationClsfnId;

    private Short entityRelationTypeId;

    /**
     * The integer and decimal slots are independent and nullable. This class does not say which
     * one applies for a given type code.
     */
    private Integer entityRelationIntValue;

    private BigDecimal entityRelationDecimalValue;

    public Long getEntityRelationId() {
        return entityRelationId;
    }

    public void setEntityRelationId(Long entityRelationId) {
        this.entityRelationId = entityRelationId;
    }

    public Long getEntityId1() {
        return entityId1;
    }

    public void setEntityId1(Long entityId1) {
        this.entityId1 = entityId1;
    }

    public Long getEntityId2() {
        return entityId2;
    }

    public void setEntityId2(Long entityId2) {
        this.entityId2 = entityId2;
    }

    public Short getEntityRelationClsfnId() {
        return entityRelationClsfnId;
    }

    public void setEntityRelationClsfnId(Short entityRelationClsfnId) {
        this.entityRelationClsfnId = entityRelationClsfnId;
    }

    public Short getEntityRelationTypeId() {
        return entityRelationTypeId;
    }

    public void setEntityRelationTypeId(Short entityRelationTypeId) {
        this.entityRelationTypeId = entityRelationTypeId;
    }

    public Integer getEntityRelationIntValue() {
        return entityRelationIntValue;
    }

    public void setEntityRelationIntValue(Integer entityRelationIntValue) {
        this.entityRelationIntValue = entityRelationIntValue;
    }

    public BigDecimal getEntityRelationDecimalValue() {
        return entityRelationDecimalValue;
    }

    public void setEntityRelationDecimalValue(BigDecimal entityRelationDecimalValue) {
        this.entityRelationDecimalValue = entityRelationDecimalValue;
    }
}
