/*
 * Declares staff lookups for search, by site, and for till or back-office login lists, plus the
 * login check, display names, saving, and the locale of each staff member.
 */
package co.lorvelin.pos.service.dao;

import co.lorvelin.pos.bean.UserLocale;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;

import java.util.List;

public interface StaffService {

	/**
	 * Filters by search text, a StaffType, a site and an Integer orderBySmartcomMember.
	 */
	List<Staff> getStaff(String searchText, DomainData.StaffType active,
			Site to,Integer orderBySmartcomMember);

	List<Staff> getListOfStaffForLogInTill();
	Staff getStaff(int  staffId);

	List<Staff> getStaffOnSite(Site site);
	List<Staff> getStaffOnSite(Site site, List<Integer> staffTypes);

	List<Staff> getListOfStaffForLogInBackOffice();

	/**
	 * Takes the employee number and a password, and declares a checked Exception.
	 */
	boolean isAllowLogIn(Integer employeeNumber, String password)
			throws Exception;

	String getDisplayName(int staffId);

	void save(Staff staff) throws Exception;

	/**
	 * Takes a grantAccess flag and an id and returns whether the password input is used at login.
	 */
	boolean isUsePasswordInputOnLogin(boolean grantAccess, int id);

	UserLocale getUserLocale(int staffId);
}
