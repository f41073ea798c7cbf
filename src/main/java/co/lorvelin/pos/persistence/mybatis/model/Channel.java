/*
 * Mutable holder for one channel's identity, configuration, article roots, last successful feed
 * times and license text. Each getter returns its field as it is and each setter replaces it, with
 * no validation, so every field stays null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.util.Date;

public class Channel {
    private Integer channelId;

    private String channelCode;

    private String channelName;

    /**
     * Configuration is kept as one opaque string; nothing in this class parses it or checks its
     * form.
     */
    private String channelConfig;

    /**
     * The two article ids are independent nullable Longs, and setting one does not change the
     * other.
     */
    private Long rootArticleId;

    private Long trashRootArticleId;

    /**
     * Both feed-time fields hold mutable Date objects by reference. A caller that changes a Date
     * it got from the getter also changes the value held here.
     */
    private Date lastInventorySuccessFeedtime;

    private Date lastTransSuccessFeedtime;

    /**
     * The license text is stored exactly as passed, null included.
     */
    private String license;

    public Integer getChannelId() {
        return channelId;
    }

    public void setChannelId(Integer channelId) {
        this.channelId = channelId;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelConfig() {
        return channelConfig;
    }

    public void setChannelConfig(String channelConfig) {
        this.channelConfig = channelConfig;
    }

    public Long getRootArticleId() {
        return rootArticleId;
    }

    public void setRootArticleId(Long rootArticleId) {
        this.rootArticleId = rootArticleId;
    }

    public Long getTrashRootArticleId() {
        return trashRootArticleId;
    }

    public void setTrashRootArticleId(Long trashRootArticleId) {
        this.trashRootArticleId = trashRootArticleId;
    }

    public Date getLastInventorySuccessFeedtime() {
        return lastInventorySuccessFeedtime;
    }

    public void setLastInventorySuccessFeedtime(Date lastInventorySuccessFeedtime) {
        this.lastInventorySuccessFeedtime = lastInventorySuccessFeedtime;
    }

    public Date getLastTransSuccessFeedtime() {
        return lastTransSuccessFeedtime;
    }

    public void setLastTransSuccessFeedtime(Date lastTransSuccessFeedtime) {
        this.lastTransSuccessFeedtime = lastTransSuccessFeedtime;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
