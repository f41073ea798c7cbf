/*
 * Implements role management over two MyBatis mappers and the entity relation service. Roles are
 * role class rows, a user's role links are user-role classification rows, and a role's permissions
 * are entity relations of the UserRoleClassPermission kind whose second entity id is the
 * permission id. isAllowAccess resolves a user to one role, and that role to its permission list,
 * keeping both in maps filled on first lookup. clearPermission, addPermission, clearStaffRole and
 * assignRole drop the matching map entry, so the next check reads the database again.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.UserRoleClassMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.UserRoleClsfnMapper;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfn;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfnExample;
import co.lorvelin.pos.service.I18NService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

@Service
@Lazy
public class UserRoleServiceImpl implements UserRoleService {

    @Inject UserRoleClassMapper userRoleClassMapper;

    @Inject UserRoleClsfnMapper userRoleClsfnMapper;

    @Inject EntityRelationService entityRelationService;

    @Inject I18NService i18NService;

    /**
     * Role class id to permission ids, filled lazily by getRolePermissionId; clearPermission and
     * addPermission drop the role's entry.
     */
    private ConcurrentHashMap<Integer, List<Short>> roleClassClsfnSettings = new ConcurrentHashMap<>();
    /**
     * User id to role class id, filled lazily by getUserRoleId; clearStaffRole and assignRole drop
     * the user's entry.
     */
    private ConcurrentHashMap<Integer, Integer> userRoleMap = new ConcurrentHashMap<>();

    @Override
    public void addRole(String roleDescription) {
        // Only the description is set; other columns are left to the mapper and database defaults.
        UserRoleClass userRoleClass = new UserRoleClass();
        userRoleClass.setUserRoleClassDescription(roleDescription);
        userRoleClassMapper.insert(userRoleClass);
    }

    /**
     * Throws ObjectInUseException while any user role row, at any site, still references the role;
     * otherwise it removes the role's permission relations first and only then deletes the role
     * row itself.
     */
    @Override
    public void deleteRole(int userRoleClassId) throws ObjectInUseException {
        //check existing

        UserRoleClsfnExample example = new UserRoleClsfnExample();
        example.createCriteria().andUserRoleClassIdEqualTo(userRoleClassId);
        if (userRoleClsfnMapper.selectByExample(example).size() > 0) {
            // The message text is looked up by key through I18NService.
            throw new ObjectInUseException(i18NService.getMessageForPos("Exception.UserRoleIsInUse"));
        }
        //remove permission of this role
        entityRelationService.remove(userRoleClassId, EntityRelationService.EntityRelationClassficiation.UserRoleClassPermission.id);
        //delete after check existing
        this.userRoleClassMapper.deleteByPrimaryKey(userRoleClassId);
    }

    @Override
    public List<UserRoleClass> getRoles() {
        // A null example carries no criteria, so every role row is returned.
        return userRoleClassMapper.selectByExample(null);
    }

    @Override
    public List<Short> getPermissions(int userRoleClassId) {
        List<Short > permissions = new ArrayList<>();
        for (EntityRelation relation : entityRelationService.get(userRoleClassId,
            EntityRelationService.EntityRelationClassficiation.UserRoleClassPermission.id)) {
            // The second entity id is narrowed to short, so an id above 32767 wraps: 70000 becomes
            // 4464. If the relation service yields no relations, the result is an empty list.
            permissions.add((short)relation.getEntityId2().intValue());
        }
        return permissions;
    }

    @Override
    public void clearPermission(int roleClassId) {
        entityRelationService.remove(roleClassId,
            EntityRelationService.EntityRelationClassficiation.UserRoleClassPermission.id);
        // Dropping the cached list makes isAllowAccess reload it; otherwise a cleared role would
        // keep its old permissions for the life of this bean.
        roleClassClsfnSettings.remove(roleClassId);
    }

    @Override
    public void addPermission(int roleClassId, UserRoleDomain userRoleDomainToAdd) {
        // The permission id from the domain becomes the relation's second entity id, which
        // getPermissions reads back; the last argument is passed as null.
        entityRelationService.add(
            roleClassId,
            userRoleDomainToAdd.id,
            EntityRelationService.EntityRelationClassficiation.UserRoleClassPermission.id,
            null
        );
        roleClassClsfnSettings.remove(roleClassId);
    }

    @Override
    public void clearStaffRole(int staffId) {
        // Removes every role row of the user, across all sites.
        UserRoleClsfnExample canceExample = new UserRoleClsfnExample();
        canceExample.createCriteria().andUserIdEqualTo(staffId);
        this.userRoleClsfnMapper.deleteByExample(canceExample);
        userRoleMap.remove(staffId);
    }

    @Override
    public void assignRole(int staffId, int roleId, Integer siteId) {
        //insert staff and role relations
        UserRoleClsfn userRoleClsfn = new UserRoleClsfn();
        userRoleClsfn.setUserId(staffId);
        userRoleClsfn.setUserRoleClassId(roleId);
        userRoleClsfn.setSiteId(siteId);
        userRoleClsfnMapper.insert(userRoleClsfn);
        // Existing rows are kept, so dropping the cached role id makes getUserRoleId re-read the
        // rows and take the first one in CREATED_ON descending order.
        userRoleMap.remove(staffId);
    }

    @Override
    public List<UserRoleClsfn> getRoles(int staffId) {
        UserRoleClsfnExample example = new UserRoleClsfnExample();
        example.createCriteria().andUserIdEqualTo(staffId);
        // Newest first; getUserRoleId relies on this order and treats the first row as the user's
        // role.
        example.setOrderByClause("CREATED_ON desc");

        return this.userRoleClsfnMapper.selectByExample(example);
    }

    /**
     * Checks run from broadest to narrowest: All grants everything, Till_All covers any domain
     * whose isTillPermission is true, and Bo_All covers any domain whose isBoPermission is true.
     * Only after these is the exact domain id compared. For example, a role holding only Till_All
     * passes every till domain at the second check. A user id of 0 or below, or a user without any
     * role, is denied.
     */
    @Override
    public boolean isAllowAccess(int userId, UserRoleDomain userRoleDomain) {
        // valid user id
        if (userId <= 0) {
            return false;
        }
        // get role id
        int roleId = getUserRoleId(userId);
        if (roleId == 0) {
            return false;
        }
        // check role permission
        List<Short> rolePermissions = getRolePermissionId(roleId);
        // if has global all permission, allow all
        if (rolePermissions.contains(UserRoleDomain.All.id)) {
            return true;
        }
        // check Till_All and Bo_All
        if (userRoleDomain.isTillPermission() && rolePermissions.contains(UserRoleDomain.Till_All.id)) {
            return true;
        }
        if (userRoleDomain.isBoPermission() && rolePermissions.contains(UserRoleDomain.Bo_All.id)) {
            return true;
        }
        // otherwise, compare single permission
        return rolePermissions.contains(userRoleDomain.id);
    }

    /**
     * Only the first row, the newest by CREATED_ON, counts, even when the user has roles at
     * several sites. A user with no rows is not cached, so every check for that user queries
     * again.
     */
    private int getUserRoleId(int userId) {
        // get user id role
        if (!userRoleMap.containsKey(userId)) {
            List<UserRoleClsfn> roles = getRoles(userId);
            if(!roles.isEmpty()){
                userRoleMap.put(userId, getRoles(userId).get(0).getUserRoleClassId());
            }
        }
        // 0 when the user has no role assigned
        Integer roleId = userRoleMap.get(userId);
        return roleId == null ? 0 : roleId;
    }

    /**
     * An empty permission list is cached like any other, so a role without permissions is not
     * reloaded until clearPermission or addPermission drops its entry.
     */
    private List<Short> getRolePermissionId(int userRoleId) {
        // get role permission
        if (!roleClassClsfnSettings.containsKey(userRoleId)) {
            roleClassClsfnSettings.put(userRoleId, getPermissions(userRoleId));
        }
        return roleClassClsfnSettings.get(userRoleId);
    }

    @Override
    public UserRoleClass getRole(int roleId) {
        return this.userRoleClassMapper.selectByPrimaryKey(roleId);
    }

    @Override
    public void updateRole(int roleId, String roleName) {
        UserRoleClass roleClass = new UserRoleClass();
        roleClass.setUserRoleClassId(roleId);
        roleClass.setUserRoleClassDescription(roleName);

        // The selective update writes only non-null fields, so just the description changes and
        // other columns keep their values.
        this.userRoleClassMapper.updateByPrimaryKeySelective(roleClass);
    }
}
