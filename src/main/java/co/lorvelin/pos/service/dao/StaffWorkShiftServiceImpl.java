/*
 * Manages fixed work shifts, which are stored as schedule time rows, and the links between staff
 * and those shifts. Shift rows are read and written through the schedule time mapper.
 * Staff-to-shift links are entity relations under one classification and type, with the staff id
 * as the first entity and the shift id as the second. The same pair is used to read, overwrite and
 * count links, so deletion can refuse a shift that any staff member still uses.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.mybatis.mapper.ScheduleTimeMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTimeExample;
import co.lorvelin.pos.persistence.mybatis.model.Staff;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class StaffWorkShiftServiceImpl implements StaffWorkShiftService {
  @Inject
  ScheduleTimeMapper scheduleTimeMapper;

  @Inject
  EntityRelationService entityRelationService;

  @Override
  public List<ScheduleTime> getWorkShift() {
    ScheduleTimeExample shiftQuery = new ScheduleTimeExample();
    // 8010: work shift classification domain
    shiftQuery.createCriteria().andScheduleTimeClsfnDomainIdEqualTo(DomainDataService.STAFF_FIXED_WORK_SHIFT_SCHEDULE_TYPE_ID);
    // Returns only rows whose classification domain equals the fixed work shift schedule type;
    // rows with any other classification are left out.
    return scheduleTimeMapper.selectByExample(shiftQuery);
  }
  
  @Override
  public void saveWorkShift(ScheduleTime shift) {
    // A null id means a new shift, so it is inserted; any non-null id is treated as an existing
    // row and updated by primary key.
    if (shift.getScheduleTimeId() == null) {
      scheduleTimeMapper.insert(shift);
    } else {
      scheduleTimeMapper.updateByPrimaryKey(shift);
    }
  }

  /**
   * Delete work shift, first make sure it has no staff linked to it
   * @param shift
   * @throws ObjectInUseException
   */
  @Override
  public void deleteWorkShift(ScheduleTime shift) throws ObjectInUseException {
    // Counts relations whose second entity is this shift. Any count above zero throws before the
    // delete runs, so the row is kept and the caller gets ObjectInUseException.
    int staffNo = entityRelationService.countByEntityId2(shift.getScheduleTimeId(), EntityRelationService.EntityRelationClassficiation.SCHEDULE_TIME_STAFF, EntityRelationService.EntityRelationType.SCHEDULE_TIME_STAFF_WORK_SHIFT);
    if (staffNo > 0) {
      throw new ObjectInUseException("");
    }
    scheduleTimeMapper.deleteByPrimaryKey(shift.getScheduleTimeId());
  }
  
  @Override
  public List<ScheduleTime> getWorkShift(int staffId) {
    List<ScheduleTime> sts = new ArrayList<ScheduleTime>();
    // Each relation found for the staff id yields one shift, loaded by its second entity id, so
    // the list has one entry per link, in the order the relations come back.
    for (EntityRelation er : entityRelationService.get(staffId, EntityRelationService.EntityRelationClassficiation.SCHEDULE_TIME_STAFF, EntityRelationService.EntityRelationType.SCHEDULE_TIME_STAFF_WORK_SHIFT)) {
      sts.add(scheduleTimeMapper.selectByPrimaryKey(er.getEntityId2()));
    }
    return sts;
  }
  
  @Override
  public void saveWorkShift(int staffId, List<Long> shiftIds) {
    // The staff id is widened to long for the relation's first entity; the shift ids are passed
    // through unchanged as second entities.
    entityRelationService.saveEntityId2((long)staffId, EntityRelationService.EntityRelationClassficiation.SCHEDULE_TIME_STAFF, EntityRelationService.EntityRelationType.SCHEDULE_TIME_STAFF_WORK_SHIFT, shiftIds);
  }

  /**
   * Get currently working staff
   */
  @Override
  public List<Staff> getCurrentlyWorkingStaff() {
    return null;
  }

}
