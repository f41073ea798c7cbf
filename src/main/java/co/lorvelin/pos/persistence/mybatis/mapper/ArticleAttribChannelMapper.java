/*
 * Declares MyBatis mapper methods for article attribute rows per channel, each bound to the
 * statement of the same name in this namespace.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleAttribChannel;
import co.lorvelin.pos.persistence.mybatis.model.ArticleAttribChannelExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleAttribChannelMapper {
    long countByExample(ArticleAttribChannelExample example);

    int deleteByExample(ArticleAttribChannelExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticleAttribChannel record);

    int insertSelective(ArticleAttribChannel record);

    /**
     * No matching rows give an empty list, not null.
     */
    List<ArticleAttribChannel> selectByExample(ArticleAttribChannelExample example);

    /**
     * Returns null when no row has the given key.
     */
    ArticleAttribChannel selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticleAttribChannel record, @Param("example") ArticleAttribChannelExample example);

    int updateByExample(@Param("record") ArticleAttribChannel record, @Param("example") ArticleAttribChannelExample example);

    int updateByPrimaryKeySelective(ArticleAttribChannel record);

    int updateByPrimaryKey(ArticleAttribChannel record);
    
    int insertWithPrimaryKey(ArticleAttribChannel record);
}
