/*
 * Runs three checks against one company database that TestCompany builds once for the class.
 * TestCompany also writes configuration.xml, which PosConfigService, PreLoadCheckUtil and
 * GeneratorUtil read. The PER_CLASS lifecycle lets the instance methods annotated @BeforeAll and
 * @AfterAll create and drop it. One test reads the wizard's seed rows and runs the start-up check
 * twice, expecting no new change sets. Another prepares a select built from each mapper XML
 * against the live schema. The third resets generators for the licence range. All tests share the
 * database, so rows one inserts stay visible to the others.
 */
package co.lorvelin.pos.persistence.dao.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.pos.model.utils.GeneratorUtil;
import co.lorvelin.pos.model.utils.PreLoadCheckUtil;
import co.lorvelin.pos.service.PosConfigService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;

/**
 * A company database created the way the setup wizard does (TestCompany), on the Firebird server on
 * 127.0.0.1:3050 that .ci/run starts.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class FirebirdDatabaseHelperTest {

    /**
     * One instance for every test method; created in createCompany and closed in dropCompany.
     */
    private TestCompany company;

    @BeforeAll
    void createCompany() throws Exception {
        company = new TestCompany("company");
    }

    @AfterAll
    void dropCompany() throws Exception {
        company.close();
    }

    private Connection connect() throws Exception {
        return company.connect();
    }

    /**
     * Returns the first column of the first row as text, so ids and counts compare as strings like
     * "1"; the SQL is the assertion message when no row comes back.
     */
    private static String one(Statement stmt, String sql) throws Exception {
        try (ResultSet rs = stmt.executeQuery(sql)) {
            assertTrue(rs.next(), sql);
            return rs.getString(1);
        }
    }

    @Test
    void companyRowsExistAndEveryStartUpdatesCleanly() throws Exception {
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            assertEquals("1000000", one(stmt, "select GENERATOR_START_ID from LICENSE where LICENSE_ID = 20 and LICENSE_NAME = 'Till T'"));
            assertEquals("Test Site GB", one(stmt, "select SITE_NAME || ' ' || COUNTRY_CODE_ISO from SITE where SITE_ID = 20"));
            assertEquals("Admin", one(stmt, "select DISPLAY_NAME from STAFF where STAFF_ID = 1"));
            // The apostrophe in the vendor name checks that createDatabase quotes the company name
            // it was given.
            assertEquals("Test O'Company", one(stmt, "select NAME from VENDOR where VENDOR_ID = 1"));
            // The seed update of the licence row is logged for the sync upload.
            assertEquals("1", one(stmt, "select count(*) from SYNC_LOG where TABLE_NAME = 'LICENSE' and PRIMARY_KEY_ID = 20 and TRANSACTION_TYPE = 2"));
        }
        // Any exception from the licence check fails the test; the check works from the
        // configuration TestCompany wrote.
        PosConfigService.checkLicenseExist();

        String changeSets = "select count(*) from DATABASECHANGELOG";
        String applied;
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            applied = one(stmt, changeSets);
        }
        // The start-up check runs twice in a row and must succeed both times; the change-set count
        // taken before must still hold afterwards, so neither run applied anything new.
        for (int start = 0; start < 2; start++) {
            assertTrue(new PreLoadCheckUtil().preLoadCheck().get());
        }
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            assertEquals(applied, one(stmt, changeSets));
            assertEquals("1", one(stmt, "select count(*) from RDB$RELATIONS where RDB$RELATION_NAME = 'SYNC_LOG_ACTIONED_CLIENT'"));
        }
    }

    @Test
    void everyMapperTableAndColumnExists() throws Exception {
        // The mapper directory is found from one known resource; Paths.get on its URI needs the
        // resources on the file system rather than inside a jar.
        Path mappers = Paths.get(getClass().getResource("/co/lorvelin/pos/persistence/mybatis/mapper/StaffMapper.xml").toURI()).getParent();
        // The first "insert into" names the table; files without one are skipped.
        Pattern table = Pattern.compile("insert\\s+into\\s+(\\w+)", Pattern.CASE_INSENSITIVE);
        // Captures the text of each Base_Column_List or Blob_Column_List fragment up to its
        // closing tag; the fragments are joined with commas into one select list.
        Pattern columns = Pattern.compile("<sql id=\"(?:Base|Blob)_Column_List\">([^<]*)</sql>");
        int checked = 0;
        try (Connection conn = connect(); Stream<Path> files = Files.list(mappers)) {
            for (Path xml : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml"))::iterator) {
                String text = new String(Files.readAllBytes(xml), StandardCharsets.UTF_8);
                Matcher t = table.matcher(text);
                if (!t.find()) {
                    continue;
                }
                StringBuilder select = new StringBuilder();
                for (Matcher c = columns.matcher(text); c.find();) {
                    select.append(select.length() > 0 ? ", " : "").append(c.group(1).trim());
                }
                // Preparing is enough: Firebird resolves table and column names at prepare time,
                // so an unknown name throws without running a query, and the statement is closed
                // at once.
                conn.prepareStatement("select " + select + " from " + t.group(1)).close();
                checked++;
            }
        }
        // More than 50 files shows the scan found the mappers rather than passing with nothing
        // checked.
        assertTrue(checked > 50, "mapper XML files checked: " + checked);
    }

    @Test
    void generatorsRestartAtTheHighestIdInsideTheLicenceRange() throws Exception {
        try (Connection conn = connect(); Statement stmt = conn.createStatement()) {
            // Licence 21 starts at 1100000, which ends licence 20's range; BIGINT keys scale by 1000.
            stmt.executeUpdate("insert into LICENSE (LICENSE_ID, LICENSE_NAME, GENERATOR_START_ID) values (21, 'Till U', 1100000)");
            // 1000050 lies inside Till T's range, 1000000 up to 1100000; 1100007 falls in licence
            // 21's range and must not count.
            stmt.executeUpdate("insert into STAFF (STAFF_ID, DISPLAY_NAME) values (1000050, 'In range')");
            stmt.executeUpdate("insert into STAFF (STAFF_ID, DISPLAY_NAME) values (1100007, 'Other till')");
            // ARTICLE uses the scaled range, 1000000000 up to 1100000000, so 1000000123 counts and
            // 1100000500 does not.
            stmt.executeUpdate("insert into ARTICLE (ARTICLE_ID, DESCRIPTION) values (1000000123, 'In range')");
            stmt.executeUpdate("insert into ARTICLE (ARTICLE_ID, DESCRIPTION) values (1100000500, 'Other till')");

            // Each generator restarts at the highest key inside Till T's range. For STAFF that is
            // 1000050, with 1100007 ignored, so the next value is 1000051.
            GeneratorUtil.resetGenerator(conn, "Till T");

            assertEquals("1000051", one(stmt, "select next value for STAFF_ID from RDB$DATABASE"));
            assertEquals("1000000124", one(stmt, "select next value for ARTICLE_ID from RDB$DATABASE"));
            // No DOMAIN_DATA key lies in the range, so that generator sits at the range start and
            // yields 1000001.
            assertEquals("1000001", one(stmt, "select next value for DOMAIN_DATA_ID from RDB$DATABASE"));
        }
    }
}
