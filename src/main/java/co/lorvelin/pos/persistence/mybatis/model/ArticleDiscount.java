/*
 * Ties an article to a channel and a discount scheme by their ids, plus an id of its own. It uses
 * plain getters and setters with no checks, and every field is null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class ArticleDiscount {
    private Long articleDiscountId;

    private Long articleId;

    /**
     * Integer ids here, while articleDiscountId and articleId are Long.
     */
    private Integer channelId;

    private Integer discountSchemeId;

    public Long getArticleDiscountId() {
        return articleDiscountId;
    }

    public void setArticleDiscountId(Long articleDiscountId) {
        this.articleDiscountId = articleDiscountId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Integer getDiscountSchemeId() {
        return discountSchemeId;
    }

    public void setDiscountSchemeId(Integer discountSchemeId) {
        this.discountSchemeId = discountSchemeId;
    }
}
