package co.lorvelin.service.util;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class FbSyncDatabaseUtil {

	/**
	 * Highest numeric Liquibase changeSet id applied to the database; 0 when there is none.
	 */
	public static int getMaxLiquibaseDbChageLogId(Statement statement) throws SQLException {
		try (ResultSet resultSet = statement.executeQuery(
				"select max(cast(id as bigint)) from databasechangelog where id similar to '[0-9]+'")) {
			return resultSet.next() ? resultSet.getInt(1) : 0;
		}
	}
}
