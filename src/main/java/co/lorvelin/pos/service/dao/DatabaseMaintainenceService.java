/*
 * Declares startup checks and generator resets for a Firebird database, along with the account
 * names and passwords the application uses to connect to it.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.GeneratorOutOfRangeException;

import java.io.IOException;
import java.sql.SQLException;

import liquibase.exception.LiquibaseException;

public interface DatabaseMaintainenceService {
    
    public static final String FIREBIRD_SYSDBA_USERNAME = "SYSDBA";
    /**
     * Read once, when the interface is initialised, from the system property
     * pos.db.sysdba.password, with a built-in fallback when the property is not set.
     */
    public static final String FIREBIRD_SYSDBA_PASSWORD = System.getProperty("pos.db.sysdba.password", "masterkey");
    public static final String FIREBIRD_POS_USERNAME = "POSUSER";
    /**
     * Shares the POS user's password with FirebirdDatabaseHelper instead of repeating it here.
     */
    public static final String FIREBIRD_POS_PASSWORD = co.lorvelin.pos.persistence.dao.utils.FirebirdDatabaseHelper.POSUSER_PASSWORD;
    public static final String FIREBIRD_SYNC_USERNAME = "SYNCUSER";
    
    public void preLoadCheck() throws SQLException, GeneratorOutOfRangeException, ClassNotFoundException, IOException, LiquibaseException;
    public void resetGenerator() throws SQLException, GeneratorOutOfRangeException, ClassNotFoundException, IOException;
    public void resetGenerator(String databaseName) throws SQLException, GeneratorOutOfRangeException, ClassNotFoundException, IOException;
}
