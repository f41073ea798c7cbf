/*
 * Drives the customer editor pane. It wires the new, save and delete toolbar, the address pane,
 * the memo binding, one top-up button per payment type, the limited entry card table, a history
 * table filtered by kind and date range, manual loyalty point adjustment and a customer storage
 * transaction button. A selection in summaryTable passes through preSetCustomer, which settles
 * unsaved changes, and then postSetCustomer, which refreshes the address, the card table and the
 * history. Saves flow back through postSaveCustomer, which adds new customers to summaryTable.
 * Listeners added with addEventListner get SHOW_TRANSACTION and ASSIGN events only after
 * isAllowClose has settled unsaved edits.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.LimitedEntryCardChangeDetail;
import co.lorvelin.pos.persistence.MybatisModelAdapter;
import co.lorvelin.pos.persistence.dao.bean.CustomerSalesDetail;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerLoyaltyMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.LimitedEntryCardMapper;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.CustomerStorageService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.OjbectTableButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements EditCommit so that limitedEntryCardTable can call handleCommit after one of its edits
 * is committed.
 */
public class CustomerCenterEditorController extends AbstractCustomerEditController implements CustomerLimitedEntryCardTable.EditCommit{
	
	@FXML
	VBox rootPane;
	
	@FXML
	HBox buttonPane;
	
	@FXML
	HBox actionButtonHBox;
	
	@FXML
	VBox addressPane;
	
	@FXML
	FlowPane prepaidBalanceActionFlowPane;
	
	@FXML
	TabPane tabPane;
	
	@FXML
	Label taxCodeLabel;
	
	@FXML
	AnchorPane limitedEntryCardAnchorPane;
	
	@FXML
	TextArea memoTextArea;
	
	@FXML
	Label wechatIdLabel;
	
	@FXML
	Button showAllTransactionButton;
	
	@FXML 
	VBox historyPane;
	
	@FXML 
	ComboBox<String> filterTypeComboBox;
	
	@FXML 
	DatePicker historyFromDatePicker;
	
	@FXML 
	DatePicker historyToDatePicker;
	
	@FXML 
	Button historyFilterBtn;
	
	@FXML 
	Button adjustPointBtn;
	
	@FXML 
	TextField pointAdjustTextField;
	
	@FXML 
	Button storageBtn;
	
	@Resource(name="addressBookWindowV2")
	DecoratedModalDialog addressBookWindow;
	
	@Inject
	AddressDaoService addressService;
	
	@Inject
	PosConfigService posConfigService;
	
	private static final Logger LOGGER = LogManager.getLogger(CustomerCenterEditorController.class);
	
	/**
	 * The customer listing that this editor keeps in step with edits. Rows are added on create,
	 * removed on delete, replaced after address changes and reselected after top-ups.
	 */
	private AbstractListingTable<ObservableCustomerBean> summaryTable;

	@Inject
	TitledAddressPane titledAddressPane;
	
	@Inject
	public OjbectTableButtonPanel ojbectTableButtonPanel;
	
	@Inject
	UiResourceService uiResourceService;
	
	@Inject
	FeatureManager featureManager;
	
	/**
	 * Set only by the constructor. It decides whether the action button box is shown and whether
	 * the show-all-transaction button gets a handler.
	 */
	boolean isTillActionAvailble=false;
	
	/**
	 * Notified in insertion order for SHOW_TRANSACTION and ASSIGN events. Duplicates are not
	 * filtered, so a listener added twice is called twice.
	 */
	List<CustomerCenterController.CustomerSelectEventListner> listners=new ArrayList<>();
	
	@Inject
	CustomerLimitedEntryCardTable limitedEntryCardTable;
	
	/**
	 * One table serves all four history kinds. Its columns and items are cleared and rebuilt on
	 * every filter click.
	 */
	@Resource(name="AbstractListingTable")
	AbstractListingTable historyTable;
	
	@Inject
	CustomerLoyaltyMapper customerLoyaltMapper;
	
	@Inject
	LimitedEntryCardMapper limitedEntryCardMapper;
	
	@Inject
	CustomerStorageService customerStorageService;
	
