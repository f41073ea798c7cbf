/*
 * Declares MyBatis access to CustomerLoyalty rows keyed by Long, plus per-customer reads of
 * loyalty points, prepaid balance, club settings and point-change history, and one query taking no
 * arguments.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.model.customerloyalty.CustomerLoyaltyPointChangeDetail;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyalty;
import co.lorvelin.pos.persistence.mybatis.model.CustomerLoyaltyExample;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface CustomerLoyaltyMapper {
    long countByExample(CustomerLoyaltyExample example);

    int deleteByExample(CustomerLoyaltyExample example);

    int deleteByPrimaryKey(Long id);

    int insert(CustomerLoyalty record);

    int insertSelective(CustomerLoyalty record);

    List<CustomerLoyalty> selectByExample(CustomerLoyaltyExample example);

    CustomerLoyalty selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") CustomerLoyalty record, @Param("example") CustomerLoyaltyExample example);

    int updateByExample(@Param("record") CustomerLoyalty record, @Param("example") CustomerLoyaltyExample example);

    int updateByPrimaryKeySelective(CustomerLoyalty record);

    int updateByPrimaryKey(CustomerLoyalty record);

    int insertWithPrimaryKey(CustomerLoyalty record);

	Integer getLoyaltyPoints(long customerId);

	/**
	 * A null BigDecimal, not zero, can come back when the statement yields no row or a null value,
	 * so check it before arithmetic.
	 */
	BigDecimal getPrepaidBalance(@Param("customerId") long customerId);

	List<CustomerClubSetting> getCustomerClubSetting(long customerId);

	List<CustomerLoyaltyPointChangeDetail> getCustomerLoyaltyChangeDetail(@Param("customerId") long customerId,
			@Param("type") short type, @Param("language") String language, @Param("from") Date from, @Param("to") Date to);

	Integer useUpgradableCustomerClub();
}
