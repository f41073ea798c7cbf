package co.lorvelin.pos.model.utils;

import co.lorvelin.pos.persistence.FirebirdDbHelper;
import co.lorvelin.pos.persistence.GeneratorOutOfRangeException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Resets the database sequences to the generator range of a license.
 */
public class GeneratorUtil {

  /**
   * BIGINT key ranges use the configured start id scaled by this factor, e.g. 250000 becomes
   * 250000000.
   */
  public static final int GENERATOR_BIG_INT_MUTLIPLER = 1000;
  
  private static final Logger LOGGER = LogManager.getLogger(GeneratorUtil.class);

  /**
   * read the generator start id from user data and pass to resetGenerator
   * @param posUserConnection db connection to the posregistry database pos users
   * @throws GeneratorOutOfRangeException 
   */
  public static void resetGenerator(Connection posUserConnection, String licenseName)
      throws SQLException, GeneratorOutOfRangeException {
    try (PreparedStatement stmt = posUserConnection
        .prepareStatement("select GENERATOR_START_ID from LICENSE where LICENSE_NAME =?")) {
      // Autocommit is off. The range-based overload commits once after all tables, and commits
      // nothing when the id is 0.
      posUserConnection.setAutoCommit(false);
      int generatorRangeId = 0;
      try {
        stmt.setString(1, licenseName);
        try (ResultSet rs = stmt.executeQuery()) {
          // An unknown license leaves the id at 0, so the overload below does nothing.
          if (rs.next()) {
            generatorRangeId = rs.getInt(1);
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
        throw e;
      }
      resetGenerator(posUserConnection,generatorRangeId);
    } 
  }

  /**
   * Reset the pos generators to the next generator range records table by table based on the max id
   * First the method finds the start id of the next generator range.
   * Then for each table it takes the max id within the current range;
   * if that value reaches the next range start, an exception is thrown.
   *
   * @param posUserConnection connection to the registry pos user database
   * @param generatorRangeId the current generator range Id of the license
   * @throws GeneratorOutOfRangeException 
   */
  public static void resetGenerator(Connection posUserConnection, int generatorRangeId) 
      throws SQLException, GeneratorOutOfRangeException {
    try (Statement stmt = posUserConnection.createStatement()) {
      if (generatorRangeId > 0){
        //we will take the less generator startId greater than the generaterRangeId as upper limit to get the max id of the
        //table.
        //upper limit for a generator range is the next generator startId, or generaterRangeId+300000 if there is none
        int nextGeneratorRangeBase = 0;
        // The smallest start id above this license's is the exclusive upper bound of its range.
        try (ResultSet rs = stmt.executeQuery("select min(GENERATOR_START_ID) from LICENSE where GENERATOR_START_ID > "+generatorRangeId);) {
          rs.next();

          // min over no rows is SQL NULL, and getInt reads that as 0.
          nextGeneratorRangeBase = rs.getInt(1);
          if (nextGeneratorRangeBase==0){
            nextGeneratorRangeBase=generatorRangeId+300000;
          }
        }

        long lastAllowedGenerator = 50000000000000L;
        for (String tableName : FirebirdDbHelper.getTableNames(stmt)) {
          tableName = tableName.toUpperCase();
          if ("SYNC_LOG".equalsIgnoreCase(tableName)||"SYNC_LOG_LOOKUP".equalsIgnoreCase(tableName) || tableName.toUpperCase().startsWith("SYNC_LOG_ACTIONED")
              || tableName.toUpperCase().contains("DATABASECHANGELOG") ||tableName.equalsIgnoreCase("TEMP_RECORD")) {
            continue;
          }

          String primaryKey = getPrimaryKeyColumnName(stmt,  tableName);
          long nextGeneratorEndId = nextGeneratorRangeBase;

          // now lets check the next generator
          boolean isBigIntPK = isBigIntPrimaryKey(stmt, tableName, primaryKey);
          if (isBigIntPK) {
            // For BIGINT keys both bounds scale by 1000. Start 250000 and next 550000 search ids
            // between 250000000 and 550000000.
            nextGeneratorEndId = getLongGeneratorStartId(nextGeneratorRangeBase);
          }

          if (primaryKey == null) {
            continue;
          }
          
          primaryKey = primaryKey.trim();

          String additionalWhereClause = "";

          // Starts at the range start, so a table with no ids in range restarts its sequence
          // there.
          long value =  isBigIntPK? getLongGeneratorStartId(generatorRangeId) :generatorRangeId;

          // Always positive here because of the 300000 fallback, so the upper bound is always
          // added.
          if (nextGeneratorEndId > 0) {
            additionalWhereClause = new StringBuilder(" and ").append(primaryKey).append(" < ").append(nextGeneratorEndId).toString();
          }

          String sql = new StringBuilder("select max(").append(primaryKey).append(")")
              .append(" from ").append(tableName).append(" where ").append(primaryKey).append(" > ").append(value)
              .append(additionalWhereClause).toString();

          if (isBigIntPK) {
            // BIGINT ids at or above lastAllowedGenerator are left out of the max.
            sql = new StringBuilder(sql).append(" and ").append(primaryKey).append(" < ").append(lastAllowedGenerator).toString();
          }
          try (ResultSet rs = stmt.executeQuery(sql)) {
            // max over no rows is NULL and reads as 0, so the range start is kept.
            if (rs.next() && rs.getLong(1) > value) {
              value = rs.getLong(1);
            }
          } catch (SQLException e) {
            LOGGER.error(sql, e);
            throw e;
          }

          // the value must stay below the next range start and the absolute maximum
          if (nextGeneratorEndId > 0 && (value >= nextGeneratorEndId ||  value >= lastAllowedGenerator)) {
            throw new GeneratorOutOfRangeException(tableName+" "+"generator out range.");
          }

          //setting the generator of domain_data and site tables should be at least 100 thousands
          if (tableName.equalsIgnoreCase("DOMAIN_DATA") || "SITE".equalsIgnoreCase(tableName)){
            if (generatorRangeId <100000 && value<100000){
              value = 100000;
            }
          }

          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(new StringBuilder("Set genenerator to ").append(value).append(" for table: ").append(tableName).toString());
          }

          // Assumes each sequence is named after its table plus _ID. The statement fails for a
          // table with no such sequence.
          String restartSequenceSql =
              new StringBuilder("ALTER SEQUENCE ").append(tableName).append("_ID RESTART WITH ").append(value).toString();
          stmt.executeUpdate(restartSequenceSql);

        }
        // Reached only when every table passes. An out-of-range table throws before anything is
        // committed.
        posUserConnection.commit();
      }
    } 
  }


  /**
   * Returns only the first key column found. Returns null when the table has no primary key, and
   * the caller then skips the table.
   */
  private static String getPrimaryKeyColumnName(Statement stmt, String tableName) throws SQLException {
    String sql = new StringBuilder("select s.rdb$field_name from rdb$indices i ")
        .append("left join rdb$index_segments s on i.rdb$index_name = s.rdb$index_name ")
        .append("left join rdb$relation_constraints rc on rc.rdb$index_name = i.rdb$index_name ")
        .append("where rc.rdb$constraint_type = 'PRIMARY KEY'  and rc.rdb$relation_name = '").append(tableName.toUpperCase())
        .append("'").toString();
    try (ResultSet rs = stmt.executeQuery(sql);) {
      if (rs.next()) {
        return rs.getString(1);
      }
      return null;
    } 
  }

  /**
   * Reads the key column type from the Firebird system tables. A type code of 16 counts as BIGINT,
   * and a missing row gives false.
   */
  private static boolean isBigIntPrimaryKey(Statement stmt, String tableName, String primaryKeyColumnName )
      throws SQLException {
    String sql = new StringBuilder(
        "SELECT f.RDB$FIELD_TYPE FROM RDB$RELATION_FIELDS r  LEFT JOIN RDB$FIELDS f ON r.RDB$FIELD_SOURCE = f.RDB$FIELD_NAME ")
            .append("WHERE r.RDB$FIELD_NAME='").append(primaryKeyColumnName).append("'   and r.RDB$RELATION_NAME='")
            .append(tableName).append("'").toString();

    try (ResultSet rs = stmt.executeQuery(sql);) {
      if (rs.next() && rs.getInt(1) == 16) {
        return true;
      }
      return false;
    } catch (SQLException e) {
      LOGGER.error("Failed to exexute the below sql: "+sql);
      throw e;
    } 
  }

  /**
   * Multiple the standard big int generator start id by 1000
   * 
   * @param configuredGeneratorStartId GENERATOR_START_ID
   * @return long
   */
  public static long getLongGeneratorStartId(int configuredGeneratorStartId) {
    // Widened to long before multiplying, so large start ids do not overflow int.
    long result = ((long) configuredGeneratorStartId) * (long) GENERATOR_BIG_INT_MUTLIPLER;
    if (LOGGER.isDebugEnabled()) {
      LOGGER.debug(new StringBuilder("Get BIGINT genenerator id").append("configuredGeneratorStartId:").append(configuredGeneratorStartId)
      .append(" result:").append(result).toString());;
    }

    return result;
  }

}
