/*
 * Declares MyBatis access to BlobStorage rows keyed by Long, split between the BlobStorage type
 * and BlobStorageWithBLOBs so that reads and updates either include or leave out the BLOB columns.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.BlobStorage;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageExample;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface BlobStorageMapper {
    long countByExample(BlobStorageExample example);

    int deleteByExample(BlobStorageExample example);

    int deleteByPrimaryKey(Long id);

    int insert(BlobStorageWithBLOBs record);

    int insertSelective(BlobStorageWithBLOBs record);

    List<BlobStorageWithBLOBs> selectByExampleWithBLOBs(BlobStorageExample example);

    /**
     * Returns the narrower BlobStorage type, unlike selectByExampleWithBLOBs and
     * selectByPrimaryKey, which return BlobStorageWithBLOBs; choose the variant by whether the
     * BLOB fields are needed.
     */
    List<BlobStorage> selectByExample(BlobStorageExample example);

    BlobStorageWithBLOBs selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") BlobStorageWithBLOBs record, @Param("example") BlobStorageExample example);

    int updateByExampleWithBLOBs(@Param("record") BlobStorageWithBLOBs record, @Param("example") BlobStorageExample example);

    /**
     * Takes plain BlobStorage rather than BlobStorageWithBLOBs; use updateByExampleWithBLOBs when
     * the BLOB columns must change too.
     */
    int updateByExample(@Param("record") BlobStorage record, @Param("example") BlobStorageExample example);

    int updateByPrimaryKeySelective(BlobStorageWithBLOBs record);

    int updateByPrimaryKeyWithBLOBs(BlobStorageWithBLOBs record);

    int updateByPrimaryKey(BlobStorage record);

    int insertWithPrimaryKey(BlobStorageWithBLOBs record);

    BlobStorageWithBLOBs selectTextBlobByPrimaryKey(@Param("blobStorageId") Long blobStorageId);
}
