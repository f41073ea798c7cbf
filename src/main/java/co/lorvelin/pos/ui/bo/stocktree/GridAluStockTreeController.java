/*
 * Lets the user pick articles from a grid-based stock tree and hands them back through an
 * observable list. The add button gathers the selected variation rows, or, if there are none, the
 * childless non-container rows of the category grid. It replaces the shared list with them and
 * hides the window, while closing instead empties the list. selectArticle finds an article in the
 * tree model and expands the tree along its category path. Once the grid has loaded that category,
 * it selects the master product and, for an option article, the variation too.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGrid;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGridRecord;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview.ObservableVariationArticleRecord;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.TreeItem;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class GridAluStockTreeController extends GridStockTreeController implements DialogController, AluStockTreeInterface {

    Logger logger = LogManager.getLogger(GridAluStockTreeController.class);

    @Inject StockTreeService stockTreeService;
    @Inject I18NService i18nService;

    private ObservableList<TreeNodeModel> selectedTreeNodeModel = FXCollections.observableArrayList();

    public GridAluStockTreeController() {
        // Passes the till stock tree id and the values 1L and false to the base controller.
        super(TreeId.TillStockTree, 1L, false);
    }

    @Override
    public void initialSubComponents() {
        UiUtils.setComponentVisible(reorderButton, false);
        aluButtonPanel.setVisible(true);
        UiUtils.setComponentVisible(categoryArticleGrid.objectEditButtonPanel, false);

        // Variation rows take priority; the grid is read only when no variation row is selected,
        // and an empty result shows an error instead of closing.
        addButton.addEventHandler(ActionEvent.ACTION, (event) -> {
            List<TreeNodeModel> selectedItems = new ArrayList<>();
            for (ObservableVariationArticleRecord item : variationTableView.table.mainTable.getSelectionModel().getSelectedItems())
                selectedItems.add(item.getSourceBean().getTreeNodeModel());
            if (selectedItems.isEmpty()) {
                for (CategoryArticleGridRecord item : categoryArticleGrid.tabel.mainTable.getSelectionModel().getSelectedItems()) {
                    // Only non-container nodes without children are taken from the grid, so
                    // category rows and master articles with variations are skipped.
                    if (!item.getTreeNodeModel().hasChild() && !item.getTreeNodeModel().getArticleType().isContainer())
                        selectedItems.add(item.getTreeNodeModel());
                }
            }
            if (selectedItems.isEmpty()) {
                DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Trans.Ex1"), UiUtils.getWindowContainer(reorderButton));
            } else {
                // The list is refilled in place rather than replaced, so anything observing
                // getSelectedProducts sees the new items.
                getSelectedProducts().clear();
                getSelectedProducts().addAll(selectedItems);
                hide();
            }
        });
    }

    public void hide() {
        UiUtils.getWindowContainer(addButton).hide();
    }

    @Override
    public ObservableList<TreeNodeModel> getSelectedProducts() {
        // Returns the same list instance every time; the add handler and closeDialog only change
        // its contents.
        return selectedTreeNodeModel;
    }

    private void setSelectedTreeNodeModel(ObservableList<TreeNodeModel> observableList) {
        // setAll keeps the list instance, so observers stay attached.
        selectedTreeNodeModel.setAll(observableList);
    }

    // Loop through the tree to find the item, and select it
    public void selectArticle(long articleId) {
        // Ids below 1000 end the call without selecting anything.
        if (articleId < 1000L)
            return;
        TreeNodeModel nodeToFound = stockTreeService.findFirstTreeNode(treeRoot, articleId);
        if (nodeToFound != null) {
            TreeNodeModel masterProduct = nodeToFound;
            // Walks up while the parent is not a container; for an option article V under master M
            // under category C, the loop moves from V to M and stops because C is a container.
            while (!masterProduct.getParent().getArticleType().isContainer()) {
                masterProduct = masterProduct.getParent();
            }

            final TreeNodeModel masterProductFinal = masterProduct;

            // get parent chain
            ArrayList<TreeNodeModel> parentChain = new ArrayList<>();
            {
                // Collects only container ancestors, nearest first, so for C under B under A the
                // chain is [C, B, A].
                TreeNodeModel parentNodeToFound = nodeToFound.getParent();
                while (parentNodeToFound != null) {
                    if (parentNodeToFound.getArticleType().isContainer())
                        parentChain.add(parentNodeToFound);
                    parentNodeToFound = parentNodeToFound.getParent();
                }
            }

            // verify path
            LazyLoadTreeItem nodeToCheck = (LazyLoadTreeItem) stockTree.getRoot();
             // Starts at size-2, skipping the outermost container, and walks inward: for [C, B,
             // A], B is matched among the root's children and expanded, then C is matched among
             // B's children. If no child matches, nodeToCheck stays the same and the next entry is
             // searched at that level.
             for (int i = parentChain.size()-2; i > -1; i--) {
             TreeNodeModel treeItem = parentChain.get(i);
                 for (int j = 0; j < nodeToCheck.getChildren().size(); j++) {
                 LazyLoadTreeItem child = (LazyLoadTreeItem) nodeToCheck.getChildren().get(j);
                     if (child.getValue().getArticlePathId() == treeItem.getArticlePathId()) {
                         if (i == 0) {
                             // found
                             categoryArticleGrid.setCategroryLoadedCallback(new CategoryArticleGrid.CategroryLoadedCallback() {
                                 @Override
                                 public void loaded() {
                                     categoryArticleGrid.selectArticle(masterProductFinal);
                                     if (nodeToFound.getArticleType() == ArticleType.OptionArticle) {
                                         variationTableView.selectArticle(nodeToFound);
                                     }

                                 }
                             });
                             stockTree.getSelectionModel().select(child);
                             stockTree.scrollTo(stockTree.getSelectionModel().getSelectedIndex());
                             return;
                         } else {
                             // keep searching in this child
                             child.setExpanded(true);
                             nodeToCheck = child;
                             break;
                         }

                     }
                 }
             }
        }
    }
    /**
     * Searches depth first from node and selects the first item whose article id, compared through
     * intValue, equals articleIdToSearch; returns true once found.
     */
    private boolean iterateSelectArticle(LazyLoadTreeItem node, long articleIdToSearch) {
        if (node.getValue().getArticleData().getArticleId().intValue() == articleIdToSearch) {
            stockTree.getSelectionModel().select(node);
            return true;
        }
        for (TreeItem<TreeNodeModel> child : node.getChildren()) {
            boolean isFound = iterateSelectArticle((LazyLoadTreeItem) child, articleIdToSearch);
            if (isFound) {
                return true;
            }
        }

        for (TreeItem<TreeNodeModel> child : node.getChildren()) {
            boolean isFound = iterateSelectArticle((LazyLoadTreeItem) child, articleIdToSearch);
            if (isFound) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void closeDialog() {
        // Clearing before hiding lets a caller tell a closed dialog from an add, which leaves the
        // chosen items in the list.
        selectedTreeNodeModel.clear();
        hide();
    }

    @Override
    public StockTreeView getStockTree() {
        return stockTree;
    }
}
