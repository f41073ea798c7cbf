/*
 * Mutable bean pairing a listClassId with an objectId under its own listClassClsfnId, plus
 * entityId and createdBy; every field is a nullable wrapper and nothing is validated, so callers
 * decide which fields must be set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ListClassClsfn {
    /**
     * PriceBookArticle refers to a row of this kind through its Long listClassClsfnId field.
     */
    private Long listClassClsfnId;

    private Long listClassId;

    private Long objectId;

    private Long entityId;

    private String createdBy;
    
    public ListClassClsfn() {
	}

    public Long getListClassClsfnId() {
        return listClassClsfnId;
    }

    public void setListClassClsfnId(Long listClassClsfnId) {
        this.listClassClsfnId = listClassClsfnId;
    }

    public Long getListClassId() {
        return listClassId;
    }

    public void setListClassId(Long listClassId) {
        this.listClassId = listClassId;
    }

    public Long getObjectId() {
        return objectId;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

}
