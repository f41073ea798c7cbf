/*
 * Declares MyBatis mapper methods for additional-info rows of articles, each bound to the
 * statement of the same name. The int results of insert, update and delete are affected-row
 * counts.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfo;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAdditionalInfoExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleAdditionalInfoMapper {
    long countByExample(ArticleAdditionalInfoExample example);

    int deleteByExample(ArticleAdditionalInfoExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticleAdditionalInfo record);

    int insertSelective(ArticleAdditionalInfo record);

    List<ArticleAdditionalInfo> selectByExample(ArticleAdditionalInfoExample example);

    /**
     * A primary key with no row yields null.
     */
    ArticleAdditionalInfo selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticleAdditionalInfo record, @Param("example") ArticleAdditionalInfoExample example);

    int updateByExample(@Param("record") ArticleAdditionalInfo record, @Param("example") ArticleAdditionalInfoExample example);

    int updateByPrimaryKeySelective(ArticleAdditionalInfo record);

    int updateByPrimaryKey(ArticleAdditionalInfo record);

    /**
     * Because the return type is a primitive int, a null result makes MyBatis throw rather than
     * return zero.
     */
    int selectNumOfArticleExpire(@Param("siteId")int siteId);
}
