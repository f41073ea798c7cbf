/*
 * Checks how SqlAnalyzer reads the table name and a column-to-value map from insert,
 * update-or-insert and update-set statements. Quoted literals keep commas, brackets, equals signs
 * and keywords. Other statement kinds give no table and an empty map.
 */
package co.lorvelin.service.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class SqlAnalyzerTest {

	@Test
	void readsUpdateOrInsertStatements() {
		// The value list mixes a long number, null, a string with an escaped quote and brackets, a
		// decimal, the blob marker, a cast expression, and an empty string.
		String sql = "update or insert into ARTICLE_PATH (ARTICLE_PATH_ID, parent_id, DESCRIPTION, PRICE, IMAGE, CREATED_ON, NOTE) "
				+ "values (1000000000123, null, 'Tea, green (it''s hot)', 12.50, $$BLOB$$, cast('2024-01-02 03:04:05' as timestamp), '')";
		assertEquals("ARTICLE_PATH", SqlAnalyzer.getTableNameFromUpdateInsertSql(sql));
		HashMap<String, String> values = SqlAnalyzer.getColumnAndValues(sql);
		assertEquals(7, values.size());
		assertEquals(1000000000123L, Long.parseLong(values.get("ARTICLE_PATH_ID")));
		// Column names are upper-cased, and an SQL null is stored as a present key with a null
		// value.
		assertTrue(values.containsKey("PARENT_ID"));
		assertNull(values.get("PARENT_ID"));
		// The doubled quote is unescaped and the surrounding quotes are removed. A comma inside
		// the quotes does not split the value.
		assertEquals("Tea, green (it's hot)", values.get("DESCRIPTION"));
		// Numbers stay as text, keeping their scale.
		assertEquals("12.50", values.get("PRICE"));
		assertEquals("$$BLOB$$", values.get("IMAGE"));
		// An expression is kept as written, inner quotes included.
		assertEquals("cast('2024-01-02 03:04:05' as timestamp)", values.get("CREATED_ON"));
		assertEquals("", values.get("NOTE"));
	}

	@Test
	void readsInsertAndUpdateSetStatements() {
		// Leading spaces are ignored and the table name is upper-cased.
		assertEquals("STOCK_MOVEMENT", SqlAnalyzer.getTableNameFromUpdateInsertSql("  insert into stock_movement (ARTICLE_ID, SITE_ID) values (7, 2)"));
		assertEquals("2", SqlAnalyzer.getColumnAndValues("insert into stock_movement (ARTICLE_ID, SITE_ID) values (7, 2)").get("SITE_ID"));
		String update = "update ATTRIBUTE_HDR set ATTRIBUTE_HDR_TYPE_ID = 12, NAME='a=b, where' where ATTRIBUTE_HDR_ID = 5";
		assertEquals("ATTRIBUTE_HDR", SqlAnalyzer.getTableNameFromUpdateInsertSql(update));
		HashMap<String, String> values = SqlAnalyzer.getColumnAndValues(update);
		assertEquals("12", values.get("ATTRIBUTE_HDR_TYPE_ID"));
		// The equals sign, comma and "where" inside the quotes do not end the value or start the
		// where clause.
		assertEquals("a=b, where", values.get("NAME"));
		// Only the set columns are counted; ATTRIBUTE_HDR_ID from the where clause is not
		// included.
		assertEquals(2, values.size());
	}

	@Test
	void otherStatementsGiveNoTable() {
		assertNull(SqlAnalyzer.getTableNameFromUpdateInsertSql("delete from ARTICLE where ARTICLE_ID=1"));
		assertTrue(SqlAnalyzer.getColumnAndValues("select 1 from rdb$database").isEmpty());
	}
}
