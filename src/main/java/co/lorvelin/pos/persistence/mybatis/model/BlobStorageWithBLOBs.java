/*
 * Extends BlobStorage with two large payload fields, one raw bytes and one text. The accessors
 * store and return the given references without copying.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class BlobStorageWithBLOBs extends BlobStorage {
    private byte[] binaryBlob;

    private String textBlob;

    public byte[] getBinaryBlob() {
        return binaryBlob;
    }

    public void setBinaryBlob(byte[] binaryBlob) {
        this.binaryBlob = binaryBlob;
    }

    public String getTextBlob() {
        return textBlob;
    }

    public void setTextBlob(String textBlob) {
        this.textBlob = textBlob;
    }
}
