/*
 * Contract for fetching translated message text from the database by code, language and country.
 */
package co.lorvelin.pos.service;

public interface DbI18NService {

	String getMessageFromDb(String code, final String localeLanguage, final String country);
}
