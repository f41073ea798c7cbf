/*
 * Drives the stock panel that sits under the stock tree, a TabPane whose tabs cover stock take,
 * goods in, goods out, quantity per site, contained products, site prices and commission for the
 * tree item chosen by the caller. The caller passes the selected item to setSelectedTreeNodeModel,
 * which switches tab visibility and control modes by article type and then calls fetch. fetch
 * reloads only the tab that is currently selected, and only while the panel is expanded or no
 * minimize tab exists. Stock takes and stock movements write through their services, then call
 * fetch and set a shared boolean property that the goods-in and goods-out grid controllers also
 * hold.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.dao.bean.StockMovementReasonBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.StockTake;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StockTakeService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.StockAllocationDetailTable;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableManager;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableView;
import co.lorvelin.pos.ui.bo.stocktree.sitepriceedit.SitePriceEditTableView;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.ContainsProductController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.pos.ui.control.table.CellDoubleClickListner;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

/**
 * Allow to create stock movement for selected item in StockTreeUi
 */
public class StockMovementController {

	@FXML
	VBox stockMovementPane;

	@FXML
	ChoiceBox<String> goodsInOutChoiceBox;

	@FXML
	ComboBox<StockMovementReasonBean> reasonBox;

	@FXML
	ComboBox<Site> siteCombobox;
	@FXML
	Button confirmStockTakeBtn;
	@FXML
	Label stockTakeQtyLabel;
	@FXML
	TextField quantityTextField;
	@FXML
	TextField rejectedTextField;
	@FXML
	Button productOptionGridStockTakeSaveButton;

	@FXML
	ComboBox<Site> stockTakeSiteCombobox;
	@FXML
	TextField stockTakeQuantityTextField;

	@FXML
	HBox quantityHBox;
	@FXML
	HBox rejectedHBox;

	@FXML
	TabPane parentTab;

	@Resource(name = "AbstractListingTable")
	AbstractListingTable<StockTake> stockTakeTable;

	@Resource(name = "AbstractListingTable")
	AbstractListingTable<StockQtyAvailability> quantityTable;

	@FXML
	Tab minimizeTab;
	@FXML
	Tab stockTakeTab;
	@FXML
	Tab stockMovementTab;
	@FXML
	Tab goodsInTab;
	@FXML
	Tab goodsOutTab;
	@FXML
	Tab stockQuantityTab;

	@FXML
	Tab containProductTab;
	@FXML
	Tab sitePriceTab;
	@FXML
	Tab commissionTab;

	@FXML
	MaterialIconView minimizeLabel;
	@FXML
	VBox stockTakeVBox;
	@FXML
	AnchorPane goodsInPane;
	@FXML
	AnchorPane goodsOutPane;

	@FXML
	AnchorPane sitePriceAnchorPane;

	@FXML
	AnchorPane commissionAnchorPane;


	ComboBox<String> filterComboBox = new ComboBox<String>();

	CheckedNodeStockTreeView containsProductTree;
	@FXML
	AnchorPane containsProductAnchorPane;
	@FXML
	VBox quantityVBox;
	@FXML
	ComboBox<Site> quantitySiteCombobox;
	@Inject
	ArticleService articleService;
	/**
	 * Backing list for quantityTable; fetch refills it with setAll so the table keeps the same
	 * list instance.
	 */
	private ObservableList<StockQtyAvailability> stockQtyAvailabilityList = FXCollections.observableArrayList();
	@Inject
	StockMovementTable stockMovementTable;

	/**
	 * Last non-null item passed to setSelectedTreeNodeModel; every fetch and create action reads
	 * the article from here.
	 */
	private LazyLoadTreeItem selectedTreeItem;
	/**
	 * Reason lists for the goods-in and goods-out choices, built once in initialize and swapped
	 * into reasonBox by the choice box listener.
	 */
	private ObservableList<StockMovementReasonBean> inReasons = null;
	private ObservableList<StockMovementReasonBean> outReasons = null;

	@Inject
	private StockMovementService stockMovementService;
	@Inject
	private StockTakeService stockTakeService;
	@Inject
	private SiteService siteService;
	@Inject
	private LicenseService licenseService;
	@Inject
	private StoredProcedureService storedProcedureService;
	@Inject
	private FeatureManager featureManager;
	/**
	 * Shared with both grid controllers; set to true after each stock take or movement. A JavaFX
	 * change listener fires only when the value actually changes, so a watcher sees nothing unless
	 * the value was false before.
	 */
	private SimpleBooleanProperty isNeedRefreshStockQuantity = new SimpleBooleanProperty(false);

