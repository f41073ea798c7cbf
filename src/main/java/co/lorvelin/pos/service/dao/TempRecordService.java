/*
 * Stores lists of ids under a generated list id so that other queries can refer to them, and
 * deletes such lists again.
 */
package co.lorvelin.pos.service.dao;

import java.sql.SQLException;
import java.util.List;

public interface TempRecordService {

    /**
     * @return list id
     */
    int createWithoutSequence(List<Integer> idList) throws SQLException;

    /**
     * @return list id
     */
    int createWithoutSequenceLong(List<Long> idList) throws SQLException;

    void deleteTempRecordList(int listId);
}
