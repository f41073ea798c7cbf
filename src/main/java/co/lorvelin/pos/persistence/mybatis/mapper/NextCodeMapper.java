/*
 * Declares the MyBatis mapper for NextCode rows, keyed by an Integer id, plus a query over article
 * codes bounded by a start and end code.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.NextCode;
import co.lorvelin.pos.persistence.mybatis.model.NextCodeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface NextCodeMapper {
    long countByExample(NextCodeExample example);

    int deleteByExample(NextCodeExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(NextCode record);

    int insertSelective(NextCode record);

    List<NextCode> selectByExample(NextCodeExample example);

    NextCode selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") NextCode record, @Param("example") NextCodeExample example);

    int updateByExample(@Param("record") NextCode record, @Param("example") NextCodeExample example);

    int updateByPrimaryKeySelective(NextCode record);

    int updateByPrimaryKey(NextCode record);

    String geMaxArticleCode(@Param("startCode") String startCode, @Param("endCode") String endCode);
}
