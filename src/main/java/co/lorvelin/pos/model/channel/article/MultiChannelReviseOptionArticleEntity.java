/*
 * Option variant of a revised product. It stores its own price, an ordered list of option details
 * and a link to its master product, and takes its name and updated flag from that master.
 */
package co.lorvelin.pos.model.channel.article;

import java.math.BigDecimal;
import java.util.LinkedList;

public class MultiChannelReviseOptionArticleEntity extends AbstractMultiChannelArticleEntity {

    private static final long serialVersionUID = -6845785384675242863L;
    private BigDecimal price;
    private LinkedList<OptionDetail> optionDetails = new LinkedList<>();
    /**
     * Must be set before getName or isArticleUpdated is called; both dereference it and throw
     * NullPointerException while it is null.
     */
    private MultiChannelReviseArticleEntity masterProduct;
    private String channelProductId;

    public LinkedList<OptionDetail> getOptionDetails() {
        return optionDetails;
    }

    public void setOptionDetails(LinkedList<OptionDetail> optionDetails) {
        this.optionDetails = optionDetails;
    }

    public void addOptionDetail(OptionDetail optionDetail) {
        this.optionDetails.add(optionDetail);
    }

    public MultiChannelReviseArticleEntity getMasterProduct() {
        return masterProduct;
    }

    public void setMasterProduct(MultiChannelReviseArticleEntity masterProduct) {
        this.masterProduct = masterProduct;
    }

    @Override
    public String getName() {
        StringBuilder sb = new StringBuilder();
        sb.delete(0, sb.length());
        sb.append(masterProduct.getName()).append(":");
        for (OptionDetail od : this.optionDetails) {
            sb.append(od.getOptionDataName()).append(":");
        }
        // Drops the trailing colon. For example, master "Shirt" with options "Red" and "L" gives
        // "Shirt:Red:L", and a master with no options gives just "Shirt".
        sb.delete(sb.length() - 1, sb.length());
        return sb.toString();
    }

    @Override
    public BigDecimal getPrice() {
        return price;
    }

    @Override
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    /**
     * Delegates to the master product, so every option of one master reports the same flag.
     */
    public boolean isArticleUpdated() {
        return masterProduct.isArticleUpdated();
    }
}
