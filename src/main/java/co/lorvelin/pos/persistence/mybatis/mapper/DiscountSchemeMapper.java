/*
 * Declares MyBatis access to DiscountScheme rows keyed by Integer, with variants that do or do not
 * include BLOB columns, plus a per-site query for always-active transaction schemes and a check of
 * whether a code was used.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.model.bean.DiscountCodeUsedInfo;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.DiscountSchemeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface DiscountSchemeMapper {
    long countByExample(DiscountSchemeExample example);

    int deleteByExample(DiscountSchemeExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(DiscountScheme record);

    int insertSelective(DiscountScheme record);

    /**
     * This and selectByExample both return DiscountScheme, so the type does not show which variant
     * loaded the BLOB fields; callers needing them must pick the WithBLOBs statement.
     */
    List<DiscountScheme> selectByExampleWithBLOBs(DiscountSchemeExample example);

    List<DiscountScheme> selectByExample(DiscountSchemeExample example);

    DiscountScheme selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") DiscountScheme record, @Param("example") DiscountSchemeExample example);

    int updateByExampleWithBLOBs(@Param("record") DiscountScheme record, @Param("example") DiscountSchemeExample example);

    int updateByExample(@Param("record") DiscountScheme record, @Param("example") DiscountSchemeExample example);

    int updateByPrimaryKeySelective(DiscountScheme record);

    int updateByPrimaryKeyWithBLOBs(DiscountScheme record);

    int updateByPrimaryKey(DiscountScheme record);

    int insertWithPrimaryKey(DiscountScheme record);

    List<DiscountScheme> getAlwaysActiveTransactionBasedDiscountScheme(@Param("siteId") int siteId);

    /**
     * Single-object result: null when no row matches, and TooManyResultsException from MyBatis
     * when more than one does.
     */
    DiscountCodeUsedInfo checkCodeUsed(@Param("objectId") int objectId, @Param("code") String code);
}
