/*
 * Stores and queries generic links between two entity ids in the entity relation table. Each link
 * carries a classification id, an optional type id, and optional integer and decimal values. Most
 * methods build an EntityRelationExample criteria and hand it to the mapper to select, count or
 * delete rows. The add overloads all funnel into the six-argument add, which fills a new record
 * and inserts it. The product long description, container content and saveEntityId2 operations
 * first read the current rows, then delete, update or insert only the difference. Methods taking a
 * classification or type enum read its id field, so passing null there throws a
 * NullPointerException.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Lazy makes Spring create this bean only when it is first needed rather than at context start-up.
 */
@Service @Lazy
public class EntityRelationServiceImpl implements EntityRelationService {

    @Inject
    EntityRelationMapper entityRelationMapper;
    
    /**
     * When this holds a value, add takes the primary key from its generator service for the
     * ENTITY_RELATION table instead of leaving key creation to the plain insert.
     */
    private DbGenerateInfoBean dbGenerateInfoBean;

    /**
     * Unwraps the enums into their ids. A null type becomes a null type id, so the relation is
     * stored without a type. A null classification throws because its id is read.
     */
    @Override
    public EntityRelation add(long entityId1, long entityId2, EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        if(entityRelationType == null){
            return add(entityId1, entityId2, entityRelationClsfn.id, null);
        }
        return add(entityId1, entityId2, entityRelationClsfn.id, entityRelationType.id);
    }
    
    /**
     * Passes null as the decimal value.
     */
    @Override
    public EntityRelation add(long entityId1, long entityId2, short entityRelationClsfnId, Short entityRelationTypeId) {
        return add(entityId1, entityId2, entityRelationClsfnId, entityRelationTypeId, null);
    }

    /**
     * Passes null as the integer value and forwards the capitalised parameter as the decimal
     * value.
     */
    @Override
    public EntityRelation add(long entityId1, long entityId2, short entityRelationClsfnId, Short entityRelationTypeId,
        BigDecimal EntityRelationDecimalValue) {
        return add(entityId1, entityId2, entityRelationClsfnId, entityRelationTypeId, null,EntityRelationDecimalValue);
        
    }

