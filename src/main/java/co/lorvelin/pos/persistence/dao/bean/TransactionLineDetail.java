/*
 * A transaction line extended with article code, product description and discount; every other
 * field comes from TransactionLine.
 */
package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;

import java.math.BigDecimal;

public class TransactionLineDetail extends TransactionLine {
    private String articleCode;

    private String productDesc;

    /**
     * Only stored; it is not applied to any inherited price or quantity.
     */
    private BigDecimal discount;

    public String getArticleCode() {
        return articleCode;
    }

    public void setArticleCode(String articleCode) {
        this.articleCode = articleCode;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public BigDecimal getDiscount() {
        return discount;
    }

    public void setDiscount(BigDecimal discount) {
        this.discount = discount;
    }
}
