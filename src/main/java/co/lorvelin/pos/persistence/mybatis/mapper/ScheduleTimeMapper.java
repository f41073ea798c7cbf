/*
 * Declares the MyBatis mapper for ScheduleTime rows, keyed by a Long id, with by-example and
 * by-key statements and an insert-with-key.
 */
package co.lorvelin.pos.persistence.mybatis.mapper;

import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTimeExample;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ScheduleTimeMapper {
    long countByExample(ScheduleTimeExample example);

    int deleteByExample(ScheduleTimeExample example);

    /**
     * Returns how many rows were deleted, which is 0 if the id matched nothing.
     */
    int deleteByPrimaryKey(Long id);

    int insert(ScheduleTime record);

    int insertSelective(ScheduleTime record);

    /**
     * MyBatis returns an empty list, not null, when no row matches the example.
     */
    List<ScheduleTime> selectByExample(ScheduleTimeExample example);

    ScheduleTime selectByPrimaryKey(Long id);

    int updateByExampleSelective(@Param("record") ScheduleTime record, @Param("example") ScheduleTimeExample example);

    int updateByExample(@Param("record") ScheduleTime record, @Param("example") ScheduleTimeExample example);

    int updateByPrimaryKeySelective(ScheduleTime record);

    int updateByPrimaryKey(ScheduleTime record);
    
    int insertWithPrimaryKey(ScheduleTime record);
}
