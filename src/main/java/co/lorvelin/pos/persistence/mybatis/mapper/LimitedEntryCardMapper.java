/*
 * Declares the MyBatis mapper for limited-entry cards. It has the by-example and by-key statements
 * over LimitedEntryCard, plus queries that return per-customer card details, holder lists, sold
 * counts and cross-site usage. Methods with several arguments name each one with @Param so the
 * mapped SQL can refer to it.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardChangeDetail;
import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardHolderDetail;
import co.lorvelin.pos.persistence.dao.bean.CustomerLimitedEntryCardDetail;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCard;
import co.lorvelin.pos.persistence.mybatis.model.LimitedEntryCardExample;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LimitedEntryCardMapper {
    long countByExample(LimitedEntryCardExample example);

    int deleteByExample(LimitedEntryCardExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(LimitedEntryCard record);

    int insertSelective(LimitedEntryCard record);

    List<LimitedEntryCard> selectByExample(LimitedEntryCardExample example);

    LimitedEntryCard selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") LimitedEntryCard record, @Param("example") LimitedEntryCardExample example);

    int updateByExample(@Param("record") LimitedEntryCard record, @Param("example") LimitedEntryCardExample example);

    int updateByPrimaryKeySelective(LimitedEntryCard record);

    int updateByPrimaryKey(LimitedEntryCard record);

    List<CustomerLimitedEntryCardDetail> selectCustomerFreeItemDetails(@Param("customerId") long customerId);

    /**
     * Returns void, so the caller gets no count of the rows the statement changed and cannot tell
     * whether any usage matched.
     */
    void removeCardUsage(@Param("customerId") long customerId, @Param("transactionLineId") long transactionLineId);

    /**
     * The result is a primitive int, so MyBatis raises a BindingException if the statement yields
     * null rather than a number.
     */
    int selectCountNumOfSoldCard(@Param("limitedEntryCardId") int limitedEntryCardId);

    List<Integer> selectLimitedEntryCardIdByArticleId(@Param("articleId") long articleId, @Param("numOfUsage") int numOfUsage);
    
    List<LimitedEntryCardChangeDetail> getLimiedEntryCardChangeDetail(@Param("customerId") long customerId, @Param("language") String language);
    
    List<LimitedEntryCardHolderDetail> getLimiedEntryCardHoldersDetail(@Param("limitedEntryCardId") long limitedEntryCardId);
    
    /**
     * All six named arguments reach the statement, which decides how the date range, siteId and
     * useOtherSite flag filter the rows.
     */
    List<LimitedEntryCardChangeDetail> getCrossSiteLimiedEntryCardUsageDetail(@Param("customerId") long customerId, @Param("language") String language, @Param("from") Date from, @Param("to") Date to, @Param("siteId") int siteId, @Param("useOtherSite") boolean useOtherSite);

    long countByArticleIdAndSiteId(@Param("articleId") long articleId,@Param("siteId") int siteId);
}
