/*
 * Edits the addresses linked to one entity. The form's text fields are bound both ways to a single
 * ObservableAddressBean, and a list of the entity's addresses is shown only when it holds more
 * than one. Callers set the object id, address type and relation classification, then call fetch,
 * which loads addresses through AddressDaoService and fills the list. Selecting an entry copies
 * its source Address into the displayed bean. Save copies that bean into a fresh Address record,
 * then either inserts it with a relation type chosen from the address type and the existing
 * entries, or updates it in place.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.dao.bean.CountryBean;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.CountryService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableAddressBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;

public class   AddressEditController {
	@FXML
	VBox rootPane;
	@FXML
	private ListView<ObservableAddressBean> addressSelectionList;

	@FXML
	GridPane detailGrid;
	@FXML
	TextField addressLine1;
	@FXML 
	TextField addressLine2;
	@FXML
	TextField addressLine3;
	@FXML
	TextField addressLine4;
	@FXML
	ComboBox<CountryBean> addressLine5;
	@FXML
	TextField postCode ;
	@FXML
	TextField contact ;
	@FXML
	TextField mobile ;
	@FXML
	TextField telephone ;
	@FXML
	TextField fax ;
	@FXML
	TextField email ;
	@FXML
	TextArea specialInstructions;
	@FXML
	Button selectButotn;
	@FXML
	Button setToDefaultButton;
	
	/**
	 * Id of the entity whose addresses are loaded and saved; it is narrowed to int when site
	 * addresses are fetched for a single site.
	 */
	private long objectId;
	/**
	 * Set only when a loaded country's code matches the default locale's country; it stays null if
	 * none matches or loading fails.
	 */
	private CountryBean defaultCountry;
	/**
	 * Decides which relation type a new address receives, and is passed to setToDefaultAddress.
	 */
	private EntityRelationService.EntityRelationType addressType;
	/**
	 * Chooses the query used in fetch; SiteAddress also hides the detail grid and the
	 * set-to-default button.
	 */
	private EntityRelationService.EntityRelationClassficiation addressRelationType;
	
	@Inject
	AddressDaoService addressDaoService;
	@Inject
	CountryService countryService;
	
	/**
	 * The one bean the form shows; list entries are never bound, only their source Address is
	 * handed to it through setSourceBean.
	 */
	ObservableAddressBean addressInDisplay = new ObservableAddressBean();
	/**
	 * Remembered so setToDefaultButtonOnAction keeps the window open while the select button is
	 * shown.
	 */
	private boolean isShowTillButton = false;
	@Inject
	public ObjectEditButtonPanel objectEditButtonPanel;
	@Inject 
	private I18NService i18nService;
	
	/**
	 * Members are injected in the constructor so that objectEditButtonPanel and the services are
	 * already set when FXML calls initialize.
	 */
	public AddressEditController() {
		AbstractApplication.context.injectMembers(this);
	}
	@FXML
	private void initialize() throws IOException {

		// The injected button panel is not part of the FXML, so it is inserted as the first child
		// of the root box.
		rootPane.getChildren().add(0, objectEditButtonPanel);
        
		objectEditButtonPanel.setDeleteButtonVisible(false);
		objectEditButtonPanel.newButton.setOnAction(e->newButtonOnAction());
		// Save stays disabled until the displayed bean reports a change.
		objectEditButtonPanel.saveButton.disableProperty().bind(addressInDisplay.valueChangedProperty().not());
		objectEditButtonPanel.saveButton.setOnAction(e->saveButtonOnAction());
		
		UiUtils.setComponentVisible(getAddressSelectionList(), false);
		setTillButtonVisible(isShowTillButton);
		// Fires only when the items list itself is replaced (as setItems in fetch does), not when
		// entries are added or removed, so saveAddress calls setSelectionListVisible itself.
		getAddressSelectionList().itemsProperty().addListener(new ChangeListener(){

			@Override
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				setSelectionListVisible();

			}});
		// clearSelection reports a null item; the null check leaves the form as it is in that
		// case.
		getAddressSelectionList().getSelectionModel().selectedItemProperty().addListener(o->{
			if(getAddressSelectionList().getSelectionModel().getSelectedItem()!=null) {
				addressInDisplay.setSourceBean(getAddressSelectionList().getSelectionModel().getSelectedItem().getSourceBean());
			}
		});
		// populate countries combobox
		Locale defaultLocal = Locale.getDefault();
		try {
			// Each CountryBean code is compared with the locale's country code; for example, a
			// locale of en_GB selects the entry whose code is "GB".
			addressLine5.setItems(FXCollections.observableArrayList(countryService.getCountries(defaultLocal)));
			for(CountryBean cb : addressLine5.getItems()) {
				if(cb.getCode().equals(defaultLocal.getCountry())) {
					this.defaultCountry = cb;
					addressLine5.getSelectionModel().select(cb);
					break;
				}
			}
		} catch (JAXBException e) {
			// On failure the combo box keeps no items, because setItems is never reached.
			DialogHelper.displayErrorDialog(e);
		}
		
		addressLine1.textProperty().bindBidirectional(addressInDisplay.addressLine1Property());
		addressLine2.textProperty().bindBidirectional(addressInDisplay.addressLine2Property());
		addressLine3.textProperty().bindBidirectional(addressInDisplay.addressLine3Property());
		addressLine4.textProperty().bindBidirectional(addressInDisplay.addressLine4Property());
		postCode.textProperty().bindBidirectional(addressInDisplay.postCodeProperty());
		contact.textProperty().bindBidirectional(addressInDisplay.contactProperty());
		mobile.textProperty().bindBidirectional(addressInDisplay.mobileProperty());
		telephone.textProperty().bindBidirectional(addressInDisplay.telephoneProperty());
		fax.textProperty().bindBidirectional(addressInDisplay.faxProperty());
		email .textProperty().bindBidirectional(addressInDisplay.emailAddressProperty());
		specialInstructions.textProperty().bindBidirectional(addressInDisplay.specialInstructionsProperty());
		
		// Deletes every selected address; a failure does not stop the loop, and only the last
		// failure's message is shown once the loop ends.
		objectEditButtonPanel.deleteButton.setOnAction(e -> {
			String exceptionMessage = null;
			 ObservableList<ObservableAddressBean> selectedItems  = this.getAddressSelectionList().getSelectionModel().getSelectedItems();
			 for (ObservableAddressBean addressBean : selectedItems){
				try {
						addressDaoService.deleteAddress(addressBean.getAddressId());			        
						this.getAddressSelectionList().getItems().remove(addressBean);	
						// When a default or delivery address is removed and others remain,
						// setToDefaultAddress is applied to the relation of the address currently
						// displayed.
						if(addressBean.getEntityRelation().getEntityRelationTypeId().equals(EntityRelationService.EntityRelationType.AddressDefault) || addressBean.getEntityRelation().getEntityRelationTypeId().equals(EntityRelationService.EntityRelationType.AddressDelivery)) {
							// set next address as default
							if(this.getAddressSelectionList().getItems().size() >= 1) {
								addressInDisplay.setEntityRelation(addressDaoService.setToDefaultAddress(addressInDisplay.getEntityRelation(),addressType));
							}
						}
				} catch (Exception e2) {
					exceptionMessage = e2.getMessage();
				}
			}

			if(StringUtils.isNotBlank(exceptionMessage)) {
				DialogHelper.displayInfoDialog(exceptionMessage, UiUtils.getWindowContainer(addressLine1));
			}
        });
		
		// Deferred so that focus is requested after the window has been laid out.
		Platform.runLater(() -> addressLine1.requestFocus());

		
	}
	
	public void setTillButtonVisible(boolean isShowTillButton) {
		this.isShowTillButton= isShowTillButton;
		// The button can still be null if this is called before FXML injection.
		if(selectButotn !=null) {
			UiUtils.setComponentVisible(selectButotn,isShowTillButton);
		}
	}
	private void saveButtonOnAction() {
		if(!saveAddress()) {
			return;
		}

		// Closes the window when the list holds exactly one address, for example right after the
		// first address of an entity is created.
		if(this.getAddressSelectionList().getItems().size() == 1){
			UiUtils.getWindowContainer(addressSelectionList).hide();
		}
	}
	
	private boolean saveAddress() {
		if (StringUtils.isEmpty(addressInDisplay.getAddressLine1())) {
			DialogHelper.displayErrorDialog("Please fill in address line 1");
			return false;
		}
		boolean isCreateNewVendo = false;
		// A null address id marks an address that has not been stored yet.
		if(addressInDisplay.getAddressId() == null) {
			isCreateNewVendo = true;
		}
		Address addressRecord = new Address();
		try {
			BeanUtils.copyProperties(addressRecord, addressInDisplay);
			if(isCreateNewVendo) {
				// create new address
				EntityRelationService.EntityRelationType relationType = null;
				// For AddressDefault, the first address becomes the default and later ones become
				// billing addresses. For AddressDelivery, a customer with no stored default gets
				// this address as the default; otherwise it becomes the delivery address if the
				// list is empty, or an additional one if not. Any other type leaves relationType
				// null.
				if (addressType == EntityRelationService.EntityRelationType.AddressDefault ) {
					// check for existing address for this entity
					if(this.getAddressSelectionList().getItems().size() == 0){
						// no existing address, use default type
						relationType = EntityRelationService.EntityRelationType.AddressDefault;
					} else {
						relationType = EntityRelationService.EntityRelationType.AddressBilling;
					}
				} else if (addressType == EntityRelationService.EntityRelationType.AddressDelivery) {
					
					// check for existing default address for this entity
					if(addressRelationType == EntityRelationService.EntityRelationClassficiation.CustomerAddress) {
						// Example: a customer with one stored default address and one list entry
						// adds a new delivery address; the lookup is non-empty, so relationType
						// becomes AddressAdditional.
						List<Address> defaultAddress = addressDaoService.getAddresses(objectId,
								EntityRelationService.EntityRelationType.AddressDefault,
								EntityRelationService.EntityRelationClassficiation.CustomerAddress);
	
						if(defaultAddress.size()==0) {
							// no default address, set this as default
							relationType = EntityRelationService.EntityRelationType.AddressDefault;
						}
					} 
					
					if(relationType == null) {
						if(this.getAddressSelectionList().getItems().size() == 0){
							// no existing address, use delivery type
							relationType = EntityRelationService.EntityRelationType.AddressDelivery;
						} else {
							// there is existing address, set to additional address
							relationType = EntityRelationService.EntityRelationType.AddressAdditional;
						}
					}
				}
				addressDaoService.save(addressRecord,objectId,addressRelationType, relationType);
				// The id and relation filled into the record by save are copied back so that later
				// saves take the update path.
				addressInDisplay.setAddressId(addressRecord.getAddressId());
				addressInDisplay.setEntityRelation(addressRecord.getEntityRelation());
				
				// Writes the edited values into the source Address so the new list entry, which
				// wraps the same source, shows them.
				BeanUtils.copyProperties(addressInDisplay.getSourceBean(),addressInDisplay);
				ObservableAddressBean newAddressBean = new ObservableAddressBean();
				newAddressBean.setSourceBean(addressInDisplay.getSourceBean());
				getAddressSelectionList().getItems().add(newAddressBean);
				getAddressSelectionList().getSelectionModel().select(newAddressBean);
				// Adding an entry does not fire the items listener, so the list's visibility is
				// recomputed here.
				setSelectionListVisible();
			} else {
				addressDaoService.save(addressRecord);
				// refresh the selection list with the updated address
				BeanUtils.copyProperties(addressInDisplay.getSourceBean(),addressInDisplay);
				// Resetting the list to a copy of its own entries makes the cells redraw the
				// edited text.
				List<ObservableAddressBean> beans =new ArrayList<>();
				beans.addAll(getAddressSelectionList().getItems());
				
				getAddressSelectionList().getItems().setAll(beans);
				getAddressSelectionList().getSelectionModel().select(addressInDisplay);
			}
			addressSelectionList.scrollTo(addressInDisplay);
			addressLine1.requestFocus();
			addressLine1.deselect();
			// The list may have just appeared, so the window is resized to fit its scene.
			UiUtils.getWindowContainer(addressSelectionList).sizeToScene();
			UiUtils.getWindowContainer(addressSelectionList).centerOnScreen();
			
		} catch (IllegalAccessException  | InvocationTargetException e) {
			e.printStackTrace();
		}
		return true;
	}
	
	public void newButtonOnAction() {
		// Selection is cleared first; the listener ignores the resulting null, so the blank
		// Address that follows is not overwritten.
		getAddressSelectionList().getSelectionModel().clearSelection();
		addressInDisplay.setSourceBean(new Address());;
		addressLine1.requestFocus();
		
	}
	
	@FXML
	private void cancelButtonOnAction(Event event) {
		// After cancelling, getSelectedAddressId returns null to the caller.
		getAddressSelectionList().getSelectionModel().clearSelection();
		hide();
	}
	@FXML
	private void selectButtonOnAction(Event event) {
		hide();
	}
	@FXML
	private void setToDefaultButtonOnAction(Event event) {
		boolean isHide = false;
		// An unsaved address has no relation, so it is saved first; the window closes once the
		// save or the default change succeeds, unless the select button is shown.
		if(addressInDisplay.getEntityRelation() == null) {
			isHide = saveAddress();
		} else {
			// set address to default
			addressInDisplay.setEntityRelation(addressDaoService.setToDefaultAddress(addressInDisplay.getEntityRelation(),addressType));
			isHide = true;
		}

		if(isHide && !isShowTillButton) {
			hide();
		}
	}
	
	/**
	 * Returns null when nothing is selected.
	 */
	public Long getSelectedAddressId() {
		
		if(this.getAddressSelectionList().getSelectionModel().getSelectedItem() == null) {
			return null;
		}
		return this.getAddressSelectionList().getSelectionModel().getSelectedItem().getAddressId();
	}
	
	/**
	 * Examples: two entries make the list visible; one entry hides it and selects that entry,
	 * which loads it into the form; zero entries hide it and leave the form unchanged.
	 */
	private void setSelectionListVisible() {
		// show selection box only when there is more than 1 address
		if(getAddressSelectionList().getItems().size()>1) {
			UiUtils.setComponentVisible(getAddressSelectionList(), true);
		} else {
			UiUtils.setComponentVisible(getAddressSelectionList(), false);
			// select the first (default) address in the list
			if(getAddressSelectionList().getItems().size()==1) {
				getAddressSelectionList().getSelectionModel().select(0);
			}
		}
		
		// The set-to-default button is only ever shown here; this method never hides it again when
		// the list is hidden.
		if(getAddressSelectionList().isVisible()) {
			// show setToDefault button when selection list is visible, except for site addresses
			if(addressRelationType == EntityRelationService.EntityRelationClassficiation.SiteAddress) {
				UiUtils.setComponentVisible(setToDefaultButton, false);
			} else {
				UiUtils.setComponentVisible(setToDefaultButton, true);
			}
		} 
	}
	
	public void setAddressType(EntityRelationService.EntityRelationType addressType) {
		this.addressType = addressType;
	}
	public void setAddressRelationType(EntityRelationService.EntityRelationClassficiation addressRelationType) {
		this.addressRelationType=  addressRelationType;
		
		// fetch makes the detail grid visible again in both of its branches.
		if(addressRelationType == EntityRelationService.EntityRelationClassficiation.SiteAddress) {
			UiUtils.setComponentVisible(detailGrid, false);
			UiUtils.setComponentVisible(setToDefaultButton, false);
		}
	}
	public void setObjectId(long objectId) {
		this.objectId= objectId;
	}
	
	public void fetch() {
		
		fetch(false);
		
	}
	/**
	 * Clears the list and blanks the form before loading. When fetchAllSiteAddress is true, null
	 * is passed instead of the object id.
	 */
	public void fetch(boolean fetchAllSiteAddress) {
		getAddressSelectionList().getSelectionModel().clearSelection();
		getAddressSelectionList().getItems().clear();
		newButtonOnAction();
		List<Address> addressEntities = null;
		if(addressRelationType == EntityRelationService.EntityRelationClassficiation.SiteAddress) {
			UiUtils.setComponentVisible(objectEditButtonPanel.newButton, false);
			UiUtils.setComponentVisible(detailGrid, true);
			addressEntities = addressDaoService.getSiteAddress(fetchAllSiteAddress?null:(int)objectId);

		} else {
			UiUtils.setComponentVisible(objectEditButtonPanel.newButton, true);
			UiUtils.setComponentVisible(detailGrid, true);
			addressEntities = addressDaoService.getAddressesIncludingAdditionalAddress(objectId,
					addressRelationType);

		}
		ArrayList<ObservableAddressBean> addressBeans = new ArrayList<>();
		for (Address address : addressEntities) {
			ObservableAddressBean observableAddressBean = new ObservableAddressBean();
			observableAddressBean.setSourceBean(address);
			addressBeans.add(observableAddressBean);
		}

		// An empty result leaves the cleared list in place, so the items listener does not fire.
		if(addressBeans.size() > 0) {
			getAddressSelectionList().setItems(FXCollections.observableArrayList(addressBeans));
		}
		// Set again here because setItems is skipped when the result is empty.
		UiUtils.setComponentVisible(getAddressSelectionList(), addressBeans.size()> 1);
		
	}
	private void hide() {
		UiUtils.getWindowContainer(addressLine1).hide();
	}
	public void selectAddress(Long addressId) {
		for(ObservableAddressBean addressBeans : getAddressSelectionList().getItems()) {
			// Every entry is checked, so the last matching id stays selected.
			if(addressBeans.getAddressId().equals(addressId)) {
				getAddressSelectionList().getSelectionModel().select(addressBeans);
			}
		}
	}
	public ListView<ObservableAddressBean> getAddressSelectionList() {
		return addressSelectionList;
	}
	public void setAddressSelectionList(ListView<ObservableAddressBean> addressSelectionList) {
		this.addressSelectionList = addressSelectionList;
	}
	
}
