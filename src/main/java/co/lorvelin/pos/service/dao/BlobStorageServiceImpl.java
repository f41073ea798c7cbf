/*
 * Stores article images, article long-description text and the license's configuration file as
 * blob-storage rows, and links each row to its owner through entity-relation rows keyed by owner
 * id (entityId1), blob id (entityId2), a classification id and a relation type id. Image upload
 * filters files by extension and re-encodes each to JPEG at most 1280 pixels wide. It then inserts
 * the blob and links it as the default or an additional image, writes full-size and thumbnail
 * copies under cache/images/, and finally asks the channel sync service to refresh the article's
 * additional images. Most lookups build an EntityRelationExample criteria on the same owner,
 * classification and type columns before selecting.
 */
package co.lorvelin.pos.service.dao;

import static co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION;
import static co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType.BlobStorageAdditionalImage;
import static co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType.BlobStorageDefaultImage;

import co.lorvelin.pos.persistence.mybatis.mapper.BlobStorageMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.channel.MultiChannelSyncServiceV2;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.inject.Inject;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class BlobStorageServiceImpl implements BlobStorageService {

	@Autowired
	BlobStorageMapper blobStorageMapper;
	
	@Autowired
    EntityRelationMapper entityRelationMapper;
    
    @Autowired
    EntityRelationService entityRelationService;
	
    @Inject
    LicenseService licenseService;

    @Inject
    I18NService i18nService;


    @Inject
    MultiChannelSyncServiceV2 multiChannelSyncServiceV2;
    
	private static final Logger logger = LogManager.getLogger(BlobStorageServiceImpl.class);

	@Override
	@Transactional
	public String saveArticleImageFiles(List<File> files, int size, long articleId) {
		// True only when the article has no default-image relation yet; the first file stored in
		// this call then becomes the default image and every later one an additional image.
		boolean mastImage = getArticleMasterImageBlob(articleId) == null;
		
		// Collects one localized error line per rejected file; an empty string means every file
		// was stored.
		String result = "";
		File cacheDir;
		// Relative path, so the cache directory lives under the process working directory.
		if (!(cacheDir = new File("cache/images/")).exists()) cacheDir.mkdirs();
		
		for(File file : files) {
			
			File f = file;
			// Case-insensitive suffix check, e.g. "Photo.JPG" passes while "scan.bmp" is reported
			// and skipped without touching the database.
			if(!(f.getName().toLowerCase().endsWith("png") 
					|| f.getName().toLowerCase().endsWith("jpg") || f.getName().toLowerCase().endsWith("jpeg") 
					|| f.getName().toLowerCase().endsWith("gif"))) {
				result += f.getName() + i18nService.getMessageForPos("Ex.Image2") + "\n"; //not image file
				continue;
			}
			
			BlobStorageWithBLOBs imageBlob = new BlobStorageWithBLOBs();
			BufferedImage thumbnail;
			try (ByteArrayOutputStream baos = new ByteArrayOutputStream()) {
				// ImageIO.read returns null when no reader handles the content, so getWidth then
				// throws and the catch below reports the file as bad content.
				BufferedImage image = ImageIO.read(f);
				// Wider than 1280 or not named .jpg goes through Thumbnails to a 1280-wide JPEG
				// with aspect kept, e.g. a 2000x1000 PNG becomes 1280x640; a .jpeg or .gif file
				// takes this path even when narrow, and only a narrow .jpg is re-encoded as is.
				if(image.getWidth() > 1280 || !f.getName().toLowerCase().endsWith("jpg"))
					Thumbnails.of(image).width(1280).keepAspectRatio(true).outputFormat("jpg").toOutputStream(baos);
				else
					ImageIO.write(image, "jpg", baos);
				
				imageBlob.setBinaryBlob(baos.toByteArray());
				// Decodes the re-encoded bytes so the cache files below match exactly what is
				// stored in the blob.
				try (ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray())) {
					thumbnail = ImageIO.read(bais);
				}
			}catch(Exception e) {
				result += f.getName() + i18nService.getMessageForPos("Ex.Image1") + e.getMessage() + "\n"; //bad file content
				continue;
			}

			// The relation and the cache file names below use the blob id read from imageBlob
			// after this insert.
			blobStorageMapper.insert(imageBlob);
			short type;
			if(mastImage) {
				mastImage = false;
				type = EntityRelationType.BlobStorageDefaultImage.id;
			}else
				type = EntityRelationType.BlobStorageAdditionalImage.id;
			entityRelationService.add(articleId, 
					imageBlob.getBlobStorageId(), 
					EntityRelationClassficiation.ARTICLE_BLOB.id, type, null);

			// Cache files are named by blob id, e.g. id 42 gives cache/images/42.jpg and
			// cache/images/42_thumbnail.jpg.
			File newThumbnail = new File("cache/images/" + imageBlob.getBlobStorageId() + ".jpg");
			File thumbnailFile = new File("cache/images/" + imageBlob.getBlobStorageId() + "_thumbnail.jpg");
			try {
				ImageIO.write(thumbnail, "jpg",  newThumbnail);
				
				// Fits the thumbnail inside a size by size box while keeping the aspect ratio.
				Thumbnails.of(thumbnail).size(size, size).keepAspectRatio(true).toFile(thumbnailFile);
			} catch (IOException e) {
				// A cache write failure is only logged; the blob row and its relation stay in
				// place.
				logger.error(e.getMessage(), e);
			}
		}
		// Runs once after the loop, even when every file was rejected.
		multiChannelSyncServiceV2.updateAdditionalImages(articleId);
		return result;
	}
	

	@Override
	public BlobStorageWithBLOBs getArticleMasterImageBlob(long articleId) {
		// Returns the first default-image blob found, or null when the article has none;
		// saveArticleImageFiles relies on the null to pick its first default image.
		List<BlobStorageWithBLOBs> list = getArticleBlob(articleId, BlobStorageDefaultImage);
		if(list.size() > 0)
			return list.get(0);
		else
			return null;
	}

	@Override
	public BlobStorageWithBLOBs getArticleMasterImageBlobIncMasterProduct(
			long articleId) {
		return entityRelationMapper.selectArticleMasterImageBlobIncMasterProduct(articleId);
	}
	

	@Override
	public int getArticleMasterImageBlobId(long articleId) {
		// Same default-image relation query as getArticleMasterImageBlob, but returns only the
		// linked blob id (entityId2) narrowed to int, or 0 when there is none.
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		eCriteria.andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id);
		ArrayList<Short> relations = new ArrayList<>(); 
		relations.add(EntityRelationService.EntityRelationType.BlobStorageDefaultImage.id);
		eCriteria.andEntityRelationTypeIdIn(relations);
		
		List<EntityRelation> list = entityRelationMapper.selectByExample(example);
		if(list.size() > 0)
			return (list.get(0)).getEntityId2().intValue();
		else
			return 0;
	}
	
	
	@Transactional(readOnly=true)
	@Override
	public List<BlobStorageWithBLOBs> getArticleBlob(long articleId, EntityRelationService.EntityRelationType... type) {
		
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		eCriteria.andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id);
		// Each vararg type becomes one entry of the IN list on the relation type id.
		ArrayList<Short> relations = new ArrayList<>(); 
		for(EntityRelationType t : type) 
			relations.add(t.id);
		eCriteria.andEntityRelationTypeIdIn(relations);
		
		// Loads blobs through the small-blob select; getLargeBlob loads the full row by primary
		// key instead.
		return entityRelationMapper.selectSmallBlobByExample(example);
	}

	@Transactional
	@Override
	public void setArticleMasterImage(long articleId, long articleMasterImageBlobId) {
		// Demotes every current default-image relation of the article to additional first; doing
		// it after the promotion below would demote the new default too.
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		eCriteria.andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id);
		eCriteria.andEntityRelationTypeIdEqualTo(BlobStorageDefaultImage.id);
		EntityRelation relation = new EntityRelation();
		relation.setEntityRelationTypeId(BlobStorageAdditionalImage.id);
		entityRelationMapper.updateByExampleSelective(relation, example);
		
		relation = new EntityRelation();
		// The second argument is used as the entity-relation primary key of the row to promote,
		// not as a blob id.
		relation.setEntityRelationId(articleMasterImageBlobId);
		relation.setEntityRelationTypeId(BlobStorageDefaultImage.id);
		entityRelationMapper.updateByPrimaryKeySelective(relation);
		
		multiChannelSyncServiceV2.updateMasterImage(articleId);
	}

	@Override
	public BlobStorageWithBLOBs getLargeBlob(long blobStorageId) {
		return blobStorageMapper.selectByPrimaryKey(blobStorageId);
	}

	@Override
	public String getFullText(long articleId, int channelId) {
		
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		// The first query matches the long-description relation whose int value equals the channel
		// id.
		eCriteria.andEntityId1EqualTo(articleId)
			.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
			.andEntityRelationTypeIdEqualTo(BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id)
			.andEntityRelationIntValueEqualTo(channelId);
		
		List<EntityRelation> list = entityRelationMapper.selectByExample(example);
		
		if(list.size() > 0) {
			return blobStorageMapper.selectTextBlobByPrimaryKey(list.get(0).getEntityId2()).getTextBlob();
		}
		else {
			// Resets the criteria before the fallback query.
			example.clear();
			eCriteria = example.createCriteria();
			// The fallback drops the channel condition and takes the first long-description
			// relation of the article, e.g. channel 3 without its own text gets another row's
			// text; null only when the article has none.
			eCriteria.andEntityId1EqualTo(articleId)
					.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
					.andEntityRelationTypeIdEqualTo(BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id);
		
			list = entityRelationMapper.selectByExample(example);
			
			if(list.size() > 0) {
				return blobStorageMapper.selectTextBlobByPrimaryKey(list.get(0).getEntityId2()).getTextBlob();
			}
		}
		return null;
	}


	@Transactional
	@Override
	public BlobStorageWithBLOBs saveBlob(Long blobStorageId, byte[] binaryBlobData, String textBlobData, boolean registerByUser) throws IOException {
		BlobStorageWithBLOBs blobStorageWithBLOBs = new BlobStorageWithBLOBs();
        blobStorageWithBLOBs.setBlobStorageId(blobStorageId);
        blobStorageWithBLOBs.setBinaryBlob(binaryBlobData);
        blobStorageWithBLOBs.setTextBlob(textBlobData);
        if(!registerByUser)
        	blobStorageWithBLOBs.setCreatedBy("NU");
		// A null id inserts a new row; otherwise only the non-null fields are updated, so passing
		// null binary data leaves the stored binary blob as it was.
		if(blobStorageId == null)
			blobStorageMapper.insert(blobStorageWithBLOBs);
		else
			blobStorageMapper.updateByPrimaryKeySelective(blobStorageWithBLOBs);
		return blobStorageWithBLOBs;
	}
	
	@Transactional
	@Override
	public BlobStorageWithBLOBs saveFullText(Long blobStorageId, long articleId, Integer channelId, String textBlobData) throws IOException {
		// A positive id only rewrites the text of that existing blob and leaves its relations
		// untouched.
		if(blobStorageId != null && blobStorageId > 0L)
			return saveBlob(blobStorageId, null, textBlobData, true);
		
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		// A long-description relation with a null int value is taken as the article's default
		// description.
		eCriteria.andEntityId1EqualTo(articleId)
				.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
				.andEntityRelationTypeIdEqualTo(BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id)
				.andEntityRelationIntValueIsNull();
		List<EntityRelation> relations = entityRelationMapper.selectByExample(example);
				
		// A new blob is always inserted; if the article already has a default description it is
		// linked as the given channel's text, otherwise it becomes the default, e.g. a first save
		// becomes the default and a later save for channel 2 becomes channel 2's text.
		BlobStorageWithBLOBs blobStorage = saveBlob(null, null, textBlobData, true);
		if(relations.size() > 0)
			entityRelationService.setChannelProductLongDescription(articleId, channelId, blobStorage.getBlobStorageId());
		else
			entityRelationService.setDefaultProductLongDescription(articleId, blobStorage.getBlobStorageId());
		
		return blobStorage;
	}

	@Transactional
	@Override
	public void deleteProductDescription(Long blobStorageId) {
		// Removes the blob and then every long-description relation pointing at it, whichever
		// article or channel owns it.
		blobStorageMapper.deleteByPrimaryKey(blobStorageId);
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		eCriteria.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
				.andEntityRelationTypeIdEqualTo(BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id)
				.andEntityId2EqualTo(blobStorageId);
		entityRelationMapper.deleteByExample(example);
	}


	@Override
	public List<BlobStorageWithBLOBs> getBlob(long entityId, EntityRelationClassficiation classfication, EntityRelationType type) {
		EntityRelationExample example = new EntityRelationExample();
		EntityRelationExample.Criteria eCriteria = example.createCriteria();
		eCriteria.andEntityId1EqualTo(entityId)
				.andEntityRelationClsfnIdEqualTo(classfication.id);
		eCriteria.andEntityRelationTypeIdEqualTo(type.id);
		
		return entityRelationMapper.selectSmallBlobByExample(example);
	}

	@Transactional
	@Override
	public void checkLocalFileChanged() throws IOException {
		// Compares configuration.xml in the working directory, read as UTF-8, with the text stored
		// for this license; a missing file throws IOException before any database change.
		List<BlobStorageWithBLOBs> blobs = getBlob(licenseService.getPosLicenseId(), 
				EntityRelationClassficiation.LicenseBlob, 
				EntityRelationType.LicenseConfigFile);

		String localConfig = FileUtils.readFileToString(new File("configuration.xml"), "UTF-8");
		if(blobs.size() > 0) {
			// Writes only when the stored text differs from the local file.
			if(!localConfig.equals(blobs.get(0).getTextBlob())){
				saveBlob(blobs.get(0).getBlobStorageId(), null, localConfig, true);
			}
		}else {
			// The first run for a license inserts the blob and links it to the license id with the
			// license classification and config-file type.
			BlobStorageWithBLOBs blobStorageWithBLOBs = saveBlob(null, null, localConfig, true);
			
			EntityRelation entityRelation = new EntityRelation();
	        entityRelation.setEntityId1((long) licenseService.getPosLicenseId());
	        entityRelation.setEntityId2(blobStorageWithBLOBs.getBlobStorageId());
	        entityRelation.setEntityRelationClsfnId(EntityRelationClassficiation.LicenseBlob.id);
	        entityRelation.setEntityRelationTypeId(EntityRelationType.LicenseConfigFile.id);
	        entityRelationMapper.insert(entityRelation);
		}
	}


	@Override
	public List<Long> getArticleBlobId(long articleId, EntityRelationType... types) {
		// Runs one query per requested type, clearing the example each time, so ids come grouped
		// in the order of the types and a repeated type yields its ids twice.
		List<Long> blobIds = new ArrayList<>();
		EntityRelationExample example = new EntityRelationExample();
		for(EntityRelationService.EntityRelationType type : types) {
			example.clear();
			EntityRelationExample.Criteria eCriteria = example.createCriteria();
			eCriteria.andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id);
			eCriteria.andEntityRelationTypeIdEqualTo(type.id);
			for(EntityRelation entityRelation : entityRelationMapper.selectByExample(example))
				blobIds.add(entityRelation.getEntityId2());
			
		}
		return blobIds;
	}

	

}
