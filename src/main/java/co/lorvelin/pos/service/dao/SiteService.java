/*
 * Declares site lookups and maintenance, fulfillment links between sites with a priority, address
 * and license checks, and a count of store sites. It also holds a static helper that reads a
 * site's tax-inclusive price flag without needing a service instance.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.util.List;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public interface SiteService {

	List<Site> getSiteList();

	List<Site> getSiteList(SiteType ...type);

	Site getSite(int siteId);
	
	boolean isRegisterTax();
	
	/**
	 * A case-insensitive match on "T", so null or any other value gives false; a null site throws
	 * on the getter call.
	 */
	public static boolean isPriceIncludeTax(Site site) {
		return "T".equalsIgnoreCase(site.getPriceIncludeTax());
	}
	String getCountryCode(int siteId);
	List<Site> getShopList();
	
	Site add(String siteName, String siteCode, SiteType siteType);

	void addOrUpdate(Site em);
	
	void delete(int siteId);
	
	List<Site> getFulfillmentSiteDetail(Integer siteId);
	
	
	void addFulfillmentSite(Integer siteId, Integer fulfillSiteId, Integer priority);
	
	void updateFulfillmentSitePriority(long objectReleationId, Integer priority);

	void removeFulfillmentSite(Integer siteId, Integer fulfillSiteId);

	List<Site> selectSitesWithAddress();
	Site selectSitesWithAddress(int  siteId);
	boolean hasLicense(int siteId);
	
	Address getDefaultAddress(int siteId);
	List<SiteType> getAllUsingSiteTypes();

	long getNumOfStore();
}
