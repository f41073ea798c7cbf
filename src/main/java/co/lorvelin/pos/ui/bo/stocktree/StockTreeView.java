/*
 * Shows one stock article tree, rooted at a given article, as a lazily loaded JavaFX tree view
 * with multiple selection, and keeps it in step with the tree service, the tag pane and
 * tree-change notifications. Content comes from the tree service: fetchRoot wraps the service's
 * root model in a lazy tree item. The keyword, vendor and advanced filters first store a filter in
 * the service and then refetch the root, after which one node is selected by rules that differ
 * when the grid product tree setting is on. Each selection change turns editing off and sends the
 * article ids of the selected subtrees to the tag pane. Move, remove and rename notifications are
 * applied on the FX application thread by walking only items whose children are already loaded.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeItemInterface;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.FilterParameterBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.TempRecordService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.StockTreeNodeMoveData;
import co.lorvelin.pos.service.notification.StockTreeNodeRemoveData;
import co.lorvelin.pos.service.notification.StockTreeNodeRenameData;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.MainTagSplitPane;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;
import co.lorvelin.pos.ui.bo.tag.TagPaneActionInterface;
import co.lorvelin.pos.ui.control.AutoscrollTreeView;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StockTreeView extends AutoscrollTreeView<TreeNodeModel> implements TagPaneActionInterface, NotificationEventHandler<Object> {

    /**
     * Article id of the node the tree is built from. Together with treeId it is the key for every
     * tree service call here, and it is part of the view's id.
     */
    protected long rootArticleId;

    /**
     * Copy of the constructor flag. The cells are built from the constructor parameter, not from
     * this field.
     */
    private boolean isEditable;

    @Inject
    StockTreeService treeService;

    protected TreeId treeId;
    private static final Logger LOGGER = LogManager.getLogger(StockTreeView.class);

    @Inject
    StockTreeService stockTreeService;

    @Inject
    private ReportService reportService;

    @Inject
    private MainTagSplitPane mainTagSplitPane;

    @Inject
    private TempRecordService tempRecordService;

    @Inject
    LazyLoadTreeNodeHelper lazyTreeNodeHelper;

    @Inject
    protected NotificationService notificationService;

    @Inject
    PosConfigService posConfigService;

    /**
     * Set by setTagObjects and its TreeVisitor when any visited node is a container. It is reset
     * at the start of each call and passed to the tag pane with the ids.
     */
    boolean isContainsCategory = false;
    
    public StockTreeView(TreeId treeId, StockTreeService.TreeRoot treeRoot) {
        this(treeId, treeRoot.getRootArticleId(), true);
    }

    public StockTreeView(TreeId treeId, StockTreeService.TreeRoot treeRoot, boolean isEditable) {
        this(treeId, treeRoot.getRootArticleId(), isEditable);
    }

    /**
     * Injection must come first, because the notification service used at the end of this
     * constructor and the tree service used by the cell factory are injected fields.
     */
    public StockTreeView(TreeId treeId, long rootArticleId, boolean isEditable) {
        this.treeId = treeId;
        this.rootArticleId = rootArticleId;
        this.isEditable = isEditable;

        AbstractApplication.context.injectMembers(this);

        // Gives the view an id of the form StockTree-<treeId>-<rootArticleId>; for example, tree X
        // rooted at article 42 gets StockTree-X-42.
        setId(getTreeId(treeId, rootArticleId));
        // In-place editing stays off until addFolder or addHotKey turns it on for a newly added
        // node.
        setEditable(false);

        getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

        setCellFactory(new Callback<TreeView<TreeNodeModel>, TreeCell<TreeNodeModel>>() {
            @Override
            public TreeCell<TreeNodeModel> call(TreeView<TreeNodeModel> param) {
                // Each call makes a new cell, and the service is asked whether the root is the
                // recycle bin each time a cell is created.
                return new StockTreeCell(treeId, isEditable, treeService.isRecycleBinRoot(rootArticleId));
            }

        });
        getSelectionModel().select(0);
        // Any change in selection turns editing off again and refreshes the tag pane from the new
        // selection.
        getSelectionModel().getSelectedIndices().addListener(new ListChangeListener<Integer>() {

            @Override
            public void onChanged(ListChangeListener.Change<? extends Integer> c) {
                setEditable(false);
                setTagObjects();
            }
        });
        // These three events reach the view through handleNotification.
        notificationService.addListner(NotificationEventType.StockTreeNodeMove, this);
        notificationService.addListner(NotificationEventType.StockTreeNodeRemove, this);
        notificationService.addListner(NotificationEventType.StockTreeNodeRename, this);
    }

    private String getTreeId(TreeId treeId, long rootArticleId) {
        return new StringBuilder("StockTree-").append(treeId).append("-").append(rootArticleId).toString();
    }

    @Override
    public void setTagObjects() {
    	// The till tree and a hidden tag pane get no tag updates, so the subtree walk is skipped.
    	if(treeId == TreeId.TillStockTree || !mainTagSplitPane.isVisible()) {
    		return;
    	}
        List<Long> articleIds = new ArrayList<Long>();
        isContainsCategory = false;
        for (TreeItem<TreeNodeModel> node : getSelectionModel().getSelectedItems()) {
            // Walks the selected node and every descendant. A failure in one walk is printed, and
            // the remaining selected nodes are still walked.
            TreeWalker walker = new TreeWalker((VisitedElement) node.getValue(), true);
            TreeVisitor visitor = new TreeVisitor(walker, articleIds);
            visitor.walker = walker;
            try {
				walker.visitThisAndAllChildren(visitor);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        List<Long> longArticleIds = new ArrayList<>();
        for (Long id : articleIds) {
            longArticleIds.add(id);
        }
        mainTagSplitPane.setObjectIds(MainTagSplitPane.TagObjectType.Article, isContainsCategory,longArticleIds);
    }

    /**
     * Visitor used for one walk. It collects ids into the list owned by setTagObjects and sets the
     * outer isContainsCategory flag.
     */
    private class TreeVisitor implements Visitor {

        TreeWalker walker;
        List<Long> articleIds;

        TreeVisitor(TreeWalker walker, List<Long> articleIds) {
            this.walker = walker;
            this.articleIds = articleIds;
        }

        @Override
        public void visit(VisitedElement visitedElement) {
        	// Containers only raise the flag, and their ids are never collected. Non-container ids
        	// are added once each, so an article reached through two selected nodes appears once.
        	if (((TreeNodeModel) visitedElement).getArticleData().getArticleType().isContainer()) {
        		isContainsCategory = true;
            } else {
	            Long articleId = ((TreeNodeModel) visitedElement).getArticleId();
	            if (!articleIds.contains(articleId)) {
	                articleIds.add(articleId);
	            }
            }
        }
    }

    public void fetchRoot() {
        fetchRoot(true);
    }

    /**
     * With selectRootNode the root row is selected. Otherwise the grid product tree selects the
     * first folder that holds a product, and the classic tree selects the first article.
     */
    public void fetchRoot(boolean selectRootNode) {
        setRoot(getRootNode());
        getRoot().setExpanded(true);
        if (selectRootNode) {
            getSelectionModel().select(0);
        }else if(posConfigService.useGridProductTree()){
        	selectFirstNonEmptyFolder(getRoot());
        }
        else {
            seletFirstArticleNode();
        }
    }

    /**
     * A filter could hide the wanted node, so an active filter is cleared and the root refetched
     * first. With the grid product tree no node is selected here.
     */
    public void selectNodeByArticleId(long articleId) {
    	 if (treeService.isFilterApplied(treeId)) {
           treeService.clearFilter(rootArticleId, treeId);
           fetchRoot();
         }
    	if(!posConfigService.useGridProductTree()) {
    		getSelectionModel().clearSelection();    		
    		iterateSelectNodeByArticleId(articleId, getRoot());
    	}
    }

    /**
     * Depth-first over the whole tree, loading every item's children as it goes. Because selection
     * is multiple, every node with the id is selected, and the view scrolls to each one in turn.
     */
    private void iterateSelectNodeByArticleId(long articleId, TreeItem<TreeNodeModel> node) {
        if (node.getValue().getArticleId() == articleId) {
            selectNode((LazyLoadTreeItem) node);
        }
        ((LazyLoadTreeItem) node).loadChildren();
        for (TreeItem<TreeNodeModel> child : node.getChildren()) {
            iterateSelectNodeByArticleId(articleId, child);
        }
    }

    /**
     * After select, the reported selected index is that node's row, so the view scrolls to it.
     */
    private void selectNode(TreeItem<TreeNodeModel> node) {
        getSelectionModel().select(node);
        scrollTo(getSelectionModel().getSelectedIndex());
    }

    public void filterByKeyword(String textToSearch) {
        // A blank keyword clears the search text in the service instead of storing whitespace.
        if (StringUtils.isBlank(textToSearch)) {
            treeService.setSearchText(rootArticleId, treeId, null);
        } else {
            treeService.setSearchText(rootArticleId, treeId, textToSearch);
        }
        fetchRoot(false);
        if(!posConfigService.useGridProductTree()) {
	        getSelectionModel().clearSelection();
	        // The null test keeps equals from being called on a null keyword. A keyword made only
	        // of spaces still reaches the exact-match search.
	        if (textToSearch == null || !selectExactMatchProductOfKeyword(getRoot(), textToSearch)) {
	            seletFirstArticleNode();
	        }
        }
    }

    /**
     * Selects the first folder, depth-first, that directly holds a visible non-container. The
     * folder itself is selected, not the article. Folders passed on the way are expanded, even
     * ones that turn out to hold nothing, and invisible containers are not entered.
     */
    private boolean selectFirstNonEmptyFolder(TreeItem<TreeNodeModel> node) {
        for (TreeNodeModel child : node.getValue().getChildren()) {
            if (!child.getArticleType().isContainer() && child.isVisible(treeId)) {
                getSelectionModel().select(node);
                return true;
            }
        }
        node.setExpanded(true);
        if(CollectionUtils.isNotEmpty(node.getChildren())){
	        for (TreeItem<TreeNodeModel> child : node.getChildren()) {
	            if (child.getValue().getArticleType().isContainer() && child.getValue().isVisible(treeId)) {
	                boolean nonEmptyFolderFound = selectFirstNonEmptyFolder(child);
	                if (nonEmptyFolderFound) {
	                    return true;
	                }
	            }
	        }
        }
        return false;

    }

    /**
     * Matches the keyword exactly against article code, barcode, manufacturer code and reorder
     * code. A matching node is selected only when its model has no children. A match with children
     * returns false, so its descendants are skipped while siblings are still tried. For example, a
     * keyword equal to the barcode of an article with child nodes finds nothing on that branch,
     * and filterByKeyword falls back to the first article.
     */
    private boolean selectExactMatchProductOfKeyword(TreeItem<TreeNodeModel> node, String textToSearch) {
        if (textToSearch.equals(node.getValue().getArticleData().getArticleCode()) || textToSearch.equals(node.getValue().getArticleData().getArticleBarcode())
                || textToSearch.equals(node.getValue().getArticleData().getManufacturerCode()) || textToSearch.equals(node.getValue().getArticleData().getReorderCode())) {
            if (CollectionUtils.isEmpty(node.getValue().getChildren())) {
                getSelectionModel().select(node);
                return true;
            }
            return false;

        }
        boolean isFound = false;
        boolean isLeaf = false;
        // Leaf state is read from either lazy item type. Any other item type counts as a non-leaf,
        // and its children are searched.
        if (node instanceof LazyLoadTreeItem) {
            isLeaf = ((LazyLoadTreeItem) node).isLeaf();
        } else if (node instanceof LazyLoadCheckBoxTreeItem) {
            isLeaf = ((LazyLoadCheckBoxTreeItem) node).isLeaf();
        }
        if (!isLeaf) {
            for (TreeItem<TreeNodeModel> child : node.getChildren()) {
                isFound = selectExactMatchProductOfKeyword(child, textToSearch);
                if (isFound) {
                    return true;
                }
            }
        }
        return isFound;

    }

    public void filterByVendorId(Integer vendorId) {
        try {
            // The single vendor id is wrapped in a one-element array. Failures are logged and
            // shown as a generic error dialog.
            treeService.setVendorFilter(rootArticleId, treeId, new Integer[]{vendorId});
            fetchRoot(false);
        } catch (Exception e) {
            LOGGER.error(e.getMessage(), e);
            DialogHelper.displayErrorDialog("Exception occured. Please check Logger for details");
        }
    }

    public void filterByAdvancedFilter(FilterParameterBean filterParameter) {
        try {
            treeService.setAdvanceFilter(rootArticleId, treeId, filterParameter);
            fetchRoot(false);
        } catch (Exception e) {
            // Failures here go to a dialog only and are not logged.
            DialogHelper.displayErrorDialog(e);
        }

    }

    TreeItem<TreeNodeModel> getRootNode() {
        TreeNodeModel nodeModel = treeService.getTreeRoot(rootArticleId, treeId);
        return lazyTreeNodeHelper.getLazyLoadTreeItem(nodeModel, treeId);
    }

    public void seletFirstArticleNode() {
        seletFirstArticleNode(getRoot());
    }

    /**
     * Depth-first search that expands and enters every container. A non-container with zero
     * children, two or more children, or a null child list is selected, and expanded if it has
     * children. A non-container with exactly one child is expanded and searched instead. Selection
     * is cleared on entry at each level, so only the final choice stays selected. For example,
     * product A whose single child A1 has no children leads to A being expanded and A1 selected.
     */
    private boolean seletFirstArticleNode(TreeItem<TreeNodeModel> node) {
        boolean isBreak = false;
        getSelectionModel().clearSelection();
        for (TreeItem<TreeNodeModel> nd : node.getChildren()) {
            if (!nd.getValue().getArticleData().getArticleType().isContainer()) {
                if (nd.getValue().getChildren() == null || nd.getValue().getChildren().size() != 1) {
                    getSelectionModel().select(nd);
                    if (!CollectionUtils.isEmpty(nd.getValue().getChildren())) {
                        nd.setExpanded(true);
                    }
                    return true;
                }
                nd.setExpanded(true);
                isBreak = seletFirstArticleNode(nd);
            } else {
                nd.setExpanded(true);
                isBreak = seletFirstArticleNode(nd);
            }
            if (isBreak) {
                break;
            }
        }
        return isBreak;
    }



    /**
     * Collapses the item and every non-leaf descendant, but the root, which has no parent, stays
     * expanded. Leaves are skipped because there is nothing to collapse.
     */
    public void collapseTreeItem(TreeItem<TreeNodeModel> item) {
        if (item.isLeaf()) {
            return;
        }

        if (item.getParent() != null) {
            item.setExpanded(false);
        }
        ObservableList<TreeItem<TreeNodeModel>> children = item.getChildren();
        children.stream().filter(child -> !child.isLeaf()).forEach(child -> collapseTreeItem(child));
    }

    public void addFolder(boolean isArchiveGroup) {
        // The new folder goes into the nearest container at or above the selection. With nothing
        // selected no folder is added.
        LazyLoadTreeItem selectedNode = getSelectedFolderNode();
        if (selectedNode == null) {
            return;
        }
        // The service creates the folder under the container's model, and the archive flag chooses
        // ArchiveFolder over Folder.
        TreeNodeModel newNodeModel = treeService.addNewFolder(selectedNode.getValue(), isArchiveGroup ? ArticleType.ArchiveFolder : ArticleType.Folder);
        LazyLoadTreeItem newNode = lazyTreeNodeHelper.getLazyLoadTreeItem(newNodeModel, selectedNode.getTreeId());
        selectedNode.getChildren().add(newNode);
        getSelectionModel().clearSelection();
        selectNode(newNode);
        setEditable(true);
        // Editing starts on a later pulse, after the tree has taken in the new child and
        // selection. The parent's model is then flagged so the till tree rebuilds its children.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                edit(newNode);
                newNode.getParent().getValue().setRebuildChildForTillTree(true);
            }
        });
    }

    /**
     * With multiple selection this starts from the item JavaFX reports as selected. The upward
     * walk never checks for a null parent, so it relies on a container existing at or above that
     * item.
     */
    public LazyLoadTreeItem getSelectedFolderNode() {
        LazyLoadTreeItem selectedNode = (LazyLoadTreeItem) getSelectionModel().getSelectedItem();
        if (selectedNode == null) {
            return null;
        }
        while (!selectedNode.getValue().getArticleData().getArticleType().isContainer()) {
            selectedNode = (LazyLoadTreeItem) selectedNode.getParent();
        }
        return selectedNode;
    }

    public void addHotKey(ArticleType articleType) {
        LazyLoadTreeItem selectedNode = getSelectedFolderNode();
        if (selectedNode == null) {
            return;
        }
        // The selected item, which may be an article below the folder, is expanded, while the hot
        // key itself goes under the folder.
        if(!((TreeItem)getSelectionModel().getSelectedItem()).isExpanded()){
    		((TreeItem)getSelectionModel().getSelectedItem()).setExpanded(true);
    	}
        TreeNodeModel newNodeModel = treeService.addNewHotKey(selectedNode.getValue());
        LazyLoadTreeItem newNode = lazyTreeNodeHelper.getLazyLoadTreeItem(newNodeModel, selectedNode.getTreeId());
        selectedNode.getChildren().add(newNode);
        getSelectionModel().clearSelection();
        getSelectionModel().select(newNode);
        scrollTo(getSelectionModel().getSelectedIndex());
        setEditable(true);
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                // Deferred to a later pulse, like in addFolder, so editing starts once the new row
                // is in the tree.
                edit(newNode);
            }
        });
    }

    /**
     * Defaults are no folders and leaf products only.
     */
    public int buildInclusionList(boolean isIncludeAllVisibleRows, boolean includArchiveGroup) throws SQLException {
        return buildInclusionList(isIncludeAllVisibleRows, includArchiveGroup, false, true);
    }

    /**
     * With isIncludeAllVisibleRows the selected nodes are passed; otherwise only the root's model
     * is passed. The count returned comes from the report service.
     */
    public int buildInclusionList(boolean isIncludeAllVisibleRows, boolean includArchiveGroup, boolean includeFolder, boolean includeLeafProductsOnly) throws SQLException {
        ArrayList<TreeNodeModel> treeNodeModels = new ArrayList<TreeNodeModel>();
        if (isIncludeAllVisibleRows) {
            for (TreeItem<TreeNodeModel> node : getSelectionModel().getSelectedItems()) {
                treeNodeModels.add(node.getValue());
            }
        } else {
            treeNodeModels.add(getRoot().getValue());

        }
        return reportService.buildTempRecordList(includArchiveGroup, includeFolder, includeLeafProductsOnly, treeId, treeNodeModels.toArray(new TreeNodeModel[treeNodeModels.size()]));

    }

    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        if (eventType == NotificationEventType.StockTreeNodeMove) {
            StockTreeNodeMoveData stockTreeNodeMoveData = (StockTreeNodeMoveData) data;
            // The first moved node decides. With the grid product tree, a move is applied here
            // only when that node is a container, and an empty move list counts as non-container.
            boolean isConsinter = stockTreeNodeMoveData.getNodesMoved().size() > 0 && stockTreeNodeMoveData.getNodesMoved().get(0).getArticleType().isContainer();
            if(isConsinter || !posConfigService.useGridProductTree()){
	            // Tree items are changed on the FX application thread, and any failure is logged
	            // inside the posted task.
	            Platform.runLater(() -> {
	                try {
	                    iterateChildren(getRoot(), stockTreeNodeMoveData);
	                } catch (Exception e) {
	                    LOGGER.error(e.getMessage(), e);
	                    e.printStackTrace();
	                }
	            });
            }
        } else if (eventType == NotificationEventType.StockTreeNodeRemove) {
            Platform.runLater(() -> {
                try {
                    iterateRemoveChild(getRoot(), (StockTreeNodeRemoveData) data);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    e.printStackTrace();
                }
            });
        } else if (eventType == NotificationEventType.StockTreeNodeRename) {
            Platform.runLater(() -> {
                try {
                    iterateRenameChild(getRoot(), (StockTreeNodeRenameData) data);
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * Finds every loaded item with the renamed article id, starting at the given item.
     */
    private void iterateRenameChild(TreeItem<TreeNodeModel> parent, StockTreeNodeRenameData data) {
        if (parent == null) {
            return;
        }
        if (parent.getValue().getArticleId() == data.getArticleId()) {
            // Reset the value so the cell re-renders with the new name
            TreeNodeModel tm = parent.getValue();
            parent.setValue(null);
            parent.setValue(tm);
        }
        // Children that were never loaded are not visited.
        if (!((TreeItemInterface) parent).isHasLoadedChildren() || parent.getChildren() == null) {
            return;
        }
        Iterator<TreeItem<TreeNodeModel>> it = parent.getChildren().iterator();
        while (it.hasNext()) {
            TreeItem<TreeNodeModel> treeItem = it.next();
            iterateRenameChild(treeItem, data);
        }
    }

    private void iterateRemoveChild(TreeItem<TreeNodeModel> parent, StockTreeNodeRemoveData data) {
        if (parent == null) {
            return;
        }
        // The event data is asked for the nodes removed from this parent's article. Children with
        // those article ids are then removed from this item.
        List<TreeNodeModel> removedNodes = data.getRemovedNodes(parent.getValue().getArticleId());
        if (CollectionUtils.isNotEmpty(removedNodes)) {
            List<Long> articleIdsToRemove = new ArrayList<>();
            for (TreeNodeModel nd : removedNodes) {
                articleIdsToRemove.add(nd.getArticleId());
            }
            Iterator<TreeItem<TreeNodeModel>> it = parent.getChildren().iterator();
            while (it.hasNext()) {
                TreeItem<TreeNodeModel> treeItem = it.next();
                if (articleIdsToRemove.contains(treeItem.getValue().getArticleId())) {
                    it.remove();
                }
            }
        }
        if (!((TreeItemInterface) parent).isHasLoadedChildren() || parent.getChildren() == null) {
            return;
        }
        Iterator<TreeItem<TreeNodeModel>> it = parent.getChildren().iterator();
        while (it.hasNext()) {
            TreeItem<TreeNodeModel> treeItem = it.next();
            // Only loaded containers are descended into.
            if (((TreeItemInterface) treeItem).isHasLoadedChildren() && treeItem.getValue().getArticleType().isContainer()) {
                iterateRemoveChild(treeItem, data);
            }
        }
    }

    /**
     * Applies a move to the loaded part of the tree: moved items leave their old parents and
     * appear under the new parent.
     */
    private void iterateChildren(TreeItem<TreeNodeModel> parent, StockTreeNodeMoveData data) {
        if (parent == null) {
            return;
        }
        if (((TreeItemInterface) parent).isHasLoadedChildren() && parent.getChildren() != null) {
            Iterator<TreeItem<TreeNodeModel>> it = parent.getChildren().iterator();
            while (it.hasNext()) {
                TreeItem<TreeNodeModel> treeItem = it.next();
                // A moved child is dropped from every loaded parent except the new parent, so a
                // move within the same parent leaves the item where it is.
                if (data.getArticleIds().contains(treeItem.getValue().getArticleId())) {
                    if (data.getNewParent().getArticleId() != parent.getValue().getArticleId()) {
                        it.remove();
                    }
                }
                if (((TreeItemInterface) treeItem).isHasLoadedChildren() && treeItem.getValue().getArticleType().isContainer()) {
                    iterateChildren(treeItem, data);
                }
            }
        }
        // Only a loaded new parent gains items; an unloaded one is left as it is. Existing child
        // ids are gathered first so that a node already present is not added twice. For example,
        // moving article 7 from folder 3 to loaded folder 5 removes 7 under folder 3 and appends a
        // new item for 7 under folder 5.
        if ((data.getNewParent().getArticleId() == parent.getValue().getArticleId()) && ((TreeItemInterface) parent).isHasLoadedChildren()) {
            List<Long> existingArticleIds = new ArrayList();
            for (TreeItem<TreeNodeModel> nd : parent.getChildren()) {
                Long articleId = nd.getValue().getArticleId();
                if (!existingArticleIds.contains(articleId)) {
                    existingArticleIds.add(articleId);
                }
            }
            for (TreeNodeModel nd : data.getNodesMoved()) {
                if (!existingArticleIds.contains(nd.getArticleId())) {
                    // A check-box parent gets a check-box child, which needs this view to be a
                    // CheckedNodeStockTreeView. Otherwise the helper builds the lazy item.
                    if (parent instanceof LazyLoadCheckBoxTreeItem) {
                        parent.getChildren().add(new LazyLoadCheckBoxTreeItem(nd, treeId, (CheckedNodeStockTreeView) this));
                    } else {
                        parent.getChildren().add(lazyTreeNodeHelper.getLazyLoadTreeItem(nd, treeId));
                    }
                }
            }
        }
    }
}
