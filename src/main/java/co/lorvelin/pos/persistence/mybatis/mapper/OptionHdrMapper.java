/*
 * Declares the MyBatis mapper for option headers, keyed by an Integer id; each method runs the
 * mapped statement of the same name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdrExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OptionHdrMapper {
    long countByExample(OptionHdrExample example);

    int deleteByExample(OptionHdrExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(OptionHdr record);

    int insertSelective(OptionHdr record);

    List<OptionHdr> selectByExample(OptionHdrExample example);

    OptionHdr selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") OptionHdr record, @Param("example") OptionHdrExample example);

    int updateByExample(@Param("record") OptionHdr record, @Param("example") OptionHdrExample example);

    int updateByPrimaryKeySelective(OptionHdr record);

    int updateByPrimaryKey(OptionHdr record);
    
    int insertWithPrimaryKey(OptionHdr record);
}
