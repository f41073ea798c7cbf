/*
 * Plain holder for a product's id, code and description together with a quantity; it has getters
 * and setters only.
 */
package co.lorvelin.pos.persistence.dao.bean;

import java.math.BigDecimal;

public class ContainsProductBean {
    private Long articleId;

    private String articleCode;

    private String description;

    /**
     * BigDecimal, so fractional quantities stay exact; null until set.
     */
    private BigDecimal qty;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BigDecimal getQty() {
        return qty;
    }

    public void setQty(BigDecimal qty) {
        this.qty = qty;
    }
}
