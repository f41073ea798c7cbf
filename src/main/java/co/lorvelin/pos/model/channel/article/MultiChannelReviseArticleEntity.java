/*
 * Master product data for a revision, adding to the shared base a master price, its option
 * articles, a channel product id and an updated flag. MultiChannelReviseOptionArticleEntity
 * objects point back to this object as their master and read the flag through it.
 */
package co.lorvelin.pos.model.channel.article;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MultiChannelReviseArticleEntity extends AbstractMultiChannelArticleEntity {

    private static final long serialVersionUID = -7299834799845888450L;
    private BigDecimal masterStockTreePrice;
    /**
     * Starts as an empty list, so callers can add to it without a null check. The setter replaces
     * the list as a whole.
     */
    private List<MultiChannelReviseOptionArticleEntity> optionArticleModels = new ArrayList<>();
    private boolean isArticleUpdated = false; // this is used to check if the data is updated
    private String channelProductId;

    public BigDecimal getMasterStockTreePrice() {
        return masterStockTreePrice;
    }

    public void setMasterStockTreePrice(BigDecimal masterStockTreePrice) {
        this.masterStockTreePrice = masterStockTreePrice;
    }

    public List<MultiChannelReviseOptionArticleEntity> getOptionArticleModels() {
        return optionArticleModels;
    }

    public void setOptionArticleModels(List<MultiChannelReviseOptionArticleEntity> optionArticleModels) {
        this.optionArticleModels = optionArticleModels;
    }

    public boolean isArticleUpdated() {
        return isArticleUpdated;
    }

    public void setArticleUpdated(boolean isArticleUpdated) {
        this.isArticleUpdated = isArticleUpdated;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

}
