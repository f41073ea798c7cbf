/*
 * Drives the customer centre screen: a filterable customer table beside an editor pane, shared by
 * the till and the back office. Text, birthday, site, tag and advanced filters all end in
 * fetchCustomers, which snapshots the filter state, queries CustomerService on a worker thread and
 * posts the beans back to the table on the FX thread. Two id sets act as extra filters, and each
 * holds Long.MIN_VALUE when its filter is inactive. Selecting a row drives
 * CustomerCenterEditorController and the tag pane, and context menu items open promotion message
 * and email dialogs over the listed customers.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosPreference;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.RestServiceUtil;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.TemplateMsgService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.DobRange;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.TempRecordService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.transaction.TransactionLineNotificationEntity;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.bean.mapper.ObservableCustomerBeanMapper;
import co.lorvelin.pos.ui.bo.customer.SendEmailController;
import co.lorvelin.pos.ui.bo.customer.SendPromoMsgController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.ReportCriteriaController;
import co.lorvelin.pos.ui.bo.tag.TagFilterController;
import co.lorvelin.pos.ui.bo.tag.TagPaneActionInterface;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.DoubleClickListner;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.till.TransactionListTable;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.util.AESEncryptUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicLong;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.ToggleSwitch;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Implements TagPaneActionInterface so the tag pane can ask for the ids of the selected customers
 * through setTagObjects.
 */
public class CustomerCenterController implements TagPaneActionInterface {

	@FXML
	Button reportButton;

	@FXML
	Button advanceFilterButton;

	@FXML
	Button tagFilterButton;

	@FXML
	VBox tableRootVBox;
	@FXML
	FlowPane buttonPane;
	@FXML
	FlowPane searchCriteriaPane;
	@FXML
	AnchorPane tablePane;

	@FXML
	HBox intelligentFilterBox;
	@FXML
	TextField codenametelFilterTextField;

	@FXML
	HBox nameFilterBox;
	@FXML
	TextField nameFilterTextField;

	@FXML
	HBox codeFilterBox;
	@FXML
	TextField codeFilterTextField;

	@FXML
	HBox dobFilterHBox;

	@FXML
	HBox mobileFilterBox;
	@FXML
	public TextField mobileOrTelephoneFilterTextField;

	@FXML
	HBox emailFilterBox;
	@FXML
	public TextField emailFilterTextField;

	@FXML
	private AnchorPane editPane;

	@FXML
	private SplitPane splitPane;
	
	@FXML
	HBox createdAtSiteFilter;
	@FXML
	ComboBox<Site> createdAtSiteComboBox;
	
	@FXML
    private HBox tagFilterDescriptionHBox;
    @FXML
    private Label tagFilterDescription;
	@FXML
    private FontAwesomeIconView removeTagFilter;
	
	@Inject
    private TagFilterController tagFilterController;
	
	@Inject
	CustomerService customerService;

	@Inject
	LicenseService licenseService;
	
	@Resource(name = "transactionListTable")
	private TransactionListTable transactionListTable;
	
	@Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog tagFilterDialog;


	private static final Logger LOGGER = LogManager.getLogger(CustomerCenterController.class);

	/**
	 * Set once in the constructor; it picks the editor's mode, hides the table footer when true,
	 * and decides whether staff changes are followed on the back office or the till while the
	 * table has no scene yet.
	 */
	private boolean isTillActionAvailble = false;

	public CustomerCenterEditorController customerEditorController;
	AnchorPane workspacePane;
	@Inject
	private TransactionHdrService transactionHdrService;

	@Inject
	I18NService i18NService;

	@Inject
	InternalWindowLayoutService internalWindowLayoutService;
	
	@Inject
	private MainTagSplitPane mainTagSplitPane;

	@Inject
	SiteService siteService;

	@Inject
	CustomerLoyaltyService customerLoyaltyService;

	@Inject
	TemplateMsgService templateMsgService;
	
	@Resource(name = "AbstractListingTable")
	AbstractListingTable<ObservableCustomerBean> customerTable;

	/**
	 * Ids kept by the tag filter. Holding Long.MIN_VALUE means no tag filter, so every customer
	 * passes; otherwise only customers whose id is in the set are kept.
	 */
	Set<Long> tagFilteredCustomerIds = new HashSet<>();
	
	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog reportCriteria;

	@Inject
	TempRecordService tempRecordService;

	@Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog filterPicker;

    CustomerFilterCriteriaPicker customerFilterCriteriaPicker;

    /**
     * Ids from the advanced filter picker, with Long.MIN_VALUE meaning no filter. It is a
     * LinkedHashSet because its order is used to sort the table when the picker reports a sorted
     * result.
     */
    Set<Long> advanceFilteredCustomerIds = new LinkedHashSet<>();
    
    @Inject
    UiResourceService uiResourceService;
    
    @Inject
    NotificationService notificationService;
    
    @Inject
    UiControlService uiControlService;
    
    @Inject
	PosConfigService posConfigService;
    
    @Inject
    PosPropertyService posPropertyService;
    
    @Inject
    UserRoleService userRoleService;
    
    @Inject
    CombboxFillService combboxFillService;
    
	@Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog sendPromoMsgDialog;
	
	@Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog sendEmailDialog;
	
