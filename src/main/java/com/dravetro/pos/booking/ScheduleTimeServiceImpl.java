/*
 * Stores schedule time rows and can reuse an existing row when one with the same date, workday,
 * time and classification already exists. Callers pass a ScheduleTime and read its id afterwards,
 * because the method reports the chosen row only by setting that id.
 */
package com.dravetro.pos.booking;

import co.lorvelin.pos.persistence.mybatis.mapper.ScheduleTimeMapper;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTimeExample;
import co.lorvelin.pos.service.dao.DbGenerateInfoBean;
import co.lorvelin.pos.service.dao.DbGeneratorService;

import java.util.List;

import javax.inject.Inject;

public class ScheduleTimeServiceImpl implements ScheduleTimeService {
  @Inject
  ScheduleTimeMapper scheduleTimeMapper;
  
  private DbGenerateInfoBean dbGenerateInfoBean;

  @Override
  public void saveWorkShift(ScheduleTime scheduleTime) {
    // The lookup happens only when an id is already set. A schedule time without an id skips
    // straight to insertion.
    if (scheduleTime.getScheduleTimeId() != null) {
      ScheduleTimeExample example = new ScheduleTimeExample();
      ScheduleTimeExample.Criteria c = example.createCriteria();
      // Each of the four fields is matched exactly, and a null is matched with IS NULL. For
      // example, a row with a date set but a null workday only matches rows whose workday is also
      // null.
      if (scheduleTime.getScheuleDate() == null) {
        c = c.andScheuleDateIsNull();
      } else {
        c = c.andScheuleDateEqualTo(scheduleTime.getScheuleDate());
      }
      if (scheduleTime.getScheuleWorkday() == null) {
        c = c.andScheuleWorkdayIsNull();
      } else {
        c = c.andScheuleWorkdayEqualTo(scheduleTime.getScheuleWorkday());
      }
      if (scheduleTime.getScheuleTime() == null) {
        c = c.andScheuleTimeIsNull();
      } else {
        c = c.andScheuleTimeEqualTo(scheduleTime.getScheuleTime());
      }
      if (scheduleTime.getScheduleTimeClsfnDomainId() == null) {
        c = c.andScheduleTimeClsfnDomainIdIsNull();
      } else {
        c = c.andScheduleTimeClsfnDomainIdEqualTo(scheduleTime.getScheduleTimeClsfnDomainId());
      }
      List<ScheduleTime> sts = scheduleTimeMapper.selectByExample(example);
      // On a match, the first row's id replaces the caller's id and nothing is written. Otherwise
      // the id is cleared so that the row is inserted as new rather than overwriting the old one.
      if (sts.size() > 0) {
        scheduleTime.setScheduleTimeId(sts.get(0).getScheduleTimeId());
        return;
      } else {
        scheduleTime.setScheduleTimeId(null);
      }
    }
    // Without the generator bean the plain insert is used. With it, the id is fetched from the
    // generator for the configured database before an insert that writes the key.
    if(dbGenerateInfoBean==null){
    	scheduleTimeMapper.insert(scheduleTime);
    }else{
    	scheduleTime.setScheduleTimeId(
    			dbGenerateInfoBean.getDbGeneratorService().getId(dbGenerateInfoBean.getDbName(), DbGeneratorService.TableName.SCHEDULE_TIME));
    	scheduleTimeMapper.insertWithPrimaryKey(scheduleTime);
    }
  }

}
