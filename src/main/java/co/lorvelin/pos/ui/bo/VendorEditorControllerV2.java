/*
 * Edits one vendor in a form beside a listing table. Edits are held in a VendorInEdit copy whose
 * properties are bound both ways to the text fields. Its valueChanged flag enables the save
 * button. setVendor loads a selected bean into that copy and first asks what to do with unsaved
 * edits. saveVendor copies the edit fields into a Vendor, persists it, then writes the result back
 * into the source bean shown in the table. The address button opens a modal address book and
 * refreshes the address label afterwards.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.MybatisModelAdapter;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.VendorExample;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableVendorBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.EditObservableBeanInterface;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VendorEditorControllerV2 {
	@FXML
	VBox vendorEditRootPane;
	@FXML
	GridPane detailGrid;
	
	@FXML
	Label billingAddressLabe;
	@FXML
	Button billingAddressButton;
	
	@FXML
	TextField nameTextField;	
	@FXML
	TextField codeTextField;
	@FXML
	TextField emailTextField;
	@FXML
	TextField mobileTextField;
	@FXML
	TextField telephoneTextField;
	@FXML
	TextField faxTextField;

	@FXML
	Label taxCodeLabel;
	@FXML
	ComboBox<TaxClass> taxComboBox;
	
	@Resource(name = "addressBookWindow")
	DecoratedModalDialog addressBookWindow;

	@Inject
	AddressDaoService addressService;

	@Inject
	VendorService vendorService;
	
	@Inject
	SiteService siteService;

	@Inject
	private NotificationService notificationService;
	
	@Inject
	LicenseService licenseService;

	private static final Logger LOGGER = LogManager.getLogger(VendorEditorControllerV2.class);

	
	/**
	 * The single edit buffer for this controller. It is reused for every vendor loaded, never
	 * replaced.
	 */
	VendorInEdit vendorEditing = new VendorInEdit();

	@Inject
	private TaxService taxService;
	private AbstractListingTable summaryTable;

	@Inject
	I18NService i18NService;
	@Inject
	UiControlService uiControlService;

	@Inject
	ObjectEditButtonPanel objectEditButtonPanel;
	
	/**
	 * Members are injected here, so every service is present by the time the FXML loader calls
	 * initialize. The table is the one whose items are added to on create and removed from on
	 * delete.
	 */
	public VendorEditorControllerV2(AbstractListingTable summaryTable) {
		this.summaryTable = summaryTable;
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {
		// Inserted at index 0 so the toolbar sits above the form.
		vendorEditRootPane.getChildren().add(0, objectEditButtonPanel);
		
		billingAddressButton.setFocusTraversable(false);
		GridPaneLayoutHelper gridPaneLayoutHelper=new GridPaneLayoutHelper(detailGrid);
		// With tax registration, the combo lists supplier tax classes for the site's country.
		// Otherwise grid row index 6 is hidden instead.
		if (siteService.isRegisterTax()){
			taxComboBox.setItems(FXCollections.observableArrayList(taxService.getTaxClasses(TaxService.TaxClassClassfication.SupplierTax, siteService.getCountryCode(licenseService.getPosSiteId()))));
		}
		else{
			gridPaneLayoutHelper.setRowVisibility(6, false);
		}
		
		billingAddressLabe.setText("");
		// bind Toolbarbuttons
		objectEditButtonPanel.newButton.setOnAction(e -> createNewVendor());
		// Save is enabled only while the edit copy reports unsaved changes.
		objectEditButtonPanel.saveButton.disableProperty().bind(vendorEditing.valueChangedProperty().not());
		objectEditButtonPanel.saveButton.setOnAction(e -> saveVendor());

		objectEditButtonPanel.deleteButton.disableProperty()
				.bind(Bindings.createBooleanBinding(() -> vendorEditing.getVendorId() == null));
		// Delete removes the vendor through the service, resets the form and drops the source bean
		// from the table. Any exception is shown in an info dialog, and the table is left
		// untouched in that case.
		objectEditButtonPanel.deleteButton.setOnAction(e -> {
			if (vendorEditing.getVendorId() != null) {
				try {
					vendorService.deleteVendor(vendorEditing.getVendorId());
					resetForm();
					summaryTable.getItems().remove(vendorEditing.getSourceBean());
					summaryTable.clearSelection();
				} catch (Exception e1) {
					DialogHelper.displayInfoDialog(e1.getMessage(), getOwner());
				}
			}
		});

		codeTextField.textProperty().bindBidirectional(vendorEditing.codeProperty());
		nameTextField.textProperty().bindBidirectional(vendorEditing.nameProperty());
		emailTextField.textProperty().bindBidirectional(vendorEditing.emailProperty());
		mobileTextField.textProperty().bindBidirectional(vendorEditing.mobileProperty());
		telephoneTextField.textProperty().bindBidirectional(vendorEditing.telephoneProperty());
		faxTextField.textProperty().bindBidirectional(vendorEditing.faxProperty());
		// The two handlers keep the combo and taxClassId in step both ways. Picking an entry
		// writes its id, and a changed id, for example from setSourceBean, selects the matching
		// entry.
		if (taxComboBox!=null){
			taxComboBox.setOnAction(e->{
				if (taxComboBox.getValue()!=null)
					vendorEditing.setTaxClassId(taxComboBox.getValue().getTaxClassId());
			});
			vendorEditing.taxClassIdProperty().addListener(e->{
				UiUtils.selectValueForTaxCombobox(taxComboBox, vendorEditing.getTaxClassId());
			});
		}

		// Replaces the binding set above. This one depends on vendorIdProperty, so delete becomes
		// enabled as soon as an id is set, for example after the first save.
		objectEditButtonPanel.deleteButton.disableProperty().bind(Bindings.isNull(vendorEditing.vendorIdProperty()));

		// Deferred until the scene is shown, because the owner window can only be found once the
		// form is attached to one.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				addressBookWindow.setOwner(UiUtils.getWindowContainer(nameTextField));
				nameTextField.requestFocus();
			}
		});
	}

	

	/**
	 * Starts a blank vendor preset with the country's default supplier tax class. It goes through
	 * setVendor, so unsaved edits to the current vendor still trigger the prompt there.
	 */
	void createNewVendor() {
		ObservableVendorBean newVendor = new ObservableVendorBean();
		newVendor.setTaxClassId(taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.SupplierTax,  siteService.getCountryCode(licenseService.getPosSiteId())).getTaxClassId());

		setVendor(newVendor);
		nameTextField.requestFocus();
	}

	void saveVendor() {
		saveVendor(true);
	}

	/**
	 * setVendor passes false so a new vendor saved while switching rows is not added to the table
	 * or selected.
	 */
	private void saveVendor(boolean selectVendorInEdit) {
		// A blank name stops the save with an error dialog, and valueChanged stays true.
		if (StringUtils.isBlank(vendorEditing.getName())) {
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("key.VendorEdit.1"), getOwner());
			return;
		}
								
		// Must be decided before the service call, which fills in the id on a new vendor.
		boolean isCreateNewVendo = false;
		if (vendorEditing.getVendorId() == null) {
			isCreateNewVendo = true;
		}

		Vendor vendorToSave = new Vendor();

		try {
			// Copies the edit fields into the entity, then reads the stored id back and copies
			// everything into the source bean. Clearing valueChanged afterwards disables save.
			BeanUtils.copyProperties(vendorToSave, vendorEditing);
			if (vendorEditing.getSourceBean() == null) {
				vendorEditing.sourceBean = new ObservableVendorBean();
			}
			vendorService.saveVendor(vendorToSave);
			vendorEditing.setVendorId(vendorToSave.getVendorId());
			BeanUtils.copyProperties(vendorEditing.getSourceBean(), vendorEditing);
			vendorEditing.setValueChanged(false);

			// Only a new vendor is appended, selected and scrolled to. RefreshVendor is sent for
			// every new vendor, including those saved from setVendor.
			if (isCreateNewVendo && selectVendorInEdit) {
				summaryTable.getItems().add(vendorEditing.getSourceBean());
				summaryTable.clearSelection();
				summaryTable.select(vendorEditing.getSourceBean());
				summaryTable.mainTable.scrollTo(vendorEditing.getSourceBean());
			}
			if (isCreateNewVendo){
				notificationService.notify(NotificationEventType.RefreshVendor);
			}

		} catch (IllegalAccessException | InvocationTargetException e) {
			// A reflection failure leaves valueChanged set, which setVendor treats as a failed
			// save.
			DialogHelper.displayErrorDialog(e, getOwner());
		}

	}

	void setVendor(ObservableVendorBean vendor) {
		// Reselecting the vendor already in edit does nothing, so unsaved edits are kept. A new
		// bean has a null id and always passes this check.
		if (vendor.getVendorId() != null && vendor.getVendorId().equals(vendorEditing.getVendorId())) {
			return;
		}
		// An enabled save button means unsaved edits. Cancel (null) puts the table selection back
		// on the current source bean and stays on it. Yes saves first, and if valueChanged is
		// still true afterwards (for example because the name is blank) it also reverts the
		// selection and stays. No discards the edits.
		if (objectEditButtonPanel.saveButton.isDisable() == false) {
			Boolean answer = DialogHelper.displayYesNoCancelDialog(i18NService.getMessageForPos("UnsavedMsg"),
					getOwner());
			if (answer == null) {
				summaryTable.mainTable.getSelectionModel().clearSelection();
				summaryTable.mainTable.getSelectionModel().select(vendorEditing.getSourceBean());
				return;
			} else if (answer == true) {
				saveVendor(false);
				if (vendorEditing.getValueChanged()) {
					summaryTable.mainTable.getSelectionModel().clearSelection();
					summaryTable.mainTable.getSelectionModel().select(vendorEditing.getSourceBean());
					return;
				}
			}
		}
		try {
			// setSourceBean copies every property into the edit copy and clears valueChanged, so
			// loading a vendor does not count as an edit.
			vendorEditing.setSourceBean(vendor);
		} catch (IllegalAccessException | InvocationTargetException e) {
			DialogHelper.displayErrorDialog(e, getOwner());
		}
		displayAddressInfo();
		Platform.runLater(() -> nameTextField.requestFocus());
	}

	/**
	 * Shows the first default address linked to the vendor, or an empty label for an unsaved
	 * vendor or one with no address.
	 */
	private void displayAddressInfo() {
		if (vendorEditing.getVendorId() == null) {
			billingAddressLabe.setText("");
		} else {
			List<Address> defaultAddress = addressService.getAddresses(vendorEditing.getVendorId(),
					EntityRelationService.EntityRelationType.AddressDefault,
					EntityRelationService.EntityRelationClassficiation.VendorAddress);
			if (defaultAddress.size() > 0) {
				
				billingAddressLabe.setText(defaultAddress.get(0).getAddressAsString(Locale.getDefault()));
			} else {
				billingAddressLabe.setText("");
			}
		}
	}

	protected void resetForm() {
		// Copies the properties of an empty Vendor into the edit copy, blanking the form fields
		// after a delete.
		MybatisModelAdapter.setProperties(vendorEditing, new Vendor());
	}

	@FXML
	private void billingAddressButtonOnAction(Event event) {
		// An address needs a vendor id to link to, so an unsaved vendor is saved first. A blank
		// name aborts with an info dialog instead.
		if (vendorEditing.getVendorId() == null) {
			if (StringUtils.isBlank(vendorEditing.getName())) {
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("key.VendorEdit.1"), getOwner());
				return;
			}
			saveVendor();
		}
		// Points the address book at this vendor's default addresses and preselects the current
		// one, if any.
		getAddressEditController().setObjectId(vendorEditing.getVendorId());
		getAddressEditController().setAddressType(EntityRelationService.EntityRelationType.AddressDefault);
		getAddressEditController().setAddressRelationType(EntityRelationService.EntityRelationClassficiation.VendorAddress);
		getAddressEditController().fetch();
		
		List<Address> defaultAddress=addressService.getAddresses(vendorEditing.getVendorId(),EntityRelationService.EntityRelationType.AddressDefault, EntityRelationService.EntityRelationClassficiation.VendorAddress);
		if (defaultAddress.size()>0){
			getAddressEditController().selectAddress(defaultAddress.get(0).getAddressId());
		}
		addressBookWindow.setTitleText(i18NService.getMessageForPos("customer.billingaddress"));
		// Blocks until the address book closes, so the refreshes below see the stored result.
		addressBookWindow.showAndWait();
		displayAddressInfo();
		VendorExample example=new VendorExample();
		example.createCriteria().andVendorIdEqualTo(vendorEditing.getVendorId());
		Vendor vendor=vendorService.getVendorsWithDefaultAddress(example).get(0);
		// The default address from the reloaded vendor is set on both the edit copy and the source
		// bean. The earlier flag is then restored, so this update alone does not enable or disable
		// save.
		boolean isValueChanged=vendorEditing.getValueChanged();
		vendorEditing.setDefaultAddress(vendor.getDefaultAddress());
		ObservableVendorBean vendorBean=(ObservableVendorBean)vendorEditing.getSourceBean();
		vendorBean.setDefaultAddress(vendor.getDefaultAddress());
		vendorEditing.setValueChanged(isValueChanged);
	}

	private AddressEditController getAddressEditController() {
		return (AddressEditController) addressBookWindow.getController();
	}

	private Window getOwner() {
		return UiUtils.getWindowContainer(vendorEditRootPane);
	}

	/**
	 * The buffer type: T is the source bean's type. The constructor registers the fields declared
	 * in ObservableVendorBean through observeEditFields.
	 */
	public class VendorInEdit<T> extends ObservableVendorBean implements EditObservableBeanInterface {
		T sourceBean;
		SimpleBooleanProperty valueChanged = new SimpleBooleanProperty(false);

		public VendorInEdit() {
			super();
			this.observeEditFields(VendorInEdit.this.getClass().getSuperclass());
		}

		public SimpleBooleanProperty valueChangedProperty() {
			return valueChanged;
		}

		public boolean getValueChanged() {
			return valueChanged.get();
		}

		@Override
		public void setValueChanged(boolean valueChanged) {
			this.valueChanged.set(valueChanged);
		}

		@Override
		public T getSourceBean() {
			return sourceBean;
		}

		/**
		 * The reference is stored before copying, so getSourceBean returns the new bean even if
		 * the copy then throws.
		 */
		public void setSourceBean(T sourceBean) throws IllegalAccessException, InvocationTargetException {
			this.sourceBean = sourceBean;
			BeanUtils.copyProperties(this, sourceBean);
			setValueChanged(false);
		}

	}

	

}
