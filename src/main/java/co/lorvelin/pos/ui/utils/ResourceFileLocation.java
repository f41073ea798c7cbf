/*
 * Holds the classpath locations of the FXML layouts the UI loads, loosely grouped by area: start
 * and close splash screens, till panes with variants for a numbered layout and for the
 * hospitality, beauty salon and pet trades, and back-office ("bo") tables and editors. Every
 * member is a String constant with no behaviour. A few are built from BASE_URI, and the rest spell
 * the same prefix out in full. Because the values are plain strings, a path that no longer matches
 * a file on the classpath is not caught at compile time.
 */
package co.lorvelin.pos.ui.utils;

public class ResourceFileLocation {
    /**
     * Must keep its trailing slash, because the constants built from it append a relative path
     * directly: "co/lorvelin/pos/ui/" + "till/TillReading.fxml" gives
     * "co/lorvelin/pos/ui/till/TillReading.fxml". Only those constants follow a change here;
     * the others repeat this prefix as a literal.
     */
    private static final String BASE_URI = "co/lorvelin/pos/ui/";
    /**
     * The paths have no leading slash, so ClassLoader.getResource reads them from the classpath
     * root, while Class.getResource would read them relative to the calling class's package.
     */
    public static final String FXML_PRELOADER_URI = "co/lorvelin/pos/ui/AppPreLoader.fxml";
    public static final String FXML_CLOSING_URI = "co/lorvelin/pos/ui/ClosingSplash.fxml";

    /**
     * Till panes live under the till folder, with deeper folders such as buttonpane, beautysalon
     * and layerbuttonmenu below it, so each string must name the exact folder as well as the file.
     */
    public static final String FXML_STAFF_LOG_IN_PANE_URI = "co/lorvelin/pos/ui/till/StaffLogInPane.fxml";
    public static final String FXML_TILL_STAGE_URI = "co/lorvelin/pos/ui/till/TillStage.fxml";
    public static final String FXML_TILL_PROCESS_PAYMENT_SPLASH_URI = "co/lorvelin/pos/ui/till/ProcessPaymentSplash.fxml";
    /**
     * Summary panes come in per-trade variants: the unprefixed constant points at the V1 file,
     * hospitality has its own file in till, beauty salon keeps a file of the same base name in
     * till/beautysalon, and the pet variant is declared near the end with the other pet constants.
     */
    public static final String FXML_TILL_SUMMARY_PANE_URI = "co/lorvelin/pos/ui/till/TransactionSummaryPaneV1.fxml";
    public static final String FXML_HOSPITALITY_TILL_SUMMARY_PANE_URI = "co/lorvelin/pos/ui/till/HospitalityTransactionSummaryPane.fxml";
    public static final String FXML_BEAUTY_SALON_TILL_SUMMARY_PANE_URI = "co/lorvelin/pos/ui/till/beautysalon/TransactionSummaryPane.fxml";
    public static final String FXML_TILL_ORDER_STATUS_MANAGER_URI = "co/lorvelin/pos/ui/till/buttonpane/OrderStatusManagePane.fxml";
    public static final String FXML_TILL_MODEL_SWITCH_URI = "co/lorvelin/pos/ui/till/buttonpane/ModelSwitchPane.fxml";
    public static final String FXML_HOT_KEY_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/HotKeyPane.fxml";

    public static final String FXML_SITE_TILL_DATE_SESSION_SELECTION_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/SiteTillDateSessionSelectionPanel.fxml";
    public static final String FXML_TILL_MANUAL_DISCOUNT_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/ManualDiscountPane.fxml";
    /**
     * The plain and the V1 manual discount panes each point at their own file, so code can load
     * either one.
     */
    public static final String FXML_TILL_MANUAL_DISCOUNT_PANE_V1_URI = "co/lorvelin/pos/ui/till/buttonpane/ManualDiscountPaneV1.fxml";
    public static final String FXML_TILL_CHANGE_GIVEN_NOTIFICATION_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/ChangeGivenNotificationPane.fxml";
    public static final String FXML_TILL_LAYER_BUTTON_MENU_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/LayerButtonMenuPane.fxml";
    /**
     * These two and the table select pane sit one level deeper, in buttonpane/layerbuttonmenu, and
     * SetRowCol.fxml is the file behind the layout setter constant.
     */
    public static final String FXML_TILL_LAYER_BUTTON_COLOR_PICKER_URI = "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/LayerButtonColorPicker.fxml";
    public static final String FXML_TILL_LAYER_MENU_LAYOUT_SETTER_URI = "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/SetRowCol.fxml";
    public static final String FXML_TILL_LAYER_MENU_TABLE_SELECT_PANE_URI =  "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/TableSelectPane.fxml";

