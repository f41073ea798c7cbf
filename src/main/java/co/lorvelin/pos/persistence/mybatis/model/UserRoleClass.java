/*
 * Names one user role class by id and description through plain accessors.
 */
package co.lorvelin.pos.persistence.mybatis.model;

public class UserRoleClass {
    private Integer userRoleClassId;

    private String userRoleClassDescription;

    public Integer getUserRoleClassId() {
        return userRoleClassId;
    }

    public void setUserRoleClassId(Integer userRoleClassId) {
        this.userRoleClassId = userRoleClassId;
    }

    public String getUserRoleClassDescription() {
        return userRoleClassDescription;
    }

    public void setUserRoleClassDescription(String userRoleClassDescription) {
        this.userRoleClassDescription = userRoleClassDescription;
    }

    /**
     * Goes through the getter, so a subclass overriding getUserRoleClassDescription changes the
     * displayed text; returns null if no description is set.
     */
    public String toString() {
        return getUserRoleClassDescription();
    }

}
