/*
 * Holds one ListClass row as a mutable bean with a public no-argument constructor and plain
 * getters and setters, so it can be filled field by field; toString exposes only the name.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ListClass {
    private Long listClassId;

    private String listClassName;

    private Long entityId;

    private Integer listClassTypeDomainId;

    private String createdBy;
    
    public ListClass() {
	}
    
	public Long getListClassId() {
        return listClassId;
    }

    public void setListClassId(Long listClassId) {
        this.listClassId = listClassId;
    }

    public String getListClassName() {
        return listClassName;
    }

    public void setListClassName(String listClassName) {
        this.listClassName = listClassName;
    }

    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }

    public Integer getListClassTypeDomainId() {
        return listClassTypeDomainId;
    }

    public void setListClassTypeDomainId(Integer listClassTypeDomainId) {
        this.listClassTypeDomainId = listClassTypeDomainId;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Returns listClassName unchanged, so anything that renders the object as text shows the name,
     * and it returns null while no name has been set.
     */
    @Override
    public String toString() {
        return getListClassName();
    }
}
