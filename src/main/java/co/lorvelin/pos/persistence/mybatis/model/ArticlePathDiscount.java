/*
 * Assigns one discount scheme to one article path as a mutable bean, holding a Long id for the
 * link, an Integer scheme id and a Long path id. All three may be null, and nothing here checks
 * that the scheme and path pair is unique.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ArticlePathDiscount {
    private Long articlePathDiscountId;

    private Integer discountSchemeId;

    private Long articlePathId;

    public Long getArticlePathDiscountId() {
        return articlePathDiscountId;
    }

    public void setArticlePathDiscountId(Long articlePathDiscountId) {
        this.articlePathDiscountId = articlePathDiscountId;
    }

    public Integer getDiscountSchemeId() {
        return discountSchemeId;
    }

    public void setDiscountSchemeId(Integer discountSchemeId) {
        this.discountSchemeId = discountSchemeId;
    }

    public Long getArticlePathId() {
        return articlePathId;
    }

    public void setArticlePathId(Long articlePathId) {
        this.articlePathId = articlePathId;
    }
}
