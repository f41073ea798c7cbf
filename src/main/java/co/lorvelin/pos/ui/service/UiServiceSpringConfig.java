/*
 * Spring configuration that scans the UI packages and declares the beans that build the
 * point-of-sale JavaFX till and back-office screens and their modal dialogs. The till layout
 * setting from PosConfigService picks both the main FXML file and the controller class, so each
 * main node is loaded together with its matching controller. Dialogs start from a fresh prototype
 * DecoratedModalDialog, get FXML content localised with the POS resource bundle, and look up their
 * owner window from the till or back-office main node when they are shown. Bean methods here call
 * each other through the configuration, so a singleton such as tillMainNode() or
 * boPrimaryStageController() hands back the same instance on every call, while each
 * decoratedModalDialog() call yields a new dialog.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.AddressBookController;
import co.lorvelin.pos.ui.bo.AddressEditController;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.FbSyncConsoleController;
import co.lorvelin.pos.ui.bo.ImageViewerController;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.LongDescriptionManagerController;
import co.lorvelin.pos.ui.bo.PurchaseOrderBarcodeInputBox;
import co.lorvelin.pos.ui.bo.VendorTableController;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AbstractActiveStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridAluStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableManager;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableView;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.StaffLogInController;
import co.lorvelin.pos.ui.till.TillPrimaryStageBeautySalonController;
import co.lorvelin.pos.ui.till.TillPrimaryStageController;
import co.lorvelin.pos.ui.till.TillPrimaryStageHospitalityController;
import co.lorvelin.pos.ui.till.TillPrimaryStageLayout1Controller;
import co.lorvelin.pos.ui.till.TillPrimaryStagePetController;
import co.lorvelin.pos.ui.till.buttonpane.LicenseSelectionDialog;
import co.lorvelin.pos.ui.till.buttonpane.ModeSwitchController;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonBuilder;
import co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu.HospitalityButtonMenuPaneController;
import co.lorvelin.pos.ui.till.reading.SessionDeclarationPane;
import co.lorvelin.pos.ui.till.reading.TillReadingController;
import co.lorvelin.pos.ui.till.transaction.customerstorage.CustomerStorageBarcodeInputBox;
import co.lorvelin.pos.ui.till.transaction.stocktransfer.SiteTableAndAddressEditController;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Cursor;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Region;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.NotificationPane;
import org.springframework.aop.ThrowsAdvice;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.context.annotation.Scope;

@Configuration
@ComponentScan(basePackages = {"co.lorvelin.pos.ui.control", "co.lorvelin.pos.ui.bo",
		"co.lorvelin.pos.ui.bo.tag", "co.lorvelin.pos.ui.service",
		"co.lorvelin.pos.ui.bo.stocktree", "co.lorvelin.pos.ui.till",
		"co.lorvelin.pos.ui.till.transaction.table", 
		"co.lorvelin.pos.ui.control.dialog",
		"co.lorvelin.pos.ui.control.dialogv2",
		"co.lorvelin.pos.ui.bo.stocktree.stockedit","co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu" })
@Lazy
public class UiServiceSpringConfig {

	@Bean
	public TillFocusManagerService tillFocusManagerService() {
		return new TillFocusManagerServiceImpl();
	}

	private static final Logger LOGGER = LogManager.getLogger(UiServiceSpringConfig.class);

	@Inject
	I18NService i18NService;

	@Inject
	PosConfigService posConfigService;

	@Inject
	UiControlService uiControlService;

	@Inject
	UiResourceService uiResourceService;

	@Inject
	UiControlService UiControlService;

	// Receives one prototype dialog when this configuration is built. tillReadingWindow()
	// configures and returns this very instance, so the bean named tillReadingWindow and this
	// field are the same object.
	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog tillReadingWindow;

	@Bean
	@Lazy
	public ThrowsAdvice throwsAdvice() {
		return new ExceptionHandler();
	}

	// Builds a stage for the sync console. The FXMLLoader gets a hand-made controller instead of
	// creating one itself, and the scene receives the default style sheet before it is set on the
	// stage.
	@Bean
	public Stage fbSyncConsoleStage() {
		Stage syncStage = new Stage();
		FXMLLoader loader;
		loader = new FXMLLoader(
				UiServiceSpringConfig.class.getClassLoader().getResource("co/lorvelin/pos/ui/bo/SyncConsole.fxml"));
		FbSyncConsoleController controller = new FbSyncConsoleController();
		// Members are injected before load() runs, so the controller's dependencies are already
		// present when the loader fills its FXML fields and initialises it.
		AbstractApplication.context.injectMembers(controller);
		loader.setController(controller);
		loader.setResources(i18NService.getI18NResourceBundlePos());
		try {
			Parent root = loader.load();
			Scene scene = new Scene(root);
			uiService().addDefaultStyleSheet(scene);
			syncStage.setScene(scene);
			return syncStage;
		} catch (IOException e) {
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e);
		}
		// This is reached only after an IOException has been logged and shown, so a failed load
		// gives a null stage bean.
		return null;

	}


	// Creates the back-office stock tree rooted at the active stock tree's root article. The bean
	// is created only after the DecoratedModalDialog bean.
	@Bean(name = "boStockTreeController")
	@DependsOn("DecoratedModalDialog")
	public StockTreeController boStockTreeController() {
		return new StockTreeController(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId());
	}

	@Bean
	public CombboxFillService combboxFillService() {
		return new CombboxFillService();
	}

	@Bean
	public UiResourceService uiService() {
		return new UiResourceServiceImpl();
	}

	@Bean
	public ControlFxBeanPropertyUtilService controlFxBeanPropertyUtilService() {
		return new ControlFxBeanPropertyUtilServiceImpl();
	}

	@Bean
	public InternalWindowLayoutService internalWindowLayoutService() {
		return new InternalWindowLayoutService();
	}

	// A HORIZONTAL setting loads BOMain.fxml. Every other value, including null, loads the
	// vertical file. Both files use the one singleton back-office controller.
	@Bean(name = "BOMainNode")
	public Region boMainNode() {
		TillLayoutSetting layout = posConfigService.getTillLayoutSetting();
		if (layout == TillLayoutSetting.HORIZONTAL) {
			return uiResourceService.loadFxml(boPrimaryStageController(), "co/lorvelin/pos/ui/bo/BOMain.fxml");
		} else {
			System.out.println(new StringBuilder("boPrimaryStageController: ").append(boPrimaryStageController()).toString());
			return uiResourceService.loadFxml(boPrimaryStageController(), "co/lorvelin/pos/ui/bo/BOMainVertical.fxml");
		}
	}

	@Bean
	public BOPrimaryStageController boPrimaryStageController() {
		return new BOPrimaryStageController();
	}

	// A null setting counts as VERTICAL and falls through to the default branch, so the layout1
	// stage is used. For example, HOSPITALITY loads the hospitality TillStage.fxml.
	@Bean(name = "tillStageNode")
	public Region tillMainNode() {
		TillLayoutSetting layout = posConfigService.getTillLayoutSetting();
		if (layout == null) {
			layout = TillLayoutSetting.VERTICAL;
		}
		String fxml;
		switch (layout) {
		case HORIZONTAL:
			fxml = "co/lorvelin/pos/ui/till/TillStage.fxml";
			break;
		case HOSPITALITY:
			fxml = "co/lorvelin/pos/ui/till/hospitality/TillStage.fxml";
			break;
		case TOUCH:
			fxml = "co/lorvelin/pos/ui/till/beautysalon/TillStage.fxml";
			break;
		default:
			fxml = "co/lorvelin/pos/ui/till/layout1/TillStage.fxml";
			break;
		}
		// The controller passed in comes from tillPrimaryStageController(), which reads the same
		// setting and applies the same null fallback, so the FXML and controller always agree on
		// the layout.
		return uiResourceService.loadFxml(tillPrimaryStageController(), fxml);
	}

	@Bean
	public AbstractTillPrimaryStage tillPrimaryStageController() {
		TillLayoutSetting layout = posConfigService.getTillLayoutSetting();
		if (layout == null) {
			layout = TillLayoutSetting.VERTICAL;
		}
		switch (layout) {
		case HORIZONTAL:
			return new TillPrimaryStageController();
		case HOSPITALITY:
			// Under HOSPITALITY the PET brand swaps only the controller. tillMainNode() still
			// loads the hospitality FXML for it.
			if(posConfigService.getBrand() == PosConfig.Brand.PET) {
				return new TillPrimaryStagePetController();
			}
			return new TillPrimaryStageHospitalityController();
		case TOUCH:
			return new TillPrimaryStageBeautySalonController();
		default:
			return new TillPrimaryStageLayout1Controller();
		}
	}

	@Bean
	TillBarcodeInputBox tillBarcodeInputBox() {
		return new TillBarcodeInputBox();
	}

	@Bean
	PurchaseOrderBarcodeInputBox purchaseOrderBarcodeInputBox() {
		return new PurchaseOrderBarcodeInputBox();
	}

	@Bean
	CustomerStorageBarcodeInputBox customerStorageBarcodeInputBox() {
		return new CustomerStorageBarcodeInputBox();
	}

	@Bean
	@Lazy
	public LongDescriptionManagerController longDescriptionManagerController() {
		return new LongDescriptionManagerController();
	}

	@Bean(name = "tillReadingController")
	@Lazy
	public TillReadingController tillReadingController() {
		return new TillReadingController(true);
	}

	// Sets content, title and gray-out on the injected dialog once, when the bean is first built.
	// The showing handler then does the per-show work.
	@Bean(name = "tillReadingWindow")
	@Lazy
	public DecoratedModalDialog tillReadingWindow() {
		final TillReadingController tillReadingController = tillReadingController();
		tillReadingWindow.setContent(tillReadingController, "co/lorvelin/pos/ui/till/TillReading.fxml");
		tillReadingWindow.setTitleText(i18NService.getMessageForPos("key.tillreading"));
		tillReadingWindow.setGrayOutBackGround(true);
		// This runs on every show. The owner is taken from the window holding the till node,
		// because that window may not exist yet when the bean is built. The owner is set only
		// while none is set. The controller refreshes before its onShowing hook.
		tillReadingWindow.setOnShowing(event -> {
			Window owner = UiUtils.getWindowContainer(tillMainNode());
			tillReadingController.refresh();
			if (tillReadingWindow.getOwner() == null && owner != null) {
				tillReadingWindow.setOwner(owner);
			}
			tillReadingController.onShowing();
		});
		return tillReadingWindow;
	}

	@Bean(name = "sessionDeclarationPane")
	@Lazy
	public SessionDeclarationPane sessionDeclarationPane() {
		return new SessionDeclarationPane();
	}

	// Uses a new prototype dialog that holds the singleton session declaration pane. The title
	// starts as the session-start text and is then kept in step by the listener below.
	@Bean(name = "sessionDeclarationWindow")
	@Lazy
	public DecoratedModalDialog sessionDeclarationWindow() {
		DecoratedModalDialog sessionDeclarationDialog = decoratedModalDialog();
		// At show time the owner is filled from the till node's window only if none is set yet,
		// for example when the deferred owner assignment below found no till stage.
		sessionDeclarationDialog.setOnShowing(event -> {
			Window owner = UiUtils.getWindowContainer(tillMainNode());
			if (sessionDeclarationDialog.getOwner() == null && owner != null) {
				sessionDeclarationDialog.setOwner(owner);
			}
		});

		SessionDeclarationPane sessionDeclarationPane = sessionDeclarationPane();
		// The owner assignment is queued on the JavaFX thread. It runs after the current event
		// finishes, so the till stage can be fetched later than bean creation.
		Platform.runLater(() -> sessionDeclarationDialog.setOwner(uiControlService.getTillStage()));
		sessionDeclarationDialog.setGrayOutBackGround(true);
		sessionDeclarationDialog.setContent(sessionDeclarationPane);
		sessionDeclarationDialog.setTitleText(i18NService.getMessageForPos("key.startsession"));
		// The title follows whether a session is being started or ended
		sessionDeclarationPane.floatDeclarePane.declarationTypeProperty().addListener(e -> {
			if (sessionDeclarationPane.floatDeclarePane.declarationTypeProperty()
					.get() == DomainData.TillDeclarationType.SessionStartFloat) {
				sessionDeclarationDialog.setTitleText(i18NService.getMessageForPos("key.startsession"));
			} else {
				sessionDeclarationDialog.setTitleText(i18NService.getMessageForPos("key.endsession"));
			}
		});
		return sessionDeclarationDialog;
	}

	@Bean
	public ModeSwitchController modeSwitchController() {
		return new ModeSwitchController();
	}


	// Prototype scope gives every lookup or injection its own tree table view, so several option
	// grids never share one node.
	@Bean(name = "productOptionGrid")
	@Lazy
	@Scope(value = "prototype")
	public ProductOptionTreeTableView productOptionGrid() {
		return new ProductOptionTreeTableView();
	}
	
	// Prototype scope makes each call from the methods below, and each injection, produce a
	// separate dialog. Several windows therefore never share one stage.
	@Bean(name = "DecoratedModalDialog")
	@Scope(value = "prototype")
	DecoratedModalDialog decoratedModalDialog() {
		return new DecoratedModalDialog();
	}

	// Till-side article lookup dialog, sized from the primary screen's visual bounds, which
	// exclude areas such as taskbars.
	@Bean(name = "aluStockTreeDialog")
	DecoratedModalDialog aluStockTreeDialog() {
		DecoratedModalDialog dialog = getAluDialog(posConfigService.useGridProductTree());
		dialog.setGrayOutBackGround(true);
		// Sizing worked through for three screens. A right edge at 1024 or less gives a fixed 800
		// by 700. Bounds of 1366 by 728 give 956.2 by 509.6 in English (factor 0.7), and 819.6 by
		// 509.6 in any other language. Bounds of 1920 by 1040 give 960 by 624.
		Rectangle2D visualBounds = Screen.getPrimary().getVisualBounds();
		if (visualBounds.getMaxX() <= 1024) {
			dialog.setSize(800, 700);
		} else if (visualBounds.getMaxX() > 1024 && visualBounds.getMaxX() < 1920) {
			double factor = 0.6;
			if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
				factor = 0.7;
			}
			dialog.setSize(visualBounds.getMaxX() * factor, visualBounds.getMaxY() * 0.7);
		} else {
			dialog.setSize(visualBounds.getMaxX() * 0.5, visualBounds.getMaxY() * 0.6);
		}
		// On each show the owner comes from the till node's window if none is set yet. Focus is
		// then placed in the search field, so typing goes straight into the lookup.
		dialog.setOnShowing(event -> {
			if (dialog.getOwner() == null) {
				Window owner = UiUtils.getWindowContainer(tillMainNode());
				if (owner != null) {
					dialog.setOwner(owner);
				}
			}
			((AbstractStockTreeController) dialog.getController()).searchTextField.requestFocus();
		});
		return dialog;
	}

	// Back-office variant of the article lookup. It has a fixed 800 by 600 size and takes its
	// owner from the back-office main node rather than the till.
	@Bean(name = "boAluStockTreeDialog")
	AbstractModalStageDialog boAluStockTreeDialog() {
		DecoratedModalDialog dialog = getAluDialog(posConfigService.useGridProductTree());
		dialog.setSize(800, 600);
		dialog.setOnShowing(event -> {
			if (dialog.getOwner() == null) {
				Window owner = UiUtils.getWindowContainer(boMainNode());
				if (owner != null) {
					dialog.setOwner(owner);
				}
			}
			((AbstractActiveStockTreeController) dialog.getController()).searchTextField.requestFocus();
		});
		return dialog;
	}

	// Builds a lookup dialog with either the grid or the tree controller. If FXML loading fails,
	// the error is shown and the dialog is still returned without content. In the tree branch it
	// then has no controller either. Any other failure is logged and rethrown.
	private DecoratedModalDialog getAluDialog(boolean useGridProductTree) {
		try {
			DecoratedModalDialog dialog = decoratedModalDialog();
			dialog.setGrayOutBackGround(true);
			AbstractStockTreeController aluStockTreeController;
			FXMLLoader activeStockTreeLoader;
			if(useGridProductTree) {
				aluStockTreeController = new GridAluStockTreeController();
				dialog.setController(aluStockTreeController);
				activeStockTreeLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/ActiveGridStockTree.fxml"));
				activeStockTreeLoader.setController(aluStockTreeController);
			} else {
				aluStockTreeController = new ALUStockTreeController();
				activeStockTreeLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/ActiveStockTree.fxml"));
				activeStockTreeLoader.setController(aluStockTreeController);
			}
			activeStockTreeLoader.setResources(i18NService.getI18NResourceBundlePos());
			try {
				Parent activeStockTree = activeStockTreeLoader.load();
				// The loaded tree is placed inside the controller's notification pane, so refresh
				// notices overlay the lookup content. The dialog shows the pane, not the bare
				// tree.
				NotificationPane notificationPane = aluStockTreeController.getStockTreeRefreshNotification();
				notificationPane.setContent(activeStockTree);
				// Hovering over the tree resets the cursor to the default, so a cursor left over
				// from elsewhere does not stay over the lookup.
				activeStockTree.addEventHandler(MouseEvent.MOUSE_ENTERED, event -> activeStockTree.setCursor(Cursor.DEFAULT));
				dialog.setContent(notificationPane);
				dialog.setController(aluStockTreeController);
			} catch (IOException e1) {
				DialogHelper.displayErrorDialog(e1, null);
			}
			dialog.setTitleText(i18NService.getMessageForPos("Window.Title.ArticleLookup"));
	
			// Every time the dialog hides, the controller is reset, so the next opening starts
			// from a cleared lookup.
			dialog.setOnHiding(event -> aluStockTreeController.reset());
			return dialog;
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			throw new IllegalStateException("Could not build the article lookup dialog", e);
		}
	}

	// Prototype scope builds a new dialog with its own vendor table controller on each request, so
	// separate lookups do not share selection state.
	@Bean(name = "vendorLookupWindow")
	@Scope(value = "prototype")
	@Lazy
	public DecoratedModalDialog vendorLookupWindow() {
		DecoratedModalDialog vendorLookupDecoratedModalDialog = decoratedModalDialog();
		VendorTableController controller = new VendorTableController(false, null);
		vendorLookupDecoratedModalDialog.setContent(controller, "co/lorvelin/pos/ui/bo/VendorTable.fxml");
		vendorLookupDecoratedModalDialog.setTitleText(i18NService.getMessageForPos("key.supplier"));
		return vendorLookupDecoratedModalDialog;
	}

	// Each request gets a new address edit dialog. In English the width is set to 480.
	@Bean(name = "addressBookWindow")
	@Scope(value = "prototype")
	@Lazy
	public DecoratedModalDialog addressBookWindow() {
		DecoratedModalDialog addressBookWindow = decoratedModalDialog();
		addressBookWindow.setGrayOutBackGround(true);
		addressBookWindow.setContent(new AddressEditController(), "co/lorvelin/pos/ui/bo/AddressBook.fxml");
		if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
			addressBookWindow.setWidth(480.0);
		}
		return addressBookWindow;
	}
	
	// Second address book dialog, using AddressBookController with AddressBookV2.fxml. Unlike the
	// first, it sets no width.
	@Bean(name = "addressBookWindowV2")
	@Scope(value = "prototype")
	@Lazy
	public DecoratedModalDialog addressBookWindowV2() {
		DecoratedModalDialog addressBookWindow = decoratedModalDialog();
		addressBookWindow.setGrayOutBackGround(true);
		addressBookWindow.setContent(new AddressBookController(), "co/lorvelin/pos/ui/bo/AddressBookV2.fxml");
		return addressBookWindow;
	}

	@Bean
	@Lazy
	public SiteTableAndAddressEditController siteTableAndAddressEditController() {
		return new SiteTableAndAddressEditController();
	}

	// Singleton site picker. Its content controller is the singleton
	// siteTableAndAddressEditController(), so both beans refer to the same controller instance.
	@Bean(name = "siteBookWindow")
	@Lazy
	public DecoratedModalDialog siteBookWindow() {
		DecoratedModalDialog siteBookWindow = decoratedModalDialog();
		siteBookWindow.setTitleText(i18NService.getMessageForPos("SelectSite"));
		siteBookWindow.setGrayOutBackGround(true);
		siteBookWindow.setSize(600, 400);
		siteBookWindow.setContent(siteTableAndAddressEditController(),
				"co/lorvelin/pos/ui/till/SiteTableAndAddressEditPane.fxml");
		return siteBookWindow;
	}

	@Bean
	public PaymentButtonBuilder paymentButtonBuilder() {
		return new PaymentButtonBuilder();
	}
	
	@Bean
	public HospitalityButtonMenuPaneController layerButtonMenuPaneController(){
		return new HospitalityButtonMenuPaneController();
	}

	@Bean(name = "licenseSelectionDialog")
	@Lazy
	public LicenseSelectionDialog licenseSelectionDialog() {
		return new LicenseSelectionDialog();
	}

	@Bean(name = "tillStaffLogInController")
	public StaffLogInController tillStaffLogInController() {
		return new StaffLogInController();
	}

	// Same controller class as the till login, but flagged for back-office login. The two bean
	// names keep the two instances apart.
	@Bean(name = "boStaffLogInController")
	public StaffLogInController boStaffLogInController() {
		StaffLogInController staffLogInController = new StaffLogInController();
		staffLogInController.setForLoginToBackOffice(true);
		return staffLogInController;
	}

	// Yields null when the grid product tree is configured. Otherwise it builds a titled internal
	// window that holds the image viewer.
	@Bean(name = "imageManagerInternalWindow")
	public InternalWindow imageManagerInternalWindow() {
		if(posConfigService.useGridProductTree()) {
			return null;
		}
		final InternalWindow imageManagerInternalWindow = new InternalWindow(i18NService.getMessageForPos("key.stocktree.openimagemanager"));

		try {
			FXMLLoader loader = new FXMLLoader(
					getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/ImageViewer.fxml"));
			ImageViewerController imageViewerController = imageViewerController();
			loader.setResources(i18NService.getI18NResourceBundlePos());
			loader.setController(imageViewerController);

			// If loading fails, the error is logged and a generic error message is shown, and the
			// window is still returned with an empty content pane.
			Parent content = loader.load();
			imageManagerInternalWindow.getContentPane().getChildren().add(content);
		} catch (Exception e1) {
			LOGGER.error(e1.getMessage(), e1);
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"));
		}
		// Placement is queued on the JavaFX thread. It attaches the window to the back-office
		// workspace pane and fixes its position at 450,240 and its preferred and minimum size at
		// 500 by 500.
		Platform.runLater(() -> {
			imageManagerInternalWindow.setParent(boPrimaryStageController().workspacePane);
			((AnchorPane) imageManagerInternalWindow.getParent()).getChildren().remove(imageManagerInternalWindow);
			imageManagerInternalWindow.setLayoutX(450);
			imageManagerInternalWindow.setLayoutY(240);
			imageManagerInternalWindow.setPrefSize(500, 500);
			imageManagerInternalWindow.setMinSize(500, 500);
		});
		return imageManagerInternalWindow;
	}

	@Bean
	public ImageViewerController imageViewerController() {
		return new ImageViewerController();
	}

	@Bean
	public ProductOptionTreeTableManager productOptionTreeTableManager() {
		return new ProductOptionTreeTableManager();
	}

}
