/*
 * Declares the operations for reading currencies (the main one for a country, one by id, or all)
 * and saving one.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.Currency;

import java.util.List;

public interface CurrencyService {

    public Currency getMainCurrency(String countryCode);
    public Currency getCurrency(short currencyId);
    public List<Currency> getCurrencies();
    public void save(Currency currency);

}
