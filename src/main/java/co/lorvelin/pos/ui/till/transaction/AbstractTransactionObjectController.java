/*
 * Shows the party a till transaction is addressed to, which is a customer, a vendor or a source
 * and destination site. It displays that party's name, loyalty club or site name, account balance
 * and billing and delivery addresses, and lets the user change the addresses through modal
 * address-book or site-book dialogs. initialize wires the click handlers and adds listeners to the
 * model of the subclass's TransactionService. A change of the model's object id runs setObjectId,
 * which records the type and id and fills the labels and default addresses. Choices made in the
 * dialogs are written back to the model, and the model's address listeners then refresh the
 * labels.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.AddressBookController;
import co.lorvelin.pos.ui.bo.AddressEditController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.SiteTableAndAddressEditController;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.math.BigDecimal;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Subclasses supply only the TransactionService; every read and write of the displayed transaction
 * goes through its model.
 */
public abstract class AbstractTransactionObjectController {
	
	@FXML
	GridPane transactionObjectGrid;
    
    @FXML
    Label financialLabel;
    
    @FXML
    Label nameLabel;
    
    @FXML
    Label customerClubSettingLabel;
    
    @FXML
    MaterialIconView transactionObjectEditButton;
    
    @FXML
    Label billingAddrLabel;
    @FXML
    Label deliveryAddrLabel;
    /**
     * May be absent from the loaded layout, so initialize attaches its handler only when it is
     * non-null.
     */
    @FXML
    private FontAwesomeIconView billingAddressButton;
    
    /**
     * Also the anchor that getOwner uses to find the window that owns the address dialogs.
     */
    @FXML
    FontAwesomeIconView delieveryAddressButton;
    
    @FXML
    Label billingAddressLable;
    
    /**
     * Used as the anchor when setting the owner window of siteBookWindow and addressBookWindow, as
     * well as showing the delivery address text.
     */
    @FXML
    Label delieveryAddressLable;
    
    @Inject
    AddressDaoService addressService;    
    @Inject
    CustomerService customerService;
    @Inject
    VendorService vendorService;
    
    @Inject
    CustomerLoyaltyService customerLoyaltyService;
    
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    
    @Inject
    private LicenseService licenseService;

    
    ///////////////////////////////////////////////////////////////////////////
 	// Member
 	///////////////////////////////////////////////////////////////////////////
    
     private TransactionType transactionType;
 	
 	/**
 	 * transactionType and objectId are assigned only in setObjectId, so the click handlers and
 	 * loadFinanceDetail expect an object to have been chosen before they run.
 	 */
 	private Long    objectId;
 	
 	/*******************************************************************
 	 *              Address Book Related  
 	 *******************************************************************/

    
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog customerEditorWindow;    
    
    /**
     * Its controller is an AddressEditController, used for non-sales billing and delivery choices.
     */
    @Resource(name = "addressBookWindow")
    DecoratedModalDialog addressBookWindow;
    
    /**
     * Its controller is an AddressBookController, used for sales transactions with customer
     * addresses.
     */
    @Resource(name = "addressBookWindowV2")
    DecoratedModalDialog addressBookWindowV2;
    /**
     * Its controller is a SiteTableAndAddressEditController, used when a stock transfer picks its
     * sites.
     */
    @Resource(name = "siteBookWindow")
    DecoratedModalDialog siteBookWindow;
    
    
    @Inject
    SiteService siteService;

	
	@Inject
	I18NService i18NService;
	
	@Inject
	FocusManagerService focusManagerService;
	
	///////////////////////////////////////////////////////////////////////////
	// Controllers from Parents
	///////////////////////////////////////////////////////////////////////////
	
	@Inject
	public AbstractTillPrimaryStage tillPrimaryStageController;
	
	@Inject
	PosConfigService posConfigService;
	
	/**
	 * Supplied by the subclass; getTransactionModal and every address update go through the
	 * service returned here.
	 */
	protected abstract TransactionService getTransactionService();
	