	@Resource(name = "pooledRestTemplate")
	RestTemplate template;
	
    SendPromoMsgController sendPromoMsgController;
	
	/**
	 * Set by filterByCustomerId so that the next clearSearchCriteria re-fetches the full list even
	 * when no filter text is left to clear.
	 */
	private boolean refreshTable = false;
	
	/**
	 * Raised on every fetchCustomers call; a finished fetch whose number is no longer current
	 * drops its result, so a slow earlier query cannot overwrite a newer one.
	 */
	private final AtomicLong fetchGeneration = new AtomicLong();
	
	/**
	 * Kept so the mobile column can be shown or hidden by the signed-in staff's phone number
	 * permission.
	 */
	private ListingTableColumn<ObservableCustomerBean, String> mobileColumn;

    public CustomerCenterController(boolean isTillActionAvailble, AnchorPane workspacePane) {
		this.isTillActionAvailble = isTillActionAvailble;
		this.workspacePane = workspacePane;
		// Injection must come first: customerTable and the services are null until injectMembers
		// has run, and the editor controller below is given customerTable.
		AbstractApplication.context.injectMembers(this);
		// Starts with the tag filter inactive; with an empty set instead, no customer would pass
		// the check in fetchCustomers.
		tagFilteredCustomerIds.add(Long.MIN_VALUE);
		customerEditorController = new CustomerCenterEditorController(isTillActionAvailble, customerTable);
	}

	public void addEventListner(CustomerSelectEventListner listner) {
		customerEditorController.addEventListner(listner);
	}

	/**
	 * Event passed to CustomerSelectEventListner, carrying the action type and the id of the
	 * customer it applies to.
	 */
	public static class CustomerSelectEvent {
		public CustomerSelectEventType type;
		public Long objectId;
	}

	public static enum CustomerSelectEventType {
		ASSIGN, SHOW_TRANSACTION
	}

	public static interface CustomerSelectEventListner {
		public void action(CustomerSelectEvent event);
	}

	MonthDayPicker dobFromPicker;
	MonthDayPicker dobToPicker;
	
