/*
 * Links a user id, a role class id and a site id under its own id, all nullable Integers.
 * userRoleClassId has the same name and type as UserRoleClass's id; nothing here checks that the
 * referenced records exist or that a pairing is unique.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class UserRoleClsfn {
    private Integer userRoleClsfnId;

    private Integer userId;

    private Integer userRoleClassId;

    private Integer siteId;

    public Integer getUserRoleClsfnId() {
        return userRoleClsfnId;
    }

    public void setUserRoleClsfnId(Integer userRoleClsfnId) {
        this.userRoleClsfnId = userRoleClsfnId;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserRoleClassId() {
        return userRoleClassId;
    }

    public void setUserRoleClassId(Integer userRoleClassId) {
        this.userRoleClassId = userRoleClassId;
    }

    public Integer getSiteId() {
        return siteId;
    }

    public void setSiteId(Integer siteId) {
        this.siteId = siteId;
    }
}
