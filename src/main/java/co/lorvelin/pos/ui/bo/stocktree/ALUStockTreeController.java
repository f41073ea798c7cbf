/*
 * Lets the user pick leaf articles from the till stock tree in a dialog and exposes the chosen
 * nodes through getSelectedProducts. Double-clicking one non-container leaf, or pressing the add
 * button when every selected item is a leaf, copies the selection into an observable list and
 * hides the window. closeDialog empties that list before hiding, so a caller reading it after a
 * cancel sees no products. selectArticle expands the path from the root down to an article found
 * by the service and selects it.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.scene.control.TreeItem;
import javafx.scene.input.MouseEvent;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ALUStockTreeController extends AbstractStandardStockTreeController implements
		DialogController, AluStockTreeInterface {

	Logger logger = LogManager.getLogger(ALUStockTreeController.class);

	@Inject
	StockTreeService stockTreeService;

	@Inject
	I18NService i18nService;

	/**
	 * Holds the TreeNodeModel values of the last confirmed selection; setAll reuses this one list
	 * instance, so anything observing getSelectedProducts sees each update.
	 */
	private ObservableList<TreeNodeModel> selectedTreeNodeModel = FXCollections.observableArrayList();

	public ALUStockTreeController() {
		// Uses the TillStockTree id with root article id 1, and the tree is not editable.
		super(TreeId.TillStockTree, 1L, false);
	}

	@Override
	public void initialComoponenets() {
		UiUtils.setComponentVisible(reorderButton, false);
		this.aluButtonPanel.setVisible(true);
		stockTree.addEventHandler(MouseEvent.MOUSE_CLICKED, event -> {
			TreeItem<TreeNodeModel> selectedItem = stockTree.getSelectionModel().getSelectedItem();
			// A double-click is accepted only when an item is selected, its article type is not a
			// container and its model has null children; any other click leaves the dialog open.
			if (event.getClickCount() == 2 && selectedItem != null && !selectedItem.getValue().getArticleData().getArticleType().isContainer()
					&& selectedItem.getValue().getChildren() == null) {
				setSelectedTreeNodeModel(FXCollections.observableArrayList(selectedItem));
				hide();
			}
		});

		addButton.addEventHandler(ActionEvent.ACTION, event -> {
			boolean nonLeafSelected = false;
			// Any single selected article that the service says is not a leaf blocks the whole
			// add, and the loop stops at the first one found.
			for (TreeItem<TreeNodeModel> item : stockTree.getSelectionModel().getSelectedItems()) {
				if(!stockTreeService.isTreeLeaf(item.getValue().getArticleId())){
					nonLeafSelected = true;
					break;
				}
			}
			if(nonLeafSelected){
				// Shows the error in the window that holds reorderButton; the selection is kept
				// and the dialog stays open.
				DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Trans.Ex1"), UiUtils.getWindowContainer(reorderButton));
			}
			else{
				setSelectedTreeNodeModel(stockTree.getSelectionModel().getSelectedItems());
				hide();
			}
		});
	}

	private void hide() {
		// Hides the window that contains addButton, which is the dialog itself.
		UiUtils.getWindowContainer(addButton).hide();
	}

	@Override
	public ObservableList<TreeNodeModel> getSelectedProducts() {
		return selectedTreeNodeModel;
	}

	private void setSelectedTreeNodeModel(ObservableList<TreeItem<TreeNodeModel>> observableList) {
		// Copies out the values so the result list holds models rather than TreeItem objects.
		List<TreeNodeModel> list = new ArrayList<>();
		for (TreeItem<TreeNodeModel> item : observableList) {
			list.add(item.getValue());
		}
		selectedTreeNodeModel.setAll(list);
	}

	public void selectArticle(long articleId) {
		// Ids below 1000 return at once, with the selection unchanged.
		if (articleId < 1000) {
			return;
		}
		TreeNodeModel nodeFound;
		nodeFound = stockTreeService.findFirstTreeNode(treeRoot, articleId);
		if (nodeFound != null) {
			// The chain is built leaf first and ends with the topmost ancestor.
			List<TreeNodeModel> parentChain = new ArrayList<>();
			parentChain.add(nodeFound);
			TreeNodeModel parentNode = nodeFound.getParent();
			while (parentNode != null) {
				parentChain.add(parentNode);
				parentNode = parentNode.getParent();
			}
			LazyLoadTreeItem nodeToCheck = (LazyLoadTreeItem) stockTree.getRoot();
			// Starts at size minus 2 because the last entry stands for the tree root, where the
			// walk begins. For a chain of leaf, group and root (size 3), i=1 finds the group among
			// the root's children and expands it, then i=0 finds the leaf under the group and
			// selects it. If no child matches at some level, nodeToCheck stays the same for the
			// next entry.
			for (int i = parentChain.size() - 2; i > -1; i--) {
				TreeNodeModel parentChainNode = parentChain.get(i);
				for (int j = 0; j < nodeToCheck.getChildren().size(); j++) {
					LazyLoadTreeItem child = (LazyLoadTreeItem) nodeToCheck.getChildren().get(j);
					if (child.getValue().getArticlePathId() == parentChainNode.getArticlePathId()) {
						if (i == 0) {
							stockTree.getSelectionModel().select(child);
							// Scrolls to the index the selection model reports for the item just
							// selected.
							stockTree.scrollTo(stockTree.getSelectionModel().getSelectedIndex());
							return;
						}
						// Expands each matched ancestor so that the final item is shown.
						child.setExpanded(true);
						nodeToCheck = child;
						break;
					}
				}
			}
		}
		return;
	}

	/**
	 * Depth-first search that compares the int value of each node's article id with the target,
	 * selects the first match and returns true; it returns false when no node in the subtree
	 * matches.
	 */
	private boolean iterateSelectArticle(LazyLoadTreeItem node, long articleIdToSearch) {
		boolean isFound;
		if (node.getValue().getArticleData().getArticleId().intValue() == articleIdToSearch) {
			stockTree.getSelectionModel().select(node);
			return true;
		} else {
			for (TreeItem<TreeNodeModel> child : node.getChildren()) {
				isFound = iterateSelectArticle((LazyLoadTreeItem) child, articleIdToSearch);
				if (isFound) {
					return true;
				}
			}
			for (TreeItem<TreeNodeModel> child : node.getChildren()) {
				isFound = iterateSelectArticle((LazyLoadTreeItem) child, articleIdToSearch);
				if (isFound) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void closeDialog() {
		// Clearing before hiding means a dialog closed without confirming yields an empty product
		// list.
		selectedTreeNodeModel.clear();
		hide();
	}

	@Override
	public StockTreeView getStockTree() {
		return stockTree;
	}
}
