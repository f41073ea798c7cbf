/*
 * Holds shared string constants for UI elements, so that callers can refer to a field instead of
 * repeating a literal. The class keeps no state and has no methods. Each value is a compile-time
 * constant, so the compiler copies the literal into every class that references it, and a changed
 * value only reaches those classes once they are recompiled. Many values differ from their field
 * names or use another spelling style, so a text search for an element must use the literal, not
 * the field name.
 */
package co.lorvelin.pos.ui.utils;

/**
 * Only static fields are declared, so nothing here needs an instance, though the implicit public
 * constructor still allows one.
 */
public class ComponentId {
    public final static String BO_STOCK_TREE = "BO_STOCK_TREE";
    /**
     * The value is in lower camel case, unlike the upper-case values around it.
     */
    public final static String POS_GLASS_PANE = "posGlassPane";
    /**
     * The value drops the STOCK_TREE_ prefix of the field name.
     */
    public final static String STOCK_TREE_CELL_CONTEXT_MENU = "CELL_CONTEXT_MENU";
    /**
     * These three menu item values are just the action word, with no menu or tree prefix.
     */
    public final static String STOCK_TREE_CELL_CONTEXT_MENU_MOVE_ITEM = "MOVE";
    public final static String STOCK_TREE_CELL_CONTEXT_MENU_COPY_ITEM = "COPY";
    public final static String STOCK_TREE_CELL_CONTEXT_MENU_PASTE_ITEM = "PASTE";

    /**
     * The value is camel case, while the three table ids below repeat their field names.
     */
    public final static String PRODUCT_OPTION_GRID = "productOptionGrid";
    public final static String VARIATION_TABLE_VIEW = "VARIATION_TABLE_VIEW";
    public final static String VENDOR_TABLE = "VENDOR_TABLE";
    public final static String CUSTOMER_TABLE = "CUSTOMER_TABLE";

    public final static String ADVANCED_CUSTOMER_FILTER = "ADVANCED_CUSTOMER_FILTER";
    public final static String ACTIVE_STOCK_INTERNAL_WINDOW = "ACTIVE_STOCK_INTERNAL_WINDOW";
    public final static String PO_LIST_TABLE = "PO_LIST_TABLE";
    /**
     * STOCK_TRANSFER is shortened to ST in this value and in the line table value below.
     */
    public final static String STOCK_TRANSFER_LIST_TABLE = "ST_LIST_TABLE";
    public final static String STOCK_TRANSFER_TRANSACTION_LINE_TABLE = "ST_TRANS_LINE_TABLE";
    /**
     * The value ends in _WINDOW where the name ends in _INTERNAL_WINDOW. The vendor select and
     * edit, customer edit, add article and vendor article windows do the same, while the discount
     * scheme and brand windows keep the full suffix.
     */
    public final static String CUSTOMER_SELECT_INTERNAL_WINDOW = "CUSTOMER_SELECT_WINDOW";
    /**
     * There is no space after the equals sign here and on several lines below; the value is
     * unaffected.
     */
    public final static String DISCOUNT_SCHEME_SELECT_INTERNAL_WINDOW ="DISCOUNT_SCHEME_SELECT_INTERNAL_WINDOW";
    public final static String DISCOUNT_SCHEME_EDIT_INTERNAL_WINDOW ="DISCOUNT_SCHEME_EDIT_INTERNAL_WINDOW";
    public final static String BRAND_INTERNAL_WINDOW ="BRAND_INTERNAL_WINDOW";
    public final static String VENDOR_SELECT_INTERNAL_WINDOW = "VENDOR_SELECT_WINDOW";
    public final static String VENDOR_EDIT_INTERNAL_WINDOW = "VENDOR_EDIT_WINDOW";
    public final static String PO_PROCESS_ARTICLE_DETAIL_TABLE = "PO_PROCESS_ARTICLE_DETAIL_TABLE";
    public final static String CUSTOMER_EDIT_INTERNAL_WINDOW = "CUSTOMER_EDIT_WINDOW";
    public final static String CUSTOMER_EDIT_LIMITED_ENTRY_CARD_DETAIL ="CUSTOMER_EDIT_LIMITED_ENTRY_CARD_DETAIL";
    public final static String CUSTOMER_EDIT_LIMITED_ENTRY_CARD_NUM_OF_ENTRY ="CUSTOMER_EDIT_LIMITED_ENTRY_CARD_NUM_OF_ENTRY";