    /**
     * Each till layout has its own TillStage.fxml in a separate folder, and FXML_TILL_STAGE_URI
     * above points at a fourth one directly under till; since all four share a file name, only the
     * folder tells them apart.
     */
    public static final String FXML_TILL_LAYOUT_1_STAGE_URI =  "co/lorvelin/pos/ui/till/layout1/TillStage.fxml";
    public static final String FXML_TILL_LAYOUT_HOSPITALITY_STAGE_URI = "co/lorvelin/pos/ui/till/hospitality/TillStage.fxml";
    public static final String FXML_TILL_LAYOUT_BEAUTY_SALON_STAGE_URI = "co/lorvelin/pos/ui/till/beautysalon/TillStage.fxml";

    public static final String FXML_TILL_HEADER_BUTTON_PANE_URI =  "co/lorvelin/pos/ui/till/HeaderFunctionalButtonPane.fxml";
    /**
     * The resource file name is spelled "HorrizontalTillFunctionButtonPane.fxml", and the string
     * must keep that spelling to match it.
     */
    public static final String FXML_TILL_LAYOUT_1_HORIZONTAL_FUNCTION_BUTTON_URI = "co/lorvelin/pos/ui/till/layout1/HorrizontalTillFunctionButtonPane.fxml";
    /**
     * Number button panes vary by trade and by process (sales, purchase order, stock transfer,
     * customer storage); the customer storage one reuses the file name SalesNumberButtonPane.fxml
     * in the customerstorage folder, so it is a different resource from
     * FXML_SALES_TILL_NUMBER_BUTTON_URI.
     */
    public static final String FXML_SALES_TILL_NUMBER_BUTTON_URI =  "co/lorvelin/pos/ui/till/buttonpane/SalesNumberButtonPane.fxml";
    public static final String FXML_HOSPITALITY_SALES_TILL_NUMBER_BUTTON_URI = "co/lorvelin/pos/ui/till/buttonpane/HospitalitySalesNumberButtonPane.fxml";
    public static final String FXML_BEAUTY_SALON_SALES_TILL_NUMBER_BUTTON_URI = "co/lorvelin/pos/ui/till/buttonpane/BeautySalonSalesNumberButtonPane.fxml";
    public static final String FXML_PURCHASE_ORDER_NUMBER_BUTTON_URI =  "co/lorvelin/pos/ui/till/buttonpane/PurchaseOrderNumberButton.fxml";
    public static final String FXML_STOCK_TRANSFER_NUMBER_BUTTON_URI =  "co/lorvelin/pos/ui/till/buttonpane/StockTransferNumberButton.fxml";
    public static final String FXML_CUSTOMER_STORAGE_NUMBER_BUTTON_URI =  "co/lorvelin/pos/ui/till/customerstorage/SalesNumberButtonPane.fxml";
    public static final String FXML_TAKE_MORE_PAYMENT_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/TakeMorePaymentPane.fxml";

    public static final String FXML_CUSTOMER_STORAGE_SWAP_PRODUCT_URI  = "co/lorvelin/pos/ui/till/customerstorage/SwapProductPane.fxml";
    /**
     * BASE_URI is a final String with a literal value, so each BASE_URI + "..." sum is still a
     * compile-time constant and works wherever a constant expression is required, such as an
     * annotation value or a switch label. Such constants are inlined into the classes that use
     * them, so those classes must be recompiled to see a changed value.
     */
    public static final String FXML_TILL_READING_ABSOULTE_URI = BASE_URI+"till/TillReading.fxml";
    public static final String FXML_MORE_FUNCTION_PANE_ABSOULTE_URI =  BASE_URI+"till/MoreFunctionPane.fxml";
    public static final String FXML_OPEN_CASH_DRAWER_PANE_ABSOULTE_URI = BASE_URI+"till/OpenCashDrawer.fxml";
    public static final String FXML_SALE_CARD_PANE_ABSOULTE_URI = BASE_URI+"till/SaleCardPane.fxml";
    public static final String FXML_COLLECT_PAYMENT_PANE_ABSOULTE_URI = BASE_URI+"till/CollectPaymentPane.fxml";
    /**
     * These two sit in till/buttonpane, not directly under till like the five constants above
     * them.
     */
    public static final String FXML_AGGREGATE_PAYMENT_BUTTON_PANE_ABSOULTE_URI =  "co/lorvelin/pos/ui/till/buttonpane/PaymentButtonPane.fxml";
    public static final String FXML_AGGREGATE_PAYMENT_NUMBER_BUTTON_PANE_ABSOULTE_URI = "co/lorvelin/pos/ui/till/buttonpane/CollectPaymentNumberButtonPane.fxml";

