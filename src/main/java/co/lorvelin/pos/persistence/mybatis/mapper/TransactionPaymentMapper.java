/*
 * Declares the MyBatis mapper for transaction payment rows; MyBatis binds each method by name to a
 * mapped statement, so callers reach the table through this interface alone. Reads take a Long key
 * or a TransactionPaymentExample criteria object, and insert, update and delete calls return the
 * number of rows affected. It also declares insertWithPrimaryKey, a currency variant of the
 * example select, and a query that returns one BigDecimal for a transaction header and payment
 * type.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPaymentExample;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TransactionPaymentMapper {
    long countByExample(TransactionPaymentExample example);

    int deleteByExample(TransactionPaymentExample example);

    int deleteByPrimaryKey(Long transPaymntId);

    int insert(TransactionPayment record);

    int insertSelective(TransactionPayment record);

    List<TransactionPayment> selectByExample(TransactionPaymentExample example);

    TransactionPayment selectByPrimaryKey(Long transPaymntId);

    int updateByExampleSelective(@Param("record") TransactionPayment record, @Param("example") TransactionPaymentExample example);

    int updateByExample(@Param("record") TransactionPayment record, @Param("example") TransactionPaymentExample example);

    int updateByPrimaryKeySelective(TransactionPayment record);

    int updateByPrimaryKey(TransactionPayment record);

    int insertWithPrimaryKey(TransactionPayment record);

    List<TransactionPayment> selectWithCurrencyByExample(TransactionPaymentExample transactionPaymentExample);

    /**
     * Both arguments are primitives, so a caller cannot pass null for either. The result is a
     * boxed BigDecimal, and it is null when the query yields no value, so test it before doing
     * arithmetic.
     */
    BigDecimal selectAvaibleRefundAmount(@Param(value = "transactionHdrId") long transactionHdrId, @Param(value = "paymentTypeId") short paymentTypeId);
}