	public CustomerCenterEditorController(boolean isTillActionAvailble,AbstractListingTable<ObservableCustomerBean> summaryTable) {
		this.summaryTable=summaryTable;
		this.isTillActionAvailble=isTillActionAvailble;
	}
	
	/**
	 * Runs after injection, when limitedEntryCardTable is set; the constructor runs before that
	 * field has a value.
	 */
	@PostConstruct
	private void postConstruct(){
		limitedEntryCardTable.addEditCommitListner(this);
	}
	
	@Override
	protected void postFxmlInitial() {
		UiUtils.setComponentVisible(actionButtonHBox, isTillActionAvailble);
		if (isTillActionAvailble) {
			showAllTransactionButton.setOnAction(e -> {
				// isAllowClose may save or discard pending edits first. If the user cancels the
				// prompt, no event is sent.
				if (isAllowClose()) {
					CustomerCenterController.CustomerSelectEvent event = new CustomerCenterController.CustomerSelectEvent();
					event.objectId = customerEditing.getCustomerId();
					event.type = CustomerCenterController.CustomerSelectEventType.SHOW_TRANSACTION;
					for (CustomerCenterController.CustomerSelectEventListner listner : listners) {
						listner.action(event);
					}
				}
			});

		}
		if (buttonPane != null) {
			// Inserted at index 0 so the toolbar panel comes before the children already defined
			// in the FXML.
			buttonPane.getChildren().add(0, ojbectTableButtonPanel);
			ojbectTableButtonPanel.setSaveButtonVisible(true);
			ojbectTableButtonPanel.newButton.setId("CREATE_CUSTOMER_BTN");
			uiResourceService.addStyleClass(ojbectTableButtonPanel.newButton, "stock-tree-toolbar-button");
			uiResourceService.addStyleClass(ojbectTableButtonPanel.saveButton, "stock-tree-toolbar-button");
			uiResourceService.addStyleClass(ojbectTableButtonPanel.deleteButton, "stock-tree-toolbar-button");
			// After creating a blank customer, focus is requested on the next pulse so it lands
			// once the form has been refreshed.
			ojbectTableButtonPanel.newButton.setOnAction(e -> {
				createNewCustomer();
				Platform.runLater(() -> {
					nameTextField.requestFocus();
				});
			});
			
			// Save stays disabled until valueChanged becomes true, so an unedited customer cannot
			// be saved again.
			ojbectTableButtonPanel.saveButton.disableProperty().bind(customerEditing.valueChangedProperty().not());

			ojbectTableButtonPanel.saveButton.setOnAction(e -> {
				saveCustomer();
			});
			
			ojbectTableButtonPanel.deleteButton.setOnAction(e -> {
				// The deletion needs a Yes in the confirmation dialog. The staff id comes from the
				// back office staff when the top-up field sits in the back office, otherwise from
				// the till staff.
				if (customerEditing.customerIdProperty() != null && DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("AbstractTablePane.Delete"),
						UiUtils.getWindowContainer(ojbectTableButtonPanel))) {
					if (UiUtils.isInBo(topupPrepaidBalanceAmountTextField)) {
						customerService.deleteCustomer(customerEditing.getCustomerId(), posPropertyService.signedInBoStaffProperty().get().getStaffId());
					} else {
						customerService.deleteCustomer(customerEditing.getCustomerId(), posPropertyService.signedInTillStaffProperty().get().getStaffId());
					}

					// Removing the source bean takes the row out of the listing without reloading
					// it from the database.
					summaryTable.getItems().remove(customerEditing.getSourceBean());
				}
			});
			
			// Starts disabled. preSetCustomer enables it only for a saved customer whose signed-in
			// staff has MISC_DELETE_CUSTOMER access.
			ojbectTableButtonPanel.deleteButton.setDisable(true);
		}
		
		titledAddressPane.setObjectType(EntityRelationService.EntityRelationClassficiation.CustomerAddress);
		
		if (addressPane != null) {
			addressPane.getChildren().add(titledAddressPane);
		}
		
		mobilBlur.setRadius(7);
		telephoneBlur.setRadius(7);
		
