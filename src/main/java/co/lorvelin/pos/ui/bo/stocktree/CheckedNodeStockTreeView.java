/*
 * Extends the stock tree with check boxes whose checked items are kept in the observable
 * checkedItems set, and can swap between the lazily loaded full tree and a rebuilt tree holding
 * only checked nodes and their ancestors. checkTreeNode and checkNodeByVaId check nodes from
 * outside by path id or article id, and clearCheck unchecks all of them. The getSelectedArticleIds
 * methods turn the checked set into article ids. Every programmatic change raises
 * isCheckboxListnerPaused so the single-select listener ignores it.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.SimpleSetProperty;
import javafx.collections.FXCollections;
import javafx.collections.SetChangeListener;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;

/**
 * support checkbox, can display checked node only
 * 
 */
public class CheckedNodeStockTreeView extends StockTreeView {
	/**
	 * Observable set of checked items, shared by the rebuild, the id queries and the single-select
	 * listener; it is backed by a HashSet, so its order is unspecified.
	 */
	public SimpleSetProperty<LazyLoadCheckBoxTreeItem> checkedItems = new SimpleSetProperty<LazyLoadCheckBoxTreeItem>(FXCollections.observableSet(new HashSet<LazyLoadCheckBoxTreeItem>()));
	boolean isUseCheckboxTreeItem;
	/**
	 * Raised around programmatic check changes so the single-select listener in
	 * setSingleSelectMode ignores them.
	 */
	public boolean isCheckboxListnerPaused = false;
	private boolean isDisplayCheckedItemOnly;
	/**
	 * The full tree's root, kept while the view shows the checked-only copy so
	 * filterByCheckState(false) can restore it.
	 */
	private LazyLoadCheckBoxTreeItem fullTreeRootNode;
	private boolean showCategoryNodeOnly = false;
	private boolean singleSelectMode = false;

	public boolean isShowCategoryNodeOnly() {
		return showCategoryNodeOnly;
	}

	public void setShowCategoryNodeOnly(boolean showCategoryNodeOnly) {
		this.showCategoryNodeOnly = showCategoryNodeOnly;
	}

	public CheckedNodeStockTreeView(TreeId treeId, StockTreeService.TreeRoot treeRoot) {
		super(treeId, treeRoot.getRootArticleId(), false);
		setFocusTraversable(false);
	}

	/**
	 * Builds the root item once and reuses it afterwards. If its children were already loaded,
	 * they are cleared and the flag is reset, so each fetch starts from an unloaded root.
	 */
	@Override
	TreeItem<TreeNodeModel> getRootNode() {
		if (fullTreeRootNode == null) {
			// lazy load data from root
			fullTreeRootNode = new LazyLoadCheckBoxTreeItem(treeService.getTreeRoot(rootArticleId, treeId), treeId, this);
		}
		if (fullTreeRootNode.isHasLoadedChildren()) {
			fullTreeRootNode.getChildren().clear();
			fullTreeRootNode.setHasLoadedChildren(false);
		}
		return fullTreeRootNode;
	}

	/**
	 * The listener stays paused for the whole swap, because building and attaching new items
	 * changes selection states.
	 */
	public void filterByCheckState(boolean isDisplayCheckedItemOnly) {
		this.isDisplayCheckedItemOnly = isDisplayCheckedItemOnly;
		isCheckboxListnerPaused = true;
		// clear tree
		this.setRoot(null);
		if (isDisplayCheckedItemOnly) {
			LazyLoadCheckBoxTreeItem root = rebuildCheckedOnlyTree();
			iterateCheckChildrenCheckStatus(root);
			this.setRoot(root);
			if (root != null) {
				seletFirstArticleNode();
			}
			try {
				for (TreeItem<TreeNodeModel> child : root.getChildren()) {
					if (child.isExpanded()) {
						// Collapsing and re-expanding on a later pulse makes expanded branches of
						// the new root redraw their children.
						Platform.runLater(() -> {
							child.setExpanded(false);
							child.setExpanded(true);
						});
					}
				}
			} catch (Exception e) {

			}
		} else {
			// revert to full tree root
			this.setRoot(fullTreeRootNode);
			// collapse and re-expand to refresh the display
			fullTreeRootNode.setExpanded(false);
			fullTreeRootNode.setExpanded(true);
		}
		isCheckboxListnerPaused = false;
	}

	/**
	 * Walks the tree post-order and checks a container once all of its children are checked.
	 * Children are handled first, so a nested container checked this way counts toward its parent.
	 * A container with no children counts as fully checked.
	 */
	private void iterateCheckChildrenCheckStatus(LazyLoadCheckBoxTreeItem node) {
		if (node != null && node.getValue().getArticleType().isContainer()) {
			boolean allSelected = true;
			for (TreeItem<TreeNodeModel> child : node.getChildren()) {
				LazyLoadCheckBoxTreeItem c = (LazyLoadCheckBoxTreeItem) child;
				if (child.getValue().getArticleType().isContainer()) {
					iterateCheckChildrenCheckStatus(c);
				}
				if (!c.isSelected()) {
					allSelected = false;
				}
			}
			if (allSelected && !node.isSelected()) {
				node.setSelected(true);
			}
		}
	}

