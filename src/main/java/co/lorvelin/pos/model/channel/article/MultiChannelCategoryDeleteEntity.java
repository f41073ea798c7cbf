/*
 * Mutable pair of a channel SKU and the long id held in articleChanneId, with plain accessors. The
 * id defaults to 0 and the SKU to null.
 */
package co.lorvelin.pos.model.channel.article;

public class MultiChannelCategoryDeleteEntity {

    private String channelSku;
    private long articleChanneId;

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

    public long getArticleChanneId() {
        return articleChanneId;
    }

    public void setArticleChanneId(long articleChanneId) {
        this.articleChanneId = articleChanneId;
    }
}
