/*
 * Runs an address-book panel loaded from FXML. It holds a listing table of one owning object's
 * addresses, a form whose fields are bound both ways to a single observable wrapper bean, and an
 * injected button panel for new, save and delete. Callers set the relation classification and
 * object id, then call fetch, which reloads the table from the address service and preselects a
 * default or billing address. Selecting a row points the wrapper at that row's bean. Saving copies
 * the wrapper into a fresh record, persists it, and copies the values back onto the row's bean.
 * The table is shown only when it holds more than one address, and the window hides itself on
 * cancel, on select, or after a save that leaves exactly one address.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.persistence.dao.bean.CountryBean;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.EntityRelation;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.AddressDaoService;
import co.lorvelin.pos.service.dao.CountryService;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationClassficiation;
import co.lorvelin.pos.service.dao.EntityRelationService.EntityRelationType;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableAddressBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;

public class AddressBookController
{
  @FXML
  VBox rootPane;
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
  TextField addressLine5;
  @FXML
  TextField postCode;
  @FXML
  TextField contact;
  @FXML
  TextField mobile;
  @FXML
  TextField telephone;
  @FXML
  TextField fax;
  @FXML
  TextField email;
  @FXML
  TextArea specialInstructions;
  @FXML
  Button selectButotn;
  /**
   * Built in code rather than declared in the FXML, and inserted at the top of rootPane during
   * initialization.
   */
  @Resource(name = "AbstractListingTable")
  private AbstractListingTable<Address> addressTable;
  /**
   * Id of the owning object whose addresses are fetched and to which new addresses are linked; for
   * site addresses it is narrowed to int before being passed to the service.
   */
  private long objectId;
  private CountryBean defaultCountry;
  /**
   * Chooses the site-address branch or the general branch in fetch, and is passed to save for new
   * records, so it must be set before fetch or a first save.
   */
  private EntityRelationClassficiation addressRelationType;

  @Inject
  AddressDaoService addressDaoService;
  @Inject
  CountryService countryService;
  @Inject
  LicenseService licensService;

  /**
   * One wrapper is reused for every displayed address: setSourceBean swaps the Address behind it,
   * and its valueChanged property drives whether save is enabled.
   */
  ObservableAddressBean addressInDisplay = new ObservableAddressBean();
  private boolean isShowTillButton = false;

  @Inject
  public ObjectEditButtonPanel objectEditButtonPanel;
  @Inject
  private I18NService i18nService;
  @Inject
  private UiResourceService uiResourceService;

  /**
   * Injection runs in the constructor, so the services and button panel are already present when
   * FXML calls initialize.
   */
  public AddressBookController()
  {
    AbstractApplication.context.injectMembers(this);
  }

  @FXML
  private void initialize() throws IOException
  {
    // The table must be added at index 0 first so that the button panel added at index 1 sits
    // directly below it.
    initialiAddressList();

    rootPane.getChildren().add(1, objectEditButtonPanel);
    objectEditButtonPanel.setDeleteButtonVisible(false);
    objectEditButtonPanel.newButton.setOnAction(event ->
    {
      newButtonOnAction();;
    });
    // Save stays disabled until the wrapper reports a change, so an untouched form cannot be
    // saved.
    objectEditButtonPanel.saveButton.disableProperty().bind(addressInDisplay.valueChangedProperty().not());
    objectEditButtonPanel.saveButton.setOnAction(event ->
    {
      saveButtonOnAction();
    });
    UiUtils.setComponentVisible(addressTable, false);

    // Applies the stored flag now that the FXML button field has been injected.
    setTillButtonVisible(isShowTillButton);


    // Every change to the items, including the clear and setAll in fetch and the add in
    // saveAddress, re-runs the visibility rule and the single-item auto-selection.
    addressTable.getItems().addListener(new ListChangeListener<Address>()
    {
      @Override
      public void onChanged(ListChangeListener.Change c)
      {
        setSelectionListVisible();
      }

    });

    addressTable.getSelectionModel().selectedItemProperty().addListener(e ->
    {
      // A cleared selection leaves the form showing the last address; only a non-null selection
      // replaces the wrapper's source bean.
      if(addressTable.getSelectionModel().getSelectedItem()!=null)
      {
        addressInDisplay.setSourceBean(addressTable.getSelectionModel().getSelectedItem());
      }
    });


    /**
     * Bind the form fields bidirectionally to the displayed address bean
     */
    addressLine1.textProperty().bindBidirectional(addressInDisplay.addressLine1Property());
    addressLine2.textProperty().bindBidirectional(addressInDisplay.addressLine2Property());
    addressLine3.textProperty().bindBidirectional(addressInDisplay.addressLine3Property());
    addressLine4.textProperty().bindBidirectional(addressInDisplay.addressLine4Property());
    addressLine5.textProperty().bindBidirectional(addressInDisplay.addressLine5Property());
    postCode.textProperty().bindBidirectional(addressInDisplay.postCodeProperty());
    contact.textProperty().bindBidirectional(addressInDisplay.contactProperty());
    mobile.textProperty().bindBidirectional(addressInDisplay.mobileProperty());
    telephone.textProperty().bindBidirectional(addressInDisplay.telephoneProperty());
    fax.textProperty().bindBidirectional(addressInDisplay.faxProperty());
    email.textProperty().bindBidirectional(addressInDisplay.emailAddressProperty());
    specialInstructions.textProperty().bindBidirectional(addressInDisplay.specialInstructionsProperty());

    // The delete button is hidden, but this handler is still wired. It deletes each selected
    // address through the service and removes it from the table. If several deletions fail, only
    // the message of the last failure is kept and shown once after the loop.
    objectEditButtonPanel.deleteButton.setOnAction(event ->
    {
      String exceptionMessage = null;
      final ObservableList<Address> selectedAddresses = addressTable.getSelectionModel().getSelectedItems();
      for (final Address addressBean : selectedAddresses)
      {
        try
        {
          addressDaoService.deleteAddress(addressBean.getAddressId());
          addressTable.getItems().remove(addressBean);
        } catch (final Exception e)
        {
          exceptionMessage = e.getMessage();
        }
      }
      if (StringUtils.isNotBlank(exceptionMessage))
      {
        DialogHelper.displayInfoDialog(exceptionMessage, UiUtils.getWindowContainer(addressLine1));
      }
    });

    // Deferred to a later run on the FX thread so focus is requested after the current loading
    // completes.
    Platform.runLater(()->addressLine1.requestFocus());
  }

  @SuppressWarnings("unchecked")
  private void initialiAddressList()
  {
    VBox.setVgrow(addressTable, Priority.ALWAYS);
    addressTable.setPrefHeight(150);
    addressTable.setPrefWidth(500);

    Callback<TableColumn<Address, EntityRelation>, TableCell<Address, EntityRelation>> cellFactory = new Callback<TableColumn<Address, EntityRelation>, TableCell<Address, EntityRelation>>()
    {
      @Override
      public TableCell<Address, EntityRelation> call(final TableColumn<Address, EntityRelation> column)
      {
        return new TableCell<Address, EntityRelation>()
        {
          @Override
          public void updateItem(EntityRelation item, boolean empty)
          {
            super.updateItem(item, empty);
            this.setGraphic(null);
            if (empty)
            {
              setText(null);
            }
            else
            {
              if (EntityRelationType.AddressDefault.id == item.getEntityRelationTypeId())
              {
                setText(i18nService.getMessageForPos("Address.Default"));
              }
              else if (EntityRelationType.AddressBilling.id == item.getEntityRelationTypeId())
              {
                setText(i18nService.getMessageForPos("Address.Billing"));
              }
              else if (EntityRelationType.AddressDelivery.id == item.getEntityRelationTypeId())
              {
                setText(i18nService.getMessageForPos("Address.Delivery"));
              }
              else
              {
                // Any other relation type id shows as empty text rather than as null.
                setText("");
              }
            }
          }
        };
      }
    };
    addressTable.addColumn("", "entityRelation", cellFactory, false, 20);

    Callback<TableColumn<Address, String>, TableCell<Address, String>> addressCellFactory = new Callback<TableColumn<Address, String>, TableCell<Address, String>>()
    {

      @Override
      public TableCell<Address, String> call(TableColumn<Address, String> column)
      {
        return new TableCell<Address, String>()
        {

          // These controls are created once per cell, on its first non-empty update. They are
          // reused as the cell is recycled for other rows, and afterwards only the address label
          // text changes.
          private HBox hBox;
          private Label addressLabel;
          Label setLabel;
          Label setDefault;
          Label divider1;
          Label setBilling;
          Label divider2;
          Label setDelivery;

          @Override
          public void updateItem(String item, boolean empty)
          {

            super.updateItem(item, empty);

            if (empty)
            {
              setText(null);
              setGraphic(null);
            }
            else
            {
              if (hBox == null)
              {
                hBox = new HBox();
                hBox.setMaxWidth(Double.MAX_VALUE);
                hBox.setSpacing(5.0);

                addressLabel = new Label();
                HBox.setHgrow(addressLabel, Priority.ALWAYS);
                addressLabel.setMaxWidth(Double.MAX_VALUE);
                hBox.getChildren().add(addressLabel);

                HBox controlBox = new HBox();
                controlBox.setPrefWidth(125);
                controlBox.setMinWidth(125);
                // The control strip is widened from 125 to 180 pixels when the UI language is
                // English.
                if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage()))
                {
                  controlBox.setPrefWidth(180);
                  controlBox.setMinWidth(180);
                }
                controlBox.setAlignment(Pos.CENTER_LEFT);
                hBox.getChildren().add(controlBox);

                setLabel = new Label(i18nService.getMessageForPos("AddressBook.Set"));
                controlBox.getChildren().add(setLabel);

                final Insets padding = new Insets(0, 0, 2, 0);
                setDefault = new Label(i18nService.getMessageForPos("AddressBook.SetDefault"));
                setDefault.setPadding(padding);
                uiResourceService.addStyleClass(setDefault, "hyperlink");
                setDefault.setUnderline(true);
                setDefault.setCursor(Cursor.HAND);
                setDefault.setOnMouseClicked(event ->
                {
                  // The row is looked up by the cell's index at click time, so the link acts on
                  // whichever address the recycled cell shows now. The index is saved before fetch
                  // because fetch clears the table and the selection and may preselect a different
                  // row. The saved index is re-selected on a later FX run, after fetch and the
                  // list listeners have finished.
                  addressDaoService.setAddressType(getTableView().getItems().get(getIndex()).getEntityRelation(), EntityRelationType.AddressDefault);
                  int selectedIndex = getIndex();
                  fetch();
                  Platform.runLater(() -> addressTable.getSelectionModel().clearAndSelect(selectedIndex));
                });
                controlBox.getChildren().add(setDefault);

                divider1 = new Label("|");
                controlBox.getChildren().add(divider1);

                setBilling = new Label(i18nService.getMessageForPos("AddressBook.SetBilling"));
                setBilling.setPadding(padding);
                uiResourceService.addStyleClass(setBilling, "hyperlink");
                setBilling.setUnderline(true);
                setBilling.setCursor(Cursor.HAND);
                setBilling.setOnMouseClicked(event ->
                {
                  // Same flow as the default link, storing the billing type.
                  addressDaoService.setAddressType(getTableView().getItems().get(getIndex()).getEntityRelation(), EntityRelationType.AddressBilling);
                  int selectedIndex = getIndex();
                  fetch();
                  Platform.runLater(() -> addressTable.getSelectionModel().clearAndSelect(selectedIndex));
                });
                controlBox.getChildren().add(setBilling);

                divider2 = new Label("|");
                controlBox.getChildren().add(divider2);

                setDelivery = new Label(i18nService.getMessageForPos("AddressBook.SetDelivery"));
                setDelivery.setPadding(padding);
                uiResourceService.addStyleClass(setDelivery, "hyperlink");
                setDelivery.setUnderline(true);
                setDelivery.setCursor(Cursor.HAND);
                setDelivery.setOnMouseClicked(event ->
                {
                  // Same flow as the default link, storing the delivery type.
                  addressDaoService.setAddressType(getTableView().getItems().get(getIndex()).getEntityRelation(), EntityRelationType.AddressDelivery);
                  int selectedIndex = getIndex();
                  fetch();
                  Platform.runLater(() -> addressTable.getSelectionModel().clearAndSelect(selectedIndex));
                });
                controlBox.getChildren().add(setDelivery);
              }

              addressLabel.setText(item);
              // The prebuilt box is the cell's graphic for every non-empty row.
              setGraphic(hBox);
            }

          }
        };
      }

    };

    addressTable.addColumn(i18nService.getMessageForPos("Customer.Address"), "addressAsString", addressCellFactory, false, 80);

    rootPane.getChildren().add(0, addressTable);
    addressTable.setPadding(new Insets(0, 0, 10, 0));
  }

  /**
   * The flag is stored even before the button is injected, and the button itself is toggled only
   * when it exists.
   */
  public void setTillButtonVisible(final boolean isShowTillButton)
  {
    this.isShowTillButton = isShowTillButton;
    if (selectButotn != null)
    {
      UiUtils.setComponentVisible(selectButotn, isShowTillButton);
    }
  }

  private void saveButtonOnAction()
  {
    // The window closes after a successful save only when the table then holds exactly one
    // address, as when the first address is added for an object.
    boolean saved = this.saveAddress();
    if (saved && addressTable.getItems().size() == 1)
    {
      UiUtils.getWindowContainer(addressTable).hide();
    }
  }

  private boolean saveAddress()
  {
    // Only an empty (or never typed) line 1 is rejected; whitespace-only text passes.
    if (StringUtils.isEmpty(addressInDisplay.getAddressLine1()))
    {
      DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Please fill in address line 1"), getOwner());
      return false;
    }

    // A wrapper with no address id has not been stored yet, so it is inserted and linked instead
    // of updated.
    boolean isCreateNewVendo = false;
    if (addressInDisplay.getAddressId() == null)
    {
      isCreateNewVendo = true;
    }

    final Address addressRecord = new Address();
    try
    {
      // BeanUtils copies the wrapper's same-named properties into a plain Address (destination
      // first, source second), so the service receives that record rather than the wrapper.
      BeanUtils.copyProperties(addressRecord, addressInDisplay);
      if (isCreateNewVendo)
      {
        // The id and relation are read back from the record right after this call, so the linking
        // save is expected to fill both in.
        addressDaoService.save(addressRecord, objectId, addressRelationType);

        /**
         * transfer the address ID from the db object to the wrapper so that
         * we can recognize this as an old record in future operations
         */
        addressInDisplay.setAddressId(addressRecord.getAddressId());
        addressInDisplay.setEntityRelation(addressRecord.getEntityRelation());

        /**
         * Update the address bean of the record in the data grid
         */
        BeanUtils.copyProperties(addressInDisplay.getSourceBean(), addressInDisplay);

        // Adding the row fires the items listener, and the explicit visibility call after
        // selection applies the same rule once more.
        addressTable.getItems().add(addressInDisplay.getSourceBean());

        /**
         * Select it
         */
        addressTable.getSelectionModel().select(addressInDisplay.getSourceBean());

        setSelectionListVisible();
      }
      else
      {
        addressDaoService.save(addressRecord);
        /**
         * Update the address bean of the record in the data grid
         */
        BeanUtils.copyProperties(addressInDisplay.getSourceBean(), addressInDisplay);

        // Replacing the items with a copy of the same list fires a change, which makes the table
        // redraw the row whose bean was edited in place.
        final List<Address> beans = new ArrayList<Address>();
        beans.addAll(addressTable.getItems());
        addressTable.getItems().setAll(beans);
        addressTable.getSelectionModel().select(addressInDisplay.getSourceBean());
      }
      addressTable.getSelectionModel().select(addressInDisplay.getSourceBean());

      addressLine1.requestFocus();
      addressLine1.deselect();

      // Table visibility may have changed, so the window is refitted to its content and recentred.
      UiUtils.getWindowContainer(addressTable).sizeToScene();
      UiUtils.getWindowContainer(addressTable).centerOnScreen();
    } catch (IllegalAccessException | InvocationTargetException e)
    {
      e.printStackTrace();
    }
    // True means validation passed and the save was attempted.
    return true;
  }

  /**
   * Selection is cleared first and the selection listener ignores null, so the blank Address is
   * not overwritten. fetch also calls this method to reset the form before reloading.
   */
  public void newButtonOnAction()
  {
    addressTable.getSelectionModel().clearSelection();
    addressInDisplay.setSourceBean(new Address());
    addressLine1.requestFocus();
  }

  @FXML
  private void cancelButtonOnAction(Event event)
  {
    addressTable.getSelectionModel().clearSelection();
    hide();
  }

  @FXML
  private void selectButtonOnAction(Event event)
  {
    hide();
  }

  public Long getSelectedAddressId()
  {
    // The cancel handler clears the selection before hiding, so after cancel this returns null,
    // while after select it returns the chosen row's id.
    if (addressTable.getSelectionModel().getSelectedItem() == null)
    {
      return null;
    }
    return addressTable.getSelectionModel().getSelectedItem().getAddressId();
  }

  /**
   * More than one address shows the table. Exactly one hides it and selects that address so the
   * form shows it. Zero hides it and leaves the form as it is.
   */
  private void setSelectionListVisible()
  {
    if (addressTable.getItems().size() > 1)
    {
      UiUtils.setComponentVisible(addressTable, true);
    }
    else
    {
      UiUtils.setComponentVisible(addressTable, false);
      if (addressTable.getItems().size() == 1)
      {
        addressTable.getSelectionModel().select(0);
      }
    }
  }

  public void setAddressRelationType(EntityRelationClassficiation addressRelationType)
  {
    this.addressRelationType = addressRelationType;

    // Only the site-address classification hides the detail grid here, and fetch makes the grid
    // visible again in both branches.
    if (addressRelationType == EntityRelationClassficiation.SiteAddress)
    {
      UiUtils.setComponentVisible(detailGrid, false);
    }
  }

  public void setObjectId(long objectId)
  {
    this.objectId = objectId;
  }

  public void fetch()
  {
    fetch(false);
  }

  /**
   * For site addresses, fetchAllSiteAddress passes null to getSiteAddress instead of the object
   * id; the general branch ignores the flag. After loading, the first address in list order whose
   * relation type is default or billing is selected. With addresses typed delivery, billing,
   * default, the billing one is chosen.
   */
  public void fetch(boolean fetchAllSiteAddress)
  {
    addressTable.getSelectionModel().clearSelection();
    addressTable.getItems().clear();
    newButtonOnAction();

    List<Address> addressEntities = null;

    if (addressRelationType == EntityRelationClassficiation.SiteAddress)
    {
      // New addresses cannot be created for site addresses, so the new button is hidden in this
      // branch.
      UiUtils.setComponentVisible(objectEditButtonPanel.newButton, false);
      UiUtils.setComponentVisible(detailGrid, true);
      addressEntities = addressDaoService.getSiteAddress(fetchAllSiteAddress ? null : (int) objectId);
    } else
    {
      UiUtils.setComponentVisible(objectEditButtonPanel.newButton, true);
      UiUtils.setComponentVisible(detailGrid, true);
      addressEntities = addressDaoService.getAddressesIncludingAdditionalAddress(objectId, addressRelationType);
    }

    addressTable.getItems().setAll(addressEntities);

    for (Address address : addressEntities)
    {
      // Each fetched address is expected to carry an entity relation with a type id, because it is
      // read here without a null check.
      Short addressTypeId = address.getEntityRelation().getEntityRelationTypeId();
      if (addressTypeId.equals(EntityRelationType.AddressDefault.id) || addressTypeId.equals(EntityRelationType.AddressBilling.id))
      {
        addressTable.select(address);
        break;
      }
    }

    // Runs after preselection; with a single address it selects index 0 whatever its type.
    setSelectionListVisible();
  }

  private void hide()
  {
    // The window is resolved from the form's first field, which shares the window with the table.
    UiUtils.getWindowContainer(addressLine1).hide();
  }

  public Window getOwner()
  {
    return UiUtils.getWindowContainer(addressLine1);
  }

  public void selectAddress(Integer addressId)
  {
    // A null id matches nothing, so the current selection is left unchanged.
    for (final Address addressBeans : addressTable.getItems())
    {
      // address ids are Long, so compare by numeric value rather than Long.equals(Integer)
      if (addressId != null && addressBeans.getAddressId().equals(addressId.longValue()))
      {
        addressTable.getSelectionModel().select(addressBeans);
      }
    }
  }

}
