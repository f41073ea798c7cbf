/*
 * Manages customer club settings through a list of saved settings and a form. Every form field is
 * bound both ways to one ObservableCustomerClubSetting wrapper. Picking a list row swaps the bean
 * inside that wrapper, so the form follows the selection, and the New button swaps in an empty
 * bean instead. Save and Delete call CustomerLoyaltyService, then rebuild or trim the list and
 * reselect a row. A successful save also sends a refresh notification. initialize wires the
 * injected edit panel and services together, so it needs them and the FXML fields to be set before
 * it runs.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.stringconverter.IntegerInputFilter;
import co.lorvelin.pos.utils.stringconverter.LeastDecimalStringConverter;
import co.lorvelin.pos.utils.stringconverter.LongStringConverter;
import co.lorvelin.pos.utils.stringconverter.PriceInputFilter;
import co.lorvelin.pos.utils.stringconverter.TextFieldFormatContentCommiter;

import java.math.BigDecimal;

import javafx.application.Platform;
import javafx.beans.property.Property;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class CustomerClubConfigController {
  @Inject
  ObjectEditButtonPanel objectEditButtonPanel;
  
  @FXML
  HBox customerClubHeaderPane;
  
  @FXML
  GridPane settingGridPane;
  
  @FXML
  ListView<CustomerClubSetting> customerClubList;
  
  @FXML
  TextField customerClubConfigDiscountPerc;
  
  @FXML
  TextField customerClubConfigName;
  
  @FXML
  TextField customerClubConfigSpentAmount;
  
  @FXML
  TextField customerClubConfigPoints;
  
  @FXML
  TextField custClubSalesUpgradeThreshold;
  
  @FXML
  TextField custClubTopupThreshold;
  
  @FXML
  CheckBox custClubDefaultChkBox;
  
  @Inject
  CustomerLoyaltyService customerLoyaltyService;
  
  @Inject
  NotificationService notificationService;
  
  /**
   * Single edit buffer shared by every form binding and button handler. Its source bean is
   * replaced instead of rebuilding the bindings, so the same bindings serve both new and existing
   * settings.
   */
  ObservableCustomerClubSetting customerClubSettingInEdit = new ObservableCustomerClubSetting();
  
  @PostConstruct
  private void postConstruct() {}
  
  @FXML
  public void initialize() {
    // The default-setting checkbox is hidden but still bound below, so its property keeps
    // following the edited bean.
    custClubDefaultChkBox.setVisible(false);
    // With an English UI the first grid column is widened to 40% of the grid, while other
    // languages keep the FXML constraint. get(0) requires the grid to declare at least one column
    // constraint.
    if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
      ColumnConstraints col = settingGridPane.getColumnConstraints().get(0);
      col.setPercentWidth(40.0D);
    } 
    // The wrapper gets a bean before any binding is made, so the form starts on a blank setting
    // when nothing is selected.
    customerClubSettingInEdit.setSourceBean(new CustomerClubSetting());
    customerClubHeaderPane.getChildren().add(objectEditButtonPanel);
    // Every selection change is passed straight to the wrapper, including a cleared selection
    // where newValue is null.
    customerClubList.getSelectionModel().selectedItemProperty()
      .addListener(new ChangeListener<CustomerClubSetting>() {
          public void changed(ObservableValue<? extends CustomerClubSetting> observable, CustomerClubSetting oldValue, CustomerClubSetting newValue) {
            customerClubSettingInEdit.setSourceBean(newValue);
          }
        });
    customerClubConfigName.textProperty().bindBidirectional((Property)customerClubSettingInEdit.nameProperty());
    custClubDefaultChkBox.selectedProperty()
      .bindBidirectional((Property)customerClubSettingInEdit.defaultSettingProperty());
    // Discount and both thresholds use the decimal converter with the price filter, and spent
    // amount and points use the Long converter with the integer filter. Each field needs its own
    // TextFormatter because JavaFX lets a formatter belong to only one text field.
    TextFormatter<BigDecimal> priceFormatter = new TextFormatter(new LeastDecimalStringConverter(true, 
          true), null, new PriceInputFilter());
    priceFormatter.valueProperty().bindBidirectional(customerClubSettingInEdit.discountPercProperty());
    customerClubConfigDiscountPerc.setTextFormatter(priceFormatter);
    customerClubConfigDiscountPerc.setOnKeyReleased(new TextFieldFormatContentCommiter());
    TextFormatter<Long> intFormatter = new TextFormatter(new LongStringConverter(true, true), null, 
        new IntegerInputFilter());
    intFormatter.valueProperty().bindBidirectional(customerClubSettingInEdit.spentAmountProperty());
    customerClubConfigSpentAmount.setTextFormatter(intFormatter);
    customerClubConfigSpentAmount.setOnKeyReleased(new TextFieldFormatContentCommiter());
    TextFormatter<Long> int2Formatter = new TextFormatter(new LongStringConverter(true, true), null, 
        new IntegerInputFilter());
    int2Formatter.valueProperty().bindBidirectional(customerClubSettingInEdit.generatePointsProperty());
    customerClubConfigPoints.setTextFormatter(int2Formatter);
    customerClubConfigPoints.setOnKeyReleased(new TextFieldFormatContentCommiter());
    TextFormatter<BigDecimal> custClubSalesUpgradeThresholdFormatter = new TextFormatter(new LeastDecimalStringConverter(true, 
          true), null, new PriceInputFilter());
    custClubSalesUpgradeThresholdFormatter.valueProperty()
      .bindBidirectional(customerClubSettingInEdit.saleUpgradeThresholdProperty());
    custClubSalesUpgradeThreshold.setTextFormatter(custClubSalesUpgradeThresholdFormatter);
    custClubSalesUpgradeThreshold
      .setOnKeyReleased(new TextFieldFormatContentCommiter());
    TextFormatter<BigDecimal> custClubTopupUpgradeThresholdFormatter = new TextFormatter(new LeastDecimalStringConverter(true, 
          true), null, new PriceInputFilter());
    custClubTopupUpgradeThresholdFormatter.valueProperty()
      .bindBidirectional(customerClubSettingInEdit.topUpgradeThresholdProperty());
    custClubTopupThreshold.setTextFormatter(custClubTopupUpgradeThresholdFormatter);
    custClubTopupThreshold
      .setOnKeyReleased(new TextFieldFormatContentCommiter());
    objectEditButtonPanel.newButton.setOnAction(e -> {
          // Clearing the selection fires the selection listener first; the empty bean set on the
          // next line then replaces whatever that listener loaded.
          customerClubList.getSelectionModel().clearSelection();
          customerClubSettingInEdit.setSourceBean(new CustomerClubSetting());
          // Focus is requested later on the FX thread, so it happens after the button's own click
          // handling has finished.
          Platform.runLater(() -> customerClubConfigName.requestFocus());
        });
    objectEditButtonPanel.saveButton.disableProperty()
      .bind((ObservableValue)customerClubSettingInEdit.valueChangedProperty().not());
    objectEditButtonPanel.saveButton.setOnAction(e -> {
          try {
            boolean isNewSetting = false;
            // A list class id of 0 marks a setting not yet stored. The check runs before the save
            // call, and its result decides whether the bean is appended or the list is reloaded.
            if (customerClubSettingInEdit.getListClassId() == 0L)
              isNewSetting = true; 
            customerLoyaltyService.saveCustomerClubSetting(customerClubSettingInEdit.getSourceBean(true));
            if (isNewSetting) {
              customerClubList.getItems().add(customerClubSettingInEdit.getSourceBean());
            } else {
              // Reloading from the service replaces the list's item objects, so the saved setting
              // has to be found again by id in the loop below.
              customerClubList.setItems(FXCollections.observableArrayList(customerLoyaltyService.getCustomerClubSettings()));
            } 
            // Reselect the saved setting in the list
            for (CustomerClubSetting setting : customerClubList.getItems()) {
              if (setting.getListClassId() == customerClubSettingInEdit.getSourceBean().getListClassId()) {
                customerClubList.getSelectionModel().select(setting);
                break;
              } 
            } 
            // The list starts hidden when there are no settings. Once the first setting is saved
            // it becomes visible, and the window is resized to fit and recentred.
            UiUtils.setComponentVisible(customerClubList, true);
            if (customerClubList.getItems().size() == 1) {
              UiUtils.getWindowContainer(customerClubList).sizeToScene();
              UiUtils.getWindowContainer(customerClubList).centerOnScreen();
            } 
            // Notifies other listeners that the customer club settings have changed.
            notificationService.notify(NotificationEventType.CUSTOMER_CLUB_SETTING_REFRESH);
          } catch (Exception ex) {
            // Any exception, whether from the service or from the list refresh, is shown in an
            // error dialog.
            DialogHelper.displayErrorDialog(ex, UiUtils.getWindowContainer(objectEditButtonPanel));
          } 
        });
    objectEditButtonPanel.deleteButton.disableProperty()
      .bind((ObservableValue)customerClubSettingInEdit.listClassIdProperty().isEqualTo(0));
    objectEditButtonPanel.deleteButton.setOnAction(e -> {
          try {
            customerLoyaltyService.deleteCustomerClubSettings(customerClubSettingInEdit.getSourceBean());
            // Removing the row and then selecting the first remaining one loads that setting into
            // the form. When no rows are left, the selection is cleared instead.
            customerClubList.getItems().remove(customerClubSettingInEdit.getSourceBean());
            if (customerClubList.getItems().size() == 0) {
              customerClubList.getSelectionModel().clearSelection();
            } else {
              customerClubList.getSelectionModel().clearAndSelect(0);
            } 
          } catch (ObjectInUseException inUseEx) {
            // Only ObjectInUseException is caught here, and its message is shown. The row stays in
            // the list because the removal comes after the service call.
            DialogHelper.displayErrorDialog(inUseEx.getMessage(), 
                UiUtils.getWindowContainer(objectEditButtonPanel));
          } 
        });
    Platform.runLater(() -> customerClubConfigName.requestFocus());
    customerClubList.setItems(FXCollections
        .observableArrayList(customerLoyaltyService.getCustomerClubSettings()));
    // The list is shown only when at least one setting exists.
    UiUtils.setComponentVisible(customerClubList, (customerClubList.getItems().size() > 0));
  }
}
