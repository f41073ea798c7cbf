/*
 * Declares downloading, checking for and applying software upgrades, and reporting the running
 * version.
 */
package co.lorvelin.pos.service;

import co.lorvelin.service.upgrade.SoftwareVersion;

import java.io.IOException;

public interface SystemUpgradeService {

    void downloadUpgrade();

    boolean checkUpgrade() throws IOException;

    void applyUpgrade() throws IOException;

    SoftwareVersion getSoftwareVersion();

}
