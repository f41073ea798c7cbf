/*
 * Base holder for an article sent to a selling channel: ids, channel, name, price, description,
 * JSON attributes, available quantity and images. Objects of this type travel serialized, so every
 * field and list element must serialize as well.
 */
package co.lorvelin.pos.model.channel.article;

import co.lorvelin.pos.model.channel.ImageEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * What every article fed to a selling channel carries. The image list always exists, so callers add
 * to it. It is sent over the message queue, so it must stay serializable.
 */
public abstract class AbstractMultiChannelArticleEntity implements Serializable {

    /**
     * Fixed at 1L, so sender and receiver match objects by this id rather than by a hash computed
     * from the class shape.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so these ids read 0 until set rather than null.
     */
    private long articleId;
    private long articlePathId;
    private int channelId;
    private String name;
    private BigDecimal price;
    private String fullDescription;
    /**
     * Kept as raw JSON text; nothing here parses or checks it.
     */
    private String productAttributesJson;
    /**
     * Null until set; BigDecimal keeps fractional stock exact.
     */
    private BigDecimal availbleQty;
    /**
     * ArrayList itself serializes, but serialization throws NotSerializableException if an element
     * is not serializable. setImageEntities can also swap in a list type that is not serializable.
     */
    private List<ImageEntity> imageEntities = new ArrayList<>();

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public long getArticlePathId() {
        return articlePathId;
    }

    public void setArticlePathId(long articlePathId) {
        this.articlePathId = articlePathId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public void setFullDescription(String fullDescription) {
        this.fullDescription = fullDescription;
    }

    public String getProductAttributesJson() {
        return productAttributesJson;
    }

    public void setProductAttributesJson(String productAttributesJson) {
        this.productAttributesJson = productAttributesJson;
    }

    public BigDecimal getAvailbleQty() {
        return availbleQty;
    }

    public void setAvailbleQty(BigDecimal availbleQty) {
        this.availbleQty = availbleQty;
    }

    /**
     * Returns the live list, so adding to it changes what is sent.
     */
    public List<ImageEntity> getImageEntities() {
        return imageEntities;
    }

    public void setImageEntities(List<ImageEntity> imageEntities) {
        this.imageEntities = imageEntities;
    }
}
