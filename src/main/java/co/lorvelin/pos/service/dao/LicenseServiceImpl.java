/*
 * Answers questions about the license this point of sale runs under. The license is looked up by
 * the name found in the PosConfigService configuration. Its site id then leads to the site, the
 * site type and, through the site's country code, the main currency from CurrencyService. Nothing
 * is cached, so each getPos call repeats the license query, and getPosSiteType chains getPosSite
 * and getPosSiteId. The license configuration text is read from a blob linked to the license by an
 * entity relation row.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LicenseMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.SiteMapper;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelationExample;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.LicenseExample;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.PosConfigService;

import java.util.List;

import javax.inject.Inject;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class LicenseServiceImpl implements LicenseService{
    @Autowired
    LicenseMapper licenseMapper;
    
    @Autowired
    PosConfigService configManagerService;

    @Inject
    CurrencyService currencyService;
    
    @Inject
    SiteMapper siteMapper;

    @Inject
    EntityRelationMapper entityRelationMapper;
    
    @Override
    public Integer getPosLicenseId() {
        return getPosLicense().getLicenseId();
    }

    /**
     * When no license has the configured name, get(0) on the empty result throws
     * IndexOutOfBoundsException. This also affects every method built on this lookup.
     */
    @Override
    public License getPosLicense() {
        LicenseExample example = new LicenseExample();
        example.createCriteria().andLicenseNameEqualTo(configManagerService.getPosConfig().license.name.value);
        //FIXME only returning the first license.. maybe we should check the start and end date 
        return licenseMapper.selectByExample(example).get(0);
    }

    @Override
    public int getPosSiteId() {
        LicenseExample example = new LicenseExample();
        example.createCriteria().andLicenseNameEqualTo(configManagerService.getPosConfig().license.name.value);
        //FIXME only returning the first license.. maybe we should check the start and end date 
        return licenseMapper.selectByExample(example).get(0).getSiteId();
    }

    /**
     * A siteId of 0 or less adds no filter. Example: getLicenseList(0) lists every license, while
     * getLicenseList(3) lists only those of site 3.
     */
    @Override
    public List<License> getLicenseList(int siteId) {
        LicenseExample example = new LicenseExample();
        LicenseExample.Criteria critera = example.createCriteria();
        if(siteId > 0){
            critera = critera.andSiteIdEqualTo(siteId);
        }
        return licenseMapper.selectByExample(example);
    }

    @Override
    public int getSiteId(int licenseId) {
        return licenseMapper.selectByPrimaryKey(licenseId).getSiteId();
    }

    /**
     * Goes from the POS site's ISO country code to that country's main currency and returns the
     * currency id.
     */
    @Override
    public short getPosDefaultCurrency() {
        Site site = siteMapper.selectByPrimaryKey(getPosSiteId());
        return currencyService.getMainCurrency(site.getCountryCodeIso()).getCurrencyId();
    }

    /**
     * Matches the LicenseBlob / LicenseConfigFile relation of the license, and
     * selectSmallBlobByExample returns the linked blobs. The text of the first blob is returned,
     * or null when no blob is linked.
     */
    @Override
    public String getLicenseConfigFromDb(int licenseId) {
        EntityRelationExample bsrExample = new EntityRelationExample();
        EntityRelationExample.Criteria bsrCriteria = bsrExample.createCriteria();
        bsrCriteria.andEntityId1EqualTo((long)licenseId).andEntityRelationClsfnIdEqualTo(EntityRelationService.EntityRelationClassficiation.LicenseBlob.id).andEntityRelationTypeIdEqualTo(EntityRelationService.EntityRelationType.LicenseConfigFile.id);
        List<BlobStorageWithBLOBs> bsr = entityRelationMapper.selectSmallBlobByExample(bsrExample);
        if(bsr.size() > 0){
            return bsr.get(0).getTextBlob();
        }
        return null;
    }

    @Override
    public Site getPosSite() {
        return siteMapper.selectByPrimaryKey(getPosSiteId());
    }

    @Override
    public SiteType getPosSiteType() {
        return SiteType.getType(getPosSite().getSiteTypeDomainId());
    }
}
