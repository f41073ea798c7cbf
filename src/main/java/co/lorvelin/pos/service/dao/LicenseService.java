package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;

import java.util.List;

/**
 * Looks up the license and site of this pos, plus license data stored in the database.
 */
public interface LicenseService {
    int getPosSiteId();
    
    /**
     * Returns the site for the pos. or the organisation which the pos represents.
     */
    Site getPosSite();
    
    SiteType getPosSiteType();
    
    Integer getPosLicenseId();
    
    /**
     * Returns the licence of the pos
     */
    License getPosLicense();

    short getPosDefaultCurrency();

    /**
     * A siteId of 0 or less returns licenses of every site.
     */
    List<License> getLicenseList(int siteId);
    
    int getSiteId(int licenseId);
    
    String getLicenseConfigFromDb(int licenseId);
}
