/*
 * Hands out JDBC connections to the POS user database; callers must close them.
 */
package co.lorvelin.pos.service.dao;

import java.sql.Connection;
import java.sql.SQLException;

public interface DatabaseConnectionService {
	Connection getPosUserConnection() throws SQLException;
}
