package co.lorvelin.service.fbsync;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Firebird metadata and row-to-statement text for the data sync.
 */
@Service
public class FirebirdMetaService {

	private static final String BLOB_PLACEHOLDER = "$$BLOB$$";

	private static final DateTimeFormatter TIMESTAMP_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSSS");
	private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss.SSSS");

	/**
	 * The (first) primary key column of the table, read from the system tables through the
	 * statement's connection; null when the table has no primary key.
	 */
	public String getPrimaryKeyCol(Statement statement, String tableName) throws SQLException {
		String sql = "select trim(s.rdb$field_name) from rdb$relation_constraints c "
				+ "join rdb$index_segments s on s.rdb$index_name = c.rdb$index_name "
				+ "where c.rdb$constraint_type = 'PRIMARY KEY' and c.rdb$relation_name = ? "
				+ "order by s.rdb$field_position";
		try (PreparedStatement ps = statement.getConnection().prepareStatement(sql)) {
			ps.setString(1, tableName.trim().toUpperCase());
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/**
	 * The current row of rs as "update or insert into T (C1, C2) values (v1, v2)" ("insert into"
	 * when insertOnly). Strings and dates are quoted literals; every blob or binary column is the
	 * placeholder $$BLOB$$, and its Base64 content (null for a null value) is added to base64Blobs
	 * in column order. The row's key value is part of the row itself.
	 */
	public String getInsertUpdateSql(ResultSet rs, boolean insertOnly, String tableName, long primaryKeyValue,
			List<String> base64Blobs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();
		for (int i = 1; i <= md.getColumnCount(); i++) {
			if (i > 1) {
				columns.append(", ");
				values.append(", ");
			}
			columns.append(md.getColumnName(i));
			if (isBinary(md.getColumnType(i))) {
				byte[] bytes = rs.getBytes(i);
				values.append(BLOB_PLACEHOLDER);
				base64Blobs.add(bytes == null ? null : Base64.getEncoder().encodeToString(bytes));
			} else {
				values.append(toLiteral(readValue(rs, i, md.getColumnType(i))));
			}
		}
		return (insertOnly ? "insert into " : "update or insert into ") + tableName + " (" + columns + ") values ("
				+ values + ")";
	}

	private static boolean isBinary(int sqlType) {
		return sqlType == Types.BLOB || sqlType == Types.CLOB || sqlType == Types.LONGVARBINARY
				|| sqlType == Types.LONGVARCHAR || sqlType == Types.VARBINARY || sqlType == Types.BINARY;
	}

	private static Object readValue(ResultSet rs, int i, int sqlType) throws SQLException {
		switch (sqlType) {
		case Types.TIMESTAMP:
			return rs.getObject(i, LocalDateTime.class);
		case Types.DATE:
			return rs.getObject(i, LocalDate.class);
		case Types.TIME:
			return rs.getObject(i, LocalTime.class);
		default:
			return rs.getObject(i);
		}
	}

	private static String toLiteral(Object value) {
		if (value == null) {
			return "null";
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		String text;
		if (value instanceof LocalDateTime) {
			text = ((LocalDateTime) value).format(TIMESTAMP_FORMAT);
		} else if (value instanceof LocalTime) {
			text = ((LocalTime) value).format(TIME_FORMAT);
		} else {
			text = value.toString();
		}
		return "'" + text.replace("'", "''") + "'";
	}
}
