/*
 * Backs up a company database, deletes a row, restores the backup and checks that the row is back,
 * then optimises the database and checks the maintenance log. Before the work starts, the test
 * records the working directory's listing and whether it created logs. finally then removes only
 * what this run made: the backup directory under the system temp directory, the copies restore
 * leaves in the working directory, and the log.
 */
package co.lorvelin.pos.service.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.dao.utils.TestCompany;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.springframework.context.ApplicationContext;

/** Backup, restore and optimise of the company database on the local Firebird server. */
class FBBackupServiceFirebirdTest {

    @Test
    void aBackupRestoresTheRowsItHeldAndTheDatabaseCanBeOptimised() throws Exception {
        File cwd = new File("").getAbsoluteFile();
        Set<String> before = new HashSet<>(Arrays.asList(cwd.list()));
        File logs = new File("logs");
        // mkdir returns false when logs already exists, and in that case finally leaves the
        // directory and its log in place.
        boolean madeLogs = logs.mkdir();
        // the server process writes the backup, so the directory is open to it
        File dir = new File(new File(System.getProperty("java.io.tmpdir"), "lorvelin-test-db"), "backup-" + System.nanoTime());
        dir.mkdirs();
        dir.setReadable(true, false);
        dir.setWritable(true, false);
        dir.setExecutable(true, false);
        try (TestCompany company = new TestCompany("backup")) {
            ApplicationContext context = company.context();
            VendorService vendors = context.getBean(VendorService.class);
            FBBackupService backups = context.getBean(FBBackupService.class);
            Vendor vendor = new Vendor();
            vendor.setName("Kept by the backup");
            vendors.saveVendor(vendor);

            backups.backup(dir);
            // The backup must write exactly one .fbk file with the fixed prefix into the
            // directory.
            File[] fbk = dir.listFiles((d, name) -> name.startsWith("AcmePos_") && name.endsWith(".fbk"));
            assertEquals(1, fbk.length);
            // The row is deleted after the backup, so only the restore can bring it back.
            vendors.deleteVendor(vendor.getVendorId());
            assertNull(vendors.getVendor(vendor.getVendorId()));

            backups.restore(fbk[0]);
            assertEquals("Kept by the backup", vendors.getVendor(vendor.getVendorId()).getName());

            backups.optimize();
            assertTrue(new File(logs, "DatabaseMaintenance.log").exists());
            // optimize must leave the restored data readable, as well as writing its log under
            // logs.
            assertEquals("Kept by the backup", vendors.getVendor(vendor.getVendorId()).getName());
        } finally {
            for (File f : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
            // restore() keeps a copy of the replaced database in the working directory
            for (File f : cwd.listFiles((d, name) -> name.startsWith("AcmePos_backup_") && !before.contains(name))) {
                f.delete();
            }
            if (madeLogs) {
                new File(logs, "DatabaseMaintenance.log").delete();
                logs.delete();
            }
        }
    }
}
