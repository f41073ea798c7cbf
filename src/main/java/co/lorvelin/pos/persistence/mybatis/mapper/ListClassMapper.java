/*
 * Declares the MyBatis mapper for list classes, keyed by a Long id, with by-example and by-key
 * statements and one extra insert.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.ListClassExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ListClassMapper {
    long countByExample(ListClassExample example);

    int deleteByExample(ListClassExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ListClass record);

    int insertSelective(ListClass record);

    List<ListClass> selectByExample(ListClassExample example);

    ListClass selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ListClass record, @Param("example") ListClassExample example);

    int updateByExample(@Param("record") ListClass record, @Param("example") ListClassExample example);

    int updateByPrimaryKeySelective(ListClass record);

    int updateByPrimaryKey(ListClass record);
    
    /**
     * MyBatis binds this method to the statement whose id is exactly insertWithPrimayKey. Renaming
     * either side breaks the binding, and the call then fails with a BindingException.
     */
    int insertWithPrimayKey(ListClass record);
}
