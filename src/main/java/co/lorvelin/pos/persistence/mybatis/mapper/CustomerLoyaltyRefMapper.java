/*
 * Declares MyBatis access to CustomerLoyaltyRef rows keyed by Long, plus queries that list usage
 * records needing allocation and records still open to allocation, and cross-site summary and
 * detail reports over a date range for one loyalty type.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.AvaibleAllocateTopupCustomerLoyaltyRecord;
import co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteDetail;
import co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyCrossSiteSummary;
import co.lorvelin.pos.persistence.dao.bean.CustomerLoyaltyUsageRecordNeedsAllocateBean;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyRef;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyRefExample;

import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CustomerLoyaltyRefMapper {
    long countByExample(CustomerLoyaltyRefExample example);

    int deleteByExample(CustomerLoyaltyRefExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CustomerLoyaltyRef record);

    int insertSelective(CustomerLoyaltyRef record);

    List<CustomerLoyaltyRef> selectByExample(CustomerLoyaltyRefExample example);

    CustomerLoyaltyRef selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CustomerLoyaltyRef record, @Param("example") CustomerLoyaltyRefExample example);

    int updateByExample(@Param("record") CustomerLoyaltyRef record, @Param("example") CustomerLoyaltyRefExample example);

    int updateByPrimaryKeySelective(CustomerLoyaltyRef record);

    int updateByPrimaryKey(CustomerLoyaltyRef record);

    /**
     * Takes the loyalty type as a primitive int; rows map to
     * CustomerLoyaltyUsageRecordNeedsAllocateBean rather than the mapper's own model type.
     */
    List<CustomerLoyaltyUsageRecordNeedsAllocateBean> selectUsageRecordNeedsAllocate(@Param("customerLoyaltyTypeId") int customerLoyaltyTypeId);

    /**
     * The customer and loyalty type are both primitives, so neither can be passed as null.
     */
    List<AvaibleAllocateTopupCustomerLoyaltyRecord> selectCustomerLoyaltyRecrodAvaibleToAllocate(@Param("customerId") long customerId,
            @Param("customerLoyaltyTypeId") int customerLoyaltyTypeId);

    int lockAllocateCCDomain();

    List<CustomerLoyaltyCrossSiteSummary> selectCrossSiteSummary(@Param("from") Date from, @Param("to") Date to,
            @Param("customerLoyaltyTypeId") short customerLoyaltyTypeId);

    /**
     * Uses the same range and type as selectCrossSiteSummary, with a boxed siteId that can be
     * passed as null.
     */
    List<CustomerLoyaltyCrossSiteDetail> selectCrossSiteDetail(@Param("from") Date from, @Param("to") Date to,
            @Param("siteId") Integer siteId, @Param("customerLoyaltyTypeId") short customerLoyaltyTypeId);

	/**
	 * Boxed result: null when no row comes back.
	 */
	Integer hasData();
}