		if (memoTextArea != null) {
			memoTextArea.textProperty().bindBidirectional(customerEditing.memoProperty());
		}
		
		if (prepaidBalanceActionFlowPane != null) {
			// Payment type names come in the configured order for the UI locale, and each name is
			// trimmed before lookup.
			String[] availblePaymentType=posConfigService.getPosConfig().tillPreferences.payment.paymentTypeOrder.getAvailblePaymentType(UiLocaleUtils.getUiLocale(), false);
			for (int i=0; i<availblePaymentType.length ;i++){
				String paymentName = availblePaymentType[i];
				PaymentType paymentType=PaymentType.getType(paymentName.trim());
				// Names that resolve to no type are skipped. So are prepaid balance itself,
				// loyalty redeem and voucher, so none of these can be used to top up the prepaid
				// balance.
				if (paymentType==null || paymentType== PaymentType.PREPAID_BALANCE || paymentType==PaymentType.CUSTOMER_LOYALTY_REDEEM || paymentType==PaymentType.VOUCHER ) continue;
				// When saveCardSubTypeId is on, CARD gets one button per CARD subtype, labelled
				// "card name-subtype name". The continue then skips the single generic card
				// button.
				if (paymentType==PaymentType.CARD && posConfigService.getPosConfig().tillPreferences.payment.saveCardSubTypeId.getValueAsBoolean()){
					PaymentSubType[] subTypes=PaymentSubType.values();
					for (PaymentSubType subType:subTypes){
						if (subType.paymentType==PaymentType.CARD){
							Button button=new Button(i18NService.getMessageForPos(paymentType.getI18NId())+"-"+i18NService.getMessageForPos(subType.getI18NId()));
							button.setOnAction(e->{
								addAccountBalance(paymentType,subType);
							});
							prepaidBalanceActionFlowPane.getChildren().add(button);
						}
					}
					continue;
				}
				Button button = new Button(i18NService.getMessageForPos(paymentType.getI18NId()));
				button.setId("topup-" +paymentType+ "-Btn");
				button.setOnAction(e->{
					addAccountBalance(paymentType,null);
				});
				prepaidBalanceActionFlowPane.getChildren().add(button);
			}
		}
		// The card table is attached only when the feature is enabled and the FXML provides the
		// anchor pane.
		if(limitedEntryCardAnchorPane != null && featureManager.isEnable(FeatureCode.LIMITED_ENTRY_CARD)){
			limitedEntryCardAnchorPane.getChildren().add(limitedEntryCardTable);
			UiUtils.anchorNodeToAnchorPaneSide(limitedEntryCardTable);
		}
		//history table
		historyFromDatePicker.setValue(LocalDate.now().minusMonths(1));
		historyToDatePicker.setValue(LocalDate.now());
		// The combo holds localized strings. The filter handler compares its value against the
		// same message keys, so any text added here must be matched there.
		filterTypeComboBox.getItems().add(i18NService.getMessageForPos("customer.History.LoyaltyPoint"));
		filterTypeComboBox.getItems().add(i18NService.getMessageForPos("customer.History.Prepaid"));
		filterTypeComboBox.getItems().add(i18NService.getMessageForPos("customer.History.LimitedEntryCard"));
		filterTypeComboBox.getItems().add(i18NService.getMessageForPos("customer.History.Sales"));
		
