package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.Staff;

import java.util.List;

public interface StaffWorkShiftService {
  
  /**
   * Returns only shifts in the work shift classification domain, not every schedule time.
   */
  List<ScheduleTime> getWorkShift();
  /**
   * Save work shift, inserting it when it has no id yet
   * @param shift
   */
  void saveWorkShift(ScheduleTime shift);
  
  /**
   * Delete work shift, first make sure it has no staff linked to it
   * @param shift
   * @throws ObjectInUseException
   */
  void deleteWorkShift(ScheduleTime shift) throws ObjectInUseException;
  
  /**
   * Returns the shifts linked to this staff through entity relations. The list is empty when none
   * are linked.
   */
  List<ScheduleTime> getWorkShift(int staffId);
  
  /**
   * Overwrite staff work shift
   * @param staffId staff id
   * @param shiftIds list of new shift ids
   */
  void saveWorkShift(int staffId, List<Long> shiftIds);

  /**
   * Get currently working staff
   */
  List<Staff> getCurrentlyWorkingStaff();
}
