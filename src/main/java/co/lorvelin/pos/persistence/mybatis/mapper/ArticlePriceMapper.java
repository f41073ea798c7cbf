package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticlePrice;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePriceExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * Insert, update and delete calls return the affected row count. selectByPrimaryKey returns null
 * when no row has the id.
 */
public interface ArticlePriceMapper {
    long countByExample(ArticlePriceExample example);

    int deleteByExample(ArticlePriceExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticlePrice record);

    int insertSelective(ArticlePrice record);

    List<ArticlePrice> selectByExample(ArticlePriceExample example);

    ArticlePrice selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticlePrice record, @Param("example") ArticlePriceExample example);

    int updateByExample(@Param("record") ArticlePrice record, @Param("example") ArticlePriceExample example);

    int updateByPrimaryKeySelective(ArticlePrice record);

    int updateByPrimaryKey(ArticlePrice record);
    
    /**
     * The whole Site object binds as "site", so the statement reads its properties through that
     * prefix. With no matching price row the article's own price is returned.
     */
    BigDecimal selectArticlePrice(@Param("articleId") long articleId,@Param("site") Site site);
}
