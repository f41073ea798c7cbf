/*
 * Declares how article-id inclusion lists are built for a tree filter, where each FILTER constant
 * generates its own SQL from a FilterParameterBean. The reverse flag on the bean turns each query
 * into its complement. getParameterType reports whether the filter needs a site, and getI18NId
 * gives the key for its display name.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.I18NTranslateble;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public interface DnDTreeFilterBuilderService {
	public static enum DateSitePickerType {
		NONE,
		SITE;

	}

	public static enum FILTER implements I18NTranslateble {
		ArticlesInStock {

			@Override
			public DateSitePickerType getParameterType() {
				return DateSitePickerType.SITE;
			}

			@Override
			public String getSqlToRun(FilterParameterBean parameter) {
				StringBuffer sb = new StringBuffer();

				sb.append("select distinct A.ARTICLE_ID FROM ARTICLE A \n");
				sb.append("left outer join article_path ap on ap.article_id1 = a.article_id\n");
				// The reverse case uses an outer join so articles with no quantity rows are kept
				// and then caught by the "sum is null" test in the having clause.
				if (parameter.isReverse()) {
					sb.append("left outer JOIN ARTICLE_SITE_QUANTITY AS1 ON AS1.ARTICLE_ID = A.ARTICLE_ID \n ");
				} else {
					sb.append("inner JOIN ARTICLE_SITE_QUANTITY AS1 ON AS1.ARTICLE_ID = A.ARTICLE_ID ");
				}
				// A site id of -1 makes the first test true, so quantities from every site count;
				// any other value restricts the join to that site.
				sb.append("and (-1 = " + parameter.getSiteId() + " or AS1.SITE_ID =" + parameter.getSiteId() + ")\n ");
				sb.append("WHERE  a.vendor_id = 1 and a.ARTICLE_TYPE_ID in ("
							+ ArticleType.Article.getId() + "," + ArticleType.OptionArticle.getId() + ") and ");
				// Keeps only articles that appear in no article_path row as article_id1.
				sb.append("ap.article_path_id is null ");
				sb.append("group by a.article_id ");
				if (parameter.isReverse()) {
					// Reverse selects articles with no stock rows or a total of zero or less; the
					// normal case selects a total above zero.
					sb.append("having (sum(as1.quantity) is null or sum(AS1.quantity) <=0)");
				}else{
					sb.append("having  sum(AS1.quantity) >0");
				}
				return sb.toString();
			}

		},
		STANDARD_ARTICLE {

			@Override
			public DateSitePickerType getParameterType() {
				return DateSitePickerType.NONE;
			}
			
			@Override
			public boolean isVisible() {
				// Overrides the default so this filter is hidden, while the other two constants
				// stay visible.
				return false;
			}

			@Override
			public String getSqlToRun(FilterParameterBean parameter) {
				StringBuffer sb = new StringBuffer();

				sb.append("select distinct A.ARTICLE_ID FROM ARTICLE A \n");
				sb.append("where ARTICLE_TYPE_ID ");
				if (parameter.isReverse()) {
					sb.append(" not ");
				}
				// Reverse turns the list into every article type except Article, OptionArticle and
				// SERVICE.
				sb.append(" in ( " + ArticleType.Article.getId() + "," + ArticleType.OptionArticle.getId() + ","
						+ ArticleType.SERVICE.getId() + ")");
				return sb.toString();
			}

		},
		BRAND {

			@Override
			public DateSitePickerType getParameterType() {
				return DateSitePickerType.NONE;
			}

			@Override
			public String getSqlToRun(FilterParameterBean parameter) {
				StringBuffer sb = new StringBuffer();
				// Follows article_path links up to five hops from each article; since the joins
				// chain, coalesce returns the deepest article_id2 reached, or the article itself
				// when it has no link.
				sb.append(" select distinct coalesce(ap5.article_id2,ap4.article_id2,ap3.article_id2,ap2.article_id2,ap1.article_id2,a.article_id) \n");
				sb.append(" from article a \n");
				sb.append(" left join article_path ap1 on ap1.article_id1 = a.article_id \n");
				sb.append(" left join article_path ap2 on ap2.article_id1 = ap1.article_id2 \n");
				sb.append(" left join article_path ap3 on ap3.article_id1 = ap2.article_id2 \n");
				sb.append(" left join article_path ap4 on ap4.article_id1 = ap3.article_id2 \n");
				sb.append(" left join article_path ap5 on ap5.article_id1 = ap4.article_id2 \n");
				// With no brand id there is no where clause, so every article's linked end point
				// is returned.
				if(parameter.getBrandId()!=null){
					sb.append(" where a.article_id in ( \n");
					sb.append(" select distinct A.ARTICLE_ID FROM ARTICLE A ");
					sb.append("where brand_domain_id");
					if (parameter.isReverse()) {
						sb.append(" not ");
					}
					sb.append(" in ( " + parameter.getBrandId() + ")");
					sb.append(" ) \n");					
				}
	
		
				return sb.toString();
			}
		};

		public String getI18NId() {
			// For BRAND the key is "StockTreeFilter.BRAND".
			return "StockTreeFilter." + this.name();
		}
			
		public abstract DateSitePickerType getParameterType();

		public abstract String getSqlToRun(FilterParameterBean parameter);
		
		public boolean isVisible() {
			return true;
		}
	}

	public ArrayList<Long> getInclusionList(FilterParameterBean parameter) throws Exception;

	public List<Long> getInclusionArticleIds(Integer... articleIds) throws SQLException;

	public ArrayList<Long> getInclusionArticleIds(FilterParameterBean parameter) throws SQLException;

}
