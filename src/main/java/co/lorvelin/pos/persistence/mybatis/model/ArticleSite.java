/*
 * Holds one article-to-site link as three nullable boxed fields, with plain getters and setters
 * that neither check nor convert the values they receive.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ArticleSite {
    /**
     * A boxed Integer, so an unset id reads as null rather than zero.
     */
    private Integer articleSiteId;

    private Long articleId;

    private Integer siteId;

    public Integer getArticleSiteId() {
        return articleSiteId;
    }

    public void setArticleSiteId(Integer articleSiteId) {
        this.articleSiteId = articleSiteId;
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
}
