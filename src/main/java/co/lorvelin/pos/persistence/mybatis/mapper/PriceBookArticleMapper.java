/*
 * Declares the MyBatis mapper for PriceBookArticle rows, keyed by an Integer id, with by-example
 * and by-key statements and an insert-with-key.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.PriceBookArticle;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookArticleExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PriceBookArticleMapper {
    long countByExample(PriceBookArticleExample example);

    int deleteByExample(PriceBookArticleExample example);

    /**
     * Returns the number of rows removed; 0 means no row matched.
     */
    int deleteByPrimaryKey(Integer id);

    int insert(PriceBookArticle record);

    int insertSelective(PriceBookArticle record);

    List<PriceBookArticle> selectByExample(PriceBookArticleExample example);

    /**
     * Returns null when no row has this id; the boxed Integer key also lets callers pass null.
     */
    PriceBookArticle selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") PriceBookArticle record, @Param("example") PriceBookArticleExample example);

    int updateByExample(@Param("record") PriceBookArticle record, @Param("example") PriceBookArticleExample example);

    int updateByPrimaryKeySelective(PriceBookArticle record);

    int updateByPrimaryKey(PriceBookArticle record);
    
    int insertWithPrimaryKey(PriceBookArticle record);

}
