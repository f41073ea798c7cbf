package co.lorvelin.pos.service.taxengine;

import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseBuilder;
import org.springframework.jdbc.datasource.embedded.EmbeddedDatabaseType;

/**
 * The DAO package is scanned so that TaxRateDAOImpl receives the taxServiceDb bean below by name.
 */
@Configuration("taxEngineSpringConfig")
@ComponentScan("co.lorvelin.pos.service.taxengine.dao")
public class SpringConfig {

	/**
	 * Create DataSource bean for spring framework to inject into data access objects.
	 * 
	 * @return embedded data source for tax service
	 */
	@Bean(name = "taxServiceDb")
	public DataSource taxServiceDb() {

		// Creates an embedded HSQL database named taxServiceDb from the script. Statements in that
		// script must end with "/;" rather than ";".
		return new EmbeddedDatabaseBuilder().setType(EmbeddedDatabaseType.HSQL)
				.setName("taxServiceDb").addScript("tax-service-db-create.sql")
				.setSeparator("/;").build();
	}
}
