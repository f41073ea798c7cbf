/*
 * Declares Liquibase-based database setup: loading sample data for a locale, choosing the business
 * sector, and reading the highest change log id. Each of these may fail with a parsing, SQL or I/O
 * error.
 */
package co.lorvelin.pos.service.dao;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Locale;

import liquibase.exception.LiquibaseException;

import org.dom4j.DocumentException;

public interface LiquiBaseService {

    public void loadSampleData(Locale locale) throws LiquibaseException, ClassNotFoundException, SQLException, DocumentException, IOException;
    public void setBusinessSector(DomainDataService.BusinessSectorType businessSector);
    public int getMaxChangeLogId() throws ClassNotFoundException, SQLException, DocumentException, IOException;

}
