/*
 * Records stock movements of one reason type (in or out, fixed at construction) for the article
 * selected in a stock tree, and shows their history. initialize wires Enter and Confirm to
 * createStockMovement, fills the reason and site lists, and sets up the option-grid save.
 * setSelectedTreeNodeModel enables the panel for non-container articles and switches between plain
 * quantity entry with the history table and a product-option grid. createStockMovement computes
 * the cost, adds the movement, reloads the history through fetch and raises the caller's refresh
 * flag. fetch reads the selected item and site that the other methods leave in place.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableManager;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionTreeTableView;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.Locale;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.StringConverter;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class StockMovementGridPaneController {
    @FXML
    VBox rootVBox;

    @FXML
    ComboBox<DomainData> reasonBox;

    @FXML
    ComboBox<Site> siteCombobox;

    @FXML
    HBox rejectedHBox;

    @FXML
    Label quantityLabel;

    @FXML
    TextField quantityTextField;

    @FXML
    TextField rejectedTextField;

    @FXML
    Button productOptionGridSaveButton;

    @FXML
    Button confirmBtn;

    @Inject
    CombboxFillService combboxFillService;

    /**
     * Compared against the IN and OUT constants. It selects the reason list, whether the rejected
     * field shows, the cost flag and the history filter.
     */
    private int stockMovementReasonTypeDomainId;

    @Inject
    private StoredProcedureService storedProcedureService;
    @Inject
    private StockMovementService stockMovementService;
    @Inject
    private DomainDataService domainDataService;
    @Inject
    I18NService i18nService;
    /**
     * Null until setSelectedTreeNodeModel receives a non-null item.
     */
    private LazyLoadTreeItem treeItem;

    /**
     * Shared with the caller and only ever set to true here, after each recorded movement.
     */
    private SimpleBooleanProperty isNeedRefreshStockQuantity;

    @Inject
    StockMovementTable stockMovementTable;

    @Inject
    ArticleService articleService;

    @Inject
    PosPropertyService posPropertyService;

    @Inject
    NotificationService notificationService;
    @Inject
    PosConfigService posConfigService;

    @Inject
    LicenseService licenseService;

    @Inject
    ProductOptionTreeTableManager productOptionTreeTableManager;

    public StockMovementGridPaneController(int stockMovementReasonTypeDomainId, SimpleBooleanProperty isNeedRefreshStockQuantity) {
        this.stockMovementReasonTypeDomainId = stockMovementReasonTypeDomainId;
        this.isNeedRefreshStockQuantity = isNeedRefreshStockQuantity;

        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
        SiteType siteType = licenseService.getPosSiteType();

        stockMovementTable.initial();
        // Stays disabled until a non-container article is selected.
        rootVBox.setDisable(true);

        quantityTextField.setOnKeyPressed(e -> {
            if (e.getCode() == KeyCode.ENTER) {
                createStockMovement();
            }
        });

        confirmBtn.setOnAction(e -> {
            createStockMovement();
            // Focus goes back to the quantity field so the next quantity can be typed at once.
            quantityTextField.requestFocus();
        });

        // only the goods-in reason type records a rejected quantity
        if (stockMovementReasonTypeDomainId == DomainDataService.STOCK_MOVEMENT_IN_REASON_TYPE_ID) {
            rejectedTextField.setOnKeyPressed(e -> {
                if (e.getCode() == KeyCode.ENTER) {
                    createStockMovement();
                    quantityTextField.requestFocus();
                }
            });
        } else {
            UiUtils.setComponentVisible(rejectedHBox, false);
        }

        // Reasons for this type are loaded in the default locale's language. The first one is
        // preselected below.
        reasonBox.setItems(FXCollections.observableArrayList(domainDataService.getStockMovementReason(stockMovementReasonTypeDomainId, Locale.getDefault().getLanguage())));
        reasonBox.setConverter(new StringConverter<DomainData>() {
            @Override
            public String toString(DomainData object) {
                return object.getI18nDescription();
            }

            @Override
            public DomainData fromString(String string) {
                // Maps text back to a reason by exact description match, or null if none matches.
                for (DomainData dd : reasonBox.getItems()) {
                    if (dd.getI18nDescription().equals(string)) {
                        return dd;
                    }
                }

                return null;
            }
        });
        reasonBox.setValue(reasonBox.getItems().get(0));

        combboxFillService.populateSiteCombobox(siteCombobox, false);
        // The site combo is still populated when hidden, because fetch and createStockMovement
        // read its value.
        if (!siteType.canAccessOtherSite()) {
            UiUtils.setComponentVisible(siteCombobox, false);
        }

        if (siteType.canAccessOtherSite()) {
            // The listener is registered only when other sites are accessible. It repopulates the
            // sites on each SITE_REFRESH.
            notificationService.addListner(NotificationEventType.SITE_REFRESH, new NotificationEventHandler<Object>() {
                public void handleNotification(NotificationEventType eventType, Object data) {
                    combboxFillService.populateSiteCombobox(siteCombobox, false);
                }
            });
        }

        siteCombobox.setOnAction(e -> fetch());

        stockMovementTable.setMaxWidth(Double.MAX_VALUE);
        stockMovementTable.setMaxHeight(Double.MAX_VALUE);
        VBox.setVgrow(stockMovementTable, Priority.ALWAYS);
        // The history table joins this panel only when the grid product tree is not used.
        if (!posConfigService.useGridProductTree()) rootVBox.getChildren().add(stockMovementTable);

        UiUtils.setComponentVisible(productOptionGridSaveButton, false);
        // Requires a reason. It passes the selected site id, the signed-in staff id and the reason
        // id as a short to the option grid, which records the movements.
        productOptionGridSaveButton.setOnAction(e -> {
            if (reasonBox.getSelectionModel().getSelectedItem() == null) {
                DialogHelper.displayInfoDialog(i18nService.getMessageForPos("OptionGrid.Msg3"));
                return;
            }

            ProductOptionTreeTableView table = productOptionTreeTableManager.getTable(rootVBox);

            table.createStockMovement(siteCombobox.getSelectionModel().getSelectedItem().getSiteId(),
                    posPropertyService.getSignedInStaffId(siteCombobox),
                    reasonBox.getSelectionModel().getSelectedItem().getDomainDataId().shortValue());
        });
    }

    /**
     * Back office placement maps to the BO stock-tree location, and anything else to the ALU one.
     */
    private ProductOptionTreeTableManager.Location getLocation(Parent container) {
        if (UiUtils.isInBo(container))
            return ProductOptionTreeTableManager.Location.BO_STOCK_TREE;
        else
            return ProductOptionTreeTableManager.Location.ALU_STOCK_TREE;
    }

    public void setSelectedTreeNodeModel(LazyLoadTreeItem treeItem) {
        if (treeItem == null) return;

        this.treeItem = treeItem;

        // Container article types and container products disable the whole panel.
        if (getSelectedTreeNodeModel().getArticleData().getArticleType().isContainer()
                || articleService.isContainerProduct(getSelectedTreeNodeModel().getArticleData().getArticleId())) {
            rootVBox.setDisable(true);
        } else {
            rootVBox.setDisable(false);

            // Grid mode hides the quantity entry and history and shows the grid save. The rejected
            // row is shown first, then hidden in grid mode, and in plain mode it is kept only for
            // the IN type.
            boolean isShowOptionGrid = ProductOptionTreeTableView.isDrawGrid(getSelectedTreeNodeModel());

            UiUtils.setComponentVisible(stockMovementTable, !isShowOptionGrid);
            UiUtils.setComponentVisible(quantityLabel, !isShowOptionGrid);
            UiUtils.setComponentVisible(quantityTextField, !isShowOptionGrid);
            UiUtils.setComponentVisible(rejectedHBox, true);
            UiUtils.setComponentVisible(productOptionGridSaveButton, isShowOptionGrid);

            // The option table is prepared for every non-container selection. Only its visibility
            // follows the mode.
            ProductOptionTreeTableView table = productOptionTreeTableManager.setTable(getLocation(rootVBox), rootVBox, treeItem.getValue());
            UiUtils.setComponentVisible(table, isShowOptionGrid);

            if (isShowOptionGrid) {
                UiUtils.setComponentVisible(rejectedHBox, false);

                table.setActionType(ProductOptionTreeTableView.ActionType.STOCK_MOVEMENT);
                table.setShowAllOptionsCheckBoxSelected(false);
                table.setTreeNodeModel(treeItem);
            } else {
                if (stockMovementReasonTypeDomainId != DomainDataService.STOCK_MOVEMENT_IN_REASON_TYPE_ID) {
                    UiUtils.setComponentVisible(rejectedHBox, false);
                }
            }
        }
    }

    private void createStockMovement() {
        Integer staffId = null;
        // Staff id comes from the back-office or till sign-in, depending on where the panel sits.
        if (UiUtils.isInBo(quantityLabel)) {
            staffId = posPropertyService.signedInBoStaffProperty().get().getStaffId();
        } else {
            staffId = posPropertyService.signedInTillStaffProperty().get().getStaffId();
        }

        BigDecimal rejectedQty = null;
        // A blank rejected field records a null rejected quantity.
        if (StringUtils.isNotBlank(rejectedTextField.getText().trim()) )
            rejectedQty = NumberUtil.getLeastDecimal(rejectedTextField.getText());

        int siteId = siteCombobox.getValue().getSiteId();
        BigDecimal quantity = BigDecimal.ZERO;
        try {
            // Any parse failure leaves the quantity at zero.
            quantity = NumberUtil.getLeastDecimal(quantityTextField.getText());
        } catch (Exception e) {
        }
        // A zero quantity records nothing and keeps the fields as typed. Otherwise cost is
        // computed for the article, site and quantity, with a flag for the goods-out reason type.
        // After that the fields clear, the history reloads and the refresh flag is raised.
        if (!NumberUtil.isZero(quantity)) {
            // The first argument is true only for the OUT type. Example: OUT, 5 units at site 2
            // asks for the cost of removing 5 at site 2.
            BigDecimal costAmount = storedProcedureService.getStockMovementCostAmount(stockMovementReasonTypeDomainId == DomainDataService.STOCK_MOVEMENT_OUT_REASON_TYPE_ID, getSelectedTreeNodeModel().getArticleData().getArticleId(), siteId, quantity);
            stockMovementService.add(getSelectedTreeNodeModel().getArticleData().getArticleId(), quantity,  rejectedQty,  costAmount, reasonBox.getSelectionModel().getSelectedItem().getDomainDataId().shortValue(), siteId, staffId);
            quantityTextField.setText("");
            rejectedTextField.setText("");

            fetch();

            isNeedRefreshStockQuantity.set(true);
        }
    }

    /**
     * With no selection or a container type, the history is cleared. Otherwise it loads by
     * article, site and reason type.
     */
    public void fetch() {
        if (getSelectedTreeNodeModel() == null
                || getSelectedTreeNodeModel().getArticleData().getArticleType().isContainer()
                ) {
            stockMovementTable.getItems().clear();
        } else {
            stockMovementTable.fetch(getSelectedTreeNodeModel().getArticleData().getArticleId()
                    , siteCombobox.getValue().getSiteId()
                    , stockMovementReasonTypeDomainId);
        }
    }

    private TreeNodeModel getSelectedTreeNodeModel() {
        // Null-safe, so callers must check for null before reading the article data.
        return treeItem == null ? null : treeItem.getValue();
    }
}
