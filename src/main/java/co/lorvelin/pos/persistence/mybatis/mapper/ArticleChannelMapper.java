/*
 * Declares MyBatis mapper methods for article-to-channel rows, plus feed queries that read channel
 * data into entity lists. Most feed queries take a channelId and a rootArticleId, while a few key
 * on a master or option article. Every parameter carries @Param, so the statements refer to it by
 * that name. List results come back empty, not null, when nothing matches.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.channel.article.MultiChannelArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelDelistArticleEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelInventoryEntity;
import co.lorvelin.pos.model.channel.article.MultiChannelOptionArticleEntity;
import co.lorvelin.pos.model.channel.article.MulticChannelProductMoveCategoryEntity;
import co.lorvelin.pos.persistence.dao.bean.OptionArticleChannelAttributeBean;
import co.lorvelin.pos.persistence.mybatis.model.ArticleChannel;
import co.lorvelin.pos.persistence.mybatis.model.ArticleChannelExample;
import co.lorvelin.pos.persistence.mybatis.model.channel.MultiChannelReviseArticleMybatisModel;
import co.lorvelin.pos.persistence.mybatis.model.channel.MultiChannelReviseOptionMybatisModel;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleChannelMapper {
    long countByExample(ArticleChannelExample example);

    int deleteByExample(ArticleChannelExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticleChannel record);

    int insertSelective(ArticleChannel record);

    List<ArticleChannel> selectByExample(ArticleChannelExample example);

    ArticleChannel selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticleChannel record, @Param("example") ArticleChannelExample example);

    int updateByExample(@Param("record") ArticleChannel record, @Param("example") ArticleChannelExample example);

    int updateByPrimaryKeySelective(ArticleChannel record);

    int updateByPrimaryKey(ArticleChannel record);
    
    int insertWithPrimaryKey(ArticleChannel record);

	/**
	 * Unlike selectNewFeedData, this also binds masterArticleId alongside the channel and root
	 * ids.
	 */
	List<MultiChannelArticleEntity> selectArticleFeedData(@Param("channelId") int channelId,@Param("rootArticleId") long rootArticleId, @Param("masterArticleId")long masterArticleId);
	
	
	List<MultiChannelArticleEntity> selectNewFeedData(@Param("channelId") int channelId,@Param("rootArticleId") long rootArticleId);
	

	/**
	 * Keyed by the master article alone, with no channel argument.
	 */
	List<MultiChannelOptionArticleEntity> selectOptionData(@Param("masterArticleId")long masterArticleId);
	
	List<MultiChannelDelistArticleEntity> selectDelistFeed(@Param("channelId") int channelId,@Param("rootArticleId") long rootArticleId);

	/**
	 * The return is a boxed Boolean, so a missing row gives null, and unboxing that into a boolean
	 * would throw a NullPointerException.
	 */
	Boolean isCategoryUpdated(@Param("articleChannelId")long articleChannelId);

	/**
	 * selectProductAddedToCategory and selectProductRemovedFromCategory share one signature and
	 * one entity type.
	 */
	List<MulticChannelProductMoveCategoryEntity> selectProductAddedToCategory(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId);

	List<MulticChannelProductMoveCategoryEntity> selectProductRemovedFromCategory(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId);

	
	List<MultiChannelInventoryEntity>  selectInventoryFeed(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId);

	/**
	 * Rows land in mybatis-side models rather than in the channel entities the other feeds use.
	 */
	List<MultiChannelReviseArticleMybatisModel>  selectRevisedFeedData(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId);
	
	List<MultiChannelReviseOptionMybatisModel> selectRevisedOptionData(@Param("rootArticleId")long rootArticleId);

	/**
	 * Adds optionArticleId to the channel and root ids; the results are plain strings.
	 */
	List<String> selectOptionProductCategoryChannelId(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId,@Param("optionArticleId")long optionArticleId);

	List<String> selectProductParentCategoriesChnnelSku(@Param("channelId")int channelId,@Param("rootArticleId") long rootArticleId, @Param("productChannelSku") String productChannelSku);

	/**
	 * The return is a boxed Integer, so it is null when no row matches, even though articleId is
	 * passed as a long.
	 */
	Integer selectMasterArticleIdInAChannel(@Param("channelId")int channelId,@Param("articleId") long articleId);

	/**
	 * Each row maps to one OptionArticleChannelAttributeBean, and no rows give an empty list.
	 */
	List<OptionArticleChannelAttributeBean> selectAllOptionArticleChannelAttribute(@Param("channelId") int channelId, @Param("articleId")long articleId);
}
