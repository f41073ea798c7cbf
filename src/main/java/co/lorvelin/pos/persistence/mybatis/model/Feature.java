/*
 * Associates a feature code with a site id and a license id. Plain accessors only; each field is
 * null until set.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class Feature {
    private Integer featureId;

    private Integer siteId;

    private Integer licenseId;

    private String featureCode;

    public Integer getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Integer featureId) {
        this.featureId = featureId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }

    public Integer getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    public String getFeatureCode() {
        return featureCode;
    }

    public void setFeatureCode(String featureCode) {
        this.featureCode = featureCode;
    }
}
