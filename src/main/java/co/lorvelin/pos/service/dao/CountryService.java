/*
 * Declares lookup of country lists for a locale and of a country name from a code and a
 * WeChat-supplied name.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.dao.bean.CountryBean;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import javax.xml.bind.JAXBException;

public interface CountryService {

	List<CountryBean> getCountries(Locale locale) throws JAXBException, IOException;

	String getCountryName(String countryCode, String wechatCountryName) throws IOException;

}
