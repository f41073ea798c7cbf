/*
 * Declares the MyBatis operations on staff rows: the generic example and primary-key methods, plus
 * selects that pick which staff a site shows for login or listing. Each method with several
 * arguments names them with @Param, because MyBatis can only refer to multiple parameters by those
 * names.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.StaffExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StaffMapper {
    long countByExample(StaffExample example);

    int deleteByExample(StaffExample example);

    int deleteByPrimaryKey(Integer id);

    int insert(Staff record);

    int insertSelective(Staff record);

    List<Staff> selectByExample(StaffExample example);

    Staff selectByPrimaryKey(Integer id);

    int updateByExampleSelective(@Param("record") Staff record, @Param("example") StaffExample example);

    int updateByExample(@Param("record") Staff record, @Param("example") StaffExample example);

    int updateByPrimaryKeySelective(Staff record);

    int updateByPrimaryKey(Staff record);

    int insertWithPrimaryKey(Staff record);

    List<Staff> selectStaffToLogIn(@Param("siteId") int siteId, @Param("allowedFeatureIds") short[] allowedFeatureIds);

    /**
     * Returns a primitive short rather than a list, so the statement must yield exactly one value.
     * If it yields no row, MyBatis cannot map null to a short and the call fails.
     */
    short isShowPasswordInput(@Param("siteId") int siteId, @Param("allowedFeatureIds") short[] allowedFeatureIds);

    List<Staff> selectStaffOnSite(@Param("siteId") int siteId,
                                  @Param("siteTypeDomainId") short siteTypeDomainId,
                                  @Param("commissionIds") List<Integer> commissionIds);

    List<Staff> selectStaffOnSites(@Param("siteIds") List<Integer> siteIds,
                                   @Param("staffTypeDomainId") short staffTypeDomainId);

    Staff selectStaffForWebApp(@Param("name") String encodeUsername);

}
