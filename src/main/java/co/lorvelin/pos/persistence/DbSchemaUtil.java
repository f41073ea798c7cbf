/*
 * Applies Liquibase changelogs from the classpath to a JDBC connection the caller opened. The main
 * changelog always runs, and the host changelog runs after it when updateHost is true. Both runs
 * use a context built from the locale.
 */
package co.lorvelin.pos.persistence;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Locale;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

public class DbSchemaUtil {

	public void updateSchema(boolean updateHost, Locale locale, Connection conn) throws ClassNotFoundException, SQLException, IOException, LiquibaseException {

		execute(conn, "co/lorvelin/pos/persistence/liquibase/changelog/changelog-master.xml", getLanguageContenxt(locale));

		if (updateHost) {
			execute(conn, "co/lorvelin/pos/persistence/liquibase/changelog/host-changelog/host-changelog-master.xml", getLanguageContenxt(locale));
		}

	}

	private void execute(Connection conn, String changeLogPath, String context) throws LiquibaseException {

		Database database = DatabaseFactory.getInstance().findCorrectDatabaseImplementation(new JdbcConnection(conn));
		// Auto-commit is switched off through the Liquibase wrapper, which acts on the caller's
		// connection.
		database.setAutoCommit(false);

		Liquibase liquibase = new Liquibase(changeLogPath, new ClassLoaderResourceAccessor(getClass().getClassLoader()), database);

		// getLanguageContenxt never returns null, so this fallback is not reached from
		// updateSchema.
		if (context == null) {
			context = "!Test";
		}

		liquibase.update(context);
	}

	/**
	 * Joins the language and the upper-cased country with an underscore. For example, a zh/CN
	 * locale gives "zh_CN" and a locale without a country gives "zh_". A null locale throws
	 * NullPointerException.
	 */
	private String getLanguageContenxt(Locale locale) {
		return new StringBuilder().append(locale.getLanguage()).append("_").append(locale.getCountry().toUpperCase()).toString();
	}
}
