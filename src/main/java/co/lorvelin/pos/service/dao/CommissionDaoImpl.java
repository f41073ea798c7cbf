/*
 * Stores and queries staff commission rules. Each rule is an attribute header whose Setting is
 * kept as serialized JSON in blob storage, and entity relations of type STAFF_COMMISSION tie the
 * header to that blob, its sites and its articles. save creates or syncs these links, the read
 * methods rebuild edit beans or headers from them, and delete removes them once no attribute value
 * uses the header. getStaffCommissionAttributeHdr filters the headers that a stored procedure
 * returns for an article and site by date, discount, payment type and declared conflicts. The
 * limited-entry-card methods reuse any header whose stored JSON equals the new Setting text.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.StaffCommissionEditBean;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeHdrMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.AttributeValueMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.BlobStorageMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdrExample;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.SiteExample;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.AttributeService.AttributeHdrType;
import co.lorvelin.pos.service.AttributeService.ObjectType;
import co.lorvelin.pos.service.AttributeService.UiType;
import co.lorvelin.pos.service.AttributeService.ValueType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Reward;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class CommissionDaoImpl implements CommissionDao {

	@Inject
	AttributeHdrMapper attributeHdrMapper;
	@Inject
	AttributeService attributeService;
	@Inject
	EntityRelationService entityRelationService;
	@Inject
	EntityRelationMapper entityRelationMapper;
	@Inject
	BlobStorageService blobStorageService;
	@Inject
	JacksonJsonSerializer jacksonJsonSerializer;
	@Inject
	AttributeValueMapper attributeValueMapper;
	@Inject
	BlobStorageMapper blobStorageMapper;
	@Inject
	I18NService i18NService;
	/**
	 * Supplies the candidate commission header ids for an article and site in
	 * getStaffCommissionAttributeHdr.
	 */
	@Inject
	StoredProcedureMapper storeProcedureMapper;
	@Inject
	PosConfigService posConfigService;
	@Inject
	StaffService staffService;
	@Inject
	NotificationService notificationService;
	/**
	 * Used by the site listings to find sites that keep their own store commission setting.
	 */
	@Inject
    SiteMapper siteMapper;



	/**
	 * Creates a commission when attributeHdrId is null and returns the new header id. Otherwise it
	 * renames the given header, rewrites its Setting blob and syncs its site and article links to
	 * the given lists, returning the same id. The caller's Setting is changed in place: a NONE
	 * split type is stored as null, and getStaffCommissionSetting turns null back into NONE. On
	 * creation both lists are iterated, so neither may be null.
	 */
	@Override
	@Transactional
	public Integer save(Integer attributeHdrId, String attributeHdrName, List<Integer> entityId2s, Setting setting, List<Long> selectedArticleIds, AttributeHdrType attributeHdrType) throws JsonProcessingException, IOException {

		if (setting.getCommissionSplitType() == CommissionSplitType.NONE) {
			setting.setCommissionSplitType(null);
		}
		
		if (attributeHdrId == null) {

			// The header is created with the string "sales_commission", which the site listings
			// match as the header code and delete checks to pick its message. The display name is
			// not among this call's arguments, so a selective update applies it afterwards,
			// writing only the id and name.
			AttributeHdr attributeHdr = attributeService.addAttributeHdr(
					"sales_commission", ObjectType.TRANSACTION_LINE, attributeHdrType,
					ValueType.DECIMAL_TWO_FRACTION, UiType.Combobox, false, false);

			attributeHdrId = attributeHdr.getAttributeHdrId();
			
			AttributeHdr toBeUpdatedAttributeHdr = new AttributeHdr();
			toBeUpdatedAttributeHdr.setAttributeHdrId(attributeHdrId);
			toBeUpdatedAttributeHdr.setName(attributeHdrName);
			
			attributeHdrMapper.updateByPrimaryKeySelective(toBeUpdatedAttributeHdr);

			// Passing null as the first argument here, and the existing blob id in the update
			// branch, is how this class chooses between storing a new blob and rewriting one.
			BlobStorageWithBLOBs blobStorageWithBLOBs = this.blobStorageService.saveBlob(null, null, jacksonJsonSerializer.serialize(setting), true);
			entityRelationService.add(attributeHdr.getAttributeHdrId(), blobStorageWithBLOBs.getBlobStorageId(), EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
			
			// Each site id, and each article id below, gets its own relation; duplicates in the
			// lists are not filtered on this path.
			for (Integer entityId2 : entityId2s) {
				entityRelationService.add(attributeHdr.getAttributeHdrId(), entityId2, EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
			}
			
			for (Long selectedArticleId : selectedArticleIds) {
				entityRelationService.add(attributeHdr.getAttributeHdrId(), selectedArticleId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);
			}
			return attributeHdrId;

		} else {
		
			AttributeHdr attributeHdr = new AttributeHdr();
			attributeHdr.setAttributeHdrId(attributeHdrId);
			attributeHdr.setName(attributeHdrName);
			
			attributeHdrMapper.updateByPrimaryKeySelective(attributeHdr);

			// An existing header with no blob relation gets one now, so later calls to
			// getStaffCommissionSetting find a Setting; otherwise only the first related blob is
			// rewritten.
			List<EntityRelation> entityRelations = entityRelationService.get(attributeHdrId, EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
			if (entityRelations.isEmpty()) {
				BlobStorageWithBLOBs blobStorageWithBLOBs = this.blobStorageService.saveBlob(null, null, jacksonJsonSerializer.serialize(setting), true);
				entityRelationService.add(attributeHdr.getAttributeHdrId(), blobStorageWithBLOBs.getBlobStorageId(), EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
			} else {
				EntityRelation entityRelation = entityRelations.get(0);
				this.blobStorageService.saveBlob(entityRelation.getEntityId2(), null, jacksonJsonSerializer.serialize(setting), true);
			}

			// Sites are synced by difference, so untouched links stay in place.
			// getElementNotInAnotherList is called with the stored ids first to pick relations to
			// remove, and with the requested ids first to pick ones to add. If it returns the
			// first list's elements missing from the second, stored [3, 5] and requested [5, 7]
			// remove 3 and add 7.
			List<Integer> existingSiteIds = new ArrayList<Integer>();
			List<EntityRelation> storeEntityRelations = entityRelationService.get(attributeHdrId, EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
			for (EntityRelation entityRelation : storeEntityRelations) {
				existingSiteIds.add(entityRelation.getEntityId2().intValue());
			}
			
			List<Integer> removingSiteIds = CollectionUtil.getElementNotInAnotherList(existingSiteIds, entityId2s);
			for (Integer removingSiteId : removingSiteIds) {
				entityRelationService.remove(attributeHdrId, removingSiteId, EntityRelationClassficiation.AttributeHdrSite.id, EntityRelationType.STAFF_COMMISSION.id);
			}
			
			List<Integer> addingSiteIds = CollectionUtil.getElementNotInAnotherList(entityId2s, existingSiteIds);
			for (Integer addingSiteId : addingSiteIds) {
				entityRelationService.add(attributeHdrId, addingSiteId, EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
			}
			
			//sync article ids with the selected ones
			List<Long> existingArticleIds = new ArrayList<Long>();
			
			// Articles are synced the same way with the Long variant, because article ids stay
			// Long while site ids are narrowed with intValue().
			List<EntityRelation> storeEntityRelations2 = entityRelationService.get(attributeHdrId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);

			for (EntityRelation entityRelation : storeEntityRelations2) {
				existingArticleIds.add(entityRelation.getEntityId2());
			}

			List<Long> removingArticleIds = CollectionUtil.getElementNotInAnotherListLong(existingArticleIds, selectedArticleIds);
			for (Long removingArticleId : removingArticleIds) {
				entityRelationService.remove(attributeHdrId, removingArticleId, EntityRelationClassficiation.AttributeHdrArticle.id, EntityRelationType.STAFF_COMMISSION.id);
			}

			List<Long> addingArticleIds = CollectionUtil.getElementNotInAnotherListLong(selectedArticleIds, existingArticleIds);
			for (Long addingArticleId : addingArticleIds) {
				entityRelationService.add(attributeHdrId, addingArticleId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);		
			}
			//end - sync article ids
			
			return attributeHdrId;

		}
	}


	/**
	 * Lists the commissions visible from a site. A site whose type can access other sites sees
	 * every sales_commission header except those bound to exactly one other site that uses its own
	 * store commission setting. Any other site sees only the headers whose sole linked site is
	 * itself.
	 */
	@Override
	public List<StaffCommissionEditBean> getStaffCommissionEditBean(Site site) {
		
		List<StaffCommissionEditBean> result = new ArrayList<StaffCommissionEditBean>();
		if(SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()){
			SiteExample example=new SiteExample();
			// Sites with useStoreCommissionSetting greater than zero keep their own commissions,
			// so their single-site headers are hidden from the wider view. The viewing site is
			// left out of this set so that its own headers stay listed.
			example.createCriteria().andUseStoreCommissionSettingIsNotNull().andUseStoreCommissionSettingGreaterThan((short)0);
			List<Integer> allSiteWithIsStoreCommission = new ArrayList<Integer>();
			for (Site record : siteMapper.selectByExample(example)) {
				if(!site.getSiteId().equals(record.getSiteId())){
					allSiteWithIsStoreCommission.add(record.getSiteId());
				}
			}
			
			AttributeHdrExample attributeHdrExample = new AttributeHdrExample();
			attributeHdrExample.createCriteria().andCodeEqualTo("sales_commission");
			List<AttributeHdr> list = attributeHdrMapper.selectByExample(attributeHdrExample);
			for (AttributeHdr attributeHdr : list) {
				// A header linked to two or more sites, or to none, is always listed; only a
				// header whose single site is in the set is skipped. Example: with sites 4 and 9
				// in the set, a header linked only to 9 is skipped and one linked to 9 and 12 is
				// kept. An empty set skips the lookup.
				if(!allSiteWithIsStoreCommission.isEmpty()){
					List<Integer> entityId2Integer = entityRelationService.getEntityId2AsInteger(attributeHdr.getAttributeHdrId(), EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
					if(entityId2Integer.size() == 1){
						if(allSiteWithIsStoreCommission.contains(entityId2Integer.get(0))){
							continue;
						}
					}
				}
				
				result.add(toEditBean(attributeHdr));
			}
			return result;
		}
		
		// Remembers the headers already added so each is listed once; headers linked to more than
		// one site are left out of this view.
		List<Long> attributeHdrIds = new ArrayList<Long>();
		
		List<EntityRelation> siteEntityRelations = entityRelationService.getByEntityId2(
				EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION, site.getSiteId());
		for (EntityRelation siteEntityRelation : siteEntityRelations) {
			if(attributeHdrIds.contains(siteEntityRelation.getEntityId1())){
				continue;
			}
			List<Integer> entityId2Integer = entityRelationService.getEntityId2AsInteger(siteEntityRelation.getEntityId1(), EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
			if(entityId2Integer.size() == 1){
				attributeHdrIds.add(siteEntityRelation.getEntityId1());
				// Relations hold the header id as Long, so it is narrowed with intValue() for the
				// primary key lookup.
				AttributeHdr attributeHdr = attributeHdrMapper.selectByPrimaryKey(siteEntityRelation.getEntityId1().intValue());
				result.add(toEditBean(attributeHdr));
			}
		}

		return result;
	}

	@Override
	public StaffCommissionEditBean getStaffCommissionEditBean(Integer attributeHdrId) {
		AttributeHdr attributeHdr = attributeHdrMapper.selectByPrimaryKey(attributeHdrId);
		return toEditBean(attributeHdr);
	}

	@Override
	public StaffCommissionEditBean getStaffCommissionEditBean(AttributeHdr attributeHdr) {
		return toEditBean(attributeHdr);
	}

	/**
	 * Builds the bean from the header plus the ids of all its linked sites, narrowed from the Long
	 * entityId2 to int; neither articles nor the Setting are loaded by this method.
	 */
	private StaffCommissionEditBean toEditBean(AttributeHdr attributeHdr) {
		StaffCommissionEditBean bean = new StaffCommissionEditBean();
		bean.setAttributeHdr(attributeHdr);

		List<Integer> selectedSiteIds = new ArrayList<Integer>();
		List<EntityRelation> storeEntityRelations = entityRelationService.get(attributeHdr.getAttributeHdrId(), EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
		for (EntityRelation entityRelation : storeEntityRelations) {
			selectedSiteIds.add(entityRelation.getEntityId2().intValue());
		}
		bean.setSelectedSiteIds(selectedSiteIds);
		return bean;
	}

	/**
	 * Returns null when the header has no blob relation. Otherwise it deserializes the first
	 * blob's text and maps a stored null split type back to NONE, mirroring save.
	 */
	@Override
	public Setting getStaffCommissionSetting(Integer attributeHdrId) throws IOException {
		List<BlobStorageWithBLOBs> blobStorages = blobStorageService.getBlob(attributeHdrId, EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
		if (blobStorages.isEmpty()) {
			return null;
		}

		Setting setting =  (Setting) this.jacksonJsonSerializer.deserialize(Setting.class, blobStorages.get(0).getTextBlob());
		if(setting.getCommissionSplitType()==null){
			setting.setCommissionSplitType(CommissionSplitType.NONE);
		}
		return setting; 
	}

	/**
	 * Refuses to delete a header that any attribute value references. For a header whose code is
	 * sales_commission in any letter case it throws ObjectInUseException with the commission
	 * message, and with a generic message otherwise. The check runs before any row is removed.
	 */
	@Override
	@Transactional
	public void delete(Integer attributeHdrId) throws ObjectInUseException {

		AttributeHdr attributeHdr = attributeHdrMapper.selectByPrimaryKey(attributeHdrId);

		AttributeValueExample attrValExample = new AttributeValueExample();
		attrValExample.createCriteria().andAttributeHdrIdEqualTo(attributeHdrId);
		if (attributeValueMapper.countByExample(attrValExample) > 0) {
			if("sales_commission".equalsIgnoreCase(attributeHdr.getCode())){
				throw new ObjectInUseException(i18NService.getMessageForPos("Commission.Ex7"));
			}
			throw new ObjectInUseException(i18NService.getMessageForPos("Exception.UserRoleIsInUse"));
		}

		attributeHdrMapper.deleteByPrimaryKey(attributeHdrId);

		// The blob is found through the header's blob relation, so the three relation removals
		// must come after this lookup; only the first related blob is deleted.
		List<BlobStorageWithBLOBs> blobStorages = blobStorageService.getBlob(attributeHdrId, EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
		if (!blobStorages.isEmpty()) {
			blobStorageMapper.deleteByPrimaryKey(blobStorages.get(0).getBlobStorageId());
		}

		entityRelationService.remove(attributeHdrId, EntityRelationClassficiation.AttributeHdrBlob.id, EntityRelationType.STAFF_COMMISSION.id);
		entityRelationService.remove(attributeHdrId, EntityRelationClassficiation.AttributeHdrSite.id, EntityRelationType.STAFF_COMMISSION.id);
		entityRelationService.remove(attributeHdrId, EntityRelationClassficiation.AttributeHdrArticle.id, EntityRelationType.STAFF_COMMISSION.id);

	}

	/**
	 * Returns the edit beans of the commissions that apply to one article sold at one site.
	 * Candidate header ids come from the rows of selectArticleCommission under the
	 * ATTRIBUTE_HDR_ID key, and each is filtered by getApplicableEditBean. After all candidates
	 * are checked, any bean whose header id was collected as a conflict is dropped.
	 */
	@Override
	public List<StaffCommissionEditBean> getStaffCommissionAttributeHdr(PaymentType paymentType, int siteId, long articleId, BigDecimal alreadyCalculatedDiscount, boolean considerAttributeAttachedToOtherSite) throws IOException {		
		List<StaffCommissionEditBean> attributeHdrIds = new ArrayList<StaffCommissionEditBean>();
		List<HashMap<String,Integer>> articleCommissionAttributehdrId = storeProcedureMapper.selectArticleCommission(articleId, siteId);
		// getApplicableEditBean appends the conflict ids of each matching commission to this list.
		// It is filled across all candidates before any removal, so a commission checked later can
		// still remove one accepted earlier.
		List<Long> attributeHdrIdsConflictToOtherCommission = new ArrayList<Long>();
		// One example object is reused for every candidate, so clear() resets it before each
		// header's criteria are built.
		EntityRelationExample example = new EntityRelationExample();
		for (HashMap<String, Integer> commissionHdr : articleCommissionAttributehdrId) {
		
			Integer thisCommissionHdrId = commissionHdr.get("ATTRIBUTE_HDR_ID");
			
			// With considerAttributeAttachedToOtherSite set, a header linked to any site id other
			// than siteId is skipped, even if it is also linked to siteId; a link to -1 counts as
			// another site here.
			if(considerAttributeAttachedToOtherSite){
				example.clear();
				example.createCriteria().andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.AttributeHdrSite.id)
					.andEntityRelationTypeIdEqualTo(EntityRelationType.STAFF_COMMISSION.id)
					.andEntityId1EqualTo(Long.valueOf(thisCommissionHdrId))
					.andEntityId2NotEqualTo(Long.valueOf(siteId));
				
				long otherSiteNum = entityRelationMapper.countByExample(example);
				
				if(otherSiteNum>0){
					continue;
				}
			}
			
			StaffCommissionEditBean eb = this.getApplicableEditBean(paymentType, thisCommissionHdrId, alreadyCalculatedDiscount, attributeHdrIdsConflictToOtherCommission);
			if(eb != null){
				attributeHdrIds.add(eb);
			}
		}
		
		// Iterator.remove drops beans while walking the list. Header ids are widened to long
		// because contains with an Integer would never equal the Long conflict ids.
		if(attributeHdrIdsConflictToOtherCommission.size() > 0){
			Iterator<StaffCommissionEditBean> toBeRemovedCommissionEb = attributeHdrIds.iterator();
			while (toBeRemovedCommissionEb.hasNext()) {
				if (attributeHdrIdsConflictToOtherCommission.contains(toBeRemovedCommissionEb.next().getAttributeHdr().getAttributeHdrId().longValue())) {
					toBeRemovedCommissionEb.remove();
				}
			}

			return attributeHdrIds;
		}
		
		return attributeHdrIds; 
	}
	
	/**
	 * Returns null when the commission does not apply, and its edit bean otherwise. The checks run
	 * in this order: date range, then a profit-based reward when no discount has been calculated,
	 * then payment type. A payment type match also records the Setting's conflict ids into the
	 * caller's list.
	 */
	private StaffCommissionEditBean getApplicableEditBean(PaymentType paymentType, Integer commissionHdrId, 
			BigDecimal alreadyCalculatedDiscount, List<Long> attributeHdrIdsConflictToOtherCommission) throws IOException {
		Setting setting = this.getStaffCommissionSetting(commissionHdrId);
		// Both bounds are exclusive and each is optional. With only a start, now must be after it;
		// with only an end, before it; with both, strictly between them. With neither, the
		// commission is always in range.
		boolean withinDateRange = true;
		if(setting.getStartDate() != null && setting.getEndDate() != null){
			withinDateRange = new Date().before(setting.getEndDate()) && new Date().after(setting.getStartDate()); 
		}
		else if(setting.getStartDate() != null){
			withinDateRange = new Date().after(setting.getStartDate());
		}
		else if(setting.getEndDate() != null){
			withinDateRange = new Date().before(setting.getEndDate());
		}
		
		if(!withinDateRange){
			return null;
		}
		
		// The reward is consulted only when alreadyCalculatedDiscount is non-null and zero, and
		// only the first trigger-and-reward entry is read; a PROFIT base type then makes the
		// commission inapplicable.
		Reward reward = null;
		if(alreadyCalculatedDiscount!=null
				&& NumberUtil.isZero(alreadyCalculatedDiscount)
				&& CollectionUtils.isNotEmpty(setting.getTriggerAndRewards())){
			reward = setting.getTriggerAndRewards().get(0).getReward();
			if(reward!=null && reward.getBaseType()==RewardBaseType.PROFIT){
				return null;
			}
		}
		
		// A null payment type on either side matches anything, and only two set, different types
		// reject. Conflict ids are recorded only when both are set and equal, so a commission
		// without a payment type never excludes others.
		if(paymentType != null && setting.getPaymentType() != null && paymentType != setting.getPaymentType()){
			return null;
		}
		else {
			if(paymentType != null && setting.getPaymentType() != null && paymentType == setting.getPaymentType()){
				if(CollectionUtils.isNotEmpty(setting.getConflictToCommissions())){
					for (Long back : setting.getConflictToCommissions()) {
						attributeHdrIdsConflictToOtherCommission.add(back);
					}
				}
			}
			
			return this.toEditBean(this.attributeHdrMapper.selectByPrimaryKey(commissionHdrId));
			
		}
	}

	@Override
	public List<Long> getSelectedArticleIds(int attributeHdrId) {
		// Reads the article ids linked to the header, the same set that save syncs.
		return entityRelationMapper.selectEntityId2s(EntityRelationClassficiation.AttributeHdrArticle.id, EntityRelationService.EntityRelationType.STAFF_COMMISSION.id, attributeHdrId);
	}
	
	/**
	 * True when at least one staff commission site relation points at siteId or at -1, so any -1
	 * link makes this true for every site.
	 */
	@Override
	public boolean isUsingCommission(int siteId) {
		EntityRelationExample example = new EntityRelationExample();
		example.createCriteria()
			.andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.AttributeHdrSite.id)
			.andEntityRelationTypeIdEqualTo(EntityRelationType.STAFF_COMMISSION.id)
			.andEntityId2In(CollectionUtil.toList(Long.valueOf(siteId), -1l));

		if (entityRelationMapper.countByExample(example) > 0) {
			return true;
		}
		
		return false;
	}

	@Override
	public AttributeValue getStaffIdAwardedCommission(long transactionLineId) {
		return attributeValueMapper.selectStaffIdAwardedCommission(transactionLineId);
	}
	
	/**
	 * Reads the attribute values saved for one commission on one transaction line, matched by
	 * header id and object id.
	 */
	@Override
	public List<AttributeValue> getSavedCommission(int attributeHdrId, long transactionLineId) {
		AttributeValueExample example = new AttributeValueExample();
		example.createCriteria().andAttributeHdrIdEqualTo(attributeHdrId).andObjectIdEqualTo(Long.valueOf(transactionLineId));
		return attributeValueMapper.selectByExample(example);
	}

	/**
	 * Builds the site filter for the list overload: considerDefaultCommission false gives [-1,
	 * siteId], and true gives [siteId] alone.
	 */
	@Override
	public List<AttributeHdr> getCommissionAttributeHdrIds(long transactionLineId, boolean considerDefaultCommission, int siteId, AttributeHdrType attributeHdrType) {
		List<Integer> siteIdCollection = new ArrayList<Integer>();
		if(!considerDefaultCommission){
			siteIdCollection.add(-1);
		}
		siteIdCollection.add(siteId);
		
		return this.getCommissionAttributeHdrIds(transactionLineId, siteIdCollection, attributeHdrType);
	}
	
	@Override
	public List<AttributeHdr> getCommissionAttributeHdrIds(long transactionLineId, List<Integer> siteIdCollection, AttributeHdrType attributeHdrType) {
		Short hdrTypeDomainId = null;
		if(attributeHdrType != null){
			hdrTypeDomainId = Short.valueOf(attributeHdrType.id);
		}
		
		return this.attributeHdrMapper.selectCommissions(siteIdCollection, transactionLineId, hdrTypeDomainId, false);
	}

	@Override
	@Transactional
	public Integer addLimitedEntryCardCommission(Integer tempCommisionHdrId, String attributeHdrName, Setting setting, boolean isForSaleSiteOnly, int saleSiteId, Long[] articleIds, AttributeHdrType attributeHdrType) throws IOException {

		List<Integer> siteIds = new ArrayList<Integer>();
		if(isForSaleSiteOnly){
			siteIds.add(saleSiteId);
		}
		else {
			siteIds.add(-1);
		}

		return addLimitedEntryCardCommission(tempCommisionHdrId, attributeHdrName, setting, siteIds, articleIds, attributeHdrType);
	}
	
	@Override
	@Transactional
	public Integer addLimitedEntryCardCommission(Integer tempCommisionHdrId, String attributeHdrName, Setting setting, List<Integer> siteIds, Long[] articleIds, AttributeHdrType attributeHdrType) throws IOException { 
		
		String settingString = jacksonJsonSerializer.serialize(setting);
		String thisSetting = "";

		// A temp header whose blob text still matches keeps its id and only gains the article ids
		// it lacks. Otherwise the given articles are unlinked from it, which may delete it, before
		// a matching header is sought.
		if(tempCommisionHdrId != null){
			
			List<BlobStorageWithBLOBs> blobs = blobStorageService.getBlob(tempCommisionHdrId, EntityRelationClassficiation.AttributeHdrBlob, EntityRelationType.STAFF_COMMISSION);
			if(!blobs.isEmpty()){
				thisSetting = blobs.get(0).getTextBlob();
			}

			if(settingString.equals(thisSetting)){
				List<Long> existingArticleIds = new ArrayList<Long>();
				List<EntityRelation> storeEntityRelations2 = entityRelationService.get(tempCommisionHdrId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);
				for (EntityRelation entityRelation : storeEntityRelations2) {
					existingArticleIds.add(entityRelation.getEntityId2());
				}
				for (Long addingArticleId : CollectionUtil.getElementNotInAnotherListLong(CollectionUtil.toList(articleIds), existingArticleIds)) {
					entityRelationService.add(tempCommisionHdrId, addingArticleId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);		
				}
				return tempCommisionHdrId;
			}
			
			removeLimitedEntryCardCommission(tempCommisionHdrId, articleIds);
		}

		
		Integer newTempCommission = null;
		// Searches the commissions for the same site scope and type and takes the first whose blob
		// text matches. attributeHdrType must not be null here, as its id is read directly.
		List<AttributeHdr> commissionAttributeHdrs = this.attributeHdrMapper.selectCommissions(siteIds, null, attributeHdrType.id, true);
		for (AttributeHdr attributeHdr : commissionAttributeHdrs) {
			thisSetting = attributeHdr.getBlobStorage().getTextBlob();
			if(settingString.equals(thisSetting)){
				newTempCommission = attributeHdr.getAttributeHdrId();
				break;
			}
		}

		// With no match, save creates a new header. It is called on this rather than through the
		// Spring proxy, so it runs inside this method's transaction.
		if(newTempCommission==null){
			//create the commission
			return this.save(null, attributeHdrName, siteIds, setting, CollectionUtil.toList(articleIds), attributeHdrType);
		}
		else {
			// On a match every given article is linked without checking for existing links, unlike
			// the temp header path above.
			for (Long addingArticleId : articleIds) {
				entityRelationService.add(newTempCommission, addingArticleId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);		
			}
			return newTempCommission;
		}
	}

	@Override
	public void removeLimitedEntryCardCommission(Integer tempCommisionHdrId, Long[] articleIds) throws IOException {
		if(tempCommisionHdrId != null && articleIds!=null){
			for (Long articleId : articleIds) {
				if(articleId!=null){
					entityRelationService.remove(tempCommisionHdrId, articleId, EntityRelationClassficiation.AttributeHdrArticle.id, EntityRelationType.STAFF_COMMISSION.id);
				}
			}
		}

		if(tempCommisionHdrId!=null){
			
			long num = entityRelationService.count(tempCommisionHdrId, EntityRelationClassficiation.AttributeHdrArticle, EntityRelationType.STAFF_COMMISSION);
			
			if(num <=0){
				//nothing linked to this attribute hdr, delete it
				try {
					this.delete(tempCommisionHdrId);
				} catch (Exception objectInUseEx) {
					//keep it when it cannot be deleted
				}
			}
		}

	}
	@Override
	public boolean isUseStoreCommissionSetting(Site site) {
		
		if(site.getUseStoreCommissionSetting()!=null&&site.getUseStoreCommissionSetting()>0){
			return true;
		}
		return false;
	}
	

	@Override
	public boolean isOldCustomer(){
		String hostDatabaseName = posConfigService.getPosConfig().license.hostDatabaseName.value;
		if("ALPHASTORE".equalsIgnoreCase(hostDatabaseName)||
				"BETASTORE".equalsIgnoreCase(hostDatabaseName) ||
				"GAMMASTORE".equalsIgnoreCase(hostDatabaseName) ||
				"DELTASTORE".equalsIgnoreCase(hostDatabaseName) ||
				"EPSILONSTORE".equalsIgnoreCase(hostDatabaseName) ){
			return true;
		}
		return false;
	}

	/**
	 * Applies the same site visibility rules as getStaffCommissionEditBean(Site) but returns the
	 * headers themselves, without loading their site links.
	 */
	@Override
	public List<AttributeHdr> getStaffCommission(Site site)
	{
		List<AttributeHdr> result = new ArrayList<AttributeHdr>();
		if(SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()){
			SiteExample example=new SiteExample();
			example.createCriteria().andUseStoreCommissionSettingIsNotNull().andUseStoreCommissionSettingGreaterThan((short)0);
			List<Integer> allSiteWithIsStoreCommission = new ArrayList<Integer>();
			for (Site record : siteMapper.selectByExample(example)) {
				if(!site.getSiteId().equals(record.getSiteId())){
					allSiteWithIsStoreCommission.add(record.getSiteId());
				}
			}
			
			AttributeHdrExample attributeHdrExample = new AttributeHdrExample();
			attributeHdrExample.createCriteria().andCodeEqualTo("sales_commission");
			List<AttributeHdr> list = attributeHdrMapper.selectByExample(attributeHdrExample);
			for (AttributeHdr attributeHdr : list) {
				if(!allSiteWithIsStoreCommission.isEmpty()){
					List<Integer> entityId2Integer = entityRelationService.getEntityId2AsInteger(attributeHdr.getAttributeHdrId(), EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
					if(entityId2Integer.size() == 1){
						if(allSiteWithIsStoreCommission.contains(entityId2Integer.get(0))){
							continue;
						}
					}
				}
				
				result.add(attributeHdr);
			}
			return result;
		}
		
		List<Long> attributeHdrIds = new ArrayList<Long>();
		
		List<EntityRelation> siteEntityRelations = entityRelationService.getByEntityId2(
				EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION, site.getSiteId());
		for (EntityRelation siteEntityRelation : siteEntityRelations) {
			if(attributeHdrIds.contains(siteEntityRelation.getEntityId1())){
				continue;
			}
			List<Integer> entityId2Integer = entityRelationService.getEntityId2AsInteger(siteEntityRelation.getEntityId1(), EntityRelationClassficiation.AttributeHdrSite, EntityRelationType.STAFF_COMMISSION);
			if(entityId2Integer.size() == 1){
				attributeHdrIds.add(siteEntityRelation.getEntityId1());
				AttributeHdr attributeHdr = attributeHdrMapper.selectByPrimaryKey(siteEntityRelation.getEntityId1().intValue());
				result.add(attributeHdr);
			}
		}

		return result;
	}
}
