package co.lorvelin.pos.persistence.dao.utils;

import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.SpringConfig;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Locale;

import org.apache.commons.io.FileUtils;
import org.firebirdsql.management.FBManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * A company database made the way the setup wizard makes it, in a temp dir on the Firebird server on
 * 127.0.0.1:3050, with configuration.xml in the working directory pointing at it. close() drops the
 * database (ending what still uses it) and puts back the configuration and locale that were there before.
 */
public class TestCompany implements AutoCloseable {

    private final File config = new File(PosConfigService.CONFIG_FILE_NAME);
    private final byte[] savedConfig;
    private final Locale savedLocale = Locale.getDefault();
    /** Closing the context writes cache/kitchen-printer.json in the working directory. */
    private final File cache = new File("cache");
    private final boolean hadCache = cache.exists();
    public final PosConfig posConfig;
    private AnnotationConfigApplicationContext context;

    /** Brand "Generic", company "Test O'Company", site "Test Site", licence "Till T", locale en_GB. */
    public TestCompany(String prefix) throws Exception {
        Locale.setDefault(Locale.UK);
        savedConfig = config.exists() ? Files.readAllBytes(config.toPath()) : null;
        File dir = new File(System.getProperty("java.io.tmpdir"), "lorvelin-test-db");
        dir.mkdirs();
        dir.setWritable(true, false);
        PosConfigService.createConfigFile();
        posConfig = XmlUtil.deserialize(PosConfig.class, config);
        posConfig.dataSource.driverType.value = FirebirdDbHelper.DRIVER_TYPE_JAVA;
        posConfig.dataSource.host.value = "127.0.0.1";
        posConfig.dataSource.port.value = "3050";
        posConfig.dataSource.database.value = new File(dir, prefix + "-" + System.nanoTime() + ".fdb").getAbsolutePath();
        posConfig.license.name.value = "Till T";
        XmlUtil.serialize(posConfig, config);

        FirebirdDatabaseHelper helper = new FirebirdDatabaseHelper();
        assertTrue(helper.isNeedCreateLocalDatabase());
        helper.createDatabase("Generic", "Test O'Company", "Test Site", "Till T");
    }

    public String path() {
        return posConfig.dataSource.database.value;
    }

    /** A connection as POSUSER, the program's user. */
    public Connection connect() throws Exception {
        return FirebirdDatabaseHelper.getFbSimpleDataSource(posConfig.dataSource).getConnection();
    }

    /** The model context, built once the way the program builds it. */
    public AnnotationConfigApplicationContext context() {
        if (context == null) {
            context = new AnnotationConfigApplicationContext(SpringConfig.class);
        }
        return context;
    }

    @Override
    public void close() throws Exception {
        try {
            if (context != null) {
                context.close();
            }
            // Background work the context started at startup (the stock tree cache) may still hold a connection.
            try (Connection sysdba = FirebirdDbHelper.getJdbcConnection(FirebirdDbHelper.DRIVER_TYPE_JAVA, "127.0.0.1", "3050", path(),
                    "SYSDBA", "masterkey"); Statement statement = sysdba.createStatement()) {
                statement.execute("delete from mon$attachments where mon$attachment_id <> current_connection and mon$system_flag = 0");
            }
            FBManager manager = new FBManager(FirebirdDbHelper.getType(FirebirdDbHelper.DRIVER_TYPE_JAVA));
            manager.setServer("127.0.0.1");
            manager.setPort(3050);
            manager.start();
            manager.dropDatabase(path(), "SYSDBA", "masterkey");
            manager.stop();
        } finally {
            if (savedConfig != null) {
                Files.write(config.toPath(), savedConfig);
            } else {
                config.delete();
            }
            Locale.setDefault(savedLocale);
            if (!hadCache) {
                FileUtils.deleteDirectory(cache);
            }
        }
    }
}
