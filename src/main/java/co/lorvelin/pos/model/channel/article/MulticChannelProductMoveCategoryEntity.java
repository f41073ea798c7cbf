/*
 * Mutable holder naming a product and a category on one channel: an int channel id, an article
 * path id, the product's article id and SKU, and the category's article id and SKU. It has no
 * logic and does no checks, so numbers default to 0 and SKUs to null.
 */
package co.lorvelin.pos.model.channel.article;

public class MulticChannelProductMoveCategoryEntity {

    private int articleChannelId;
    private long articlePathId;
    private long productArticleId;
    private String productChannelSku;
    /**
     * Declared int, unlike productArticleId and the long category article ids used elsewhere, so
     * callers coming from a long value must narrow it.
     */
    private int categoryArticleId;
    private String categoryChannelSku;

    public int getArticleChannelId() {
        return articleChannelId;
    }

    public void setArticleChannelId(int articleChannelId) {
        this.articleChannelId = articleChannelId;
    }

    public long getArticlePathId() {
        return articlePathId;
    }

    public void setArticlePathId(long articlePathId) {
        this.articlePathId = articlePathId;
    }

    public long getProductArticleId() {
        return productArticleId;
    }

    public void setProductArticleId(long productArticleId) {
        this.productArticleId = productArticleId;
    }

    public String getProductChannelSku() {
        return productChannelSku;
    }

    public void setProductChannelSku(String productChannelSku) {
        this.productChannelSku = productChannelSku;
    }

    public int getCategoryArticleId() {
        return categoryArticleId;
    }

    public void setCategoryArticleId(int categoryArticleId) {
        this.categoryArticleId = categoryArticleId;
    }

    public String getCategoryChannelSku() {
        return categoryChannelSku;
    }

    public void setCategoryChannelSku(String categoryChannelSku) {
        this.categoryChannelSku = categoryChannelSku;
    }

}
