/*
 * Serializable license record: id, name, generator start id, article code prefix, site id,
 * software version and license text, client locale, expiry date and creator. Only plain accessors
 * are present, with no validation or derived values, and every field is null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

import java.io.Serializable;
import java.util.Date;

public class License implements Serializable{

    private Integer licenseId;

    private String licenseName;

    /**
     * The start id is held as given; nothing here generates ids from it or checks its range.
     */
    private Integer generatorStartId;

    /**
     * The prefix is stored untrimmed and unchecked.
     */
    private String articleCodePrefix;

    private Integer siteId;

    private String softwareVersion;

    private String softwareLicense;

    /**
     * The locale is a String, not a java.util.Locale, so its format is not checked here.
     */
    private String clientLocale;

    /**
     * The Date is held by reference, and changing it outside this class also changes it here.
     * Nothing in this class compares it with the current time.
     */
    private Date activateTo;

    private String createdBy;

    public Integer getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    public String getLicenseName() {
        return licenseName;
    }

    public void setLicenseName(String licenseName) {
        this.licenseName = licenseName;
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

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getSoftwareLicense() {
        return softwareLicense;
    }

    public void setSoftwareLicense(String softwareLicense) {
        this.softwareLicense = softwareLicense;
    }

    public String getClientLocale() {
        return clientLocale;
    }

    public void setClientLocale(String clientLocale) {
        this.clientLocale = clientLocale;
    }

    public Date getActivateTo() {
        return activateTo;
    }

    public void setActivateTo(Date activateTo) {
        this.activateTo = activateTo;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }
}
