/*
 * Declares the MyBatis operations on transaction line discount rows keyed by a Long id. Lookup by
 * key returns null when no row matches, while count, update and delete report numbers.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscountExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TransactionLineDiscountMapper {
    long countByExample(TransactionLineDiscountExample example);

    int deleteByExample(TransactionLineDiscountExample example);

    int deleteByPrimaryKey(Long id);

    int insert(TransactionLineDiscount record);

    int insertSelective(TransactionLineDiscount record);

    List<TransactionLineDiscount> selectByExample(TransactionLineDiscountExample example);

    TransactionLineDiscount selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") TransactionLineDiscount record, @Param("example") TransactionLineDiscountExample example);

    int updateByExample(@Param("record") TransactionLineDiscount record, @Param("example") TransactionLineDiscountExample example);

    int updateByPrimaryKeySelective(TransactionLineDiscount record);

    int updateByPrimaryKey(TransactionLineDiscount record);

    int insertWithPrimaryKey(TransactionLineDiscount record);

}
