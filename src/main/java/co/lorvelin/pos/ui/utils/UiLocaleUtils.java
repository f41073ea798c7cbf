/*
 * Keeps the locale chosen for the UI. setLocale parses strings such as "en" or "en_GB" and, when
 * one is given, stores it and also makes it the JVM default.
 */
package co.lorvelin.pos.ui.utils;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

public class UiLocaleUtils {

    private static Locale uiLocale = Locale.getDefault();

    public static void setLocale(String languageString){

        Locale locale = parseLocale(languageString);
        if (locale != null){
            Locale.setDefault(locale);
            uiLocale = locale;
        }
    }

    private static Locale parseLocale(String languageString) {
        if (StringUtils.isNotBlank(languageString)) {

            // Only the first two parts count: "fr" gives language fr, and "de_CH_x" gives de and
            // CH with the rest dropped. A blank string returns null, so setLocale leaves both
            // locales as they were.
            String[] lang = languageString.split("_");
            Locale locale;
            if (lang.length > 1) {
                locale = new Locale(lang[0], lang[1]);

            } else {
                locale = new Locale(languageString);
            }

            return locale;
        }

        return null;

    }

    public static String getUiLanguage() {
        return uiLocale.getLanguage();
    }

    public static Locale getUiLocale() {
        return uiLocale;
    }
}
