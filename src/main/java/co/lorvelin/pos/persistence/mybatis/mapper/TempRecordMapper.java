/*
 * Declares the MyBatis operations on temporary record rows, whose primary key is the composite
 * TempRecordKey rather than a single id. Lookup and delete by key take a TempRecordKey object, so
 * the key values travel as properties of that one parameter object.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TempRecord;
import co.lorvelin.pos.persistence.mybatis.model.TempRecordExample;
import co.lorvelin.pos.persistence.mybatis.model.TempRecordKey;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TempRecordMapper {
    long countByExample(TempRecordExample example);

    int deleteByExample(TempRecordExample example);

    int deleteByPrimaryKey(TempRecordKey key);

    int insert(TempRecord record);

    int insertSelective(TempRecord record);

    List<TempRecord> selectByExample(TempRecordExample example);

    TempRecord selectByPrimaryKey(TempRecordKey key);

    int updateByExampleSelective(@Param("record") TempRecord record, @Param("example") TempRecordExample example);

    int updateByExample(@Param("record") TempRecord record, @Param("example") TempRecordExample example);

    int updateByPrimaryKeySelective(TempRecord record);

    int updateByPrimaryKey(TempRecord record);
}
