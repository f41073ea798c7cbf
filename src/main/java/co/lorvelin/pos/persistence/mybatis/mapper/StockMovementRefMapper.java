/*
 * Declares the MyBatis operations on stock movement reference rows, plus the reads used to match
 * outward records with inward stock. selectOutwardRecordNeedsAllocateToInward takes no arguments,
 * while selectAvaibleAllocateInStockRecord narrows its results to one article and one site.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.AvaibleAllocateInwardStockRecord;
import co.lorvelin.pos.persistence.dao.bean.OutwardRecordNeedsAllocateToInwardBean;
import co.lorvelin.pos.persistence.mybatis.model.StockMovementRef;
import co.lorvelin.pos.persistence.mybatis.model.StockMovementRefExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StockMovementRefMapper
{
	long countByExample(StockMovementRefExample example);

	int deleteByExample(StockMovementRefExample example);

	int deleteByPrimaryKey(Long id);

	int insert(StockMovementRef record);

	int insertSelective(StockMovementRef record);

	List<StockMovementRef> selectByExample(StockMovementRefExample example);

	StockMovementRef selectByPrimaryKey(Long id);

	int updateByExampleSelective(@Param("record") StockMovementRef record, @Param("example") StockMovementRefExample example);

	int updateByExample(@Param("record") StockMovementRef record, @Param("example") StockMovementRefExample example);

	int updateByPrimaryKeySelective(StockMovementRef record);

	int updateByPrimaryKey(StockMovementRef record);

	int insertWithPrimaryKey(StockMovementRef record);

	List<OutwardRecordNeedsAllocateToInwardBean> selectOutwardRecordNeedsAllocateToInward();

	List<AvaibleAllocateInwardStockRecord> selectAvaibleAllocateInStockRecord(@Param("articleId") long articleId,
			@Param("siteId") int siteId);

	/**
	 * Has no parameters and returns an int; the mapped statement alone decides what is locked and
	 * what the number means.
	 */
	int lockAllocateSMDomain();

}
