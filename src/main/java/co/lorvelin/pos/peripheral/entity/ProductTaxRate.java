/*
 * Summarises one tax rate for a transaction: the tax-inclusive total, the tax within it and a
 * symbol labelling the rate.
 */
package co.lorvelin.pos.peripheral.entity;

import java.math.BigDecimal;

public class ProductTaxRate {

        /**
         * The amounts start at zero so getNettTotal works on a fresh instance; only symbol starts
         * null.
         */
        private BigDecimal rate = BigDecimal.ZERO;
        private BigDecimal incTaxTotal = BigDecimal.ZERO;
        private BigDecimal totalTax = BigDecimal.ZERO;
        private String symbol;

        public BigDecimal getRate() {
                return rate;
        }

        public void setRate(BigDecimal rate) {
                this.rate = rate;
        }

        public BigDecimal getIncTaxTotal() {
                return incTaxTotal;
        }

        public void setIncTaxTotal(BigDecimal incTaxTotal) {
                this.incTaxTotal = incTaxTotal;
        }

        public BigDecimal getTotalTax() {
                return totalTax;
        }

        public void setTotalTax(BigDecimal totalTax) {
                this.totalTax = totalTax;
        }

        public String getSymbol() {
                return symbol;
        }

        public void setSymbol(String symbol) {
                this.symbol = symbol;
        }

        /**
         * Derives the net amount as inclusive total minus tax, e.g. 106.00 - 6.00 = 100.00; a null
         * set into either amount makes this throw NullPointerException.
         */
        public BigDecimal getNettTotal() {
                return getIncTaxTotal().subtract(getTotalTax());
        }

}