	/**
	 * True while the tab pane is expanded; resizeStockTab flips it on each call.
	 */
	private boolean isStockTableVisible = true;
	private StockMovementGridPaneController goodsInGrid;
	private StockMovementGridPaneController goodsOutGrid;
	/**
	 * Set when the minimize tab was picked, so the mouse-released handler that follows skips its
	 * own resize and fetch logic once.
	 */
	private boolean isComsumeOnMouseReleasedEvent = false;


	@Inject CombboxFillService combboxFillService;
	@Inject UiResourceService uiService;
	@Inject I18NService i18NService;
	@Inject UiControlService uiControlService;
    @Inject EntityRelationService entityRelationService;
    @Inject EntityRelationMapper entityRelationMapper;
    @Resource(name = "boStockTreeController")StockTreeController boStockTreeController;
    @Inject PosPropertyService posPropertyService;
    @Resource(name = "DecoratedModalDialog") DecoratedModalDialog allocatedStockWindow;
    @Inject StockAllocationDetailTable stockAllocationDetail;
    @Inject NotificationService notificationService;
    @Inject PosConfigService posConfigService;
    @Inject ProductOptionTreeTableManager productOptionTreeTableManager;
    ContainsProductController containsProductController;



    SiteType siteType;
    SitePriceEditTableView sitePriceEditTableView;
    ArticleCommissionEditVBox articleCommissionEditVBox = new ArticleCommissionEditVBox();

	/**
	 * Style class added to a tab to hide it without removing it from the pane, so tab indexes stay
	 * stable.
	 */
	private static String HIDE_TAB_CSS = "hide-tab";

	@FXML
	public void initialize() {
	    // Members are injected here because FXML builds this controller, so the @Inject fields are
	    // empty until this call.
	    AbstractApplication.context.injectMembers(this);
	    siteType=licenseService.getPosSiteType();
		inReasons = FXCollections.observableArrayList(StockMovementReasonType.getInStockMovementReasons(false));
		outReasons = FXCollections.observableArrayList(StockMovementReasonType.getOutStockMovementReasons(false));
		// This is to hide the tab
		parentTab.getTabs().remove(stockMovementTab);
		// resizeStockTab collapses the pane here because isStockTableVisible starts as true; the
		// beauty salon brand keeps the pane expanded instead.
		if(posConfigService.getBrand()!=PosConfig.Brand.BEAUTY_SALON){
    		resizeStockTab();
		}

		parentTab.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Tab>() {

			@Override
			public void changed(ObservableValue<? extends Tab> observable, Tab oldValue, Tab newValue) {
				// The minimize tab acts as a toggle rather than a page: it resizes the pane and
				// restores the previous selection so the user stays on the same content tab.
				if (newValue != null && "minimizeTab".equals(newValue.getId())) {
					resizeStockTab();
					parentTab.getSelectionModel().select(oldValue);
					isComsumeOnMouseReleasedEvent = true;
				}
			}
		});

		parentTab.setOnMouseReleased(event -> {
			// A click on a real tab while collapsed expands the pane again; the index check skips
			// tab 0, which is the minimize tab when it exists.
			if(isMinimizeIconAvaible() && !isComsumeOnMouseReleasedEvent) {
				if(parentTab.getSelectionModel().getSelectedIndex() > 0 && !isStockTableVisible) {
					resizeStockTab();
				}
			}
			// fetch is deferred with runLater so it sees the tab selection that results from this
			// click.
			if(isStockTableVisible || !isMinimizeIconAvaible()) {
				Platform.runLater(new Runnable() {
					@Override
					public void run() {
						fetch();
					}
				});

			}
			isComsumeOnMouseReleasedEvent = false;
		});

