/*
 * Resolves localized text for the POS from three sources: a Spring message source for keyed
 * messages, a Java ResourceBundle loaded once at startup, and an i18n table queried by code and
 * language. Lookups use the JVM default locale unless a locale or language is passed in. The
 * table-label helper builds a row count text from several message keys around the numbers.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.I18nMapper;
import co.lorvelin.pos.persistence.mybatis.model.I18n;
import co.lorvelin.pos.persistence.mybatis.model.I18nExample;

import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.stereotype.Service;

/**
 * Internalisation service
 * 
 *
 */
@Service
public class I18NServiceImpl implements I18NService {

    @Resource(name = "i18NMessageSource")
    ResourceBundleMessageSource i18nMessageSource;

    @Inject
    I18nMapper i18nMapper;

    private final static Logger logger = LogManager.getLogger(I18NServiceImpl.class);

    private ResourceBundle resourceBundle;

    @PostConstruct
    private void PostConstruct() {
        // Loaded once for the default locale in effect at startup, so later changes to the default
        // locale do not reload it.
        resourceBundle = ResourceBundle.getBundle("co.lorvelin.pos.service.i18n.i18n", Locale.getDefault());
    }

    @Override
    public String getMessageForPos(String code) {
        return i18nMessageSource.getMessage(code, null, Locale.getDefault());
    }

    @Override
    public String getMessageForPos(I18NTranslateble translatable) {
        // A null item yields an empty string rather than a lookup.
        if (translatable == null) {
            return "";
        }
        return getMessageForPos(translatable.getI18NId());
    }

    @Override
    public String getMessageForPos(String code, Locale locale) {
        return i18nMessageSource.getMessage(code, null, locale);
    }

    public ResourceBundle getI18NResourceBundlePos() {
        return resourceBundle;
    }

    public String getTableTotalLabelText(int baseRowCount, int totalRowCount, Locale locale) {
        StringBuilder text = new StringBuilder();
        // The row and of prefix appears only when baseRowCount is positive: e.g. 5 of 20 gives row
        // text, 5, of text, 20, total text, while 0 gives just 20 and the total text.
        if (baseRowCount > 0) {
            text.append(getMessageForPos("ListingTable.RowCount.Row", locale)).append(baseRowCount).append(getMessageForPos("ListingTable.RowCount.Of", locale));
        }
        text.append(totalRowCount).append(getMessageForPos("ListingTable.RowCount.Total", locale));
        return text.toString();
    }

    @Override
    public String getTextFromDatabase(String code, String language) {
        I18nExample i18nExample = new I18nExample();
        i18nExample.createCriteria().andCodeEqualTo(code).andLanguageEqualTo(language);
        List<I18n> i18nList = i18nMapper.selectByExample(i18nExample);
        String msg = null;
        // When several rows match, the first one returned wins; no match yields null.
        if (i18nList.size() > 0) {
            msg = i18nList.get(0).getText();
        }
        return msg;
    }
}
