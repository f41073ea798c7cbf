/*
 * Drives a back-office JavaFX screen that lists fulfilment sites in an injected SiteListingTable
 * and edits one site at a time in a detail grid. Selecting a row or pressing New sets
 * siteOnEditProperty, and its listener fills the code, name, type, region and billing-address
 * fields. save writes the fields back into that same Site object, persists it, reloads the shared
 * sites list and reselects the saved row by id. The fulfilment-location and billing-address
 * actions first save a site that has no id yet, then open a modal dialog and refresh from the
 * services when it closes.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.I18NTranslateble;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.AddressEditController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class FulfilmentCenterController {

	@FXML
	private VBox rootPane;

	@FXML
	private Button newButton;

	@FXML
	private Button saveButton;

	@FXML
	private Button deleteButton;

	@FXML
	private FlowPane searchCriteriaFlowPane;

	@FXML
	GridPane detailGrid;

	@FXML
	private TextField nameTextField;

	@FXML
	private TextField codeTextField;

	@FXML
	private ComboBox<String> siteTypeCombobox;

	@FXML
	private ComboBox<DomainData> siteRegionCombobox;

	@FXML
	private Label billingAddressLabel;

	/**
	 * Holds the site shown in the detail grid; save mutates this object in place, so when it came
	 * from the table the row's own object changes too.
	 */
	private SimpleObjectProperty<Site> siteOnEditProperty = new SimpleObjectProperty<>(new Site());

	@Inject
	private SiteService siteService;

	@Inject
	AddressDaoService addressService;

	@Resource(name = "DecoratedModalDialog")
	private DecoratedModalDialog fullfilmentSiteSelectionWindow;

	/**
	 * Stays null until the fulfilment dialog is first opened, which creates it once and reuses it
	 * afterwards.
	 */
	private FulfillmentSiteChoiseListController fulfillmentSiteChoiseListController;

	/**
	 * Backing list of the site table; fetch clears and refills this same instance, so the binding
	 * made in initialize stays valid across reloads.
	 */
	ObservableList<Site> sites = FXCollections.observableArrayList();

	@Resource(name = "addressBookWindow")
	DecoratedModalDialog addressBookWindow;

	@Inject
	I18NService i18NService;

	@Inject
	public SiteListingTable siteListingTable;

	@Inject
	NotificationService notificationService;

	@Inject
	DomainDataService domainDataService;

	/**
	 * Inserts the table at index 1 of rootPane, so the FXML root must already hold at least one
	 * child or the add throws.
	 */
	private void postConstruct() {
		VBox.setVgrow(siteListingTable, Priority.SOMETIMES);
		this.siteListingTable.load();
		this.siteListingTable.setAddressColumnVisible(false);
		this.rootPane.getChildren().add(1, this.siteListingTable);
	}

	@FXML
	public void initialize() {
		// postConstruct and every later step use the @Inject and @Resource fields, so member
		// injection has to run first.
		AbstractApplication.context.injectMembers(this);
		postConstruct();

		billingAddressLabel.setText("");
		UiUtils.setComponentVisible(detailGrid, false);
		searchCriteriaFlowPane.setVisible(false);
		deleteButton.setVisible(false);
		// Starts the type choices with the translated label of every SiteType; the selection
		// listener and the New action later replace this list.
		for(SiteType type : SiteType.values()) {
			siteTypeCombobox.getItems().add(this.i18NService.getMessageForPos(type));
		}
		siteListingTable.setAddressColumnVisible(false);
		siteListingTable.setFullfillmentSiteColumnVisible(true);
		siteListingTable.mainTable.getSelectionModel().getSelectedItems().addListener(new ListChangeListener() {

			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change c) {
				// Deferred with runLater so the listener reads the selection after it has settled
				// rather than during the change.
				Platform.runLater(() -> {
					// A cleared selection leaves the form alone, which lets the New action clear
					// the table selection and then publish its own blank site.
					if (FulfilmentCenterController.this.siteListingTable.mainTable.getSelectionModel().getSelectedItem() != null) {
						FulfilmentCenterController.this.siteTypeCombobox.getItems().clear();
						// A commission site gets only its own type label and no delete button;
						// other types show delete, and a virtual site also gets the virtual label.
						if(FulfilmentCenterController.this.siteListingTable.mainTable.getSelectionModel().getSelectedItem().getSiteTypeDomainId()
								.shortValue() == SiteType.CommissionSite.getId()) {
							FulfilmentCenterController.this.deleteButton.setVisible(false);
							FulfilmentCenterController.this.siteTypeCombobox.getItems().add(0, 
									FulfilmentCenterController.this.i18NService.getMessageForPos(SiteType.CommissionSite));
						} else {
							FulfilmentCenterController.this.deleteButton.setVisible(true);
							FulfilmentCenterController.this.siteTypeCombobox.getItems().remove(FulfilmentCenterController.this.i18NService.getMessageForPos(SiteType.CommissionSite));
							if(FulfilmentCenterController.this.siteListingTable.mainTable.getSelectionModel().getSelectedItem().getSiteTypeDomainId()
									.shortValue() == SiteType.VirtualSite.getId()) {
								FulfilmentCenterController.this.siteTypeCombobox.getItems().add(
										FulfilmentCenterController.this.i18NService.getMessageForPos(SiteType.VirtualSite));
							}
						}
						
						
						// ObjectProperty reports a change only for a different value, so
						// reselecting the same Site instance does not refill the form.
						FulfilmentCenterController.this.siteOnEditProperty.set(FulfilmentCenterController.this.siteListingTable.mainTable.getSelectionModel().getSelectedItem());
					}
				});
			}
		});

		// Fills the detail grid from the new site; a null value is shown as a fresh virtual site
		// that is only displayed and never stored in the property.
		siteOnEditProperty.addListener(new ChangeListener<Site>() {
			@Override
			public void changed(ObservableValue<? extends Site> observable, Site oldValue, Site newValue) {
				if (!detailGrid.isVisible()) {
					UiUtils.setComponentVisible(detailGrid, true);
				}
				Site site;
				if (newValue == null) {
					site = new Site();
					site.setSiteTypeDomainId(SiteType.VirtualSite.getId());
				} else {
					site = newValue;
				}

				// This writes the virtual type id into the site object itself, so a selected site
				// without a type is saved as virtual unless the user changes it.
				if (site.getSiteTypeDomainId() == null) {
					site.setSiteTypeDomainId(SiteType.VirtualSite.getId());
				}
				SiteType siteType = SiteType.getType(site.getSiteTypeDomainId());

				codeTextField.setText(site.getSiteCode());
				nameTextField.setText(site.getSiteName());
				if(site.getSiteTypeDomainId() == null) {
					siteTypeCombobox.setValue(siteTypeCombobox.getItems().get(0));
				} else {
					siteTypeCombobox.setValue(FulfilmentCenterController.this.i18NService.getMessageForPos(SiteType.getType(site.getSiteTypeDomainId().shortValue())));
					
					// These three types keep their type fixed on this screen by disabling the
					// combo; all other types may be changed.
					if (siteType == SiteType.CommissionSite || siteType == SiteType.DIRECTED_OPERATED_STORE
							|| siteType == SiteType.FRANCHISED_STORE) {
						siteTypeCombobox.setDisable(true);
					} else {
						siteTypeCombobox.setDisable(false);
					}
				}

				// Regions are matched on the short value of their ids. If no region matches, the
				// selection is left empty.
				if (site.getSiteRegionDomainId() != null) {
					siteRegionCombobox.getSelectionModel().clearSelection();
					for (DomainData dd : siteRegionCombobox.getItems()) {
						if (site.getSiteRegionDomainId().shortValue() == dd.getDomainDataId().shortValue()) {
							siteRegionCombobox.getSelectionModel().select(dd);
							break;
						}
					}
				} else {
					siteRegionCombobox.getSelectionModel().clearSelection();
				}
				
				// Reads siteOnEditProperty rather than the local site, so a null or unsaved site
				// clears the billing label.
				fetchBillingAddress();
			}
		});
		siteTypeCombobox.setEditable(false);
		// New limits the type choice to physical site and builds a Site without an id, so the
		// dialog buttons will save it before opening.
		newButton.setOnAction((e) -> {
			Platform.runLater(() -> {
				siteTypeCombobox.getItems().clear();
				siteTypeCombobox.getItems().add(i18NService.getMessageForPos(SiteType.PhysicalSite));
				siteListingTable.mainTable.getSelectionModel().clearSelection();

				Site site = new Site();
				site.setSiteTypeDomainId(SiteType.PhysicalSite.getId());
				siteOnEditProperty.set(site);
				nameTextField.requestFocus();
				siteTypeCombobox.getSelectionModel().select(0);
				siteTypeCombobox.setDisable(false);
				UiUtils.setComponentVisible(detailGrid, true);
			});

		});

		saveButton.setOnAction((e) -> {
			save();
		});

		// Only physical and virtual sites that already have an id are deleted; any other selected
		// types are skipped silently before the list is reloaded.
		deleteButton.setOnAction((e) -> {
			if(DialogHelper.displayYesNoDialog(this.i18NService.getMessageForPos("Site.DeleteConfirm"), UiUtils.getWindowContainer(this.deleteButton))) {
				for (Site site : this.siteListingTable.getSelectedItems()) {
					SiteType siteType = SiteType.getType(site.getSiteTypeDomainId());
					if (siteType == SiteType.PhysicalSite || siteType == SiteType.VirtualSite) {
						if (site.getSiteId() != null) {
							this.siteService.delete(site.getSiteId());
						}
					}
				}// end for
				fetch();
			}
		});

		fetch();
		siteListingTable.mainTable.setItems(sites);
		addressBookWindow.setTitleText(i18NService.getMessageForPos("Customer.Address"));

		// The owner is set later because the text field has no window yet while initialize runs.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				addressBookWindow.setOwner(UiUtils.getWindowContainer(nameTextField));
			}
		});

		this.siteRegionCombobox.setItems(FXCollections.observableArrayList(this.domainDataService.getSiteRegions(true)));
		// Maps regions to and from their descriptions; fromString returns null when no region has
		// the typed text.
		this.siteRegionCombobox.setConverter(new StringConverter<DomainData>() {

			@Override
			public DomainData fromString(String string) {
				for (DomainData region : FulfilmentCenterController.this.siteRegionCombobox.getItems()) {
					if (region.getDomainDescription().equals(string)) {
						return region;
					}
				}
				return null;
			}

			@Override
			public String toString(DomainData object) {
				return object.getDomainDescription();
			}

		});

	}

	/**
	 * Refills the shared sites list from the service, which updates the bound table.
	 */
	private void fetch() {
		sites.clear();
		sites.addAll(siteService.getFulfillmentSiteDetail(null));
	}

	/**
	 * A blank name shows an info dialog and returns before any field is touched, so callers detect
	 * failure by the site still having no id.
	 */
	private void save() {
		if (StringUtils.isBlank(nameTextField.getText())) {
			DialogHelper.displayInfoDialog(this.i18NService.getMessageForPos("Ex.EnterSiteName"), getOwner());
			return;
		}
		Site siteOnEdit = siteOnEditProperty.get();
		
		// A blank code keeps the site's previous code instead of clearing it; a blank name cannot
		// reach the name step because of the check above.
		if (StringUtils.isNotBlank(codeTextField.getText())) {
			siteOnEdit.setSiteCode(codeTextField.getText());
		}
		if (StringUtils.isNotBlank(nameTextField.getText())) {
			siteOnEdit.setSiteName(nameTextField.getText());
		}
		// The type id is found by matching the combo's translated text against each SiteType
		// label; if nothing matches, the id stays 0.
		short siteTypeId = 0;
		for (SiteType type : SiteType.values()) {
			if (this.i18NService.getMessageForPos(type).equals(siteTypeCombobox.getValue())) {
				siteTypeId = type.getId();
			}
		}
		siteOnEdit.setSiteTypeDomainId(siteTypeId);
		// The region is only overwritten when one is chosen, so clearing the combo does not clear
		// a stored region.
		if (this.siteRegionCombobox.getValue() != null) {
			siteOnEdit.setSiteRegionDomainId(this.siteRegionCombobox.getValue().getDomainDataId().shortValue());
		}
		siteOnEdit.setFulfilmentSites(new ArrayList<>());
		
		// addOrUpdate must leave the site id set, because the next call links the site to itself
		// as a fulfilment site with priority 1 on every save.
		siteService.addOrUpdate(siteOnEdit);
		siteService.addFulfillmentSite(siteOnEdit.getSiteId(), siteOnEdit.getSiteId(), 1);
		// The reload creates new row objects, so the saved site is found again by id; selecting it
		// fires the listeners and refills the form.
		fetch();
		siteListingTable.mainTable.getSelectionModel().clearSelection();
		for (Site s : siteListingTable.mainTable.getItems()) {
			if (s.getSiteId().equals(siteOnEdit.getSiteId())) {
				siteListingTable.mainTable.getSelectionModel().select(s);
				siteListingTable.mainTable.scrollTo(s);
				break;
			}
		}
		
		this.notificationService.notify(NotificationEventType.SITE_REFRESH);
		
	}

	// event handlings

	@FXML
	private void codeFilterTextFieldOnAction(Event event) {
	}

	@FXML
	private void nameFilterTextFieldOnAction(Event event) {
	}

	@FXML
	private void selectFulfillmentLocationButtonOnAction(Event event) {
		// A site without an id is saved first; if that save stopped on a blank name, the id is
		// still null and the dialog is not opened.
		if (siteOnEditProperty.get() == null || siteOnEditProperty.get().getSiteId() == null) {
			this.save();
			if (siteOnEditProperty.get() == null || siteOnEditProperty.get().getSiteId() == null) {
				return;
			}
		}

		// The dialog content is loaded from FXML only on first use, with its owner set to this
		// screen's window.
		if (fullfilmentSiteSelectionWindow.getController() == null) {
			this.fulfillmentSiteChoiseListController = new FulfillmentSiteChoiseListController();
			fullfilmentSiteSelectionWindow.setContent(fulfillmentSiteChoiseListController,
					"co/lorvelin/pos/ui/bo/configuration/FulfillmentSiteChoiseList.fxml");
			fullfilmentSiteSelectionWindow.setOwner(getOwner());
			fullfilmentSiteSelectionWindow.getScene().getRoot().setId("fulfillmentSiteChoiceRootPane");
		}
		fulfillmentSiteChoiseListController.fetch(this.siteOnEditProperty.get().getSiteId(),
				this.siteOnEditProperty.get().getFulfilmentSites());
		fullfilmentSiteSelectionWindow.showAndWait();

		boolean isChanged = false;
		// Changes are applied only when the dialog was closed with its save button, and only for
		// items marked as updated.
		if (this.fulfillmentSiteChoiseListController.isSaveButtonClicked()) {
			for (FulfillmentSiteChoiseListController.FulfillmentSiteItem site : this.fulfillmentSiteChoiseListController
					.getSiteList()) {
				// A selected item with an existing relation id above zero gets its priority
				// updated, a selected item without one gets a new link, and an unselected item is
				// unlinked.
				if (site.isUpdated()) {
					if (site.getSelected()) {
						// update priority of an existing relation, otherwise add it
						if (site.getObjectRelationId() != null && site.getObjectRelationId() > 0L) {
							this.siteService.updateFulfillmentSitePriority(site.getObjectRelationId(), site.getPriority());
						} else {
							this.siteService.addFulfillmentSite(this.siteOnEditProperty.get().getSiteId(), site.getSiteId(),
									site.getPriority());
						}
					} else {
						// remove from fulfillment sites
						this.siteService.removeFulfillmentSite(this.siteOnEditProperty.get().getSiteId(), site.getSiteId());
					}
					isChanged = true;
				}
			}// end for

			if (isChanged) {
				// The row is restored by index, not by id, so if the reload puts the sites in a
				// different order another row may be selected.
				int selectedIndex = this.siteListingTable.mainTable.getSelectionModel().getSelectedIndex();
				fetch();
				this.siteListingTable.mainTable.getSelectionModel().clearAndSelect(selectedIndex);
			}
		}

	}

	@FXML
	private void billingAddressButtonOnAction(Event event) {
		if (siteOnEditProperty.get() == null || siteOnEditProperty.get().getSiteId() == null) {
			this.save();
		}
		// Checked again after the possible save, so a failed save leaves the address dialog
		// closed.
		if (siteOnEditProperty.get() != null && siteOnEditProperty.get().getSiteId() != null) {
			// Points the address editor at this site's default site address before loading it,
			// then refreshes the label once the modal closes.
			getAddressEditController().setObjectId(siteOnEditProperty.get().getSiteId().intValue());
			getAddressEditController().setAddressType(EntityRelationService.EntityRelationType.AddressDefault);
			getAddressEditController()
			.setAddressRelationType(EntityRelationService.EntityRelationClassficiation.SiteAddress);

			getAddressEditController().fetch();
			addressBookWindow.showAndWait();
			fetchBillingAddress();
		}
	}
	
	/**
	 * Shows the first default site address in the default locale, or an empty label when there is
	 * none or the site has no id.
	 */
	private void fetchBillingAddress() {
		if (siteOnEditProperty.get() != null && siteOnEditProperty.get().getSiteId() != null) {
			List<Address> defaultAddress = this.addressService.getAddresses(siteOnEditProperty.get().getSiteId().intValue(),
					EntityRelationService.EntityRelationType.AddressDefault,
					EntityRelationService.EntityRelationClassficiation.SiteAddress);
			if (defaultAddress.size() > 0) {
				billingAddressLabel.setText(defaultAddress.get(0).getAddressAsString(Locale.getDefault()));
			} else {
				billingAddressLabel.setText("");
			}
		} else {
			billingAddressLabel.setText("");
		}
	}

	/**
	 * Assumes the address book dialog holds an AddressEditController; any other controller would
	 * make this cast throw.
	 */
	private AddressEditController getAddressEditController() {
		return (AddressEditController) addressBookWindow.getController();
	}

	/**
	 * Uses the save button's window as the parent for the info dialog and the fulfilment dialog.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(saveButton);
	}
}
