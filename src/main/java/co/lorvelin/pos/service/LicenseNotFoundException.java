/*
 * Checked exception that PosConfigService.checkLicenseExist throws when no matching license row
 * exists.
 */
package co.lorvelin.pos.service;

public class LicenseNotFoundException extends Exception {
}
