/*
 * Declares the MyBatis mapper for price books. It has the by-example and by-key statements over
 * PriceBook, plus queries for which articles a book includes or excludes, per-article override
 * settings, and which books apply to a site and customer at a given time. MyBatis fills the
 * ObservableProductPriceBookSetting results from the statement's result mapping.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.bean.ObservableProductPriceBookSetting;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.PriceBookExample;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface PriceBookMapper {
    long countByExample(PriceBookExample example);

    int deleteByExample(PriceBookExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(PriceBook record);

    int insertSelective(PriceBook record);

    List<PriceBook> selectByExample(PriceBookExample example);

    PriceBook selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") PriceBook record, @Param("example") PriceBookExample example);

    int updateByExample(@Param("record") PriceBook record, @Param("example") PriceBookExample example);

    int updateByPrimaryKeySelective(PriceBook record);

    int updateByPrimaryKey(PriceBook record);
    
    int insertWithPrimaryKey(PriceBook record);
    
    /**
     * Primitive boolean returns mean MyBatis raises a BindingException if the statement yields
     * null. This method takes one unannotated argument, which the statement can refer to by any
     * name.
     */
    boolean isContainsAnyExcludeProduct(Integer priceBookId);
    boolean isArticleExcluded(@Param("priceBookId") int priceBookId, @Param("articleId") long articleId);
    boolean isArticleIncluded(@Param("priceBookId") int priceBookId, @Param("articleId") long articleId);
    
    List<ObservableProductPriceBookSetting> getIncludedProductsDetail(@Param("priceBookId") Integer priceBookId, @Param("isContainsAnyExcludeProduct") boolean isContainsAnyExcludeProduct, @Param("language") String language);
    List<ObservableProductPriceBookSetting> getExcludedProductsDetail(@Param("priceBookId") Integer priceBookId, @Param("isContainsAnyExcludeProduct") boolean isContainsAnyExcludeProduct, @Param("language") String language);
    
    ObservableProductPriceBookSetting getArticleOverrideSetting(@Param("priceBookId") int priceBookId, @Param("articleId") long articleId);
    
    /**
     * The datetime argument reaches the statement under the name validTime, not datetime.
     */
    List<PriceBook> getApplicablePriceBook(@Param("siteId") int siteId, @Param("customerId") long customerId, @Param("validTime") Date datetime);
    
    List<PriceBook> selectAllowedPriceBookCustomerListClass(@Param("siteId") int siteId);
    
    /**
     * The argument excludedPriceBookId is exposed as priceBookId, and the boxed Short result is
     * null when the statement yields no value.
     */
    Short isAssignedToPriceBook(@Param("customerId") long customerId, @Param("priceBookId") Integer excludedPriceBookId);

    Long selectIncludeArticleListClassIdForPriceBook(@Param("priceBookId") Integer priceBookId);
}
