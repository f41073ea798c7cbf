/*
 * Declares MyBatis access to AttributeValue rows keyed by Long, plus queries that look values up
 * by object type name and object id and that read, report, clear or prune staff commission records
 * tied to a transaction line.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValueExample;
import co.lorvelin.pos.persistence.mybatis.model.Staff;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AttributeValueMapper {
	long countByExample(AttributeValueExample example);

	int deleteByExample(AttributeValueExample example);

	int deleteByPrimaryKey(Long id);

	int insert(AttributeValue record);

	int insertSelective(AttributeValue record);

	List<AttributeValue> selectByExample(AttributeValueExample example);

	AttributeValue selectByPrimaryKey(Long id);

	int updateByExampleSelective(@Param("record") AttributeValue record, @Param("example") AttributeValueExample example);

	int updateByExample(@Param("record") AttributeValue record, @Param("example") AttributeValueExample example);

	int updateByPrimaryKeySelective(AttributeValue record);

	int updateByPrimaryKey(AttributeValue record);

	/**
	 * Returns a boxed Integer, and MyBatis gives null when the statement yields no row, so
	 * unboxing the result without a check throws NullPointerException.
	 */
	Integer isValueExist(@Param("objectTypeName") String objectTypeName, @Param("objectId") long objectId);

	int insertWithPrimaryKey(AttributeValue record);

	List<AttributeValue> selectValueByObjectType(@Param("objectTypeName") String objectTypeName, @Param("objectId") long objectId);

	/**
	 * Single-object result: no row gives null and more than one row makes MyBatis throw
	 * TooManyResultsException, whereas selectStaffAwardedCommission returns every matching row as
	 * a list.
	 */
	AttributeValue selectStaffIdAwardedCommission(@Param("transactionLineId") Long transactionLineId);

	List<Staff> selectStaffAwardedCommission(@Param("transactionLineId") Long transactionLineId);

	/**
	 * Each row comes back as a HashMap keyed by result column labels, so renaming a column in the
	 * statement changes the keys callers read.
	 */
	List<HashMap<String, Object>> selectStaffCommissionDetail(@Param("tempRecordListId") long tempRecordListId,
			@Param("siteId") long siteId, @Param("type") String type, @Param("from") Date from, @Param("to") Date to,
			@Param("lang") String lang);

	void clearStaffCommission(@Param("transactionLineId") Long transactionLineId);

	void deleteNotRelatedCommissionRecord(@Param("transactionLineId") Long transactionLineId,
			@Param("attribHdrIdsToKeep") List<Integer> attribHdrIdsToKeep);
}
