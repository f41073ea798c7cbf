/*
 * Declares MyBatis access to Currency rows keyed by Short, with count, select, update and delete
 * by CurrencyExample criteria.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Currency;
import co.lorvelin.pos.persistence.mybatis.model.CurrencyExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CurrencyMapper {
    long countByExample(CurrencyExample example);

    int deleteByExample(CurrencyExample example);

    /**
     * Returns the number of rows deleted, so 0 means no row had the key.
     */
    int deleteByPrimaryKey(Short id);

    int insert(Currency record);

    int insertSelective(Currency record);

    List<Currency> selectByExample(CurrencyExample example);

    /**
     * Returns null when no row has the given key, so callers must check before use.
     */
    Currency selectByPrimaryKey(Short id);

    int updateByExampleSelective(@Param("record") Currency record, @Param("example") CurrencyExample example);

    int updateByExample(@Param("record") Currency record, @Param("example") CurrencyExample example);

    int updateByPrimaryKeySelective(Currency record);

    int updateByPrimaryKey(Currency record);

    int insertWithPrimaryKey(Currency record);
}
