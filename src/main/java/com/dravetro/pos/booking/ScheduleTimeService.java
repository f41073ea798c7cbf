package com.dravetro.pos.booking;

import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;

/**
 * Always leaves an id on the given object, either an existing row's id or the new row's id.
 */
public interface ScheduleTimeService {
  
  /**
   * Check giving schedule time is existed, if so reuse the existed id
   * @param scheduleTime
   */
  void saveWorkShift(ScheduleTime scheduleTime);

}
