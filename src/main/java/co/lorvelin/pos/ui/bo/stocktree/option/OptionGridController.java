/*
 * Drives a panel that shows a product-option tree table for the selected stock tree item, in one
 * of three modes picked from actionCombobox: prices, inventory, or recording a stock movement. The
 * table is never built here; each redraw asks ProductOptionTreeTableManager.setTable for the
 * cached table that suits this pane and node, places it in parentVBox, and then sets its tree
 * node, action type and site id. getFxmlNode must run first, because loading the FXML fills the
 * fields and calls initialize. setArticle then supplies the item that the action and site
 * listeners redraw. createStockMovement checks the movement type and reason, hands the recording
 * to the table, and redraws.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StockTakeService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.util.Locale;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class OptionGridController {
    /**
     * Each constant's toString returns a localized label looked up as "OptionGridAction." plus its
     * name, so the combo box lists translated text while selection still compares constants.
     */
    public enum OptionGridAction {
        ViewPrice,
        ViewInventory,
        StockMovement;

        @Inject
        I18NService i18NService;

        /**
         * Runs once per constant when the enum is first used, so AbstractApplication.context must
         * already exist by then.
         */
        OptionGridAction() {
            AbstractApplication.context.injectMembers(this);
        }

        @Override
        public String toString() {
            return i18NService.getMessageForPos("OptionGridAction." + name());
        }
    }
    /**
     * The last non-null item given to setArticle; it stays null until then, and both listeners
     * redraw from it.
     */
    private LazyLoadTreeItem selecteTreeItem;
    @FXML
    VBox parentVBox;
    @FXML
    HBox stockMovementControlHBox;
    @FXML
    ComboBox<OptionGridAction> actionCombobox;
    @FXML
    ComboBox<String> goodsInOutChoiceBox;
    @FXML
    ComboBox<DomainData> reasonBox;
    @FXML
    Label whichSiteLabel;
    @FXML
    ComboBox<Site> siteCombobox;
    @FXML
    Button stockMovementConfirmButton;
    @Inject
    StockMovementService stockMovementService;
    @Inject
    StockTakeService stockTakeService;
    @Inject
    private StoredProcedureService storedProcedureService;
    @Inject
    private DomainDataService domainDataService;

    /**
     * These are static, so every instance shares them and each constructor overwrites them. The
     * localized strings are both the entries shown in goodsInOutChoiceBox and the values that
     * selections are matched against with equals.
     */
    private static String stockTakeType;
    private static String goodsInType;
    private static String goodsOutType;
    @Inject
    I18NService i18NService;
    @Inject
    CombboxFillService combboxFillService;
    @Inject
    ProductOptionTreeTableManager productOptionTreeTableManager;
    @Inject
    PosPropertyService posPropertyService;
    @Inject
    LicenseService licenseService;
    SiteType siteType;

    /**
     * Members are injected first because the three type labels below are read through i18NService.
     */
    public OptionGridController() {
        AbstractApplication.context.injectMembers(this);
        stockTakeType = i18NService.getMessageForPos("key.stocktree.stocktake");
        goodsInType = i18NService.getMessageForPos("key.stocktree.GoodsIn");
        goodsOutType = i18NService.getMessageForPos("key.stocktree.GoodsOut");
    }

    @FXML
    private void initialize() {
        // siteType must be known before initialInventoryTable and initialStockMovementTable decide
        // whether to hide the site selector.
        siteType = licenseService.getPosSiteType();

        actionCombobox.getItems().addAll(OptionGridAction.values());
        // The default is selected before the listener is attached, so it does not trigger a
        // redraw.
        actionCombobox.getSelectionModel().select(OptionGridAction.ViewInventory);
        actionCombobox.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<OptionGridAction>() {

                    @Override
                    public void changed(ObservableValue<? extends OptionGridAction> observable, OptionGridAction oldValue, OptionGridAction newValue) {

                        // Visibility is updated before the null check, so the stock movement row
                        // shows or hides even when no item has been chosen yet.
                        UiUtils.setComponentVisible(stockMovementControlHBox, actionCombobox.getSelectionModel().getSelectedItem().equals(OptionGridAction.StockMovement));
                        if (selecteTreeItem == null) {
                            return;
                        }
                        // Switching modes can bring in a different cached table, so the whole
                        // setup is rerun through setArticle.
                        ProductOptionTreeTableView table = productOptionTreeTableManager.setTable(getLocation(parentVBox), parentVBox, selecteTreeItem.getValue());

                        setAction(table);
                        setArticle(selecteTreeItem);
                    }
                });

        // A site change only updates the site id and node of the table in the price and inventory
        // modes. Stock movement reads the selected site when the confirm button is pressed. Any
        // exception raised during this refresh is caught and dropped.
        siteCombobox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<Site>() {
            @Override
            public void changed(ObservableValue<? extends Site> observable,
                                Site oldValue, Site newValue) {
                try {

                    ProductOptionTreeTableView table = productOptionTreeTableManager.setTable(getLocation(parentVBox), parentVBox, selecteTreeItem.getValue());
                    if (table != null && siteCombobox.getSelectionModel().getSelectedItem() != null
                            && (actionCombobox.getSelectionModel().getSelectedItem().equals(OptionGridAction.ViewPrice) || actionCombobox.getSelectionModel().getSelectedItem().equals(OptionGridAction.ViewInventory))) {
                        table.setSiteId(siteCombobox.getSelectionModel().getSelectedItem().getSiteId());
                        table.setTreeNodeModel(selecteTreeItem);
                    }
                } catch (Exception e) {

                    //ignore
                }
            }
        });

        initialInventoryTable();
        initialStockMovementTable();
    }

    /**
     * Maps each of the three actions one-to-one onto a ProductOptionTreeTableView.ActionType.
     */
    private void setAction(ProductOptionTreeTableView table) {
        if (actionCombobox.getSelectionModel().getSelectedItem().equals(OptionGridAction.ViewPrice)) {

            table.setActionType(ProductOptionTreeTableView.ActionType.PRICE);
        } else if (actionCombobox.getSelectionModel().getSelectedItem().equals(OptionGridAction.ViewInventory)) {

            table.setActionType(ProductOptionTreeTableView.ActionType.INVENTORY);
        } else if (actionCombobox.getSelectionModel().getSelectedItem()
                .equals(OptionGridAction.StockMovement)) {

            table.setActionType(ProductOptionTreeTableView.ActionType.STOCK_MOVEMENT);
        }
    }

    /**
     * Returns only one of two locations, never BO_OPTION_GRID. The location picks which cache the
     * manager uses, so the same option header gets a separate table instance in each location.
     */
    private ProductOptionTreeTableManager.Location getLocation(Parent container) {

        if (UiUtils.isInBo(container)) {
            return ProductOptionTreeTableManager.Location.BO_STOCK_TREE;
        } else {
            return ProductOptionTreeTableManager.Location.ALU_STOCK_TREE;

        }

    }

    /**
     * The controller is set before load() so the FXML fields are injected into this instance and
     * initialize runs during the load. The resource bundle resolves the localized keys in the
     * FXML.
     */
    public Node getFxmlNode() throws IOException {
        FXMLLoader loader = new FXMLLoader(
                getClass()
                        .getClassLoader()
                        .getResource("co/lorvelin/pos/ui/bo/stocktree/option/OptionGridPane.fxml"));
        loader.setController(this);
        loader.setResources(i18NService.getI18NResourceBundlePos());
        return loader.load();
    }

    /**
     * When the site type cannot reach other sites, the selector and its label are only hidden. The
     * table still takes its site id from the selection.
     */
    private void initialInventoryTable() {
        combboxFillService.populateSiteCombobox(siteCombobox, false);

        if (!siteType.canAccessOtherSite()) {
            UiUtils.setComponentVisible(siteCombobox, false);
            UiUtils.setComponentVisible(whichSiteLabel, false);
        }
    }

    /**
     * The stock movement row starts hidden to match the ViewInventory default. The reason box
     * stays disabled until goods in or goods out is chosen.
     */
    private void initialStockMovementTable() {
        UiUtils.setComponentVisible(stockMovementControlHBox, false);
        reasonBox.setDisable(true);
        combboxFillService.populateSiteCombobox(siteCombobox, false);

        if (!siteType.canAccessOtherSite()) {
            UiUtils.setComponentVisible(siteCombobox, false);
            UiUtils.setComponentVisible(whichSiteLabel, false);
        }

        goodsInOutChoiceBox.getItems().addAll(stockTakeType, goodsInType, goodsOutType);
        goodsInOutChoiceBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                // Old reasons are cleared first. Choosing stock take therefore leaves the box
                // empty and disabled.
                reasonBox.getItems().clear();
                // reason categories: STOCK_MOVEMENT_IN_REASON_TYPE_ID for goods in,
                // STOCK_MOVEMENT_OUT_REASON_TYPE_ID for goods out
                if (newValue.equals(stockTakeType)) {
                    reasonBox.setDisable(true);
                } else if (newValue.equals(goodsInType)) {
                    // Reasons are fetched in the language of the JVM default locale, such as "en".
                    reasonBox.setItems(FXCollections.observableArrayList(domainDataService.getStockMovementReason(DomainDataService.STOCK_MOVEMENT_IN_REASON_TYPE_ID, Locale.getDefault().getLanguage())));
                    reasonBox.setDisable(false);
                } else if (newValue.equals(goodsOutType)) {
                    reasonBox.setItems(FXCollections.observableArrayList(domainDataService.getStockMovementReason(DomainDataService.STOCK_MOVEMENT_OUT_REASON_TYPE_ID, Locale.getDefault().getLanguage())));
                    reasonBox.setDisable(false);
                }
            }
        });

        stockMovementConfirmButton.setOnAction(e -> {
            createStockMovement();
        });
    }

    /**
     * Checks run in order: with no movement type chosen, Msg2 is shown. With goods in or goods out
     * chosen and no reason, Msg3 is shown. Otherwise the movement is recorded, and a stock take
     * needs no reason. For example, goods out with reason set records a movement at the selected
     * site using that reason's id narrowed to a short.
     */
    private void createStockMovement() {

        if (goodsInOutChoiceBox.getSelectionModel().getSelectedItem() == null) {
            DialogHelper.displayInfoDialog(i18NService.getMessageForPos("OptionGrid.Msg2"));
        } else if ((goodsInOutChoiceBox.getSelectionModel().getSelectedItem().equals(goodsInType) ||
                goodsInOutChoiceBox.getSelectionModel().getSelectedItem().equals(goodsOutType))
                && reasonBox.getSelectionModel().getSelectedItem() == null) {
            DialogHelper.displayInfoDialog(i18NService.getMessageForPos("OptionGrid.Msg3"));
        } else {
            ProductOptionTreeTableView productOptionGrid = productOptionTreeTableManager.setTable(getLocation(parentVBox), parentVBox, selecteTreeItem.getValue());

            if (goodsInOutChoiceBox.getSelectionModel().getSelectedItem().equals(stockTakeType)) {
                productOptionGrid.createStockTake(siteCombobox.getSelectionModel().getSelectedItem().getSiteId()
                        , posPropertyService.getSignedInStaffId(siteCombobox));
            } else {
                productOptionGrid.createStockMovement(siteCombobox.getSelectionModel().getSelectedItem().getSiteId()
                        , posPropertyService.getSignedInStaffId(siteCombobox)
                        , reasonBox.getSelectionModel().getSelectedItem().getDomainDataId().shortValue());
            }
            // Redraws through setArticle so the table shows figures after the movement.
            setArticle(selecteTreeItem);
        }
    }

    private TreeNodeModel getSelectedTreeNodeModel() {
        return selecteTreeItem == null ? null : selecteTreeItem.getValue();
    }

    /**
     * A null item is ignored and the previous one is kept. When
     * ProductOptionTreeTableView.isDrawGrid rejects the node, the whole panel is disabled instead
     * of drawing a table. Each redraw clears the show-all-options check box.
     */
    public void setArticle(LazyLoadTreeItem selecteTreeItem) {
        if (selecteTreeItem == null) {
            return;
        }
        this.selecteTreeItem = selecteTreeItem;

        boolean isDrawGrid = ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel());
        if (isDrawGrid) {
            parentVBox.setDisable(false);

            ProductOptionTreeTableView productOptionGrid = productOptionTreeTableManager.setTable(getLocation(parentVBox), parentVBox, selecteTreeItem.getValue());
            productOptionGrid.setShowAllOptionsCheckBoxSelected(false);
            productOptionGrid.setTreeNodeModel(selecteTreeItem);
            setAction(productOptionGrid);
            productOptionGrid.setSiteId(siteCombobox.getSelectionModel().getSelectedItem().getSiteId());

        } else {
            parentVBox.setDisable(true);
        }
    }


}
