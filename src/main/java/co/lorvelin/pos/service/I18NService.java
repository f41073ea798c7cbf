/*
 * Declares localized text lookup by key, by key and locale, or by translatable object, plus the
 * resource bundle, table-total labels and control text stored in the database.
 */
package co.lorvelin.pos.service;

import java.util.Locale;
import java.util.ResourceBundle;

public interface I18NService {
	
	String getMessageForPos(String key);
	
	String getMessageForPos(String key, Locale locale);
	
	String getMessageForPos(I18NTranslateble translateble);
	
	ResourceBundle getI18NResourceBundlePos();

	String getTableTotalLabelText(int rowCount, int columnCount, Locale locale);

	String getTextFromDatabase(String pageName, String controlName);
}