    /**
     * Transaction object panes follow the summary pane pattern: a V1 file under till, a
     * hospitality file under till, and a beauty salon file in till/beautysalon.
     */
    public static final String FXML_TRANSACTION_OBJECT_PANE_URI= "co/lorvelin/pos/ui/till/TransactionObjectPaneV1.fxml";
    public static final String FXML_HOSPITALITY_TRANSACTION_OBJECT_PANE_URI = "co/lorvelin/pos/ui/till/HospitalityTransactionObjectPane.fxml";
    public static final String FXML_BEAUTY_SALON_TRANSACTION_OBJECT_PANE_URI = "co/lorvelin/pos/ui/till/beautysalon/TransactionObjectPane.fxml";

    public static final String FXML_PRICE_BOOK_SELECTION_PANE_URI = "co/lorvelin/pos/ui/till/PricebookSelectionPane.fxml";
    public static final String FXML_STOCK_TRANSFER_PROCESS_URI =  "co/lorvelin/pos/ui/till/StockTransferPane.fxml";
    public static final String FXML_CUSTOMER_STORAGE_PROCESS_URI = "co/lorvelin/pos/ui/till/CustomerStorageProcess.fxml";
    public static final String FXML_SITE_TABLE_ANDADDRESS_EDIT_PANE_URI =  "co/lorvelin/pos/ui/till/SiteTableAndAddressEditPane.fxml";
    public static final String FXML_TRANSACTION_LINE_ATTRIBUTE_PANE_URI =  "co/lorvelin/pos/ui/till/TransactionLineAttributePane.fxml";
    /**
     * Unlike its neighbours, this name has no _URI suffix, so a search for "_URI" will not find
     * it.
     */
    public static final String FXML_CURRENCY_SELECTION_PANE = "co/lorvelin/pos/ui/till/CurrencySelectionPane.fxml";

