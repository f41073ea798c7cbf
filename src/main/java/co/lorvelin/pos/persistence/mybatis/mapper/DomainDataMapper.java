/*
 * Declares MyBatis access to DomainData rows keyed by Integer, with criteria-driven bulk
 * operations and a language-aware select.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.DomainDataExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DomainDataMapper {
    long countByExample(DomainDataExample example);

    int deleteByExample(DomainDataExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(DomainData record);

    int insertSelective(DomainData record);

    List<DomainData> selectByExample(DomainDataExample example);

    DomainData selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") DomainData record, @Param("example") DomainDataExample example);

    int updateByExample(@Param("record") DomainData record, @Param("example") DomainDataExample example);

    int updateByPrimaryKeySelective(DomainData record);

    int updateByPrimaryKey(DomainData record);

    int insertWithPrimaryKey(DomainData record);

    List<DomainData> selectI18NByExample(@Param("lang") String lang, @Param("example") DomainDataExample example);
}
