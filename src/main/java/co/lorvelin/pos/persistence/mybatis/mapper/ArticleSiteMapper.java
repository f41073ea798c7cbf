/*
 * Declares the MyBatis mapper for ArticleSite rows: single-row reads and writes by an Integer key,
 * and bulk count, select, update and delete driven by an ArticleSiteExample criteria object, each
 * bound to the mapped statement whose id matches the method name.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ArticleSite;
import co.lorvelin.pos.persistence.mybatis.model.ArticleSiteExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ArticleSiteMapper {
    /**
     * Returns int here, while the other mappers return long from the same method, so code moving
     * between them must not assume one width.
     */
    int countByExample(ArticleSiteExample example);

    int deleteByExample(ArticleSiteExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(ArticleSite record);

    int insertSelective(ArticleSite record);

    List<ArticleSite> selectByExample(ArticleSiteExample example);

    ArticleSite selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") ArticleSite record, @Param("example") ArticleSiteExample example);

    int updateByExample(@Param("record") ArticleSite record, @Param("example") ArticleSiteExample example);

    int updateByPrimaryKeySelective(ArticleSite record);

    int updateByPrimaryKey(ArticleSite record);

    int insertWithPrimaryKey(ArticleSite record);
}
