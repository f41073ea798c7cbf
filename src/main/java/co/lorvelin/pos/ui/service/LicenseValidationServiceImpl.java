package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.service.SoftwareLicenseManager;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Every hour fetches the server's copy of the license, then records in the license manager's
 * validity property whether this machine's license matches and is still active.
 */
public class LicenseValidationServiceImpl implements LicenseValidationService {

    private static final Logger LOGGER = LogManager.getLogger(LicenseValidationServiceImpl.class);

    @Inject
    SoftwareLicenseManager softwareLicenseManager;

    @Override
    @Scheduled(initialDelay = 60000, fixedDelay = 60 * 60000)
    public void validateLicense() {
        try {
            softwareLicenseManager.getServerCopy();
            boolean valid = softwareLicenseManager.checkLicenseValid() && softwareLicenseManager.isActivate();
            softwareLicenseManager.getIsLicenseValidProperty().set(valid);
            if (!valid) {
                LOGGER.warn("The software license is not valid on this machine or has expired.");
            }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }
    }
}