	/**
	 * Copies each checked item and walks up its parents, creating copies of missing ancestors
	 * until it reaches one already in the map, which is keyed by article path id. For checked
	 * leaves A/B/C and A/B/D: C creates C, B and A, and reaching a null parent makes A the root; D
	 * then finds B in the map and is attached to it. The result is null when nothing is checked.
	 */
	private LazyLoadCheckBoxTreeItem rebuildCheckedOnlyTree() {
		TreeNodeModel parent;
		LazyLoadCheckBoxTreeItem newParent;
		LazyLoadCheckBoxTreeItem root = null;
		HashMap<Long, CheckBoxTreeItem<TreeNodeModel>> checkBoxItemLookupMap = new HashMap<Long, CheckBoxTreeItem<TreeNodeModel>>();
		for (LazyLoadCheckBoxTreeItem item : checkedItems) {
			// This item was already created as an ancestor of an earlier checked item, so it only
			// needs to be marked checked.
			if (checkBoxItemLookupMap.containsKey(item.getValue().getArticlePathId())) {
				checkBoxItemLookupMap.get(item.getValue().getArticlePathId()).setSelected(true);
				continue;
			}
			parent = item.getValue().getParent();
			// create new node
			LazyLoadCheckBoxTreeItem child = new LazyLoadCheckBoxTreeItem(item.getValue(), item.getTreeId(), this);
			child.setSelected(true);
			checkBoxItemLookupMap.put(child.getValue().getArticlePathId(), child);
			while (parent != null) {
				if (checkBoxItemLookupMap.containsKey(parent.getArticlePathId())) {
					checkBoxItemLookupMap.get(parent.getArticlePathId()).getChildren().add(child);
					break;
				}
				newParent = new LazyLoadCheckBoxTreeItem(child.getValue().getParent(), treeId, this, false);
				newParent.getChildren().add(child);
				checkBoxItemLookupMap.put(newParent.getValue().getArticlePathId(), newParent);

				child = newParent;
				parent = newParent.getValue().getParent();
			}

			if (parent == null && root == null) {
				root = child;
			}
		}
		return root;
	}

	/**
	 * Matched ids are removed from the caller's set, so the set ends up holding only the ids that
	 * were not found in the tree.
	 */
	public void checkTreeNode(Set<Long> selectedArticlePathIds) {
		isCheckboxListnerPaused = true;
		clearCheck();
		// back to full tree first
		if (!isDisplayCheckedItemOnly) {
			filterByCheckState(false);
		}
		// filterByCheckState lowers the pause flag when it finishes, so the flag is raised again
		// before checking nodes.
		isCheckboxListnerPaused = true;
		LazyLoadCheckBoxTreeItem root = fullTreeRootNode;
		if (selectedArticlePathIds.contains(root.getValue().getArticlePathId())) {
			root.setSelected(true);
			selectedArticlePathIds.remove(root.getValue().getArticlePathId());
			checkedItems.add(root);
		}
		if (selectedArticlePathIds.size() != 0) {
			recursiveCheckTreeNode(selectedArticlePathIds, root);
		}
		if (isDisplayCheckedItemOnly) {
			filterByCheckState(true);
		}
		isCheckboxListnerPaused = false;
	}

	/**
	 * Descends depth-first through the current children. Each level returns as soon as the set is
	 * empty, so for the ids {5, 9} the search stops right after 9 is found.
	 */
	private void recursiveCheckTreeNode(Set<Long> selectedArticlePathIds, LazyLoadCheckBoxTreeItem node) {
		for (TreeItem<TreeNodeModel> item : node.getChildren()) {
			if (selectedArticlePathIds.contains(item.getValue().getArticlePathId())) {
				((LazyLoadCheckBoxTreeItem) item).setSelected(true);
				selectedArticlePathIds.remove(item.getValue().getArticlePathId());
				checkedItems.add((LazyLoadCheckBoxTreeItem) item);
			}

			if (selectedArticlePathIds.size() == 0) {
				return;
			}

			recursiveCheckTreeNode(selectedArticlePathIds, (LazyLoadCheckBoxTreeItem) item);
		}
	}

	/**
	 * Works like checkTreeNode but matches article ids in a list, visits every node with no early
	 * exit, and removes matched ids from the caller's list. The root is collapsed during the
	 * change and expanded again at the end.
	 */
	public void checkNodeByVaId(List<Long> selectedArticleId) {
		clearCheck();

		if (getRoot() != null) {
			getRoot().setExpanded(false);
		}

		// back to full tree first
		if (!isDisplayCheckedItemOnly) {
			filterByCheckState(false);
		}
		isCheckboxListnerPaused = true;
		LazyLoadCheckBoxTreeItem root = fullTreeRootNode;
		if (selectedArticleId.contains(root.getValue().getArticleId())) {
			root.setSelected(true);
			selectedArticleId.remove(root.getValue().getArticleId());
			checkedItems.add(root);
		}
		if (selectedArticleId.size() != 0) {
			recursiveCheckNodeByVaId(selectedArticleId, root);
		}
		if (isDisplayCheckedItemOnly) {
			filterByCheckState(true);
		}
		isCheckboxListnerPaused = false;

		if (getRoot() != null) {
			getRoot().setExpanded(true);
		}
	}

