/*
 * Carries one article's id, code, barcode, description and price through plain getters and
 * setters. It does no validation, so each field stays null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.math.BigDecimal;

public class ArticleDetail {
    private Long articleId;

    private String articleCode;

    private String barcode;

    private String description;

    /**
     * BigDecimal holds the price without binary rounding, and nothing here sets its scale.
     */
    private BigDecimal price;

    public Long getArticleId() {
        return articleId;
    }

    public void setArticleId(Long articleId) {
        this.articleId = articleId;
    }

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }
}
