/*
 * Mutable row holder for a currency: numeric id, description, abbreviation, symbol and exchange
 * rate, each boxed or a reference so null can mean unset.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class Currency {
    private Short currencyId;

    private String description;

    private String abbreviation;

    private String symbol;

    /**
     * A binary Double, unlike the BigDecimal slots in AttributeValue, so arithmetic on it can
     * carry rounding error.
     */
    private Double exchangeRate;

    public Short getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(Short currencyId) {
        this.currencyId = currencyId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAbbreviation() {
        return abbreviation;
    }

    public void setAbbreviation(String abbreviation) {
        this.abbreviation = abbreviation;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }
}
