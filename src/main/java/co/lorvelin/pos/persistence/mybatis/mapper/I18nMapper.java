/*
 * Declares the MyBatis mapper for I18n rows, keyed by an Integer textId; each method runs the
 * mapped statement with the same name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.I18n;
import co.lorvelin.pos.persistence.mybatis.model.I18nExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface I18nMapper {
    long countByExample(I18nExample example);

    int deleteByExample(I18nExample example);

    /**
     * Returns the count of deleted rows, which is 0 when textId matched nothing.
     */
    int deleteByPrimaryKey(Integer textId);

    int insert(I18n record);

    int insertSelective(I18n record);

    List<I18n> selectByExample(I18nExample example);

    /**
     * Returns null when no row has the given textId.
     */
    I18n selectByPrimaryKey(Integer textId);

    int updateByExampleSelective(@Param("record") I18n record, @Param("example") I18nExample example);

    int updateByExample(@Param("record") I18n record, @Param("example") I18nExample example);

    int updateByPrimaryKeySelective(I18n record);

    int updateByPrimaryKey(I18n record);
}
