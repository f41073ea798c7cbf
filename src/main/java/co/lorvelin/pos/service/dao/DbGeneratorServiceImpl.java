/*
 * Issues ids from one IdGenerator per database-and-table key, each created lazily with the worker
 * id given to the constructor. When the worker id is negative, no generator is ever created and
 * getId returns 0.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.utils.IdGenerator;

import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DbGeneratorServiceImpl implements DbGeneratorService{

	private ConcurrentHashMap<String, IdGenerator> map = new ConcurrentHashMap<>();
    private static final Logger LOGGER = LogManager.getLogger(DbGeneratorServiceImpl.class);
    private long workerId = -1;

    public DbGeneratorServiceImpl(long workerId){
        this.workerId = workerId;
    }
    
    @Override
    public long getId(String db_name, TableName tableName) {
        // For a database "pos" the key becomes "pos-" followed by tableName's toString, so each
        // table of each database gets its own generator.
        String key = new StringBuilder(db_name).append("-").append(tableName).toString();
        
        if (!map.containsKey(key)) {
            if (workerId >= 0) {
                // putIfAbsent keeps whichever generator was stored first when two threads both
                // pass the containsKey check, so a key never switches to a second generator.
                map.putIfAbsent(key, new IdGenerator(workerId));
            }
        }
        
        IdGenerator generator = map.get(key);
        
        if (generator != null) {
            return generator.nextId();
        }
        
        return 0L;
    }

}
