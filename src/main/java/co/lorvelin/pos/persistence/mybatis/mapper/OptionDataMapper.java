/*
 * Declares the MyBatis mapper for option data, keyed by an Integer id, with an insert-with-key
 * statement and one article-based lookup.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionDataExample;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface OptionDataMapper {
    long countByExample(OptionDataExample example);

    int deleteByExample(OptionDataExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(OptionData record);

    int insertSelective(OptionData record);

    List<OptionData> selectByExample(OptionDataExample example);

    OptionData selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") OptionData record, @Param("example") OptionDataExample example);

    int updateByExample(@Param("record") OptionData record, @Param("example") OptionDataExample example);

    int updateByPrimaryKeySelective(OptionData record);

    int updateByPrimaryKey(OptionData record);
    
    int insertWithPrimaryKey(OptionData record);
    
    /**
     * MyBatis fills this map from a single result row, keyed by column label, and returns null
     * when no row matches. More than one row raises a TooManyResultsException.
     */
    HashMap<String, Integer> selectArticleOptionHdrIdInOrder(@Param("articleId") long articleId);

}