    /**
     * Back-office layouts live under bo, with subfolders for stocktree, configuration, labelprint,
     * tag, staff and customer; the vertical main layout is a separate file from BOMain.fxml.
     */
    public static final String FXML_BO_MAIN_URI = "co/lorvelin/pos/ui/bo/BOMain.fxml";
    public static final String FXML_BO_MAIN_URI_VERTICAL =  "co/lorvelin/pos/ui/bo/BOMainVertical.fxml";
    /**
     * Resolves to bo/GenerateLabelPrinterSpreadSheet.fxml, which differs from
     * FXML_GENERIC_PROPERTY_EDITOR_ABSOULTE_URI (bo/GenericPropertyEditor.fxml) and from
     * FXML_LABEL_SPREAD_SHEET_GENERATE_ABSOULTE_URI (in bo/labelprint), so the three are not
     * interchangeable.
     */
    public static final String FXML_GENERIC_PROPERTY_EDITOR_URI ="co/lorvelin/pos/ui/bo/GenerateLabelPrinterSpreadSheet.fxml";
    public static final String FXML_VENDOR_SELECTION_TABLE_URI = "co/lorvelin/pos/ui/bo/VendorTable.fxml";
    public static final String FXML_PURCHASE_ORDER_PROCESS_URI ="co/lorvelin/pos/ui/bo/PurchaseOrderProcess.fxml";
    /**
     * FXML_ADDRESS_BOOK_ABSOULTE_URI further down holds this same path; they are separate
     * constants, so editing one leaves the other unchanged.
     */
    public static final String FXML_ADDRESS_BOOK_URI ="co/lorvelin/pos/ui/bo/AddressBook.fxml";
    public static final String FXML_ADDRESS_BOOK_V2_URI ="co/lorvelin/pos/ui/bo/AddressBookV2.fxml";
    public static final String FXML_STOCK_EDIT_URI ="co/lorvelin/pos/ui/bo/stocktree/stockedit/StockEdit.fxml";
    /**
     * These two sit in stockedit/gridview, while FXML_ARTICLE_EDIT_GRID further down names an
     * ArticleEditGrid.fxml one folder up in stockedit, a different resource with the same file
     * name.
     */
    public static final String FXML_GRID_STOCK_EDIT_URI ="co/lorvelin/pos/ui/bo/stocktree/stockedit/gridview/ArticleEditGrid.fxml";
    public static final String FXML_GRID_STOCK_SELECT_URI ="co/lorvelin/pos/ui/bo/stocktree/stockedit/gridview/ArticleSelectPane.fxml";
    public static final String FXML_STOCK_ADDITIONAL_INFO_URI ="co/lorvelin/pos/ui/bo/stocktree/stockedit/AdditionalStockInfo.fxml";
    public static final String FXML_CHANNEL_STOCK_EDIT_URI ="co/lorvelin/pos/ui/bo/stocktree/stockedit/ChannelStockEdit.fxml";
    public static final String FXML_STOCK_MOVEMENT_URI =  "co/lorvelin/pos/ui/bo/stocktree/StockMovement.fxml";
    /**
     * FXML_ACTIVE_STOCK_INTERNAL_WINDOW_BSOULTE_URI further down repeats this exact path.
     */
    public static final String FXML_ACTIVE_STOCK_TREE_ABSOULTE_URI ="co/lorvelin/pos/ui/bo/stocktree/ActiveStockTree.fxml";
    public static final String FXML_CHANNEL_STOCK_TREE_ABSOULTE_URI ="co/lorvelin/pos/ui/bo/stocktree/ChannelStockTree.fxml";
    public static final String FXML_CHANNEL_CATEGORY_SELECT_TREE_ABSOULTE_URI ="co/lorvelin/pos/ui/bo/stocktree/ChannelCategorySelectTree.fxml";
    /**
     * Built from BASE_URI: "co/lorvelin/pos/ui/" + "bo/stocktree/option/OptionGridPane.fxml" gives
     * the full path for the grid pane, in the same folder as FXML_PRODUCT_OPTION_MANAGE_PANE at
     * the end of the class.
     */
    public static final String FXML_ARTICLE_EDIT_GRID =BASE_URI+"bo/stocktree/stockedit/ArticleEditGrid.fxml";
    public static final String FXML_OPTION_GRID_PANE =BASE_URI+"bo/stocktree/option/OptionGridPane.fxml";
    public static final String FXML_CUSTOMER_CENTER_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/CustomerCenterTable.fxml";
    public static final String FXML_REPORT_CENTER_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/ReportCenter.fxml";
    public static final String FXML_GENERIC_PROPERTY_EDITOR_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/GenericPropertyEditor.fxml";
    public static final String FXML_NEW_ARTICLE_EDIT_PANE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/stocktree/NewArticleEditPane.fxml";
    public static final String FXML_NEW_ARTICLE_EDIT_PANE_V2_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/stocktree/NewArticleEditPaneV2.fxml";
    public static final String FXML_MAIN_TAG_PANE_URI = "co/lorvelin/pos/ui/bo/MainTagPane.fxml";
    public static final String FXML_TAG_PANE_URI = "co/lorvelin/pos/ui/bo/TagPane.fxml";
    public static final String FXML_TAG_FILTER_URI = "co/lorvelin/pos/ui/bo/tag/TagFilter.fxml";
    public static final String FXML_ADDRESS_BOOK_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/AddressBook.fxml";
    public static final String FXML_CUSTOMER_CLUB_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/configuration/CustomerClubConfig.fxml";

    public static final String FXML_VARIATION_SET_MANAGE_V2_URI = "co/lorvelin/pos/ui/bo/configuration/VariationSetManagePaneV2.fxml";
    public static final String FXML_FULFILLMENT_SITE_SELECTION_URI = "co/lorvelin/pos/ui/bo/configuration/FulfillmentSiteChoiseList.fxml";
    public static final String FXML_USER_ROLE_CONFIG_URI = "co/lorvelin/pos/ui/bo/configuration/UserRoleConfigPane.fxml";
    public static final String FXML_STOCK_EDIT_VENDOR_PANE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/stocktree/StockEditVendorPane.fxml";

