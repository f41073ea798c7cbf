/*
 * Extends the article entity with an option's own stock tree price, an ordered list of option
 * details and a link to its master article.
 */
package co.lorvelin.pos.model.channel.article;

import java.math.BigDecimal;
import java.util.LinkedList;

/**
 * setMasterProduct does not add this option to the master's optionArticleModels, so keep both
 * sides in step. addOptionDetail appends, and that order is kept.
 */
public class MultiChannelOptionArticleEntity extends MultiChannelArticleEntity {
    private static final long serialVersionUID = 3928531945844359082L;
    private BigDecimal stockTreePrice;
    /**
     * Starts empty, so addOptionDetail works without setup; setOptionDetails stores the given list
     * itself, and passing null makes addOptionDetail throw NullPointerException.
     */
    private LinkedList<OptionDetail> optionDetails = new LinkedList<>();
    /**
     * Null until setMasterProduct is called; the option also inherits its own option and category
     * lists from the parent class.
     */
    private MultiChannelArticleEntity masterProduct;

    public LinkedList<OptionDetail> getOptionDetails() {
        return optionDetails;
    }

    public void setOptionDetails(LinkedList<OptionDetail> optionDetails) {
        this.optionDetails = optionDetails;
    }

    public void addOptionDetail(OptionDetail optionDetail) {
        this.optionDetails.add(optionDetail);
    }

    public MultiChannelArticleEntity getMasterProduct() {
        return masterProduct;
    }

    public void setMasterProduct(MultiChannelArticleEntity masterProduct) {
        this.masterProduct = masterProduct;
    }

    public BigDecimal getStockTreePrice() {
        return stockTreePrice;
    }

    public void setStockTreePrice(BigDecimal stockTreePrice) {
        this.stockTreePrice = stockTreePrice;
    }

}
