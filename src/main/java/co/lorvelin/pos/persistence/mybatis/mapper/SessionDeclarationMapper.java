/*
 * Declares the MyBatis mapper for session declarations, keyed by an Integer id, including a paged
 * variant of selectByExample and a second example-based select.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.SessionDeclaration;
import co.lorvelin.pos.persistence.mybatis.model.SessionDeclarationExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.session.RowBounds;

public interface SessionDeclarationMapper {
    long countByExample(SessionDeclarationExample example);

    int deleteByExample(SessionDeclarationExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(SessionDeclaration record);

    int insertSelective(SessionDeclaration record);

    List<SessionDeclaration> selectByExample(SessionDeclarationExample example);

    SessionDeclaration selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") SessionDeclaration record, @Param("example") SessionDeclarationExample example);

    int updateByExample(@Param("record") SessionDeclaration record, @Param("example") SessionDeclarationExample example);

    int updateByPrimaryKeySelective(SessionDeclaration record);

    int updateByPrimaryKey(SessionDeclaration record);

    int insertWithPrimaryKey(SessionDeclaration SessionDeclaration);

	List<SessionDeclaration> selectDeclarationAndDomainByExample(SessionDeclarationExample example);

	/**
	 * The two selectByExample overloads share one statement id, because MyBatis keys statements by
	 * method name, so this runs the same SQL. MyBatis applies the RowBounds offset and limit by
	 * skipping and capping rows from the result, not by changing the SQL.
	 */
	List<SessionDeclaration> selectByExample(SessionDeclarationExample example, RowBounds rowBounds);

}
