/*
 * Mutable holder for the result of a channel feed for one article: the article and its path, its
 * channel SKU, the outcome as a ChannelResponseType, and a message. It has a no-argument
 * constructor and an all-field constructor plus getters and setters. Nothing is checked, so any
 * field may stay null.
 */
package co.lorvelin.pos.model.channel.article;

public class FeedResponse {
    /**
     * Both ids are boxed Long, so they are null until set, unlike the primitive long ids used by
     * the other entities here.
     */
    private Long articlePathId;
    private Long articleId;
    private String channelSku;
    private ChannelResponseType reponseType;
    private String responseMessage;

    public FeedResponse() {
    }

    public FeedResponse(Long articlePathId, Long articleId, String channelSku, ChannelResponseType reponseType,
                        String responseMessage) {
        this.articlePathId = articlePathId;
        this.articleId = articleId;
        this.channelSku = channelSku;
        this.reponseType = reponseType;
        this.responseMessage = responseMessage;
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

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

    public ChannelResponseType getReponseType() {
        return reponseType;
    }

    public void setReponseType(ChannelResponseType reponseType) {
        this.reponseType = reponseType;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
