/*
 * Pairs a database name with the DbGeneratorService that issues ids for it; the class holds only
 * getters and setters.
 */
package co.lorvelin.pos.service.dao;

public class DbGenerateInfoBean {

    private String                dbName;

    private DbGeneratorService dbGeneratorService;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public DbGeneratorService getDbGeneratorService() {
        return dbGeneratorService;
    }

    public void setDbGeneratorService(DbGeneratorService dbGeneratorService) {
        this.dbGeneratorService = dbGeneratorService;
    }

}
