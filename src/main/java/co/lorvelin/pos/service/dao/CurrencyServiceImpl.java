/*
 * Reads currencies through the MyBatis mapper and, when a stored description is an I18N key
 * starting with "currency.", replaces it with text that I18NService looks up for the default
 * locale's language. The key is only replaced when that lookup returns non-blank text. Saving
 * reverses this by writing back the stored key, so translated text is not persisted.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.CurrencyMapper;
import co.lorvelin.pos.persistence.mybatis.model.Currency;
import co.lorvelin.pos.service.I18NService;

import java.util.List;
import java.util.Locale;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CurrencyServiceImpl implements CurrencyService {

    @Inject
    CurrencyMapper  currencyMapper;
    @Inject
    I18NService i18NService;
    

    @Override
    public Currency getMainCurrency(String countryCode) {
        // "gb" maps to id 2, "us" to id 3, and any other code maps to id 1; the comparison is
        // called on the literal, so a null countryCode also gives id 1.
        short currencyId = 1;
        if("gb".equalsIgnoreCase(countryCode)){
            currencyId = 2;
        }else if("us".equalsIgnoreCase(countryCode)){
            currencyId = 3;
        }
        Currency currency = currencyMapper.selectByPrimaryKey(currencyId);
        setI18NDescription(currency);
        return currency;
    }

    @Override
    public Currency getCurrency(short currencyId) {
        Currency currency = currencyMapper.selectByPrimaryKey(currencyId);
        setI18NDescription(currency);
        return currency;
    }

    private void setI18NDescription(Currency currency){
        if(isI18NKey(currency)){
            // The untranslated key itself is the lookup id; a blank result leaves the key in place
            // as the description.
            String text = i18NService.getTextFromDatabase(currency.getDescription(), Locale.getDefault().getLanguage());
            if(StringUtils.isNotBlank(text)){
                currency.setDescription(text);
            }
        }
    }
    
    private static boolean isI18NKey(Currency currency) {
        // A null currency, for example when no row has the id, or a null description, yields
        // false, so the callers pass such values through unchanged.
        return currency != null && currency.getDescription() != null && currency.getDescription().startsWith("currency.");
    }

    @Override
    public List<Currency> getCurrencies() {
        List<Currency> currencies = currencyMapper.selectByExample(null);
        for(Currency currency : currencies){
            setI18NDescription(currency);
        }
        return currencies;
    }

    @Override
    public void save(Currency currency) {
        // A currency read through this service carries the translation of a stored I18N key, so
        // the stored key is written back in its place with every other column.
        String description = currency.getDescription();
        // If no row exists for the id, isI18NKey(null) is false and the caller's description is
        // written as given.
        Currency stored = currencyMapper.selectByPrimaryKey(currency.getCurrencyId());
        if (isI18NKey(stored)) {
            currency.setDescription(stored.getDescription());
        }
        currencyMapper.updateByPrimaryKey(currency);
        // Restores the caller's description after the update, so the object still shows the
        // translated text the caller saw.
        currency.setDescription(description);
    }

}
