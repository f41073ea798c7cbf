package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.scene.control.ComboBox;
import javafx.util.StringConverter;

import javax.inject.Inject;

/**
 * Fills the site and till (license) combo boxes.
 */
public class CombboxFillService {

    @Inject
    private SiteService siteService;

    @Inject
    private LicenseService licenseService;

    public void populateSiteCombobox(ComboBox<Site> comboBox) {
        populateSiteCombobox(comboBox, false, false);
    }

    public void populateSiteCombobox(ComboBox<Site> comboBox, boolean includeVirtualSites) {
        populateSiteCombobox(comboBox, includeVirtualSites, false);
    }

    /**
     * Lists the sites and selects the POS site, or the first site when the POS site is not listed.
     */
    public void populateSiteCombobox(ComboBox<Site> comboBox, boolean includeVirtualSites, boolean includePhysicalSites) {
        List<Site> sites = getSites(includeVirtualSites, includePhysicalSites);
        comboBox.setItems(FXCollections.observableArrayList(sites));
        int posSiteId = licenseService.getPosSiteId();
        Site selected = sites.isEmpty() ? null : sites.get(0);
        for (Site site : sites) {
            if (site.getSiteId() != null && site.getSiteId() == posSiteId) {
                selected = site;
            }
        }
        comboBox.setValue(selected);
    }

    /**
     * Every site, less the virtual sites and the physical sites (fulfilment centres) unless asked for.
     */
    public List<Site> getSites(boolean includeVirtualSites, boolean includePhysicalSites) {
        List<Site> sites = new ArrayList<>();
        for (Site site : siteService.getShopList()) {
            SiteType type = site.getSiteTypeDomainId() == null ? null : SiteType.getType(site.getSiteTypeDomainId());
            if ((type != SiteType.VirtualSite || includeVirtualSites)
                    && (type != SiteType.PhysicalSite || includePhysicalSites)) {
                sites.add(site);
            }
        }
        return sites;
    }

    /**
     * Lists the licenses (tills) of a site, or of every site when siteId is 0 or less. With
     * selectDefault the POS license is selected, or the first license when it is not listed.
     */
    public void populateLicenseCombobox(ComboBox<License> comboBox, boolean selectDefault, Integer siteId) {
        List<License> licenses = licenseService.getLicenseList(siteId == null ? 0 : siteId);
        comboBox.setConverter(new StringConverter<License>() {
            @Override
            public String toString(License license) {
                return license == null ? "" : license.getLicenseName();
            }

            @Override
            public License fromString(String string) {
                return null;
            }
        });
        comboBox.setItems(FXCollections.observableArrayList(licenses));
        if (selectDefault && !licenses.isEmpty()) {
            License selected = licenses.get(0);
            for (License license : licenses) {
                if (license.getLicenseId() != null && license.getLicenseId().equals(licenseService.getPosLicenseId())) {
                    selected = license;
                }
            }
            comboBox.setValue(selected);
        }
    }
}
