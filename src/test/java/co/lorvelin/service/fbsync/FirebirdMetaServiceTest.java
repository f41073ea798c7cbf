/*
 * Creates a new Firebird database file on the local server before the tests and drops it after
 * them, and each test opens its own JDBC connection to that file. The first test turns a stored
 * row into an update-or-insert statement whose blob values are carried separately as Base64. It
 * then reads that statement back with SqlAnalyzer and applies it twice, checking that the same
 * single row comes back. The second test checks that the highest change-log id ignores ids that
 * are not numbers.
 */
package co.lorvelin.service.fbsync;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import co.lorvelin.service.util.FbSyncDatabaseUtil;
import co.lorvelin.service.util.SqlAnalyzer;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.firebirdsql.gds.impl.GDSType;
import org.firebirdsql.management.FBManager;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Runs against a database created on the local Firebird server (127.0.0.1:3050).
 */
class FirebirdMetaServiceTest {

	/**
	 * The nanoTime suffix gives each run its own file name, so a file left behind by an earlier
	 * run does not clash with this one.
	 */
	private static final String DB = "/tmp/lorvelin-test-db/fbmeta-" + System.nanoTime() + ".fdb";
	private static FBManager manager;

	@BeforeAll
	static void createDatabase() throws Exception {
		java.io.File dir = new java.io.File(DB).getParentFile();
		dir.mkdirs();
		// The directory is made writable for every user because the file is created by the server
		// process, not by this JVM.
		dir.setWritable(true, false);
		// The PURE_JAVA type reaches the server over the network protocol, so no native client
		// library is needed.
		manager = new FBManager(GDSType.getType("PURE_JAVA"));
		manager.setServer("127.0.0.1");
		manager.setPort(3050);
		manager.start();
		manager.createDatabase(DB, "SYSDBA", "masterkey");
	}

	@AfterAll
	static void dropDatabase() throws Exception {
		manager.dropDatabase(DB, "SYSDBA", "masterkey");
		manager.stop();
	}

	private static Connection connect() throws Exception {
		// The UTF8 encoding lets the Chinese text in the NOTE blob come back unchanged.
		return DriverManager.getConnection("jdbc:firebirdsql://127.0.0.1:3050/" + DB + "?encoding=UTF8", "SYSDBA", "masterkey");
	}

