/*
 * Writes id lists into TEMP_RECORD rows that share one list id, and deletes those rows by that
 * list id. The Integer variant widens its ids and delegates to the Long variant. The Long variant
 * takes a fresh list id from a database generator, inserts each distinct id, commits in groups and
 * returns the list id for later use with deleteTempRecordList.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.TempRecordMapper;
import co.lorvelin.pos.persistence.mybatis.model.TempRecordExample;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.springframework.stereotype.Service;

@Service
public class TempRecordServiceImpl implements TempRecordService {

    @Inject
    DatabaseConnectionService databaseConnectionService;

    @Inject
    TempRecordMapper          tempRecordMapper;

    /**
     * @return list id
     */
    @Override
    public int createWithoutSequence(List<Integer> idList) throws SQLException {
        // Each Integer is widened to long; a null element throws NullPointerException at
        // longValue().
        List<Long> longs = new ArrayList<>();
        for (Integer i: idList) {
            longs.add(i.longValue());
        }
        return createWithoutSequenceLong(longs);
    }

    @Override
    public void deleteTempRecordList(int listId) {
        TempRecordExample tempRecordExample = new TempRecordExample();
        tempRecordExample.createCriteria().andListIdEqualTo(listId);
        tempRecordMapper.deleteByExample(tempRecordExample);
    }

    /**
     * @return list id
     */
    @Override
    public int createWithoutSequenceLong(List<Long> idList) throws SQLException {
        try (Connection con = databaseConnectionService.getPosUserConnection()) {
            int maxKey = -1;
            try (Statement stmtGen = con.createStatement();) {
                // Advances the TEMP_RECORD_LIST_ID generator by one and reads the new value, which
                // becomes this list's id.
                try (ResultSet rs = stmtGen.executeQuery("SELECT GEN_ID( TEMP_RECORD_LIST_ID, 1) FROM RDB$DATABASE")) {
                    rs.next();
                    maxKey = rs.getInt(1);
                }
            }
            try (PreparedStatement stmt = con.prepareStatement("insert into TEMP_RECORD(LIST_ID, ID) values (?,?)")) {
                // Auto-commit is switched off so that rows are committed in groups. The counter is
                // checked after each insert, so a commit happens after every 101 inserted rows and
                // once more at the end for the remainder.
                con.setAutoCommit(false);
                int count = 0;
                stmt.setInt(1, maxKey);
                List<Long> added = new ArrayList<Long>(); // prevent duplicate keys
                for (Long l: idList) {
                    // Ids already inserted are skipped, so the list [5, 7, 5] writes two rows.
                    if (!added.contains(l)) {
                        added.add(l);
                        stmt.setLong(2, l);
                        stmt.executeUpdate();
                        count++;
                        if (count > 100) {
                            con.commit();
                            count = 0;
                        }
                    }
                }
                con.commit();
            }
            return maxKey;
        }
    }
}
