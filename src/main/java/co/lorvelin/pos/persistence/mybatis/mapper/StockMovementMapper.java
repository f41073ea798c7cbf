/*
 * Declares the MyBatis operations on stock movement rows keyed by a Long id. It adds reads that
 * return StockMovementBeanV2 rows for one article at one site in a given language. The two bean
 * selects differ only in their filter: one takes a single reasonId as a short, the other a
 * reasonTypeDomainId as an int.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.dao.bean.StockMovementBeanV2;
import co.lorvelin.pos.persistence.mybatis.model.StockMovement;
import co.lorvelin.pos.persistence.mybatis.model.StockMovementExample;

import java.math.BigDecimal;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StockMovementMapper
{
	long countByExample(StockMovementExample example);

	int deleteByExample(StockMovementExample example);

	int deleteByPrimaryKey(Long id);

	int insert(StockMovement record);

	int insertSelective(StockMovement record);

	List<StockMovement> selectByExample(StockMovementExample example);

	StockMovement selectByPrimaryKey(Long id);

	int updateByExampleSelective(@Param("record") StockMovement record, @Param("example") StockMovementExample example);

	int updateByExample(@Param("record") StockMovement record, @Param("example") StockMovementExample example);

	int updateByPrimaryKeySelective(StockMovement record);

	int updateByPrimaryKey(StockMovement record);

	int insertWithPrimaryKey(StockMovement record);

	List<StockMovementBeanV2> selectStockMovementsByExample(@Param("articleId") long articleId, @Param("siteId") int siteId,
														  @Param("reasonId") short reasonId, @Param("language") String language);

	List<StockMovementBeanV2> selectStockMovementsByReasonTypeDomainId(@Param("articleId") long articleId, @Param("siteId") int siteId,
																   @Param("reasonTypeDomainId") int reasonTypeDomainId, @Param("language") String language);

	/**
	 * A BigDecimal return lets a statement that finds no row come back as null rather than
	 * failing, so callers must handle null.
	 */
	BigDecimal selectCostAmountForTransactionLine(@Param("transactionLineId") long transactionLineId);
}
