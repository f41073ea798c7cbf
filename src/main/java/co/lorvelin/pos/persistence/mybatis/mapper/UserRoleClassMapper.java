/*
 * Declares the MyBatis mapper for UserRoleClass rows, keyed by an Integer named domainId. Reads
 * take that key or a UserRoleClassExample criteria object, and writes return the number of rows
 * affected.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClassExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface UserRoleClassMapper {
    long countByExample(UserRoleClassExample example);

    int deleteByExample(UserRoleClassExample example);

    int deleteByPrimaryKey(Integer domainId);

    int insert(UserRoleClass record);

    int insertSelective(UserRoleClass record);

    List<UserRoleClass> selectByExample(UserRoleClassExample example);

    UserRoleClass selectByPrimaryKey(Integer domainId);

    int updateByExampleSelective(@Param("record") UserRoleClass record, @Param("example") UserRoleClassExample example);

    int updateByExample(@Param("record") UserRoleClass record, @Param("example") UserRoleClassExample example);

    int updateByPrimaryKeySelective(UserRoleClass record);

    int updateByPrimaryKey(UserRoleClass record);

    int insertWithPrimaryKey(UserRoleClass record);
}
