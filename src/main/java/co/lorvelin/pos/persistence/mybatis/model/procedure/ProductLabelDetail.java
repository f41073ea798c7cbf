/*
 * Holds one label's data: an article code, a description, up to three option texts, a price and
 * how many copies to print. It only stores what is set, with no checks.
 */
package co.lorvelin.pos.persistence.mybatis.model.procedure;

import java.math.BigDecimal;

public class ProductLabelDetail {
    private String articleCode;

    private String description;

    /**
     * The three option texts are independent; any of them may be null.
     */
    private String firstOption;

    private String secondOption;

    private String thirdOption;

    /**
     * BigDecimal keeps the price exact; it stays null until set.
     */
    private BigDecimal price;

    /**
     * A primitive int, so an unset quantity reads as 0 rather than null, unlike every other field
     * here.
     */
    private int printQuantity;

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFirstOption() {
        return firstOption;
    }

    public void setFirstOption(String firstOption) {
        this.firstOption = firstOption;
    }

    public String getSecondOption() {
        return secondOption;
    }

    public void setSecondOption(String secondOption) {
        this.secondOption = secondOption;
    }

    public String getThirdOption() {
        return thirdOption;
    }

    public void setThirdOption(String thirdOption) {
        this.thirdOption = thirdOption;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getPrintQuantity() {
        return printQuantity;
    }

    public void setPrintQuantity(int printQuantity) {
        this.printQuantity = printQuantity;
    }
}
