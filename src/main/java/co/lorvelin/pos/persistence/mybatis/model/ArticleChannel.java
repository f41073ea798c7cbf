/*
 * Records an article's listing on one sales channel as a mutable bean: the channel, the article or
 * article path, and the SKU used on that channel. It also keeps the outcome of the last feed
 * submission as a type code, a status code, a message and a submit time. The status fields are
 * plain values written through the setters; this class does not track transitions between them.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class ArticleChannel {
    private Long articleChannelId;

    private Integer channelId;

    private Long articlePathId;

    private Long articleId;

    private String channelSku;

    /**
     * feedTypeId and responseStatusTypeId are raw Short codes with no mapping defined here; both
     * may be null.
     */
    private Short feedTypeId;

    private Short responseStatusTypeId;

    private String responseStatusMessage;

    /**
     * The getter returns the stored Date itself and the setter keeps the instance it is given.
     * Changing either Date object later therefore changes this bean's submitTime too, so copy the
     * Date if that matters.
     */
    private Date submitTime;

    public Long getArticleChannelId() {
        return articleChannelId;
    }

    public void setArticleChannelId(Long articleChannelId) {
        this.articleChannelId = articleChannelId;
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

    public String getChannelSku() {
        return channelSku;
    }

    public void setChannelSku(String channelSku) {
        this.channelSku = channelSku;
    }

    public Short getFeedTypeId() {
        return feedTypeId;
    }

    public void setFeedTypeId(Short feedTypeId) {
        this.feedTypeId = feedTypeId;
    }

    public Short getResponseStatusTypeId() {
        return responseStatusTypeId;
    }

    public void setResponseStatusTypeId(Short responseStatusTypeId) {
        this.responseStatusTypeId = responseStatusTypeId;
    }

    public String getResponseStatusMessage() {
        return responseStatusMessage;
    }

    public void setResponseStatusMessage(String responseStatusMessage) {
        this.responseStatusMessage = responseStatusMessage;
    }

    public Date getSubmitTime() {
        return submitTime;
    }

    public void setSubmitTime(Date submitTime) {
        this.submitTime = submitTime;
    }
}
