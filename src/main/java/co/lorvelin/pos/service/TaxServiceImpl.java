/*
 * Answers tax class queries through the MyBatis mapper, building example criteria that require the
 * classification id and the country to match, plus the default flag where needed.
 */
package co.lorvelin.pos.service;

import co.lorvelin.pos.persistence.mybatis.mapper.TaxClassMapper;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.TaxClassExample;
import co.lorvelin.pos.service.dao.SiteService;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Lazy
@Service
public class TaxServiceImpl implements TaxService {

	@Inject
	TaxClassMapper taxClassMapper;
	@Inject
	SiteService siteService;
	
	@Override
	public List<TaxClass> getTaxClasses(TaxClassClassfication clsfn, String countryOfOrigin) {
		
		TaxClassExample example = new TaxClassExample();
		example.createCriteria().andTaxClassClsfnIdEqualTo(clsfn.id).andCountryOfOriginEqualTo(countryOfOrigin);
		
		
		return taxClassMapper.selectByExample(example);
	}

	@Override
	public TaxClass getDefaultTaxClass(TaxClassClassfication clsfn,	String countryOfOrigin) {
		
		TaxClassExample example = new TaxClassExample();
		example.createCriteria().andTaxClassClsfnIdEqualTo(clsfn.id)
			.andCountryOfOriginEqualTo(countryOfOrigin)
			.andIsDefaultEqualTo("T");
		
		// Only rows flagged T are selected; with none, get(0) throws IndexOutOfBoundsException,
		// and with several, the first row the mapper returns wins.
		return taxClassMapper.selectByExample(example).get(0);

	}
	
	@Override
	public TaxClass getTaxClass(Integer taxClassId) {
		return taxClassMapper.selectByPrimaryKey(taxClassId);
	}
}
