/*
 * Mutable record of stock for one article on a channel. It pairs the article and its SKU with a
 * master article and master SKU, and holds quantity and reserve quantity as BigDecimal. It has no
 * logic: every field is set and read through plain accessors.
 */
package co.lorvelin.pos.model.channel.article;

import java.math.BigDecimal;

public class MultiChannelInventoryEntity {

    private long articleId;
    /**
     * Boxed Integer, so null can mean no master is set. articleId, by contrast, is a primitive
     * long that defaults to 0.
     */
    private Integer masterArticleId;
    private String channelSku;
    private String masterChannelSku;
    private BigDecimal quantity;
    private BigDecimal reserveQty;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public Integer getMasterArticleId() {
        return masterArticleId;
    }

    public void setMasterArticleId(Integer masterArticleId) {
        this.masterArticleId = masterArticleId;
    }

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

    public String getMasterChannelSku() {
        return masterChannelSku;
    }

    public void setMasterChannelSku(String masterChannelSku) {
        this.masterChannelSku = masterChannelSku;
    }

    public BigDecimal getQuantity() {
        return quantity;
    }

    public void setQuantity(BigDecimal quantity) {
        this.quantity = quantity;
    }

    public BigDecimal getReserveQty() {
        return reserveQty;
    }

    public void setReserveQty(BigDecimal reserveQty) {
        this.reserveQty = reserveQty;
    }

}