	@Test
	void rowBecomesAStatementThatRestoresIt() throws Exception {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			// The table holds one column of each kind the statement builder must render: a bigint
			// key, text, a fixed-point number, timestamp, date and time, a binary blob, a text
			// blob, and a blob that stays null.
			st.execute("create table T_SYNC (ID bigint not null primary key, NAME varchar(50), PRICE numeric(18,4), "
					+ "CREATED_ON timestamp, DAY_ON date, AT_TIME time, PIC blob sub_type 0, NOTE blob sub_type 1, NO_PIC blob sub_type 0)");
			st.execute("create table T_NO_KEY (A integer)");
			// The key 5000000001 is above the int range, and the name holds a comma and a doubled
			// quote. The timestamp has four fractional digits and the date is a leap day.
			try (PreparedStatement ps = c.prepareStatement("insert into T_SYNC values (5000000001, 'Tea, it''s green', 12.3456, "
					+ "'2024-01-02 03:04:05.1234', '2024-02-29', '23:59:58.5', ?, ?, null)")) {
				// Arbitrary binary content, including a zero and a negative byte.
				ps.setBytes(1, new byte[] { 0, -1, 39, 36 });
				ps.setString(2, "note 笔记");
				ps.executeUpdate();
			}

			FirebirdMetaService service = new FirebirdMetaService();
			// A lower-case table name still finds the key column. A table without a primary key
			// gives null.
			assertEquals("ID", service.getPrimaryKeyCol(st, "t_sync"));
			assertNull(service.getPrimaryKeyCol(st, "T_NO_KEY"));

			Object[] original = readRow(c);
			List<String> blobs = new ArrayList<>();
			String sql;
			try (ResultSet rs = st.executeQuery("select * from T_SYNC where ID = 5000000001")) {
				rs.next();
				// Each blob column adds one entry to the list, in column order: Base64 text, or
				// null when the value is null.
				sql = service.getInsertUpdateSql(rs, false, "T_SYNC", 5000000001L, blobs);
			}
			assertTrue(sql.startsWith("update or insert into T_SYNC (ID, NAME, PRICE, CREATED_ON, DAY_ON, AT_TIME, PIC, NOTE, NO_PIC) values ("), sql);
			// Three entries for PIC, NOTE and NO_PIC: entry 0 holds the PIC bytes and entry 2 is
			// null for NO_PIC.
			assertEquals(3, blobs.size());
			assertArrayEquals(new byte[] { 0, -1, 39, 36 }, Base64.getDecoder().decode(blobs.get(0)));
			assertNull(blobs.get(2));

			assertEquals("T_SYNC", SqlAnalyzer.getTableNameFromUpdateInsertSql(sql));
			HashMap<String, String> values = SqlAnalyzer.getColumnAndValues(sql);
			assertEquals(5000000001L, Long.parseLong(values.get("ID")));
			assertEquals("Tea, it's green", values.get("NAME"));
			assertEquals("$$BLOB$$", values.get("PIC"));

			// Applied the way downloaded statements are: placeholders bound from the Base64 list.
			st.execute("delete from T_SYNC");
			// The second run finds the key already present and updates the row instead of adding
			// one, so the count check below still expects 1.
			for (int run = 0; run < 2; run++) {
				// Each placeholder becomes a positional parameter, so the n-th placeholder is
				// bound from the n-th list entry.
				try (PreparedStatement ps = c.prepareStatement(sql.replace("$$BLOB$$", "?"))) {
					for (int i = 0; i < blobs.size(); i++) {
						ps.setBytes(i + 1, blobs.get(i) == null ? null : Base64.getDecoder().decode(blobs.get(i)));
					}
					ps.executeUpdate();
				}
			}
			assertArrayEquals(original, readRow(c));
			try (ResultSet rs = st.executeQuery("select count(*) from T_SYNC")) {
				rs.next();
				assertEquals(1, rs.getInt(1));
			}
		}
	}

	@Test
	void maxChangeLogIdCountsNumericIdsOnly() throws Exception {
		try (Connection c = connect(); Statement st = c.createStatement()) {
			// The varchar column makes numeric order matter: as text, '9' sorts after '120', yet
			// 120 is expected. 'raw-999' is skipped because it is not a number, and an empty table
			// gives 0.
			st.execute("create table DATABASECHANGELOG (ID varchar(255) not null)");
			assertEquals(0, FbSyncDatabaseUtil.getMaxLiquibaseDbChageLogId(st));
			st.execute("insert into DATABASECHANGELOG values ('9')");
			st.execute("insert into DATABASECHANGELOG values ('120')");
			st.execute("insert into DATABASECHANGELOG values ('raw-999')");
			assertEquals(120, FbSyncDatabaseUtil.getMaxLiquibaseDbChageLogId(st));
		}
	}

	/**
	 * Blob bytes are turned into Base64 text and decimals into plain strings, so the rows before
	 * and after are compared as simple values.
	 */
	private static Object[] readRow(Connection c) throws Exception {
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery("select * from T_SYNC")) {
			rs.next();
			Object[] row = new Object[rs.getMetaData().getColumnCount()];
			for (int i = 0; i < row.length; i++) {
				Object value = rs.getObject(i + 1);
				row[i] = value instanceof byte[] ? Base64.getEncoder().encodeToString((byte[]) value)
						: value instanceof BigDecimal ? ((BigDecimal) value).toPlainString() : value;
			}
			return row;
		}
	}
}
