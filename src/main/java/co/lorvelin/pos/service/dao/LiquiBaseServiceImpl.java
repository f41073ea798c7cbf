/*
 * Applies a Liquibase sample-data changelog to the database behind the injected data source,
 * choosing the changelog context from a locale, and reads the highest all-digit changeset id
 * recorded in the databasechangelog table. Each public method takes its own connection from
 * openConnection and closes it through try-with-resources, so no connection is held between calls.
 */
package co.lorvelin.pos.service.dao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

import javax.annotation.Resource;
import javax.sql.DataSource;

import liquibase.Liquibase;
import liquibase.database.Database;
import liquibase.database.DatabaseFactory;
import liquibase.database.jvm.JdbcConnection;
import liquibase.exception.LiquibaseException;
import liquibase.resource.ClassLoaderResourceAccessor;

import org.dom4j.DocumentException;
import org.springframework.stereotype.Service;

@Service("liquiBaseService")
    public class LiquiBaseServiceImpl
        implements LiquiBaseService {
    /**
     * Source of every connection this class opens, injected by bean name.
     */
    @Resource(name = "posUserDataSource")
    DataSource posUserDataSource;

    @Override
    public void loadSampleData(Locale locale)
            throws LiquibaseException, ClassNotFoundException, SQLException, DocumentException, IOException {
        // The connection is closed whether the update finishes or throws. A locale with no country
        // gives a context with a trailing underscore, e.g. "en_".
        try (Connection cnn = openConnection()) {
            // the changelog context is the locale, e.g. "en_US"
            String contexts = locale.getLanguage() + "_" + locale.getCountry().toUpperCase();
            Database database = DatabaseFactory.getInstance()
                    .findCorrectDatabaseImplementation(new JdbcConnection(cnn));
            database.setAutoCommit(false);
            Liquibase liquibase = new Liquibase(
                    "co/lorvelin/pos/persistence/liquibase/changelog/sampledata/sample-data.xml",
                    new ClassLoaderResourceAccessor(getClass().getClassLoader()), database);
            if (contexts == null) {
                contexts = "!Test";
            }
            // Runs only the changesets whose context matches; changesets Liquibase has already
            // recorded as run are skipped, so repeated calls do not reapply them.
            liquibase.update(contexts);
        }
    }

    private Connection openConnection() throws ClassNotFoundException, SQLException, DocumentException, IOException {
            // The caller owns the returned connection and must close it.
            return posUserDataSource.getConnection();
    }

    @Override
    public void setBusinessSector(DomainDataService.BusinessSectorType bst) {
    }

    @Override
    public int getMaxChangeLogId()
            throws ClassNotFoundException, SQLException, DocumentException, IOException {
        // SIMILAR TO '[0-9]+' keeps only ids made wholly of digits, so an id such as "init-1"
        // never reaches the cast to bigint.
        String sql = "select max(cast(id as bigint)) from databasechangelog      where id similar to '[0-9]+'";
        try (Connection connection = openConnection();
                Statement statement = connection.createStatement()) {
            try (ResultSet resultSet = statement.executeQuery(sql)) {
                resultSet.next();
                // An aggregate always yields one row; with no numeric ids MAX is NULL and getInt
                // returns 0.
                return resultSet.getInt(1);
            }
        }
  }
}
