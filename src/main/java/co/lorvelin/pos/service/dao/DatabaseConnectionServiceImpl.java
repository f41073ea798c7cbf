/*
 * Serves connections from the data source registered as posUserDataSource and closes that pool
 * when the Spring context shuts down. The close step casts the source to HikariDataSource, and any
 * failure there, including a source of another type, is logged rather than thrown.
 */
package co.lorvelin.pos.service.dao;

import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.PreDestroy;
import javax.annotation.Resource;
import javax.sql.DataSource;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Service;

@Service
public class DatabaseConnectionServiceImpl implements DatabaseConnectionService {
	@Resource(name="posUserDataSource")
	DataSource posUserDataSource;

	private static Logger logger = LogManager.getLogger(DatabaseConnectionServiceImpl.class);

	@Override
	public Connection getPosUserConnection() throws SQLException {
		return posUserDataSource.getConnection();
	}
	
	@PreDestroy
	private void preDestroy() {
		try{
			HikariDataSource ds = (HikariDataSource)posUserDataSource;
			ds.close();
		} catch(Exception e){
			logger.error(e.getMessage(), e);
		}
	}
}
