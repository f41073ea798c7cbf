/*
 * Runs the back-office main window. initialize opens the article tree, builds the tag side pane
 * and the channel menu, and attaches actions to menu items. Most handlers build an InternalWindow
 * against workspacePane on first use, keep it in a field and only show it on later calls, and many
 * first check a feature through featureManager. Modal tools use a DecoratedModalDialog that is
 * filled while it has no controller and then shown with showAndWait. The signed-in BO staff in
 * posPropertyService connects sign-out and window close to the login dialog set up by
 * initialStaffLogIn, and preLoad keeps the workspace sized to its window.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.channel.ChannelLisenseModel;
import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.AddressMapper;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.FBBackupService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.importer.ImportService;
import co.lorvelin.pos.service.importer.StockImportService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.configuration.BrandManagePane;
import co.lorvelin.pos.ui.bo.configuration.CommonVariationCombinationController;
import co.lorvelin.pos.ui.bo.configuration.ConfigurationUtilityController;
import co.lorvelin.pos.ui.bo.configuration.CustomerClubConfigController;
import co.lorvelin.pos.ui.bo.configuration.TagManageController;
import co.lorvelin.pos.ui.bo.configuration.UserRoleConfigController;
import co.lorvelin.pos.ui.bo.configuration.VariationSetManageControllerV2;
import co.lorvelin.pos.ui.bo.label.LabelPrintController;
import co.lorvelin.pos.ui.bo.label.LabelSpreadSheetGeneratorController;
import co.lorvelin.pos.ui.bo.staff.EventTableController;
import co.lorvelin.pos.ui.bo.staff.StaffWorkShiftTableController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.channel.MultiChannelTabView;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.till.StaffLogInController;
import co.lorvelin.pos.ui.utils.LeftSideDragResizer;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Bounds;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Accordion;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToolBar;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.shape.Rectangle;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.NotificationPane;

public class BOPrimaryStageController {

    @FXML
    StackPane boRootPane;
    @FXML
    MenuBar boMenuBar;
    @FXML
    VBox boMain;
    @FXML
    HBox boMainSpace;
    @FXML
    public AnchorPane workspacePane;
    @FXML
    ToolBar toolbar;

    @FXML
    Button channelButton;

    @FXML
    Button organizeButton;

    @FXML
    Menu openChannelMenu;

    @FXML
    VBox tagPane;
    @FXML
    Label tagPanelLabel;

    @FXML
    HBox resizeButtonHBox;
    @FXML
    Button resizeButton;
    @FXML
    Button dashBoardButton;

    @FXML
    Button poCenterButton;

    @FXML
    MenuItem userRoleMenuItem;

    @FXML
    MenuItem openPriceBookMenuItem;
    @FXML
    MenuItem commissionMenuItem;

    @FXML
    MenuItem backupMenuItem;
    @FXML
    MenuItem restorMenuItem;
    @FXML
    MenuItem limitedEntryCardMenuItem;
    @FXML
    MenuItem tagMenuItem;
    @FXML
    MenuItem workShiftMenuItem;
    @FXML
    MenuItem manageEventMenuItem;

    /**
     * A separate stage, not an internal window; opensyncconsoleMenuItemOnAction shows it, or only
     * brings it to the front when it is already showing.
     */
    @Resource(name = "fbSyncConsoleStage")
    Stage fbSyncConsoleStage;

    /**
     * The injected tree controller. It supplies the refresh notification pane in both tree modes,
     * and its stockTree is given to the label dialogs, re-fetched after a stock import and tagged
     * when the article window comes on top.
     */
    @Resource(name = "boStockTreeController")
    StockTreeController activeStockTreeController;

    @FXML
    Pane glassPane;

    @FXML
    FlowPane minimizedContainer;

    /**
     * initialize expands the common-function pane, then removes the pane at index 1.
     */
    @FXML
    Accordion mainFuncAccordion;
    @FXML
    TitledPane commonFuncTitledPane;
    @FXML
    ListView<String> manageArticleListView;

    /**
     * Each InternalWindow field stays null until its handler first runs and is never set back to
     * null here, so later clicks reuse the same instance through show.
     */
    InternalWindow activeStockWindow;
    InternalWindow multiChannelStockWindow;
    InternalWindow discountWindow;
    InternalWindow customerWindow;
    InternalWindow vendorWindow;
    InternalWindow dashboardWindow;
    InternalWindow optionManageWindow;
    InternalWindow tagManageWindow;
    InternalWindow staffManageWindow;

    /**
     * Injected and reused for every open of the staff window; its addWorkShiftBtn and addEventBtn
     * are wired only when that window is first built.
     */
    @Inject
    StaffTableController staffTableController;

    @Inject
    UiResourceService uiResourceService;

    InternalWindow poProessWindow;

    @Inject
    PurchaseOrderProcessController purchaseOrderProcessController;
    @Inject
    UserRoleService userRoleService;
    InternalWindow tillReadingWindow;
    /**
     * Set when the report window is first built; reopening calls openTillReading on this same
     * instance.
     */
    ReportCenterController reportCenterController;
    @Inject
    VariationSetManageControllerV2 variationSetManageControllerV2;

    @Inject
    FeatureManager featureManager;
    @Inject
    PosPropertyService posPropertyService;
    @Inject
    NotificationService notificationService;

    InternalWindow commonVariationCombinationWindow;

    private static final Logger LOGGER = LogManager
            .getLogger(BOPrimaryStageController.class);

    /**
     * Created just before its FXML loads, on the first open of the discount window; loadTable is
     * then called on every open.
     */
    private DiscountTableViewController discountTableViewController;

    /**
     * Each DecoratedModalDialog field is filled once, the first time it is opened, which is
     * detected by getController returning null.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog userRoleConfigWindow;
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog configWindow;

    /**
     * Null until the selling-channel window is built. The channel menu items call it, and the menu
     * is kept hidden until that window is on top.
     */
    MultiChannelTabView multiChannelStockTreeController;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog generateLabelSPreadSheetWindow;
    LabelSpreadSheetGeneratorController labelSpreadSheetGeneratorController;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog labelPrintDialog;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog boStaffLogInDialog;

    @Inject
    LicenseService licenseService;

    @Inject
    I18NService i18NService;

    @Inject
    FBBackupService fBBackupService;

    @Inject
    StockImportService stockImportService;

    @Inject
    ImportService importService;

    @Inject
    StockTreeService stockTreeService;

    @Inject
    UiResourceService uiService;

    @Inject
    ChannelService channelService;

    @Inject
    AddressMapper addressMapper;

    @Inject
    MainTagSplitPane mainTagSplitPane;

    @Inject
    UiControlService uiControlService;

    @Inject
    InternalWindowLayoutService internalWindowLayoutService;

    @Inject
    PriceBookTable priceBookTable;

    @Inject
    PosConfigService posConfigService;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog customerClubWindow;
    @Inject
    CustomerClubConfigController customerClubConfigController;

    @Inject
    SiteService siteService;

    @Resource(name = "boStaffLogInController")
    StaffLogInController controller;

    @Resource(name = "tillStaffLogInController")
    StaffLogInController tillStaffLogInController;

    /**
     * Its window is the till stage; openTillButtonAction closes every stage owned by that window.
     */
    @Resource(name = "tillStageNode")
    Region tillStageNode;

    /**
     * Built lazily like the other windows, each by its own menu action.
     */
    InternalWindow priceBookWindow;
    InternalWindow commissionWindow;
    InternalWindow limitedEntryCardWindow;
    InternalWindow workShiftWindow;
    InternalWindow manageEventWindow;

    /**
     * Set when the commission window is first built.
     */
    StaffCommissionTableController staffCommissionTableController;

    /**
     * Tag pane width saved when it is collapsed and restored when it is opened again; 250 is used
     * if an open comes before any collapse.
     */
    private double tagPanePrefWidth = 250;
    private static final String DASHBOARD_BASE_URL = "http://localhost:4200/#/login";
    private boolean stockTreeMaximized = false;

    /**
     * Initializes the controller class.
     */
    @FXML
    private void initialize() {
        CookieHandler.setDefault(CookieHandler.getDefault());
        // The common pane is expanded before the second pane is removed by index; remove(1) throws
        // if the accordion holds fewer than two panes.
        mainFuncAccordion.setExpandedPane(commonFuncTitledPane);
        mainFuncAccordion.getPanes().remove(1);
        // The dashboard and channel buttons are hidden, and the purchase-order button is taken off
        // the toolbar altogether.
        UiUtils.setComponentVisible(dashBoardButton, false);
        UiUtils.setComponentVisible(channelButton, false);
        toolbar.getItems().remove(poCenterButton);
        channelService.getFormatFolder().exists();
        // Loads MainTagPane.fxml into mainTagSplitPane, which the children listener below uses to
        // switch the tag type and visibility.
        initialTagPane();
        try {
            // An IndexOutOfBoundsException from the license lookup is treated as a POS that is not
            // commissioned: an info dialog, then Platform.exit, which only asks the toolkit to
            // stop, so the rest of initialize still runs.
            licenseService.getPosLicenseId();
        } catch (IndexOutOfBoundsException e) {
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Exception.LicenseNotCommissioned"),
                    getOwner());
            Platform.exit();
        }

        // A clip the size of the pane stops internal windows dragged past an edge from drawing
        // outside the workspace; the layout-bounds listener below keeps it the pane's size.
        Rectangle outputClip = new Rectangle();
        workspacePane.setClip(outputClip);
        // Show the tag pane only while the article tree or a customer window is on top
        workspacePane.getChildren().addListener(new ListChangeListener<Node>() {
            @Override
            public void onChanged(Change<? extends Node> c) {
                // The last child is the window drawn on top; the check runs on a later pulse,
                // after the change has been applied.
                Platform.runLater(() -> {
                    // With no windows left, the tag pane keeps whatever visibility it last had.
                    if (workspacePane.getChildren().size() > 0) {
                        String id = workspacePane.getChildren()
                                .get(workspacePane.getChildren().size() - 1).getId();
                        // && binds tighter than ||, so this reads (article window and list tree)
                        // or either customer window. Example: the article window on top in
                        // grid-tree mode gives false, and the tag pane is hidden.
                        boolean shouldShow = "ACTIVE_STOCK_INTERNAL_WINDOW".equals(id)
                                && (!posConfigService.useGridProductTree())
                                || "CUSTOMER_SELECT_WINDOW".equals(id)
                                || "CUSTOMER_EDIT_WINDOW".equals(id);
                        if (shouldShow) {
                            if ("ACTIVE_STOCK_INTERNAL_WINDOW".equals(id)) {
                                mainTagSplitPane.setTagType(MainTagSplitPane.TagObjectType.Article);
                                // The article tree's tag objects are set again each time the
                                // article window comes on top.
                                activeStockTreeController.stockTree.setTagObjects();
                            } else if ("CUSTOMER_SELECT_WINDOW".equals(id)
                                    || "CUSTOMER_EDIT_WINDOW".equals(id)) {
                                mainTagSplitPane.setTagType(MainTagSplitPane.TagObjectType.Customer);
                            }
                            mainTagSplitPane.rootSplitPane.setVisible(true);
                        } else {
                            mainTagSplitPane.rootSplitPane.setVisible(false);
                        }
                    }
                });

            }
        });

        // Layout bounds follow the pane's own size, so the clip grows and shrinks with it.
        workspacePane.layoutBoundsProperty()
                .addListener((ChangeListener) (observable, oldValue, newValue) -> {
                    outputClip.setWidth(((Bounds) newValue).getWidth());
                    outputClip.setHeight(((Bounds) newValue).getHeight());
                });
        // Width follows boMain through a binding; because of this, setWorkspacePaneSize fixes the
        // width through min and max only.
        workspacePane.prefWidthProperty().bind(boMain.widthProperty());

        // Only logs at debug level; it changes no layout.
        workspacePane.heightProperty().addListener(new ChangeListener<Number>() {
            @Override
            public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                if (newValue != null && !newValue.equals(oldValue)) {
                    if (LOGGER.isDebugEnabled()) {
                        LOGGER.debug(new StringBuilder("=workspacePane width:").append(oldValue).toString());
                    }
                }
            }

        });
        UiUtils.setComponentVisible(organizeButton, false);
        // Opens the article window at startup, so activeStockWindow is already set when the
        // grid-mode width listener below reads it.
        activeStockTreeButtonAction(null);
        // Stays hidden until the selling-channel window is on top, since its items call
        // multiChannelStockTreeController, which exists only once that window is built.
        openChannelMenu.setVisible(false);
        try {
            // Each plain file in the channel format folder becomes one menu item. listFiles
            // returns null for a missing folder, giving no items; a file that fails to deserialize
            // ends the loop in the outer catch, so files after it get no item either.
            File file = channelService.getFormatFolder();

            File[] files = file.listFiles();
            if (files != null)
                for (File channelFile : files) {
                    if (channelFile.isFile()) {
                        ChannelLisenseModel model = (ChannelLisenseModel) XmlUtil.deserialize(
                                ChannelLisenseModel.class, channelFile);
                        MenuItem item = new MenuItem(model.channelName);
                        // Each item keeps its own deserialized model; an error while opening the
                        // tab is logged and shown in a dialog instead of leaving the handler.
                        item.setOnAction(event -> {
                            try {
                                multiChannelStockTreeController.openTab(model);
                            } catch (Exception e) {
                                LOGGER.error(e.getMessage(), e);
                                DialogHelper.displayErrorDialog(e, getOwner());
                            }
                        });
                        openChannelMenu.getItems().add(item);
                    }
                }
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
        }

        // Only for the hospitality brand, compared case-insensitively: a Shop submenu lists
        // commission, directly operated and franchised sites, and each item opens that site in the
        // channel view.
        if (PosConfig.Brand.HOSPITALITY.toString().equalsIgnoreCase(posConfigService.getPosConfig().license.brand.value)) {
            Menu shopItem = new Menu(i18NService.getMessageForPos("key.shop"));
            openChannelMenu.getItems().add(shopItem);
            for (Site site : siteService.getSiteList(new SiteType[]{
                    SiteType.CommissionSite, SiteType.DIRECTED_OPERATED_STORE,
                    SiteType.FRANCHISED_STORE
            })) {
                MenuItem item = new MenuItem(site.getSiteName());
                item.setOnAction(event -> {
                    try {
                        multiChannelStockTreeController.openHospitalitySite(site.getSiteId());
                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                        DialogHelper.displayErrorDialog(e, getOwner());
                    }
                });
                shopItem.getItems().add(item);
            }
        }
        // Gated on COMMISSION; without it, an activation message is shown instead.
        commissionMenuItem.setOnAction(event -> {
            if (featureManager.isEnable(FeatureCode.COMMISSION)) {
                if (commissionWindow == null) {
                    commissionWindow = new InternalWindow(
                            i18NService.getMessageForPos("Commission"),
                            workspacePane);
                    commissionWindow.setPrefSize(1000, 600);
                    setWindowLocation(commissionWindow);
                    commissionWindow.setId("COMMISSION_SELECT_INTERNAL_WINDOW");
                    try {
                        FXMLLoader loader = new FXMLLoader(getClass()
                                .getClassLoader()
                                .getResource(
                                        "co/lorvelin/pos/ui/bo/StaffCommisionTable.fxml"));
                        // A new controller is made here and kept in the field, then handed to the
                        // loader before load.
                        staffCommissionTableController = new StaffCommissionTableController();
                        loader.setResources(i18NService.getI18NResourceBundlePos());
                        loader.setController(staffCommissionTableController);
                        Parent editor = (Parent) loader.load();
                        editor.addEventHandler(MouseEvent.MOUSE_ENTERED,
                                mouseEvent -> editor.setCursor(Cursor.DEFAULT));
                        commissionWindow.getContentPane().getChildren().add(editor);
                        // The table is loaded only here, when the window is first built; the else
                        // branch shows the window without reloading.
                        staffCommissionTableController.loadTable();
                    } catch (IOException e) {
                        LOGGER.error(e.getMessage(), e);
                        DialogHelper.displayErrorDialog(e, getOwner());
                    }

                } else
                    commissionWindow.show();
            } else
                DialogHelper.displayInfoDialog(
                        i18NService.getMessageForPos("Msg.Activation"),
                        UiUtils.getWindowContainer(boMain));
        });

        limitedEntryCardMenuItem.setOnAction(event -> {
            if (featureManager.isEnable(FeatureCode.LIMITED_ENTRY_CARD)) {
                if (limitedEntryCardWindow == null) {
                    limitedEntryCardWindow = new InternalWindow(
                            i18NService
                                    .getMessageForPos("Menu.LimitedEntryCard"),
                            workspacePane);
                    // An English UI gets a 1000 px wide window, any other language 880 px; the
                    // height is 600 either way.
                    if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage()))
                        limitedEntryCardWindow.setPrefSize(1000, 600);
                    else
                        limitedEntryCardWindow.setPrefSize(880, 600);
                    setWindowLocation(limitedEntryCardWindow);
                    limitedEntryCardWindow
                            .setId("LIMITED_ENTRY_CARD_SELECT_INTERNAL_WINDOW");
                    try {
                        FXMLLoader loader = new FXMLLoader(
                                getClass()
                                        .getClassLoader()
                                        .getResource(
                                                "co/lorvelin/pos/ui/bo/LimitedEntryCardTable.fxml"));
                        LimitedEntryCardTableController controller = new LimitedEntryCardTableController();
                        loader.setResources(i18NService.getI18NResourceBundlePos());
                        loader.setController(controller);
                        Parent editor = (Parent) loader.load();
                        editor.addEventHandler(MouseEvent.MOUSE_ENTERED,
                                mouseEvent -> editor.setCursor(Cursor.DEFAULT));
                        limitedEntryCardWindow.getContentPane().getChildren()
                                .add(editor);
                        controller.loadTable();
                    } catch (IOException e) {
                        LOGGER.error(e.getMessage(), e);
                        DialogHelper.displayErrorDialog(e, getOwner());
                    }

                } else
                    limitedEntryCardWindow.show();
            } else
                DialogHelper.displayInfoDialog(
                        i18NService.getMessageForPos("Msg.Activation"),
                        UiUtils.getWindowContainer(boMain));
        });

        // Work shift and event are separate methods because the staff table's buttons call them
        // too.
        workShiftMenuItem.setOnAction(event -> {
            workShiftMenuAction();
        });

        manageEventMenuItem.setOnAction(event -> {
            manageEventMenuAction();
        });

        // Grid-tree mode only: the article window follows the workspace, 250 px narrower and 100
        // px shorter. Example: a 1300 x 700 workspace gives a 1050 x 600 window. The height is
        // read on the later pulse, the width from the change itself.
        if (posConfigService.useGridProductTree()) {
            workspacePane.widthProperty().addListener(new ChangeListener<Number>() {
                @Override
                public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                    if (newValue != null) {
                        Platform.runLater(() -> {
                            activeStockWindow.setPrefWidth(newValue.doubleValue() - 250);
                            activeStockWindow.setPrefHeight(workspacePane.getHeight() - 100);
                        });
                    }
                }
            });
        }
    }

    /**
     * Has no feature check, unlike workShiftMenuAction. loadTable runs on the first build and on
     * every reopen, so the event list is reloaded each time the window is shown.
     */
    private void manageEventMenuAction() {
        if (manageEventWindow == null) {
            manageEventWindow = new InternalWindow(
                    i18NService.getMessageForPos("Event.Manage"),
                    workspacePane);
            manageEventWindow.setPrefSize(680, 400);
            setWindowLocation(manageEventWindow);
            manageEventWindow.setId("EVENT_SELECT_INTERNAL_WINDOW");
            manageEventWindow.setContent(new EventTableController(), "co/lorvelin/pos/ui/bo/staff/EventTablePane.fxml");
            ((EventTableController)(manageEventWindow.getController())).loadTable();
        } else {
            ((EventTableController)(manageEventWindow.getController())).loadTable();
            manageEventWindow.show();
        }
    }

    /**
     * Gated on WORKSHIFT; the shift table is reloaded on every call, whether the window is new or
     * reopened.
     */
    private void workShiftMenuAction() {
        if (featureManager.isEnable(FeatureCode.WORKSHIFT)) {
            if (workShiftWindow == null) {
                workShiftWindow = new InternalWindow(
                        i18NService.getMessageForPos("WorkShift.Manage"),
                        workspacePane);
                workShiftWindow.setPrefSize(600, 400);
                setWindowLocation(workShiftWindow);
                workShiftWindow.setId("WORK_SHIFT_SELECT_INTERNAL_WINDOW");
                workShiftWindow.setContent(new StaffWorkShiftTableController(), "co/lorvelin/pos/ui/bo/configuration/StaffWorkShiftTablePane.fxml");
                ((StaffWorkShiftTableController)(workShiftWindow.getController())).loadTable();
            } else {
                ((StaffWorkShiftTableController)(workShiftWindow.getController())).loadTable();
                workShiftWindow.show();
            }
        } else

            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(boMain));
    }

    /**
     * Sets up the BO login dialog, which Escape cannot close, with the BO stage as owner. A
     * listener on the signed-in staff opens the dialog whenever the staff becomes null and
     * otherwise uses the staff's display name as its title.
     */
    public void initialStaffLogIn() {
        controller.setStage(boStaffLogInDialog);
        boStaffLogInDialog.setContent(controller,
                "co/lorvelin/pos/ui/till/StaffLogInPane.fxml");
        boStaffLogInDialog.setOwner(uiControlService.getBoStage());
        boStaffLogInDialog.setAllowEscapeToClose(false);
        posPropertyService.signedInBoStaffProperty()
                .addListener(new ChangeListener<Staff>() {
                    @Override
                    public void changed(
                            ObservableValue<? extends Staff> observable,
                            Staff oldValue, Staff newValue) {
                        Staff staff = newValue;
                        // A null staff means signed out. signoutButtonAction ends with null, so
                        // the dialog opens with an empty title. The close handler in preLoad sets
                        // a staff with id -1, which takes the else branch instead.
                        if (staff == null) {
                            boStaffLogInDialog.setTitle("");
                            boStaffLogInDialog.open();
                        } else {
                            boStaffLogInDialog.setTitle(staff.getDisplayName());

                        }
                    }
                });
        // The dialog opens at once only if setContent gave it a controller.
        if (boStaffLogInDialog.getController() != null) {
            boStaffLogInDialog.open();
        }

    }

    /**
     * Also called directly from initialize with a null event. The window id must stay equal to the
     * id tested by the children listener, or the tag pane stops switching to article tags.
     */
    @FXML
    private void activeStockTreeButtonAction(ActionEvent event) {
        if (activeStockWindow == null) {
            activeStockWindow = new InternalWindow(
                    i18NService.getMessageForPos("ui.activeStock"),
                    workspacePane);
            activeStockWindow.setId("ACTIVE_STOCK_INTERNAL_WINDOW");

            Parent activeStockTree = null;
            // In grid mode a new GridStockTreeController is made for TreeId.BoStockTree, but the
            // refresh notification pane still comes from activeStockTreeController.
            if (posConfigService.useGridProductTree()) {
                activeStockTree =
                        activeStockWindow.setContent(
                                new GridStockTreeController(TreeId.BoStockTree, 1L, true),
                                "co/lorvelin/pos/ui/bo/stocktree/ActiveGridStockTree.fxml");
            } else {
                activeStockTree = activeStockWindow.setContent(activeStockTreeController, "co/lorvelin/pos/ui/bo/stocktree/ActiveStockTree.fxml");
            }
            activeStockTree.setId("#boActiveStockTree");
            NotificationPane stockTreeRefreshNotification = activeStockTreeController.
                    getStockTreeRefreshNotification();
            // The tree becomes the notification pane's content, and the notification pane, not the
            // tree, is what goes into the window.
            stockTreeRefreshNotification.setContent(activeStockTree);
            activeStockTree.addEventHandler(MouseEvent.MOUSE_ENTERED,
                    mouseEvent -> activeStockWindow.setCursor(Cursor.DEFAULT));
            activeStockWindow.setPrefSize(880, 600);
            activeStockWindow.getContentPane().getChildren()
                    .add(stockTreeRefreshNotification);
        } else {
            activeStockWindow.show();
        }
    }

    @FXML
    private void closeMenuAction() {
        Platform.exit();
    }

    /**
     * Gated on CHANNEL. The first build adds a second children listener, just once, because it
     * sits inside the null check.
     */
    @FXML
    private void multiChannelStockTreeButtonAction(ActionEvent event) {

        if (featureManager.isEnable(FeatureCode.CHANNEL)) {
            if (multiChannelStockWindow == null) {
                multiChannelStockWindow = new InternalWindow(
                        i18NService.getMessageForPos("key.bomain.sellingchannel"), workspacePane);
                workspacePane.getChildren().addListener(
                        new ListChangeListener<Node>() {
                            @Override
                            public void onChanged(Change<? extends Node> c) {
                                Node topNode = workspacePane
                                        .getChildren()
                                        .get(workspacePane.getChildren()
                                                .size() - 1);
                                // Compared by identity: the channel menu is visible only while
                                // this window is the last child of the workspace.
                                if (topNode == multiChannelStockWindow) {
                                    openChannelMenu.setVisible(true);
                                } else
                                    openChannelMenu.setVisible(false);
                            }
                        });
                try {
                    multiChannelStockTreeController = new MultiChannelTabView();
                    multiChannelStockTreeController
                            .addEventHandler(MouseEvent.MOUSE_ENTERED,
                                    mouseEvent -> multiChannelStockTreeController
                                            .setCursor(Cursor.DEFAULT));
                    multiChannelStockWindow.setPrefSize(800, 600);
                    setWindowLocation(multiChannelStockWindow);
                    multiChannelStockWindow.getContentPane()
                            .getChildren()
                            .add(multiChannelStockTreeController);
                    // Made visible right after the view is added, before any later child change
                    // reaches the listener.
                    openChannelMenu.setVisible(true);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    DialogHelper.displayErrorDialog(e, getOwner());
                }

            } else {
                multiChannelStockWindow.show();
            }
        } else
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(channelButton));

    }

    /**
     * Gated on DISCOUNT. The discount table is built from DiscountSchemeTableView.fxml, found next
     * to this class, with a controller given workspacePane.
     */
    @FXML
    private void discountButtonAction(ActionEvent event) {
        if (featureManager.isEnable(FeatureCode.DISCOUNT)) {
            if (discountWindow == null) {
                discountWindow = new InternalWindow(
                        i18NService.getMessageForPos("ui.DiscountScheme"),
                        workspacePane);
                discountWindow
                        .setId("DISCOUNT_SCHEME_SELECT_INTERNAL_WINDOW");
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(
                            "DiscountSchemeTableView.fxml"));

                    discountTableViewController = new DiscountTableViewController(
                            workspacePane);
                    loader.setResources(i18NService.getI18NResourceBundlePos());
                    loader.setController(discountTableViewController);
                    Parent vendorEditor = (Parent) loader.load();
                    vendorEditor.addEventHandler(MouseEvent.MOUSE_ENTERED,
                            mouseEvent -> vendorEditor.setCursor(Cursor.DEFAULT));
                    discountWindow.setPrefSize(800, 600);
                    setWindowLocation(discountWindow);
                    discountWindow.getContentPane().getChildren()
                            .add(vendorEditor);
                } catch (IOException e) {
                    LOGGER.error(e.getMessage(), e);
                    DialogHelper.displayErrorDialog(e, getOwner());
                }
            } else {

                discountWindow.show();
            }
            // Runs after both branches, so the scheme table is reloaded on every open.
            discountTableViewController.loadTable();
        } else
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(boMain));
    }

    /**
     * Places a newly built window at the initial location the layout service returns; each window
     * calls it once, when it is built.
     */
    private void setWindowLocation(Parent node) {
        InternalWindowLayoutService.LayoutDetail layoutDetail = internalWindowLayoutService
                .getInitialLocation();
        node.setLayoutX(layoutDetail.x);
        node.setLayoutY(layoutDetail.y);
    }

    /**
     * No feature check. Its id is one of the two customer ids the children listener uses to switch
     * the tag pane to customer tags.
     */
    @FXML
    private void customerButtonAction(ActionEvent event) {
        if (customerWindow == null) {
            customerWindow = new InternalWindow(
                    i18NService.getMessageForPos("key.bomain.customer"),
                    workspacePane);
            customerWindow.setId("CUSTOMER_SELECT_WINDOW");

            customerWindow.setContent(new CustomerCenterController(false, workspacePane), "co/lorvelin/pos/ui/bo/CustomerCenterTable.fxml");
            customerWindow.getContentPane()
                    .addEventHandler(MouseEvent.MOUSE_ENTERED,
                            mouseEvent -> customerWindow.getContentPane().setCursor(Cursor.DEFAULT));
            customerWindow.setPrefSize(1000, 600);

            if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage()))
                customerWindow.setPrefSize(1000, 600);

            setWindowLocation(customerWindow);
        } else {
            customerWindow.show();
        }
    }

    /**
     * No feature check. The vendor table is loaded once with a VendorTableController given
     * workspacePane; later clicks only show the window.
     */
    @FXML
    private void vendorButtonOnAction(ActionEvent event) {
        if (vendorWindow == null) {
            vendorWindow = new InternalWindow(i18NService.getMessageForPos("key.supplier"),
                    workspacePane);
            vendorWindow.setId("VENDOR_SELECT_WINDOW");
            try {
                FXMLLoader vendorTableLoader = new FXMLLoader(getClass()
                        .getClassLoader().getResource(
                                "co/lorvelin/pos/ui/bo/VendorTable.fxml"));

                vendorTableLoader.setController(new VendorTableController(false,
                        workspacePane));
                vendorTableLoader.setResources(i18NService
                        .getI18NResourceBundlePos());
                Parent vendorEditor = (Parent) vendorTableLoader.load();
                vendorEditor.addEventHandler(MouseEvent.MOUSE_ENTERED,
                        mouseEvent -> vendorEditor.setCursor(Cursor.DEFAULT));
                vendorWindow.setPrefSize(800, 600);
                setWindowLocation(vendorWindow);
                vendorWindow.getContentPane().getChildren().add(vendorEditor);
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(e, getOwner());
            }

        } else {
            vendorWindow.show();
        }
    }

    /**
     * Passes a null event, so the toolbar button meets the same BO_EDIT_STAFF permission check as
     * the menu item.
     */
    @FXML
    private void staffButtonOnAction(ActionEvent event) {

        manageStaffConfigMenuItemOnAction(null);
    }

    @FXML
    private void dashboardButtonAction(ActionEvent event) {

    }

    /**
     * Looks up the node with id workspacePane in the given control's scene and casts it; the
     * control must already be in a scene.
     */
    public static AnchorPane getWorkspacePane(Node control) {
        return (AnchorPane) control.getScene().lookup("#workspacePane");
    }

    /**
     * Content, grayed background and owner are set only while the dialog has no controller;
     * showAndWait blocks until the dialog closes.
     */
    @FXML
    public void configurationMenuItemOnAction(Event event) {
        if (configWindow.getController() == null) {
            configWindow
                    .setContent(
                            new ConfigurationUtilityController(),
                            "co/lorvelin/pos/ui/bo/configuration/ConfigurationUtility.fxml");
            configWindow.setGrayOutBackGround(true);
            configWindow.setOwner(UiUtils.getWindowContainer(boMain));
        }
        configWindow.showAndWait();
    }

    /**
     * Confirmation comes first, then a folder choice; a cancelled chooser returns null and nothing
     * is backed up. Any exception from the backup is shown in an error dialog.
     */
    @FXML
    public void backupMenuOnAction(Event event) {
        if (DialogHelper.displayYesNoDialog(
                i18NService.getMessageForPos("ui.BoMain.DatabaseBackupStart"),
                getOwner())) {

            DirectoryChooser chooser = new DirectoryChooser();
            chooser.setTitle("JavaFX Projects");
            File defaultDirectory = new File("c:");
            // the chooser refuses a folder that does not exist (no c: outside Windows)
            if (defaultDirectory.isDirectory())
                chooser.setInitialDirectory(defaultDirectory);
            // The BO stage owns the chooser, so it stays in front of the back-office window.
            File selectedDirectory = chooser.showDialog(uiControlService.getBoStage());
            if (selectedDirectory != null) {
                try {
                    fBBackupService.backup(selectedDirectory);
                    DialogHelper
                            .displayInfoDialog(
                                    i18NService
                                            .getMessageForPos("ui.BoMain.DatabaseBackupEnd"),
                                    getOwner());
                } catch (Exception e) {
                    DialogHelper.displayErrorDialog(e, getOwner());
                }

            }
        }
    }

    /**
     * No confirmation before restoring. Only *.fbk files are offered, and cancelling the chooser
     * returns null and ends the method.
     */
    @FXML
    public void restoreDatabaseOnAction(Event event) {
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(
                "Backup files (*.fbk)", "*.fbk");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showOpenDialog(uiControlService.getBoStage());
        if (file == null)
            return;

        try {
            fBBackupService.restore(file);
            DialogHelper
                    .displayInfoDialog(
                            i18NService
                                    .getMessageForPos("ui.BoMain.2"),
                            getOwner());
        } catch (Exception e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * The try also wraps the confirmation dialog, so an exception raised there is shown as an
     * error as well.
     */
    @FXML
    public void optimizeMenuOnAction(Event event) {
        try {
            if (DialogHelper
                    .displayYesNoDialog(
                            i18NService
                                    .getMessageForPos("ui.BoMain.DatabaseOptimizeStart"),
                            getOwner())) {
                fBBackupService.optimize();
                DialogHelper
                        .displayInfoDialog(
                                i18NService
                                        .getMessageForPos("ui.BoMain.DatabaseOptimizeEnd"),
                                getOwner());
            }
        } catch (Exception e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * A showing stage is only brought to the front; show is called only when the stage is hidden.
     */
    @FXML
    public void opensyncconsoleMenuItemOnAction(Event event) {
        if (fbSyncConsoleStage.isShowing()) {
            fbSyncConsoleStage.toFront();
            return;
        }
        fbSyncConsoleStage.show();
    }

    @FXML
    public void openTillButtonAction(Event event) {
        // Close only the stages owned by the till window
        List<Stage> stages = new ArrayList<Stage>();
        // Window.getWindows is filtered to stages and copied to an array. Matching stages are
        // gathered first and closed in a second loop, so the live window list does not change
        // while it is being walked.
        for (Stage stage : Window.getWindows().filtered(Stage.class::isInstance).toArray(new Stage[0])) {
            if (stage.getOwner() != null
                    && stage.getOwner().equals(
                    UiUtils.getWindowContainer(tillStageNode)))
                stages.add(stage);
        }

        for (Stage stage : stages) {
            stage.close();
        }
        // The till opens on a later pulse, after its owned stages have been closed.
        Platform.runLater(() -> {
            uiControlService.openTillStage();
        });
    }

    /**
     * Offers .xls and .xlsx files, asks for confirmation, then imports stock; nothing happens when
     * the chooser is cancelled or the answer is no.
     */
    @FXML
    public void importButtonAction(Event event) {

        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(
                "Spread Sheet", "*.xls", "*.xlsx");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showOpenDialog(uiControlService.getBoStage());
        if (file == null) return;
        if (DialogHelper
                .displayYesNoDialog(
                        i18NService
                                .getMessageForPos("ui.BoMain.ImportStart"),
                        getOwner())) {
            // The wait cursor is set now and the import runs on a later pulse of the FX thread, so
            // the UI stays blocked while it runs. The cursor is reset on success and on each
            // caught failure.
            uiControlService.getBoStage().getScene().setCursor(Cursor.WAIT);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        stockImportService.importStock(file);
                        // The service tree is reloaded first and the visible tree then re-fetched
                        // from its root, so imported stock appears without reopening the window.
                        stockTreeService.reloadTree(StockTreeService.TreeRoot.ActiveStockTree);
                        activeStockTreeController.stockTree.fetchRoot();

                        uiControlService.getBoStage().getScene().setCursor(Cursor.DEFAULT);
                        DialogHelper
                                .displayInfoDialog(
                                        i18NService
                                                .getMessageForPos("ui.BoMain.ImportEnd"),
                                        getOwner());
                    } catch (RuntimeException | StockImportService.NonSupportedFileFormatException e) {
                        // a damaged spreadsheet fails in the reader with a runtime exception
                        uiControlService.getBoStage().getScene().setCursor(Cursor.DEFAULT);
                        DialogHelper.displayErrorDialog(e, getOwner());
                    }
                }
            });

        }
    }

    /**
     * Follows the same flow as the stock import, but imports customers, and any exception resets
     * the cursor and is shown.
     */
    @FXML
    public void importCustomerButtonAction(Event event) {

        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter(
                "Spread Sheet", "*.xls", "*.xlsx");
        fileChooser.getExtensionFilters().add(extFilter);
        File file = fileChooser.showOpenDialog(uiControlService.getBoStage());
        if (file == null) return;
        if (DialogHelper
                .displayYesNoDialog(
                        i18NService
                                .getMessageForPos("ui.BoMain.ImportStart"),
                        getOwner())) {
            uiControlService.getBoStage().getScene().setCursor(Cursor.WAIT);
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Customers are imported for the POS site that the license service
                        // returns.
                        importService.importCustomer(file,
                                licenseService.getPosSite());
                        // Sends a refresh event so front-end customer views reload the imported
                        // data.
                        notificationService.notify(NotificationEventType.REFRESH_FRONTEND_CUSTOMER);
                        uiControlService.getBoStage().getScene().setCursor(Cursor.DEFAULT);
                        DialogHelper
                                .displayInfoDialog(
                                        i18NService
                                                .getMessageForPos("ui.BoMain.ImportCustomerEnd"),
                                        getOwner());
                    } catch (Exception e) {
                        uiControlService.getBoStage().getScene().setCursor(Cursor.DEFAULT);
                        DialogHelper.displayErrorDialog(e, getOwner());
                    }
                }
            });

        }
    }


    /**
     * The generator works on the active article tree; the dialog is filled once, with the BO stage
     * as owner.
     */
    @FXML
    public void generateLabelSpreadsheetButtonAction(Event event) {
        if (generateLabelSPreadSheetWindow.getController() == null) {
            generateLabelSPreadSheetWindow.setContent(
                    new LabelSpreadSheetGeneratorController(
                            activeStockTreeController.stockTree),
                    "co/lorvelin/pos/ui/bo/labelprint/GenerateLabelPrinterSpreadSheet.fxml");
            generateLabelSPreadSheetWindow.setOwner(uiControlService.getBoStage());
        }

        generateLabelSPreadSheetWindow.showAndWait();
    }

    /**
     * Same pattern as the spreadsheet dialog: filled once with the active article tree, then shown
     * modally.
     */
    @FXML
    public void labelPrintButtonAction(Event event) {
        if (labelPrintDialog.getController() == null) {
            labelPrintDialog.setContent(
                    new LabelPrintController(activeStockTreeController.stockTree),
                    "co/lorvelin/pos/ui/bo/labelprint/PrintLabel.fxml");
            labelPrintDialog.setOwner(uiControlService.getBoStage());
        }

        labelPrintDialog.showAndWait();
    }

    @FXML
    public void signoutButtonAction(Event event) {
        Staff mockStaff = new Staff();
        // Id 0 only marks the placeholder; the null that follows reaches the listener in
        // initialStaffLogIn and opens the login dialog.
        mockStaff.setStaffId(0);

        // Set a placeholder first so that clearing to null is always seen as a change
        posPropertyService.setSignedInBoStaff(mockStaff);
        posPropertyService.setSignedInBoStaff(null);

    }

    /**
     * Checks the PRICE_BOOK feature before building the tag editor once, at 600 x 600.
     */
    @FXML
    public void tagMenuItemOnAction(Event event) {
        if (featureManager.isEnable(FeatureCode.PRICE_BOOK)) {
            if (tagManageWindow == null) {
                tagManageWindow = new InternalWindow(
                        i18NService.getMessageForPos("EditTag"),
                        workspacePane);
                tagManageWindow.setContent(new TagManageController(),
                        "co/lorvelin/pos/ui/bo/configuration/TagManagePane.fxml");
                tagManageWindow.setPrefSize(600.0, 600.0);
                setWindowLocation(tagManageWindow);
            } else {
                tagManageWindow.show();
            }
        } else
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(boMain));
    }

    /**
     * No feature check; the injected V2 controller is reused as the window content.
     */
    @FXML
    public void variationMenuItemOnAction(Event event) {
        if (optionManageWindow == null) {
            optionManageWindow = new InternalWindow(
                    i18NService.getMessageForPos("EditVariationSetTitle"),
                    workspacePane);

            optionManageWindow.setContent(variationSetManageControllerV2,
                    "co/lorvelin/pos/ui/bo/configuration/VariationSetManagePaneV2.fxml");
            optionManageWindow.setPrefSize(600.0, 620.0);
            setWindowLocation(optionManageWindow);
        } else {
            optionManageWindow.show();
        }
    }

    /**
     * The first open builds the report center, switches it to till reading and loads the current
     * session, then maximizes the window. Reopening switches to till reading again but does not
     * reload the session.
     */
    @FXML
    public void tillReadingButtonAction(Event event) {
        if (tillReadingWindow == null) {
            tillReadingWindow = new InternalWindow(
                    i18NService
                            .getMessageForPos("TillLayoutType.ReportCenter"),
                    workspacePane);
            reportCenterController = new ReportCenterController();
            tillReadingWindow.setContent(reportCenterController, "co/lorvelin/pos/ui/bo/ReportCenter.fxml");
            reportCenterController.openTillReading();
            reportCenterController.tillReadingController.loadCurrentSession();
            tillReadingWindow.setPrefSize(900.0, 800.0);
            setWindowLocation(tillReadingWindow);
            // Maximize on the next pulse, after the window has been laid out
            Platform.runLater(() -> tillReadingWindow.maximizeButtonAction(workspacePane));

        } else {
            reportCenterController.openTillReading();
            tillReadingWindow.show();

        }
    }

    /**
     * A null staff id means nobody is signed in on boMain, and it is refused just like a staff
     * without BO_EDIT_USER_ROLE. After that, the dialog is filled once and shown modally.
     */
    @FXML
    public void userRoleConfigMenuItemOnAction(Event event) {
        Integer staff = posPropertyService.getSignedInStaffId(boMain);

        if (!(staff != null && userRoleService.isAllowAccess(staff,
                UserRoleDomain.BO_EDIT_USER_ROLE))) {
            DialogHelper
                    .displayErrorDialog(
                            i18NService
                                    .getMessageForPos("NoPermissionToTill"),
                            UiUtils.getWindowContainer(boMain));
            return;
        }
        if (userRoleConfigWindow.getController() == null) {
            userRoleConfigWindow
                    .setContent(
                            new UserRoleConfigController(),
                            "co/lorvelin/pos/ui/bo/configuration/UserRoleConfigPane.fxml");
            userRoleConfigWindow.setGrayOutBackGround(true);
            userRoleConfigWindow.setOwner(UiUtils.getWindowContainer(boMain));
            userRoleConfigWindow
                    .setTitleText(i18NService.getMessageForPos("key.bomain.menu.userroleconfig"));
        }
        userRoleConfigWindow.showAndWait();
    }

    /**
     * Same gate as the user-role dialog, with BO_EDIT_STAFF. The first open builds the window and
     * wires the staff table's buttons; later opens refresh the table before showing the window.
     */
    @FXML
    public void manageStaffConfigMenuItemOnAction(Event event) {
        Integer staff = posPropertyService.getSignedInStaffId(boMain);
        if (!(staff != null && userRoleService.isAllowAccess(staff,
                UserRoleDomain.BO_EDIT_STAFF))) {
            DialogHelper
                    .displayErrorDialog(
                            i18NService
                                    .getMessageForPos("NoPermissionToTill"),
                            UiUtils.getWindowContainer(boMain));
            return;
        }

        if (staffManageWindow == null) {
            staffManageWindow = new InternalWindow(
                    i18NService.getMessageForPos("key.bomain.menu.managestaff"),
                    workspacePane);
            staffManageWindow.setContent(staffTableController, "co/lorvelin/pos/ui/bo/StaffTable.fxml");
            staffManageWindow.setPrefSize(690, 600);
            setWindowLocation(staffManageWindow);
            staffManageWindow.getMoveOnTopProperty().addListener(
                    new ChangeListener<Boolean>() {
                        @Override
                        public void changed(
                                ObservableValue<? extends Boolean> observable,
                                Boolean oldValue, Boolean newValue) {
                            // Reset to false after handling, so the next move on top is again a
                            // change from false to true and fires the listener.
                            if (BooleanUtils.isTrue(newValue)) {

                                staffTableController.handleOnTopEvent();
                                staffManageWindow.getMoveOnTopProperty().set(
                                        false);
                            }

                        }
                    });
            // The table's buttons open the work shift and event windows on a later pulse; the work
            // shift button still goes through the WORKSHIFT check.
            staffTableController.addWorkShiftBtn.setOnAction(actionEvent -> {
                Platform.runLater(() -> {
                    workShiftMenuAction();
                });
            });
            staffTableController.addEventBtn.setOnAction(actionEvent -> {
                Platform.runLater(() -> {
                    manageEventMenuAction();
                });
            });
        } else {
            staffTableController.refresh();
            staffManageWindow.show();
        }
    }

    /**
     * No feature check. The FXML path is relative to this class's package, and the size is set
     * before the viewer loads.
     */
    @FXML
    public void manageVariationCombinationOnAction(Event event) {
        if (commonVariationCombinationWindow == null) {
            commonVariationCombinationWindow = new InternalWindow(
                    i18NService.getMessageForPos("ManageVariationCombination"),
                    workspacePane);
            FXMLLoader fxmlLoader = new FXMLLoader(
                    this.getClass()
                            .getResource(
                                    "configuration/CommonVariationCombinationViewer.fxml"));
            fxmlLoader.setController(new CommonVariationCombinationController());
            fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
            try {
                commonVariationCombinationWindow.setPrefSize(800.0, 600.0);
                commonVariationCombinationWindow.getContentPane().getChildren()
                        .add((Node) fxmlLoader.load());
                setWindowLocation(commonVariationCombinationWindow);
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(e, getOwner());
            }

        } else {
            commonVariationCombinationWindow.show();
        }
    }

    /**
     * Found by id in the scene rather than kept in a field, so a new window is built whenever none
     * with that id is in the scene.
     */
    @FXML
    public void manageBrandOnAction(Event event) {
        InternalWindow commonBrandWindow = (InternalWindow) workspacePane
                .getScene().lookup("#BRAND_INTERNAL_WINDOW");
        if (commonBrandWindow == null) {
            commonBrandWindow = new InternalWindow(
                    i18NService.getMessageForPos("ManageBrand"), workspacePane);
            commonBrandWindow.setId("BRAND_INTERNAL_WINDOW");
            BrandManagePane brandManagePane = new BrandManagePane();
            commonBrandWindow.getContentPane().getChildren()
                    .add(brandManagePane);
            brandManagePane.refreshTable();
            commonBrandWindow.setPrefSize(400.0, 600);
            setWindowLocation(commonBrandWindow);
        } else {
            commonBrandWindow.show();
        }
    }

    /**
     * Uses the injected controller, so the same instance backs the window across opens.
     */
    @FXML
    public void poCenterButtonOnAction(Event event) {
        if (poProessWindow == null) {
            poProessWindow = new InternalWindow(
                    i18NService.getMessageForPos("POProcess.Title"),
                    workspacePane);
            FXMLLoader fxmlLoader = new FXMLLoader(
                    this.getClass()
                            .getClassLoader()
                            .getResource(
                                    "co/lorvelin/pos/ui/bo/PurchaseOrderProcess.fxml"));
            fxmlLoader.setController(purchaseOrderProcessController);
            fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
            try {
                poProessWindow.setPrefSize(850.0, 600.0);
                setWindowLocation(poProessWindow);
                poProessWindow.getContentPane().getChildren()
                        .add((Node) fxmlLoader.load());
            } catch (IOException e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(e, getOwner());
            }

        } else {
            poProessWindow.show();
        }

        // Reload the purchase orders every time the window is opened
        purchaseOrderProcessController.load();
    }


    /**
     * Makes the tag pane resizable by dragging its left side and toggles it once at startup
     * without any feature check. The resize button toggles it only when TAG is enabled.
     * MainTagPane.fxml is then loaded with mainTagSplitPane as controller and grows to the full
     * height.
     */
    private void initialTagPane() {
        LeftSideDragResizer.makeResizable(tagPane);
        resizeTagPane();
        resizeButton.setOnAction(actionEvent -> {
            if (featureManager.isEnable(FeatureCode.TAG))
                resizeTagPane();
            else
                DialogHelper.displayInfoDialog(
                        i18NService.getMessageForPos("Msg.Activation"),
                        UiUtils.getWindowContainer(resizeButton));
        });

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/MainTagPane.fxml"));
            loader.setController(mainTagSplitPane);
            loader.setResources(i18NService.getI18NResourceBundlePos());
            Node o = (Node) loader.load();
            VBox.setVgrow(o, Priority.ALWAYS);
            tagPane.getChildren().add(o);
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * Toggles the tag pane. Collapsing moves the resize button to the workspace's top-right corner
     * so it stays reachable; opening puts it back first in its box. The flip of visibility comes
     * last, so each branch reads the state from before the toggle.
     */
    private void resizeTagPane() {
        if (mainTagSplitPane.isVisible()) {
            uiService.removeStyleClass(resizeButton.getGraphic(), "bo-tag-right-arrow-glyph-icon");
            uiService.addStyleClass(resizeButton.getGraphic(), "bo-tag-left-arrow-glyph-icon");
            // Example: a pane dragged to 300 px is saved as 300 and set to 0, and the next call
            // restores 300.
            tagPanePrefWidth = tagPane.getPrefWidth();
            tagPane.setPrefWidth(0);
            AnchorPane.setTopAnchor(resizeButton, 0.0);
            AnchorPane.setRightAnchor(resizeButton, 0.0);

            resizeButtonHBox.getChildren().remove(resizeButton);
            // The contains checks keep the button from being added twice, which JavaFX rejects
            // with an exception.
            if (!workspacePane.getChildren().contains(resizeButton))
                workspacePane.getChildren().add(resizeButton);
        } else {
            uiService.removeStyleClass(resizeButton.getGraphic(), "bo-tag-left-arrow-glyph-icon");
            uiService.addStyleClass(resizeButton.getGraphic(), "bo-tag-right-arrow-glyph-icon");
            tagPane.setPrefWidth(tagPanePrefWidth);

            workspacePane.getChildren().remove(resizeButton);
            if (!resizeButtonHBox.getChildren().contains(resizeButton))
                resizeButtonHBox.getChildren().add(0, resizeButton);
        }
        mainTagSplitPane.setVisible(!mainTagSplitPane.isVisible());
    }

    /**
     * Gated on PRICE_BOOK. The injected table node goes into the window on the first build and is
     * filtered once, then.
     */
    @FXML
    private void openPriceBookAction() {
        if (featureManager.isEnable(FeatureCode.PRICE_BOOK)) {
            if (priceBookWindow == null) {
                priceBookWindow = new InternalWindow(
                        i18NService.getMessageForPos("PriceBook"), workspacePane);
                priceBookWindow.setPrefSize(600, 400);
                setWindowLocation(priceBookWindow);
                priceBookWindow.getContentPane().getChildren().add(priceBookTable);
                priceBookTable.filterByCritera();
            } else {
                priceBookWindow.show();
            }
        } else
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(boMain));

    }

    /**
     * Gated on CUSTOMER_CLUB; the injected config controller fills the dialog once, with a grayed
     * background and boMain's window as owner.
     */
    @FXML
    private void customerClubMenuItemOnAction() {
        if (featureManager.isEnable(FeatureCode.CUSTOMER_CLUB)) {
            if (customerClubWindow.getController() == null) {
                customerClubWindow.setContent(customerClubConfigController, "co/lorvelin/pos/ui/bo/configuration/CustomerClubConfig.fxml");
                customerClubWindow.setGrayOutBackGround(true);
                customerClubWindow.setOwner(UiUtils.getWindowContainer(boMain));
            }
            customerClubWindow.showAndWait();
        } else {
            DialogHelper.displayInfoDialog(
                    i18NService.getMessageForPos("Msg.Activation"),
                    UiUtils.getWindowContainer(boMain));

        }
    }

    /**
     * Runs on a later pulse and does nothing while the workspace has no window. Width is the
     * window width less the toolbar and tag pane widths, and height is the window height less
     * 25. Min and max are set equal, which fixes the size. For example, a 1280 x 800 window with
     * a 60 px toolbar and the tag pane closed gives 1220 x 775.
     */
    public void setWorkspacePaneSize(){
        Platform.runLater(() -> {
            if (UiUtils.getWindowContainer(workspacePane) != null) {
                double windowHeight = UiUtils.getWindowContainer(workspacePane).getHeight();
                TillLayoutSetting layout = posConfigService.getTillLayoutSetting();
                double windowWidth = UiUtils.getWindowContainer(workspacePane).getWidth();
                // Fit the workspace to the window unless the till layout is horizontal
                if (layout != TillLayoutSetting.HORIZONTAL) {
                    workspacePane.setMinWidth(windowWidth-toolbar.getWidth()-tagPane.getPrefWidth());
                    workspacePane.setMaxWidth(windowWidth-toolbar.getWidth()-tagPane.getPrefWidth());
                    workspacePane.setMinHeight(windowHeight-25);
                    // The preferred height is set with min and max, but the preferred width is
                    // not, because it is bound to boMain in initialize and a bound property cannot
                    // be set.
                    workspacePane.setPrefHeight(windowHeight - 25);
                    workspacePane.setMaxHeight(windowHeight - 25);
                }
            }
        });
    }

    /**
     * The window that holds boMain; most dialogs in this class use it as their owner.
     */
    public Window getOwner() {
        return UiUtils.getWindowContainer(boMain);
    }

    /**
     * On a later pulse, sizes the workspace. Then, only if the workspace is already in a window,
     * it sizes again on every change to the window's height or width and on every tag pane width
     * change, and installs a close handler. Each call adds its own set of listeners.
     */
    public void preLoad(){
        Platform.runLater(() -> {
            setWorkspacePaneSize();

            if (UiUtils.getWindowContainer(workspacePane) != null) {
                UiUtils.getWindowContainer(workspacePane).heightProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                        if (newValue != null && !newValue.equals(oldValue))
                            setWorkspacePaneSize();
                    }
                });
                UiUtils.getWindowContainer(workspacePane).widthProperty().addListener(new ChangeListener<Number>() {
                    @Override
                    public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
                        if (newValue != null && !newValue.equals(oldValue))
                            setWorkspacePaneSize();
                    }
                });
                // The tag pane opened, closed or dragged takes its width from the workspace
                tagPane.prefWidthProperty().addListener((observable, oldValue, newValue) -> setWorkspacePaneSize());
                // On close, sign the BO staff out with a placeholder staff
                UiUtils.getWindowContainer(workspacePane).setOnCloseRequest(windowEvent -> {
                    Staff mockStaff = new Staff();
                    // Id -1 is not null, so the login listener takes its title branch and the
                    // dialog is not reopened while the window closes.
                    mockStaff.setStaffId(-1);
                    posPropertyService.setSignedInBoStaff(mockStaff);
                });
            }
            // A LIVE data source, matched case-insensitively, hides the backup and restore items;
            // other values leave them as they are.
            if ("LIVE".equalsIgnoreCase(posConfigService.getPosConfig().dataSource.type.value)) {
                backupMenuItem.setVisible(false);
                restorMenuItem.setVisible(false);
            }
        });
    }

}
