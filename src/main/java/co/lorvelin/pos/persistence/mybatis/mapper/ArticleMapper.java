/*
 * Declares MyBatis mapper methods for article rows, plus lookups of ids, vendor links, barcodes,
 * purchase prices and category membership. Each method is bound to the statement of the same name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.ArticleAndSupplierArticleBean;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticleExample;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface ArticleMapper {
    long countByExample(ArticleExample example);

    int deleteByExample(ArticleExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Article record);

    int insertSelective(Article record);

    List<Article> selectByExample(ArticleExample example);

    Article selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Article record, @Param("example") ArticleExample example);

    int updateByExample(@Param("record") Article record, @Param("example") ArticleExample example);

    int updateByPrimaryKeySelective(Article record);

    int updateByPrimaryKey(Article record);
    
    int insertWithPrimaryKey(Article record);
    
    List<Article> selectVendorArticleByArticleId(long articleId);
    
    List<Long> selectArticleIdSuppliedByVendor(@Param("vendorIds")List<Integer> vendorIds);
    
	/**
	 * Each row comes back as a map from column label to value rather than as a typed object.
	 */
	List<Map<String, Object>> selectAllOptionArticleIds(long masterArticleId);
 
	/**
	 * The caller supplies the whole clause as text under whereClause; the return is a boxed Long,
	 * so no row gives null.
	 */
	Long lookupArticleId(@Param("whereClause") String whereClause);
	
	/**
	 * The return is a primitive boolean, so a null result makes MyBatis throw rather than return
	 * false.
	 */
	boolean isContainCategory(@Param("articleIds") List<Integer> articleIds);
	
	/**
	 * The vendor id binds as vendor_id, not vendorId, and the boxed BigDecimal is null when no row
	 * matches.
	 */
	BigDecimal selectPurchasePrice(@Param("reorderForArticleId")Long reorderForArticleId,@Param("vendor_id") Integer vendorId);

	String selectArticleBarcode(@Param("articleId") long articleId);

	List<ArticleAndSupplierArticleBean> selectArticleWithSupplierArticleInACategory(@Param("categoryArticleId") long categoryArticleId);

	ArticleAndSupplierArticleBean selectArticleWithSupplierArticle(@Param("articleId") long articleId);
    
}