    public final static String ADD_ARTICLE_INTERNAL_WINDOW = "ADD_ARTICLE_WINDOW";
    public final static String VENDOR_ARTICLE_INTERNAL_WINDOW = "VENDOR_ARTICLE_WINDOW";
    public final static String INTERNAL_WINDOW_MINIMIZE_RESTORE_BUTTON = "INTERNAL_WINDOW_MINIMIZE_RESTORE_BUTTON";
    public final static String INTERNAL_WINDOW_CLOSE_BUTTON = "INTERNAL_WINDOW_CLOSE_BUTTON";
    public final static String ADD_BUTTON = "ADD_BUTTON";
    public final static String SAVE_BUTTON = "SAVE_BUTTON";
    public final static String DELETE_BUTTON = "DELETE_BUTTON";
    public final static String REPORT_BUTTON = "REPORT_BUTTON";
    public final static String CLOSE_BUTTON = "CLOSE_BUTTON";
    /**
     * The value is in upper camel case, and the next value is lower case with hyphens, both unlike
     * the upper-case id style used by most fields.
     */
    public final static String STOCK_TREE_CELL_CSS_CLASS = "StockTreeCell";
    public final static String TABLE_REMOVE_LINE_GLYPH_ICON = "table-remove-line-glyph-icon-container"; 
    public final static String AUTO_CALC_TAG_FOR_CATEGORY = "AUTO_CALC_TAG_FOR_CATEGORY";
    /**
     * The BO_ and TILL_ line table values differ only by the BO_ prefix, and both shorten
     * TRANSACTION to TRANS.
     */
    public final static String BO_TRANSACTION_LINE_TABLE = "BO_TRANS_LINE_TABLE";
    public final static String TILL_TRANSACTION_LINE_TABLE = "TRANS_LINE_TABLE";
    public final static String DISCOUNT_SCHEME_ARTICLE_TREE = "DISCOUNT_SCHEME_ARTICLE_TREE";
    public final static String SITE_LISTING_TABLE = "SITE_LISTING_TABLE";
    public final static String PRICE_BOOK_TABLE = "PRICE_BOOK_TABLE";
    /**
     * The value adds a _TABLE suffix that the field name lacks.
     */
    public final static String SALES_TRANSACTION_LIST = "SALES_TRANSACTION_LIST_TABLE";
    public final static String FLOAT_DECLARATION_GRID_PANE = "FLOAT_DECLARATION_GRID_PANE";
    public final static String ADVANCED_STOCK_TREE_FILTER = "ADVANCED_STOCK_TREE_FILTER";
    /**
     * From here the modifiers are written as static final; for a field this means the same as
     * final static.
     */
    public static final String SUB_CARD_PAYMENT_ROOT_PANE = "SUB_CARD_PAYMENT_ROOT_PANE";
    public static final String MORE_PAYMENT_ROOT_PANE = "MORE_PAYMENT_ROOT_PANE";
    public static final String FLOAT_DECLARE_BUTTON = "FLOAT_DECLARE_BUTTON";
    public static final String AUTO_RECONCILE_SWITCH = "AUTO_RECONCILE_SWITCH";
    public static final String STOCK_TREE_CONTEXT_MENU_DELETE = "STOCK_TREE_CONTEXT_MENU_DELETE";
    /**
     * The value is the camel case optionGridTab, not an upper-case form of the name.
     */
    public static final String STOCK_TREE_OPTION_GRID_TAB_ID = "optionGridTab";
    public static final String COMMISSION_SELECT_INTERNAL_WINDOW = "COMMISSION_SELECT_INTERNAL_WINDOW";
    /**
     * The value drops the STAFF_ prefix of the field name.
     */
    public static final String STAFF_WORK_SHIFT_SELECT_INTERNAL_WINDOW = "WORK_SHIFT_SELECT_INTERNAL_WINDOW";
    public static final String EVENT_SELECT_INTERNAL_WINDOW = "EVENT_SELECT_INTERNAL_WINDOW";
    public static final String LIMITED_ENTRY_CARD_SELECT_INTERNAL_WINDOW = "LIMITED_ENTRY_CARD_SELECT_INTERNAL_WINDOW";
    public static final String LIMITED_ENTRY_CARD_EDIT_SELECT_ARTICLE_BUTTON = "LIMITED_ENTRY_CARD_EDIT_SELECT_ARTICLE_BUTTON";
    public static final String LIMITED_ENTRY_CARD_EDIT_QUANTITY = "LIMITED_ENTRY_CARD_EDIT_QUANTITY";
    public static final String LIMITED_ENTRY_CARD_EDIT_DELETE_ARTICLE = "LIMITED_ENTRY_CARD_EDIT_DELETE_ARTICLE";
    public static final String STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX = "STAFF_COMMISSION_STAFF_CHOICE_COMBOBOX";
    public static final String STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD = "STAFF_COMMISSION_STAFF_AMOUNT_TEXTFIELD";
    public static final String STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD = "STAFF_COMMISSION_STAFF_PERCENTAGE_TEXTFIELD";
    /**
     * Camel case values resume here. The four time combo box ids below differ only in start or end
     * and hour or minute.
     */
    public static final String CLOSE_CHANGE_GIVEN_BTN = "closeChangeGivenBtn";
    public static final String CUSTOMER_CENTER_LIMITED_ENTRY_CARD_TABLE ="CUSTOMER_CENTER_LIMITED_ENTRY_CARD_TABLE";
    public static final String START_HOUR_COMBO_BOX_ID = "startHourComboBox";
    public static final String START_MINUTE_COMBO_BOX_ID = "startMinuteComboBox";
    public static final String END_HOUR_COMBO_BOX_ID = "endHourComboBox";
    public static final String END_MINUTE_COMBO_BOX_ID = "endMinuteComboBox";
    public static final String LIMITED_ENTRY_CARD_MULTI_SELECT_COMBO = "LIMITED_ENTRY_CARD_MULTI_SELECT_COMBO";
    /**
     * Both commission box values drop the LIMITED_ENTRY_CARD_ prefix of their field names.
     */
    public static final String LIMITED_ENTRY_CARD_SALE_CARD_COMMISSION_HBOX = "SALE_CARD_COMMISSION_HBOX";
	public static final String LIMITED_ENTRY_CARD_REDEEM_CARD_COMMISSION_HBOX = "REDEEM_CARD_COMMISSION_HBOX";
    public static final String TILL_BARCODE_INPUT = "tillBarcodeInputBox";
    public static final String CREATE_ARTICLE_ENABLE_VARIATION= "CREATE_ARTICLE_ENABLE_VARIATION";
    public static final String CREATE_ARTICLE_OPTION_SELECT_GRID= "CREATE_ARTICLE_OPTION_SELECT_GRID";
    public static final String CLOTHING_VER_ARTICLE_SELECT_GRID= "CLOTHING_VER_ARTICLE_SELECT_GRID";
    public static final String PRODUCT_VARIATION_TAB = "PRODUCT_VARIATION_TAB";
    public static final String PRODUCT_VARIATION_TAB_TABLE_VIEW = "PRODUCT_VARIATION_TAB_TABLE_VIEW";
    public static final String PRODUCT_VARIATION_BATCH_EDIT_TABLE_VIEW ="PRODUCT_VARIATION_BATCH_EDIT_TABLE_VIEW";
    /**
     * The value is the generic searchTextField, without the sale card or customer part of the
     * name. The gift amount value below is camel case too.
     */
    public static final String SALE_CARD_SEARCH_CUSTOMER_TEXT_FIELD = "searchTextField";
    public static final String SALE_CARD_GIFT_PREPAID_AMOUNT_TEXTFIELD = "giftPrepaidAmountTextField";
    public static final String CREATE_CUSTOMER_BTN = "CREATE_CUSTOMER_BTN";
    public static final String CUSTOMER_STORAGE_HISTORY = "CUSTOMER_STORAGE_HISTORY";
    
    
}
