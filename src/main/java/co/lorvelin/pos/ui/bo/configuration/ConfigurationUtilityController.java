/*
 * Drives a back-office configuration dialog with two editing areas: a tree of domain-data entries
 * (company settings) and a tree of POS configuration settings, plus an embedded fulfillment-center
 * pane. Selection listeners on each tree do the work: when the user moves off a node, the values
 * in the shared editing controls are copied into pending state (changedItems, deleteItem,
 * updatedLicenseConfigSettings), and only then are the controls refilled for the newly selected
 * node. Domain data and setting values are written only in okBtnAction. That method copies pending
 * setting values, saves the configuration, may register a camera or people counter over REST, then
 * saves and deletes domain entries and, unless a device check returns early, hides the window.
 * cancelBtnAction offers to run that same save when pending state is non-empty and otherwise
 * discards it.
 */
package co.lorvelin.pos.ui.bo.configuration;

import co.lorvelin.pos.peripheral.PortManagerService;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfig.Setting;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.PosConfigService.ConfigTreeBeanV2;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.DomainDataService.ComboBoxValue;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Optional;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputDialog;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.http.HttpMethod;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Controller for the configuration dialog FXML; closeDialog lets the dialog framework close it
 * through the same unsaved-changes check as the Cancel button.
 */
public class ConfigurationUtilityController implements DialogController {

    /**
     * 
     * Administration Root
     * 
     */
    @FXML
    TabPane configRootTabPane;
    /**
     * Removed from configRootTabPane in initialize when the site type reports it cannot access
     * other sites; its tree is still loaded before that removal.
     */
    @FXML
    Tab companSettingTabPane;

    /**
     * Start Company Setting Pane
     */
    @FXML
    TreeView<DomainData> configNavigationTree;
    /**
     * Host for the fulfillment-center view that initialize loads from its own FXML with its own
     * controller.
     */
    @FXML
    AnchorPane settingPane;
    @FXML
    AnchorPane fulfillmentCenterAnchorPane;
    /**
     * Shown only for entries whose domain data id is null (newly added, unsaved) or at least 1000;
     * checkValueChanged sets this on every selection change.
     */
    @FXML
    VBox settingControlPane;
    /**
     * Receives the printer grid panes the first time their tree nodes are selected, and its window
     * is the owner for error and info dialogs.
     */
    @FXML
    VBox configurationControlPane;
    @FXML
    Label domainValue2ComboBoxLable;
    /**
     * Shared by all domain entries; its items are replaced with the combo values of the selected
     * entry's type each time an entry that uses it is selected.
     */
    @FXML
    ComboBox<ComboBoxValue> domainValue2ComboBox;
    @FXML
    Label domainValue1DescriptionLabel;
    @FXML
    TextField domainValue1TextField;
    @FXML
    Label domainValue3DescriptionLabel;
    @FXML
    TextField domainValue3TextField;
    @FXML
    CheckBox activatedCheckbox;
    @FXML
    HBox buttonPane;
    @FXML
    Button newButton;
    @FXML
    Button saveButton;
    @FXML
    Button deleteButton;
    /**
     * End Company Setting Pane
     */

    /**
     * Start License Configuration Pane
     */
    @FXML
    TreeView<ConfigTreeBeanV2> licenseConfigNavigationTree;
    @FXML
    Label licenseConfigLabel;
    @FXML
    TextArea licenseConfigTextArea;
    /**
     * Used instead of licenseConfigTextArea for settings that have a combobox option interface;
     * its display value is turned back into a config string by that interface when the node is
     * left.
     */
    @FXML
    ComboBox<String> configCombobox;
    /**
     * Pending setting text keyed by the tree node, filled by checkValueToUpdate. The text is
     * copied into Setting.value only in okBtnAction; until then it is shown again if the user
     * returns to the same node, so unsaved edits survive navigation.
     */
    HashMap<TreeItem<ConfigTreeBeanV2>, String> updatedLicenseConfigSettings = new HashMap<TreeItem<ConfigTreeBeanV2>, String>();
    @FXML
    Label licenseConfigHelpLabel;
    /**
     * End License Configuration Pane
     */

    /**
     * Start Global Button Pane
     */
    @FXML
    Button okButton;
    @FXML
    Button cancelButton;
    /**
     * End Global Button Pane
     */

    @Inject
    DomainDataService domainDataService;
    @Inject
    PosConfigService configManagerService;
    @Inject
    PortManagerService portManagerService;
    @Inject
    LicenseService licenseService;
    @Inject
    BlobStorageService blobStorageService;

    /**
     * Domain entries to save on OK: new entries are added by the New button, edited ones by
     * checkValueChanged when the user leaves them. Cleared after saving or on a discarding cancel.
     */
    private ArrayList<DomainData> changedItems = new ArrayList<DomainData>();

    /**
     * Domain entries removed from the tree by the Delete button; they are passed to
     * domainDataService.delete only in okBtnAction.
     */
    private ArrayList<DomainData> deleteItem = new ArrayList<DomainData>();

    /**
     * Created together with peripheralConfigGridPane on first selection of the receipt printer
     * node; checkValueToUpdate calls its save while that pane is visible.
     */
    private ReceiptPrinterGridPaneController peripheralConfigController;
    private HospitalityReceiptPrinterConfigController hospitalityReceiptPrinterConfigController;

    /**
     * Stays null until the receipt printer node is first selected; after that the same pane is
     * reused and only its visibility changes.
     */
    private GridPane peripheralConfigGridPane;

    private GridPane hospitalityReceiptPrinterConfigGridPane;

    @Inject
    I18NService i18NService;

