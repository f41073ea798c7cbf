/*
 * Declares the role operations of the point-of-sale service: creating, renaming and deleting
 * roles, managing each role's permission set, linking staff users to roles, and checking whether a
 * user may access a given UserRoleDomain.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfn;

import java.util.List;

public interface UserRoleService {

    public void addRole(String roleDescription);

    public void deleteRole(int userRoleClassId) throws ObjectInUseException;

    public List<UserRoleClass> getRoles();

    public UserRoleClass getRole(int roleId);

    /**
     * Returns the permission ids attached to one role class.
     */
    public List<Short> getPermissions(int userRoleClassId);
    public void clearPermission(int roleClassId);
    public void addPermission(int roleClassId, UserRoleDomain userRoleDomainToAdd);

    public void clearStaffRole(int staffId);
    /**
     * siteId is boxed, so it may be null; repeated calls give a user several role rows rather than
     * replacing one.
     */
    public void assignRole(int staffId, int roleId, Integer siteId);
    public List<UserRoleClsfn> getRoles(int userId);
    public void updateRole(int userRoleId, String desc);
    public boolean isAllowAccess(int userId, UserRoleDomain userRoleDomain);

}