	@FXML
	private void initialize() {
		// The mode toggle is created in code, not in FXML, so it is added to the button pane by
		// hand.
		buttonPane.getChildren().add(searchModeToggle);
		// Defaults to intelligent (single field) search; a non-blank saved preference overrides
		// this, and a failure reading it keeps the default.
		searchModeToggle.setSelected(true);
		try {
			if (StringUtils.isNotBlank(posConfigService.getPosPreference().customerIntelliSearchMode.value)) {
				searchModeToggle.setSelected(Boolean.parseBoolean(posConfigService.getPosPreference().customerIntelliSearchMode.value));
			}
		} catch (Exception e) {
		}
		searchModeToggle.getStyleClass().add("filter-toogle");
		// Applied once here so the right filter boxes show before the user touches the toggle.
		handleFilterModeToggle();
		// Each change saves the new mode as a preference string ("true" or "false") and then swaps
		// the filter boxes; a failure to save is ignored so the toggle still works.
		searchModeToggle.selectedProperty().addListener((InvalidationListener) e -> {
			try {
				posConfigService.getPosPreference().customerIntelliSearchMode = new PosPreference.PreferenceSetting();
				posConfigService.getPosPreference().customerIntelliSearchMode.value = "" + searchModeToggle.isSelected();
				posConfigService.savePreference();
			} catch (Exception ee) {
			}
			handleFilterModeToggle();
		});
		initialEditorPane();

		// Deferred to a later FX pulse, so the context menu is built after initialize has finished
		// and customerTable.mainTable is set up.
		Platform.runLater(() -> {
			MenuItem menuItem = new MenuItem(i18NService.getMessageForPos("SendPromoMsg.Menu"));
			menuItem.setOnAction(e -> {
				// The promotion check makes a REST call, so it runs on its own thread and only
				// returns to the FX thread to open the dialog.
				new Thread(() -> {
				boolean allowWechat = checkAllowSendPromoToWechatCustomer();
				Platform.runLater(() -> {
				// The dialog opens when either channel is enabled. SMS takes priority over WeChat:
				// if SMS promotion is allowed the type is SMS, even when WeChat is allowed too.
				if (allowWechat || templateMsgService.isAllowSendSmsPromotionMsg()) {
					// The dialog and its controller are created only on first use and reused after
					// that; the list passed to load is always the rows currently shown in the
					// table.
					if (sendPromoMsgDialog.getController() == null) {
						sendPromoMsgController = new SendPromoMsgController();
						sendPromoMsgDialog.setContent(sendPromoMsgController,
								"co/lorvelin/pos/ui/bo/customer/SendPromoMsg.fxml");
						sendPromoMsgDialog.setOwner(UiUtils.getWindowContainer(customerTable));
					}
					SendPromoMsgController.Type type = SendPromoMsgController.Type.WECHAT;
					if (templateMsgService.isAllowSendSmsPromotionMsg()) {
						type = SendPromoMsgController.Type.SMS;
					}
					sendPromoMsgController.load(customerTable.mainTable.getItems(), type);
					sendPromoMsgDialog.showAndWait();
				}
				});
				}).start();
			});
			ContextMenu contextMenu = new ContextMenu();
			contextMenu.getItems().add(menuItem);
			customerTable.mainTable.setContextMenu(contextMenu);
			
			MenuItem sendEmailMenuItem = new MenuItem(i18NService.getMessageForPos("SendEmail.Menu"));
			sendEmailMenuItem.setOnAction(e -> {
				// The email menu item does nothing unless an email server is configured.
				if (StringUtils.isNotBlank(posConfigService.getPosConfig().email.server.value)) {
					if (sendEmailDialog.getController() == null) {
						SendEmailController sendEmailController = new SendEmailController();
						sendEmailDialog.setContent(sendEmailController,
								"co/lorvelin/pos/ui/bo/customer/SendEmail.fxml");
						sendEmailDialog.setOwner(UiUtils.getWindowContainer(customerTable));
						sendEmailDialog.setTitleText(i18NService.getMessageForPos("SendEmail.Menu"));
						
						// Size is set only when the dialog is first built; later openings keep
						// whatever size it has.
						sendEmailDialog.setHeight(600);
						sendEmailDialog.setWidth(700);
					}
					((SendEmailController) sendEmailDialog.getController()).load(customerTable.mainTable.getItems());
					sendEmailDialog.showAndWait();
				}
			});
			contextMenu.getItems().add(sendEmailMenuItem);
			customerTable.mainTable.setContextMenu(contextMenu);
		});
		
		customerTable.mainTable.setFocusTraversable(false);
		tablePane.getChildren().add(customerTable);
		UiUtils.anchorNodeToAnchorPaneSide(customerTable);
		customerTable.mainTable.setId("CUSTOMER_TABLE");
		// The footer is shown only outside till actions.
		customerTable.setFooterVisible(!isTillActionAvailble);

		// Pressing Enter in a filter field searches only when it has text; releasing a key after
		// the field has become blank runs a search, so clearing a field lists customers again
		// without pressing Enter.
		codenametelFilterTextField.setOnAction(e -> {
			if (StringUtils.isNotBlank(codenametelFilterTextField.getText())) {
				filter();
			}
		});

		codenametelFilterTextField.setOnKeyReleased(e -> {
			if (StringUtils.isBlank(codenametelFilterTextField.getText())) {
				filter();
			}
		});

		nameFilterTextField.setOnAction(e -> {
			if (StringUtils.isNotBlank(nameFilterTextField.getText())) {
				filter();
			}
		});

		nameFilterTextField.setOnKeyReleased(e -> {
			if (StringUtils.isBlank(nameFilterTextField.getText())) {
				filter();
			}
		});

		codeFilterTextField.setOnAction(e -> {
			if (StringUtils.isNotBlank(codeFilterTextField.getText())) {
				filter();
			}
		});

		codeFilterTextField.setOnKeyReleased(e -> {
			if (StringUtils.isBlank(codeFilterTextField.getText())) {
				filter();
			}
		});

		mobileOrTelephoneFilterTextField.setOnAction(e -> {
			if (StringUtils.isNotBlank(mobileOrTelephoneFilterTextField.getText())) {
				filter();
			}
		});

		mobileOrTelephoneFilterTextField.setOnKeyReleased(e -> {
			if (StringUtils.isBlank(mobileOrTelephoneFilterTextField.getText())) {
				filter();
			}
		});

		emailFilterTextField.setOnAction(e -> {
			if (StringUtils.isNotBlank(emailFilterTextField.getText())) {
				filter();
			}
		});

		emailFilterTextField.setOnKeyReleased(e -> {
			if (StringUtils.isBlank(emailFilterTextField.getText())) {
				filter();
			}
		});

		customerTable.addColumn(i18NService.getMessageForPos("customer.code"), "code",
				AbstractListingTable.ColumnValueType.STRING, false, 22.0);
		customerTable.addColumn(i18NService.getMessageForPos("customer.name"), "name",
				AbstractListingTable.ColumnValueType.STRING, false, 20);
		mobileColumn = customerTable.addColumn(i18NService.getMessageForPos("customer.mobile"), "mobile",
				AbstractListingTable.ColumnValueType.STRING, false, 22.0);
		customerTable.addColumn(i18NService.getMessageForPos("customer.email"), "email",
				AbstractListingTable.ColumnValueType.STRING, false, 34);
		Platform.runLater(()-> {
			setMobileVisible();
			// Before the table is in a scene, the back office is assumed exactly when till actions
			// are off; after that UiUtils decides from the table's place in the UI. The mobile
			// column then follows sign-ins of the matching kind of staff.
			if (customerTable.getScene() == null ? !isTillActionAvailble : UiUtils.isInBo(customerTable)) {
				posPropertyService.signedInBoStaffProperty().addListener(new ChangeListener<Staff>() {
		
					@Override
					public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
						setMobileVisible();
					}
				});	
			} else {
				posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>() {
	
					@Override
					public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
						setMobileVisible();
					}
				});
			}
		});
		
		
		customerTable.addDoubleClickListners(new DoubleClickListner() {
			@Override
			public <ObservableCustomerBean> void action(ObservableCustomerBean item) {
				if (item != null) {
					customerEditorController.assignButonOnAction(null);
				}
			}
		});
		
		customerTable.selectedItemProperty().addListener(new ChangeListener<Object>() {

			@Override
			public void changed(ObservableValue<? extends Object> observable, Object oldValue, Object newValue) {
				// Deferred so the selection model has settled before the editor and the tag pane
				// read the selected items.
				Platform.runLater(() -> {
					setCustomerToDisplay(customerTable.getSelectedItem());
					setTagObjects();
				});
			}
		});

		// manual map enter action for all text filters
		for (Node node : searchCriteriaPane.getChildren()) {
			if (node instanceof TextField) {
				((TextField) node).setOnAction(e -> {
					filter();
				});
			}
		}

		// The fetch at the end of initialize bumps fetchGeneration again, so this earlier result
		// is dropped unless it arrives before that later fetch starts.
		fetchCustomers();
		initialTagFilter();

		reportButton.setOnAction(e -> {
			// The report dialog and its controller are built once and reused; reset clears the
			// criteria before each showing.
			if (reportCriteria.getController() == null) {
				reportCriteria.setTitle(i18NService.getMessageForPos("ReportWindowTitle"));
				reportCriteria.initOwner(getOwner());
				ReportCriteriaController reportCriteriaController = new ReportCriteriaController() {
					@Override
					protected void buildTempRecordList(ReportCriteria reportCriteria) throws SQLException {
						List<Long> customerId = new ArrayList<Long>();

						if (reportCriteria.isIncludeSelectedRows()) {
							for (ObservableCustomerBean staff : customerTable.getSelectedItems())
								customerId.add(staff.getCustomerId());
						} else {
							for (ObservableCustomerBean staff : customerTable.getItems())
								customerId.add(staff.getCustomerId());
						}
						reportCriteria.setTempRecordListId(tempRecordService.createWithoutSequenceLong(customerId));
					}
				};

				reportCriteria.setContent(reportCriteriaController, "co/lorvelin/pos/ui/bo/ReportCriteria.fxml");
				reportCriteriaController.setReportObjectType(ReportService.ReportObjectType.CUSTOMER);
				reportCriteria.setTitleText(i18NService.getMessageForPos("ReportCriteria.Title"));
				reportCriteria.setGrayOutBackGround(true);
			}
			((ReportCriteriaController) reportCriteria.getController()).reset();
			reportCriteria.showAndWait();
		});
		
		// Two refresh events share one handler shape: the frontend event reloads only when this
		// screen is not in the back office, and the backend event reloads only when it is.
		notificationService.addListner(NotificationEventType.REFRESH_FRONTEND_CUSTOMER,
				new NotificationEventHandler<TransactionLineNotificationEntity>() {
					@Override
					public void handleNotification(NotificationEventType eventType,
							TransactionLineNotificationEntity data) {
						if (!uiControlService.isBackOffice(advanceFilterButton)) {
							fetchCustomers();
						}
					}
				});
		
		notificationService.addListner(NotificationEventType.REFRESH_BACKEND_CUSTOMER,
				new NotificationEventHandler<TransactionLineNotificationEntity>() {
					@Override
					public void handleNotification(NotificationEventType eventType,
							TransactionLineNotificationEntity data) {
						if (uiControlService.isBackOffice(advanceFilterButton)) {
							fetchCustomers();
						}
					}
				});
		
		// Multiple selection lets reports, tagging and setTagObjects act on several customers at
		// once.
		customerTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
		
		dobFromPicker = new MonthDayPicker(i18NService);
		dobToPicker = new MonthDayPicker(i18NService);
		dobFilterHBox.getChildren().add(dobFromPicker);
		dobFilterHBox.getChildren().add(new Label(i18NService.getMessageForPos("CustomerFilter.DOBAnd")));
		dobFilterHBox.getChildren().add(dobToPicker);
		
		// Clearing the From month also clears the From day and both To fields, because
		// fetchCustomers ignores them without a From month. skipDobAction stops each of those
		// clears from starting its own search, so only one filter runs at the end.
		dobFromPicker.month.setOnAction(e -> {
			if (StringUtils.isBlank(dobFromPicker.month.getValue())) {
				skipDobAction = true;
				dobFromPicker.day.getSelectionModel().clearSelection();
				dobToPicker.month.getSelectionModel().clearSelection();
				dobToPicker.day.getSelectionModel().clearSelection();
				skipDobAction = false;
			}
			dobFilter();
		});
		dobFromPicker.day.setOnAction(e -> {
			if (!skipDobAction) {
				dobFilter();
			}
		});
		dobToPicker.month.setOnAction(e -> {
			if (!skipDobAction) {
				dobFilter();
			}
		});
		dobToPicker.day.setOnAction(e -> {
			if (!skipDobAction) {
				dobFilter();
			}
		});
		// The created-at-site filter shows only with more than one store, and is hidden again when
		// the site type cannot access other sites or when the license names one particular host
		// database.
		long numOfstore = siteService.getNumOfStore();
		UiUtils.setComponentVisible(createdAtSiteFilter, numOfstore > 1);

		if (createdAtSiteFilter.isVisible() && (!licenseService.getPosSiteType().canAccessOtherSite()
				|| "NAILJOLLY".equalsIgnoreCase(posConfigService.getPosConfig().license.hostDatabaseName.value))) {
			UiUtils.setComponentVisible(createdAtSiteFilter, false);
		}

		combboxFillService.populateSiteCombobox(createdAtSiteComboBox, true, true);
		// Changing the site reloads at once; getSiteId reads the combo box inside the background
		// query.
		createdAtSiteComboBox.setOnAction(e -> fetchCustomers());
		fetchCustomers();
		setFilterFieldFocus();
	}
	
	private void setFilterFieldFocus() {
		Platform.runLater(() -> {
			// Focus goes to the single intelligent field or to the code field, depending on the
			// mode that is active.
			if (searchModeToggle.isSelected()) {
				codenametelFilterTextField.requestFocus();
			} else {
				codeFilterTextField.requestFocus();
			}
		});
	}
	/**
	 * True while the From month handler clears the other DOB pickers, so their handlers skip
	 * filtering.
	 */
	private boolean skipDobAction = false;
	
	private void dobFilter() {
		filter();
	}
	
	/**
	 * Clears every text filter before switching, so text typed in one mode cannot silently keep
	 * filtering in the other. Shows either the intelligent box or the four accurate boxes, never
	 * both.
	 */
	private void handleFilterModeToggle() {
		codenametelFilterTextField.clear();
		codeFilterTextField.clear();
		nameFilterTextField.clear();
		mobileOrTelephoneFilterTextField.clear();
		emailFilterTextField.clear();
		searchModeToggle.setText(searchModeToggle.isSelected() ? i18NService.getMessageForPos("customer.filter.intelligent") : i18NService.getMessageForPos("customer.filter.accurate"));
		UiUtils.setComponentVisible(intelligentFilterBox, searchModeToggle.isSelected());
		UiUtils.setComponentVisible(codeFilterBox, !searchModeToggle.isSelected());
		UiUtils.setComponentVisible(nameFilterBox, !searchModeToggle.isSelected());
		UiUtils.setComponentVisible(mobileFilterBox, !searchModeToggle.isSelected());
		UiUtils.setComponentVisible(emailFilterBox, !searchModeToggle.isSelected());
	}
	
	private void setMobileVisible() {
		Platform.runLater(()-> {
			// With no signed-in staff the id falls back to 0, and the mobile column is shown only
			// if the role check allows id 0 to view phone numbers.
			Integer staffId = posPropertyService.getSignedInStaffId(customerTable);
			if (staffId == null)
				staffId = 0;
			customerTable.setColumnVisible(mobileColumn, userRoleService.isAllowAccess(staffId, UserRoleDomain.Misc_ViewCustomerPhoneNumber));
		});
	}
    
    private void initialTagFilter() {
        UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
        // Starts the advanced filter inactive, matching the tag filter's setup in the constructor.
        advanceFilteredCustomerIds.add(Long.MIN_VALUE);
        advanceFilterButton.setOnAction(e -> {
            try {
                // The picker is built and attached to the dialog only the first time, while the
                // dialog has no scene.
                if (filterPicker.getScene() == null) {
                    customerFilterCriteriaPicker = new CustomerFilterCriteriaPicker();
                    customerFilterCriteriaPicker.setPrefSize(300, 100);

                    filterPicker.setGrayOutBackGround(true);
                    filterPicker.setContent(customerFilterCriteriaPicker);
                    filterPicker.setOwner(UiUtils.getWindowContainer(advanceFilterButton));
                    filterPicker.setTitleText(i18NService.getMessageForPos("CustomerFilter.Title"));
                }
                customerFilterCriteriaPicker.open();
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // After the picker closes, its ids replace the advanced filter set and the table is
            // reloaded with them.
            advanceFilteredCustomerIds.clear();
            customerFilterCriteriaPicker.getFilteredCustomerIds();
            advanceFilteredCustomerIds.addAll(customerFilterCriteriaPicker.getFilteredCustomerIds());
            fetchCustomers();
        });
        // The remove icon and the tag button are wired only when the icon was injected from FXML.
        if (removeTagFilter != null) {
            removeTagFilter.setOnMousePressed(e -> {
                // Removing the tag filter resets the controller, hides the description and puts
                // back the Long.MIN_VALUE marker so all customers pass again.
                tagFilterController.resetFilter();
				tagFilterDescription.setText("");
				UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
				tagFilteredCustomerIds.clear();
				tagFilteredCustomerIds.add(Long.MIN_VALUE);
				fetchCustomers();
            });
			tagFilterButton.setOnAction(e -> {
				if (tagFilterDialog.getController() == null) {
					tagFilterDialog.setOwner(UiUtils.getWindowContainer(tagFilterButton));
					tagFilterDialog.setGrayOutBackGround(true);
					tagFilterDialog.setContent(tagFilterController, "co/lorvelin/pos/ui/bo/tag/TagFilter.fxml");
					tagFilterDialog.setTitleText(i18NService.getMessageForPos("TagFilter"));
				}
				tagFilterController.draw(MainTagSplitPane.TagObjectType.Customer);
				tagFilterDialog.showAndWait();
			
				// After the tag dialog closes, the description row shows only when the controller
				// gives a non-blank description.
				if (StringUtils.isNotBlank(tagFilterController.getTagDescription())) {
					tagFilterDescription.setText(tagFilterController.getTagDescription());
					UiUtils.setComponentVisible(tagFilterDescriptionHBox, true);
				} else {
					UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
				}
				tagFilteredCustomerIds.clear();
				// A null id list from the tag controller means no tag filter and restores the
				// marker. A non-null empty list leaves the set empty, so no customer passes.
				if (tagFilterController.getObjectIds() != null) {
					tagFilteredCustomerIds.addAll(tagFilterController.getObjectIds());
				} else {
					tagFilteredCustomerIds.add(Long.MIN_VALUE);
				}
				fetchCustomers();
			});
		}
	}

	private void setCustomerToDisplay(ObservableCustomerBean customerToEdit) {
		if (customerEditorController != null) {
			// The editor switches to a blank new customer whenever nothing is selected, for
			// example after the table is reloaded and more than one row comes back.
			if (customerTable.getSelectedItem() == null) {
				customerEditorController.createNewCustomer();
			} else {
				customerEditorController.setCustomer(customerToEdit);
			}
		}
	}

	private void initialEditorPane() {
		// The editor FXML is loaded only once, while the pane is still empty; a load failure shows
		// an error dialog and leaves the pane empty.
		if (editPane.getChildren().size() <= 0) {
			Node nd;
			try {
				nd = uiControlService.createNode("co/lorvelin/pos/ui/bo/CustomerCenterEdit.fxml", customerEditorController);
				UiUtils.anchorNodeToAnchorPaneSide(nd);
				editPane.getChildren().add(nd);
				customerEditorController.createNewCustomer();
			} catch (IOException e) {
				DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(advanceFilterButton));
			}
		}

	}

	private void fetchCustomers() {
		final long generation = fetchGeneration.incrementAndGet();
		// Copies of the filter sets are taken on the calling thread, so later filter changes
		// cannot alter the sets while the background query reads them.
		final Set<Long> tagIds = new HashSet<>(tagFilteredCustomerIds);
		final Set<Long> advanceIds = new LinkedHashSet<>(advanceFilteredCustomerIds);
		Platform.runLater(()-> {
			// Shows a wait cursor while loading; only a fetch that is still the newest sets it
			// back to the default.
			if (mobileOrTelephoneFilterTextField.getScene() != null) mobileOrTelephoneFilterTextField.getScene().setCursor(Cursor.WAIT);
		});
		Task<List<ObservableCustomerBean>> task = new Task<List<ObservableCustomerBean>>() {

			@SuppressWarnings("unchecked")
			@Override
			protected void succeeded() {
				Platform.runLater(() -> {
					// Results of a superseded fetch are dropped; the newest fetch fills the table
					// and restores the cursor.
					if (generation != fetchGeneration.get()) {
						return;
					}
					try {
						customerTable.setItems(FXCollections.observableArrayList(get()));
						customerTable.clearSelection();
						// Exactly one match is selected automatically, so the editor shows that
						// customer at once.
						if (customerTable.getItems().size() == 1) {
							customerTable.getSelectionModel().select(0);
						}
						if (mobileOrTelephoneFilterTextField.getScene() != null) mobileOrTelephoneFilterTextField.getScene().setCursor(Cursor.DEFAULT);
					} catch (InterruptedException | ExecutionException e) {
						DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(advanceFilterButton));
					}

				});
			}

			@Override
			protected List<ObservableCustomerBean> call() throws Exception {
				List<ObservableCustomerBean> observableCustomerBeans = new ArrayList<ObservableCustomerBean>();
				// Builds a birthday range from the month and day pickers. A From month alone gives
				// day 1 to 31 of that month, for example month 3 gives 3/1 to 3/31. A From day
				// narrows it to that single day. To month and To day then replace the end, so From
				// 3 with To 5/10 gives 3/1 to 5/10. Without a From month, no birthday filter
				// applies.
				DobRange dobRange = null;
				if (StringUtils.isNotBlank(dobFromPicker.month.getValue())) {
					dobRange = new DobRange();
					dobRange.setFromMonth(new Short(dobFromPicker.month.getValue()));
					dobRange.setFromDay(new Short("1"));
					dobRange.setToMonth(new Short(dobFromPicker.month.getValue()));
					dobRange.setToDay(new Short("31"));
				}

				if (dobRange != null && StringUtils.isNotBlank(dobFromPicker.day.getValue())) {
					dobRange.setFromDay(new Short(dobFromPicker.day.getValue()));
					dobRange.setToDay(new Short(dobFromPicker.day.getValue()));
				}

				if (dobRange != null && StringUtils.isNotBlank(dobToPicker.month.getValue())) {
					dobRange.setToMonth(new Short(dobToPicker.month.getValue()));
				}

				if (dobRange != null && StringUtils.isNotBlank(dobToPicker.day.getValue())) {
					dobRange.setToDay(new Short(dobToPicker.day.getValue()));
				}

				try {
					List<Customer> customers = null;
					// Text in the intelligent field selects the single-text query; otherwise the
					// four accurate fields are sent, blank or not, with the site id and the
					// birthday range.
					if (StringUtils.isNotBlank(codenametelFilterTextField.getText())) {
						customers = customerService.getCustomersWithDefaultAddress(codenametelFilterTextField.getText(), getSiteId(), dobRange);
					} else {
						customers = customerService.getCustomersWithDefaultAddress(codeFilterTextField.getText(), nameFilterTextField.getText(), mobileOrTelephoneFilterTextField.getText(),
								emailFilterTextField.getText(), getSiteId(), dobRange);
					}
					HashMap<Long, ObservableCustomerBean> customerBeanMap = new HashMap<Long, ObservableCustomerBean>();
					for (Customer customer : customers) {
						// A customer is kept only if it passes both id filters, where either
						// filter passes everyone while it holds Long.MIN_VALUE.
						if ((tagIds.contains(customer.getCustomerId()) || tagIds.contains(Long.MIN_VALUE))
								&& (advanceIds.contains(customer.getCustomerId()) || advanceIds.contains(Long.MIN_VALUE))) {
							try {
								// A non-blank finance PIN is decrypted before mapping to the bean.
								// A customer whose decryption or mapping throws is logged and left
								// out, and the rest still load.
								if (StringUtils.isNotBlank(customer.getFinancePin())) {
									customer.setFinancePin(AESEncryptUtil.decrypt(customer.getFinancePin()));
								}
								
								ObservableCustomerBean customerBean = ObservableCustomerBeanMapper.INSTANCE.toBean(customer);

								// The order from the query is kept unless an advanced filter is
								// active and the picker marks its result as sorted; then beans are
								// parked in a map and put in the order of advanceIds.
								if (advanceIds.contains(Long.MIN_VALUE) || customerFilterCriteriaPicker == null
										|| !customerFilterCriteriaPicker.isResultSorted()) {
									observableCustomerBeans.add(customerBean);
								} else {
									customerBeanMap.put(customerBean.getCustomerId(), customerBean);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					// Walks advanceIds in their insertion order and keeps only ids that came back
					// from the query. For example, ids 7, 3, 9 with only 9 and 7 returned give
					// rows 7 then 9.
					if (customerBeanMap.size() > 0) {
						for (Long customerId : advanceIds) {
							if (customerBeanMap.containsKey(customerId)) {
								observableCustomerBeans.add(customerBeanMap.get(customerId));
							}
						}
						return observableCustomerBeans;
					} else {
						return observableCustomerBeans;
					}

				} catch (Exception e2) {
					e2.printStackTrace();
					Platform.runLater(() -> DialogHelper.displayErrorDialog(e2, UiUtils.getWindowContainer(advanceFilterButton)));
				}
				return observableCustomerBeans;
			}

		};

		new Thread(task).start();
	}

	public void filter() {
		fetchCustomers();
	}

	/**
	 * Returns -1 when the site filter does not apply, that is when it is hidden, there is only one
	 * store, or the license names the excluded host database. Otherwise it returns the chosen
	 * site's id, or 99999999 when reading the selection throws, for example when nothing is
	 * selected.
	 */
	private int getSiteId() {
		long numOfstore = siteService.getNumOfStore();

		if (createdAtSiteFilter.isVisible() && numOfstore > 1 && !"NAILJOLLY".equalsIgnoreCase(posConfigService.getPosConfig().license.hostDatabaseName.value)) {
			try {
				return createdAtSiteComboBox.getValue().getSiteId();
			} catch (Exception e) {
				return 99999999;
			}
		} else {
			return -1;
		}
	}
	
	private Window getOwner() {
		return UiUtils.getWindowContainer(tablePane);
	}
	

	@Override
	public void setTagObjects() {
		// Sends the ids of every selected row to the tag pane as Customer objects, so tagging
		// applies to the whole multi-selection.
		Platform.runLater(() -> {
			List<Long> customerIds = new ArrayList<Long>();
			for (ObservableCustomerBean bean : customerTable.getSelectedItems()) {
				customerIds.add(bean.getCustomerId());
			}
			mainTagSplitPane.setObjectIds(MainTagSplitPane.TagObjectType.Customer, false, customerIds);
		});
	}

	/**
	 * Pair of month and day combo boxes used for the birthday range. The leading blank item lets
	 * the user clear a choice. Values are strings "1" to "12" and "1" to "31", parsed with Short
	 * in fetchCustomers. The day list does not depend on the month chosen.
	 */
	class MonthDayPicker extends HBox {
		public ComboBox<String> month = new ComboBox<>();
		public ComboBox<String> day = new ComboBox<>();
		private static final int COMBO_BOX_WIDTH = 40;

		public MonthDayPicker(I18NService i18nService) {
			this.setAlignment(Pos.CENTER_LEFT);

			month.setMinWidth(COMBO_BOX_WIDTH);
			month.setPrefWidth(COMBO_BOX_WIDTH);
			month.getStyleClass().add("narrow-combobox");
			month.getItems().add("");
			for (int i = 1; i <= 12; i++) {
				month.getItems().add("" + i);
			}

			day.getItems().add("");
			for (int i = 1; i <= 31; i++) {
				day.getItems().add("" + i);
			}
			day.setPrefWidth(COMBO_BOX_WIDTH);
			day.setMinWidth(COMBO_BOX_WIDTH);
			day.getStyleClass().add("narrow-combobox");

			this.getChildren().add(month);
			Label monthLabel = new Label(i18nService.getMessageForPos("MonthDayPicker.Month"));
			this.getChildren().add(monthLabel);
			this.getChildren().add(day);
			this.getChildren().add(new Label(i18nService.getMessageForPos("MonthDayPicker.Day")));
		}
	}

	public void open() {
		// Clearing and selecting the same row again fires the selection listener, so the editor
		// and tag pane reload that customer.
		if (customerTable.getSelectedItem() != null) {
			ObservableCustomerBean customer = customerTable.getSelectedItem();
			customerTable.clearSelection();
			customerTable.select(customer);			
		}
	}

	public void clearSearchCriteria() {
		boolean refresh = false;
		// After filterByCustomerId, the filters are left alone and a full refetch is forced once,
		// then the flag is reset.
		if (!refreshTable) {
			for (Node control : searchCriteriaPane.getChildren()) {
				if (control instanceof HBox) {
					// For fields inside HBoxes, any field that held text marks a refresh. For a
					// direct child, the result of that child's clear becomes the refresh flag.
					for (Node c : ((HBox) control).getChildren()) {
						boolean refresh1 = clearPrivate(c);
						if (refresh1) {
							refresh = refresh1;
						}
					}
				} else {
					refresh = clearPrivate(control);
				}
			}
			// The intelligent field is cleared on its own and marks a refresh whenever it held
			// text.
			if (StringUtils.isNotBlank(codenametelFilterTextField.getText())) {
				refresh = true;
				codenametelFilterTextField.clear();
			}
		} else {
			refresh = true;
			refreshTable = false;
		}
		// Reloads only when something was cleared or forced, so an already-clear screen costs no
		// query.
		if (refresh) {
			filter();
		}
		setFilterFieldFocus();
	}
	
	/**
	 * Clears a TextField and returns true only when it held non-blank text; any other node is left
	 * alone and returns false.
	 */
	public boolean clearPrivate(Node control) {
		boolean refresh = false;
		if (control instanceof TextField) {
			TextField textField = (TextField) control;
			if (StringUtils.isNotBlank(textField.getText())) {
				textField.clear();
				refresh = true;
			}
		}
		return refresh;
	}

	public void filterByCustomerId(Long customerId) {
    	// Marks the table as narrowed to one customer, so the next clearSearchCriteria call
    	// reloads the full list.
    	this.refreshTable = true;
    	customerTable.getItems().clear();
        Task<List<ObservableCustomerBean>> task = new Task<List<ObservableCustomerBean>>() {

            @SuppressWarnings("unchecked")
            @Override
            protected void succeeded() {
                // Unlike fetchCustomers, this result is not checked against fetchGeneration and
                // does not change the cursor.
                Platform.runLater(() -> {
                    try {
                        customerTable.setItems(FXCollections.observableArrayList(get()));
                        customerTable.clearSelection();
                        if (customerTable.getItems().size() == 1) {
                            customerTable.getSelectionModel().select(0);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(advanceFilterButton));
                    }

                });
            }

            @Override
            protected List<ObservableCustomerBean> call() throws Exception {
                List<ObservableCustomerBean> observableCustomerBeans = new ArrayList<ObservableCustomerBean>();
                for (Customer customer : customerService.getCustomersWithDefaultAddress(customerId.longValue())) {
                    // Applies the same tag and advanced id filters as fetchCustomers, reading the
                    // fields directly rather than copies.
                    if ((tagFilteredCustomerIds.contains(customer.getCustomerId()) || tagFilteredCustomerIds.contains(Long.MIN_VALUE))
                            && (advanceFilteredCustomerIds.contains(customer.getCustomerId()) || advanceFilteredCustomerIds.contains(Long.MIN_VALUE))) {
                        ObservableCustomerBean customerBean = ObservableCustomerBeanMapper.INSTANCE.toBean(customer);
                        observableCustomerBeans.add(customerBean);
                    }
                }
                return observableCustomerBeans;
            }

        };

		new Thread(task).start();
	}

	/**
	 * Built in code and added to buttonPane in initialize; selected means intelligent single-field
	 * search.
	 */
	private ToggleSwitch searchModeToggle = new ToggleSwitch();
	
	/**
	 * Asks the WeChat service whether promotions are enabled for this database, putting the
	 * database name into the {databaseName} path segment. It runs off the FX thread and returns
	 * false on a null body or any failure, showing an activation notice or an error dialog on the
	 * FX thread.
	 */
	private boolean checkAllowSendPromoToWechatCustomer() {
		boolean allow = false;
		try {
			UriComponentsBuilder builder = UriComponentsBuilder
					.fromUriString(ServiceUrlLocator.getWechatServiceUrl()+"/wechat/promotion/enable/")
					.path("{databaseName}");
			Boolean result = template.getForEntity(builder.build().toString(), Boolean.class, RestServiceUtil.getDbNameParam(posConfigService)).getBody();
			if (result != null) {
					allow = result;
			}
			
			if (!allow) {
				Platform.runLater(() -> {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(tablePane));
				});
			}
		} catch (Exception e) {
			Platform.runLater(() -> DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(tablePane)));
		}
		return allow;
	}
}
