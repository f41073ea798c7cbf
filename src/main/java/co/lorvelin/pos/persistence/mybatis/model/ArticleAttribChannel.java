/*
 * Holds per-channel overrides for an article as a mutable bean: the channel, the article or
 * article path, an override description and price, a price adjustment and a reserve quantity.
 * articleId and articlePathId are both present and independent; nothing here requires one or the
 * other.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class ArticleAttribChannel {
    private Long articleAttribChannelId;

    private Integer channelId;

    private Long articlePathId;

    private Long articleId;

    private String overrideDescription;

    /**
     * overridePrice and priceAdjustment are stored side by side and are never combined here.
     * Either may be null, and this bean does not decide how they relate to the article's own
     * price.
     */
    private BigDecimal overridePrice;

    private BigDecimal priceAdjustment;

    /**
     * Uses BigDecimal so fractional reserve quantities stay exact.
     */
    private BigDecimal reserveQty;

    public Long getArticleAttribChannelId() {
        return articleAttribChannelId;
    }

    public void setArticleAttribChannelId(Long articleAttribChannelId) {
        this.articleAttribChannelId = articleAttribChannelId;
    }

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public Long getArticlePathId() {
        return articlePathId;
    }

    public void setArticlePathId(Long articlePathId) {
        this.articlePathId = articlePathId;
    }

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getOverrideDescription() {
        return overrideDescription;
    }

    public void setOverrideDescription(String overrideDescription) {
        this.overrideDescription = overrideDescription;
    }

    public BigDecimal getOverridePrice() {
        return overridePrice;
    }

    public void setOverridePrice(BigDecimal overridePrice) {
        this.overridePrice = overridePrice;
    }

    public BigDecimal getPriceAdjustment() {
        return priceAdjustment;
    }

    public void setPriceAdjustment(BigDecimal priceAdjustment) {
        this.priceAdjustment = priceAdjustment;
    }

    public BigDecimal getReserveQty() {
        return reserveQty;
    }

    public void setReserveQty(BigDecimal reserveQty) {
        this.reserveQty = reserveQty;
    }
}
