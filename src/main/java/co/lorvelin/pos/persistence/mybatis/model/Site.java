/*
 * Serializable mutable bean describing a site: name and code, type and region domain ids, a
 * generator start id, an article code prefix, country and state codes, tax and commission
 * settings, plus a list of FulfillmentSite entries and a default Address. toString shows the site
 * name. No field is derived from another and nothing is validated when set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes every non-transient field, so fulfilmentSites and
 * defaultAddress must hold serializable objects whenever a Site is serialized.
 */
public class Site implements Serializable {

    private Integer siteId;

    private String siteName;

    private String siteCode;

    private Short siteTypeDomainId;

    private Short siteRegionDomainId;

    private Integer generatorStartId;

    private String articleCodePrefix;

    private String countryCodeIso;

    /**
     * Stored as a String rather than a Boolean; this bean attaches no meaning to its values.
     */
    private String priceIncludeTax;

    /**
     * A Short flag rather than a Boolean; null when unset.
     */
    private Short useStoreCommissionSetting;

    private String stateCode;

    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so changes made to the list are seen through the Site.
     */
    private List<FulfillmentSite> fulfilmentSites;

    private Address defaultAddress;


    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public Short getSiteTypeDomainId() {
        return siteTypeDomainId;
    }

    public void setSiteTypeDomainId(Short siteTypeDomainId) {
        this.siteTypeDomainId = siteTypeDomainId;
    }

    public Short getSiteRegionDomainId() {
        return siteRegionDomainId;
    }

    public void setSiteRegionDomainId(Short siteRegionDomainId) {
        this.siteRegionDomainId = siteRegionDomainId;
    }

    public Integer getGeneratorStartId() {
        return generatorStartId;
    }

    public void setGeneratorStartId(Integer generatorStartId) {
        this.generatorStartId = generatorStartId;
    }

    public String getArticleCodePrefix() {
        return articleCodePrefix;
    }

    public void setArticleCodePrefix(String articleCodePrefix) {
        this.articleCodePrefix = articleCodePrefix;
    }

    public String getCountryCodeIso() {
        return countryCodeIso;
    }

    public void setCountryCodeIso(String countryCodeIso) {
        this.countryCodeIso = countryCodeIso;
    }

    public String getPriceIncludeTax() {
        return priceIncludeTax;
    }

    public void setPriceIncludeTax(String priceIncludeTax) {
        this.priceIncludeTax = priceIncludeTax;
    }

    public Short getUseStoreCommissionSetting() {
        return useStoreCommissionSetting;
    }

    public void setUseStoreCommissionSetting(Short useStoreCommissionSetting) {
        this.useStoreCommissionSetting = useStoreCommissionSetting;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public List<FulfillmentSite> getFulfilmentSites() {
        return fulfilmentSites;
    }

    public void setFulfilmentSites(List<FulfillmentSite> fulfilmentSites) {
        this.fulfilmentSites = fulfilmentSites;
    }

    /**
     * Returns siteName directly, so it is null for a Site whose name was never set.
     */
    @Override
    public String toString() {
        return siteName;
    }

    public Address getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(Address defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

}
