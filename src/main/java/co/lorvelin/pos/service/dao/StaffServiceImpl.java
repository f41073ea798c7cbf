/*
 * Looks up staff for till and back-office login, checks PINs, saves staff and lists the staff that
 * can be seen from a site. The login lists and the password-input check use the same two role-id
 * sets, picked by whether the login is for the back office or the till. PIN and password are
 * stored encrypted with AESEncryptUtil. save encrypts them before the mapper call and then puts
 * the caller's values back. getStaff(String, ...) decrypts them on each staff member it returns.
 * Which staff that method lists depends on whether the site's type can access other sites.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.UserLocale;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.StaffMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.UserRoleClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfn;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfnExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.service.util.AESEncryptUtil;
import co.lorvelin.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class StaffServiceImpl implements StaffService {

  @Autowired
  StaffMapper staffMapper;

  @Autowired
  EntityRelationMapper entityRelationMapper;

  @Inject
  I18NService i18nService;

  private static final Logger logger = LogManager.getLogger(StaffServiceImpl.class);

  /**
   * Static, so every instance shares one object. getUserLocale hands out this same object for
   * every staff id, so a caller that changes it changes it for all.
   */
  private static final UserLocale defaultLocale = new UserLocale();

  @Inject
  UserRoleClsfnMapper userRoleClsfnMapper;
  @Autowired
  LicenseService licenseService;

  public StaffServiceImpl() {
    // Each construction overwrites the shared locale with the JVM default country and language.
    defaultLocale.country = Locale.getDefault().getCountry();
    defaultLocale.language = Locale.getDefault().getLanguage();
  }

  @Override
  public List<Staff> getListOfStaffForLogInTill() {
    return staffMapper.selectStaffToLogIn(licenseService.getPosSiteId(), getTillRoleIds());
  }

  @Override
  public List<Staff> getListOfStaffForLogInBackOffice() {
    return staffMapper.selectStaffToLogIn(licenseService.getPosSiteId(), getBackOfficeRoleIds());
  }

  @Override
  public boolean isAllowLogIn(Integer staffId, String pin) throws Exception {
    Staff staff = staffMapper.selectByPrimaryKey(staffId);
    // A staff member with a blank stored PIN is let in with any pin. Otherwise the typed pin is
    // encrypted and compared with the stored text, so it matches only when encryption gives that
    // same text again.
    if (StringUtils.isBlank(staff.getPin()) || staff.getPin().equals(AESEncryptUtil.encrypt(pin))) {
      return true;
    }
    return false;
  }

  @Override
  public String getDisplayName(int staffId) {
    Staff staff = staffMapper.selectByPrimaryKey(staffId);
    if (staff == null) {
      // An unknown id gives an empty name rather than null.
      return "";
    }
    return staff.getDisplayName();
  }

  @Override
  public void save(Staff staff) throws Exception {
    // Only a non-blank PIN is encrypted. A blank one is saved as it is, but the restore below sets
    // it back to null, not to the blank text. Example: a PIN of "  " is saved as "  " and reads
    // back as null after save.
    String originalPin = null;
    if (!StringUtils.isBlank(staff.getPin())) {
      originalPin = staff.getPin();
      staff.setPin(AESEncryptUtil.encrypt(staff.getPin()));
    }
    String originalPassword = null;
    if (!StringUtils.isBlank(staff.getPassword())) {
      originalPassword = staff.getPassword();
      staff.setPassword(AESEncryptUtil.encrypt(staff.getPassword()));
    }
    // A null id means a new row. Any other id updates the row with that key.
    if (staff.getStaffId() == null) {
      staffMapper.insert(staff);
    } else {
      staffMapper.updateByPrimaryKey(staff);
    }
    // Puts the plain values back so the caller's object does not keep the encrypted text after
    // saving.
    staff.setPin(originalPin);
    staff.setPassword(originalPassword);
  }

  @Override
  public boolean isUsePasswordInputOnLogin(boolean isBackOffice, int staffId) {
    short[] roleIds;
    if (isBackOffice) {
      roleIds = getBackOfficeRoleIds();
    } else {
      roleIds = getTillRoleIds();
    }

    // The mapper returns a short, and any value above zero turns the password input on.
    short isOn = staffMapper.isShowPasswordInput(staffId, roleIds);
    return isOn > 0;
  }

  private static short[] getBackOfficeRoleIds() {
    // UserRoleDomain.All is in both sets, so a staff member with it shows up in both the till and
    // the back-office lists.
    return new short[] {UserRoleDomain.All.id, UserRoleDomain.Bo_All.id, UserRoleDomain.Bo_Basic.id};
  }

  private static short[] getTillRoleIds() {
    return new short[] {UserRoleDomain.All.id, UserRoleDomain.Till_All.id, UserRoleDomain.Till_Basic.id};
  }

  @Override
  public List<Staff> getStaff(String displayName, DomainData.StaffType staffType, Site site, Integer branchSiteId) {
    List<Staff> staffList;
    // There are three paths. A site that can access other sites gets staff with roles at the
    // chosen branch or at -1 when a branch id above zero is given, and all staff otherwise. Any
    // other site gets only the staff whose roles are all at that site.
    if (SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()) {
      if (branchSiteId != null && branchSiteId > 0) {
        staffList = new ArrayList<>();
        UserRoleClsfnExample userRoleClsfnExample = new UserRoleClsfnExample();
        List<Integer> siteIds = new ArrayList<>();
        Set<Integer> addedStaffIds = new HashSet<>();
        siteIds.add(branchSiteId);
        siteIds.add(-1); // roles saved for all sites
        userRoleClsfnExample.createCriteria().andSiteIdIn(siteIds);
        for (UserRoleClsfn userRole : userRoleClsfnMapper.selectByExample(userRoleClsfnExample)) {
          // A staff member with several role rows is loaded and listed once, in the order of their
          // first role row.
          if (addedStaffIds.add(userRole.getUserId())) {
            Staff staff = staffMapper.selectByPrimaryKey(userRole.getUserId());
            if (staff != null && isListed(staff, displayName, staffType)) {
              decryptCredentials(staff);
              staffList.add(staff);
            }
          }
        }
      } else {
        // A null example selects every staff row. The iterator lets rows that fail the filter be
        // removed while the list is being walked.
        staffList = staffMapper.selectByExample(null);
        for (Iterator<Staff> iterator = staffList.iterator(); iterator.hasNext();) {
          Staff staff = iterator.next();
          if (!isListed(staff, displayName, staffType)) {
            iterator.remove();
          } else {
            decryptCredentials(staff);
          }
        }
      }
    } else {
      staffList = new ArrayList<>();
      Set<Integer> addedStaffIds = new HashSet<>();
      UserRoleClsfnExample userRoleClsfnExample = new UserRoleClsfnExample();
      userRoleClsfnExample.createCriteria().andSiteIdEqualTo(site.getSiteId());
      for (UserRoleClsfn userRole : userRoleClsfnMapper.selectByExample(userRoleClsfnExample)) {
        // The role rows have already been fetched, so the example is cleared and reused. Clearing
        // drops the site-equals criterion so the count looks only at this user's rows on other
        // sites.
        userRoleClsfnExample.clear();
        // skip staff who also have a role on another site
        userRoleClsfnExample.createCriteria()
            .andUserIdEqualTo(userRole.getUserId()).andSiteIdNotEqualTo(site.getSiteId());
        // The set is checked first, so the count query runs once per user. A user who holds a role
        // on any other site is left out for good.
        if (addedStaffIds.add(userRole.getUserId()) && userRoleClsfnMapper.countByExample(userRoleClsfnExample) == 0) {
          Staff staff = staffMapper.selectByPrimaryKey(userRole.getUserId());
          if (staff != null && isListed(staff, displayName, staffType)) {
            decryptCredentials(staff);
            staffList.add(staff);
          }
        }
      }
    }
    return staffList;
  }

  /**
   * True when the staff member is of the type asked for, if any, and the display name holds the
   * text typed, if any.
   */
  private static boolean isListed(Staff staff, String displayName, DomainData.StaffType staffType) {
    // The name match is a case-sensitive substring test. Example: typed "ann" matches "Joanne",
    // but "Ann" does not. A blank name or a null type skips that test.
    return (staffType == null || staff.getStaffTypeId().equals(staffType.id))
        && (StringUtils.isBlank(displayName)
            || (staff.getDisplayName() != null && staff.getDisplayName().contains(displayName)));
  }

  private static void decryptCredentials(Staff staff) {
    // A blank display name becomes "". If decrypt throws, the setter is never reached, so that
    // field keeps its stored encrypted value and the error is only logged.
    staff.setDisplayName(StringUtils.isBlank(staff.getDisplayName()) ? "" : staff.getDisplayName());
    try {
      staff.setPassword(StringUtils.isBlank(staff.getPassword()) ? null : AESEncryptUtil.decrypt(staff.getPassword()));
    } catch (Exception e) {
      logger.error(
          LogUtil.build("Exception occured during encrypting password").build("staff_id", staff.getStaffId()).toString(),
          e);
    }
    try {
      staff.setPin(StringUtils.isBlank(staff.getPin()) ? null : AESEncryptUtil.decrypt(staff.getPin()));
    } catch (Exception e) {
      logger.error(
          LogUtil.build("Exception occured during encrypting password").build("staff_id", staff.getStaffId()).toString(),
          e);
    }
  }

  @Override
  public UserLocale getUserLocale(int staffId) {
    // Both branches return the same shared default locale, whatever the id.
    if (staffId == 0) {
      return defaultLocale;
    }
    return defaultLocale;
  }

  @Override
  public Staff getStaff(int staffId) {
    return staffMapper.selectByPrimaryKey(staffId);
  }

  @Override
  public List<Staff> getStaffOnSite(Site site) {
    // Passes a null role list to the two-argument overload.
    return getStaffOnSite(site, null);
  }

  @Override
  public List<Staff> getStaffOnSite(Site site, List<Integer> rolesOfStaffToSelect) {
    return staffMapper.selectStaffOnSite(site.getSiteId(), site.getSiteTypeDomainId(), rolesOfStaffToSelect);
  }

}
