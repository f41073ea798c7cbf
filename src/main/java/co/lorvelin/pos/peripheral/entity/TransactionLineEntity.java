/*
 * Holds one line of a transaction: the article's code, barcode and description, quantity, unit
 * sale price, line price, a discount amount, a tax class symbol and the itemised discount records
 * applied to the line.
 */
package co.lorvelin.pos.peripheral.entity;

import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class TransactionLineEntity {

        private Long transactionLineId;

        /**
         * A single amount kept alongside the itemised transactionLineDiscounts; the two are not
         * reconciled here.
         */
        private BigDecimal discountAmount;

        private String articleCode;

        private String articleBarcode;

        private String description;

        /**
         * Quantity, salePrice and quantityPrice are stored independently; nothing here multiplies
         * them, so the caller must keep them consistent, e.g. 3 × 2.50 = 7.50.
         */
        private BigDecimal quantity;

        private BigDecimal salePrice;

        private BigDecimal quantityPrice;

        private String taxClassSymbol;

        /**
         * Only the discount list is pre-initialised; every other field, including the Long id,
         * starts null.
         */
        private List<TransactionLineDiscount> transactionLineDiscounts = new ArrayList<>();

        public Long getTransactionLineId() {
                return transactionLineId;
        }

        public void setTransactionLineId(Long transactionLineId) {
                this.transactionLineId = transactionLineId;
        }

        public BigDecimal getDiscountAmount() {
                return discountAmount;
        }

        public void setDiscountAmount(BigDecimal discountAmount) {
                this.discountAmount = discountAmount;
        }

        public String getArticleCode() {
                return articleCode;
        }

        public void setArticleCode(String articleCode) {
                this.articleCode = articleCode;
        }

        public String getArticleBarcode() {
                return articleBarcode;
        }

        public void setArticleBarcode(String articleBarcode) {
                this.articleBarcode = articleBarcode;
        }

        public String getDescription() {
                return description;
        }

        public void setDescription(String description) {
                this.description = description;
        }

        public List<TransactionLineDiscount> getTransactionLineDiscounts() {
                return transactionLineDiscounts;
        }

        public void setTransactionLineDiscounts(List<TransactionLineDiscount> transactionLineDiscounts) {
                this.transactionLineDiscounts = transactionLineDiscounts;
        }

        public BigDecimal getQuantity() {
                return quantity;
        }

        public void setQuantity(BigDecimal quantity) {
                this.quantity = quantity;
        }

        public BigDecimal getSalePrice() {
                return salePrice;
        }

        public void setSalePrice(BigDecimal salePrice) {
                this.salePrice = salePrice;
        }

        public String getTaxClassSymbol() {
                return taxClassSymbol;
        }

        public void setTaxClassSymbol(String taxClassSymbol) {
                this.taxClassSymbol = taxClassSymbol;
        }

        public BigDecimal getQuantityPrice() {
                return quantityPrice;
        }

        public void setQuantityPrice(BigDecimal quantityPrice) {
                this.quantityPrice = quantityPrice;
        }
}
