/*
 * Declares the MyBatis operations on tax rate rows keyed by an Integer id, each bound by method
 * name to a mapped statement. Writes return the affected row count, and countByExample returns a
 * long.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TaxRate;
import co.lorvelin.pos.persistence.mybatis.model.TaxRateExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaxRateMapper {
    long countByExample(TaxRateExample example);

    int deleteByExample(TaxRateExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(TaxRate record);

    int insertSelective(TaxRate record);

    List<TaxRate> selectByExample(TaxRateExample example);

    TaxRate selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") TaxRate record, @Param("example") TaxRateExample example);

    int updateByExample(@Param("record") TaxRate record, @Param("example") TaxRateExample example);

    int updateByPrimaryKeySelective(TaxRate record);

    int updateByPrimaryKey(TaxRate record);

    int insertWithPrimaryKey(TaxRate record);

}