		Platform.runLater(() -> {
			// When the minimize tab sits at index 0, index 1 is the first real content tab.
			if(isMinimizeIconAvaible()) {
				parentTab.getSelectionModel().select(1);
			} else {
				parentTab.getSelectionModel().select(0);
			}
			if(posConfigService.getBrand()== PosConfig.Brand.BEAUTY_SALON){
				parentTab.getSelectionModel().select(commissionTab);
			}

		});
		// This save button is shown only in option-grid mode, which setSelectedTreeNodeModel
		// switches on per article.
		UiUtils.setComponentVisible(productOptionGridStockTakeSaveButton, false);
		productOptionGridStockTakeSaveButton.setOnAction(e->{
		    ProductOptionTreeTableView table   = productOptionTreeTableManager.getTable(stockTakeVBox);
		    // Creates stock takes from the option grid in stockTakeVBox for the chosen stock-take
		    // site; getSelectedItem must not be null here.
		    table.createStockTake(stockTakeSiteCombobox.getSelectionModel().getSelectedItem().getSiteId(), posPropertyService.getSignedInStaffId(table));
		});

		stockMovementPane.getChildren().add(stockMovementTable);
		VBox.setVgrow(stockMovementTable, Priority.ALWAYS);

		// initializing goodsInOutChoice Box
		final String goodsInType = "Goods-In";
		final String goodsOutType = "Goods-Out";
		// The initial value is set before the listener is added, so reasonBox stays disabled and
		// empty until the user changes the choice.
		goodsInOutChoiceBox.getItems().addAll(goodsInType, goodsOutType);
		goodsInOutChoiceBox.setValue(goodsInType);

		goodsInOutChoiceBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {

			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				// Each switch swaps the reason list, enables reasonBox, and then re-checks which
				// quantity fields are usable.
				if (newValue.equals(goodsInType)) {
					reasonBox.setItems(inReasons);
					reasonBox.setDisable(false);
				} else if (newValue.equals(goodsOutType)) {
					reasonBox.setItems(outReasons);
					reasonBox.setDisable(false);
				}
				enableTextField();
			}
		});

		reasonBox.setDisable(true);
		enableTextField();
		reasonBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<StockMovementReasonBean>() {
			@Override
			public void changed(ObservableValue<? extends StockMovementReasonBean> observable, StockMovementReasonBean oldValue,
					StockMovementReasonBean newValue) {
				enableTextField();
			}
		});

		// initializing site combobox
		combboxFillService.populateSiteCombobox(siteCombobox, false);
		if(!siteType.canAccessOtherSite()){
		    UiUtils.setComponentVisible(siteCombobox, false);
		}
		// After a site refresh event, the two site combos on the movement and stock-take tabs are
		// filled again.
		notificationService.addListner(NotificationEventType.SITE_REFRESH, new NotificationEventHandler<Object>() {
            @Override
            public void handleNotification(NotificationEventType eventType, Object data) {
                combboxFillService.populateSiteCombobox(siteCombobox, false);
                combboxFillService.populateSiteCombobox(stockTakeSiteCombobox, false);
            }
        });
		siteCombobox.setOnAction(event -> fetch());
		// Defaults to the site this POS is licensed for; setValue here also triggers setOnAction,
		// which runs fetch.
		siteCombobox.setValue(siteService.getSite(licenseService.getPosSiteId()));

		// short cut key for creating stock movement
		quantityTextField.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				createStockMovement();
			}
		});
		// Enter in the rejected field also creates the movement, then sends focus back to the
		// quantity field for the next entry.
		rejectedTextField.setOnKeyPressed(event-> {
			if (event.getCode() == KeyCode.ENTER) {
				createStockMovement();
				quantityTextField.requestFocus();
			}
		});

		initialStockTakeTable();
		initialStockQtyTable();

		try{

		    // The contained-product pane is built by hand with its own controller so that it can
		    // hold a reference to the stock tree controller.
		    containsProductController  = new ContainsProductController();
		    containsProductController.setStockTree(boStockTreeController);
		    FXMLLoader containsProductLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/stockedit/ContainsProductPane.fxml"));
		    containsProductLoader.setController(containsProductController);
		    containsProductLoader.setResources(i18NService.getI18NResourceBundlePos());
		    Parent parent = containsProductLoader.load();
		    containsProductAnchorPane.getChildren().add(parent);
            UiUtils.anchorNodeToAnchorPaneSide(parent);

            // The goods-in and goods-out grids load the same FXML with different reason type ids
            // and share the refresh property, so either grid can signal a quantity refresh.
            goodsInGrid = new StockMovementGridPaneController(DomainDataService.STOCK_MOVEMENT_IN_REASON_TYPE_ID, isNeedRefreshStockQuantity);
            FXMLLoader fxmlLoader = new FXMLLoader(getClass().getResource("StockMovementGridPane.fxml"));
            fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
            fxmlLoader.setController(goodsInGrid);
            goodsInPane.getChildren().add(fxmlLoader.load());
            // Each pane holds only the grid just added, so get(0) is the loaded root.
            UiUtils.anchorNodeToAnchorPaneSide(goodsInPane.getChildren().get(0));
            goodsOutGrid = new StockMovementGridPaneController(DomainDataService.STOCK_MOVEMENT_OUT_REASON_TYPE_ID, isNeedRefreshStockQuantity);
            fxmlLoader = new FXMLLoader(getClass().getResource("StockMovementGridPane.fxml"));
            fxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
            fxmlLoader.setController(goodsOutGrid);
            goodsOutPane.getChildren().add(fxmlLoader.load());
            UiUtils.anchorNodeToAnchorPaneSide(goodsOutPane.getChildren().get(0));

		}catch(IOException e){
		    // An IOException from any load stops the remaining loads, so later panes and grids may
		    // be missing.
		    DialogHelper.displayErrorDialog(e, getOwner());
		}
		combboxFillService.populateSiteCombobox(quantitySiteCombobox, false);
		if(!siteType.canAccessOtherSite()){
		    UiUtils.setComponentVisible(quantitySiteCombobox,false);
		}
        quantitySiteCombobox.setOnAction(event -> fetch());
        quantitySiteCombobox.setValue(siteService.getSite(licenseService.getPosSiteId()));

        // The quantity site combo is hidden here whatever the site type; setSelectedTreeNodeModel
        // shows it only in option-grid mode.
        UiUtils.setComponentVisible(quantitySiteCombobox,false);
        quantitySiteCombobox.getSelectionModel().selectedItemProperty().addListener(new  ChangeListener<Site>() {
            @Override
            public void changed(ObservableValue<? extends Site> observable, Site oldValue, Site newValue) {
                // A site change is passed to the option grid in quantityVBox; newValue must not be
                // null.
                ProductOptionTreeTableView table = productOptionTreeTableManager.getTable(quantityVBox);
                table.setSiteId(newValue.getSiteId());
            }
        });

        // The allocation popup is created once and reused; the double-click handler sets its owner
        // the first time it opens.
        allocatedStockWindow.initModality(Modality.WINDOW_MODAL);
        allocatedStockWindow.setAlwaysOnTop(true);
        allocatedStockWindow.setContent(stockAllocationDetail);
        allocatedStockWindow.setSize(400, 300);
        List<Site> sites = siteService.getSiteList(new SiteType[] { SiteType.CommissionSite,SiteType.DIRECTED_OPERATED_STORE,SiteType.FRANCHISED_STORE});
        // The site price tab is kept only when more than one commission, directly operated or
        // franchised site exists and this site may access others; with one or zero such sites the
        // tab is removed.
        if(sites.size()>1 && siteType.canAccessOtherSite()){
            sitePriceEditTableView = new SitePriceEditTableView();
            sitePriceAnchorPane.getChildren().add(sitePriceEditTableView);
            UiUtils.anchorNodeToAnchorPaneSide(sitePriceEditTableView);
        }else{
            parentTab.getTabs().remove(sitePriceTab);
        }

        if(!featureManager.isEnable(FeatureCode.COMMISSION)){
            parentTab.getTabs().remove(commissionTab);
        }

        // The commission editor is added even when the commission tab was removed above; fetch can
        // add the tab back.
        commissionAnchorPane.getChildren().add(articleCommissionEditVBox);
        UiUtils.anchorNodeToAnchorPaneSide(articleCommissionEditVBox);
	}

	public boolean isMinimizeIconAvaible() {
		// The minimize tab is recognised by its FXML id on the first tab, not by a field
		// reference.
		return "minimizeTab".equals(parentTab.getTabs().get(0).getId());
	}

	private void resizeStockTab() {
		// Collapses to a 28 px strip that does not grow, which leaves only the tab headers in
		// view, and shows the up arrow; the else branch restores computed height, unbounded max
		// height and growth, with the down arrow.
		if(isStockTableVisible) {
			uiService.removeStyleClass(minimizeLabel, "stock-movement-down-arrow-glyph-icon");
			uiService.addStyleClass(minimizeLabel, "stock-movement-up-arrow-glyph-icon");
			parentTab.setPrefHeight(28);
			VBox.setVgrow(parentTab, Priority.NEVER);
		} else {
			uiService.removeStyleClass(minimizeLabel, "stock-movement-up-arrow-glyph-icon");
			uiService.addStyleClass(minimizeLabel, "stock-movement-down-arrow-glyph-icon");
			parentTab.setPrefHeight(Region.USE_COMPUTED_SIZE);
			parentTab.setMaxHeight(Double.MAX_VALUE);
			VBox.setVgrow(parentTab, Priority.ALWAYS);
		}
		isStockTableVisible = !isStockTableVisible;
	}

	/**
	 * Init columns for stock take table and event for button: Confirm Button, Stock take table
	 */
	private void initialStockTakeTable() {
		combboxFillService.populateSiteCombobox(stockTakeSiteCombobox, false);
        if(!siteType.canAccessOtherSite()){
            UiUtils.setComponentVisible(stockTakeSiteCombobox,false);
        }

		stockTakeSiteCombobox.setOnAction(event -> fetch());
		stockTakeSiteCombobox.setValue(siteService.getSite(licenseService.getPosSiteId()));

		stockTakeQuantityTextField.setOnKeyPressed(event -> {
			if (event.getCode() == KeyCode.ENTER) {
				handleStockTake();
			}
		});

		confirmStockTakeBtn.setOnAction(event-> {
			handleStockTake();
			quantityTextField.requestFocus();
		});

		if(!posConfigService.useGridProductTree()) {
			// In grid product tree mode the listing table is never placed in the layout, so fetch
			// finds it not visible and skips loading it.
			stockTakeVBox.getChildren().add(stockTakeTable);
		}


		stockTakeTable.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
		// The column widths are 20, 30, 15, 15 and 20, which add up to 100.
		stockTakeTable.addColumn(i18NService.getMessageForPos("key.createdon"), "createdOn", ColumnValueType.DATE, false, 20);
		stockTakeTable.addColumn(i18NService.getMessageForPos("key.sitename"), "siteName", ColumnValueType.STRING, false, 30);
		stockTakeTable.addColumn(i18NService.getMessageForPos("key.stocktree.stocktakequantity"), "stockTakeQuantity", ColumnValueType.QUANTITY, false, 15);
		stockTakeTable.addColumn(i18NService.getMessageForPos("key.stocktree.previousquantity"), "previousQuantity", ColumnValueType.QUANTITY, false, 15);
		stockTakeTable.addColumn(i18NService.getMessageForPos("key.staffname"), "staffName", ColumnValueType.STRING, false, 20);

	}

	public void handleStockTake() {
		// Text that NumberUtil cannot turn into a number gives null, and the method then does
		// nothing.
		BigDecimal qty = NumberUtil.getBigDecimal(stockTakeQuantityTextField.getText());

		if (qty != null) {

			Integer staffId = null;
			// In back office the staff id stays null when nobody is signed in; at the till it
			// comes from the till sign-in, which must be present.
			if(UiUtils.isInBo(stockTakeSiteCombobox)) {
			    // in BO.
			    if(posPropertyService.signedInBoStaffProperty().get()!=null) {
	                staffId = posPropertyService.signedInBoStaffProperty().get().getStaffId();
	            }

			} else {
			    // in POS.
			    staffId=posPropertyService.signedInTillStaffProperty().get().getStaffId();
			}

			// Records the counted quantity for the selected article at the chosen stock-take site,
			// then clears the input and reloads the tab.
			stockTakeService.add(getSelectedTreeNodeModel().getArticleId(), qty,
			         stockTakeSiteCombobox.getValue().getSiteId(), staffId);

			stockTakeQuantityTextField.clear();
			fetch();
			isNeedRefreshStockQuantity.set(true);
		}

	}

	/**
	 * Init columns for stock quantity table
	 */
	private void initialStockQtyTable() {

		quantityVBox.getChildren().add(quantityTable);
		// Each of the four columns is 25 wide; the summary row shows totals below the per-site
		// rows.
		quantityTable.setSummaryRowVisible(true);

		quantityTable.addColumn(i18NService.getMessageForPos("key.sitename"), "siteName", ColumnValueType.STRING, false, 25);
		quantityTable.addColumn(i18NService.getMessageForPos("key.available"), "availableStockQuantity", ColumnValueType.QUANTITY, false, 25);
		quantityTable.addColumn(i18NService.getMessageForPos("key.instock"), "inStockQuantity", ColumnValueType.QUANTITY, false, 25);
		CellDoubleClickListner cellDoubleClickListner = new CellDoubleClickListner() {
            @Override
            public <T> void action(T rowItem, T cellItem) {
                // Double-clicking an allocated cell loads allocation details for that row's site;
                // a null row loads the details with null.
                StockQtyAvailability row = (StockQtyAvailability) rowItem;
                if (row != null) {
                    stockAllocationDetail.fetch(getSelectedTreeNodeModel(), row.getSiteId());
                } else {
                    stockAllocationDetail.fetch(null);
                }

                // The owner is set only once, when it is still null, before the first show; an
                // open popup is reused as it is.
                if (!allocatedStockWindow.isShowing()) {
                    if (allocatedStockWindow.getOwner() == null) {
                        allocatedStockWindow.setOwner(getOwner());
                    }
                    allocatedStockWindow.show();
                }
            }

        };
		quantityTable.addColumn(i18NService.getMessageForPos("key.allocated") + i18NService.getMessageForPos("DoubleClkToLoad"), "allocatedStockQuantity", ColumnValueType.QUANTITY, false, 25, cellDoubleClickListner);
	}

	/**
	 * Enable/disable Quantity and Rejected Text Fields according to selected reason type
	 * Disable Rejected Text field if selected reason type is not Goods In.
	 */
	private void enableTextField() {
		StockMovementReasonBean reason = reasonBox.getValue();
		// A missing reason, or one with id zero or less, disables both inputs; a rejected quantity
		// is accepted only for goods-in reasons.
		if (reason != null && reason.getStockMovementReasonId() > 0) {
			quantityHBox.setDisable(false);

			if (StockMovementReasonType.isGoodsInType(reason.getStockMovementReasonId())) {
				rejectedHBox.setDisable(false);
			} else {
				rejectedHBox.setDisable(true);
			}
		} else {
			quantityHBox.setDisable(true);
			rejectedHBox.setDisable(true);
		}
	}

	/**
	 * Create Stock Movement for selected item
	 */
	private void createStockMovement() {
		// A blank quantity means no movement; the staff id falls back to null when no till staff
		// is signed in.
		if (StringUtils.isNotBlank(quantityTextField.getText())) {

			Integer staffId = null;
			if(posPropertyService.signedInTillStaffProperty().get()!=null) {
                staffId=posPropertyService.signedInTillStaffProperty().get().getStaffId();
            }

			BigDecimal rejectedQty = null;
			// The rejected quantity is read only when its box is enabled and non-blank, otherwise
			// null is sent.
			if (!rejectedHBox.isDisabled()) {
				if (!rejectedTextField.getText().trim().equals("")) {
					rejectedQty = NumberUtil.getLeastDecimal(rejectedTextField.getText());
				}
			}

			int siteId = siteCombobox.getValue().getSiteId();
			// The BigDecimal constructor accepts only plain numeric text such as 2.50 and throws
			// NumberFormatException on anything else.
			BigDecimal quantity = new BigDecimal(quantityTextField.getText());
			// The cost is worked out first and then stored with the movement; the first argument
			// is true only when the chosen reason id equals 15.
			BigDecimal costAmount = storedProcedureService.getStockMovementCostAmount(
			        reasonBox.getSelectionModel().getSelectedItem().getStockMovementReasonId() == 15,
			        getSelectedTreeNodeModel().getArticleData().getArticleId(),
			        siteId, quantity);
			stockMovementService.add(getSelectedTreeNodeModel().getArticleData().getArticleId(), quantity, rejectedQty,
					costAmount, reasonBox.getSelectionModel().getSelectedItem().getStockMovementReasonId(), siteId, staffId);
			quantityTextField.setText("");
			rejectedTextField.setText("");
			fetch();
			isNeedRefreshStockQuantity.set(true);
		}
	}

	private TreeNodeModel getSelectedTreeNodeModel() {
		// Returns null when no item has been selected yet; callers such as fetch check for this.
		return (selectedTreeItem == null) ? null : selectedTreeItem.getValue();
	}

	public void setSelectedTreeNodeModel(LazyLoadTreeItem selectedTreeItem) {
		// A null selection is ignored, so the previous item and its view stay in place.
		if(selectedTreeItem==null) {
			return;
		}
		this.selectedTreeItem = selectedTreeItem;
		// Only the goods grid whose tab is showing gets the item now; fetch passes it to that grid
		// again.
		if(parentTab.getSelectionModel().getSelectedItem().equals(goodsInTab)) {
			goodsInGrid.setSelectedTreeNodeModel(selectedTreeItem);
		}
		if(parentTab.getSelectionModel().getSelectedItem().equals(goodsOutTab)) {
			goodsOutGrid.setSelectedTreeNodeModel(selectedTreeItem);
		}
        // Container articles disable every tab's content; for other articles the loop enables them
        // all, then the stock take box is disabled again if the article service reports a
        // container product.
        boolean isContainer = getSelectedTreeNodeModel().getArticleData().getArticleType().isContainer();
		for (Tab tab : parentTab.getTabs()) {
            tab.getContent().setDisable(isContainer);
		}
		if(!isContainer){
		    stockTakeVBox.setDisable(articleService.isContainerProduct(getSelectedTreeNodeModel().getArticleData().getArticleId()));
        }
		// Option-grid mode swaps the per-article controls, such as confirm buttons, stock-take
		// table and quantity table, for the grid save button and the quantity site combo.
		boolean isShowProductOPtionGrid = ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel());
		UiUtils.setComponentVisible(productOptionGridStockTakeSaveButton, isShowProductOPtionGrid);
		UiUtils.setComponentVisible(confirmStockTakeBtn, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(goodsInGrid.confirmBtn, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(goodsOutGrid.confirmBtn, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(stockTakeTable, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(stockTakeQtyLabel, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(stockTakeQuantityTextField, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(quantityTable, !isShowProductOPtionGrid);
		UiUtils.setComponentVisible(quantitySiteCombobox, isShowProductOPtionGrid);

		ArticleType articleType = selectedTreeItem.getValue().getArticleType();
		// Articles that do not track inventory hide the six stock tabs by style class.
		if (articleType.isTrackInventory()) {
			UiUtils.removeStyleClass(stockTakeTab, HIDE_TAB_CSS);
			UiUtils.removeStyleClass(stockMovementTab, HIDE_TAB_CSS);
			UiUtils.removeStyleClass(goodsInTab, HIDE_TAB_CSS);
			UiUtils.removeStyleClass(goodsOutTab, HIDE_TAB_CSS);
			UiUtils.removeStyleClass(stockQuantityTab, HIDE_TAB_CSS);
			UiUtils.removeStyleClass(containProductTab, HIDE_TAB_CSS);

		} else {
			UiUtils.addStyleClass(stockTakeTab, HIDE_TAB_CSS);
			UiUtils.addStyleClass(stockMovementTab, HIDE_TAB_CSS);
			UiUtils.addStyleClass(goodsInTab, HIDE_TAB_CSS);
			UiUtils.addStyleClass(goodsOutTab, HIDE_TAB_CSS);
			UiUtils.addStyleClass(stockQuantityTab, HIDE_TAB_CSS);
			UiUtils.addStyleClass(containProductTab, HIDE_TAB_CSS);
			int selectedTab = parentTab.getSelectionModel().getSelectedIndex();
			// Selected index 5 or lower counts as a hidden stock tab, so the view moves to the
			// commission tab.
			if(selectedTab <= 5) {
				parentTab.getSelectionModel().select(commissionTab);
			}
		}
		fetch();
	}

    private ProductOptionTreeTableManager.Location getLocation(Parent container) {

     // Back office and the till use different grid locations, so the manager keeps separate tables
     // for each place.
     if(UiUtils.isInBo(container)){
         return ProductOptionTreeTableManager.Location.BO_STOCK_TREE;
     }
     return  ProductOptionTreeTableManager.Location.ALU_STOCK_TREE;


    }
    private void fetch() {
        // The contained-product controller gets the current model on every call, even when it is
        // null.
        containsProductController.setTreeNodeModel(getSelectedTreeNodeModel());
        try{
            // Outside back office the contained-product, commission and site price panes are made
            // read-only; any exception in this check is ignored and loading continues.
            if(!UiUtils.isInBo(containsProductAnchorPane)){
                containsProductController.setDisable(true);
                if(commissionAnchorPane != null) commissionAnchorPane.setDisable(true);
                if(sitePriceAnchorPane != null) sitePriceAnchorPane.setDisable(true);

            }
        }catch(Exception e ){

        }
		// Nothing loads while the pane is collapsed; the mouse-released handler calls fetch again
		// once it is expanded.
		if ((isStockTableVisible || !isMinimizeIconAvaible()) && getSelectedTreeNodeModel() != null) {
			if (!getSelectedTreeNodeModel().getArticleData().getArticleType().isContainer()) {
				// Only the selected tab is loaded, to avoid queries for tabs that are not on
				// screen.
				if (parentTab.getSelectionModel().getSelectedIndex() == parentTab.getTabs().indexOf(stockTakeTab)) {
					if(stockTakeSiteCombobox.getValue() !=null && stockTakeTable.isVisible()) {
						stockTakeTable.setItems(FXCollections
								.observableArrayList(stockTakeService.getStockTake(getSelectedTreeNodeModel().getArticleData().getArticleId(),
										stockTakeSiteCombobox.getValue().getSiteId())));
					}
					// The stock take tab gets a grid for this article in stock-movement mode,
					// shown only when the article draws an option grid.
					ProductOptionTreeTableView table = productOptionTreeTableManager.setTable(getLocation(stockTakeVBox),stockTakeVBox, selectedTreeItem.getValue());
					table.setActionType(ProductOptionTreeTableView.ActionType.STOCK_MOVEMENT);
					table.setShowAllOptionsCheckBoxSelected(false);
					table.setTreeNodeModel(selectedTreeItem);
					UiUtils.setComponentVisible(table, ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel()));

				} else if (parentTab.getSelectionModel().getSelectedIndex() == parentTab.getTabs().indexOf(goodsInTab)) {
					goodsInGrid.setSelectedTreeNodeModel(selectedTreeItem);
					goodsInGrid.fetch();
				} else if(parentTab.getSelectionModel().getSelectedIndex() == parentTab.getTabs().indexOf(goodsOutTab)) {
					goodsOutGrid.setSelectedTreeNodeModel(selectedTreeItem);
					goodsOutGrid.fetch();
				} else if (parentTab.getSelectionModel().getSelectedItem().equals(stockQuantityTab)) {
					if(quantityTable!=null && quantityTable.isVisible()) {
					    // Quantities for all sites come from a stored procedure; the site combo
					    // only affects the option grid below.
					    stockQtyAvailabilityList.setAll(storedProcedureService.getStockQuantityForAllSite(getSelectedTreeNodeModel().getArticleId()));
					}
					ProductOptionTreeTableView table = productOptionTreeTableManager.setTable(getLocation(quantityVBox),quantityVBox, selectedTreeItem.getValue());
					if(ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel())){
					    UiUtils.setComponentVisible(table, true);
				        table.setActionType(ProductOptionTreeTableView.ActionType.INVENTORY);
				        // In grid mode the grid shows inventory for the site chosen in
				        // quantitySiteCombobox, which must have a value.
				        table.setSiteId(quantitySiteCombobox.getValue().getSiteId());
				        table.setTreeNodeModel(selectedTreeItem);
					}

					UiUtils.setComponentVisible(table, ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel()));
					quantityTable.setItems(stockQtyAvailabilityList);
				}
				else if(parentTab.getSelectionModel().getSelectedItem().equals(sitePriceTab)) {
				    sitePriceEditTableView.setArticleId(getSelectedTreeNodeModel().getArticleId());
				}
				else if (parentTab.getSelectionModel().getSelectedItem().equals(commissionTab)) {
				    // If the commission feature is on and its tab is missing, the tab is added
				    // back before the commission editor loads the article.
				    if(featureManager.isEnable(FeatureCode.COMMISSION) && !parentTab.getTabs().contains(commissionTab)){
				    	parentTab.getTabs().add(commissionTab);
					}
                    articleCommissionEditVBox.setArticle(getSelectedTreeNodeModel().getArticleId());
                }


			} else {
				// For container articles the stock data is cleared so the tables do not keep
				// showing the previous article.
				stockTakeTable.getItems().clear();
				stockMovementTable.getItems().clear();
				stockQtyAvailabilityList.clear();
				quantityTable.getItems().clear();
			}
			// An open allocation popup is refreshed for the new article at all sites, not only the
			// site of the row that opened it.
			if(allocatedStockWindow.isShowing()) {
			    stockAllocationDetail.fetch(getSelectedTreeNodeModel());
			}
		}

		
	}

	// observable property for refreshing stock quantity list when an action was performed
	public SimpleBooleanProperty isNeedRefreshStockQuantityProperty() {
		return isNeedRefreshStockQuantity;
	}

	private Window getOwner() {
	    // The owner window is looked up from quantityTable, so it is only found once that table
	    // sits in a shown scene.
	    return UiUtils.getWindowContainer(quantityTable);
	}

}
