/*
 * Declares MyBatis lookups of article details by id, code or description. Each method takes one
 * unannotated argument, which MyBatis passes straight to the statement.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleDetail;

import java.util.List;

public interface ArticleDetailMapper {
	ArticleDetail getArticleDetail(long articleId);
	
	@Deprecated
	List<ArticleDetail> articleIdLookupByCode(String code);
	
	List<ArticleDetail> articleIdLookupByCodeIncMasterProduct(String code);
	
	List<ArticleDetail> articleIdLookupByCodeV2(String code);
	
	List<ArticleDetail> articleIdLookupByDescription(String description);
	
}
