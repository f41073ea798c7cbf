/*
 * Plain mutable holder of an int channel id, a channel SKU and a long article id. The numeric
 * fields default to 0 and the SKU to null.
 */
package co.lorvelin.pos.model.channel.article;

public class MultiChannelDelistArticleEntity {

    /**
     * Declared int, while articleId is long.
     */
    private int articleChannelId;
    private String channelSku;
    private long articleId;

    public int getArticleChannelId() {
        return articleChannelId;
    }

    public void setArticleChannelId(int articleChannelId) {
        this.articleChannelId = articleChannelId;
    }

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

}
