/*
 * Holds the quantity of one article at one site as a mutable bean. The quantity is a BigDecimal,
 * so fractional amounts are kept exactly, and like the ids it may be null. Nothing here forbids
 * negative values or duplicate article and site pairs.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class ArticleSiteQuantity {
    private Long articleSiteQuantityId;

    private Long articleId;

    private Integer siteId;

    private BigDecimal quantity;

    public Long getArticleSiteQuantityId() {
        return articleSiteQuantityId;
    }

    public void setArticleSiteQuantityId(Long articleSiteQuantityId) {
        this.articleSiteQuantityId = articleSiteQuantityId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }
}