		historyPane.getChildren().add(historyTable);
		VBox.setVgrow(historyTable, Priority.ALWAYS);
		historyFilterBtn.setOnAction(e -> {
			LocalDateTime from=historyFromDatePicker.getValue().atStartOfDay();
			// The upper bound is the start of the day after the To date, so the whole To day is
			// included. For example, To = 10th gives an upper bound of the 11th at 00:00.
			LocalDateTime to=historyToDatePicker.getValue().plusDays(1).atStartOfDay();
			
			// The table is cleared before the customer check, so the previous rows vanish even
			// when no saved customer is being edited.
			historyTable.getItems().clear();
			historyTable.clearColumn();
			historyTable.resizeColumns();
		
			if(customerEditing == null || customerEditing.getCustomerId() == null){
				return;
			}
			
			List detail = null;
			// The summary row is turned off here and turned back on only in the sales branch.
			historyTable.setSummaryRowVisible(false);
			//loyalty point
			if(i18NService.getMessageForPos("customer.History.LoyaltyPoint").equals(filterTypeComboBox.getValue())){
				historyTable.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Date"), "dateTime", AbstractListingTable.ColumnValueType.DATE, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("key.Reading.TransactionHdrId"), "transactionHdrId", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.OperationType"), "operationType", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.Point"), "adjValue", AbstractListingTable.ColumnValueType.QUANTITY, false, 20);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.TotalPoint"), "totalValue", AbstractListingTable.ColumnValueType.QUANTITY, false, 20);
				historyTable.addColumn(i18NService.getMessageForPos("SiteType.Shop"), "siteName", AbstractListingTable.ColumnValueType.STRING, false, 15);
				// The loyalty point and prepaid branches share this query and differ only in the
				// second argument (1 here, 2 in the prepaid branch) and in the column value types.
				detail = customerLoyaltMapper.getCustomerLoyaltyChangeDetail(customerEditing.getCustomerId(), new Short("1"), 
						Locale.getDefault().getLanguage(), DateUtil.getDate(from), DateUtil.getDate(to));
			}
			//prepaid
			else if(i18NService.getMessageForPos("customer.History.Prepaid").equals(filterTypeComboBox.getValue())){
				historyTable.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Date"), "dateTime", AbstractListingTable.ColumnValueType.DATE, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("key.Reading.TransactionHdrId"), "transactionHdrId", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.OperationType"), "operationType", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.Balance"), "adjValue", AbstractListingTable.ColumnValueType.CURRENCY, false, 20);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.TotalBalance"), "totalValue", AbstractListingTable.ColumnValueType.CURRENCY, false, 20);
				historyTable.addColumn(i18NService.getMessageForPos("SiteType.Shop"), "siteName", AbstractListingTable.ColumnValueType.STRING, false, 15);
				detail = customerLoyaltMapper.getCustomerLoyaltyChangeDetail(customerEditing.getCustomerId(), new Short("2"), 
						Locale.getDefault().getLanguage(), DateUtil.getDate(from), DateUtil.getDate(to));
			}
			else if(i18NService.getMessageForPos("customer.History.LimitedEntryCard").equals(filterTypeComboBox.getValue())){
				ListingTableColumn redeemDate = historyTable.addColumn(i18NService.getMessageForPos("customer.History.OperationDate"), "dateTime", AbstractListingTable.ColumnValueType.DATE, false, 10);
				redeemDate.setMinWidth(85d);
				historyTable.addColumn(i18NService.getMessageForPos("key.Reading.TransactionHdrId"), "transactionHdrId", AbstractListingTable.ColumnValueType.STRING, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.LimitedEntryCardName"), "cardName", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("LimitedEntryCard.OfferItem"), "productName", AbstractListingTable.ColumnValueType.STRING, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.OperationType"), "operationType", AbstractListingTable.ColumnValueType.STRING, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("LimitedEntryCard.Change"), "adjValue", AbstractListingTable.ColumnValueType.INTEGER, false, 5);
				historyTable.addColumn(i18NService.getMessageForPos("LimitedEntryCard.Left"), "leftValue", AbstractListingTable.ColumnValueType.INTEGER, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("LimitedEntryCard.ValidTo"), "validTo", AbstractListingTable.ColumnValueType.DATE, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.BoughtDate"), "boughtTime", AbstractListingTable.ColumnValueType.DATE, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("SiteType.Shop"), "siteName", AbstractListingTable.ColumnValueType.STRING, false, 10);
				// This query takes no date range. The range is applied in memory below, after the
				// adjustment loop, because that loop reads neighbouring rows that may fall outside
				// the range.
				List<LimitedEntryCardChangeDetail> details = limitedEntryCardMapper.getLimiedEntryCardChangeDetail(customerEditing.getCustomerId(), Locale.getDefault().getLanguage());
				
				//adjust validTo and boughtTime of rows by their change type
				for(int i = 0; i < details.size(); i++){
					LimitedEntryCardChangeDetail d = details.get(i);
					if(d.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_SALES || d.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_EXTEND_VALID_TO){
						Date validToBeforeExtend = getValidToBeforeExtend(i, details);
						if(validToBeforeExtend != null){
							d.setValidTo(validToBeforeExtend);
						}
					}
					if(d.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_REDEEMED){
						d.setValidTo(details.get(i-1).getValidTo());
					}
					if(d.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_EXTEND_VALID_TO){
						// Bought time is cleared only on the current row. Earlier rows have
						// already done their forward scans, and later rows never look back, so
						// every lookup still sees the original bought times.
						d.setBoughtTime(null);
					}
				}
				
				// Removes rows outside the range. Because before and after are used, a row exactly
				// on either bound is kept.
				Iterator<LimitedEntryCardChangeDetail> it = details.iterator();
				Date fromDt = DateUtil.getDate(from);
				Date toDt = DateUtil.getDate(to);
				while(it.hasNext()){
					LimitedEntryCardChangeDetail row = it.next();
					if(row.getDateTime().before(fromDt) || row.getDateTime().after(toDt)){
						it.remove();
					}
				}
				
				detail = details;
			}
			//sales history
			else if(i18NService.getMessageForPos("customer.History.Sales").equals(filterTypeComboBox.getValue())){
				historyTable.setSummaryRowVisible(true);
				historyTable.addColumn(i18NService.getMessageForPos("Date"), "transactionDate", AbstractListingTable.ColumnValueType.DATE, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("TransLineTable"), "transactionId", AbstractListingTable.ColumnValueType.TRANSACTION_ID, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("customer.History.CommissionStaff"), "commissionStaff", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("ProductDescription"), "articleName", AbstractListingTable.ColumnValueType.STRING, false, 15);
				historyTable.addColumn(i18NService.getMessageForPos("key.quantity"), "quantity", AbstractListingTable.ColumnValueType.QUANTITY, false, 10);
				historyTable.addColumn(i18NService.getMessageForPos("key.Reading.RecordedAmount"), "total", AbstractListingTable.ColumnValueType.CURRENCY, false, 10);
				// Turns status ids into text. ALLOCATED and unmatched ids get no text, and
				// COMPLETED shows the same "Despatched" text as GOODS_DESPATCHED.
				Callback<TableColumn<CustomerSalesDetail, Short>, TableCell<CustomerSalesDetail, Short>> cellFactory
		        = new Callback<TableColumn<CustomerSalesDetail, Short>, TableCell<CustomerSalesDetail, Short>>() {

		            @Override
		            public TableCell<CustomerSalesDetail, Short> call(TableColumn<CustomerSalesDetail, Short> p) {
		                return new TableCell<CustomerSalesDetail, Short>() {

		                    @Override
		                    public void updateItem(Short item, boolean empty) {
		                        super.updateItem(item, empty);
		                        setGraphic(null);
		                        if (!empty && item != null){
		                        	 if (item == DomainDataService.TransactionStatusType.ALLOCATED.id){
		                        	//nothing 
		                        	} else if(item == DomainDataService.TransactionStatusType.PICKED.id){
		                        		setText(i18NService.getMessageForPos("Picked"));
		                        	}else if(item == DomainDataService.TransactionStatusType.PACKED.id){
		                        		setText(i18NService.getMessageForPos("Packed"));
		                        	}else if(item == DomainDataService.TransactionStatusType.GOODS_DESPATCHED.id){
		                        		setText(i18NService.getMessageForPos("Despatched"));
		                        	}else if(item == DomainDataService.TransactionStatusType.COMPLETED.id){
		                        		setText(i18NService.getMessageForPos("Despatched"));
		                        	}else if(item == DomainDataService.TransactionStatusType.CANCELLED.id){
		                        		setText(i18NService.getMessageForPos("Void"));
		                        	}
		                        }else{
		                            setText(null);
		                        }
		                    }

		                };
		            }

		        };
				historyTable.addColumn(i18NService.getMessageForPos("OrderStatus"), "transactionStatusId", cellFactory, false, 10);
				detail = customerService.getSaleHistory(customerEditing.getCustomerId(), DateUtil.getDate(from), DateUtil.getDate(to));
			}
			
			// detail stays null when no filter kind is chosen. The table is then left with no
			// columns and no rows.
			if(detail != null){
				historyTable.setItems(detail);
				historyTable.resizeColumns();
			}
		});
		
		//adjust loyalty point
		if(loyaltyPointLabel != null && customerLoyaltyService.isEnabled()){
			adjustPointBtn.setOnAction(e -> {
				try{
					// Any integer is accepted, including a negative one, which lowers the points.
					// Non-numeric input falls into the empty NumberFormatException catch and is
					// ignored.
					Integer point = Integer.parseInt(pointAdjustTextField.getText());
					Integer staffId = null;
					// The staff id is chosen in the same way as for delete: back office staff when
					// in the back office, otherwise till staff.
					if(UiUtils.isInBo(topupPrepaidBalanceAmountTextField)){
						staffId = posPropertyService.signedInBoStaffProperty().get().getStaffId();
					}else{
						staffId = posPropertyService.signedInTillStaffProperty().get().getStaffId();
					}
					if(customerEditing.getCustomerId() == null){
						DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Ex.SelectCustomer"), getOwner());
						return;
					}
					customerLoyaltyService.manualAdjustLoyaltyPoint(customerEditing.getCustomerId(), staffId, point);
					// Refreshes the shown balance after the service call. The finally block clears
					// the input on success and on every failure.
					displayLoyaltyPoint();
				}catch(NumberFormatException ex){
					
				}catch(Exception ex){
					LOGGER.error(ex.getMessage(), ex);
					DialogHelper.displayErrorDialog(ex.getMessage(), getOwner());
				}finally{
					pointAdjustTextField.clear();
				}
			});
		}
		
		
		// Opens the customer's storage transaction if one exists, otherwise starts a new one tied
		// to the customer id. The till mode is set first in both cases. Unsaved customers (null
		// id) are ignored.
		storageBtn.setOnAction(e -> {
			if(customerEditing.getCustomerId() != null){
				try{
					Long transId = customerStorageService.getStorageTransactionHdrId(customerEditing.getCustomerId());
					uiTransactionService.setTillMode(TransactionType.CUSTOMER_STORAGE);
					if(transId == null){
						//create new storage transaction
						transactionService.startNewTransaction(TransactionType.CUSTOMER_STORAGE);
						transactionService.getTransactionModel().setObjectId(customerEditing.getCustomerId());
					}else{
						//open storage transaction
						transactionService.loadTransaction(transId);
					}
				}catch(Exception ex){
					LOGGER.error(ex.getMessage(), ex);
					DialogHelper.displayErrorDialog(ex.getMessage(), getOwner());
				}
			}
		});
	}
	
	/**
	 * Starts a top-up for the amount in the top-up field and marks payment with the given type and
	 * subtype. A blank amount does nothing. Errors go to a dialog.
	 */
	private void addAccountBalance(PaymentType paymetType, PaymentSubType paymentSubType) {
		if (StringUtils.isBlank(topupPrepaidBalanceAmountTextField.getText())) {
			return;
		}
		try {
			boolean isNeedCreateNewCustomer = false;
			// Captured before the top-up steps run, so that the row can be reselected afterwards
			// only when the customer had no id at the start.
			if (customerEditing.getCustomerId() == null) {
				isNeedCreateNewCustomer = true;
			}

			TransactionService.TransactionPaymentModel payment = new TransactionService.TransactionPaymentModel();
			payment.paymentType = paymetType;
			payment.paymentSubType=paymentSubType;
			payment.amount = getTopupAmount();
			Long transactionHdrId = createTopupTransaction();
			// A fresh TextField is passed, so no on-screen field is changed by markPayment.
			uiTransactionService.markPayment(paymetType,paymentSubType,transactionService, new TextField(), false);
			// Posting and the balance refresh happen only when the amount due has reached zero.
			// Otherwise neither runs.
			if (NumberUtil.isZero(transactionService.getTransactionModel().getAmountDue())) {
				postTopupTransactionPayment(transactionHdrId);
				displayAccountBalance();
			}
			if (isNeedCreateNewCustomer) {
				//update info in summaryTable
				summaryTable.clearSelection();
				summaryTable.select(customerEditing.getSourceBean());
			}
		} catch (Exception e) {
			DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
		}
	}
	
	/**
	 * Scans forward from index. It returns the bought time of the first
	 * LIMITED_ENTRY_CARD_EXTEND_VALID_TO row that has one, or null when a LIMITED_ENTRY_CARD_SALES
	 * row or the end of the list comes first.
	 */
	private Date getValidToBeforeExtend(int index, List<LimitedEntryCardChangeDetail> details){
		// Starts after index. Rows at or before index are never read, so callers may change them
		// without affecting the result.
		for(int i = index + 1; i < details.size(); i++){
			LimitedEntryCardChangeDetail row = details.get(i);
			if(row.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_SALES){
				return null;
			}
			if(row.getCustomerLoyaltyTypeId() == CustomerLoyaltyService.LIMITED_ENTRY_CARD_EXTEND_VALID_TO && row.getBoughtTime() != null){
				return row.getBoughtTime();
			}
		}
		return null;
	}
			

	/**
	 * Used by the toolbar, the address dialog and the close prompt. preSetCustomer calls
	 * saveCustomer(false) instead.
	 */
	void saveCustomer() {
		saveCustomer(true);
	}

	private void displayLimitedEntryCardInfo(Long customerId) {
		limitedEntryCardTable.displayLimitedEntryCardInfo(customerId);
	}
	
	@Override
	protected void preSetCustomer(ObservableCustomerBean customer) {
		// save change
		if (customerEditing.getValueChanged()) {
			Boolean answer = DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"),getOwner());
			if(answer==null){
				skipCustomerUpdate=true;
				summaryTable.mainTable.getSelectionModel().clearSelection();
				summaryTable.mainTable.getSelectionModel().select(customerEditing.getSourceBean());
				Platform.runLater(()->skipCustomerUpdate=false);
				return;
			}
			if (answer){
				saveCustomer(false);
			}
		}
		// The label is hidden first and shown again only when a non-blank WeChat open id is found,
		// so a previous customer's id never lingers.
		wechatIdLabel.setVisible(false);
		if (customer.getCustomerId() != null) {
			String weChatOpenId = customerService.getWeChatOpenId(customer.getCustomerId());
			if (StringUtils.isNotBlank(weChatOpenId)) {
				wechatIdLabel.setText(weChatOpenId);
				wechatIdLabel.setVisible(true);
			}
			customer.setMemo(customerService.getMemo(customer.getCustomerId()));
			// Loading the memo marks the bean as changed, so the flag is reset. Otherwise save
			// would be enabled without any user edit.
			customerEditing.setValueChanged(false);
			
			// The text area is filled only when it is empty and the stored memo is not, so
			// existing text is never overwritten.
			if (StringUtils.isBlank(memoTextArea.getText()) && StringUtils.isNotBlank(customer.getMemo())) {
				memoTextArea.setText(customer.getMemo());
			}
			ojbectTableButtonPanel.deleteButton.setDisable(!userRoleService.isAllowAccess(posPropertyService.getSignedInStaffId(ojbectTableButtonPanel), UserRoleDomain.MISC_DELETE_CUSTOMER));
		} else {
			ojbectTableButtonPanel.deleteButton.setDisable(true);
		}
	}

	@Override
	protected void postSetCustomer() {
		// History is cleared rather than reloaded, so the user must press the filter button again
		// for the new customer.
		displayAddressInfo();
		displayLimitedEntryCardInfo(customerEditing.getCustomerId());
		historyTable.getItems().clear();
	}

	@Override
	protected void postSaveCustomer(boolean selectVendorInEdit,boolean isCreateNewObject) {
		// Only a newly created customer is appended. When selectVendorInEdit is set, the new row
		// is selected and scrolled into view.
		if (isCreateNewObject) {
			summaryTable.getItems().add(customerEditing.getSourceBean());
			if (selectVendorInEdit) {
				summaryTable.clearSelection();
				ObservableCustomerBean customer = customerEditing.getSourceBean();
				summaryTable.select(customer);
				summaryTable.mainTable.scrollTo(customer);
			}
		}
		// Only a back office save tells the front end to refresh its customer data.
		if (uiControlService.isBackOffice(rootPane)){
			notificationService.notify(NotificationEventType.REFRESH_FRONTEND_CUSTOMER);
		}
	}
	
	private void displayAddressInfo() {
		titledAddressPane.setObjectId(customerEditing.getCustomerId());
	}
	
	/**
	 * Replaces the selected row with a fresh load that includes the default address, then
	 * reselects it. It needs a selected row and a query that returns at least one customer; only
	 * the first is used.
	 */
	private void updateSummaryTable(){
		int index = summaryTable.getSelectedIndex();
		ObservableCustomerBean customer = MybatisModelAdapter.createNewInstance(ObservableCustomerBean.class,customerService.getCustomersWithDefaultAddress(customerEditing.getCustomerId()).get(0));
		summaryTable.getItems().set(index, customer);
		summaryTable.clearAndSelect(index);
	}
	
	protected void resetForm() {
		// Copies the properties of a new, empty Customer onto the editing bean to blank the form.
		MybatisModelAdapter.setProperties(customerEditing,new Customer());
	}

	@FXML
	private void manageAddressButtonOnAction(Event event) {
		// An unsaved customer must have a name and is saved first, so the address book gets a real
		// customer id. A blank name shows an error and moves focus to the name field instead.
		if (customerEditing.getCustomerId()==null){
			if (StringUtils.isBlank(customerEditing.getName())){
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("key.CustomerEdit.1"), getOwner());
				nameTextField.requestFocus();
				return;
			}
			saveCustomer();
		}
		getAddressEditController().setObjectId(customerEditing.getCustomerId());
		getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.CustomerAddress);
		getAddressEditController().fetch();
		// The dialog owner is set once, on first use, to the window holding the address pane.
		if (addressBookWindow.getOwner()==null){
			addressBookWindow.setOwner(UiUtils.getWindowContainer(addressPane));
		}
		addressBookWindow.setTitleText(i18NService.getMessageForPos("Address.Manage"));
		addressBookWindow.showAndWait();
		// showAndWait blocks until the dialog closes, and then the address pane and the summary
		// row are refreshed.
		displayAddressInfo();
		updateSummaryTable();
	}
	
	private AddressBookController getAddressEditController(){
		return (AddressBookController)addressBookWindow.getController();
	}
	
	/**
	 * Returns false only when the unsaved-changes prompt is cancelled. Yes saves. No clears the
	 * changed flag so that later checks do not ask again.
	 */
	private boolean isAllowClose(){
		if (customerEditing.getValueChanged()){
			Boolean answer=DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"), UiUtils.getWindowContainer(rootPane));
			if (answer==null){
				return false;
			}
			if (answer){
				saveCustomer();
			}else{
				customerEditing.setValueChanged(false);
			}
		}
		return true;
	}
	
	@FXML
	void assignButonOnAction(Event event) {
		// Assign needs a selected row in the listing. Without one, an error is shown and no event
		// is sent.
		if (summaryTable.getSelectedItem()==null){
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Ex.SelectCustomer"),getOwner());
		}else if (isAllowClose()){
			CustomerCenterController.CustomerSelectEvent e = new CustomerCenterController.CustomerSelectEvent();
			e.objectId = customerEditing.getCustomerId();
			e.type = CustomerCenterController.CustomerSelectEventType.ASSIGN;
			for (CustomerCenterController.CustomerSelectEventListner listner : listners) {
				listner.action(e);
			}
		}
	}

	public void addEventListner(CustomerCenterController.CustomerSelectEventListner listner) {
		listners.add(listner);
	}

	@Override
	public void handleCommit() {
		// Reloads the editor for the current customer id after the card table commits an edit.
		setCustomerId(customerEditing.getCustomerId());		
	}
}
