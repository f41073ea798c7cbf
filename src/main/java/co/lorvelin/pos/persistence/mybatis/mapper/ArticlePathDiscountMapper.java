/*
 * Declares only the example-based and primary-key MyBatis mapper methods for article path discount
 * rows, each bound to the statement of the same name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticlePathDiscount;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePathDiscountExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticlePathDiscountMapper {
    long countByExample(ArticlePathDiscountExample example);

    int deleteByExample(ArticlePathDiscountExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticlePathDiscount record);

    int insertSelective(ArticlePathDiscount record);

    List<ArticlePathDiscount> selectByExample(ArticlePathDiscountExample example);

    /**
     * Null when no row has the key.
     */
    ArticlePathDiscount selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticlePathDiscount record, @Param("example") ArticlePathDiscountExample example);

    int updateByExample(@Param("record") ArticlePathDiscount record, @Param("example") ArticlePathDiscountExample example);

    int updateByPrimaryKeySelective(ArticlePathDiscount record);

    int updateByPrimaryKey(ArticlePathDiscount record);
}
