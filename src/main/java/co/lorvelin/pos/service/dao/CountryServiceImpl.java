/*
 * Serves country lists from JSON resources on the classpath, deserialized with the injected
 * Jackson serializer, and resolves a country name given as free text against them.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.dao.bean.CountryBean;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.io.IOUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class CountryServiceImpl implements CountryService  {

	private static final String Country_EN = "Country_en.json";

	@Inject
	JacksonJsonSerializer jacksonJsonSerializer;

	@Override
	public List<CountryBean> getCountries(Locale locale) throws JAXBException, IOException {
		InputStream is = null;
		
		try {
			is = getClass().getResourceAsStream("Country_"+ locale.getLanguage() + "_" + locale.getCountry() + ".json");
			
			if(is == null)
				is = getClass().getResourceAsStream("Country_en.json");
			
			String data = IOUtils.toString(is, "UTF8");
			TypeReference<List<CountryBean>> list = new TypeReference<List<CountryBean>>(){};
			return jacksonJsonSerializer.deserialize(list, data);
		}finally{
			try{
				// Close failures, including a null stream, are swallowed so they cannot mask the
				// result or an earlier exception.
				is.close();
			}catch(Exception e){}
		}
	}

	@Override
	public String getCountryName(String countryCode, String wechatCountryName) throws IOException {
		String rfileName = null;
		// A CN code searches Country_cn.json; every other code searches the English list directly.
		if("CN".equalsIgnoreCase(countryCode)) {
			rfileName = "Country_cn.json";
		}else {
			rfileName = "Country_en.json";
		}
		List<CountryBean> list = loadCountries(rfileName);
		
		String result = null, idInEnglishFile = null;
		for(CountryBean bean : list) {
			// Stops at the first entry whose description equals the given name; the description is
			// returned only when that entry's code matches the given code, otherwise the entry's
			// code is remembered for the English lookup.
			if(wechatCountryName.equals(bean.getDescrption())) {
				if(countryCode.equalsIgnoreCase(bean.getCode()))
					result = bean.getDescrption();
				else
					idInEnglishFile = bean.getCode();
				break;
			}
		}
		// Only for the CN file: the remembered code is looked up in the English list and its
		// English description returned, e.g. a match whose code differs from CN yields that
		// country's English name; otherwise the result stays null.
		if(result == null && !Country_EN.equalsIgnoreCase(rfileName)) {
			list = loadCountries(Country_EN);
			for(CountryBean bean : list) {
				if(idInEnglishFile != null && idInEnglishFile.equals(bean.getCode())) {
					result = bean.getDescrption();
					break;
				}
			}
		}
		
		return result;
	}

	/**
	 * Same resource loading as getCountries but for an exact resource name with no fallback.
	 */
	private List<CountryBean> loadCountries(String resourceName)
			throws IOException {

		InputStream is = null;
		try {
			is = getClass().getResourceAsStream(resourceName);
			String data = IOUtils.toString(is, "UTF8");
			TypeReference<List<CountryBean>> list = new TypeReference<List<CountryBean>>(){};
			return jacksonJsonSerializer.deserialize(list, data);
		}finally{
			try{
				is.close();
			}catch(Exception e){}
		}
	}
}
