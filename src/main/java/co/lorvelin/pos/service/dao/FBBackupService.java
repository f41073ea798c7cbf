/*
 * Declares the operations for backing up, restoring and optimizing the database.
 */
package co.lorvelin.pos.service.dao;

import java.io.File;

public interface FBBackupService {
    void backup(File backupFileDest) throws Exception;

    void restore(File backupFileSrcDir) throws Exception;

    void optimize() throws Exception;
}
