/*
 * Declares MyBatis access to AttributeHdr rows by Integer key and by AttributeHdrExample criteria,
 * plus one commission lookup filtered by sites, article and header type.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdrExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface AttributeHdrMapper {
	long countByExample(AttributeHdrExample example);

	int deleteByExample(AttributeHdrExample example);

	int deleteByPrimaryKey(Integer id);

	int insert(AttributeHdr record);

	int insertSelective(AttributeHdr record);

	List<AttributeHdr> selectByExample(AttributeHdrExample example);

	AttributeHdr selectByPrimaryKey(Integer id);

	int updateByExampleSelective(@Param("record") AttributeHdr record, @Param("example") AttributeHdrExample example);

	int updateByExample(@Param("record") AttributeHdr record, @Param("example") AttributeHdrExample example);

	int updateByPrimaryKeySelective(AttributeHdr record);

	int updateByPrimaryKey(AttributeHdr record);

	int insertWithPrimaryKey(AttributeHdr record);

	List<AttributeHdr> selectCommissions(@Param("siteIds") List<Integer> siteIds, @Param("articleId") Long articleId, @Param("attributeHdrTypeId") Short attributeHdrTypeId, @Param("fetchBlob") boolean fetchBlob);
}