	@FXML
	public void initialize(){
		 
		 // Fills the injected services and dialogs before anything below uses them.
		 AbstractApplication.context.injectMembers(this);
		 
		 if(billingAddressButton != null)
		 {
			 billingAddressButton.setOnMouseClicked(event ->{
				 
				 // For a stock transfer the billing side is the source site, so a site table is
				 // shown instead of an address book, preselecting the current object id.
				 if(transactionType==TransactionType.STOCK_TRANSFER){
					 // The owner window is assigned once, on first use, from the window holding
					 // the delivery label.
					 if(siteBookWindow.getOwner()==null ){ 
						 siteBookWindow.setOwner(UiUtils.getWindowContainer(delieveryAddressLable)); 
					 }
					 // initilise Address List
                     ((SiteTableAndAddressEditController)siteBookWindow.getController()).setSiteId(objectId.intValue());
                     ((SiteTableAndAddressEditController)siteBookWindow.getController()).fetch();
				 
                     // showAndWait blocks until the dialog closes, so the selection read next
                     // reflects the user's choice.
                     siteBookWindow.showAndWait();
				
				 // A null selection means the dialog closed without a choice, and the model is
				 // left unchanged.
				 Site selectedSite = ((SiteTableAndAddressEditController)siteBookWindow.getController()).getSelectedSite();
                     if( selectedSite  != null ){
                            // Makes sure the site's default address is stored before the model
                            // refers to it.
                            checkSiteAddres( selectedSite  );
                            if(!objectId.equals(selectedSite.getSiteId())){
                                // Writing a new object id fires the objectId listener, which
                                // reloads the display through setObjectId on the FX thread.
                                getTransactionModal().setObjectId(selectedSite.getSiteId().longValue());
                            }                            
						
                            // Sets the billing address directly on the model rather than through
                            // the service's setAddress.
                            getTransactionModal().setBillingAddress(selectedSite.getDefaultAddress());
					 }
					 loadSiteName();
				 }else{
					 // Sales transactions use the address book scoped to customer addresses; all
					 // other types use the address edit dialog.
					 if(transactionType.isSales()){
						 
						getAddressBookController().setTillButtonVisible(true);
						getAddressBookController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.CustomerAddress);
						getAddressBookController().setObjectId(objectId);
						getAddressBookController().fetch();
						UiUtils.setComponentVisible(getAddressEditController().objectEditButtonPanel.newButton, transactionType.isSales());
						 if(getTransactionModal().getBillingAddress() !=null ){
							 getAddressEditController().selectAddress(getTransactionModal().getBillingAddress().getAddressId());
						 }
						 
						addressBookWindowV2.setTitleText(i18NService.getMessageForPos("customer.billingaddress"));
						addressBookWindowV2.showAndWait();
						 
						// Billing is updated through the service only when an address was
						// selected.
						if(getAddressBookController().getSelectedAddressId()!=null){
							getTransactionService().setAddress(EntityRelationService.EntityRelationType.AddressBilling, getAddressBookController().getSelectedAddressId()); 
						}
							 
					 }else{						 
						 
						 // Purchases bill to vendor addresses; other types keep the relation type
						 // that setObjectId last assigned.
						 if(transactionType==TransactionType.PURCHASE){
							 getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.VendorAddress);
						 }
						
						
						getAddressEditController().setAddressType(EntityRelationService.EntityRelationType.AddressDefault);
						getAddressEditController().setObjectId(objectId);
						getAddressEditController().fetch();
						UiUtils.setComponentVisible(getAddressEditController().objectEditButtonPanel.newButton, transactionType.isSales());
						 if(getTransactionModal().getBillingAddress() !=null ){
							 getAddressEditController().selectAddress(getTransactionModal().getBillingAddress().getAddressId());
						 }
						 
						addressBookWindow.setTitleText(i18NService.getMessageForPos("customer.billingaddress"));
						addressBookWindow.showAndWait();
						 
						if(getAddressEditController().getSelectedAddressId()!=null){
						getTransactionService().setAddress(EntityRelationService.EntityRelationType.AddressBilling, getAddressEditController().getSelectedAddressId()); 
						}
			 }
				 }
			 });
			 
		 }
		 
		 if(delieveryAddressButton != null)
		 {
			 delieveryAddressButton.setOnMouseClicked(event -> {
				// The delivery dialog starts from the current delivery address, falling back to
				// the billing address, and stays null when neither is set.
				Address deliveryAddress = null;
				if(getTransactionModal().getDelieveryAddress()!=null){
					deliveryAddress = getTransactionModal().getDelieveryAddress();
					
				}else if(getTransactionModal().getBillingAddress() != null){
					deliveryAddress = getTransactionModal().getBillingAddress();
				}
					
				 if(transactionType==TransactionType.STOCK_TRANSFER){
					 if(siteBookWindow.getOwner()==null ){ 
						 siteBookWindow.setOwner(UiUtils.getWindowContainer(delieveryAddressLable)); 
					 }
					 // The starting site is looked up from that address's id; there is none
					 // without a starting address.
					 Integer deliverySiteId = deliveryAddress == null ? null : addressService.getSiteId(deliveryAddress.getAddressId());
					 // Without a current site, an id no site has still clears the previous choice.
					 ((SiteTableAndAddressEditController)siteBookWindow.getController()).setSiteId(deliverySiteId == null ? -1 : deliverySiteId);
					 ((SiteTableAndAddressEditController)siteBookWindow.getController()).fetch();
					 siteBookWindow.showAndWait();
					 
					 Site selectedSite = ((SiteTableAndAddressEditController)siteBookWindow.getController()).getSelectedSite();
					  
					 // Applies a choice only when it names a different site, for example current
					 // site 5 and pick 5 changes nothing, pick 7 stores delivery to site 7; with
					 // no current site any pick is applied.
					 if(  selectedSite!=null && (deliverySiteId == null || !deliverySiteId.equals(selectedSite.getSiteId())) ){
						 // Must run before setAddress so the site's default address has an id to
						 // pass.
						 checkSiteAddres( selectedSite  );						
						 
						 getTransactionService().setAddress(EntityRelationService.EntityRelationType.AddressDelivery, selectedSite.getDefaultAddress().getAddressId());
					 }			
					 
					 loadSiteName();
				 }else{
				
					 if(transactionType.isSales()){
							 
						 getAddressBookController().setTillButtonVisible(true);
						 getAddressBookController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.CustomerAddress);
						 getAddressBookController().setObjectId(objectId);
						 getAddressBookController().fetch();
						
							UiUtils.setComponentVisible(getAddressEditController().objectEditButtonPanel.newButton, transactionType.isSales());
							 if(getTransactionModal().getBillingAddress() !=null ){
								getAddressEditController().selectAddress(getTransactionModal().getBillingAddress().getAddressId());
							 }
							 
							addressBookWindowV2.setTitleText(i18NService.getMessageForPos("customer.delieveryaddress"));
							addressBookWindowV2.showAndWait();

							if(getAddressBookController().getSelectedAddressId()!=null){
								getTransactionService().setAddress(EntityRelationService.EntityRelationType.AddressDelivery, getAddressBookController().getSelectedAddressId()); 
							}
							
				} else {
				
						// A purchase delivers to a site address, while its billing side uses
						// vendor addresses.
						if(transactionType==TransactionType.PURCHASE){
							 getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.SiteAddress);
						}
				
						if(getTransactionService().getTransactionModel().getTransactionType() == TransactionType.PURCHASE){
							getAddressEditController().fetch(true);
						} else {
							getAddressEditController().fetch();
						}
						if(deliveryAddress!=null)
							 getAddressEditController().selectAddress(deliveryAddress.getAddressId()); 
						// If a purchase has no site address to offer, an info dialog is shown
						// instead of an empty address book.
						if(getTransactionService().getTransactionModel().getTransactionType() == TransactionType.PURCHASE 
								&& getAddressEditController().getAddressSelectionList().getItems().size() == 0){
							DialogHelper.displayInfoDialog(i18NService.getMessageForPos("POProcess.Ex.SetAddress"), getOwner());
						} else {
							 addressBookWindow.setTitleText(i18NService.getMessageForPos("customer.delieveryaddress"));
							 addressBookWindow.showAndWait();

							 if(getAddressEditController().getSelectedAddressId()!=null){
							 getTransactionService().setAddress(EntityRelationService.EntityRelationType.AddressDelivery, getAddressEditController().getSelectedAddressId()); 
							 }
						}
					 } 
					
					 // Refreshes the site label and name after either branch.
					 loadSiteName(); 
				 }; 
			
			 }); 
			 
			 // Registers the delivery button with the focus manager service.
			 focusManagerService.addNodeToWatchList(delieveryAddressButton);
		 }
					
		((SiteTableAndAddressEditController)siteBookWindow.getController()).siteListingTable.setFullfillmentSiteColumnVisible(false);
		
		// Defers the reload with runLater; a null id hides the whole grid, and any other id
		// unboxes to setObjectId together with the model's current transaction type.
		getTransactionModal().objectIdProperty().addListener(new ChangeListener<Long>() {
			  @Override
			  public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				  Platform.runLater(new Runnable() {
					  @Override
					  public void run() {
		        	  if(newValue == null){
		        		  setVisible(false);
		        	  }else{
		        		  setVisible(true);
		        		  setObjectId(getTransactionService().getTransactionModel().getTransactionType(), newValue);
		        	  }
					  }
				  });
			  }			 
			});
		
		
		// Null billing addresses are ignored, so the label keeps its previous text; while no
		// delivery address exists the delivery label reads as same-as-billing.
		getTransactionModal().billingAddressProperty().addListener(new ChangeListener<Address>() {
			  @Override
			  public void changed(ObservableValue<? extends Address> observable, Address oldValue, Address newValue) {
				  if(newValue!=null){
					  if(billingAddressLable!=null)
		        		  billingAddressLable.setText(newValue.getAddressAsString(Locale.getDefault()));
					  
		        	  if(getTransactionModal().getDelieveryAddress() == null && delieveryAddressLable != null)
		        	  {
		        		  delieveryAddressLable.setText(i18NService.getMessageForPos("Customer.SameAsBilling")); 
		        	  }
				  } 
			  }
			});

		
		
		// Only a non-null address whose text form is non-null replaces the delivery label.
		getTransactionModal().delieveryAddressProperty().addListener(new ChangeListener<Address>() {
			  @Override
			  public void changed(ObservableValue<? extends Address> observable, Address oldValue, Address newValue) {
				  if(newValue!=null && delieveryAddressLable != null && newValue.getAddressAsString(Locale.getDefault()) != null ){
		        		  delieveryAddressLable.setText( newValue.getAddressAsString(Locale.getDefault())  );
				  } 
			  }			 
			});
		
		
		
		// Any change to the payment list rebuilds the financial text, because the account balance
		// can change with payments.
		getTransactionModal().getTransactionPayments().addListener(new ListChangeListener<TransactionPayment>() {
			public void onChanged(Change<? extends TransactionPayment> c) {
	            loadFinanceDetail();
			}
        });

		
		  // Deferred until initialize has returned, so the window lookup from the delivery label
		  // happens after the call that loads this controller has finished.
		  Platform.runLater(new Runnable() {
		        @Override
		        public void run() {
		        	getAddressEditController().setTillButtonVisible(true);
		        	addressBookWindow.setOwner( UiUtils.getWindowContainer(delieveryAddressLable)   );
		        }
		   });
		  
		  // Stays hidden until setObjectId finds a loyalty club or loadSiteName finds a site.
		  UiUtils.setComponentVisible(customerClubSettingLabel, false);
		  
		  // The event is consumed so it goes no further before the action runs.
		  transactionObjectEditButton.setOnMouseReleased(new EventHandler<MouseEvent>() {
	        	@Override
	        	public void handle(MouseEvent event) {
	        		event.consume();
	        		objectEditButtonAction();
	        	}
	        });
		 
	}
	
	
	protected void objectEditButtonAction() {
		// The button is disabled for the duration of the action and re-enabled at its end.
		transactionObjectEditButton.setDisable(true);

		// Only sales transactions react: the customer center opens filtered to this customer, and
		// the panel is reloaded with the same type and id.
		if(transactionType.isSales()){
			tillPrimaryStageController.showCustomerCenter(false);
			// The filter is applied after the customer center has been shown.
			Platform.runLater(() -> tillPrimaryStageController.customerTableController.filterByCustomerId(objectId));
			setObjectId(this.transactionType,this.objectId);
		}
		
		transactionObjectEditButton.setDisable(false);
	}

	
	/**
	 * Records the type and id and fills the panel in one of three ways: customer for sales and
	 * customer storage, vendor for purchases, and source and destination sites for everything
	 * else; it ends with loadSiteName.
	 */
	private void setObjectId(TransactionType transactionType,long objectId ){
		this.transactionType = transactionType;
		this.objectId = objectId;
 	    
		// Financial information is shown only for sales types.
		UiUtils.setComponentVisible(financialLabel, transactionType.isSales() );
 	   
 	   if(transactionType.isSales() || transactionType==TransactionType.CUSTOMER_STORAGE)
 	   {
 		   if(billingAddrLabel!= null)
 	    	billingAddrLabel.setText(i18NService.getMessageForPos("customer.billingaddress"));
 	    
 	    	getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.CustomerAddress);
 	    	Customer customer = customerService.getCustomer(objectId);
 	    	
 	    	if(customer!=null){
 	    		// With name Ann and code C12 the label reads Ann, then the localized code label,
 	    		// then ": C12"; a blank code leaves just Ann, and a null name becomes the text
 	    		// null.
 	    		nameLabel.setText(new StringBuilder(String.valueOf(customer.getName()))
 	    			.append(StringUtils.isBlank(customer.getCode())? "":( " " + i18NService.getMessageForPos("customer.code") + ": " + customer.getCode())).toString());	    		
 	    	}
 	    	
 	    	// Financial information. Block if the ticket is not sales type.
 	    	loadFinanceDetail();
 	    	
 	    	//Customer Loyalty Info. 
 	    	
 	    	CustomerClubSetting customerClubSetting = customerLoyaltyService.getCustomerClubSetting(objectId);
 	    	UiUtils.setComponentVisible(customerClubSettingLabel, customerClubSetting!=null);
 	    	if(customerClubSetting != null){
 	    		customerClubSettingLabel.setText(customerClubSetting.getName());
 	    	}
 	    	
 	    	// Default addresses are loaded only when either address is missing, and then both are
 	    	// overwritten.
 	    	if(getTransactionModal().billingAddressProperty().get()==null || getTransactionModal().delieveryAddressProperty().get()==null ){
 	    		List<Address> billingAddressRelation = addressService.getAddresses(objectId,
 	    				EntityRelationService.EntityRelationType.AddressDefault, EntityRelationService.EntityRelationClassficiation.CustomerAddress);
 	    	
 	    		// Customers with no default address fall back to their billing relation.
 	    		if( billingAddressRelation.size() == 0 ){ billingAddressRelation =addressService.getAddresses(objectId,
 	    				EntityRelationService.EntityRelationType.AddressBilling, EntityRelationService.EntityRelationClassficiation.CustomerAddress);}
 	    		
 	    		Address billingAddress=null;
 	    		
 	    		// A placeholder with no id carries the not-set message in its first line so the
 	    		// label still shows text.
 	    		if( billingAddressRelation.size() == 0 ){
 	    			billingAddress = new Address();     
 	    			billingAddress.setAddressLine1(i18NService.getMessageForPos("Customer.BillingAddressIsNotSet")); 
 	    		}else{ billingAddress = billingAddressRelation.get(0); }
 	    	
 	    		getTransactionModal().setBillingAddress(billingAddress);
 	          
 	    		List<Address> delieveryAddressRelation = addressService.getAddresses( objectId,
 	    				EntityRelationService.EntityRelationType.AddressDelivery, EntityRelationService.EntityRelationClassficiation.CustomerAddress);
 	    		
 	    		Address deliveryAddress=null;   
 	    		
 	    		// Without a delivery relation the billing address, possibly that placeholder, is
 	    		// reused for delivery.
 	    		if( delieveryAddressRelation.size() == 0 ){ 
 	    			if( billingAddress != null){ deliveryAddress = billingAddress;
 	    			}else{
 	    				deliveryAddress = new Address();      			             
 	    				deliveryAddress.setAddressLine1(i18NService.getMessageForPos("Customer.SameAsBilling")); 
 	    			}
 	    		}else{ deliveryAddress = delieveryAddressRelation.get(0); }
 	    		
 	    		getTransactionModal().setDeliveryAddress(deliveryAddress);
 	    	}
 	    	
 	    }
 	   else if(transactionType==TransactionType.PURCHASE)
 	   {
	    	   {
	    		   if(billingAddrLabel!= null)
	    			   billingAddrLabel.setText(i18NService.getMessageForPos("vendor.billingaddress"));
	    		    getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.VendorAddress);
 	    			 
	    		    UiUtils.setComponentVisible(customerClubSettingLabel, false);
	    		    // Vendor ids are looked up as int, so the long id is narrowed.
	    		    Vendor vendor = vendorService.getVendor((int) objectId);
	    		    nameLabel.setText(new StringBuilder(String.valueOf(vendor.getName()))
 	    			.append(StringUtils.isBlank(vendor.getCode())? "":( " " + i18NService.getMessageForPos("Vendor.Code") + ": " + vendor.getCode())).toString());
	    		    
	    		    if(getTransactionModal().billingAddressProperty().get()==null || getTransactionModal().delieveryAddressProperty().get()==null ){
	    		    	
	    		    	List<Address> billingAddressRelation =addressService.getAddresses(objectId,
	    		    			EntityRelationService.EntityRelationType.AddressDefault, EntityRelationService.EntityRelationClassficiation.VendorAddress);
		    	    		
	    		    	Address billingAddress =null;   	    		
	    		    	
	    		    	if( billingAddressRelation.size() == 0 ){ 
	    		    		billingAddress = new Address();     
	    		    		billingAddress.setAddressLine1(i18NService.getMessageForPos("Customer.BillingAddressIsNotSet"));
	    		    	}else{ billingAddress = billingAddressRelation.get(0); } 
	    	
	    		    	getTransactionModal().setBillingAddress(billingAddress);
 	          
	    		    	// A purchase is delivered to the first address of the till's licensed
	    		    	// site, or to null when that site has none.
	    		    	List<Address> addresses = addressService.getSiteAddress(licenseService.getPosSiteId());
	    		    	Address deliveryAddress = addresses.isEmpty() ? null : addresses.get(0);
	    		    	getTransactionModal().setDeliveryAddress(deliveryAddress);
	    		    }
	    		   }
 	   }else{
 	    	   // Remaining types are site-to-site transfers: editing is hidden and the labels
 	    	   // become from-site and to-site.
 	    	   UiUtils.setComponentVisible(transactionObjectEditButton, false);
 	    	   
 	    	   if(billingAddrLabel!= null)
 	    		   billingAddrLabel.setText(i18NService.getMessageForPos("StockTransfer.FromSite"));
 	    	   
 	    	  deliveryAddrLabel .setText(i18NService.getMessageForPos("StockTransfer.ToSite"));
 	     }
 	   
 	   loadSiteName();
 	}
	
	private void loadSiteName(){
		// For purchases and stock transfers the loyalty label is reused to show the site name; a
		// site id of 0 or less, or any exception, hides it.
		if(transactionType==TransactionType.PURCHASE || transactionType == TransactionType.STOCK_TRANSFER || transactionType == TransactionType.STOCK_TRANSFER_REQUEST){
			try	{
				int siteId = getTransactionService().getPurchaseOrderSiteId();
				if(siteId > 0){
					customerClubSettingLabel .setText(siteService.getSite(siteId).getSiteName() );					
					UiUtils.setComponentVisible(customerClubSettingLabel, true);
				}else{
					UiUtils.setComponentVisible(customerClubSettingLabel, false);					
				}	    		  		 			
			}
	    	catch( Exception e){
	    		e.printStackTrace();
	    		UiUtils.setComponentVisible(customerClubSettingLabel, false);	    		
			} 
	    } 
		if(transactionType == TransactionType.STOCK_TRANSFER || transactionType == TransactionType.STOCK_TRANSFER_REQUEST){
	    	  // Transfers show the site named by the model's object id as the name.
	    	  nameLabel .setText(siteService.getSite(getTransactionService().getTransactionModel().getObjectId().intValue()).getSiteName() );
		}
	}
	
	
	/**
	 * Builds the loyalty and balance text on the FX thread; for example, null loyalty points print
	 * as 0, followed by five spaces, then the account balance label and the prepaid balance.
	 */
	public void loadFinanceDetail(){
		Platform.runLater(() -> {
	 	    if(transactionType != null && transactionType.isSales()){
	 	    	String text = "";
	 	    	 
	    		// Cleared first so the old customer's figures are not left showing when the type
	    		// is no longer sales.
	    		financialLabel.setText("");
	    		
	    		if(customerLoyaltyService.isEnabled()){
	    			Integer loyaltyPoints =customerLoyaltyService.getCustomerLoyaltyPoint( objectId ); 
	   
	    		    text += i18NService.getMessageForPos("Customer.LoyaltyPoint") + (loyaltyPoints==null? 0 :loyaltyPoints) + "     ";
 	   			}
	    		
	    		BigDecimal prepaidBalance = storedProcedureMapper.selectCustomerPrepaidBalance(objectId);
	    		text += i18NService.getMessageForPos("Customer.AccountBalance");
	    		
	    		// The configuration chooses between NumberUtil's shortened decimal form and the
	    		// full BigDecimal string.
	    		if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
	    			text +=  NumberUtil.getLeastDecimalString(prepaidBalance);
	    		}else{
	    			text += prepaidBalance.toString(); 
	    		}
	    		
	    		String finalText = text;
	    		
	    		// The built text is copied into an effectively final local so that this further
	    		// runLater can set the label with it.
	    		Platform.runLater(() -> financialLabel.setText(finalText));
 	     }
		});
	}
	
	
	/**
	 * Hides or shows the whole grid, not individual labels.
	 */
	public void setVisible(boolean isVisible){
   	  UiUtils.setComponentVisible(transactionObjectGrid, isVisible);
	}
   
	
	/**
	 * A site whose default address has no id yet gets it saved as its default site address, so
	 * later setAddress calls have an id to use.
	 */
	private void checkSiteAddres(Site site){
		  if( site.getDefaultAddress().getAddressId() == null ){
              addressService.save( site.getDefaultAddress() , site.getSiteId(), 
        		  EntityRelationService.EntityRelationClassficiation.SiteAddress, EntityRelationService.EntityRelationType.AddressDefault);  
         }  
	}
	
	
	/**
	 * Read through the service each time, so the current model is always the one returned by
	 * getTransactionService.
	 */
	private TransactionModel getTransactionModal() {
		return getTransactionService().getTransactionModel();
	}
	
	/**
	 * Sets the dialog's owner on first access so it opens over this panel's window.
	 */
	private AddressEditController getAddressEditController()
	{
		if(addressBookWindow.getOwner()==null) 
		{
			addressBookWindow.setOwner(getOwner());
		}
		return ((AddressEditController)addressBookWindow.getController());
	}
	
	private AddressBookController getAddressBookController()
	{
		// Sets the dialog's owner on first access in the same way.
		if(addressBookWindowV2.getOwner()==null) 
			addressBookWindowV2.setOwner(getOwner());
		return ((AddressBookController)addressBookWindowV2.getController());
	}
	

	 
	
	/**
	 * The owner is the window that contains the delivery address button.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(delieveryAddressButton);
	}

}
