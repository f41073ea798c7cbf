/*
 * Carries one staff record's values through plain getters and setters, with no checks, and shows
 * its display name when printed.
 */
package co.lorvelin.pos.persistence.mybatis.model;

/**
 * Every field is a wrapper or String, so each can be null until set.
 */
public class Staff {
    private Integer staffId;

    private Short staffTypeId;

    private String userName;

    private String pin;

    private String password;

    private String displayName;

    private Long commissionAttributeHdrId;

    public Integer getStaffId() {
        return staffId;
    }

    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    public Short getStaffTypeId() {
        return staffTypeId;
    }

    public void setStaffTypeId(Short staffTypeId) {
        this.staffTypeId = staffTypeId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getCommissionAttributeHdrId() {
        return commissionAttributeHdrId;
    }

    public void setCommissionAttributeHdrId(Long commissionAttributeHdrId) {
        this.commissionAttributeHdrId = commissionAttributeHdrId;
    }

    /**
     * Returns displayName as is, so a Staff with no display name set prints as null.
     */
    @Override
    public String toString() {
        return displayName;
    }
}
