/*
 * Runs the back-office staff screen: it lists staff that match a set of filters and edits one
 * staff record at a time. The FXML loader fills the @FXML controls, then initialize adds the
 * listing table and the edit button panel. It binds or wires every detail editor to the shared
 * staffInEdit2 bean, whose valueChanged flag enables Save. Selecting a row loads that staff's
 * shifts, events, commission, type, role and sites into the editors and then clears the flag. Save
 * checks the input, copies the bean onto its source Staff, and stores the staff, its shifts, its
 * events and one role row per site. Notification listeners reload the role and commission lists,
 * and handleOnTopEvent adds newly created shifts and events to the check combos.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.bean.ReportCriteria;
import co.lorvelin.pos.persistence.DomainData.StaffType;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.StaffCommissionEditBean;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Event;
import co.lorvelin.pos.persistence.mybatis.model.ScheduleTime;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClass;
import co.lorvelin.pos.persistence.mybatis.model.UserRoleClsfn;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService.ReportObjectType;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StaffService;
import co.lorvelin.pos.service.dao.StaffWorkShiftService;
import co.lorvelin.pos.service.dao.TempRecordService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.bean.ObservableStaffBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.ReportCriteriaController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.BooleanUtil;

import com.dravetro.pos.booking.EventBookingService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.PasswordField;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.CheckComboBox;
import org.springframework.stereotype.Component;

@Component 
public class StaffTableController  {
	@FXML	
	VBox 	rootPane;
	/**
	 * The listing table is a named Spring bean, not part of the FXML. initialize places it in
	 * rootPane at index 1.
	 */
	@Resource(name="AbstractListingTable")
	AbstractListingTable<Staff> staffTableView;
	@FXML	
	TextField nameFilterTextField;
	@FXML
	ComboBox<StaffType>	staffTypeFilterCombobox;
	
	@FXML	
	HBox		staffEditHBox;
	@FXML	
	TextField displayNameField;
	@FXML	
	PasswordField pinField;
	@FXML	
	PasswordField passwordNameField;
	@FXML
	ComboBox<StaffType>	staffTypeCombobox;
	@FXML
	ComboBox<UserRoleClass>	userRoleCombobox;	
	@FXML	
	HBox		siteFilterHBox;
	@FXML
	ComboBox<Site> siteFilterCombobox;
	@FXML
	ComboBox<StaffCommissionEditBean> commissionCombobox;
	@FXML	
	GridPane	detailGridPane;
	@FXML
	public Button addWorkShiftBtn;
	@FXML
	public Button addEventBtn;
	
	/**
	 * The site tree is built in code and appended to staffEditHBox near the end of initialize. The
	 * site ids selected in it become one role assignment per site on save.
	 */
	private SiteSelectionTreeView siteSelectionTreeView = new SiteSelectionTreeView();
	
	@Inject
	StaffService staffService;
	@Inject
	UserRoleService userRoleService;
	
	/**
	 * Every detail editor binds to or writes into this bean. getSourceBean is the Staff being
	 * edited, and valueChanged drives whether the Save button is enabled.
	 */
	ObservableStaffBean staffInEdit2	= new ObservableStaffBean();
	@Inject
	I18NService	i18NService;
	@Inject
	FeatureManager	featureManager;
	
	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;
	@Inject
	TempRecordService tempRecordService;

	@Inject
	CommissionDao commissionDao;
	@Inject
	LicenseService licenseService;
	@Inject
	PosConfigService posConfigService;
	@Inject
	CombboxFillService combboxFillService;
	@Inject
	SiteService				siteService;

	@Inject
	PosPropertyService posPropertyService;
	
	@FXML
	FlowPane searchCriteriaFlowPane;
	
	@Resource(name="DecoratedModalDialog")
	DecoratedModalDialog	reportCriteria;
	
	@Inject
	NotificationService	notificationService;
	
	/**
	 * Filled by initialCommissionCombobox. The commission converter's fromString also searches
	 * this list by name.
	 */
	List<StaffCommissionEditBean> commssions;
	
	/**
	 * Both check combos are created in code, not in the FXML, and are placed in detailGridPane
	 * rows 6 and 7.
	 */
	CheckComboBox<ScheduleTime> workShiftComboBox = new CheckComboBox<ScheduleTime>();
	List<ScheduleTime> workShift;
	
	@Inject
	EventBookingService eventBookingService;
	CheckComboBox<Event> eventComboBox = new CheckComboBox<Event>();
	List<Event> event;
	@Inject
	StaffWorkShiftService  staffWorkShiftService;
	
	
	private static final Logger LOGGER = LogManager.getLogger(StaffTableController.class);		
	
	
	/**
	 * Step order matters here. All listeners are registered before newButtonAction and
	 * populateTable run. newButtonAction starts a blank staff, and populateTable then selects row
	 * 0 when the query returns rows, so the editors end up showing the first listed staff. With no
	 * rows, they stay on the blank new staff.
	 */
	@FXML
	private void initialize() {
		// add(index, …) needs rootPane to already hold at least one child from the FXML for index
		// 1, and the table for index 2. Otherwise it throws IndexOutOfBoundsException.
		rootPane.getChildren().add(1, staffTableView);
		
		rootPane.getChildren().add(2, objectEditButtonPanel);
		objectEditButtonPanel.setReportButtonVisible(true);
		pinField.textProperty().bindBidirectional(staffInEdit2.pinProperty());
		// The flag is set only when the text differs from the source Staff's stored pin. Text
		// equal to the stored value, such as a record's pin pushed into the field, leaves the flag
		// alone. The new pin is also written straight onto the source Staff.
		pinField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.equals(staffInEdit2.getSourceBean().getPin(), newValue)) {
					staffInEdit2.setPin(newValue);
					staffInEdit2.getSourceBean().setPin(newValue);
					staffInEdit2.setValueChanged(true);
				}
			}
		});
		
		passwordNameField.textProperty().bindBidirectional(staffInEdit2.passwordProperty());
		// Same pattern as the pin: the flag is raised only when the text differs from the source
		// Staff's password, which is then updated directly.
		passwordNameField.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if (!StringUtils.equals(staffInEdit2.getSourceBean().getPassword(), newValue)) {
					staffInEdit2.setPassword(newValue);
					staffInEdit2.getSourceBean().setPassword(newValue);
				    staffInEdit2.setValueChanged(true);
				}
			}
		});
		// Only the binding is set here. This controller adds no change flagging for the display
		// name.
		displayNameField.textProperty().bindBidirectional(staffInEdit2.displayNameProperty());
		// A ComboBox fires its action whenever its value changes, including values set in code.
		// Loading a row therefore raises the flag, and the row loader clears it at its end.
		staffTypeCombobox.setOnAction(e->{
			if(staffTypeCombobox.getValue() != null) {
				staffInEdit2.setStaffTypeId(staffTypeCombobox.getValue().id);
				staffInEdit2.setValueChanged(true);
			}
		});
		userRoleCombobox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<UserRoleClass>() {
			@Override
			public void changed(ObservableValue<? extends UserRoleClass> observable, UserRoleClass oldValue,
					UserRoleClass newValue) {
				// The flag is raised only when switching between two non-null roles. A first
				// selection from empty, or a clear to null, leaves it unchanged.
				if(oldValue != null && newValue != null && oldValue.getUserRoleClassId() != newValue.getUserRoleClassId() )
				{
					staffInEdit2.setValueChanged(true);
					}
			}
		});
		// Any change to the tree's selected ids raises the flag, including selectSites during a
		// row load. This is why the load ends with setValueChanged(false).
		siteSelectionTreeView.getSelectedSiteIdsProperty().addListener(new ListChangeListener<Integer>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Integer> c) {
				staffInEdit2.setValueChanged(true);
			}
		});
		
		// Each text field or combo in the search pane reruns the query on its action, which is
		// Enter in a text field or a selection in a combo.
		for(Node node : this.searchCriteriaFlowPane.getChildren())
		{
			if(node instanceof TextField)
			{
				((TextField) node).setOnAction(e -> populateTable());
			}
			else if(node instanceof ComboBox)
			{
				((ComboBox) node).setOnAction(e -> populateTable());
			}
			
		}
		// A null first entry lets the type filter be empty. The converter below shows it as an
		// empty string, and populateTable passes the null on to getStaff.
		ObservableList typeFilter = FXCollections.observableArrayList(StaffType.values());
		typeFilter.add(0, null);
		staffTypeFilterCombobox.setItems(typeFilter);
		staffTypeFilterCombobox.setConverter(new StringConverter<StaffType>() {
	        @Override
	        public String toString(StaffType object) {
	        	if(object == null)
	        	{
	        		return "";
	        	}
	         	
	        		return i18NService.getMessageForPos(object);
	            
	            
	        }
	 
	        @Override
	        public StaffType fromString(String string) {
	        	// Blank text maps back to the empty entry. Other text is parsed as a numeric type
	        	// id, and non-numeric text throws NumberFormatException.
	        	if(StringUtils.isBlank(string))
	        	{
	        		return null;
	        	}
	            return StaffType.get(Integer.parseInt(string));
	        }
	    });
		
		// The listing starts filtered to Normal staff.
		staffTypeFilterCombobox.setValue(StaffType.Normal);

		// Deleting is not offered on this screen; only New, Save and Report are wired below.
		UiUtils.setComponentVisible(objectEditButtonPanel.deleteButton, false);
		GridPaneLayoutHelper gridPaneLayoutHelper =new GridPaneLayoutHelper(detailGridPane);
		
		staffTableView.setFooterVisible(true);
		staffTableView.addColumn(i18NService.getMessageForPos("Staff.DisplayName"), 
				"displayName", ColumnValueType.STRING, false, 50D);
		
		// shows the translated staff type name instead of the numeric id
		Callback cellFactory = new Callback<TableColumn<Staff,Short>, TableCell<Staff,Short>>()
		{
            @Override
            public TableCell<Staff,Short> call( final TableColumn<Staff, Short> param ) 
            {
                final TableCell<Staff, Short> cell = new TableCell<Staff, Short>()
                {		
                    @Override
                    public void updateItem(Short item, boolean empty ) 
                    {
                        super.updateItem( item, empty );
                        setGraphic(null);
                        if( empty )
                        {
                            setText(null);
                        }
                        else
	                        {
	                            // The cell holds the stored type id. StaffType.get turns it into
	                            // the enum, whose translated name is displayed.
	                            setText(i18NService.getMessageForPos(StaffType.get(item)));
	                        }
                        
                    }
                };
                return cell;
            }
        };
		
        staffTableView.addColumn(i18NService.getMessageForPos("Staff.StaffType"), 
				"staffTypeId", cellFactory, false, 50D);
        
        
        // Multiple selection lets the report use several chosen rows. The row loader follows
        // getSelectedItem, which is the most recently selected row.
        staffTableView.mainTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        
		// Unlike the filter, the editor lists no null entry, so a record can only be given a real
		// type. A cleared value is still caught by the save check.
		staffTypeCombobox.setItems(FXCollections.observableArrayList(StaffType.values()));
		staffTypeCombobox.setConverter(new StringConverter<StaffType>() {
	        @Override
	        public String toString(StaffType object) {
	            return i18NService.getMessageForPos(object);
	        }
	 
	        @Override
	        public StaffType fromString(String string) {
	            return StaffType.get(Integer.parseInt(string));
	        }
	    });
		userRoleCombobox.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));	
		// When roles change elsewhere, the role list is replaced with a fresh query result.
		notificationService.addListner(NotificationEventType.STAFF_ROLE_REFRESH, new NotificationEventHandler() {
			@Override 
			public void  handleNotification(NotificationEventType eventType, Object data) {
				userRoleCombobox.setItems(FXCollections.observableArrayList(userRoleService.getRoles()));			
			}
		});
        
		objectEditButtonPanel.newButton.setOnAction(e -> newButtonAction());
        
       
		// The cast picks the InvalidationListener overload, so this runs each time the selected
		// item changes. Checks are cleared first, before the null test, so a cleared selection
		// also empties both check combos.
		staffTableView.mainTable.getSelectionModel().selectedItemProperty().addListener((InvalidationListener) 
				e -> {
					Staff	staff = staffTableView.mainTable.getSelectionModel().getSelectedItem();
					workShiftComboBox.getCheckModel().clearChecks();
					eventComboBox.getCheckModel().clearChecks();
					if(staff != null)
					{	
						staffInEdit2.setSourceBean(staff);	
						commissionCombobox.setValue(null);
						workShiftComboBox.getItems().clear();
						// The shift list is reloaded from the service each time. Shifts are then
						// matched by id rather than by object, because the assigned shifts come
						// from a separate query.
						workShiftComboBox.getItems().addAll( staffWorkShiftService.getWorkShift() );
						// Cleared before refilling because each check() below also fires the
						// checked-items listener, which rewrites this list. After the loop, both
						// end up holding the same ids.
						staffInEdit2.getWorkShiftIds().clear();
						for (ScheduleTime scheduleTime : staffWorkShiftService.getWorkShift(staff.getStaffId())
						) {
							
							staffInEdit2.getWorkShiftIds().add(scheduleTime.getScheduleTimeId());
							
							for (ScheduleTime st : workShiftComboBox.getItems()) {
								if(scheduleTime.getScheduleTimeId().equals(st.getScheduleTimeId()))
								{
									workShiftComboBox.getCheckModel().check(st);
									break;
								}
							}
						}
						
						eventComboBox.getItems().clear();
						// The same reload-and-match-by-id process as shifts, applied to events and
						// eventIds.
						eventComboBox.getItems().addAll( eventBookingService.getAllEvent() );
						staffInEdit2.getEventIds().clear();
						for (Event staffEvent : eventBookingService.getStaffEvent(staff.getStaffId())
						) {
							
							staffInEdit2.getEventIds().add(staffEvent.getEventId());
							
							for (Event event : eventComboBox.getItems()) {
								if(staffEvent.getEventId().equals(event.getEventId()))
								{
									eventComboBox.getCheckModel().check(event);
									break;
								}
							}
						}
						
						
						// A type id of 0 or less counts as no type, so the type editor is cleared.
						if(staff != null && staff.getStaffTypeId()>0)
						{
							staffInEdit2.setStaffTypeId(staff.getStaffTypeId());
							staffTypeCombobox.setValue(StaffType.get(staff.getStaffTypeId()));
							
							if(staff.getCommissionAttributeHdrId() != null) {
								for(StaffCommissionEditBean commmission : commissionCombobox.getItems())
								{
									// The staff's commission id is narrowed with intValue before
									// equals, since equals between boxed numbers of different
									// types is always false.
									if(commmission.getAttributeHdr().getAttributeHdrId().equals (staff.getCommissionAttributeHdrId().intValue() ))
									{
										commissionCombobox.setValue(commmission);
										break;
									}
								}
							}
						}
						else
						{ 
							staffInEdit2.setStaffTypeId(null);
							staffTypeCombobox.setValue(null);							
						}						
						// Role rows are stored one per site. Site ids are collected from all rows,
						// and the role class comes from the first row only. For example, rows
						// (site 3, role 2) and (site 5, role 2) give sites [3, 5] and role 2. With
						// no rows, the id stays 0, and unless some role has id 0, the role combo
						// keeps its previous value.
						ArrayList<Integer> siteIds = new ArrayList<>();
						int userRoleClassId = 0;
						List<UserRoleClsfn> userRoles = userRoleService.getRoles(staffInEdit2.getStaffId());
						for(UserRoleClsfn userRoleClsfn : userRoles) {
							if(userRoleClsfn.getSiteId() != null ) {
								siteIds.add(userRoleClsfn.getSiteId());
							}
							if(userRoleClassId == 0) {
								userRoleClassId	= userRoleClsfn.getUserRoleClassId();
							}
						}
						for(UserRoleClass userRoleClass : userRoleCombobox.getItems()) {
							if(userRoleClass.getUserRoleClassId().intValue() == userRoleClassId) {
								userRoleCombobox.setValue(userRoleClass);
								break;
							}
						}
						siteSelectionTreeView.selectSites(siteIds);
						// Cleared last, because the values set in code above fire listeners that
						// raise the flag.
						staffInEdit2.setValueChanged(false);
					}
			
		});

		// Save is clickable only while something has been edited.
		objectEditButtonPanel.saveButton.disableProperty().bind(staffInEdit2.valueChangedProperty().not());
		objectEditButtonPanel.saveButton.setOnAction(e -> {
			// The checks run in order. The first failure shows an info dialog and returns before
			// anything is written.
			if(StringUtils.isBlank(displayNameField.getText()))
			{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Staff.Warning.EnterDisplayName"), getOwner());
				return;
			}
			if(staffTypeCombobox.getValue() == null)
			{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Staff.Warning.SelectUserType"), getOwner());
				return;
			}
			if(userRoleCombobox.getValue() == null)
			{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Staff.Warning.SelectUserRole"), getOwner());
				return;
			}
			List<Integer> selectedSiteIds = siteSelectionTreeView.getSelectedSiteIds(true);
			// At least one site is required, because the role is stored once per selected site.
			if(selectedSiteIds.size() == 0)
			{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Ex.SaveStaff1"), getOwner());
				return;
			}
			boolean isCreatingNew =  false;
			// A record counts as new when it has no staff id yet, which is the case for the Staff
			// built in newButtonAction.
			if(staffInEdit2.getStaffId() == null){
				isCreatingNew = true;
			}
			try
			{
				// BeanUtils takes the destination first: the edited bean's readable properties are
				// copied onto the source Staff by matching names. The calls after save read the
				// staff id back from that source Staff.
				BeanUtils.copyProperties(staffInEdit2.getSourceBean(), staffInEdit2);
				staffService.save(staffInEdit2.getSourceBean());				
				if(!isCreatingNew) {
					// An existing staff's role rows are removed before reassigning, so sites that
					// were deselected are dropped. A new staff has no rows to remove.
					userRoleService.clearStaffRole(staffInEdit2.getSourceBean().getStaffId());
				}

				staffWorkShiftService.saveWorkShift(staffInEdit2.getSourceBean().getStaffId(), staffInEdit2.getWorkShiftIds());
				
				eventBookingService.linkStaffToEvent(staffInEdit2.getSourceBean().getStaffId(), staffInEdit2.getEventIds());

				for(Integer siteId : selectedSiteIds) {
					// One call per selected site, always with the same role. For example, sites
					// [3, 5] with role 2 make two assignRole calls.
					userRoleService.assignRole(staffInEdit2.getSourceBean().getStaffId(), 
												userRoleCombobox.getValue().getUserRoleClassId(), 
												siteId );	
				} 
				
				// The refresh makes an edited row show its new values. A new staff is appended,
				// selected, and scrolled into view, and the selection runs the row loader.
				staffTableView.mainTable.refresh();
				if(isCreatingNew)
				{
					staffTableView.getItems().add(staffInEdit2.getSourceBean());
					staffTableView.mainTable.getSelectionModel().clearSelection();
					staffTableView.mainTable.getSelectionModel().select(staffInEdit2.getSourceBean());
					staffTableView.mainTable.scrollTo(staffInEdit2.getSourceBean());
				}
				staffInEdit2.setValueChanged(false);
				notificationService.notify(NotificationEventType.STAFF_EDITEED);
			}
			catch(Exception e1)
			{
				LOGGER.error(e1.getMessage(), e1);
				e1.printStackTrace();
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Staff.Ex.Save"), getOwner());
			}
		});
		objectEditButtonPanel.reportButton.setOnAction(e -> {
			// Without the REPORT feature, only an activation message is shown.
			if(!featureManager.isEnable(FeatureCode.REPORT))
			{
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Msg.Activation"), UiUtils.getWindowContainer(objectEditButtonPanel.reportButton));
				return;
			}
			
			// The criteria dialog and its controller are built the first time and then reused.
			// reset clears the criteria on every open.
			if(reportCriteria.getController() == null) {
				reportCriteria.setTitle(i18NService.getMessageForPos("ReportWindowTitle"));
				reportCriteria.initOwner(getOwner());
				ReportCriteriaController reportCriteriaController = new ReportCriteriaController()
				{
	
					@Override
					protected void buildTempRecordList(ReportCriteria reportCriteria) throws SQLException {
						List<Integer> staffId = new ArrayList<Integer>();
						if(reportCriteria.isIncludeSelectedRows())
						{
							for(Staff staff : staffTableView.getSelectedItems())
							{
								staffId.add(staff.getStaffId());
							}
						}
						else
						{
							for(Staff staff : staffTableView.getItems())
							{
								staffId.add(staff.getStaffId());
							}
						}	
						reportCriteria.setTempRecordListId(tempRecordService.createWithoutSequence(staffId));
					}
					
				};
				reportCriteria.setContent(reportCriteriaController, "co/lorvelin/pos/ui/bo/ReportCriteria.fxml");
				reportCriteriaController.setReportObjectType(ReportObjectType.STAFF);
				reportCriteria.setTitleText(i18NService.getMessageForPos("ReportCriteria.Title"));
				reportCriteria.setGrayOutBackGround(true);
			}
			((ReportCriteriaController)reportCriteria.getController()).reset();
			reportCriteria.showAndWait();
        });
	
		siteSelectionTreeView.setPrefWidth(300);
		staffEditHBox.getChildren().add(siteSelectionTreeView);
		// This selects row 0 only if the table already has items at this point. The later
		// populateTable call does the same with fresh results.
		if(staffTableView.getItems().size() > 0)
		{
			staffTableView.mainTable.getSelectionModel().select(0);
		}
		// When commission settings change elsewhere, the commission row visibility and its choices
		// are reloaded using the same layout helper.
		notificationService.addListner(NotificationEventType.STAFF_COMMISSION_REFRESH, new NotificationEventHandler<Object>() {

			@Override
			public void handleNotification(NotificationEventType eventType, Object data) {
				initialCommissionCombobox(gridPaneLayoutHelper);	
				
			}});
		
		initialCommissionCombobox(gridPaneLayoutHelper);	
		initialWorkShiftCombobox();
		initialEventCombobox();
		
		// Starts the editor on a blank new staff, which populateTable replaces with row 0 when the
		// query finds staff.
		newButtonAction();
		List<SiteType> siteTypes = siteService.getAllUsingSiteTypes();
		// && binds tighter than ||. The site filter is hidden when neither store site type is in
		// use, or when the licensed POS site type is not CommissionSite. It is shown only when at
		// least one store type is in use and the license is CommissionSite.
		if(	!siteTypes.contains(SiteType.DIRECTED_OPERATED_STORE) && !siteTypes.contains(SiteType.FRANCHISED_STORE)
				||
					licenseService.getPosSiteType() != SiteType.CommissionSite  )
	    {
			UiUtils.setComponentVisible(siteFilterHBox, false) ;
	    }
		else
		{
			combboxFillService.populateSiteCombobox(siteFilterCombobox, true, true);	
			siteFilterCombobox.setOnAction(e -> populateTable());
		}

		populateTable();			
		// The role editor is disabled unless the signed-in back-office staff has
		// BO_EDIT_USER_ROLE. A ChangeListener reacts only to later sign-ins, not to the current
		// value.
		posPropertyService.signedInBoStaffProperty().addListener(new ChangeListener<Staff>() {

			@Override
			public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
				if(newValue != null)
				{
					userRoleCombobox.setDisable(!userRoleService.isAllowAccess(newValue.getStaffId(), UserRoleDomain.BO_EDIT_USER_ROLE));
				}
			}
		});
    }
	/**
	 * Prepares a blank record: clears the table selection and sets a new Normal Staff with no
	 * password as the source bean. It preselects the first role whose permissions include none of
	 * All, Bo_Basic or BO_EDIT_USER_ROLE, querying permissions role by role until one matches. If
	 * no role qualifies, the role combo keeps its previous value.
	 */
	public void newButtonAction() 
	{
		// default to the first role that has no back-office permissions
		UserRoleClass urcToUse = null;
		for(UserRoleClass urc : userRoleCombobox.getItems())
		{
			List<Short> permissions = userRoleService.getPermissions(urc.getUserRoleClassId());
			if(!permissions.contains(UserRoleDomain.All.id) && !permissions.contains(UserRoleDomain.Bo_Basic.id)
					&& !permissions.contains(UserRoleDomain.BO_EDIT_USER_ROLE.id) )
			{
				urcToUse = urc;
				break;
			}
		}
		
		staffTableView.mainTable.getSelectionModel().clearSelection();
		Staff staff = new Staff();
		staff.setStaffTypeId(StaffType.Normal.id);
		staff.setPassword(null);
		staffInEdit2.setSourceBean(staff);
		displayNameField.requestFocus();
		
		if(urcToUse != null)
		{
			userRoleCombobox.getSelectionModel().select(urcToUse);
		}
	}
	/**
	 * Each call re-reads the config and the commission list. It also replaces the converter and
	 * action handler, so repeated notification calls leave a single handler in place.
	 */
	private void initialCommissionCombobox(GridPaneLayoutHelper gridPaneLayoutHelper) {
		// Grid row 5 holds the commission editor. It is shown only when the
		// bindStaffToCommissionSetting preference is true.
		if(BooleanUtil.isTrue(posConfigService.getPosConfig().boPreferences.bindStaffToCommissionSetting.value)) {
			gridPaneLayoutHelper.setRowVisibility(5, true);
		}
		else{
			gridPaneLayoutHelper.setRowVisibility(5, false);
		}   
		commssions =  commissionDao.getStaffCommissionEditBean(licenseService.getPosSite());
		
		commissionCombobox.setConverter(new StringConverter<StaffCommissionEditBean>() {

			@Override
			public String toString(StaffCommissionEditBean object) {
				
				return object.getAttributeHdr().getName();
			}

			@Override
			public StaffCommissionEditBean fromString(String string) {
				
				for(StaffCommissionEditBean commission : commssions)
				{
					// Maps display text back to a commission by its header name. The first match
					// wins, and no match gives null.
					if(commission.getAttributeHdr().getName().equals(string))
					{
						return commission;
					}
					
				}
				return null;
			}
		});
		
		commissionCombobox.setOnAction(e -> {
			if(commissionCombobox.getValue() != null) {
				// The header id is stored as a long on the staff. The row loader narrows it back
				// to int to find the matching entry.
				staffInEdit2.setCommissionAttributeHdrId(commissionCombobox.getValue().getAttributeHdr().getAttributeHdrId().longValue());
				staffInEdit2.setValueChanged(true);				
			}
		});
		commissionCombobox.getItems().setAll(commssions);
		
	}
	
	/**
	 * Called once from initialize. It places the check combo in grid column 1, row 6, and fills it
	 * with every known work shift.
	 */
	private void initialWorkShiftCombobox() {
		detailGridPane.add(workShiftComboBox, 1, 6);
		workShiftComboBox.setMaxWidth(Double.MAX_VALUE);
		workShiftComboBox.getItems().clear();
		workShiftComboBox.getItems().addAll( staffWorkShiftService.getWorkShift() );
		workShiftComboBox.setConverter(new StringConverter<ScheduleTime>() {
			@Override
			public String toString(ScheduleTime object) {

				return object.getScheduleTimeDescription();
			}

			@Override
			public ScheduleTime fromString(String string) {

				for (ScheduleTime st : workShiftComboBox.getItems()) 
				{
					// Maps text back to the first shift with that description, or null if none
					// matches.
					if (string.equals(st.getScheduleTimeDescription())) 
					{
						return st;
					}

				}
				return null;
			}

		});
		workShiftComboBox.getCheckModel().getCheckedItems().addListener(new ListChangeListener<ScheduleTime>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends ScheduleTime> c) {
				// Rebuilds workShiftIds from all checked items on every change. For example, with
				// shifts 4 and 9 checked, the list becomes [4, 9] and the flag is raised.
				List<Long>	selectedIds = new ArrayList<>();
				for(ScheduleTime st : workShiftComboBox.getCheckModel().getCheckedItems())	{
					selectedIds.add(st.getScheduleTimeId());
				}
				staffInEdit2.getWorkShiftIds().clear();
				staffInEdit2.getWorkShiftIds().addAll(selectedIds);
				staffInEdit2.setValueChanged(true);
			}
		});
		
	}
	
	/**
	 * The event counterpart of the work-shift combo, placed in grid column 1, row 7.
	 */
	private void initialEventCombobox() {
		detailGridPane.add(eventComboBox, 1, 7);
		eventComboBox.setMaxWidth(Double.MAX_VALUE);
		eventComboBox.getItems().clear();
		eventComboBox.getItems().addAll( eventBookingService.getAllEvent() );
		eventComboBox.setConverter(new StringConverter<Event>() {
			@Override
			public String toString(Event object) {

				return object.getEventDescription();
			}

			@Override
			public Event fromString(String string) {

				for (Event event : eventComboBox.getItems()) 
				{
					if (string.equals(event.getEventDescription())) 
					{
						return event;
					}

				}
				return null;
			}

		});
		eventComboBox.getCheckModel().getCheckedItems().addListener(new ListChangeListener<Event>() {
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends Event> c) {
				// Rebuilds eventIds from all checked events on every change and raises the flag.
				List<Integer>	selectedIds = new ArrayList<>();
				for(Event event : eventComboBox.getCheckModel().getCheckedItems())	{
					selectedIds.add(event.getEventId());
				}
				staffInEdit2.getEventIds().clear();
				staffInEdit2.getEventIds().addAll(selectedIds);
				staffInEdit2.setValueChanged(true);
			}
		});

	}
	
	/**
	 * Queries staff using the name text, the type filter, the licensed POS site and the optional
	 * site filter. A null site filter passes a null site id. The items are replaced, and row 0 is
	 * selected when any rows return, which runs the row loader.
	 */
	private void populateTable()
	{
		Site siteFilter = siteFilterCombobox.getValue();
		Integer siteId = null;
		if(siteFilter != null) {
			siteId = siteFilter.getSiteId();
		}
		List<Staff> staffs = staffService.getStaff(nameFilterTextField.getText(), 
				staffTypeFilterCombobox.getValue(),licenseService.getPosSite(), siteId );
		staffTableView.setItems(FXCollections.observableArrayList(staffs));
		if(! staffs.isEmpty())
		{
			staffTableView.mainTable.getSelectionModel().select(0);
		}
	}
	
	/**
	 * Dialog owner window, taken from the window that contains the listing table.
	 */
	private Window getOwner()
	{
		return UiUtils.getWindowContainer(staffTableView);
	}
	
	
	/**
	 * Clearing and reselecting the current row makes the row loader run again, reloading its
	 * editors from the services. Nothing happens when no row is selected.
	 */
	public void refresh() {
		if(staffTableView.getSelectedItem() != null) {
			Staff staff	= staffTableView.getSelectedItem();
			staffTableView.clearSelection();
			staffTableView.select(staff);
		}
		
	}

	/**
	 * Appends only shifts and events whose ids are not yet in the check combos. Existing items and
	 * their checks are kept, and no items are removed or updated.
	 */
	public void handleOnTopEvent() {

		for(ScheduleTime shift : staffWorkShiftService.getWorkShift()) {
			boolean found= false;
			for(ScheduleTime existShift : workShiftComboBox.getItems()) {
				if(shift.getScheduleTimeId().equals(existShift.getScheduleTimeId())) {
					found =true;
					break;
				}
			}
			if(!found) {
				workShiftComboBox.getItems().add(shift);	
			}	

		}
		
		for(Event shift : eventBookingService.getAllEvent()) {
			boolean found= false;
			for(Event existShift : eventComboBox.getItems()) {
				if(shift.getEventId().equals(existShift.getEventId())) {
					found =true;
					break;
				}
			}
			if(!found) {
				eventComboBox.getItems().add(shift);	
			}	

		}
		
	}
	
}
