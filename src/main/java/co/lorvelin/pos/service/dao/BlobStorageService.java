/*
 * Declares storage of binary content linked to articles. It covers saving image files, finding and
 * setting an article's master image, reading blobs and blob ids by entity relation type, and
 * reading and saving full text by blob id and encoding. Several save and check methods throw
 * IOException, so callers must handle file errors.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;

import java.io.File;
import java.io.IOException;
import java.util.List;

public interface BlobStorageService {
	
	/**
	 * A relative folder path; the trailing slash lets a file name be appended to it directly.
	 */
	public static final String IMAGE_BASE_FOLDER = "cache/images/";
	public String saveArticleImageFiles(List<File> images, int articleId, long articleImageTypeId);
	public BlobStorageWithBLOBs getArticleMasterImageBlob(long articleId);
	public BlobStorageWithBLOBs getArticleMasterImageBlobIncMasterProduct(long articleId);
	public int getArticleMasterImageBlobId(long articleId);
	/**
	 * Takes the relation types to match as varargs; getArticleBlobId takes the same list but
	 * returns only ids.
	 */
	public List<BlobStorageWithBLOBs> getArticleBlob(long articleId, EntityRelationService.EntityRelationType...entityRelationTypes);
	public List<BlobStorageWithBLOBs> getBlob(long articleId, EntityRelationService.EntityRelationClassficiation classification, EntityRelationService.EntityRelationType entityRelationType);
	public void setArticleMasterImage(long imageId, long articleId);
	public BlobStorageWithBLOBs getLargeBlob(long blobId);
	public String getFullText(long blobId, int encoding);
	public BlobStorageWithBLOBs saveFullText(Long blobId, long encoding, Integer date, String modifiedBy )
	    throws IOException;
    void deleteProductDescription(Long idForProductDescription);
    BlobStorageWithBLOBs saveBlob(final Long blobId, byte[] imageInByte, String fileName, boolean isChanged) throws IOException;
    void checkLocalFileChanged() throws IOException;
	public List<Long> getArticleBlobId(long articleId, EntityRelationService.EntityRelationType...entityRelationTypes);
}
