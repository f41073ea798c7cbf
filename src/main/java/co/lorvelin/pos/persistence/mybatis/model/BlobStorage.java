/*
 * Holds a stored blob's id, the createdBy text and a nested EntityRelation as a mutable bean. The
 * relation object is kept by reference, so changes made through it after setEntityRelation show up
 * here.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class BlobStorage {
    private Long blobStorageId;

    private String createdBy;

    private EntityRelation entityRelation;

    public Long getBlobStorageId() {
        return blobStorageId;
    }

    public void setBlobStorageId(Long blobStorageId) {
        this.blobStorageId = blobStorageId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public EntityRelation getEntityRelation() {
        return entityRelation;
    }

    public void setEntityRelation(EntityRelation entityRelation) {
        this.entityRelation = entityRelation;
    }
}