    public static final String  FXML_PURCHASE_ORDER_SUGGEST_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/PurchaseOrderSuggest.fxml";
    public static final String FXML_REPORT_CRITERIA_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/ReportCriteria.fxml";
    public static final String FXML_CONFIGURATION_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/configuration/ConfigurationUtility.fxml";
    public static final String FXML_STAFF_TABLE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/StaffTable.fxml";
    public static final String FXML_IMAGE_VIEWER_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/ImageViewer.fxml";
    public static final String FXML_LONG_DESCRIPTION_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/LongDescriptionEditor.fxml";
    public static final String FXML_CUSTOMER_CENTER_EDITOR_URI= "co/lorvelin/pos/ui/bo/CustomerCenterEdit.fxml";
    public static final String FXML_VENDOR_EDITOR_URI= "co/lorvelin/pos/ui/bo/VendorEditor.fxml";
    public static final String FXML_SYNC_CONSOLE_URI="co/lorvelin/pos/ui/bo/SyncConsole.fxml";

    /**
     * Same path as FXML_ACTIVE_STOCK_TREE_ABSOULTE_URI, so the two constants load the same layout.
     */
    public static final String FXML_ACTIVE_STOCK_INTERNAL_WINDOW_BSOULTE_URI = "co/lorvelin/pos/ui/bo/stocktree/ActiveStockTree.fxml";
    public static final String FXML_ACTIVE_GRID_STOCK_INTERNAL_WINDOW_BSOULTE_URI = "co/lorvelin/pos/ui/bo/stocktree/ActiveGridStockTree.fxml";
    public static final String FXML_TAG_EDIT_PANE_BSOULTE_URI = "co/lorvelin/pos/ui/bo/configuration/TagManagePane.fxml";

    public static final String FXML_LABEL_SPREAD_SHEET_GENERATE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/labelprint/GenerateLabelPrinterSpreadSheet.fxml";
    public static final String FXML_LABEL_PRINT_ABSOULTE_URI ="co/lorvelin/pos/ui/bo/labelprint/PrintLabel.fxml";
    /**
     * The commission table's file is spelled StaffCommisionTable.fxml while the editor's is
     * StaffCommission.fxml, and each string must keep the spelling of its own file.
     */
    public static final String FXML_COMMISSION_TABLE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/StaffCommisionTable.fxml";
    public static final String FXML_COMMISSION_EDIT_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/StaffCommission.fxml";
    public static final String FXML_COMMISSION_REWARD_EDIT_BSOULTE_URI = "co/lorvelin/pos/ui/bo/StaffCommissionReward.fxml";

     public static final String FXML_LIMITED_ENTRY_CARD_TABLE_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/LimitedEntryCardTable.fxml";
     public static final String FXML_LIMITED_ENTRY_CARD_EDIT_ABSOULTE_URI = "co/lorvelin/pos/ui/bo/LimitedEntryCardEdit.fxml";

     /**
      * Customer layouts in bo/customer are RfmFilter here and the two messaging panes below, and
      * none of these constant names carry the FXML_ prefix.
      */
     public static final String CUSTOMER_RFM_FILTER = "co/lorvelin/pos/ui/bo/customer/RfmFilter.fxml";

     /**
      * The pet layer menu is a separate file in buttonpane with a Pet suffix, while the pet
      * summary pane has its own till/pet folder.
      */
     public static final String FXML_PET_TILL_LAYER_BUTTON_MENU_PANE_URI = "co/lorvelin/pos/ui/till/buttonpane/LayerButtonMenuPanePet.fxml";
     public static final String FXML_PET_TILL_SUMMARY_PANE_URI = "co/lorvelin/pos/ui/till/pet/TransactionSummaryPane.fxml";

     public static final String SEND_PROMO_MSG = "co/lorvelin/pos/ui/bo/customer/SendPromoMsg.fxml";
     public static final String SEND_EMAIL = "co/lorvelin/pos/ui/bo/customer/SendEmail.fxml";
     public static final String WORK_SHIFT_TABLE_PANE_URI = "co/lorvelin/pos/ui/bo/configuration/StaffWorkShiftTablePane.fxml";
     /**
      * Booking layouts span both areas: the event table pane is in bo/staff and the viewer is in
      * till.
      */
     public static final String BOOKING_EVENT_TABLE_PANE_URI = "co/lorvelin/pos/ui/bo/staff/EventTablePane.fxml";
     public static final String EVENT_BOOKING_VIEWER_PANE_URI = "co/lorvelin/pos/ui/till/EventBookingViewer.fxml";
    public static final String FXML_PRODUCT_OPTION_MANAGE_PANE = "co/lorvelin/pos/ui/bo/stocktree/option/ProductOptionManagePane.fxml";
    public static final String FXML_CONTAINS_PRODUCT_PANE_URI = "co/lorvelin/pos/ui/bo/stocktree/stockedit/ContainsProductPane.fxml";
}
