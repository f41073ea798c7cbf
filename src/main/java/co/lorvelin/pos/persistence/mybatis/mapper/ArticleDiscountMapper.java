/*
 * Declares MyBatis mapper methods for article discount rows, plus a lookup of article ids under a
 * discount scheme.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleDiscount;
import co.lorvelin.pos.persistence.mybatis.model.ArticleDiscountExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleDiscountMapper {
    /**
     * The count comes back as a long, unlike the int row counts of the write methods.
     */
    long countByExample(ArticleDiscountExample example);

    int deleteByExample(ArticleDiscountExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticleDiscount record);

    int insertSelective(ArticleDiscount record);

    List<ArticleDiscount> selectByExample(ArticleDiscountExample example);

    /**
     * Null when the key has no row.
     */
    ArticleDiscount selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticleDiscount record, @Param("example") ArticleDiscountExample example);

    int updateByExample(@Param("record") ArticleDiscount record, @Param("example") ArticleDiscountExample example);

    int updateByPrimaryKeySelective(ArticleDiscount record);

    int updateByPrimaryKey(ArticleDiscount record);
    
    int insertWithPrimaryKey(ArticleDiscount record);

	/**
	 * Binds channelId, discountSchemeId and language by name and returns a list of article ids,
	 * which is empty when none match.
	 */
	List<Long> selectArticleIds(@Param("channelId") int channelId,@Param("discountSchemeId") int discountSchemeId, @Param("language")String language);
}
