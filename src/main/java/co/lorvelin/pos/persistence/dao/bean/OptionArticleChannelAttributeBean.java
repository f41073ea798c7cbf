/*
 * Pairs an article id with one channel attribute string, and holds data only.
 */
package co.lorvelin.pos.persistence.dao.bean;

public class OptionArticleChannelAttributeBean {
    private long articleId;
    private String channelAttribute;

    public OptionArticleChannelAttributeBean() {
    }

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public String getChannelAttribute() {
        return channelAttribute;
    }

    public void setChannelAttribute(String channelAttribute) {
        this.channelAttribute = channelAttribute;
    }
}
