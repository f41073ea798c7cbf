/*
 * Declares the MyBatis operations on transaction line status rows: criteria-driven and primary-key
 * reads and writes, plus queries keyed by a transaction line, a transaction header, or an article
 * and site. Each method runs the mapped statement with the same name, and the writes return the
 * affected row count.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.StockAllocationDetail;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatusExample;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatusWithCreatedOn;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TransactionLineStatusMapper {
    long countByExample(TransactionLineStatusExample example);

    int deleteByExample(TransactionLineStatusExample example);

    int deleteByPrimaryKey(Long id);

    int insert(TransactionLineStatus record);

    int insertSelective(TransactionLineStatus record);

    List<TransactionLineStatus> selectByExample(TransactionLineStatusExample example);

    /**
     * No matching row gives null; more than one makes MyBatis throw.
     */
    TransactionLineStatus selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") TransactionLineStatus record, @Param("example") TransactionLineStatusExample example);

    int updateByExample(@Param("record") TransactionLineStatus record, @Param("example") TransactionLineStatusExample example);

    int updateByPrimaryKeySelective(TransactionLineStatus record);

    int updateByPrimaryKey(TransactionLineStatus record);

    int insertWithPrimaryKey(TransactionLineStatus record);

    /**
     * Returns a list, so every row the query yields comes back and callers must choose among them.
     */
    List<TransactionLineStatus> selectMaxTransactionLineStatusRecord(long transactionLineId);

    /**
     * Both ids are primitives and always sent, so neither can be null.
     */
    List<StockAllocationDetail> selectStockAllocationDetail(@Param("articleId") long articleId, @Param("siteId") int siteId);

    /**
     * Takes one unannotated long rather than a criteria object; MyBatis passes a lone simple
     * argument straight to the statement, so the name the SQL uses for it need not match.
     */
    List<TransactionLineStatusWithCreatedOn> selectDespatchedRecordWithCreatedOnByExample(long transactionHdrId);
}
