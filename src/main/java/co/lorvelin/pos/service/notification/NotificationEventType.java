/*
 * Lists the event kinds that listeners subscribe to and publishers raise through the notification
 * service. Each constant holds a class name string. No constant passes its own value, so every one
 * goes through the no-argument constructor, which delegates to the one-argument form.
 */
package co.lorvelin.pos.service.notification;

public enum NotificationEventType {
	StockTreeRefresh, StockTreeNodeMove, StockTreeNodeRemove, StockTreeNodeRename, RefreshVendor,
	REFRESH_FRONTEND_CUSTOMER,
	REFRESH_BACKEND_CUSTOMER,
	VariationSetRefresh, SwitchTillMode, 
	NEW_ARTICLE_CREATED, 
	ARTICLE_REFRESH,
	ARTICLE_INVENTORY_CHANGED,
	STAFF_ROLE_REFRESH, STAFF_EDITEED, STAFF_COMMISSION_REFRESH,
	COMMON_VARIATION_REFRESH, BRAND_REFRESN,
	UnActionedChannelOrderCountChange, SITE_REFRESH, 
	CUSTOMER_CLUB_SETTING_REFRESH, 
	CUSTOMER_CUSTOM_TAG_REFRESH,
	HOSPITALITY_TABLE_NUM_OF_ORDER_REFRESH,
	COMPLETE_TRANSACTION,
	ASSIGN_CUSTOMER,
	ADD_TRANSACTION_LINE,
	REMOVE_TRANSACTION_LINE,
	MODIFY_TRANSACTION_LINE,
	UPDATE_TRANSACTION_TOTAL,
	PAYMENT_ADDED,
    DATABSE_OUT_OF_SYNC, FORCE_SYNC,
    STAFF_COMMISSION_SAVED, PRICE_BOOK_REFRESH,
	;
	
    NotificationEventType() {
        this("");
    }
	
	 NotificationEventType(String className) {
		this.className = className;
	    }
	
    /**
     * Set once at construction and shared by all users of the constant.
     */
    public final String className;
}
