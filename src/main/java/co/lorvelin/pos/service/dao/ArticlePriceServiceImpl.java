/*
 * Maintains per-site and per-domain price overrides for articles through example-based queries on
 * ARTICLE_PRICE. setPrice handles a single article and site. It deletes the override when the
 * price is cleared, and it skips an insert whose price matches the article's base price. save
 * reconciles an article's full override list against the stored rows by keeping matches, inserting
 * new entries and deleting stored rows left unmatched. The two has… methods only count rows that
 * match a site's domains or its site id.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePriceMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePrice;
import co.lorvelin.pos.persistence.mybatis.model.ArticlePriceExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Lazy
public class ArticlePriceServiceImpl implements ArticlePriceService {

    @Inject
    ArticleMapper articleMapper;

    @Inject
    ArticlePriceMapper articlePriceMapper;

    /* (non-Javadoc)
     * @see co.lorvelin.pos.service.dao.ArticlePriceService#setPrice(long, int, java.math.BigDecimal)
     */
    @Override
    @Transactional
    public void setPrice(long articleId, int siteId, BigDecimal price) {
    	// The article is read for its base price, which is used only when no override exists yet.
    	Article article = articleMapper.selectByPrimaryKey(articleId);
        ArticlePriceExample examplePrice = new ArticlePriceExample();
        examplePrice.createCriteria().andArticleIdEqualTo(articleId).andSiteIdEqualTo(siteId);
        // A null or zero price means no override, so any row for this article and site is removed.
        if (price == null || NumberUtil.isZero(price)) {// clear
            articlePriceMapper.deleteByExample(examplePrice);
        } else {
            ArticlePrice articlePrice = new ArticlePrice();
            articlePrice.setPrice(price); 
            // An existing row gets only its price updated, because the selective update writes
            // only non-null fields and this object carries just the price.
            long countByExample = articlePriceMapper.countByExample(examplePrice);
            if (countByExample > 0) {
                articlePriceMapper.updateByExampleSelective(articlePrice, examplePrice);
            } else {
                // A new row is inserted only when the price differs from the base price. For
                // example, with base 9.90 and a site price of 9.90, nothing is stored.
                if (!NumberUtil.isEqualTo(price, article.getPrice())) {
                    articlePrice.setArticleId(articleId);
                    articlePrice.setSiteId(siteId);
                    articlePriceMapper.insert(articlePrice);
                }
            }
        }
    }
    
    @Override
    public BigDecimal getPrice(long articleId, Site site) {
    	return  articlePriceMapper.selectArticlePrice(articleId, site);
        
    }

    @Override
    public List<ArticlePrice> getArticlePrices(long articleId) {
        ArticlePriceExample example = new ArticlePriceExample();
        example.createCriteria().andArticleIdEqualTo(articleId);
        return articlePriceMapper.selectByExample(example);
    }

    @Override
    @Transactional
    public void save(long articleId, List<ArticlePrice> articlePrices) {
        ArticlePriceExample articlePriceExample = new ArticlePriceExample();
        articlePriceExample.createCriteria().andArticleIdEqualTo(articleId);
        // These are the ids stored before the save. Those not recorded as kept below are deleted
        // at the end.
        List<Long> oldArticlePricesId = new ArrayList<Long>();
        for (ArticlePrice articlePrice : articlePriceMapper.selectByExample(articlePriceExample)) {
            oldArticlePricesId.add(articlePrice.getArticlePriceId());
        }

        List<Long> updateArticlePricesId = new ArrayList<Long>();
        for (ArticlePrice newArticlePrice : articlePrices) {
            newArticlePrice.setArticleId(articleId);
            // The same example object is reused for every entry, so clear() must first drop the
            // previous entry's criteria.
            articlePriceExample.clear();
            ArticlePriceExample.Criteria criteria = articlePriceExample.createCriteria().andArticleIdEqualTo(newArticlePrice.getArticleId());
            // An entry with a site id matches by that site. Otherwise it matches by region and
            // type domain, and a null domain matches only null columns.
            if (newArticlePrice.getSiteId() == null) {
                if (newArticlePrice.getSiteRegionDomainId() == null) {
                    criteria.andSiteRegionDomainIdIsNull();
                } else {
                    criteria.andSiteRegionDomainIdEqualTo(newArticlePrice.getSiteRegionDomainId());
                }
                if (newArticlePrice.getSiteTypeDomainId() == null) {
                    criteria.andSiteTypeDomainIdIsNull();
                } else {
                    criteria.andSiteTypeDomainIdEqualTo(newArticlePrice.getSiteTypeDomainId());
                }
            } else {
                criteria.andSiteIdEqualTo(newArticlePrice.getSiteId());
            }
            // Price is part of the match. A changed price on the same site therefore finds no row
            // and is inserted as new, and the old row is deleted at the end as unmatched.
            criteria.andPriceEqualTo(newArticlePrice.getPrice());
            List<ArticlePrice> articlePricesResult = articlePriceMapper.selectByExample(articlePriceExample);

            if (articlePricesResult.isEmpty()) {
                // The insert must fill the new key, because that id is what keeps the row out of
                // the final delete.
                articlePriceMapper.insert(newArticlePrice);
                updateArticlePricesId.add(newArticlePrice.getArticlePriceId());
            } else if (articlePricesResult.size() == 1) {
                updateArticlePricesId.add(articlePricesResult.get(0).getArticlePriceId());
            } else { // above has duplicate. Remove all
                // The first match is kept and its id recorded.
                updateArticlePricesId.add(articlePricesResult.get(0).getArticlePriceId());
                for (int i = 1; i < articlePricesResult.size() - 1; i++) {
                    articlePriceMapper.deleteByPrimaryKey(articlePricesResult.get(i).getArticlePriceId());
                }
            }
        }

        // Stored ids are compared against the ids kept in this call, and each id the helper
        // returns is deleted by primary key.
        for (Long articlePriceId : CollectionUtil.getElementNotInAnotherListLong(oldArticlePricesId, updateArticlePricesId)) {
            articlePriceMapper.deleteByPrimaryKey(articlePriceId);
        }
    }

    @Override
	public boolean hasSitePriceAffectMultiSite(long articleId, Site site) {
		ArticlePriceExample articlePriceExample = new ArticlePriceExample();
		// Three criteria are ORed together: a row matching both the site's region and type
		// domains, region only with a null type, or type only with a null region. A count above
		// zero means a domain-level price applies to this site.
		articlePriceExample.createCriteria().andArticleIdEqualTo(articleId)
				.andSiteRegionDomainIdEqualTo(site.getSiteRegionDomainId())
				.andSiteTypeDomainIdEqualTo(site.getSiteTypeDomainId());
		articlePriceExample.or(articlePriceExample.createCriteria().andArticleIdEqualTo(articleId)
				.andSiteRegionDomainIdEqualTo(site.getSiteRegionDomainId()).andSiteTypeDomainIdIsNull());

		articlePriceExample.or(articlePriceExample.createCriteria().andArticleIdEqualTo(articleId)
				.andSiteRegionDomainIdIsNull().andSiteTypeDomainIdEqualTo(site.getSiteTypeDomainId()));

		if (articlePriceMapper.countByExample(articlePriceExample) > 0) {
			return true;
		} else {
			return false;
		}

    }

	@Override
	public boolean hasPriceSettingForThisSiteOnly(long articleId, Site site) {
		ArticlePriceExample articlePriceExample = new ArticlePriceExample();
		// Only a row tied directly to this site id counts. Domain-level prices are ignored here.
		articlePriceExample.createCriteria().andArticleIdEqualTo(articleId).andSiteIdEqualTo(site.getSiteId());

		if (articlePriceMapper.countByExample(articlePriceExample) > 0) {
			return true;
		} else {
			return false;
		}
	}


}
