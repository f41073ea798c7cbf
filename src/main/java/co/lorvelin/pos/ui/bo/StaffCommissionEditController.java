/*
 * Runs the back-office editor for one staff commission: its name, period, payment type, a
 * commission to consider first, split type, reward tiles, checked products in a stock tree and the
 * sites it applies to. Both load methods fill the widgets from a StaffCommissionEditBean and a
 * Setting read through CommissionDao. saveButtonOnAction writes the widget values back into that
 * same shared Setting, persists it, and sends STAFF_COMMISSION_REFRESH, which handleNotification
 * receives to reload and reselect the parent table row. The constructor must run before
 * initialize, and initialize must build the tree and layout helper before its own call to
 * newButtonOnAction reaches load. isValueChanged is the shared dirty flag that enables the save
 * button.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.dao.bean.StaffCommissionEditBean;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ObjectInUseException;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.CommissionSplitType;
import com.dravetro.pos.commission.setting.Period;
import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;
import com.dravetro.pos.commission.setting.TriggerAndReward;
import com.dravetro.pos.commission.setting.TriggerType;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.TilePane;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StaffCommissionEditController implements NotificationEventHandler {

    @FXML
    VBox staffCommissionEditSettingVBox;

    @FXML
    VBox treeViewVBox;

    @FXML
    GridPane settingGridPane;

    @FXML
    TextField nameTextField;

    @FXML
    ComboBox<Period> periodComboBox;

    @FXML
    Button addRewardButton;

    @FXML
    TilePane rewardTilePane;

    @FXML
    VBox siteSelectionVBox;

    @FXML
    TextField searchTextField;

    @FXML
    ComboBox<String> filterComboBox;

    @FXML
    ComboBox<String> paymentTypeComboBox;

    @FXML
    ComboBox<AttributeHdr> considerBeforeAnotherCommissionComboBox;

    @FXML
    ComboBox<CommissionSplitType> commissionSplitTypeComboBox;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog dialog;

    /**
     * Built at field initialization, so it already exists when the constructor attaches its
     * selection listener.
     */
    private SiteSelectionTreeView siteSelectionTreeView = new SiteSelectionTreeView();

    StaffCommissionTableController staffCommissionTableController;

    @Inject
    ObjectEditButtonPanel objectEditButtonPanel;

    @Inject
    CommissionDao commissionDao;

    @Inject
    I18NService i18nService;

    @Inject
    UiResourceService uiResourceService;

    @Inject
    NotificationService notificationService;

    @Inject
    ArticlePathService articlePathService;

    @Inject
    LicenseService licenseService;

    @Inject
    SiteService siteService;

    /**
     * Bean currently shown; a null attribute header means the commission has not been saved yet.
     */
    StaffCommissionEditBean staffCommissionEditBean;

    /**
     * Dirty flag; the save button's disable property is bound to its negation in initialize.
     */
    SimpleBooleanProperty isValueChanged = new SimpleBooleanProperty(false);

    private static final Logger LOGGER = LogManager
            .getLogger(StaffCommissionEditController.class);

    StaffCommissionRewardEditController staffCommissionRewardEditController;

    /**
     * Shared commission setting that load replaces, the reward tiles edit in place and
     * saveButtonOnAction persists.
     */
    Setting setting = new Setting();

    CheckedNodeStockTreeView stockTree;

    /**
     * Static, yet assigned from localized messages in every constructor call, so the latest
     * controller's text wins; the filter listener compares combo values against it.
     */
    private static String FILTER_COMBOBOX_VALUE_ALL_ITEMS;

    private static String FILTER_COMBOBOX_VALUE_CHECKED_ITEMS;

    private GridPaneLayoutHelper gridPaneLayoutHelper;

    /**
     * Members must be injected first because the filter labels read i18nService right after.
     */
    public StaffCommissionEditController(StaffCommissionTableController staffCommissionTableController) {
        this.staffCommissionTableController = staffCommissionTableController;
        AbstractApplication.context.injectMembers(this);
        FILTER_COMBOBOX_VALUE_ALL_ITEMS = i18nService.getMessageForPos("AllItems");
        FILTER_COMBOBOX_VALUE_CHECKED_ITEMS = i18nService
                .getMessageForPos("SelectedItemsOnly");
        // Any change to the selected sites marks the editor as changed, enabling save.
        this.siteSelectionTreeView.getSelectedSiteIdsProperty()
                .addListener(new ListChangeListener<Integer>() {
                    @Override
                    public void onChanged(ListChangeListener.Change<? extends Integer> c) {
                        isValueChanged.set(true);
                    }
                });
    }

    /**
     * A null header is ignored; otherwise the full edit bean is fetched from the DAO and shown
     * through the bean overload.
     */
    void load(AttributeHdr attributeHdr) {
        if (attributeHdr != null) {
            load(commissionDao.getStaffCommissionEditBean(attributeHdr));
        }
    }

    /**
     * Resets the tree and fills every widget from the bean. A bean without a header is treated as
     * a new commission with a default Setting; otherwise the setting and checked articles are read
     * from the DAO.
     */
    void load(StaffCommissionEditBean staffCommissionEditBean) {
        // Re-fetches the tree root and re-adds the prepaid article node before any checks are
        // applied.
        fetchProductTreeRoot();
        this.staffCommissionEditBean = staffCommissionEditBean;
        // Deferred to a later UI pulse so the focus request runs after the current work on the
        // scene.
        Platform.runLater(() -> nameTextField.requestFocus());
        // Cleared before the null check, so even a null bean leaves no stale checks from the
        // previous commission.
        stockTree.clearCheck();
        if (staffCommissionEditBean == null) {
            return;
        }
        // New commission: show all items, collapse the tree and drop the setting so a fresh
        // Setting is created further down.
        if (staffCommissionEditBean.getAttributeHdr() == null) {
            filterComboBox.getSelectionModel().select(0);
            stockTree.filterByCheckState(false);
            stockTree.collapseTreeItem(stockTree.getRoot());
            setting = null;
        } else {
            // The ids go through a HashSet to drop duplicates before being handed to the tree as a
            // list.
            Set<Long> selectedArticleIds = new HashSet<>();
            selectedArticleIds.addAll(commissionDao.getSelectedArticleIds(
                    staffCommissionEditBean.getAttributeHdr().getAttributeHdrId()));
            List<Long> selectedArticleIdList = new ArrayList<>();
            selectedArticleIdList.addAll(selectedArticleIds);
            stockTree.checkNodeByVaId(selectedArticleIdList);
            // Changing the filter value triggers the listener from initialProductTree, which
            // narrows the tree to checked nodes.
            filterComboBox.setValue(FILTER_COMBOBOX_VALUE_CHECKED_ITEMS);
        }
        // Candidates for the consider-first combo are the headers of every commission of the POS
        // site.
        List<AttributeHdr> ahs = new ArrayList<>();
        for (StaffCommissionEditBean sce : commissionDao
                .getStaffCommissionEditBean(licenseService.getPosSite())) {
            AttributeHdr ah = sce.getAttributeHdr();
            ahs.add(ah);
        }
        considerBeforeAnotherCommissionComboBox.getItems().setAll(ahs);
        if (staffCommissionEditBean.getAttributeHdr() != null) {
            nameTextField.setText(staffCommissionEditBean.getAttributeHdr().getName());
            // If reading the setting fails, the error is shown and the period falls back to MONTH
            // with a new empty Setting.
            try {
                setting = commissionDao.getStaffCommissionSetting(staffCommissionEditBean.getAttributeHdr()
                        .getAttributeHdrId());
            } catch (IOException e) {
                setting = null;
                DialogHelper.displayErrorDialog(e, getOwner());
            }
            if (setting != null) {
                periodComboBox.setValue(setting.getPeriod());
            } else {
                periodComboBox.setValue(Period.MONTH);
            }
        } else {
            nameTextField.clear();
            periodComboBox.setValue(Period.MONTH);
        }
        if (this.setting == null) {
            this.setting = new Setting();
        }
        // Reset to blank first so a payment type from the previously shown commission does not
        // carry over; the combo holds localized text, not the enum.
        paymentTypeComboBox.setValue("");
        if (this.setting.getPaymentType() != null) {
            paymentTypeComboBox.setValue(
                    i18nService.getMessageForPos(this.setting.getPaymentType().getI18NId()));
        }
        // Only the first conflict id is used; for example a stored list of 42L selects the header
        // whose id is 42 by comparing it with intValue().
        if (this.setting.getConflictToCommissions() != null
                && this.setting.getConflictToCommissions().size() > 0) {
            for (AttributeHdr ah : considerBeforeAnotherCommissionComboBox.getItems()) {
                if (ah.getAttributeHdrId()
                        .equals(this.setting.getConflictToCommissions().get(0).intValue())) {
                    considerBeforeAnotherCommissionComboBox.getSelectionModel().select(ah);
                    break;
                }
            }
        }
        // Grid row 3 is shown only when a payment type is chosen, the same rule the combo's action
        // handler applies.
        if (StringUtils.isBlank(paymentTypeComboBox.getValue())) {
            gridPaneLayoutHelper.setRowVisibility(3, false);
        } else {
            gridPaneLayoutHelper.setRowVisibility(3, true);
        }
        commissionSplitTypeComboBox.setValue(this.setting.getCommissionSplitType());
        setCommissionSplitTypeComboBoxVisible();
        // For a new commission built by newButtonOnAction this list is the single id -1.
        siteSelectionTreeView.selectSites(staffCommissionEditBean.getSelectedSiteIds());
        repaindRewardTilePane();
    }

    private void setCommissionSplitTypeComboBoxVisible() {
    }

    /**
     * Called by the FXML loader after the constructor. The tree, layout helper and combo
     * converters are set up before newButtonOnAction, because that call goes through load, which
     * uses all of them.
     */
    @FXML
    private void initialize() {
        // The keyword field is hidden, although its ENTER handler is still installed in
        // initialProductTree.
        searchTextField.setVisible(false);
        initialProductTree();
        // The choices are blank and the localized prepaid-balance text; saveButtonOnAction maps
        // the text back to a PaymentType by comparing messages.
        paymentTypeComboBox.getItems().addAll("",
                i18nService.getMessageForPos(PaymentType.PREPAID_BALANCE.getI18NId()));
        gridPaneLayoutHelper = new GridPaneLayoutHelper(settingGridPane);
        paymentTypeComboBox.setOnAction(event -> {
            if (StringUtils.isBlank(paymentTypeComboBox.getValue())) {
                gridPaneLayoutHelper.setRowVisibility(3, false);
            } else {
                gridPaneLayoutHelper.setRowVisibility(3, true);
            }
        });
        // Shows headers by name; fromString returns the first item with an equal name, or null if
        // none matches.
        considerBeforeAnotherCommissionComboBox
                .setConverter(new StringConverter<AttributeHdr>() {
                    @Override
                    public String toString(AttributeHdr object) {
                        return object.getName();
                    }

                    @Override
                    public AttributeHdr fromString(String string) {
                        for (AttributeHdr attributeHdr : considerBeforeAnotherCommissionComboBox.getItems()) {
                            if (attributeHdr.getName().equals(string)) {
                                return attributeHdr;
                            }
                        }
                        return null;
                    }
                });
        commissionSplitTypeComboBox.getItems().addAll(CommissionSplitType.values());
        // Localized via keys built from the enum name; a null value shows as an empty string and
        // blank text converts back to null.
        commissionSplitTypeComboBox.setConverter(new StringConverter<CommissionSplitType>() {
            @Override
            public String toString(CommissionSplitType object) {
                if (object == null) {
                    return "";
                }
                return i18nService.getMessageForPos(
                        "Commission.CommissionSplitType." + object.toString());
            }

            @Override
            public CommissionSplitType fromString(String string) {
                if (StringUtils.isBlank(string)) {
                    return null;
                }
                for (CommissionSplitType obj : commissionSplitTypeComboBox.getItems()) {
                    if (i18nService.getMessageForPos("Commission.CommissionSplitType." + obj.toString())
                            .equals(string)) {
                        return obj;
                    }
                }
                return null;
            }
        });
        VBox.setVgrow(siteSelectionTreeView, Priority.ALWAYS);
        nameTextField.requestFocus();
        siteSelectionVBox.getChildren().add(siteSelectionTreeView);
        // Once bound, the disable property cannot be set directly, so save is enabled only through
        // isValueChanged.
        objectEditButtonPanel.saveButton.setDisable(true);
        objectEditButtonPanel.saveButton.disableProperty().bind(isValueChanged.not());
        // Index 0 places the edit button panel above the settings.
        staffCommissionEditSettingVBox.getChildren().add(0, objectEditButtonPanel);
        objectEditButtonPanel.newButton.setOnAction(event -> {
            newButtonOnAction();
        });
        objectEditButtonPanel.saveButton.setOnAction(event -> {
            saveButtonOnAction();
        });
        objectEditButtonPanel.deleteButton.setOnAction(event -> {
            deleteButtonOnAction();
        });
        dialog.setGrayOutBackGround(true);
        dialog.setSize(400, 400);
        // The owner is resolved when the dialog opens, since the panel's window is known only once
        // it is in a scene; an owner already set is kept.
        dialog.setOnShowing(event -> {
            if (dialog.getOwner() == null) {
                Window owner = UiUtils.getWindowContainer(objectEditButtonPanel);
                if (owner != null) {
                    dialog.setOwner(owner);
                }
            }
        });
        // Adds a reward through the modal dialog. A non-null result is appended to the setting and
        // saved at once, then the tiles are rebuilt; any exception is shown as an info dialog with
        // its message.
        addRewardButton.setOnAction(event -> {
            try {
                initialRewardEditController();
                staffCommissionRewardEditController.load(null);
                dialog.showAndWait();
                if (staffCommissionRewardEditController.getTriggerAndReward() != null) {
                    setting.addTriggerAndRewards(staffCommissionRewardEditController.getTriggerAndReward());
                    saveButtonOnAction();
                }
                repaindRewardTilePane();
            } catch (Exception e) {
                DialogHelper.displayInfoDialog(e.getMessage(), getOwner());
            }
        });
        // Starts on a blank new commission, before the name and period handlers below are
        // attached.
        newButtonOnAction();
        nameTextField.setOnAction(event -> {
            isValueChanged.set(true);
        });
        // MONTH is the only period offered; its converter builds a message key from the enum name
        // and reverses it by matching localized text.
        periodComboBox.getItems().add(Period.MONTH);
        periodComboBox.setOnAction(event -> {
            isValueChanged.set(true);
        });
        periodComboBox.setConverter(new StringConverter<Period>() {
            @Override
            public String toString(Period object) {
                return i18nService.getMessageForPos("Commission.Period." + object.toString());
            }

            @Override
            public Period fromString(String string) {
                for (Period period : Period.values()) {
                    if (i18nService.getMessageForPos("Commission.Period." + period.toString())
                            .equals(string)) {
                        return period;
                    }
                }
                return null;
            }
        });
        // Also receives the refresh that saveButtonOnAction sends from this same controller.
        notificationService.addListner(NotificationEventType.STAFF_COMMISSION_REFRESH, this);
        // When this site's type can reach other sites, every other commission, directly operated
        // or franchised site that uses its store's own commission setting is taken out of the site
        // tree; this site itself is never removed.
        int thisSiteId = licenseService.getPosSiteId();
        List<Integer> siteIdToRemove = new ArrayList<>();
        if (licenseService.getPosSiteType().canAccessOtherSite()) {
            for (Site s : siteService.getSiteList(SiteType.CommissionSite,
                    SiteType.DIRECTED_OPERATED_STORE, SiteType.FRANCHISED_STORE)) {
                if (!s.getSiteId().equals(thisSiteId)) {
                    boolean isUseStoreCommissionSetting = commissionDao.isUseStoreCommissionSetting(s);
                    if (isUseStoreCommissionSetting) {
                        siteIdToRemove.add(s.getSiteId());
                    }
                }
            }
        }
        if (!siteIdToRemove.isEmpty()) {
            siteSelectionTreeView.removeSites(siteIdToRemove);
        }
    }

    private boolean isSplitTypeCommissionInvalid() {
        if (commissionSplitTypeComboBox.getValue() == CommissionSplitType.NONE) {
            return false;
        } else if (commissionSplitTypeComboBox.getValue() == CommissionSplitType.AMOUNT) {
            if (setting.getTriggerAndRewards() != null
                    && setting.getTriggerAndRewards().size() > 1) {
                return true;
            }
        } else {
            if (setting.getTriggerAndRewards() != null
                    && setting.getTriggerAndRewards().size() > 1) {
                for (TriggerAndReward reward : setting.getTriggerAndRewards()) {
                    if (reward.getTriggers().get(0).getType() == TriggerType.UNIT) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Builds the checkbox stock tree into treeViewVBox and wires the keyword field and the
     * all/checked filter combo.
     */
    private void initialProductTree() {
        stockTree = new CheckedNodeStockTreeView(TreeId.BoDiscontTree, StockTreeService.TreeRoot.ActiveStockTree);
        stockTree.setId("DISCOUNT_SCHEME_ARTICLE_TREE");
        fetchProductTreeRoot();
        stockTree.setCellFactory(CheckBoxTreeCell.forTreeView());
        stockTree.clearCheck();
        stockTree.getSelectionModel().clearSelection();
        VBox.setVgrow(stockTree, Priority.ALWAYS);
        treeViewVBox.getChildren().add(stockTree);
        searchTextField.setOnKeyPressed((event) -> {
            if (event.getCode() == KeyCode.ENTER) {
                stockTree.filterByKeyword(searchTextField.getText());
            }
        });
        filterComboBox.getItems().addAll(FILTER_COMBOBOX_VALUE_ALL_ITEMS,
                FILTER_COMBOBOX_VALUE_CHECKED_ITEMS);
        filterComboBox.setValue(FILTER_COMBOBOX_VALUE_ALL_ITEMS);
        // Filtering is deferred with runLater so it runs after the value change has finished; any
        // value other than the all-items text shows checked nodes only.
        filterComboBox.valueProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                Platform.runLater(() -> {
                    if (newValue.equals(FILTER_COMBOBOX_VALUE_ALL_ITEMS)) {
                        stockTree.filterByCheckState(false);
                    } else {
                        stockTree.filterByCheckState(true);
                    }
                });
            }
        });
    }

    /**
     * Loads the tree root and appends the prepaid article as an extra child so it can be checked
     * like stock items.
     */
    private void fetchProductTreeRoot() {
        stockTree.fetchRoot();
        LazyLoadCheckBoxTreeItem prepaid = new LazyLoadCheckBoxTreeItem(
                articlePathService.getPrepaidArticle(), TreeId.BoDiscontTree, stockTree);
        stockTree.getRoot().getChildren().add(prepaid);
    }

    /**
     * Creates the reward controller and loads its FXML only while the dialog has no controller;
     * later calls reuse the same controller.
     */
    private void initialRewardEditController() {
        if (dialog.getController() == null) {
            staffCommissionRewardEditController = new StaffCommissionRewardEditController();
            dialog.setContent(staffCommissionRewardEditController,
                    "co/lorvelin/pos/ui/bo/StaffCommissionReward.fxml");
        }
    }

    /**
     * A new bean has no header, so load treats it as a new commission.
     */
    void newButtonOnAction() {
        StaffCommissionEditBean bean = new StaffCommissionEditBean();
        List<Integer> selectedSiteIds = new ArrayList<>();
        selectedSiteIds.add(-1);
        bean.setSelectedSiteIds(selectedSiteIds);
        load(bean);
    }

    /**
     * Rebuilds one tile per trigger and reward, then appends the add button last. The list is
     * sorted in place first, so tile numbers follow that sort order and the stored setting keeps
     * it too.
     */
    private void repaindRewardTilePane() {
        rewardTilePane.getChildren().clear();
        if (setting.getTriggerAndRewards() != null) {
            Collections.sort(setting.getTriggerAndRewards());
            for (int i = 0; i < setting.getTriggerAndRewards().size(); i++) {
                final TriggerAndReward trigger = setting.getTriggerAndRewards().get(i);
                HBox hbox = new HBox();
                if ("zh".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
                    hbox.setPrefWidth(180);
                }
                hbox.setSpacing(10);
                uiResourceService.addStyleClass(hbox, "standard-border");
                rewardTilePane.getChildren().add(hbox);
                VBox details = new VBox();
                HBox.setHgrow(details, Priority.ALWAYS);
                hbox.getChildren().add(details);
                // Tile titles count from 1, so the third entry shows the reward text followed by
                // 3.
                Label labelTitle = new Label(i18nService.getMessageForPos("Commission.Reward") + (i + 1));
                labelTitle.setStyle("-fx-font-size:14;");
                labelTitle.setUnderline(true);
                details.getChildren().add(labelTitle);
                final StringBuilder sb = new StringBuilder();
                if (trigger.getTriggers() != null) {
                    sb.append(i18nService.getMessageForPos("Commission.Trigger."
                            + trigger.getTriggers().get(0).getType().toString()));
                    // The upper limit is shown only below 9999999; for example 5000 is appended to
                    // the trigger text, while 9999999 or more is omitted.
                    if (trigger.getTriggers().get(0).getUpperLimit() != null
                            && NumberUtil.isLess(
                            trigger.getTriggers().get(0).getUpperLimit(),
                            new BigDecimal("9999999"))) {
                        sb.append(trigger.getTriggers().get(0).getUpperLimit());
                    }

                    Label label = new Label(sb.toString());
                    label.setPadding(new Insets(0, 0, 5, 0));
                    details.getChildren().add(label);
                }
                // This label is reused for the reward line: its text is replaced below once the
                // builder has been refilled.
                Label label = new Label(sb.toString());
                sb.setLength(0);
                // The message key is the base type followed by "1"; the value gets a "%" unless
                // the base type is UNIT, so a UNIT reward of 5 shows a plain 5.
                sb.append(i18nService.getMessageForPos("Commission.RewardBaseType."
                        + trigger.getReward().getBaseType() + "1"));
                sb.append(i18nService.getMessageForPos("Commission.Reward"));
                sb.append(trigger.getReward().getPercentage());
                if (trigger.getReward().getBaseType() != RewardBaseType.UNIT) {
                    sb.append("%");
                }
                label.setText(sb.toString());
                details.getChildren().add(label);
                if (trigger.getReward().getTargetBonus() != null) {
                    sb.setLength(0);
                    sb.append(i18nService.getMessageForPos("Commission.TargetBonus"));
                    sb.append(trigger.getReward().getTargetBonus());
                    label = new Label(sb.toString());
                    details.getChildren().add(label);
                }
                VBox controls = new VBox();
                controls.setSpacing(5);
                controls.setAlignment(Pos.CENTER);
                hbox.getChildren().add(controls);
                Button editButton = new Button(
                        i18nService.getMessageForPos("Commission.TrigerAndReward.Edit"));
                controls.getChildren().add(editButton);
                // Edit replaces this exact entry with the dialog result and saves right away; a
                // null result leaves the setting as it was.
                editButton.setOnAction((event) -> {
                    initialRewardEditController();
                    staffCommissionRewardEditController.load(trigger);
                    dialog.showAndWait();
                    if (staffCommissionRewardEditController != null
                            && staffCommissionRewardEditController.getTriggerAndReward() != null) {
                        setting.getTriggerAndRewards().remove(trigger);
                        setting.addTriggerAndRewards(staffCommissionRewardEditController.getTriggerAndReward());
                        saveButtonOnAction();
                    }
                    repaindRewardTilePane();
                });
                Button deleteButton = new Button(i18nService
                        .getMessageForPos("Commission.TrigerAndReward.Delete"));
                controls.getChildren().add(deleteButton);
                // Removal only changes the in-memory setting; it reaches the database with the
                // next save.
                deleteButton.setOnAction((event) -> {
                    setting.getTriggerAndRewards().remove(trigger);
                    repaindRewardTilePane();
                });
            }
        }
        // The clear above removed the add button as well, so it is re-added after the tiles to
        // stay last.
        rewardTilePane.getChildren().add(addRewardButton);
    }

    /**
     * A commission without a header was never saved, so nothing is deleted through the DAO for it.
     */
    private void deleteButtonOnAction() {
        if (staffCommissionEditBean.getAttributeHdr() == null) {
            staffCommissionTableController.summaryTable.getItems()
                    .remove(staffCommissionEditBean);
        } else {
            // Deletes by header id, drops matching rows from the table and resets to a new
            // commission; if the commission is still in use, an error dialog is shown and the
            // editor stays as it is.
            try {
                commissionDao.delete(staffCommissionEditBean.getAttributeHdr().getAttributeHdrId());
                staffCommissionTableController.summaryTable.getItems()
                        .removeIf(a -> a.getAttributeHdrId().equals(staffCommissionEditBean.getAttributeHdr().getAttributeHdrId()));
                newButtonOnAction();
            } catch (ObjectInUseException e) {
                DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(rewardTilePane));
            }
        }
    }

    /**
     * Copies the widget values into the shared setting and persists it. A blank name with no
     * rewards returns quietly; rewards missing with a name raise an IOException carrying the
     * localized message, which is logged and shown below.
     */
    void saveButtonOnAction() {
        try {
            if (StringUtils.isBlank(nameTextField.getText())
                    && setting.getTriggerAndRewards() == null) {
                return;
            } else if (setting.getTriggerAndRewards() == null) {
                throw new IOException(i18nService.getMessageForPos("Commission.Ex3"));
            }
            setting.setPeriod(periodComboBox.getSelectionModel().getSelectedItem());
            // The localized combo text is mapped back to the first PaymentType whose message
            // equals it. The consider-first id is written only when a payment type is chosen and a
            // header is selected; without a header the previous conflict list is left as it was.
            if (StringUtils.isNotBlank(paymentTypeComboBox.getValue())) {
                for (PaymentType paymentType : PaymentType.values()) {
                    if (i18nService.getMessageForPos(paymentType.getI18NId())
                            .equals(paymentTypeComboBox.getValue())) {
                        setting.setPaymentType(paymentType);
                        break;
                    }
                }
                if (considerBeforeAnotherCommissionComboBox.getValue() != null) {
                    List<Long> conflictToCommissio = new ArrayList<>();
                    conflictToCommissio.add(
                            considerBeforeAnotherCommissionComboBox.getValue().getAttributeHdrId().longValue());
                    setting.setConflictToCommissions(conflictToCommissio);
                }
            } else {
                setting.setPaymentType(null);
                setting.setConflictToCommissions(null);
            }
            setting.setCommissionSplitType(commissionSplitTypeComboBox.getValue());
            Integer attribHdrId = null;
            // A null id makes the DAO create a new commission; an existing header is renamed in
            // memory and its id is passed so the save updates it.
            if (staffCommissionEditBean.getAttributeHdr() != null) {
                attribHdrId = staffCommissionEditBean.getAttributeHdr().getAttributeHdrId();
                staffCommissionEditBean.getAttributeHdr().setName(nameTextField.getText());
            }
            staffCommissionEditBean.setSelectedSiteIds(siteSelectionTreeView.getSelectedSiteIds(true));
            // The DAO returns the header id, which for a new commission is the one just created.
            attribHdrId = commissionDao.save(attribHdrId,
                    nameTextField.getText(), staffCommissionEditBean.getSelectedSiteIds(), setting,
                    stockTree.getSelectedArticleIdsExcludeCategory(),
                    AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
            // Gives a new bean a header built from the returned id, so later saves update it and
            // delete goes through the DAO.
            if (staffCommissionEditBean.getAttributeHdr() == null) {
                staffCommissionEditBean.setAttributeHdr(new AttributeHdr());
                staffCommissionEditBean.getAttributeHdr().setAttributeHdrId(attribHdrId);
                staffCommissionEditBean.getAttributeHdr().setName(nameTextField.getText());
            }
            // Drives handleNotification, which reloads the table and reselects this commission.
            notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog(e.getMessage(),
                    UiUtils.getWindowContainer(objectEditButtonPanel));
        }
    }

    private Window getOwner() {
        return UiUtils.getWindowContainer(staffCommissionEditSettingVBox);
    }

    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        staffCommissionTableController.loadTable();
        staffCommissionTableController.summaryTable.getSelectionModel().clearSelection();
        if (staffCommissionEditBean != null && staffCommissionEditBean.getAttributeHdr() != null) {
            Platform.runLater(() -> {
                for (AttributeHdr bean : staffCommissionTableController.summaryTable.getItems()) {
                    if (bean.getAttributeHdrId()
                            .equals(staffCommissionEditBean.getAttributeHdr().getAttributeHdrId())) {
                        staffCommissionTableController.summaryTable.getSelectionModel().select(bean);
                        break;
                    }
                }
            });
        }
    }

    /**
     * Observable mirror of the edit fields as JavaFX properties. It is an inner class so
     * checkAdditionalValueChanged can read the enclosing controller's site tree.
     */
    public class ObservableStaffCommissionEditBean extends AbstractEditObservableBean<StaffCommissionEditBean> {
        private SimpleStringProperty name = new SimpleStringProperty();
        private SimpleObjectProperty<PaymentType> paymentType = new SimpleObjectProperty<>();
        private SimpleObjectProperty<Period> period = new SimpleObjectProperty<>();
        private SimpleObjectProperty<AttributeHdr> considerBeforeAnotherCommission = new SimpleObjectProperty<>();
        private SimpleListProperty<TriggerAndReward> triggerAndRewards = new SimpleListProperty<>(
                FXCollections.observableArrayList(new ArrayList<>()));
        private SimpleListProperty<Integer> siteIds = new SimpleListProperty<>(
                FXCollections.observableArrayList(new ArrayList<>()));
        private SimpleListProperty<Integer> articles = new SimpleListProperty<>(
                FXCollections.observableArrayList(new ArrayList<>()));

        /**
         * Field initializers run before this body, so every property exists by the time
         * observeEditFields is called.
         */
        public ObservableStaffCommissionEditBean() {
            observeEditFields();
        }

        public SimpleStringProperty nameProperty() {
            return name;
        }

        public String getName() {
            return name.get();
        }

        public void setName(String name) {
            this.name.set(name);
        }

        public SimpleObjectProperty<PaymentType> paymentTypeProperty() {
            return paymentType;
        }

        public PaymentType getPaymentType() {
            return paymentType.get();
        }

        public void setPaymentType(PaymentType paymentType) {
            this.paymentType.set(paymentType);
        }

        public void setPeriod(Period period) {
            this.period.set(period);
        }

        public SimpleObjectProperty<Period> periodProperty() {
            return period;
        }

        public Period getPeriod() {
            return period.get();
        }

        public void setConsiderBeforeAnotherCommission(AttributeHdr period) {
            this.considerBeforeAnotherCommission.set(period);
        }

        public SimpleObjectProperty<AttributeHdr> considerBeforeAnotherCommissionProperty() {
            return considerBeforeAnotherCommission;
        }

        public AttributeHdr getConsiderBeforeAnotherCommission() {
            return considerBeforeAnotherCommission.get();
        }

        public SimpleListProperty<TriggerAndReward> triggerAndRewardsProperty() {
            return triggerAndRewards;
        }

        public List<TriggerAndReward> getTriggerAndRewards() {
            return triggerAndRewards.get();
        }

        /**
         * Clears and copies into the existing list, so the property never adopts the caller's
         * list; null or empty leaves it empty. The site and article setters follow the same rule.
         */
        public void setTriggerAndRewards(List<TriggerAndReward> triggerAndRewards) {
            this.triggerAndRewards.clear();
            if (triggerAndRewards != null && !triggerAndRewards.isEmpty()) {
                this.triggerAndRewards.addAll(triggerAndRewards);
            }
        }

        public SimpleListProperty<Integer> siteIdsProperty() {
            return siteIds;
        }

        public List<Integer> getSiteIds() {
            return siteIds.get();
        }

        public void setSiteIds(List<Integer> siteIds) {
            this.siteIds.clear();
            if (siteIds != null && !siteIds.isEmpty()) {
                this.siteIds.addAll(siteIds);
            }
        }

        public SimpleListProperty<Integer> articlesProperty() {
            return articles;
        }

        public List<Integer> getArticles() {
            return articles.get();
        }

        public void setArticles(List<Integer> articles) {
            this.articles.clear();
            if (articles != null && !articles.isEmpty()) {
                this.articles.setAll(articles);
            }
        }

        @Override
        public boolean checkAdditionalValueChanged() {
            if (!CollectionUtil.listEqualsNoOrder(siteSelectionTreeView.getSelectedSiteIds(true),
                    siteIds)) {
                return true;
            }
            return false;
        }
    }
}
