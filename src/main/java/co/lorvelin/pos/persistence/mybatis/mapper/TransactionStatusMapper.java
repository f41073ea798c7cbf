/*
 * Declares the MyBatis mapper for transaction status rows, with each method bound by name to a
 * mapped statement. Reads take a Long key or a TransactionStatusExample criteria object. Insert,
 * update and delete methods return the rows affected, while countByExample returns a long.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TransactionStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionStatusExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TransactionStatusMapper {
    long countByExample(TransactionStatusExample example);

    int deleteByExample(TransactionStatusExample example);

    int deleteByPrimaryKey(Long transStatusId);

    int insert(TransactionStatus record);

    int insertSelective(TransactionStatus record);

    List<TransactionStatus> selectByExample(TransactionStatusExample example);

    /**
     * Returns null rather than throwing when no row has the given key, as MyBatis does for an
     * empty single-row select.
     */
    TransactionStatus selectByPrimaryKey(Long transStatusId);

    int updateByExampleSelective(@Param("record") TransactionStatus record, @Param("example") TransactionStatusExample example);

    int updateByExample(@Param("record") TransactionStatus record, @Param("example") TransactionStatusExample example);

    int updateByPrimaryKeySelective(TransactionStatus record);

    int updateByPrimaryKey(TransactionStatus record);

    int insertWithPrimaryKey(TransactionStatus record);
}
