/*
 * Holds a price for an article scoped by site region, site type or a single site, as a mutable
 * bean. All three scope fields are nullable wrappers, and nothing here requires or limits how many
 * are set. Code that picks a price for a site must therefore decide for itself how these rows
 * rank.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class ArticlePrice {
    private Long articlePriceId;

    private Long articleId;

    private Short siteRegionDomainId;

    private Short siteTypeDomainId;

    private Integer siteId;

    /**
     * BigDecimal keeps the price exact; null is allowed.
     */
    private BigDecimal price;

    public Long getArticlePriceId() {
        return articlePriceId;
    }

    public void setArticlePriceId(Long articlePriceId) {
        this.articlePriceId = articlePriceId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Short getSiteRegionDomainId() {
        return siteRegionDomainId;
    }

    public void setSiteRegionDomainId(Short siteRegionDomainId) {
        this.siteRegionDomainId = siteRegionDomainId;
    }

    public Short getSiteTypeDomainId() {
        return siteTypeDomainId;
    }

    public void setSiteTypeDomainId(Short siteTypeDomainId) {
        this.siteTypeDomainId = siteTypeDomainId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
