/*
 * Declares operations against a remote maintenance server for this installation: whether sync is
 * allowed, the newest available version, server-side instructions, reporting the client version,
 * fetching and storing the software license, its activation end date, and refreshing enabled
 * features.
 */
package co.lorvelin.pos.service;

import co.lorvelin.service.fbsync.exception.DatabaseConnectException;
import co.lorvelin.service.systemmaintenance.exception.DatabaseBlockedException;
import co.lorvelin.service.upgrade.SoftwareVersion;

import java.sql.SQLException;
import java.time.LocalDate;

public interface SystemMaintenanceService {
    
    boolean isAllowSync();

    SoftwareVersion checkUpgrade();

    boolean stampInstruction(String instruction, String param) throws SQLException, DatabaseConnectException;

    void deleteInstruction(String instruction) throws SQLException, DatabaseConnectException, Exception;

    void stampClientVersion();

    String getSoftwareLicense() throws DatabaseBlockedException, DatabaseConnectException;

    String stampSoftwareLicense(String licenseKey) throws DatabaseConnectException;

    LocalDate getActivateTo() throws DatabaseConnectException;

    void renewFeatures();
    
}
