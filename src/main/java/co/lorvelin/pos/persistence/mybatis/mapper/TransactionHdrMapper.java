/*
 * Declares the MyBatis operations on transaction header rows: criteria-driven count, delete,
 * select and update, primary-key reads and writes, and named queries that return summary beans,
 * report rows, counts and dates scoped by site and license. MyBatis binds each method to the
 * mapped statement with the same name in this namespace, and every @Param name is the key that
 * statement reads, so renaming one means changing the mapping too. The interface holds no state;
 * each call gets all its input as arguments.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.TranactionDetailStatement;
import co.lorvelin.pos.persistence.dao.bean.TransactionDetail;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdr;
import co.lorvelin.pos.persistence.mybatis.model.TransactionHdrExample;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

public interface TransactionHdrMapper {
    /**
     * Returns a long, so a match count above Integer.MAX_VALUE still fits.
     */
    long countByExample(TransactionHdrExample example);

    int deleteByExample(TransactionHdrExample example);

    /**
     * The key is a boxed Long, so null can reach the statement; the int result is the row count
     * MyBatis reports for the delete.
     */
    int deleteByPrimaryKey(Long id);

    int insert(TransactionHdr record);

    int insertSelective(TransactionHdr record);

    List<TransactionHdr> selectByExample(TransactionHdrExample example);

    /**
     * A single-object result: no matching row gives null, and more than one makes MyBatis throw.
     */
    TransactionHdr selectByPrimaryKey(Long id);

    /**
     * The two arguments are bound as record and example, so the statement reaches their values as
     * record.field and example.field; updateByExample binds them the same way.
     */
    int updateByExampleSelective(@Param("record") TransactionHdr record, @Param("example") TransactionHdrExample example);

    int updateByExample(@Param("record") TransactionHdr record, @Param("example") TransactionHdrExample example);

    int updateByPrimaryKeySelective(TransactionHdr record);

    int updateByPrimaryKey(TransactionHdr record);

    int insertWithPrimaryKey(TransactionHdr record);

    /**
     * objectId and transactionTypeDomainId are boxed and may be null. transactionId and
     * requireActionOrderOnly are primitives and always sent.
     */
    List<TransactionSummaryBean> selectTransactionList(@Param("siteId") int siteId,
                                                       @Param("licenseId") int licenseId,
                                                       @Param("objectId") Long objectId,
                                                       @Param("transactionTypeDomainId") Short transactionTypeDomainId,
                                                       @Param("transactionId") long transactionId,
                                                       @Param("fromTime") Date fromTime, @Param("toTime") Date toTime,
                                                       @Param("requireActionOrderOnly") short requireActionOrderOnly);

    /**
     * transactionId is a boxed Long here, so null is allowed, unlike in selectTransactionList.
     */
    List<TransactionSummaryBean> selectPurchaseOrderList(@Param("siteId") int siteId,
                                                         @Param("objectId") Integer objectId,
                                                         @Param("transactionId") Long transactionId,
                                                         @Param("poStatus") int poStatus);

    /**
     * Yields summary rows rather than a single number; both ids are primitives and always sent.
     */
    List<TransactionSummaryBean> getNumberOfTransactionAllocatedToTable( @Param("siteId") int siteId, @Param("tableDomainId") int tableDomainId);

    List<TransactionSummaryBean> selectStockTransferList(@Param("licenseId") int licenseId,
                                                         @Param("transactionStatusType") int transactionStatusType);

    /**
     * Takes the same argument shapes as selectPurchaseOrderList: a nullable Integer objectId and
     * Long transactionId, with poStatus always sent.
     */
    List<TransactionSummaryBean> selectCustomerStorageList(@Param("siteId") int siteId,
                                                           @Param("objectId") Integer objectId,
                                                           @Param("transactionId") Long transactionId,
                                                           @Param("poStatus") int poStatus);

    /**
     * The boxed Short lets a header with no row come back as null instead of throwing.
     */
    Short getTransactionType(@Param("transactionHdrId") long transactionHdrId);

    /**
     * A boxed Integer: no row gives null, so unboxing it straight into an int would throw a
     * NullPointerException.
     */
    Integer countChannelUnactionedOrder(@Param("licenseId") int licenseId);

    /**
     * No matching row gives null; more than one row makes MyBatis throw.
     */
    Date selectFirstSalesOrderDateNeedAction(@Param("siteId") int siteId, @Param("licenseId") int licenseId);

    /**
     * Both paging values are boxed and may be null.
     */
    List<TransactionHdr> selectByExampleByPage(@Param("currPage") Integer currPage,
                                               @Param("pageSize") Integer pageSize);

    /**
     * The single row is mapped to a map keyed by column label, and more than one row makes MyBatis
     * throw.
     */
    Map<String, Object> selectTillReadingIndicator(@Param("siteId") int siteId, @Param("licenseId") int licenseId,
                                                   @Param("from") Date fromDate, @Param("to") Date toDate);

    /**
     * The Java arguments fromDate and toDate are bound as from and to, so the statement reads them
     * under those names; selectHdrAndPayment and selectTillReadingIndicator use the same binding.
     */
    List<TranactionDetailStatement> selectTradingSatement(@Param("siteId") int siteId,
                                                          @Param("licenseId") int licenseId,
                                                          @Param("from") Date fromDate,
                                                          @Param("to") Date toDate, 
                                                          @Param("lang") String lang);

    /**
     * Same site, license, date window and lang as selectTradingSatement, with rows mapped to
     * TransactionDetail.
     */
    List<TransactionDetail> selectHdrAndPayment(@Param("siteId") int siteId, @Param("licenseId") int licenseId,
                                                @Param("from") Date fromDate, 
                                                @Param("to") Date toDate, 
                                                @Param("lang") String lang);

}
