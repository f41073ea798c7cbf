/*
 * Declares storage of relations between two entity ids, each tagged by a classification and a
 * type. Both can be given either as raw short ids or as the nested enums, whose public id fields
 * carry the short values. Relations are added with an optional quantity, site or value, then
 * looked up, counted, updated or removed by entityId1, entityId2 or primary key. Further methods
 * cover specific relations, such as article long descriptions and articles held in a container
 * article.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;

import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

public interface EntityRelationService {
	/**
	 * The type is a boxed Short here but a primitive short in remove, so add accepts a null type
	 * while remove cannot be given one.
	 */
	EntityRelation add(long entityId1, long entityId2, short classfication, Short type);
	
	EntityRelation add(long entityId1, long entityId2, short classfication, Short type,
			BigDecimal quantity);

	EntityRelation add(long entityId1, long entityId2, short classfication, Short type, Integer siteId, BigDecimal value1);
	
	/**
	 * Takes the enums instead of raw ids, so only declared classification and type values can be
	 * passed.
	 */
	EntityRelation add(long entityId1, long entityId2, EntityRelationClassficiation entityRelationClassficiation, EntityRelationType entityRelationType);

	void remove(long entityId1);
	
	void remove(long entityId1, short classfication, short type);
	
	void remove(long entityId1, long entityId2, short classfication, short type);

	void remove(long entityId1, short type);

	void removeByEntityId2(long entityId2, short classfication);
	
	void removeByPrimaryKey(long entityRelationId);

	void update(long entityRelationId, int value);

	void update(long entityRelationId, BigDecimal value);

	List<EntityRelation> get(long entityId1, short classfication);

	List<EntityRelation> get(long entityId1, EntityRelationClassficiation entityRelationClassficiation);

	List<EntityRelation> get(long entityId1, EntityRelationClassficiation entityRelationClassficiation, EntityRelationType entityRelationType);

	List<EntityRelation> get(EntityRelationClassficiation entityRelationClassficiation, EntityRelationType entityRelationType);

	/**
	 * Several entityId2 values can be passed at once; with none, the parameter is an empty array.
	 */
	List<EntityRelation> getByEntityId2(EntityRelationClassficiation entityRelationClassficiation,
			EntityRelationType entityRelationType, long ...entityId2);

	List<Integer> getEntityId2AsInteger(long entityId1, EntityRelationClassficiation relationClassficiation,
			EntityRelationType entityRelationType);

	int count(long entityId1, EntityRelationClassficiation classfication);

	int count(long entityId1, EntityRelationClassficiation classfication, EntityRelationType type);

	int countByEntityId2(long entityId2, EntityRelationClassficiation classfication, EntityRelationType type);

	int count(long entityId1, List<Long> entityId2s,EntityRelationClassficiation relation, EntityRelationType type);

	void setDefaultProductLongDescription(long articleId, long blobId);

	void setChannelProductLongDescription(long articleId, int channelId, long blobId);

	void addContainsArticle(long containerArticleId, Set<Long> articleIds);

	void setContainsArticleQty(long containerArticleId, long articleId, BigDecimal qty);

	boolean isContainerArticle(long articleId);

	/**
	 * Takes int entityId2 values, while saveEntityId2 takes the same kind of list as Long.
	 */
	void saveEntityId2Int(Long entityId1, EntityRelationClassficiation entityRelationClassficiation,
			EntityRelationType entityRelationType, List<Integer> entityId2List);

	void saveEntityId2(Long entityId1, EntityRelationClassficiation entityRelationClassficiation,
			EntityRelationType entityRelationType, List<Long> entityId2List);

	/**
	 * Relation type ids lie in the 5000 range, apart from the 3000-range classification ids below.
	 */
	public enum EntityRelationType {
		FulfillBySite(5000),
		LicenseConfigFile(5010),
		LicensePreferenceFile(5011),
		BlobStorageDefaultImage(5020),
		BlobStorageAdditionalImage(5021),
		BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION(5022),
		BLOB_STORAGE_PRODUCT_CHANNEL_ATTRIBUTES(5023),
		CONTAINS_ARTICLE(5030),
		AddressDefault(5050),
		AddressBilling(5051),
		AddressDelivery(5052),
		AddressAdditional(5053),STAFF_COMMISSION(5060), CUSTOMER_MEMO(5065),
		SCHEDULE_TIME_STAFF_WORK_SHIFT(5070),STAFF_RPOVIDE_BOOKABLE_EVENT(5075)
		;


		public final short id;
		/**
		 * The int argument is narrowed to short, so every value must fit in -32768..32767; all
		 * listed ids do.
		 */
		EntityRelationType(int id) {
			this.id = (short) id;
		}
	}

	/**
	 * Classification ids lie in the 3000 range and are stored as short through the same narrowing
	 * constructor as EntityRelationType.
	 */
	public enum EntityRelationClassficiation {
		SiteSite(3000),
		LicenseBlob(3005),
		ARTICLE_BLOB(3010),
		ARTICLE_ARTICLE(3011),
		CustomerAddress(3020),
		VendorAddress(3021),
		SiteAddress(3022),
		TransactionAddress(3023),
		DiscountSite(3024),
		TaxRuleTaxRate(3025),
		UserRoleClassPermission(3026),
		DomainDataOptionData(3027),
		ListClass_ListClass(3028),
		AttributeHdrBlob(3029),
		AttributeHdrSite(3030),
		AttributeHdrArticle(3031),
		Channel_Site(3042),
		PriceBook_Site (3050),
		LimitedEntryCardSite(3055),CUSTOMER_BLOB(3060),SCHEDULE_TIME_STAFF(3070),STAFF_EVENT(3075),
		;

		public final short id;
		EntityRelationClassficiation(int id) {
			this.id = (short) id;
		}
	}

}
