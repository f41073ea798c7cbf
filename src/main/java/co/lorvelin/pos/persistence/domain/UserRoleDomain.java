/*
 * Lists user permissions as constants with short ids. It sorts them into till and back-office
 * groups by name prefix and gives each an i18n key, such as UserRoleDomain.Till_Basic.
 */
package co.lorvelin.pos.persistence.domain;

import co.lorvelin.pos.service.I18NTranslateble;

public enum UserRoleDomain implements I18NTranslateble{

	
	All(6000),
	Till_All(6001),
	Bo_All(6002),
	Till_Basic(6010),
	Till_PLAY_CAM_VIDEO(6011),
	Till_TillReading(6012),
	Till_UPDATE_SALES_COMMISSION_STAFF(6013),
	Till_ALLOW_REPLACE_ARTICLE_ON_COMPLETE_ORDER(6014),
	Till_ALLOW_VIEW_TRANSACTION_LIST(6015),
	Bo_Basic(6400),
	BO_EDIT_STAFF(6401),
	BO_EDIT_USER_ROLE(6402),
	Misc_TillReadingShowsGrossProfit(6900),
	Misc_ViewPurchaseOrderCostAmount(6901),
	Misc_ViewCustomerPhoneNumber(6902),
	MISC_DELETE_CUSTOMER(6903),
	
	;
	
	public final short id;
	
	UserRoleDomain(Integer id)
	{
		this.id=id.shortValue();
	}

	/**
	 * Till_All would pass the prefix test, so the three umbrella roles are excluded first.
	 */
	public boolean isTillPermission() {
		if(this == All || this== Till_All || this == Bo_All)
			return false;
		return this.toString().startsWith("Till_");
	}
	/**
	 * Both Bo_ and BO_ prefixes count; Misc_ and MISC_ roles fall into neither group.
	 */
	public boolean isBoPermission() {
		if(this == All || this== Till_All || this == Bo_All)
			return false;
		return this.toString().startsWith("Bo_") || this.toString().startsWith("BO_") ;
	}

	@Override
	public String getI18NId() {
		return new StringBuilder("UserRoleDomain.").append(this.toString()).toString();
	}
	
	
}
