/*
 * Declares the MyBatis operations on site rows. MyBatis binds each method by name to a mapped
 * statement, so these signatures fix the parameter object and the result type that the SQL must
 * use. Insert, update and delete calls return the affected row count as an int.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.SiteExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface SiteMapper {
    long countByExample(SiteExample example);

    int deleteByExample(SiteExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(Site record);

    int insertSelective(Site record);

    List<Site> selectByExample(SiteExample example);

    Site selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") Site record, @Param("example") SiteExample example);

    int updateByExample(@Param("record") Site record, @Param("example") SiteExample example);

    int updateByPrimaryKeySelective(Site record);

    int updateByPrimaryKey(Site record);

    int insertWithPrimaryKey(Site record);

    List<Site> getFulfillmentSiteDetail(Integer siteId);

    /**
     * Naming the lone siteId lets the statement refer to it as siteId.
     */
    List<Site> selectSitesWithAddress(@Param("siteId") Integer siteId);

    List<Site> selectSiteBasicInfo(SiteExample example);

}
