/*
 * Declares MyBatis access to EntityExternalRef rows: Long-keyed single-row reads and writes, and
 * count, select, update and delete by EntityExternalRefExample.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRef;
import co.lorvelin.pos.persistence.mybatis.model.EntityExternalRefExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface EntityExternalRefMapper {
    long countByExample(EntityExternalRefExample example);

    int deleteByExample(EntityExternalRefExample example);

    /**
     * Each int-returning write reports how many rows the statement affected, so 0 here means no
     * row had the key.
     */
    int deleteByPrimaryKey(Long id);

    int insert(EntityExternalRef record);

    int insertSelective(EntityExternalRef record);

    List<EntityExternalRef> selectByExample(EntityExternalRefExample example);

    /**
     * Returns null when no row has the key.
     */
    EntityExternalRef selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") EntityExternalRef record, @Param("example") EntityExternalRefExample example);

    int updateByExample(@Param("record") EntityExternalRef record, @Param("example") EntityExternalRefExample example);

    int updateByPrimaryKeySelective(EntityExternalRef record);

    int updateByPrimaryKey(EntityExternalRef record);

    int insertWithPrimaryKey(EntityExternalRef record);
}
