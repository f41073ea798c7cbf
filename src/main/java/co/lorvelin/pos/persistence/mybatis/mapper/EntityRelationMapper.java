/*
 * Declares MyBatis access to EntityRelation rows keyed by Long, plus queries whose filter is built
 * on relations but whose rows are the related records: blobs, addresses, contained or containing
 * products, and entityId2 values.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.ContainsProductBean;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EntityRelationMapper {
    long countByExample(EntityRelationExample example);

    int deleteByExample(EntityRelationExample example);

    int deleteByPrimaryKey(Long id);

    int insert(EntityRelation record);

    int insertSelective(EntityRelation record);

    List<EntityRelation> selectByExample(EntityRelationExample example);

    EntityRelation selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") EntityRelation record, @Param("example") EntityRelationExample example);

    int updateByExample(@Param("record") EntityRelation record, @Param("example") EntityRelationExample example);

    int updateByPrimaryKeySelective(EntityRelation record);

    int updateByPrimaryKey(EntityRelation record);

    int insertWithPrimaryKey(EntityRelation record);

    /**
     * The criteria are built on EntityRelationExample while each row maps to BlobStorageWithBLOBs;
     * selectAdressByExample does the same with Address.
     */
    List<BlobStorageWithBLOBs> selectSmallBlobByExample(EntityRelationExample example);

    BlobStorageWithBLOBs selectArticleMasterImageBlobIncMasterProduct(long articleId);

    List<Address> selectAdressByExample(EntityRelationExample example);

    List<ContainsProductBean> selectContainsProduct(long articleId);

    List<ContainsProductBean> selectContainerProduct(@Param("articleId") long articleId);

    /**
     * All three filters are primitives, so none can be null; MyBatis returns an empty list, not
     * null, when nothing matches.
     */
    List<Long> selectEntityId2s(@Param("entityRelationClsfnId") short entityRelationClsfnId,
            @Param("entityRelationTypeId") short entityRelationTypeId, @Param("entityId1") long entityId1);
}
