/*
 * Extends the article model with two extra columns, a cost price and a supplier vendor id, so one
 * result row can fill both the inherited article fields and these.
 */
package co.lorvelin.pos.persistence.dao.bean;

import co.lorvelin.pos.persistence.mybatis.model.Article;

import java.math.BigDecimal;

public class ArticleAndSupplierArticleBean  extends Article{

    private BigDecimal costPrice;
    /**
     * Boxed Integer, so a row without a supplier vendor leaves this null rather than 0.
     */
    private Integer supplierVendorId;

    public ArticleAndSupplierArticleBean() {
    }

    public BigDecimal getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(BigDecimal costPrice) {
        this.costPrice = costPrice;
    }

    public Integer getSupplierVendorId() {
        return supplierVendorId;
    }

    public void setSupplierVendorId(Integer supplierVendorId) {
        this.supplierVendorId = supplierVendorId;
    }



}
