/*
 * Builds the back-office stock screen that shows a category tree, a grid of the selected
 * category's articles, and a bottom detail area with a variation table and stock movement tabs. A
 * tree selection goes to handleTreeSelectionChange, which hands the chosen node to the grid. A
 * grid row selection then feeds both the variation table and the stock movement controller.
 * Double-clicking a variation opens the grid's edit dialog and reloads the edited row. The detail
 * view relies on initialComoponenets having run before any selection arrives.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGrid;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGridRecord;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview.ProductVariationTableView;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.geometry.Side;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Region;

import javax.inject.Inject;

public class GridStockTreeController extends AbstractActiveStockTreeController {

    @FXML
    AnchorPane articleTableViewAnchorPane;

    @FXML
    AnchorPane articleDetailAnchorPane;

    public CategoryArticleGrid categoryArticleGrid = null;

    /**
     * Passes false to the constructor, yet the constructor below turns on display of out-of-stock
     * items.
     */
    ProductVariationTableView variationTableView = new ProductVariationTableView(false);

    StockMovementController stockMovementController = new StockMovementController();

    @Inject
    UiResourceService uiResourceService;

    @Inject
    LazyLoadTreeNodeHelper lazyTreeNodeHelper;

    public GridStockTreeController(TreeId treeId, long rootArticleId, boolean isEditable) {
        super(treeId, rootArticleId, isEditable);
        // Injection runs only after the superclass constructor, so injected fields such as
        // lazyTreeNodeHelper are still null until this line.
        AbstractApplication.context.injectMembers(this);
        stockTree.setId("BO_STOCK_TREE");
        variationTableView.setDisplayOutStockItem(true);
    }

    @Override
    public void initialComoponenets() {
        if (isEditable) {
            // On an editable tree, the alu button panel is hidden.
            UiUtils.setComponentVisible(aluButtonPanel, false);
        }

        categoryArticleGrid = new CategoryArticleGrid(this);
        variationTableView.setId("PRODUCT_VARIATION_BATCH_EDIT_TABLE_VIEW");
        variationTableView.setGridStockTreeController(this);

        articleTableViewAnchorPane.getChildren().add(categoryArticleGrid);
        UiUtils.anchorNodeToAnchorPaneSide(categoryArticleGrid);

        this.categoryArticleGrid.tabel.mainTable.getSelectionModel().selectedItemProperty()
                .addListener(new ChangeListener<CategoryArticleGridRecord>() {

                    @Override
                    public void changed(ObservableValue<? extends CategoryArticleGridRecord> observable,
                            CategoryArticleGridRecord oldValue, CategoryArticleGridRecord newValue) {

                        // Only a node with children becomes the variation table's master; a leaf
                        // row or a cleared selection empties the table.
                        if (newValue != null && newValue.getTreeNodeModel().hasChild()) {
                            variationTableView.setMasterArticle(newValue.getTreeNodeModel(), null);
                        }
                        else {
                            variationTableView.setMasterArticle(null, null);
                        }
                        LazyLoadTreeItem mockNode = null;
                        if(newValue != null) {
                            // Wraps the grid row's node in a lazy tree item for the back-office
                            // stock tree. With no selection, null is passed on, which resets the
                            // stock movement view.
                            mockNode = lazyTreeNodeHelper.getLazyLoadTreeItem(newValue.getTreeNodeModel(), TreeId.BoStockTree);
                        }
                        stockMovementController.setSelectedTreeNodeModel(mockNode);

                    }
                });

        // Subclasses run their own setup here, after the grid and its selection listener exist but
        // before the stock movement view is loaded.
        initialSubComponents();

        Region pane = uiResourceService
                .loadFxml(stockMovementController, "co/lorvelin/pos/ui/bo/stocktree/StockMovement.fxml");
        UiUtils.anchorNodeToAnchorPaneSide(pane);
        articleDetailAnchorPane.getChildren().add(pane);

        // parentTab exists only after loadFxml has injected the controller's FXML fields, so this
        // must follow the load.
        TabPane tabPane = stockMovementController.parentTab;
        tabPane.setSide(Side.BOTTOM);
        // Drops the first tab and puts the variation tab at index 0, then removes the
        // containProductTab.
        tabPane.getTabs().remove(0);
        Tab tab = new Tab(i18NService.getMessageForPos("ArticleEdit.VariationTab"));
        // This id replaces the one set earlier, so the table carries the tab id from here on.
        variationTableView.setId("PRODUCT_VARIATION_TAB_TABLE_VIEW");
        tab.setContent(variationTableView);
        tab.setId("PRODUCT_VARIATION_TAB");
        UiUtils.anchorNodeToAnchorPaneSide(variationTableView);
        tabPane.getTabs().add(0, tab);
        tabPane.getTabs().remove(stockMovementController.containProductTab);

        // GridAluStockTreeController instances skip the double-click edit behaviour.
        if (!(this instanceof GridAluStockTreeController)) {
            variationTableView.dblClickedTargetProperty()
                    .addListener(new ChangeListener<TreeNodeModel>() {

                        @Override
                        public void changed(ObservableValue<? extends TreeNodeModel> observable,
                                                TreeNodeModel oldValue, TreeNodeModel newValue) {
                            if(newValue != null) {
                                categoryArticleGrid.openStockEditDialog(newValue);
                                // showAndWait blocks until the dialog closes, so the reload below
                                // sees the saved changes.
                                categoryArticleGrid.editArticleDialog.showAndWait();
                                categoryArticleGrid.reloadEditedItem();
                            }
                        }

                    });
        }

    }

    /**
     * sub class override for sub components init
     */
    protected void initialSubComponents() {
    }

    @Override
    protected void postFxmlInitial() {}

    @Override
    public void handleTreeSelectionChange(TreeItem<TreeNodeModel> newValue) {
        // The grid is created only in initialComoponenets, so a selection event that comes earlier
        // is ignored. A null tree item passes a null category.
        if (categoryArticleGrid != null) {
            this.categoryArticleGrid
                    .setCategory(newValue == null ? null : newValue.getValue());
        }
    }

    public StockTreeView getStockTree() {
        return stockTree;
    }

    public boolean isEditable() {
        return isEditable;
    }

}
