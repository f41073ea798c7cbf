/*
 * Declares the MyBatis mapper for UserRoleClsfn rows with an Integer key. It has the same shape as
 * the sibling mappers: reads by key or by criteria object, counts, and inserts, updates and
 * deletes that return row counts.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfn;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfnExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserRoleClsfnMapper {
    long countByExample(UserRoleClsfnExample example);

    int deleteByExample(UserRoleClsfnExample example);

    int deleteByPrimaryKey(Integer userRoleClsfnId);

    int insert(UserRoleClsfn record);

    int insertSelective(UserRoleClsfn record);

    List<UserRoleClsfn> selectByExample(UserRoleClsfnExample example);

    /**
     * Yields null instead of throwing when the key matches no row, so callers must check the
     * result.
     */
    UserRoleClsfn selectByPrimaryKey(Integer userRoleClsfnId);

    int updateByExampleSelective(@Param("record") UserRoleClsfn record, @Param("example") UserRoleClsfnExample example);

    int updateByExample(@Param("record") UserRoleClsfn record, @Param("example") UserRoleClsfnExample example);

    int updateByPrimaryKeySelective(UserRoleClsfn record);

    int updateByPrimaryKey(UserRoleClsfn record);

    int insertWithPrimaryKey(UserRoleClsfn record);
}
