/*
 * Builds a checkbox tree item for the stock tree that loads its children only when first asked for
 * them. Calling isLeaf or getChildren triggers loadChildren once, which takes children either from
 * the node model or from a mapper query, drops those this tree should not show, and wraps each in
 * a new lazy item. A selection listener keeps the owning tree view's checked-item list in step
 * with the checkboxes unless that view has paused it. Two items count as equal when their models
 * have the same article path id.
 */
package co.lorvelin.pos.ui.bo.stocktree.model;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeItemInterface;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticlePathMapper;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;

import java.util.ArrayList;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LazyLoadCheckBoxTreeItem extends CheckBoxTreeItem<TreeNodeModel> implements TreeItemInterface {

	/**
	 * Once true, isLeaf and getChildren stop calling loadChildren; resetting it to false makes the
	 * next call load again.
	 */
	private boolean hasLoadedChildren = false;
	private TreeId treeId;


	private static Logger logger = LogManager.getLogger(LazyLoadCheckBoxTreeItem.class);
	@Inject
	ArticlePathMapper articlePathMapper;

	/**
	 * Shared with every child created in loadChildren, so the whole tree reads the same mode flags
	 * and updates the same checked list.
	 */
	CheckedNodeStockTreeView stockTree;

	/**
	 * Only this constructor injects members, so articlePathMapper is set up only for items built
	 * through it, which includes every child created by loadChildren.
	 */
	public LazyLoadCheckBoxTreeItem(TreeNodeModel treeNodeModel, TreeId treeId, CheckedNodeStockTreeView stockTree) {
		this(treeNodeModel, treeId, stockTree, true);
		AbstractApplication.context.injectMembers(this);
	}


	public LazyLoadCheckBoxTreeItem(TreeNodeModel treeNodeModel, TreeId treeId, CheckedNodeStockTreeView stockTree,
			boolean isLazyLoad) {
		super(treeNodeModel);
		this.treeId = treeId;

		// An independent CheckBoxTreeItem does not pass its check state to its parent or children,
		// so each checkbox acts alone.
		if (stockTree.isSingleSelectMode()) {
			// Make every node independent in single select mode
			this.setIndependent(true);
		}
		// With lazy loading off the item is treated as already loaded, and loadChildren never runs
		// on its own.
		if (!isLazyLoad) {
			hasLoadedChildren = true;
		}

		this.stockTree = stockTree;

		setGraphic(LazyLoadTreeItem.getIcon(treeNodeModel));

		// set icon changing listener
		if (treeNodeModel.getArticleType() == ArticleType.Folder) {

			expandedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// Clearing first drops every style class on the graphic, including any added
					// elsewhere, before the icon class and the open or closed folder class are
					// added back.
					getGraphic().getStyleClass().clear();
					if (BooleanUtils.isTrue(newValue)) {
						getGraphic().getStyleClass().add("stock-tree-node-icon");
						getGraphic().getStyleClass().add("stock-tree-node-open-folder");
					} else {
						getGraphic().getStyleClass().add("stock-tree-node-icon");
						getGraphic().getStyleClass().add("stock-tree-node-folder");
					}
				}
			});
		}

		selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				System.out.println(getValue().getArticleData().getDescription());
				// When the tree view pauses this listener, checkbox changes leave its checked list
				// untouched.
				if (!stockTree.isCheckboxListnerPaused) {
					LazyLoadCheckBoxTreeItem parent = (LazyLoadCheckBoxTreeItem) getParent();
					LazyLoadCheckBoxTreeItem node = LazyLoadCheckBoxTreeItem.this;
					// If a dependent child is checked under an already checked parent that is not
					// a container, the parent is recorded instead and its children are taken out
					// of the list, so only the parent stays listed.
					if (BooleanUtils.isTrue(newValue)) {
						if (parent != null && parent.isSelected() && !LazyLoadCheckBoxTreeItem.this.isIndependent()
								&& !parent.getValue().getArticleType().isContainer()) {
							stockTree.checkedItems.add(parent);
							recursiveRemoveChildrenFromSelectionList(parent);
						} else {
							stockTree.checkedItems.add(node);
						}
					} else {
						// Unchecking removes only this item from the list.
						stockTree.removeCheckedNode(node);
					}
				}
			}
		});

	}

	/**
	 * Goes over direct children only, not deeper levels; reading them through getChildren also
	 * loads them if they were not loaded yet.
	 */
	private void recursiveRemoveChildrenFromSelectionList(LazyLoadCheckBoxTreeItem node) {
		for (TreeItem<TreeNodeModel> child : node.getChildren()) {
			stockTree.removeCheckedNode((LazyLoadCheckBoxTreeItem) child);
		}
	}

	/**
	 * Only selected direct children are touched: each is removed from the checked list and then
	 * unchecked.
	 */
	private void recursiveClearChildrenSelection(LazyLoadCheckBoxTreeItem parent) {

		for (TreeItem<TreeNodeModel> child : parent.getChildren()) {
			LazyLoadCheckBoxTreeItem cast = (LazyLoadCheckBoxTreeItem) child;
			if (BooleanUtils.isTrue(cast.isSelected())) {
				stockTree.removeCheckedNode(cast);
				cast.setSelected(false);
			}
		}
	}

	@Override
	public boolean isLeaf() {
		// Asking whether an item is a leaf can therefore run the child query.
		if (hasLoadedChildren == false) {
			loadChildren();
		}
		return super.getChildren().isEmpty();
	}

	@Override
	public ObservableList<TreeItem<TreeNodeModel>> getChildren() {

		if (hasLoadedChildren == false) {
			loadChildren();
		}
		return super.getChildren();
	}

	public void loadChildren() {
		// Setting the flag first means a later getChildren or isLeaf call does not load again,
		// even if this load stops early.
		hasLoadedChildren = true;

		TreeNodeModel parentNode = getValue();
		ArrayList<TreeNodeModel> childNodes;

		// Children of a node under a known tree root come from the model's own list; any other
		// node queries the mapper by its article id.
		if (StockTreeService.TreeRoot.getType(parentNode.getRootArticleId()) != null) {
			childNodes = parentNode.getChildren();
		} else {
			childNodes = articlePathMapper.getChildrenTreeNodeModels(parentNode.getArticleData().getArticleId());
		}

		// A null or empty result leaves the item with no children.
		if (childNodes != null && childNodes.size() > 0) {

			for (TreeNodeModel child : childNodes) {
				// Do not load archive folder in Till Stock Tree
				if (treeId == TreeId.TillStockTree
						&& child.getArticleData().getArticleType() == ArticleType.ArchiveFolder) {
					continue;
				}

				// Do not load non category nodes in Category Tree
				if (stockTree.isShowCategoryNodeOnly() && !child.getArticleData().getArticleType().isContainer()) {
					continue;
				}

				// Check if the child is visible
				if (!child.isVisible(treeId)) {
					continue;
				}

				// Uses the three-argument constructor so each child is lazy and gets its mapper
				// injected; existing children are not cleared first.
				super.getChildren().add(new LazyLoadCheckBoxTreeItem(child, treeId, stockTree));
			}

		}

	}

	public TreeId getTreeId() {
		return treeId;
	}

	@Override
	public boolean isHasLoadedChildren() {
		return hasLoadedChildren;
	}

	/**
	 * After a reset, loading appends a new set of children to the ones already present.
	 */
	public void setHasLoadedChildren(boolean hasLoadedChildren) {
		this.hasLoadedChildren = hasLoadedChildren;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (obj instanceof LazyLoadCheckBoxTreeItem) {
			LazyLoadCheckBoxTreeItem other = (LazyLoadCheckBoxTreeItem) obj;
			// Equality rests on the article path id alone, so two separate item objects for the
			// same path are treated as equal.
			if (other.getValue().getArticlePathId() == this.getValue().getArticlePathId()) {
				return true;
			}
		}

		return false;
	}
}