    /**
     * Used only by registerDevice for the device registration PUT.
     */
    @Resource(name = "pooledRestTemplate")
    RestTemplate template;
    @FXML
    private void initialize() throws IOException {
		// Members are injected before anything else because the next lines already use i18NService
		// and the data services; the @FXML fields were set by the loader before initialize runs.
		AbstractApplication.context.injectMembers(this);
        // The fulfillment-center view gets a fresh controller and the POS resource bundle, and is
        // anchored to all sides so it fills its host pane.
        FXMLLoader fulfillmentCenterFxmlLoader = new FXMLLoader(getClass().getResource("FulfillmentCenter.fxml"));
        FulfilmentCenterController fulfilmentCenterController = new FulfilmentCenterController();
        fulfillmentCenterFxmlLoader.setController(fulfilmentCenterController);
		fulfillmentCenterFxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
        Node fulfilmentCenterPane = (Node) fulfillmentCenterFxmlLoader.load();
        UiUtils.anchorNodeToAnchorPaneSide(fulfilmentCenterPane);
        fulfillmentCenterAnchorPane.getChildren().add(fulfilmentCenterPane);
        // The company pane is loaded first so its buttons and tree listener exist even if the
        // license pane fails below.
        loadCompanySettingPane();
        // Reflection failures while building the license tree are shown in an error dialog instead
        // of aborting initialize, leaving the rest of the dialog usable.
        try {
            loadLicenseConfigurationPane();
        }
        catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
        // The tab is removed after both trees are built, so loading happens regardless of site
        // type.
        if (licenseService.getPosSiteType().canAccessOtherSite() == false) {
            configRootTabPane.getTabs().remove(companSettingTabPane);
        }
    }

    @Override
    public void closeDialog() {
        // cancelButton is null when the FXML was not loaded into this controller, in which case
        // there is nothing to close. The call is deferred with runLater so the cancel flow, which
        // may open a yes/no dialog, runs on the FX thread after the current event finishes.
        if (cancelButton != null) {
            Platform.runLater(() -> {
                cancelBtnAction();
            });
        }
    }