    /**
     * Every other add ends here. It returns the same instance it inserted, so in the generator
     * branch the caller receives the generated id on the record.
     */
    @Override
    public EntityRelation add(long entityId1, long entityId2, short entityRelationClsfnId, Short entityRelationTypeId, Integer intValue, BigDecimal decimalValue) {
        EntityRelation entityRelation=new EntityRelation();
        entityRelation.setEntityId1(entityId1);
        entityRelation.setEntityId2(entityId2);
        entityRelation.setEntityRelationClsfnId(entityRelationClsfnId);
        entityRelation.setEntityRelationTypeId(entityRelationTypeId);
        entityRelation.setEntityRelationIntValue(intValue);
        entityRelation.setEntityRelationDecimalValue(decimalValue);
        // Without a generator bean the mapper's plain insert is used. With one, an id is fetched
        // for the bean's database name and written explicitly through insertWithPrimaryKey.
        if(dbGenerateInfoBean==null){
            entityRelationMapper.insert(entityRelation);
        }else{
            entityRelation.setEntityRelationId(dbGenerateInfoBean.getDbGeneratorService()
                .getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.ENTITY_RELATION));
            entityRelationMapper.insertWithPrimaryKey(entityRelation);
        }
        return entityRelation;
    }
    
    /**
     * Performs the same primary-key delete as removeByPrimaryKey.
     */
    @Override
    public void remove(long EntityRelationId) {
        entityRelationMapper.deleteByPrimaryKey(EntityRelationId);

    }

    /**
     * Deletes every row matching all four ids. Unlike the three-argument remove, entityId2 narrows
     * the delete to a single pair of entities.
     */
    @Override
    public void remove(long entityId1, long entityId2, short entityRelationClsfnId, short entityRelationTypeId) {
        EntityRelationExample EntityRelation=new EntityRelationExample();
        EntityRelation.createCriteria()
            .andEntityRelationClsfnIdEqualTo(entityRelationClsfnId)
            .andEntityRelationTypeIdEqualTo(entityRelationTypeId)
            .andEntityId1EqualTo(entityId1)
            .andEntityId2EqualTo(entityId2);
        entityRelationMapper.deleteByExample(EntityRelation);
    }
    /**
     * updateByPrimaryKeySelective writes only the non-null fields of this sparse record, so only
     * the decimal value changes. A null decimal leaves the row untouched.
     */
    @Override
    public void update(long entityRelationId,BigDecimal EntityRelationDecimalValue){
        EntityRelation EntityRelation=new EntityRelation();
         EntityRelation.setEntityRelationId(entityRelationId);
         EntityRelation.setEntityRelationDecimalValue(EntityRelationDecimalValue);
         entityRelationMapper.updateByPrimaryKeySelective(EntityRelation);
    }

    /**
     * Performs the same sparse update for the integer value. Because the argument is a primitive
     * int it is never null, so this call always writes the column.
     */
    @Override
    public void update(long entityRelationId, int entityRelationIntValue) {
        EntityRelation EntityRelation=new EntityRelation();
        EntityRelation.setEntityRelationId(entityRelationId);
        EntityRelation.setEntityRelationIntValue(entityRelationIntValue);
        entityRelationMapper.updateByPrimaryKeySelective(EntityRelation);
        
    }

    /**
     * Deletes every relation of entityId1 in this classification, whatever its type or entityId2.
     */
    @Override
    public void remove(long entityId1, short entityRelationClsfnId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(entityId1).andEntityRelationClsfnIdEqualTo(entityRelationClsfnId);
        entityRelationMapper.deleteByExample(example);

        
    }

    /**
     * Returns the relations of entityId1 in the classification, of any type.
     */
    @Override
    public List<EntityRelation> get(long entityId1, short entityRelationClsfnId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(entityId1).andEntityRelationClsfnIdEqualTo(entityRelationClsfnId);
        return entityRelationMapper.selectByExample(example);
    }
    
    @Override
    public void removeByPrimaryKey(long entityRelationId) {
        entityRelationMapper.deleteByPrimaryKey(entityRelationId);

    }

    @Override
    public List<EntityRelation> get(long entityId1, EntityRelationClassficiation entityRelationClsfn) {
        return get(entityId1, entityRelationClsfn.id);
    }

    /**
     * A null type drops the type filter, so every type in the classification matches.
     * saveEntityId2 and getEntityId2AsInteger pass their type through here and depend on this.
     */
    @Override
    public List<EntityRelation> get(long entityId1, EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        EntityRelationExample example = new EntityRelationExample();
        EntityRelationExample.Criteria criteria = example.createCriteria().andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id);
        if(entityRelationType != null){
            criteria = criteria.andEntityRelationTypeIdEqualTo(entityRelationType.id);
        }
        criteria.andEntityId1EqualTo(entityId1);
        return entityRelationMapper.selectByExample(example);
    }

    /**
     * Makes blobStorageId the article's default long description. A default is an ARTICLE_BLOB /
     * BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION row whose integer value is null. The method is
     * transactional, so the demotion and promotion below commit or roll back together.
     */
    @Override
    @Transactional
    public void setDefaultProductLongDescription(long articleId, long blobStorageId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
            .andEntityRelationTypeIdEqualTo(EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id).
            andEntityRelationIntValueIsNull();
        // Demotes each current default that points at a different blob by setting its integer
        // value to 0. This removes it from the null-value set that marks defaults.
        for(EntityRelation relation: entityRelationMapper.selectByExample(example)){
            if(relation.getEntityId2().intValue() != blobStorageId){
                relation.setEntityRelationIntValue(0);
                entityRelationMapper.updateByPrimaryKey(relation);
            }
        }
        
        // clear drops the first criteria so the same example can be reused for the second query.
        example.clear();
        example.createCriteria().andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
        .andEntityRelationTypeIdEqualTo(EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id).
        andEntityId2EqualTo(blobStorageId);
        // Every row linking this article to blobStorageId, whatever its integer value, is promoted
        // to default by setting that value to null. If no such row exists, a new default row is
        // inserted. Example: starting rows (blob 4, null) and (blob 9, 2), calling with blob 9
        // gives (4, 0) and (9, null).
        List<EntityRelation> ers = entityRelationMapper.selectByExample(example);
        if(ers.size() != 0){
            for(EntityRelation er: ers){
                er.setEntityRelationIntValue(null);
                entityRelationMapper.updateByPrimaryKey(er);
            }
        }else{
        EntityRelation er = getEntityRelation(articleId, blobStorageId, EntityRelationClassficiation.ARTICLE_BLOB, EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION, null, null);
        entityRelationMapper.insert(er);
        }        
    }

    /**
     * Links blobStorageId to one channel by storing channelId as the integer value. Nothing is
     * inserted when that channel link already exists, or when the same blob is already the
     * null-valued default row.
     */
    @Override
    public void setChannelProductLongDescription(long articleId, int channelId, long blobStorageId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
            .andEntityRelationTypeIdEqualTo(EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id).andEntityId2EqualTo(blobStorageId).
            andEntityRelationIntValueEqualTo(channelId);
        // A row with this exact blob and channel already exists, so nothing is added.
        if(entityRelationMapper.selectByExample(example).size() > 0){
            return;
        }
        
        example.clear();
        example.createCriteria().andEntityId1EqualTo(articleId).andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_BLOB.id)
        .andEntityRelationTypeIdEqualTo(EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION.id).
        andEntityRelationIntValueIsNull();
        
        // If a default row already points at this blob, the channel gets no separate row.
        for(EntityRelation relation: entityRelationMapper.selectByExample(example)){
            if(relation.getEntityId2().intValue() == blobStorageId){
                return;
            }
        }
                
        EntityRelation er = getEntityRelation(articleId, blobStorageId, EntityRelationClassficiation.ARTICLE_BLOB, EntityRelationType.BLOB_STORAGE_PRODUCT_LONG_DESCRIPTION, channelId, null);
        entityRelationMapper.insert(er);
    }

    /**
     * Builds an unsaved record without a primary key from the enum ids. Callers insert it
     * themselves.
     */
    private EntityRelation getEntityRelation(long entityId1, long entityId2, EntityRelationClassficiation classficiation,
        EntityRelationType type, Integer invValue, BigDecimal decimalValue) {
        EntityRelation er = new EntityRelation();
        er.setEntityId1(entityId1);
        er.setEntityId2(entityId2);
        er.setEntityRelationClsfnId(classficiation.id);
        er.setEntityRelationTypeId(type.id);
        er.setEntityRelationIntValue(invValue);
        er.setEntityRelationDecimalValue(decimalValue);
        return er;
    }

    /**
     * Makes the container's CONTAINS_ARTICLE rows match articleIds inside one transaction. Rows
     * whose article is not in the set are deleted, and articles without a row are inserted with
     * decimal value 1 as their quantity. Example: rows for 5 and 7 with set {7, 9} delete 5, keep
     * 7 with its quantity, and add 9 with 1.
     */
    @Override
    @Transactional
    public void addContainsArticle(long containerArticleId, Set<Long> articleIds) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(containerArticleId).
        andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_ARTICLE.id).
        andEntityRelationTypeIdEqualTo(EntityRelationType.CONTAINS_ARTICLE.id);
        List<EntityRelation> entityRelations = entityRelationMapper.selectByExample(example);
        // Records every entityId2 already stored, so the second loop inserts only articles that
        // have no row yet.
        ArrayList<Long> existinArticleIds = new ArrayList<>();
        for(EntityRelation er:entityRelations){
            existinArticleIds.add(er.getEntityId2());
            if(!articleIds.contains(er.getEntityId2())){
                //entity to remove
                entityRelationMapper.deleteByPrimaryKey(er.getEntityRelationId());
            }
        }
        
        for(Long articleId: articleIds){
            if(!existinArticleIds.contains(articleId)){
                entityRelationMapper.insert(getEntityRelation(containerArticleId, articleId, EntityRelationService.EntityRelationClassficiation.ARTICLE_ARTICLE,
                    EntityRelationType.CONTAINS_ARTICLE, null, BigDecimal.ONE));
            }
        }
    }

    /**
     * Changes the quantity of one contained article. Only the first matching row is touched. If no
     * row exists nothing happens. A quantity that NumberUtil.isZero accepts deletes the row
     * instead of storing it.
     */
    @Override
    public void setContainsArticleQty(long containerArticleId, long articleId, BigDecimal qty) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityId1EqualTo(containerArticleId).
        andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_ARTICLE.id).
        andEntityRelationTypeIdEqualTo(EntityRelationType.CONTAINS_ARTICLE.id).andEntityId2EqualTo(articleId);
        List<EntityRelation> entityRelations = entityRelationMapper.selectByExample(example);
        if(entityRelations.size() > 0){
            if(NumberUtil.isZero(qty)){
                entityRelationMapper.deleteByPrimaryKey(entityRelations.get(0).getEntityRelationId());
            }else{
                entityRelations.get(0).setEntityRelationDecimalValue(qty);
                entityRelationMapper.updateByPrimaryKey(entityRelations.get(0));
            }
        }
    }

    /**
     * Returns true when articleId appears as entityId1 in at least one CONTAINS_ARTICLE row.
     */
    @Override
    public boolean isContainerArticle(long articleId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityRelationClsfnIdEqualTo(EntityRelationClassficiation.ARTICLE_ARTICLE.id).
        andEntityRelationTypeIdEqualTo(EntityRelationType.CONTAINS_ARTICLE.id).andEntityId1EqualTo(articleId);
        if(entityRelationMapper.countByExample(example) > 0L){
            return true;
        }        
        return false;
    }

    /**
     * Deletes rows by the second entity id, across every type of the classification.
     */
    @Override
    public void removeByEntityId2(long entityId2, short entityRelationClsfnId) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().andEntityRelationClsfnIdEqualTo(entityRelationClsfnId).andEntityId2EqualTo(entityId2);
        entityRelationMapper.deleteByExample(example);
        
    }

    /**
     * Counts across all types. The mapper's long count is narrowed to int.
     */
    @Override
    public int count(long entityId1, EntityRelationClassficiation entityRelationClsfn) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().
            andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id).
            andEntityId1EqualTo(entityId1);
        return (int)entityRelationMapper.countByExample(example);
    }

    /**
     * Deletes every entityId2 link of entityId1 for this classification and type.
     */
    @Override
    public void remove(long entityId1, short entityRelationClsfnId, short entityRelationTypeId) {
        EntityRelationExample EntityRelation=new EntityRelationExample();
        EntityRelation.createCriteria()
            .andEntityRelationClsfnIdEqualTo(entityRelationClsfnId)
            .andEntityRelationTypeIdEqualTo(entityRelationTypeId)
            .andEntityId1EqualTo(entityId1);
        entityRelationMapper.deleteByExample(EntityRelation);
    }

    /**
     * The varargs are boxed into a List for the IN clause. A null type matches any type.
     */
    @Override
    public List<EntityRelation> getByEntityId2(EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType, long... entityId2) {
        List<Long> id2s = new ArrayList<Long>();
        for(long id2: entityId2){
            id2s.add(id2);
        }
        EntityRelationExample EntityRelation=new EntityRelationExample();
        EntityRelationExample.Criteria c = EntityRelation.createCriteria().andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id);
        if(entityRelationType != null){
            c = c.andEntityRelationTypeIdEqualTo(entityRelationType.id);
        }
        c = c.andEntityId2In(id2s);
        return entityRelationMapper.selectByExample(EntityRelation);
    }    
    
    /**
     * Widens the integers to longs. A null list is passed on as an empty one.
     */
    @Override
    public void saveEntityId2Int(Long entityId1, EntityRelationClassficiation clsfn, EntityRelationType type, List<Integer> entityId2) {
        List<Long> entityId2Long = new ArrayList<Long>();
        if(entityId2 != null){
            for(Integer id:entityId2){
                entityId2Long.add(id.longValue());
            }
        }
        saveEntityId2(entityId1, clsfn, type, entityId2Long);
    }
    
    /**
     * Syncs the stored entityId2 values of entityId1 with the given list. Ids returned by
     * CollectionUtil.getElementNotInAnotherListLong for the stored list against the new one are
     * deleted. Ids from the reverse call are added through the enum add, which accepts a null
     * type. entityId1 is unboxed when passed to get, so null there throws.
     */
    @Override
    public void saveEntityId2(Long entityId1, EntityRelationClassficiation clsfn, EntityRelationType type, List<Long> entityId2) {
        List<Long> savedSiteIds = new ArrayList<Long>();
        for(EntityRelation er: get(entityId1, clsfn, type)){
            savedSiteIds.add(er.getEntityId2());
        }
        
        EntityRelationExample example = new EntityRelationExample();
        for(Long idToDelete: CollectionUtil.getElementNotInAnotherListLong(savedSiteIds, entityId2)){
            example.clear();
            // The delete criteria repeat the filter of get, including dropping the type when it is
            // null, so deletes reach the same rows the read saw.
            EntityRelationExample.Criteria criteria = example.createCriteria().andEntityRelationClsfnIdEqualTo(clsfn.id);
            if(type != null){
                criteria =  criteria.andEntityRelationTypeIdEqualTo(type.id);
            }
            criteria.andEntityId1EqualTo(entityId1)
            .andEntityId2EqualTo(idToDelete);
            entityRelationMapper.deleteByExample(example);
        }
        
        for(Long idToAdd:CollectionUtil.getElementNotInAnotherListLong(entityId2, savedSiteIds)){
            add(entityId1, idToAdd, clsfn, type);
        }

    }

    /**
     * Rows with a null entityId2 are skipped. The rest are narrowed to int with intValue.
     */
    @Override
    public List<Integer> getEntityId2AsInteger(long entityId1, EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        List<Integer> ids = new ArrayList<Integer>();
        for(EntityRelation er: get(entityId1, entityRelationClsfn, entityRelationType)){
            if(er.getEntityId2() != null){
            ids.add(er.getEntityId2().intValue());
            }
        }
        return ids;
    }

    /**
     * Counts the rows pointing at entityId2 for this classification and type. The type enum is
     * dereferenced here, so it must not be null.
     */
    @Override
    public int countByEntityId2(long entityId2, EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().
            andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id).andEntityRelationTypeIdEqualTo(entityRelationType.id)
        .andEntityId2EqualTo(entityId2);
        return (int)entityRelationMapper.countByExample(example);
    }

    /**
     * Returns every relation of the classification and type, across all entities.
     */
    @Override
    public List<EntityRelation> get(EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().
            andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id).andEntityRelationTypeIdEqualTo(entityRelationType.id);
        return entityRelationMapper.selectByExample(example);
    }

    /**
     * Counts only the rows of the given type, unlike the two-argument count.
     */
    @Override
    public int count(long entityId1, EntityRelationClassficiation entityRelationClsfn,
        EntityRelationType entityRelationType) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().
            andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id).andEntityRelationTypeIdEqualTo(entityRelationType.id)
        .andEntityId1EqualTo(entityId1);
        return (int)entityRelationMapper.countByExample(example);
    }

    /**
     * Counts the rows of entityId1 whose entityId2 is in the given list.
     */
    @Override
    public int count(long entityId1, List<Long> entityId2,
        EntityRelationClassficiation entityRelationClsfn, EntityRelationType entityRelationType) {
        EntityRelationExample example = new EntityRelationExample();
        example.createCriteria().
            andEntityRelationClsfnIdEqualTo(entityRelationClsfn.id).andEntityRelationTypeIdEqualTo(entityRelationType.id)
        .andEntityId1EqualTo(entityId1).andEntityId2In(entityId2);
        return (int)entityRelationMapper.countByExample(example);
    }
}
