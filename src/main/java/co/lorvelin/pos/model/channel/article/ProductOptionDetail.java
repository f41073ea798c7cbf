/*
 * Mutable holder of one option header, its int id and description, together with the
 * ProductOptionData values listed under it.
 */
package co.lorvelin.pos.model.channel.article;

import java.util.ArrayList;
import java.util.List;

public class ProductOptionDetail {
    private int optionHdrId;
    private String optionHdrDescription;
    /**
     * Starts empty, so callers can add values straight away. The getter hands out the live list
     * and the setter replaces it.
     */
    private List<ProductOptionData> productOptionDatas = new ArrayList<>();

    public int getOptionHdrId() {
        return optionHdrId;
    }

    public void setOptionHdrId(int optionHdrId) {
        this.optionHdrId = optionHdrId;
    }

    public String getOptionHdrDescription() {
        return optionHdrDescription;
    }

    public void setOptionHdrDescription(String optionHdrDescription) {
        this.optionHdrDescription = optionHdrDescription;
    }

    public List<ProductOptionData> getProductOptionDatas() {
        return productOptionDatas;
    }

    public void setProductOptionDatas(List<ProductOptionData> productOptionDatas) {
        this.productOptionDatas = productOptionDatas;
    }
}
