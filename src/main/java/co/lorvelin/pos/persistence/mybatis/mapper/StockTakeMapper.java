/*
 * Declares the MyBatis operations on stock take rows keyed by a Long id, plus one extra select for
 * a given article and site.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.StockTake;
import co.lorvelin.pos.persistence.mybatis.model.StockTakeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StockTakeMapper
{
	long countByExample(StockTakeExample example);

	int deleteByExample(StockTakeExample example);

	int deleteByPrimaryKey(Long id);

	int insert(StockTake record);

	int insertSelective(StockTake record);

	List<StockTake> selectByExample(StockTakeExample example);

	StockTake selectByPrimaryKey(Long id);

	int updateByExampleSelective(@Param("record") StockTake record, @Param("example") StockTakeExample example);

	int updateByExample(@Param("record") StockTake record, @Param("example") StockTakeExample example);

	int updateByPrimaryKeySelective(StockTake record);

	int updateByPrimaryKey(StockTake record);

	int insertWithPrimaryKey(StockTake record);

	List<StockTake> selectStockTake(@Param("articleId") long articleId, @Param("siteId") int siteId);

}
