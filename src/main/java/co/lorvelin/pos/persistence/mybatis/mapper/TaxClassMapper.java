/*
 * Declares the MyBatis operations on tax class rows keyed by an Integer id. It provides count,
 * select, insert, update and delete, either by primary key or by a TaxClassExample, with selective
 * and with-primary-key insert variants.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.TaxClassExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaxClassMapper {
    long countByExample(TaxClassExample example);

    int deleteByExample(TaxClassExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(TaxClass record);

    int insertSelective(TaxClass record);

    List<TaxClass> selectByExample(TaxClassExample example);

    TaxClass selectByPrimaryKey(Integer id);

    /**
     * With two parameters, the record and the example must be named so the statement can reach
     * both.
     */
    int updateByExampleSelective(@Param("record") TaxClass record, @Param("example") TaxClassExample example);

    int updateByExample(@Param("record") TaxClass record, @Param("example") TaxClassExample example);

    int updateByPrimaryKeySelective(TaxClass record);

    int updateByPrimaryKey(TaxClass record);

    int insertWithPrimaryKey(TaxClass record);

}
