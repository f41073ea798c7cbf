/*
 * Implements site data with the generated SiteMapper. Fulfillment links are stored as SiteSite
 * relations of type FulfillBySite with a priority, through EntityRelationService. add builds a
 * Site and passes it to addOrUpdate, which inserts when the id is null and otherwise updates.
 * Listing all sites with addresses creates and links a default address for any site that lacks
 * one, so that read can write rows. Store counts and used site types are derived from each site's
 * type domain id.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.LicenseExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.SiteExample;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public @Lazy class SiteServiceImpl implements SiteService {
	
	@Autowired
	SiteMapper siteMapper;
	@Autowired
	LicenseService licenseService;
	

	@Inject
	LicenseMapper licenseMapper;
	@Autowired
	EntityRelationService objectRelationService;
	@Inject
	DomainDataService domainDataService;
	
	@Inject
	AddressDaoService addressDaoService;

	
	@Override
	public List<Site> getSiteList() {
		// A null example selects every site row.
		return siteMapper.selectByExample(null);
	}


	@Override
	public List<Site> getSiteList(SiteType ... type) {
		List<Short> list = new ArrayList<>();
		// Each given SiteType's id goes into one IN clause on the site type domain id.
		for(SiteType st : type){
			list.add(st.getId());
		}		
		SiteExample exa= new SiteExample();
		exa.createCriteria().andSiteTypeDomainIdIn(list);
		return siteMapper.selectByExample(exa);
	}


	@Override
	public Site getSite(int siteId) {
		return siteMapper.selectByPrimaryKey(siteId);
	}


	@Override
	@Transactional
	public Site add(String siteName, String siteCode, SiteType siteType) {
		Site site = new Site();
		site.setSiteCode(siteCode);
		site.setSiteName(siteName);
		// A null siteType leaves the type unset rather than failing.
		if(siteType!=null){
			site.setSiteTypeDomainId(siteType.getId());
		}
		
		// default region
		site.setSiteRegionDomainId(DomainDataService.SITE_REGION_DEFAULT); 
		
		// The region is already set here, so addOrUpdate only fills in the "T" tax flag for sites
		// made by add.
		addOrUpdate(site);
		return site;
	}


	@Override
	@Transactional
	public void addOrUpdate(Site em) {
		// Null id means a new row. The "T" default and the default region apply only on insert.
		// The selective update leaves null fields unchanged.
		if(em.getSiteId()==null){
			if (em.getPriceIncludeTax() == null) {
				em.setPriceIncludeTax("T");
			}
			if (em.getSiteRegionDomainId() == null) {
				em.setSiteRegionDomainId(DomainDataService.SITE_REGION_DEFAULT);
			}
			siteMapper.insert(em);
		}else{
			siteMapper.updateByPrimaryKeySelective(em);
		}
		
	}


	@Override
	public List<Site> getFulfillmentSiteDetail(Integer siteId) {
		return siteMapper.getFulfillmentSiteDetail(siteId);
	}


	@Override
	public void addFulfillmentSite(Integer siteId, Integer fulfillSiteId, Integer priority) {
		// siteId is stored as the first entity and fulfillSiteId as the second under the SiteSite
		// classification; the trailing null is passed through to the relation service.
		objectRelationService.add(siteId, fulfillSiteId, EntityRelationService.EntityRelationClassficiation.SiteSite.id, EntityRelationService.EntityRelationType.FulfillBySite.id, priority, null);
	}


	@Override
	public void removeFulfillmentSite(Integer siteId, Integer fulfillSiteId) {
		objectRelationService.remove(siteId, fulfillSiteId, EntityRelationService.EntityRelationClassficiation.SiteSite.id, EntityRelationService.EntityRelationType.FulfillBySite.id);
		
	}


	@Override
	public void updateFulfillmentSitePriority(long objectReleationId, Integer priority) {
		// Priority is changed by relation id, not by the pair of site ids.
		objectRelationService.update(objectReleationId, priority);
				
	}


	@Override
	public List<Site> getShopList() {
		// Runs the same query as getSiteList(): every site, with no type filter.
		return siteMapper.selectByExample(null);
	}


	@Override
	public boolean isRegisterTax() {
		// Reads the VAT registered preference row, where any non-zero domainValue2 counts as
		// registered.
		if(domainDataService.getDomainDataById(DomainDataService.BO_PREFERNCES_VAT_REGISTERED).getDomainValue2().intValue()!=0){
			return true;
		}else{
			return false;
		}
	}


	@Override
	public String getCountryCode(int siteId) {
		return siteMapper.selectByPrimaryKey(siteId).getCountryCodeIso();
	}


	@Override
	public List<Site> selectSitesWithAddress() {
		List<Site> list= siteMapper.selectSitesWithAddress(null);
		for(Site s : list){
			// A site with no default address gets one whose first line is the site name. It is
			// saved, linked as the default by its new id and set on the returned site.
			if(s.getDefaultAddress()==null){
				Address a= new Address();
				a.setAddressLine1(s.getSiteName());
				addressDaoService.save(a);
				addressDaoService.linkEntityToAddress(a.getAddressId(), s.getSiteId(),EntityRelationService.EntityRelationClassficiation.SiteAddress, EntityRelationService.EntityRelationType.AddressDefault);
				s.setDefaultAddress(a);
			}
		}
		return list;
	}


	@Override
	public Site selectSitesWithAddress(int siteId) {
		List<Site> list =siteMapper.selectSitesWithAddress(siteId);
		
		// Takes the first row; an id with no site gives an empty list, and get(0) then throws.
		return list.get(0);
	}


	@Transactional
	@Override
	public void delete(int siteId) {
		// After the site row is deleted, SiteSite relations where it is the first or second entity
		// are removed as well, all in one transaction.
		siteMapper.deleteByPrimaryKey(siteId);
		objectRelationService.remove(siteId, EntityRelationService.EntityRelationClassficiation.SiteSite.id);
		objectRelationService.removeByEntityId2(siteId, EntityRelationService.EntityRelationClassficiation.SiteSite.id);
	}


	@Override
	public boolean hasLicense(int siteId) {
		LicenseExample le= new LicenseExample();
		le.createCriteria().andSiteIdEqualTo(siteId);
		// Returns true when at least one license row has this site id.
		if(licenseMapper.countByExample(le)==0){
			return false;
		}
		return true;
	}


	@Override
	public Address getDefaultAddress(int siteId) {
		List<Address> list = addressDaoService.getSiteAddress(siteId);
		if(list.isEmpty()){
			return null;
		}else{
			return list.get(0);
		}
	}


	@Override
	public List<SiteType> getAllUsingSiteTypes() {
		List<SiteType> ret = new ArrayList<>();
		
		// Keeps only directly operated and franchised types, each once, in the order they first
		// appear in the site list.
		for(Site s : getSiteList()){
			SiteType type = SiteType.getType(s.getSiteTypeDomainId());
			if(!ret.contains(type)){
				if(type==SiteType.DIRECTED_OPERATED_STORE || type ==  SiteType.FRANCHISED_STORE){
					ret.add(type);					
				}
			}
		}
		
		return ret;
		
	}


	@Override
	public long getNumOfStore() {
		// Commission sites count as stores here too, unlike in getAllUsingSiteTypes.
		List<Short> list= new ArrayList<>();
		list.add(SiteType.CommissionSite.getId());
		list.add(SiteType.DIRECTED_OPERATED_STORE.getId());
		list.add(SiteType.FRANCHISED_STORE.getId());
		
		
		SiteExample exa= new SiteExample();
		exa.createCriteria().andSiteTypeDomainIdIn(list);
		return siteMapper.countByExample(exa);
	}

}
