/*
 * Declares the MyBatis mapper for ListClassClsfn rows, keyed by a Long id, with extra queries that
 * look up list class ids, object ids and site ids.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfn;
import co.lorvelin.pos.persistence.mybatis.model.ListClassClsfnExample;

import java.util.HashMap;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ListClassClsfnMapper {
    long countByExample(ListClassClsfnExample example);

    int deleteByExample(ListClassClsfnExample example);

    int deleteByPrimaryKey(Long id);

    int insert(ListClassClsfn record);

    int insertSelective(ListClassClsfn record);

    List<ListClassClsfn> selectByExample(ListClassClsfnExample example);

    ListClassClsfn selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ListClassClsfn record, @Param("example") ListClassClsfnExample example);

    int updateByExample(@Param("record") ListClassClsfn record, @Param("example") ListClassClsfnExample example);

    int updateByPrimaryKeySelective(ListClassClsfn record);

    int updateByPrimaryKey(ListClassClsfn record);
    
    int insertWithPrimaryKey(ListClassClsfn record);

    /**
     * tempRecordListId is a boxed Integer and may be null; each returned map holds one row keyed
     * by column label.
     */
    List<HashMap<String, Object>> selecteAppliedListClassIds(@Param("listClassTypeRootId") Long listClassTypeRootId, @Param("tempRecordListId") Integer tempRecordListId);

    List<Long> selecteAppliedListClassIdsForObject(@Param("listClassTypeRootId") Long listClassTypeRootId, @Param("objectId") Long objectId);

    /**
     * With a single unannotated List argument, MyBatis exposes it to the statement under the name
     * list (also collection), not listClassIds.
     */
    List<Long> selecteObjectIds(List<Long> listClassIds);

    List<Integer> selecteSiteIdsShareCustomer(@Param("siteId") Integer siteId);

    /**
     * Returns a boxed Integer, so a statement yielding no value gives null rather than an
     * exception.
     */
    Integer isCustomerClubInUse(@Param("listClassId") long listClassId);

}
