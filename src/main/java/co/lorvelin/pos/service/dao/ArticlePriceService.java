package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.ArticlePrice;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.math.BigDecimal;
import java.util.List;

/**
 * Article prices are kept per site or per site region/type domain, layered over the article's own
 * price.
 */
public interface ArticlePriceService {

    /**
     * A null or zero price removes the site's price row.
     */
    void setPrice(long articleId, int siteId, BigDecimal price);

    BigDecimal getPrice(long articleId, Site site);

    List<ArticlePrice> getArticlePrices(long articleId);

    void save(long articleId, List<ArticlePrice> articlePrices);

    // get all article price that belong to list of child sites (multiple site) which use 
    //this SitePrice
    boolean hasSitePriceAffectMultiSite(long articleId, Site site);

    //Holdingsite that has Article Price but no SiteType, Site Domain
    // those child site doesn't follow Price at holding Site

    boolean hasPriceSettingForThisSiteOnly(long articleId, Site site);

}
