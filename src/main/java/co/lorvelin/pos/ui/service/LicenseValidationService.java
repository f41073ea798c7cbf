package co.lorvelin.pos.ui.service;

/**
 * Checks the software license against the server copy from time to time.
 */
public interface LicenseValidationService {

    void validateLicense();
}
