/*
 * Declares the MyBatis mapper for licenses, keyed by an Integer id, adding an insert-with-key and
 * a lookup of article codes by license.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.License;
import co.lorvelin.pos.persistence.mybatis.model.LicenseExample;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface LicenseMapper {
    long countByExample(LicenseExample example);

    int deleteByExample(LicenseExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(License record);

    int insertSelective(License record);

    List<License> selectByExample(LicenseExample example);

    License selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") License record, @Param("example") LicenseExample example);

    int updateByExample(@Param("record") License record, @Param("example") LicenseExample example);

    int updateByPrimaryKeySelective(License record);

    int updateByPrimaryKey(License record);
    
    int insertWithPrimaryKey(License record);
    
    /**
     * MyBatis maps a single result row into this map, one entry per column label, and returns null
     * if there is no row. More than one row raises a TooManyResultsException.
     */
    HashMap<String, String> getStartAndEndArticleCode(@Param("licenseId") int licenseId);
}
