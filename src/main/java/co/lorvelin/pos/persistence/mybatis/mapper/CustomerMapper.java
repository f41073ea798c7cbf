/*
 * Declares MyBatis access to Customer rows keyed by Long, plus customer selection queries by
 * prepaid range and last transaction date, by RFM criteria, by site of last sale and by club list,
 * and per-customer sales history and period totals.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.bean.jasper.CustomerRFMRecord;
import co.lorvelin.pos.persistence.dao.bean.CustomerSalesDetail;
import co.lorvelin.pos.persistence.dao.bean.RfmCriteria;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.CustomerExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CustomerMapper {
    long countByExample(CustomerExample example);

    int deleteByExample(CustomerExample example);

    int deleteByPrimaryKey(Long id);

    int insert(Customer record);

    int insertSelective(Customer record);

    List<Customer> selectByExample(CustomerExample example);

    Customer selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") Customer record, @Param("example") CustomerExample example);

    int updateByExample(@Param("record") Customer record, @Param("example") CustomerExample example);

    int updateByPrimaryKeySelective(Customer record);

    int updateByPrimaryKey(Customer record);

    int insertWithPrimaryKey(Customer record);

    /**
     * Takes the same CustomerExample as selectByExample but runs its own statement, so criteria
     * built for one can be reused with the other.
     */
    List<Customer> selectCustomersWithAddress(CustomerExample example);

    List<Long> highValueCustomersFilter(@Param("minPrepaid") BigDecimal minPrepaid, @Param("maxPrepaid") BigDecimal maxPrepaid,
            @Param("lastTransDate") Date lastTransDate);

    List<Long> selectRfmCustomersIds(@Param("criteria") RfmCriteria criteria);

    List<CustomerRFMRecord> selectRfmCustomers(@Param("trListId") int trListId, @Param("criteria") RfmCriteria criteria);

    List<Long> selectCustomersLastSaleMadeOnSite(@Param("siteId") int siteId);

    List<Integer> selectSaleMadeOnSite(@Param("customerId") long customerId);

    List<CustomerSalesDetail> selectSaleHistory(@Param("customerId") long customerId, @Param("from") Date from, @Param("to") Date to);

    /**
     * numOfMonth is a boxed Short and can be null; the BigDecimal result can be null rather than
     * zero when no row or a null value comes back.
     */
    BigDecimal selectPeriodTotalSales(@Param("customerId") long customerId, @Param("numOfMonth") Short numOfMonth);

    BigDecimal selectPeriodTopupAmount(@Param("customerId") long customerId, @Param("numOfMonth") Short numOfMonth);

    List<Long> selectCustomerIdByClubAndSales(@Param("customerClubListClassId") long customerClubListClassId,
            @Param("sortOrder") String sortOrder);
}
