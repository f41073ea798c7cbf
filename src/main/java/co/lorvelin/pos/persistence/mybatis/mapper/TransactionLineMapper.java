/*
 * Declares the MyBatis operations on transaction line rows keyed by a Long id. It adds reads that
 * return lines with article descriptions, purchase order article details for one transaction, and
 * sales statistics for one staff member between two dates.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.bean.PurchaseOrderArticleDetail;
import co.lorvelin.pos.persistence.dao.bean.StaffPeriodSaleStats;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLine;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineExample;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TransactionLineMapper {
    long countByExample(TransactionLineExample example);

    int deleteByExample(TransactionLineExample example);

    int deleteByPrimaryKey(Long id);

    int insert(TransactionLine record);

    int insertSelective(TransactionLine record);

    List<TransactionLine> selectByExample(TransactionLineExample example);

    TransactionLine selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") TransactionLine record, @Param("example") TransactionLineExample example);

    int updateByExample(@Param("record") TransactionLine record, @Param("example") TransactionLineExample example);

    int updateByPrimaryKeySelective(TransactionLine record);

    int updateByPrimaryKey(TransactionLine record);

    int insertWithPrimaryKey(TransactionLine record);

    List<TransactionLine> selectByExampleWithArticleDescription(TransactionLineExample example);

    /**
     * The single unannotated long is the whole parameter object, so the statement may refer to it
     * under any name.
     */
    List<PurchaseOrderArticleDetail> selectPurchaseOrderDetail(long poTransactionId);

    /**
     * Returns one StaffPeriodSaleStats, so a statement that yields several rows makes MyBatis
     * throw. staffId and attribHdrId are primitives and cannot be null.
     */
    StaffPeriodSaleStats selectStaffPeriodSaleStats(@Param("staffId") long staffId, @Param("attribHdrId") long attribHdrId,
                                                    @Param("start") Date start, @Param("end") Date end);

}