    private void loadCompanySettingPane() {
        // The root comes from the domain data service and is hidden, so its children appear as the
        // top-level categories.
        configNavigationTree.setRoot(domainDataService.getConfigurationTree());
        configNavigationTree.setShowRoot(false);
        configNavigationTree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        configNavigationTree.setEditable(false);

        // Each cell is a ConfigurationTreeCell, which adds the rename context menu and the inline
        // text field editing.
        configNavigationTree.setCellFactory(new Callback<TreeView<DomainData>, TreeCell<DomainData>>() {
            @Override
            public TreeCell<DomainData> call(TreeView<DomainData> treeView) {
                return new ConfigurationTreeCell();
            }
        });
        resetControls();
        // New adds a child under the selected node, or, when a leaf with a described parent is
        // selected, under that parent so the new entry becomes a sibling. The target node's domain
        // data id becomes the new entry's type id: selecting a leaf whose parent has id 40 creates
        // an entry with type id 40 under that parent. The button is enabled by isAllowAdd on
        // selection.
        newButton.setOnAction(event -> {
            TreeItem<DomainData> selectedItem = configNavigationTree.getSelectionModel().getSelectedItem();
            if (selectedItem.getChildren().size() == 0) {
                if (selectedItem.getParent().getValue().getDomainDescription() != null) {
                    selectedItem = selectedItem.getParent();
                }
            }
            int domainTypeId = selectedItem.getValue().getDomainDataId();
            if (!selectedItem.isExpanded()) {
                selectedItem.setExpanded(true);
            }
            // The prompt is the localized "new" text, the target node's description, the localized
            // description text and a colon; String.valueOf turns a missing first message into the
            // text "null" instead of failing.
            String questionMessage = new StringBuilder(
                    String.valueOf(i18NService.getMessageForPos("Configuration.UserInputDialog.New"))).append(selectedItem.getValue().getDomainDescription())
                            .append(i18NService.getMessageForPos("Configuration.UserInputDialog.Description"))
                            .append(":")
                            .toString();
            TextInputDialog dialog = new TextInputDialog("");
            dialog.setTitle("");
            dialog.setHeaderText(i18NService.getMessageForPos("Configuration.UserInputDialog.Header"));
            dialog.setContentText(questionMessage);

            Optional<String> result = dialog.showAndWait();
            if (result.isPresent()) {
                String userInputMessage = result.get();
                // Cancelling the dialog or entering only whitespace adds nothing.
                if (!StringUtils.isBlank(userInputMessage)) {
                    TreeItem<DomainData> newItem = new TreeItem<DomainData>();
                    DomainData newDomainData = new DomainData();
                    newDomainData.setDomainTypeId(domainTypeId);
                    newDomainData.setDomainDescription(userInputMessage);
                    newItem.setValue(newDomainData);
                    // Clearing first makes the selection listener write back any edits on the
                    // current entry and reset the controls before the new entry is selected and
                    // shown.
                    configNavigationTree.getSelectionModel().clearSelection();
                    selectedItem.getChildren().add(newItem);
                    // The new entry has no domain data id yet, so once selected it makes
                    // settingControlPane visible through the null-id rule in checkValueChanged.
                    changedItems.add(newDomainData);
                    configNavigationTree.getSelectionModel().select(newItem);
                }
            }
        });
        // Save is hidden; all domain changes are persisted through the OK button instead.
        UiUtils.setComponentVisible(saveButton, false);
        // The removed entry is remembered in deleteItem and only deleted from storage on OK; the
        // button is enabled only when isAllowDelete accepts the selected node.
        deleteButton.setOnAction(event -> {
            TreeItem<DomainData> selectedItem = configNavigationTree.getSelectionModel().getSelectedItem();
            deleteItem.add(selectedItem.getValue());
            selectedItem.getParent().getChildren().remove(selectedItem);
        });
        // For the two fixed-percentage discount offer types the value1 field is shown, for the
        // variable type it is hidden; any other choice leaves its visibility unchanged.
        domainValue2ComboBox.setOnAction(event -> {
            int domainDataId = domainValue2ComboBox.getValue().getValue();
            if (domainDataId == DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTGAE || domainDataId == DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_FIXED_PERCENTAGE_AND_VARIABLE) {
                UiUtils.setComponentVisible(domainValue1DescriptionLabel, true);
                UiUtils.setComponentVisible(domainValue1TextField, true);
            }
            else if (domainDataId == DomainDataService.MANUAL_DISCOUNT_OFFER_TYPE_VARIABLE) {
                UiUtils.setComponentVisible(domainValue1DescriptionLabel, false);
                UiUtils.setComponentVisible(domainValue1TextField, false);
            }
        });
        // Every selection change, including a change to or from no selection, runs
        // checkValueChanged with both the previous and the new node.
        configNavigationTree.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<TreeItem<DomainData>>() {
                    @Override
                    public void changed(ObservableValue<? extends TreeItem<DomainData>> observable,
                            TreeItem<DomainData> oldValue, TreeItem<DomainData> newValue) {
                        checkValueChanged(oldValue, newValue);

                    }
                });
    }

    /**
     * Works in two phases on the shared controls: first the values still shown for oldValue are
     * written back into its DomainData, then the controls are reset and refilled for newValue. The
     * write-back has to come before resetControls, which clears the fields it reads.
     */
    private void checkValueChanged(TreeItem<DomainData> oldValue, TreeItem<DomainData> newValue) {
        // Example: an entry with id 1005 or a new entry with null id shows the pane; an entry with
        // id 12 hides it.
        if (newValue != null && (newValue.getValue().getDomainDataId() == null ||
                newValue.getValue().getDomainDataId() >= 1000)) {
            settingControlPane.setVisible(true);
        }
        else {
            settingControlPane.setVisible(false);
        }
        // Nodes without a type id, such as category nodes, hold no editable values, so nothing is
        // written back for them.
        if (oldValue != null && oldValue.getValue().getDomainTypeId() != null) {
            boolean isOldValueChanged = false;
            int domainTypeId = oldValue.getValue().getDomainTypeId();
            Integer domainId = oldValue.getValue().getDomainDataId();
            // Uses the same control decision as the fill phase, so only the controls that were
            // shown for this entry are read back.
            AvalableControl avalableControl = getAvailbleControl(domainTypeId, domainId);
            if (avalableControl == AvalableControl.SingleCombobox
                    || avalableControl == AvalableControl.ComboboxAndSingleValue) {
                // A selected combo value that differs from the stored value2 replaces it and marks
                // the entry as changed.
                if (domainValue2ComboBox.getSelectionModel().getSelectedItem() != null && !domainValue2ComboBox
                        .getValue().getValue().equals(oldValue.getValue().getDomainValue2())) {
                    oldValue.getValue()
                            .setDomainValue2(domainValue2ComboBox.getValue().getValue());
                    isOldValueChanged = true;

                }
                // An empty combo selection clears a stored value2.
                if (domainValue2ComboBox.getSelectionModel().getSelectedItem() == null
                        && oldValue.getValue().getDomainValue2() != null) {
                    oldValue.getValue()
                            .setDomainValue2(null);
                    isOldValueChanged = true;
                }

            }
            // Only these two control kinds show the value1 text field.
            if (avalableControl == AvalableControl.ComboboxAndSingleValue
                    || avalableControl == AvalableControl.SingleNumericValue) {
                // The field text is converted through NumberUtil and compared with the stored
                // value1. Only a difference is written back, and text that is not a number leaves
                // the stored value1 as it is.
                if ((StringUtils.isBlank(domainValue1TextField.getText()) || NumberUtil.isValidNumber(domainValue1TextField.getText()))
                        && !NumberUtil.isEqualTo(NumberUtil.getBigDecimal(domainValue1TextField.getText()),
                        oldValue.getValue().getDomainValue1())) {
                    isOldValueChanged = true;
                    // Blank text stores null. Other text is stored as its trimmed decimal.
                    if (StringUtils.isBlank(domainValue1TextField.getText())) {
                        oldValue.getValue().setDomainValue1(null);
                    }
                    else {
                        oldValue.getValue()
                                .setDomainValue1(NumberUtil.getBigDecimal(domainValue1TextField.getText()));
                    }
                }
            }
            // Denomination entries are set to activated whenever they are left; this alone does
            // not mark them as changed, so it is stored only if another value of the entry changed
            // too.
            if (domainTypeId == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID) {
                oldValue.getValue().setActivate("Y");
            }
            if (isOldValueChanged) {
                // The contains check keeps an entry that is left several times from being queued
                // more than once.
                if (!changedItems.contains(oldValue.getValue())) {
                    changedItems.add(oldValue.getValue());
                }
            }
        }
        resetControls();
        // After clearSelection newValue is null, so the controls stay reset and hidden.
        if (newValue == null) {
            return;
        }
        DomainData domainData = newValue.getValue();

        // Both buttons were disabled by resetControls and are re-enabled here only if the selected
        // node passes the add or delete rule.
        newButton.setDisable(!isAllowAdd(newValue));
        deleteButton.setDisable(!isAllowDelete(newValue));

        // Entries without a type id, such as category nodes, show no value controls.
        if (newValue != null && domainData.getDomainTypeId() != null) {
            ObservableList<ComboBoxValue> comboBoxValues = null;
            Integer domainTypeId = domainData.getDomainTypeId();
            Integer domainId = domainData.getDomainDataId();
            AvalableControl avalableControl = getAvailbleControl(domainTypeId, domainId);
            if (avalableControl == AvalableControl.SingleCombobox
                    || avalableControl == AvalableControl.ComboboxAndSingleValue) {
                UiUtils.setComponentVisible(domainValue2ComboBoxLable, true);
                UiUtils.setComponentVisible(domainValue2ComboBox, true);
                // Combo items come from the service for this type and the first item is
                // preselected; a stored value2 picks the matching item further down.
                comboBoxValues = domainDataService.getComboBoxValues(domainTypeId);
                if (comboBoxValues != null) {
                    domainValue2ComboBox.getItems().setAll(comboBoxValues);
                    domainValue2ComboBox.setValue(comboBoxValues.get(0));
                }
            }
            // The text is filled only when value1 is set; a blank field left blank writes null
            // back on leave.
            if ((avalableControl == AvalableControl.SingleNumericValue
                    || avalableControl == AvalableControl.ComboboxAndSingleValue)) {
                UiUtils.setComponentVisible(domainValue1DescriptionLabel, true);
                UiUtils.setComponentVisible(domainValue1TextField, true);
                if (newValue.getValue().getDomainValue1() != null) {
                    domainValue1TextField.setText(getFormatedText(newValue.getValue()));
                }
            }
            // Labels depend on the type: denominations and discount reasons get localized texts,
            // carriers label the combo, cash drawer reasons append a localized text to the entry
            // description, and any other type uses the description itself.
            if (domainTypeId != null && NumberUtil.equals(domainTypeId, DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID)) {
                domainValue1DescriptionLabel
                        .setText(i18NService.getMessageForPos("Configuration.Denomination.Message"));
            }
            else if (domainTypeId != null && NumberUtil.equals(domainTypeId, DomainDataService.MANUAL_DISCOUNT_REASONS)) {
                domainValue2ComboBoxLable
                        .setText(i18NService.getMessageForPos("Configuration.Discount.Message1"));
                domainValue1DescriptionLabel
                        .setText(i18NService.getMessageForPos("Configuration.Discount.Message2"));
            }
            else if (domainTypeId != null && NumberUtil.equals(domainTypeId, DomainDataService.CHINESE_CARRIER_TYPE_ID)) {
                domainValue2ComboBoxLable
                        .setText(i18NService.getMessageForPos("Configuration.Carrier.InUse"));
            }
            else if (domainTypeId != null && NumberUtil.equals(domainTypeId, DomainDataService.OPEN_CASHDRAWER_REASON_TYPE_ID)) {
                domainValue1DescriptionLabel
                        .setText(new StringBuilder(String.valueOf(domainData.getDomainDescription())).append(i18NService.getMessageForPos("Configuration.OpenCashDrawer1")).toString());
            }
            else {
                domainValue1DescriptionLabel.setText(domainData.getDomainDescription());
            }
            // Whenever value1 is set, the field is shown, even for entries whose control kind does
            // not include it, and its text is set here. Denomination and loyalty entries use
            // NumberUtil's least-decimal string, all others the number's own toString.
            if (domainData.getDomainValue1() != null) {
                UiUtils.setComponentVisible(domainValue1DescriptionLabel, true);
                UiUtils.setComponentVisible(domainValue1TextField, true);
                if (domainTypeId != null && (domainTypeId.intValue() == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID ||
                        domainTypeId.intValue() == DomainDataService.CUSTOMER_LOYALTY_DOMAIN_TYPE_ID)) {
                    domainValue1TextField.setText(NumberUtil.getLeastDecimalString(domainData.getDomainValue1()));
                }
                else {
                    domainValue1TextField.setText(domainData.getDomainValue1().toString());
                }
            }
            // The combo item whose value equals the stored value2 is selected; if none matches,
            // the first item chosen above stays selected.
            if (domainData.getDomainValue2() != null && comboBoxValues != null) {
                for (ComboBoxValue comboBoxValue : comboBoxValues) {
                    if (comboBoxValue.getValue().equals(domainData.getDomainValue2())) {
                        domainValue2ComboBox.setValue(comboBoxValue);
                        break;
                    }
                }
            }
            // The value3 field is shown only for entries that already hold a value3.
            if (domainData.getDomainValue3() != null) {
                UiUtils.setComponentVisible(domainValue3DescriptionLabel, true);
                UiUtils.setComponentVisible(domainValue3TextField, true);
                domainValue3TextField.setText(domainData.getDomainValue3().toString());
            }
        }

    }

    /**
     * Disables New and Delete and hides and empties all three value controls; combo items and
     * settingControlPane are left as they are.
     */
    private void resetControls() {
        newButton.setDisable(true);
        deleteButton.setDisable(true);
        UiUtils.setComponentVisible(domainValue2ComboBoxLable, false);
        UiUtils.setComponentVisible(domainValue2ComboBox, false);
        domainValue2ComboBoxLable.setText("");
        UiUtils.setComponentVisible(domainValue1DescriptionLabel, false);
        UiUtils.setComponentVisible(domainValue1TextField, false);
        domainValue1TextField.setText("");
        UiUtils.setComponentVisible(domainValue3DescriptionLabel, false);
        UiUtils.setComponentVisible(domainValue3TextField, false);
        domainValue3TextField.setText("");

    }

    /**
     * Accepts both a category node, whose own id is one of the managed types, and its children,
     * whose type id is. For example, the brand category and every brand entry under it enable New.
     */
    private boolean isAllowAdd(TreeItem<DomainData> treeItem) {
        boolean toReturn = false;
        Integer domainDataId = treeItem.getValue().getDomainDataId();
        if (domainDataId != null) {
            toReturn = isIdMatch(domainDataId);
        }
        if (!toReturn) {
            Integer domainDataTypeId = treeItem.getValue().getDomainTypeId();
            toReturn = domainDataTypeId != null && isIdMatch(domainDataTypeId);
        }
        return toReturn;
    }

    /**
     * Only leaf nodes whose type id is one of the managed types can be deleted; a node with
     * children never can.
     */
    private boolean isAllowDelete(TreeItem<DomainData> treeItem) {
        if (treeItem.getChildren().size() == 0) {
            Integer domainTypeId = treeItem.getValue().getDomainTypeId();
            if (domainTypeId != null) {
                return isIdMatch(domainTypeId);
            }
        }
        return false;
    }

    // Domain ids whose entries the user may add or remove
    private boolean isIdMatch(Integer idToMatch) {
        if (idToMatch == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID ||
                idToMatch == DomainDataService.MANUAL_DISCOUNT_REASONS ||idToMatch == DomainDataService.OPEN_CASHDRAWER_REASON_TYPE_ID ||idToMatch == DomainDataService.BRAND_TYPE_ID) {
            return true;
        }
        return false;
    }

    // Decides which editing controls are shown for a domain entry
    private AvalableControl getAvailbleControl(int domainTypeId, Integer domainId) {
        // Type checks run first, so domainId is only read for the remaining types. A null
        // domainId matches none of the ids below.
        if (domainTypeId == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID) {
            // Denominations, manual discount reasons and cash drawer reasons all get the combo and
            // the numeric field.
            return AvalableControl.ComboboxAndSingleValue;
        }
        else if (domainTypeId == DomainDataService.MANUAL_DISCOUNT_REASONS) {
            return AvalableControl.ComboboxAndSingleValue;
        } else if (domainTypeId == DomainDataService.OPEN_CASHDRAWER_REASON_TYPE_ID) {
            return AvalableControl.ComboboxAndSingleValue;
        }
        else if (domainTypeId == DomainDataService.CHINESE_CARRIER_TYPE_ID) {
            return AvalableControl.SingleCombobox;
        }
        else if (domainId != null && (domainId == DomainDataService.TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT || domainId == DomainDataService.TILL_PREFERNCES_PERSIST_ARTICLE_DESCRIPTION_INTO_TRANSACTION_LINE_TABLE
                || domainId == DomainDataService.BO_PREFERNCES_VAT_REGISTERED)) {
            return AvalableControl.SingleCombobox;
        }
        else if (domainTypeId == DomainDataService.DATE_PERIOD_TYPE_ID) {
            // Date period entries show no value controls.
            return AvalableControl.None;
        }
        // Any other entry falls back to a numeric field only.
        return AvalableControl.SingleNumericValue;

    }

    /**
     * Denomination values are shown as their integer part, so a stored 50.75 becomes "50"; all
     * others use String.valueOf.
     */
    private String getFormatedText(DomainData domainData) {
        TextFieldType textFieldType = null;
        if (domainData.getDomainTypeId().intValue() == DomainDataService.DOMAIN_DATA_DENOMINATION_TYPE_ID) {
            textFieldType = TextFieldType.Integer;
        }
        else {
            textFieldType = TextFieldType.Text;
        }
        switch (textFieldType) {
            case Integer:
                return String.valueOf(domainData.getDomainValue1().intValue());
            default:
                return String.valueOf(domainData.getDomainValue1());
        }
    }

    /**
     * 
     * License Configuration Tab
     * 
     */
    private void loadLicenseConfigurationPane() throws IllegalArgumentException, IllegalAccessException,
    NoSuchFieldException, SecurityException {
        // The tree root comes from the configuration service and is hidden; editors stay hidden
        // until a node is selected.
        licenseConfigNavigationTree.setRoot(configManagerService.getConfigurationTree());
        licenseConfigNavigationTree.setShowRoot(false);
        licenseConfigNavigationTree.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        licenseConfigNavigationTree.setEditable(false);
        UiUtils.setComponentVisible(licenseConfigLabel, false);
        UiUtils.setComponentVisible(licenseConfigTextArea, false);
        UiUtils.setComponentVisible(configCombobox, false);
        licenseConfigNavigationTree.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<TreeItem<ConfigTreeBeanV2>>() {

                    @Override
                    public void changed(ObservableValue<? extends TreeItem<ConfigTreeBeanV2>> observable,
                            TreeItem<ConfigTreeBeanV2> oldValue, TreeItem<ConfigTreeBeanV2> newValue) {
                        // Nodes without a bean carry nothing to edit, so the selection is ignored
                        // before any pending edit is captured.
                        if (newValue.getValue() == null) {
                            return;
                        }
                        Setting setting = newValue.getValue().getSetting();
                        // The previous node's edits are captured first, while the text area and
                        // combo still hold its values; they are overwritten below.
                        checkValueToUpdate(oldValue);
                        // Both printer panes are hidden before the branch below decides which
                        // editor, if any, to show.
                        if (peripheralConfigGridPane != null) {
                            UiUtils.setComponentVisible(peripheralConfigGridPane, false);
                        }
                        if (hospitalityReceiptPrinterConfigGridPane != null) {
                            UiUtils.setComponentVisible(hospitalityReceiptPrinterConfigGridPane, false);
                        }
                        UiUtils.setComponentVisible(licenseConfigLabel, false);
                        UiUtils.setComponentVisible(licenseConfigTextArea, false);
                        // Special nodes are recognised by comparing their label with the localized
                        // message, so the match depends on the label text and the current bundle.
                        if (i18NService
                                        .getMessageForPos("Configuration.PeripheralPreferences.ReceiptPrinter")
                                        .equals(newValue.getValue()
                                        .getLabel())) {
                            // The printer pane and its controller are loaded once and appended to
                            // configurationControlPane; later selections only make it visible
                            // again.
                            if (peripheralConfigGridPane == null) {
                                FXMLLoader loader = new FXMLLoader(
                                        getClass().getResource("ReceiptPrinterConfigPane.fxml"));
								
                                peripheralConfigController = new ReceiptPrinterGridPaneController();
                                loader.setController(peripheralConfigController);
								loader.setResources(i18NService.getI18NResourceBundlePos());
                                try {
                                    peripheralConfigGridPane = loader.load();
                                    configurationControlPane.getChildren().add(peripheralConfigGridPane);
                                }
                                catch (IOException e) {
                                    DialogHelper.displayErrorDialog(e, getOwner());
                                }

                            }
                            UiUtils.setComponentVisible(peripheralConfigGridPane, true);

                        }
                        else if (i18NService.getMessageForPos("Configuration.PeripheralPreferences.HospitalityReceiptPrinter").equals(
                                newValue.getValue()
                                        .getLabel())) {
                            // Same lazy loading as the receipt printer pane, for the hospitality
                            // receipt printer.
                            if (hospitalityReceiptPrinterConfigGridPane == null) {
                                FXMLLoader loader = new FXMLLoader(
                                        getClass().getResource("HospitalityReceiptPrinterConfigPane.fxml"));

                                hospitalityReceiptPrinterConfigController = new HospitalityReceiptPrinterConfigController();
                                loader.setController(hospitalityReceiptPrinterConfigController);
								loader.setResources(i18NService.getI18NResourceBundlePos());
                                try {
                                    hospitalityReceiptPrinterConfigGridPane = loader.load();
                                    configurationControlPane.getChildren().add(hospitalityReceiptPrinterConfigGridPane);
                                }
                                catch (IOException e) {
                                    DialogHelper.displayErrorDialog(e, getOwner());
                                }

                            }
                            UiUtils.setComponentVisible(hospitalityReceiptPrinterConfigGridPane, true);
                        }
                        else {
                            UiUtils.setComponentVisible(configCombobox, false);
                            // Only leaf settings get an editor; selecting a group node leaves the
                            // editors hidden.
                            if (newValue.getChildren().size() == 0) {
                                UiUtils.setComponentVisible(licenseConfigLabel, true);
                                licenseConfigLabel.setText(newValue.getValue().getFullDescription());
                                // Settings with a combobox option interface are edited through
                                // configCombobox filled with that interface's items; the current
                                // value is preselected only when its display string is not blank,
                                // and failures computing it are printed.
                                if (setting.comboboxOptionInterface != null) {
                                    UiUtils.setComponentVisible(configCombobox, true);
                                    configCombobox.getItems().clear();
                                    configCombobox.getItems().addAll(setting.comboboxOptionInterface.getCombobxItems());
                                    try {
                                        if (StringUtils.isNotBlank(setting.comboboxOptionInterface.getDisplayString(setting))) {
                                            configCombobox.setValue(setting.comboboxOptionInterface.getDisplayString(setting));
                                        }
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                else {
                                    UiUtils.setComponentVisible(licenseConfigTextArea, true);
                                    // A pending, unsaved value for this node is shown in
                                    // preference to the stored setting value.
                                    if (updatedLicenseConfigSettings.containsKey(newValue)) {
                                        licenseConfigTextArea
                                                .setText(updatedLicenseConfigSettings.get(newValue));

                                    }
                                    else {
                                        if (newValue.getValue().getSetting() != null) {
                                            licenseConfigTextArea
                                                    .setText(newValue.getValue().getSetting().value);
                                        }
                                    }
                                }
                                // The flag is the negation of the setting's isEditable, so a
                                // non-editable setting disables both controls; a node without a
                                // setting leaves them enabled.
                                boolean isEditable = false;
                                if (newValue.getValue().getSetting() != null) {
                                    isEditable = !newValue.getValue().getSetting().isEditable;
                                }
                                licenseConfigTextArea.setDisable(isEditable);
                                configCombobox.setDisable(isEditable);
                            }
                        }
                        // The help label is shown only when the node has non-blank help text.
                        licenseConfigHelpLabel.setVisible(StringUtils.isNotBlank(newValue.getValue().getHelpText()));
                    }
                });
        // The selected node's edits are captured first, since otherwise they are only captured
        // when the selection moves.
        okButton.setOnAction(event -> {
            if (licenseConfigNavigationTree.getSelectionModel().getSelectedItem() != null) {
                checkValueToUpdate(licenseConfigNavigationTree.getSelectionModel().getSelectedItem());
            }
            okBtnAction();
        });
        cancelButton.setOnAction(event -> {
            cancelBtnAction();
        });
    }

    /**
     * Captures the selected setting's edits, then asks whether to save when any of the three
     * pending collections is non-empty. Yes runs okBtnAction, which saves and closes; No or no
     * pending changes clears all pending state and hides the window.
     */
    public void cancelBtnAction() {
        if (licenseConfigNavigationTree.getSelectionModel().getSelectedItem() != null) {
            checkValueToUpdate(licenseConfigNavigationTree.getSelectionModel().getSelectedItem());
        }
        if (updatedLicenseConfigSettings.size() > 0 || changedItems.size() > 0 || deleteItem.size() > 0) {
            boolean result = DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("UnsavedConfig"),
                    UiUtils.getWindowContainer(okButton));
            if (result) {
                okBtnAction();
                return;
            }
        }
        changedItems.clear();
        deleteItem.clear();
        updatedLicenseConfigSettings.clear();
        UiUtils.getWindowContainer(okButton).hide();

    }

    /**
     * Applies pending work in a fixed order: setting values, configuration save, device
     * registration, domain entry save, domain entry delete, then hiding the window.
     */
    public void okBtnAction() {
        boolean isNeedRegisterCam = false;
        boolean isNeedRegisterPeopleCounter = false;
        if (updatedLicenseConfigSettings.size() > 0) {
            // Each pending value is copied into its Setting; the parent node's label tells whether
            // a camera or people counter setting changed. For example, a changed serial under the
            // Camera node sets isNeedRegisterCam.
            for (TreeItem<ConfigTreeBeanV2> bean : updatedLicenseConfigSettings.keySet()) {
                Setting setting = bean.getValue().getSetting();
                setting.value = updatedLicenseConfigSettings.get(bean);
                String parentNodeLabel = bean.getParent().getValue().getLabel();
                if (i18NService.getMessageForPos("Configuration.PeripheralPreferences.PeopleCounter")
                        .equals(parentNodeLabel)) {
                    isNeedRegisterPeopleCounter = true;
                }
                if (i18NService.getMessageForPos("Configuration.PeripheralPreferences.Camera").equals(parentNodeLabel)) {
                    isNeedRegisterCam = true;
                }
            }
            try {
                // The configuration is saved once for all copied values; a failure is shown but
                // the method continues.
                configManagerService.saveConfig();
            } catch (Exception e1) {
                DialogHelper.displayErrorDialog(e1, getOwner());
            }
            updatedLicenseConfigSettings.clear();
            if (isNeedRegisterCam) {
                // Registration needs both serial and code; if either is blank an info message is
                // shown and returning here leaves the dialog open and skips the domain save below.
                if (StringUtils.isBlank(configManagerService.getPosConfig().peripheralPreferences.cam.serial.value)
                        || StringUtils.isBlank(configManagerService.getPosConfig().peripheralPreferences.cam.code.value)) {
                    DialogHelper.displayInfoDialog(
                            i18NService.getMessageForPos("Configuration.Ex1"),
                            getOwner());
                    return;
                }
                try {
                    // Camera registration runs before the people counter; a blank camera serial or
                    // code returns before the people counter is handled.
                    registerDevice(true);
                } catch (Exception e1) {
                    DialogHelper.displayErrorDialog(e1, getOwner());
                }
            }
            if (isNeedRegisterPeopleCounter) {
                if (StringUtils.isBlank(configManagerService.getPosConfig().peripheralPreferences.peopleCounter.serial.value)
                        || StringUtils
                                .isBlank(configManagerService.getPosConfig().peripheralPreferences.peopleCounter.code.value)) {
                    DialogHelper.displayInfoDialog(
                            i18NService.getMessageForPos("Configuration.Ex2"),
                            getOwner());
                    return;
                }
                try {
                    registerDevice(false);
                } catch (Exception e1) {
                    DialogHelper.displayErrorDialog(e1, getOwner());
                }
            }
        }
        // Clearing and reselecting the same index fires the selection listener twice: the first
        // change writes the shown values of the selected entry into changedItems, the second
        // refills the controls for it.
        int selectedId = configNavigationTree.getSelectionModel().getSelectedIndex();
        configNavigationTree.getSelectionModel().clearSelection();
        configNavigationTree.getSelectionModel().clearAndSelect(selectedId);
        // Saves run before deletes, and each list is cleared after being handed to the service.
        if (changedItems.size() > 0) {
            domainDataService.save(changedItems);
            changedItems.clear();
        }
        if (deleteItem.size() > 0) {
            domainDataService.delete(deleteItem);
            deleteItem.clear();
        }
        UiUtils.getWindowContainer(okButton).hide();

    }

    /**
     * Registers a camera (true) or a people counter (false) with the peripheral service by an HTTP
     * PUT. Both requests send the client locale, device serial and validate code; the camera adds
     * the license id and the people counter the site id as branchId.
     */
    public void registerDevice(boolean isNeedRegisterCam)
            throws IllegalArgumentException, IllegalAccessException, InstantiationException,
            InvocationTargetException,
            NoSuchMethodException, SecurityException, Exception {
        PosConfig posConfig = configManagerService.getPosConfig();
        // Gives "/cam/registerCam/{databaseName}" or "/cam/registerPeopleCounter/{databaseName}";
        // the placeholder is left in the string and filled later from param.
        String path = new StringBuilder("/cam/").append(isNeedRegisterCam ? "registerCam" : "registerPeopleCounter")
                .append("/{databaseName}").toString();
        HashMap<String, Object> param = new HashMap<String, Object>();
        param.put("databaseName", configManagerService.getPosConfig().license.hostDatabaseName.value);
        UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(ServiceUrlLocator.getPeripheralServiceUrl()).path(path)
                .queryParam("clientLocale", Locale.getDefault().toString());
        if (isNeedRegisterCam) {
            builder = builder.queryParam("deviceSerial", posConfig.peripheralPreferences.cam.serial.value)
                    .queryParam("validateCode", posConfig.peripheralPreferences.cam.code.value)
                    .queryParam("licenseId", licenseService.getPosLicenseId());
        }
        else {
            builder = builder
                    .queryParam("deviceSerial", posConfig.peripheralPreferences.peopleCounter.serial.value)
                    .queryParam("validateCode", posConfig.peripheralPreferences.peopleCounter.code.value)
                    .queryParam("branchId", licenseService.getPosSiteId());
        }
        // RestTemplate expands {databaseName} from the param map, so a host database named shop1
        // yields a path ending in /registerCam/shop1. There is no request body and the String
        // response is ignored; an error status raises an exception, which then skips the blob
        // check.
        template.exchange(builder.build().toUriString(), HttpMethod.PUT, null, String.class, param);
        blobStorageService.checkLocalFileChanged();
    }

    /**
     * Captures the edits shown for treeItem. For the two printer nodes their controllers save
     * while their pane is visible; for a leaf setting, the editor value is recorded in
     * updatedLicenseConfigSettings only when it differs from the stored Setting.value.
     */
    private void checkValueToUpdate(TreeItem<ConfigTreeBeanV2> treeItem) {
        if (treeItem != null && i18NService.getMessageForPos("Configuration.PeripheralPreferences.ReceiptPrinter")
                .equals(treeItem.getValue().getLabel()) && peripheralConfigGridPane != null
                && peripheralConfigGridPane.isVisible()) {
            peripheralConfigController.save();
        }
        else if (treeItem != null && i18NService.getMessageForPos("Configuration.PeripheralPreferences.HospitalityReceiptPrinter")
                .equals(treeItem.getValue().getLabel())
                && hospitalityReceiptPrinterConfigController != null && hospitalityReceiptPrinterConfigGridPane.isVisible()) {
            hospitalityReceiptPrinterConfigController.save();
        }
        else if (treeItem != null && treeItem.getChildren().size() == 0) {
            Setting setting = treeItem.getValue().getSetting();
            if (setting.comboboxOptionInterface == null) {
                // StringUtils.equals treats two nulls as equal, so an empty text area on a null
                // setting records nothing.
                if (!StringUtils.equals(licenseConfigTextArea.getText(), setting.value)) {
                    updatedLicenseConfigSettings.put(treeItem, licenseConfigTextArea.getText());
                }
            }
            else {
                // The combo display value is turned back into a config string by the option
                // interface; a null result records nothing.
                String value = setting.comboboxOptionInterface.getConfigString(configCombobox.getValue());
                if (value != null && !value.equals(setting.value)) {
                    updatedLicenseConfigSettings.put(treeItem, value);

                }
            }
        }
    }

    /**
     * End License Configuration Tab
     * 
     */
    private Window getOwner() {
        // The window holding configurationControlPane serves as owner for the dialogs opened from
        // this controller.
        return UiUtils.getWindowContainer(configurationControlPane);
    }

    /**
     * The value controls a domain entry gets: none, the combo alone, the combo with the numeric
     * value1 field, or the numeric field alone.
     */
    enum AvalableControl {
        None, SingleCombobox, ComboboxAndSingleValue, SingleNumericValue
    }

    /**
     * Tree cell that shows an entry's description and lets leaf entries be renamed inline. Rename
     * turns editing on for the whole tree and starts editing the selected item; each way of ending
     * the edit turns tree editing off again.
     */
    class ConfigurationTreeCell extends TreeCell<DomainData> {
        private TextField textField;
        private ContextMenu menu = new ContextMenu();
        MenuItem renameMenu;

        public ConfigurationTreeCell() {
            renameMenu = new MenuItem(i18NService.getMessageForPos("ui.rename"));
            renameMenu.setOnAction(event -> {
                getTreeView().setEditable(true);
                getTreeView().edit(getTreeView().getSelectionModel().getSelectedItem());
            });
            menu.getItems().add(renameMenu);
            setContextMenu(menu);

        }

        /**
         * Branch nodes cannot be renamed: the edit is cancelled at once and tree editing switched
         * off.
         */
        @Override
        public void startEdit() {
            super.startEdit();
            if (getTreeItem().getChildren().size() > 0) {
                cancelEdit();
                getTreeView().setEditable(false);
                return;
            }
            // The text field and its handlers are created once per cell and reused on later edits.
            if (textField == null) {
                textField = new TextField(getString());
                textField.setOnKeyReleased(new EventHandler<KeyEvent>() {

                    @Override
                    public void handle(KeyEvent event) {
                        if (event.getCode() == KeyCode.ENTER) {
                            // Enter writes the new text straight into the entry's description and
                            // commits; Escape restores the old text.
                            getItem().setDomainDescription(textField.getText());
                            commitEdit(getItem());
                            getTreeView().setEditable(false);
                        }
                        else if (event.getCode() == KeyCode.ESCAPE) {
                            cancelEdit();
                            getTreeView().setEditable(false);
                        }
                    }
                });
                // Losing focus cancels the edit, so clicking elsewhere discards the typed text.
                textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                            Boolean newValue) {
                        if (!newValue) {
                            cancelEdit();
                            getTreeView().setEditable(false);
                        }
                    }
                });
            }
            // While editing, the cell shows the text field in place of its text.
            setText(null);
            setGraphic(textField);
            textField.selectAll();
            textField.requestFocus();
        }

        @Override
        public void cancelEdit() {
            super.cancelEdit();
            setText(getString());
            setGraphic(getTreeItem().getGraphic());
        }

        @Override
        protected void updateItem(DomainData item, boolean empty) {
            super.updateItem(item, empty);
            if (empty) {
                setText(null);
                setGraphic(null);
            }
            else {
                if (isEditing()) {
                    if (textField != null) {
                        textField.setText(getString());
                    }
                    setText(null);
                    setGraphic(textField);
                }
                else {
                    setText(getString());
                    setGraphic(getTreeItem().getGraphic());
                }
            }
        }

        /**
         * The description shown in the cell and prefilled in the rename field.
         */
        private String getString() {
            return getItem().getDomainDescription();
        }
    }
    /**
     * Chooses how getFormatedText renders value1: integer part or plain text.
     */
    enum TextFieldType {
        Integer, Text
    }
}
