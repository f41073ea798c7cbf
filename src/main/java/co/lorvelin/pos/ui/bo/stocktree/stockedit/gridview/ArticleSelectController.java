/*
 * Shows a master article's variations in a table beside a grid edit panel, and loads whichever row
 * the user selects into that panel. setNodeToDisplay has to come first: it records the master that
 * the selection listener compares against and walks to find the selected variation's node. The
 * chosen node goes to the GridArticleEditController created in initialize. Its tabs, its category
 * and brand rows and its delete button are then adjusted to the node's children and type.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.layout.AnchorPane;

import javax.inject.Inject;

public class ArticleSelectController {
    @FXML AnchorPane articleSelectAnchorPane;
    @FXML AnchorPane editAnchorPane;
    @Inject UiResourceService uiResourceService;
    @Inject ArticleService articleService;
    @Inject LazyLoadTreeNodeHelper lazyTreeNodeHelper;
    public GridArticleEditController stockEditController;
    GridStockTreeController stockTree;
    /**
     * The master article last passed to setNodeToDisplay. The selection listener reads it and
     * walks its subtree, so it must be set before the table's selection changes.
     */
    TreeNodeModel treeNodeModel;
    public ProductVariationTableView articleSelectTableView = new ProductVariationTableView(true);

    public ArticleSelectController(GridStockTreeController stockTree) {
        this.stockTree = stockTree;
        // Members are injected here in the constructor, so the @Inject fields are filled before
        // the FXML loader calls initialize.
        AbstractApplication.context.injectMembers(this);
        articleSelectTableView.table.setColumnVisible(articleSelectTableView.barcodeColumn, false);
        articleSelectTableView.table.setColumnVisible(articleSelectTableView.priceColumn, false);
        articleSelectTableView.setDisplayMasterArticle(true);
    }

    @FXML
    private void initialize() {
        // The edit panel receives this controller so that its save action can reload this
        // selection table through setNodeToDisplay.
        stockEditController = new GridArticleEditController(stockTree, this);
        Parent node = (Parent) uiResourceService.loadFxml(stockEditController, "co/lorvelin/pos/ui/bo/stocktree/stockedit/gridview/ArticleEditGrid.fxml");
        UiUtils.anchorNodeToAnchorPaneSide(node);
        editAnchorPane.getChildren().add(node);
        articleSelectAnchorPane.getChildren().add(articleSelectTableView);
        UiUtils.anchorNodeToAnchorPaneSide(articleSelectTableView);
        articleSelectTableView.table.getSelectedItems().addListener(new ListChangeListener<ObservableVariationArticleRecord>() {
            @Override
            public void onChanged(ListChangeListener.Change<? extends ObservableVariationArticleRecord> c) {
                // Only the first change in the batch and the first added row are used. A pure
                // deselection adds nothing, so it leaves the edit panel as it is.
                if (c.next() && !c.getAddedSubList().isEmpty()) {
                    ObservableVariationArticleRecord record = c.getAddedSubList().get(0);
                    // A row for the master itself is edited directly. Any other row is a variation
                    // whose node has to be found by walking the master's tree.
                    if(record.getSourceBean().getArticleId().equals(treeNodeModel.getArticleId())) {
                        setArticleToEdit(treeNodeModel);
                    }
                    else {
                        // search the master article's subtree for the selected variation
                        Visitor visitor = new Visitor() {
                            @Override
                            public void visit(VisitedElement visitedElement) {
                                TreeNodeModel node = (TreeNodeModel) visitedElement;
                                VariationArticleRecord selectedRecord = record.getSourceBean();
                                // If several nodes in the subtree share the id, each match is
                                // loaded in turn and the last one visited stays shown.
                                if(selectedRecord.getArticleId().equals(node.getArticleId())) {
                                    setArticleToEdit(node);
                                }
                            }
                        };
                        TreeWalker walker = new TreeWalker(treeNodeModel, false);
                        try {
                            walker.visitThisAndAllChildren(visitor);
                        }
                        catch (Exception e) {
                            // Failures while walking the tree are reported in a dialog instead of
                            // escaping the listener.
                            DialogHelper.displayErrorDialog(e);
                        }
                    }
                }
            }
        });

    }

    /**
     * Remembers the master for the selection listener and loads it, with its variations, into the
     * table. articleToSelect is handed on to the table and may be null, as the edit panel's save
     * passes it.
     */
    public void setNodeToDisplay(TreeNodeModel treeNodeModel, TreeNodeModel articleToSelect) {
        this.treeNodeModel = treeNodeModel;
        articleSelectTableView.setMasterArticle(treeNodeModel, articleToSelect);
    }

    private void setArticleToEdit(TreeNodeModel treeNodeModel) {
        if (treeNodeModel != null ) {
            // The edit panel works on a tree item, so the model node is wrapped through the helper
            // for the back-office stock tree.
            LazyLoadTreeItem treeItem = lazyTreeNodeHelper.getLazyLoadTreeItem(treeNodeModel, TreeId.BoStockTree);
            stockEditController.setNodeToDisplay(treeItem);
            // The variation tab is shown only for nodes with children. It is inserted at index 2,
            // which needs at least two tabs already in the pane, and the contains check keeps it
            // from being added twice.
            if (treeNodeModel.hasChild()) {
                if(!stockEditController.tabPane.getTabs().contains(stockEditController.variationTab)) {
                    stockEditController.tabPane.getTabs().add(2, stockEditController.variationTab);
                }
            }
            else {
                stockEditController.tabPane.getTabs().remove(stockEditController.variationTab);
            }
        }

        // The category and brand rows and the delete button are hidden for option articles and
        // shown for every other type.
        stockEditController.articleEditController.gridPaneLayoutHelper.setRowVisibility(AbstractArticleEditController.CATEGORY_ROW_INDEX, !ArticleType.OptionArticle.equals(treeNodeModel.getArticleType()));
        stockEditController.articleEditController.gridPaneLayoutHelper.setRowVisibility(AbstractArticleEditController.BRAND_ROW_INDEX, !ArticleType.OptionArticle.equals(treeNodeModel.getArticleType()));
        stockEditController.editButtonPanel.deleteButton.setVisible(!ArticleType.OptionArticle.equals(treeNodeModel.getArticleType()));

    }
}
