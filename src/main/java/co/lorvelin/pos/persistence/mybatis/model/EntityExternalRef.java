/*
 * Ties an entity id and an object id to an external reference string under a classification code,
 * with an update timestamp. Plain accessors only, and every field is nullable until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class EntityExternalRef {
    private Long entityExternalRefId;

    private Long entityId;

    private Long objectId;

    /**
     * The classification is a short code whose meaning is not defined in this class.
     */
    private Short externalRefClsfnId;

    private String externalRef;

    /**
     * The timestamp is a mutable Date held by reference. This class does not set or refresh it on
     * change, so setUpdatedOn must be called explicitly.
     */
    private Date updatedOn;

    public Long getEntityExternalRefId() {
        return entityExternalRefId;
    }

    public void setEntityExternalRefId(Long entityExternalRefId) {
        this.entityExternalRefId = entityExternalRefId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Short getExternalRefClsfnId() {
        return externalRefClsfnId;
    }

    public void setExternalRefClsfnId(Short externalRefClsfnId) {
        this.externalRefClsfnId = externalRefClsfnId;
    }

    public String getExternalRef() {
        return externalRef;
    }

    public void setExternalRef(String externalRef) {
        this.externalRef = externalRef;
    }

    public Date getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(Date updatedOn) {
        this.updatedOn = updatedOn;
    }
}
