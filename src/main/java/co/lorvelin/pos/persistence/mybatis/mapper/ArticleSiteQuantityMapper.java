/*
 * Declares MyBatis access to ArticleSiteQuantity rows keyed by Long, with criteria-driven count,
 * select, update and delete plus a locking select for read-then-write sequences.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantity;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteQuantityExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleSiteQuantityMapper {
    long countByExample(ArticleSiteQuantityExample example);

    int deleteByExample(ArticleSiteQuantityExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ArticleSiteQuantity record);

    int insertSelective(ArticleSiteQuantity record);

    /**
     * Plain reads take no lock; a caller that will write quantities back based on what it read
     * should use the locking variant below and keep the update in the same transaction.
     */
    List<ArticleSiteQuantity> selectByExample(ArticleSiteQuantityExample example);

    /**
     * Locks the rows it returns until the transaction ends; another caller's lock waits for that.
     */
    List<ArticleSiteQuantity> selectByExampleWithLock(ArticleSiteQuantityExample example);

    ArticleSiteQuantity selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ArticleSiteQuantity record, @Param("example") ArticleSiteQuantityExample example);

    int updateByExample(@Param("record") ArticleSiteQuantity record, @Param("example") ArticleSiteQuantityExample example);

    int updateByPrimaryKeySelective(ArticleSiteQuantity record);

    int updateByPrimaryKey(ArticleSiteQuantity record);

    int insertWithPrimaryKey(ArticleSiteQuantity record);
}
