/*
 * Resolves database-held message codes to text for a language and country, falling back to the
 * language alone. Spring creates the service lazily, on first use.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.I18nMapper;
import co.lorvelin.pos.persistence.mybatis.model.I18n;
import co.lorvelin.pos.persistence.mybatis.model.I18nExample;

import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class DbI18NServiceImpl implements DbI18NService {

	@Inject
	I18nMapper i18nMapper;
	
	@Override
	public String getMessageFromDb(String code, final String localeLanguage, final String country) {
		// Only non-blank codes starting with "ah." or "lc." are looked up; any other code,
		// including null, is returned unchanged.
		if(StringUtils.isNotBlank(code) && (code.startsWith("ah.") || code.startsWith("lc."))) {
			I18nExample i18nExample = new I18nExample();
			i18nExample.createCriteria().andCodeEqualTo(code).andLanguageEqualTo(localeLanguage).andCountryEqualTo(country);
			List<I18n> i18ns = i18nMapper.selectByExample(i18nExample);
			if(i18ns.size() == 0) {
				// fall back to the language without country
				i18nExample.clear();
				i18nExample.createCriteria().andCodeEqualTo(code).andLanguageEqualTo(localeLanguage);
				i18ns = i18nMapper.selectByExample(i18nExample);
			}
			
			// A code found by neither query becomes an empty string, not the code itself; with
			// several rows, the first row's text wins. For example, "ah.title" with no en/GB row
			// but an en row returns the en text.
			if(i18ns.size() == 0) {
				code = "";
			} else {
				code = i18ns.get(0).getText();
			}
		}
		
		return code;
	}
}