	private void recursiveCheckNodeByVaId(List<Long> selectedArticleId, LazyLoadCheckBoxTreeItem node) {
		for (TreeItem<TreeNodeModel> item : node.getChildren()) {
			if (selectedArticleId.contains(item.getValue().getArticleId())) {
				((LazyLoadCheckBoxTreeItem) item).setSelected(true);
				selectedArticleId.remove(item.getValue().getArticleId());
				checkedItems.add((LazyLoadCheckBoxTreeItem) item);
			}

			recursiveCheckNodeByVaId(selectedArticleId, (LazyLoadCheckBoxTreeItem) item);
		}
	}

	public void clearCheck() {
		isCheckboxListnerPaused = true;
		// deselect and clear all
		for (LazyLoadCheckBoxTreeItem selectedItem : checkedItems.toArray(new LazyLoadCheckBoxTreeItem[checkedItems.size()])) {
			selectedItem.setSelected(false);
		}
		checkedItems.clear();
		isCheckboxListnerPaused = false;
	}

	/**
	 * Removes only the first entry whose article path id matches; the item itself is left checked.
	 */
	public void removeCheckedNode(LazyLoadCheckBoxTreeItem nodeToRemove) {
		for (Iterator<LazyLoadCheckBoxTreeItem> it = checkedItems.iterator(); it.hasNext();) {
			TreeItem<TreeNodeModel> node = it.next();

			if (node.getValue().getArticlePathId() == nodeToRemove.getValue().getArticlePathId()) {
				System.out.println("Removed Node: " + node.getValue());
				it.remove();
				break;
			}
		}
	}

	/**
	 * The default filter keeps plain articles and services.
	 */
	public List<Long> getSelectedArticleIdsExcludeCategory() {
		List<ArticleType> articleTypeToInclude = new ArrayList<>();
		articleTypeToInclude.add(ArticleType.Article);
		articleTypeToInclude.add(ArticleType.SERVICE);
		return getSelectedArticleIdsExcludeCategory(articleTypeToInclude);
	}

	/**
	 * Container items are skipped. If the filter includes OptionArticle, each checked item and its
	 * whole subtree are walked and only nodes of a listed type are kept; otherwise the item's own
	 * id is added without checking its type. The set removes duplicate ids, so the returned list's
	 * order is unspecified.
	 */
	public List<Long> getSelectedArticleIdsExcludeCategory(List<ArticleType> articleTypeToInclude) {
		Set<Long> selectedArticleId = new HashSet<Long>();
		Visitor visitor = new Visitor() {

			@Override
			public void visit(VisitedElement visitedElement) {
				TreeNodeModel treeNodeModel = (TreeNodeModel) visitedElement;
				if (articleTypeToInclude.contains(
						treeNodeModel.getArticleData().getArticleType())) {
					selectedArticleId.add(treeNodeModel.getArticleId());
				}
			}
		};
		for (TreeItem<TreeNodeModel> treeItem : checkedItems) {
			if (!treeItem.getValue().getArticleType().isContainer()) {
				if (articleTypeToInclude.contains(ArticleType.OptionArticle)) {
					boolean includeRoot = false;
					if (articleTypeToInclude.contains(ArticleType.OptionArticle)) {
						includeRoot = true;
					}
					TreeWalker walker = new TreeWalker((VisitedElement) treeItem.getValue(), includeRoot);
					try {
						walker.visitThisAndAllChildren(visitor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					selectedArticleId.add(treeItem.getValue().getArticleId());
				}
			}
		}

		return new ArrayList<>(selectedArticleId);
	}

	/**
	 * The listener is added only when the mode is turned on. When an unpaused change adds an item,
	 * it pauses the listener and later unchecks and removes every other item, so that one item
	 * remains.
	 */
	public void setSingleSelectMode(boolean singleSelectMode) {
		this.singleSelectMode = singleSelectMode;
		if (singleSelectMode) {
			checkedItems.addListener(new SetChangeListener<LazyLoadCheckBoxTreeItem>() {

				@Override
				public void onChanged(Change<? extends LazyLoadCheckBoxTreeItem> change) {
					if (!isCheckboxListnerPaused) {
						if (change.wasAdded()) {
							isCheckboxListnerPaused = true;
							Platform.runLater(() -> {
								LazyLoadCheckBoxTreeItem addedNode = change.getElementAdded();
								/* one node only */
								Iterator<LazyLoadCheckBoxTreeItem> it = checkedItems.iterator();
								while (it.hasNext()) {
									LazyLoadCheckBoxTreeItem item = it.next();
									if (!item.equals(addedNode)) {
										item.setSelected(false);
										it.remove();
									}
								}
								isCheckboxListnerPaused = false;
							});
						}
					}
				}
			});
		}
	}

	public boolean isSingleSelectMode() {
		return singleSelectMode;
	}

}
