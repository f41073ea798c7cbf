/*
 * Opens and tracks the back-office and till windows and answers questions about them, such as
 * which window a node belongs to and which node has a given id. Each window places an injected
 * root region in an UndecoratorScene, styles it with the theme stage CSS plus the configured
 * default sheets, maximizes it and then, outside JUnit mode, starts the staff log-in. The stages
 * opened here are kept in boPrimaryStage and tillPrimaryStage, and isTill, isBackOffice and the
 * hide handlers compare against them. When the sync-when-close setting is on, implicit exit is
 * turned off, and a stage being hidden opens the closing stage once neither window still reports
 * showing. Opening the till also tries to put a full-screen customer display on a second monitor,
 * kept in customerDisplayStage and closed when the till hides.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.model.utils.PropertySettings;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.ClosingPrimaryStage;
import co.lorvelin.pos.ui.CustomerDisplayWebView;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.decorateddialog.UndecoratorScene;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.TillLayoutType;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;

import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import javax.annotation.Resource;
import javax.inject.Inject;
import javax.ws.rs.ext.ParamConverter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Configuration;

@Configuration
@ParamConverter.Lazy
public class UiControlServiceImpl implements UiControlService {
    /**
     * Root of the back-office scene; the same instance is placed into a new scene each time a BO
     * stage is built.
     */
    @Resource(name = "BOMainNode")
    Region boMainNode;

    @Resource(name = "fbSyncConsoleStage")
    Stage fbSyncConsoleStage;

    /**
     * Root of the till scene; openTillStage() also uses its scene and window to tell whether a
     * till is already open.
     */
    @Resource(name = "tillStageNode")
    Region tillStageNode;

    @Inject
    AbstractTillPrimaryStage tillPrimaryStageController;

    @Inject
    BOPrimaryStageController boPrimaryStageController;

    @Inject
    UiResourceService uiService;

    @Inject
    I18NService i18NService;

    @Inject
    PosPropertyService posPropertyService;

    @Inject
    NotificationService notificationService;

    @Inject
    JacksonJsonSerializer jacksonJsonSerializer;

    @Inject
    PosConfigService posConfigService;

    @Inject
    UserRoleService userRoleService;

    private static final Logger LOGGER = LogManager.getLogger(UiControlServiceImpl.class);
    /**
     * Set only by openBoStage(Stage); null until the back office has been opened once, so
     * getBoStage() returning null means "never opened".
     */
    private Stage boPrimaryStage;
    private Stage tillPrimaryStage;
    private SimpleObjectProperty<TillLayoutType> tillLayoutTypeProperty = new SimpleObjectProperty<>();
    /**
     * Created only by startSecondScreen, and only when a second screen exists; stays null
     * otherwise, so each till opening tries again.
     */
    Stage customerDisplayStage;

    @Override
    public void openBoStage() {
        Stage boStage;
        // Reuses the existing back-office stage instead of building a second scene around
        // boMainNode.
        if (getBoStage() != null) {
            boStage = getBoStage();
            if (boStage.isIconified()) {
                boStage.setIconified(false);
            }
            // Ensure that Dummy staff is null
            Staff signedInStaff = posPropertyService.getSignedInStaff(boStage.getScene().getRoot());
            // A negative staff id marks the dummy staff; it is cleared on a later FX pulse, not
            // straight away.
            if (signedInStaff != null && signedInStaff.getStaffId() < 0) {
                Platform.runLater(() -> posPropertyService.setSignedInBoStaff(null));
            }
            boStage.show();
            // toFront keeps the BO window from staying behind the till.
            boStage.toFront();
        } else {
            boStage = new Stage();
            openBoStage(boStage);
            // preLoad runs only on the first opening, after the stage and its scene have been
            // built.
            boPrimaryStageController.preLoad();
        }
        // Deferred so the lookup and focus request run after the stage has been shown and its
        // scene is in place.
        Platform.runLater(() -> {
            Node node = UiUtils.getNode(boStage.getScene(), "#searchTextField");
            if (node != null) {
                node.requestFocus();
            }
        });
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#openBoStage(javafx.stage.Stage)
     */
    @Override
    public void openBoStage(Stage primaryStage) {
        // Stored first so getBoStage, isBackOffice and isTillOrBoStageVisible see this stage as
        // soon as any handler fires.
        boPrimaryStage = primaryStage;
        AbstractApplication.setIcon(primaryStage);

        // Turning implicit exit off keeps the JavaFX runtime alive after the last window hides, so
        // the closing stage can still be shown.
        if (posConfigService.getPosConfig().dataSource.syncWhenClose.getValueAsBoolean()) {
            Platform.setImplicitExit(false);
            primaryStage.setOnHiding(event -> {
                if (!isTillOrBoStageVisible()) {
                    openClosingStage();
                }
            });
        }
        primaryStage.setTitle(i18NService.getMessageForPos("key.backoffice"));

        // Closing the BO window also closes the sync console stage if it is open.
        primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {
            @Override
            public void handle(WindowEvent we) {
                if (fbSyncConsoleStage.isShowing()) {
                    fbSyncConsoleStage.close();
                }
            }
        });

        boolean isUseUndecStage = true;
        if (isUseUndecStage) {
            UndecoratorScene undecoratorScene = new UndecoratorScene(primaryStage, StageStyle.UNDECORATED, boMainNode,
                    UndecoratorScene.STAGEDECORATION);
            undecoratorScene.setTitleNode(boMainNode.lookup("#boMenuBar"));
            // With false, the list holds the shared stage CSS followed by the BO-specific sheet
            // for the current theme.
            for (String css : uiService.getStageCss(false)) {
                undecoratorScene.addStyleSheets(css);
            }
            // Hide Menu
            UiUtils.setComponentVisible(undecoratorScene.getUndecorator().menu, false);

            // Default sheets come after the theme sheets in the list, so on equal specificity
            // their rules win.
            uiService.addDefaultStyleSheet(undecoratorScene);

            primaryStage.setScene(undecoratorScene);
            primaryStage.toFront();
            if (!primaryStage.isShowing()) {
                primaryStage.show();
            }
            // Maximizing is done after the stage is showing.
            undecoratorScene.getUndecorator().maximizeProperty().set(true);
            // Log-in is skipped in JUnit mode and otherwise deferred so the dialog opens after the
            // stage is up.
            if (!PropertySettings.isJUnitTestMode) {
                Platform.runLater(() -> boPrimaryStageController.initialStaffLogIn());
            }
            return;
        }

        Scene scene = new Scene(boMainNode);
        uiService.addDefaultStyleSheet(scene);
        primaryStage.setScene(scene);
        primaryStage.setMaximized(true);
        primaryStage.show();
        primaryStage.toFront();
    }

    @Override
    public void openTillStage(Stage primaryStage) {
        // Stored first so isTill and the hide check can see this stage.
        tillPrimaryStage = primaryStage;
        AbstractApplication.setIcon(primaryStage);
        if (posConfigService.getPosConfig().dataSource.syncWhenClose.getValueAsBoolean()) {
            Platform.setImplicitExit(false);
            primaryStage.setOnHiding(event -> {
                if (!isTillOrBoStageVisible()) {
                    openClosingStage();
                }
            });
        }

        // Only non-null here when an earlier till opening created the display; this handler closes
        // it whenever this till stage hides.
        if (customerDisplayStage != null) {
            // Make sure customer display stage closed when till stage is closed
            primaryStage.addEventHandler(WindowEvent.WINDOW_HIDING, new EventHandler<WindowEvent>() {
                @Override
                public void handle(WindowEvent event) {
                    customerDisplayStage.close();
                }

            });
            customerDisplayStage.show();
        }

        boolean isUseUndecStage = true;
        if (isUseUndecStage) {
            UndecoratorScene undecoratorScene = new UndecoratorScene(primaryStage, StageStyle.UNDECORATED,
                    tillStageNode, UndecoratorScene.STAGEDECORATION);
            // The till header button pane is passed in as the undecorator's title node.
            undecoratorScene.setTitleNode(tillStageNode.lookup("#headerFuncButtonPane"));
            for (String css : uiService.getStageCss(true)) {
                undecoratorScene.addStyleSheets(css);
            }
            // Hide Menu
            UiUtils.setComponentVisible(undecoratorScene.getUndecorator().menu, false);

            uiService.addDefaultStyleSheet(undecoratorScene);

            primaryStage.setScene(undecoratorScene);
            primaryStage.toFront();
            if (!primaryStage.isShowing()) {
                primaryStage.show();
            }
            undecoratorScene.getUndecorator().maximizeProperty().set(true);
        } else {
            Scene scene = new Scene(tillStageNode);
            uiService.addDefaultStyleSheet(scene);
            primaryStage.setScene(scene);
            primaryStage.setMaximized(true);
        }

        // Creates the customer display if none exists yet, then shows it only if it was actually
        // created, which needs a second screen.
        if (customerDisplayStage == null) {
            startSecondScreen(primaryStage);
        }
        if (customerDisplayStage != null) {
            customerDisplayStage.show();
        }

        try {
            // Runs after the scene is set; on an IOException it logs and shows an error dialog
            // owned by the till stage, then still goes on to the log-in.
            tillPrimaryStageController.layoutControls();
        } catch (IOException e) {
            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog(e, primaryStage);
        }
        if (!PropertySettings.isJUnitTestMode) {
            Platform.runLater(() -> tillPrimaryStageController.showStaffLogInDialog());
        }
    }

    private void openClosingStage() {
        // The closing stage builds itself in initialize(); if that fails, the stack trace is
        // printed and nothing else happens.
        ClosingPrimaryStage stage = new ClosingPrimaryStage();
        try {
            stage.initialize();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#openTillStage()
     */
    @Override
    public void openTillStage() {
        Stage stage;
        // An existing till is found through the window that holds tillStageNode, not through
        // tillPrimaryStage.
        if (tillStageNode.getScene() != null && UiUtils.getWindowContainer(tillStageNode) != null) {
            stage = (Stage) UiUtils.getWindowContainer(tillStageNode);
            if (stage.isIconified()) {
                stage.setIconified(false);
            }
            stage.show();
            stage.toFront();
        } else {
            stage = new Stage();
            openTillStage(stage);
            // Make sure customer display stage closed when till stage is closed
            if (customerDisplayStage != null) {
                stage.addEventHandler(WindowEvent.WINDOW_HIDING, new EventHandler<WindowEvent>() {
                    @Override
                    public void handle(WindowEvent event) {
                        customerDisplayStage.close();
                    }
                });
            }
        }
        // Covers the reuse path: a till reopened after the display could not be made earlier gets
        // another attempt.
        if (customerDisplayStage == null) {
            startSecondScreen(stage);
        }
        if (customerDisplayStage != null) {
            customerDisplayStage.show();
        }
    }

    private void startSecondScreen(Stage owner) {
        // If XP don't display
        if (!"Windows XP".equals(System.getProperty("os.name"))) {
            CustomerDisplayWebView customerDisplayWebView = new CustomerDisplayWebView();
            // Set the dependencies of customerDisplayWebView manually
            customerDisplayWebView.setJacksonJsonSerializer(jacksonJsonSerializer);
            customerDisplayWebView.setPosConfigService(posConfigService);

            customerDisplayWebView.initial(notificationService);

            // display customer stage second screen
            ObservableList<Screen> screens = Screen.getScreens();
            boolean isDebug = false;

            LOGGER.debug("Number of screens: {}", screens.size());
            if (!posConfigService.isDevMode()) {
                isDebug = false;
            }
            // Example: with two screens listed, index 1 is chosen, the stage is placed at that
            // screen's visual-bounds origin and set to full screen.
            if (screens.size() > 1 || isDebug) {
                customerDisplayStage = new Stage();
                // Owned by the till stage, so the display belongs to the till window.
                customerDisplayStage.initOwner(owner);
                AbstractApplication.setIcon(customerDisplayStage);
                Screen screen;
                if (isDebug && screens.size() == 1) {
                    // Only have one screen
                    screen = screens.get(0);
                } else {
                    screen = screens.get(1);
                }
                Rectangle2D bounds = screen.getVisualBounds();
                customerDisplayStage.setX(bounds.getMinX());
                customerDisplayStage.setY(bounds.getMinY());
                LOGGER.debug("Custom display bounds X: {}, bounds Y: {}", bounds.getMinX(), bounds.getMinY());
                double width = bounds.getWidth();
                double height = bounds.getHeight();
                if (!isDebug) {
                    customerDisplayStage.setFullScreen(true);
                } else {
                    width = 1024;
                    height = 768;
                }
                // The scene takes the chosen screen's visual-bounds size, or 1024x768 in the debug
                // case.
                Scene scene = new Scene(customerDisplayWebView, width, height);
                customerDisplayStage.setScene(scene);
            }
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#getBoStage()
     */
    @Override
    public Stage getBoStage() {
        return boPrimaryStage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#getTillStage()
     */
    @Override
    public Stage getTillStage() {
        return tillPrimaryStage;
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#findNodeById(java.lang.String)
     */
    @Override
    public Node findNodeById(String id) {
        // The till tree is searched first, so an id present in both trees resolves to the till
        // node; the result is null if neither has it.
        Node node = tillStageNode.lookup("#" + id);
        if (node != null) {
            return node;
        } else {
            return boMainNode.lookup("#" + id);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#createNode(java.lang.String, java.lang.Object)
     */
    @Override
    public Parent createNode(String fxmlResorce, Object controller) throws IOException {
        // The class loader resolves the path from the classpath root, so it takes no leading
        // slash; load errors reach the caller as IOException.
        FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(fxmlResorce));
        loader.setController(controller);
        loader.setResources(i18NService.getI18NResourceBundlePos());
        return loader.load();
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#isTill(javafx.scene.Node)
     */
    @Override
    public boolean isTill(Node eventSource) {
        // Compared by identity with the window that holds the node.
        if (UiUtils.getWindowContainer(eventSource) == tillPrimaryStage) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see co.lorvelin.pos.ui.service.UiControlService#isBackOffice(javafx.scene.Node)
     */
    @Override
    public boolean isBackOffice(Node node) {
        if (UiUtils.getWindowContainer(node) == boPrimaryStage) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isAllow(int staffId, UserRoleDomain domain, Window owner) {
        // Checks the role rule for this staff member; a denial shows an info dialog only when an
        // owner window is given, so a null owner makes a silent check.
        boolean isAllowAccessGrossProfit = userRoleService.isAllowAccess(staffId, domain);
        if (!isAllowAccessGrossProfit && owner != null) {
            DialogHelper.displayInfoDialog(i18NService.getMessageForPos("UserRoleDomain.msg"), owner);
        }
        return isAllowAccessGrossProfit;
    }

    @Override
    public SimpleObjectProperty<TillLayoutType> getTillLayoutTypePropert() {
        return tillLayoutTypeProperty;
    }

    /**
     * @return true if either BO or TILL is visible/showing, otherwise it returns false meaning that both are invisible/not showing
     */
    private boolean isTillOrBoStageVisible() {
        // The null checks cover a stage that was never opened, which counts as not showing.
        if ((tillPrimaryStage != null && tillPrimaryStage.isShowing())
                || (boPrimaryStage != null && boPrimaryStage.isShowing())) {
            return true;
        }
        return false;
    }
}
