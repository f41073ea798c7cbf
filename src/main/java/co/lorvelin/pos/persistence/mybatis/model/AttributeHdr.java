/*
 * Describes one attribute definition as a mutable bean. It holds the attribute's code and name,
 * the name of the object type it applies to, and type codes for the header, the value's data type,
 * the UI component and the choice domain. It also holds several display flags and an attached
 * BlobStorageWithBLOBs. Flags and type codes are Short values with no conversion or validation, so
 * callers that read them decide what they mean.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class AttributeHdr {
    private Integer attributeHdrId;

    private String code;

    private String name;

    private String objectTypeName;

    /**
     * visible, readOnly and hideUiWhenNoValue are Short rather than boolean. Unboxing a null one
     * into a short throws NullPointerException, so test for null first.
     */
    private Short visible;

    private Short attributeHdrTypeId;

    private Short attributeValueDataTypeId;

    private Short uiComponentTypeId;

    private Short readOnly;

    private Short hideUiWhenNoValue;

    private Short choiceDomainTypeId;

    /**
     * Holds the nested object directly, typed as BlobStorageWithBLOBs rather than BlobStorage; the
     * setter stores the reference as passed.
     */
    private BlobStorageWithBLOBs blobStorage;

    public Integer getAttributeHdrId() {
        return attributeHdrId;
    }

    public void setAttributeHdrId(Integer attributeHdrId) {
        this.attributeHdrId = attributeHdrId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getObjectTypeName() {
        return objectTypeName;
    }

    public void setObjectTypeName(String objectTypeName) {
        this.objectTypeName = objectTypeName;
    }

    public Short getVisible() {
        return visible;
    }

    public void setVisible(Short visible) {
        this.visible = visible;
    }

    public Short getAttributeHdrTypeId() {
        return attributeHdrTypeId;
    }

    public void setAttributeHdrTypeId(Short attributeHdrTypeId) {
        this.attributeHdrTypeId = attributeHdrTypeId;
    }

    public Short getAttributeValueDataTypeId() {
        return attributeValueDataTypeId;
    }

    public void setAttributeValueDataTypeId(Short attributeValueDataTypeId) {
        this.attributeValueDataTypeId = attributeValueDataTypeId;
    }

    public Short getUiComponentTypeId() {
        return uiComponentTypeId;
    }

    public void setUiComponentTypeId(Short uiComponentTypeId) {
        this.uiComponentTypeId = uiComponentTypeId;
    }

    public Short getReadOnly() {
        return readOnly;
    }

    public void setReadOnly(Short readOnly) {
        this.readOnly = readOnly;
    }

    public Short getHideUiWhenNoValue() {
        return hideUiWhenNoValue;
    }

    public void setHideUiWhenNoValue(Short hideUiWhenNoValue) {
        this.hideUiWhenNoValue = hideUiWhenNoValue;
    }

    public Short getChoiceDomainTypeId() {
        return choiceDomainTypeId;
    }

    public void setChoiceDomainTypeId(Short choiceDomainTypeId) {
        this.choiceDomainTypeId = choiceDomainTypeId;
    }

    public BlobStorageWithBLOBs getBlobStorage() {
        return blobStorage;
    }

    public void setBlobStorage(BlobStorageWithBLOBs blobStorage) {
        this.blobStorage = blobStorage;
    }
}
