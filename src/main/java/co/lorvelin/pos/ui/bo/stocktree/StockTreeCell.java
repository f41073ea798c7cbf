/*
 * A JavaFX tree cell for a stock tree of articles. It shows each node's description, lets the user
 * rename a node in place, and lets the user drag selected nodes onto container nodes. A drag puts
 * only the source tree's id on the dragboard. The drag-over and drop handlers rebuild the dragged
 * items from that tree's current selection and check them with isAcceptDrop and getTransferMode.
 * processNodesDrop then moves them through StockTreeService, keeping the TreeItem and
 * TreeNodeModel hierarchies in step and broadcasting a notification, or copies them recursively by
 * inserting articles and article paths.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.service.notification.StockTreeNodeMoveData;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DataFormat;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.scene.text.Text;
import javafx.stage.WindowEvent;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.transaction.annotation.Transactional;

public class StockTreeCell extends TreeCell<TreeNodeModel> {
	/**
	 * Created on the first startEdit and reused by later edits, so its key and focus handlers are
	 * attached only once.
	 */
	private TextField textField;

	private static final Logger lOGGER = LogManager.getLogger(StockTreeCell.class);

	/**
	 * Counts drag-over events on a collapsed container the cell accepts, and expands it once the
	 * count passes 15. It is reset to null on drag exit and on drop, so each hover starts counting
	 * again.
	 */
	private Integer dragOverCounter;

	/**
	 * Key under which the TreeDragSourceDetail is stored; drag-over ignores any dragboard that
	 * lacks content of this format.
	 */
	private final static DataFormat listDataFormat = new DataFormat("listOfPlayers");

	/**
	 * Set to true whenever an edit ends by Enter, Escape or cancelEdit.
	 */
	private boolean isCommitOrCanceled = false;

	@Inject
	private OptionService optionService;

	@Inject
	I18NService i18NService;

	@Inject
	LazyLoadTreeNodeHelper lazyTreeNodeHelper;

	@Inject
	StockTreeService stockTreeService;

	@Inject
	ArticleMapper articleMapper;

	@Inject
	ArticlePathService articlePathService;

	@Inject
	ArticleService articleService;

	@Inject
	NotificationService notificationService;

	@Inject
	UiResourceService uiResourceService;

	TreeId treeId;

	/**
	 * Members are injected first because the style class, the context menu and every handler below
	 * use the injected services. isEditable and isRecycleBinTreeCell are only forwarded to the
	 * context menu each time it is shown.
	 */
	public StockTreeCell(final TreeId treeId, final boolean isEditable, final boolean isRecycleBinTreeCell) {
		AbstractApplication.context.injectMembers(this);
		this.treeId = treeId;

		uiResourceService.addStyleClass(this, "StockTreeCell");
		StockTreeNodeContextMenu stockTreeNodeContextMenu = getStockTreeNodeContextMenu();
		setContextMenu(stockTreeNodeContextMenu);
		// The menu is given the tree view and the current item when it opens, not at construction,
		// because a cell is reused for different items over its life.
		stockTreeNodeContextMenu.setOnShowing(event -> {
			stockTreeNodeContextMenu.setTreeView(getTreeView());
			stockTreeNodeContextMenu.show(this, getTreeItem(), isEditable, isRecycleBinTreeCell);
		});

		// Drag detection turns editing off so the gesture cannot start a rename; this turns it
		// back on when the gesture ends, whether or not anything was dropped.
		setOnDragDone(event -> {
			getTreeView().setEditable(true);
		});

		setOnDragDetected(new EventHandler<MouseEvent>() {
			@SuppressWarnings("unchecked")
			@Override
			public void handle(final MouseEvent event) {
				getTreeView().setEditable(false);
				TreeCell<TreeNodeModel> treeCell = (TreeCell<TreeNodeModel>) event.getSource();
				if (lOGGER.isDebugEnabled()) {
					lOGGER.debug("Drag detected.");
				}
				// The drag starts before the checks below; if a check fails no content is set, so
				// no drop target accepts the gesture.
				final Dragboard dragBoard = startDragAndDrop(TransferMode.COPY_OR_MOVE);

				/*
				 * Verify if the tree item beiing drag is a product option. If
				 * so, prevent this action, since the product option are the
				 * special handling.
				 */
				boolean isAllowDrag = true;
				ObservableList<TreeItem<TreeNodeModel>> selectedItems =
					treeCell.getTreeView().getSelectionModel().getSelectedItems();
				for (TreeItem<TreeNodeModel> item : selectedItems) {
					if (item.getValue().getArticleData().getArticleType() == ArticleType.OptionArticle) {
						isAllowDrag = false;
						break;
					}
				}

				if (isAllowDrag) {
					// Subclass hook; the base version always allows the drag.
					isAllowDrag = postAllowDragTest(event);
				}

				if (isAllowDrag) {
					ObservableList<TreeItem<TreeNodeModel>> selectedRecords =
						treeCell.getTreeView().getSelectionModel().getSelectedItems();
					// The root is never dragged, and only cells of a BoStockTree tree put content
					// on the dragboard. Only the source tree's id is sent and the drop side reads
					// the nodes from that tree's selection, so the id must identify it in the scene.
					if (selectedRecords.size() > 0 && !selectedRecords.contains(treeCell.getTreeView().getRoot())) {
						if (treeCell != null && treeCell.getTreeItem() != null) {
							if (((LazyLoadTreeItem) treeCell.getTreeItem()).getTreeId() == TreeId.BoStockTree) {
								ClipboardContent content = new ClipboardContent();
								TreeDragSourceDetail detail = new TreeDragSourceDetail();
								detail.setSourceTreeId(treeCell.getTreeView().getId());
								content.put(listDataFormat, detail);
								startFullDrag();
								dragBoard.setContent(content);
							}
						}
					}
				}
			}
		});
		setOnDragExited(event -> {
			dragOverCounter = null;
		});

		setOnDragOver(new EventHandler<DragEvent>() {
			// These fields belong to this handler instance, so the hover timer is per cell and
			// restarts whenever the hovered item changes.
			private LazyLoadTreeItem target;
			private Date dragOverTime;

			@SuppressWarnings("unchecked")
			@Override
			public void handle(final DragEvent dragEvent) {
				LazyLoadTreeItem targetItem = getDropTarget(dragEvent);
				if ((targetItem != null) && dragEvent.getDragboard().getContentTypes().contains(listDataFormat)) {
					if (lOGGER.isDebugEnabled()) {
						lOGGER.debug("Drag detected. ");
					}
					TreeDragSourceDetail sourceDetail =
						(TreeDragSourceDetail) dragEvent.getDragboard().getContent(listDataFormat);
					// The dragged nodes are read again from the source tree's selection on every
					// drag-over event.
					ArrayList<LazyLoadTreeItem> nodesToDrop = getNodesToDrop(sourceDetail);
					if (lOGGER.isDebugEnabled()) {
						lOGGER.debug("Get nodes to drop.");
					}
					/*
					 * Expand the tree item when the mouse hovers over it for at
					 * least 800 milliseconds.
					 */
					if (targetItem.getValue().getArticleType().isContainer() && !targetItem.isExpanded()) {
						// Example: the first event on a collapsed container records time T, and a
						// later event on the same item at T+850 ms expands it. Moving to another
						// item replaces target and resets T.
						if (targetItem.equals(target)) {
							Date dateNow = new Date();
							if ((dateNow.getTime() - dragOverTime.getTime()) >= 800) {
								targetItem.setExpanded(true);
							}
						} else {
							target = targetItem;
							dragOverTime = new Date();
						}
					}
					if (lOGGER.isTraceEnabled()) {
						lOGGER.trace("targetItem: " + targetItem + " nodesToDrop: " + nodesToDrop
							+ " stockTreeService.isAcceptDrop: " + isAcceptDrop(targetItem, nodesToDrop));
					}

					if (targetItem != null) {
						// A node cannot be dropped onto itself.
						if (!nodesToDrop.contains(targetItem)) {
							if (isAcceptDrop(targetItem, nodesToDrop)) {

								if (targetItem.getValue().getArticleData().getArticleType().isContainer()
									&& !targetItem.isExpanded()) {
									// The first event sets the counter to 0, so the container
									// expands on the 17th consecutive accepted event, when the
									// counter reaches 16.
									if (dragOverCounter == null) {
										dragOverCounter = 0;
									} else {
										dragOverCounter++;
									}
									if (dragOverCounter > 15) {
										targetItem.setExpanded(true);
									}
								}
								// Second subclass hook; the base version always allows.
								if (postDragOverAllowTest(dragEvent)) {
									TransferMode transferMode = getTransferMode(targetItem, nodesToDrop);
									if (lOGGER.isDebugEnabled()) {
										lOGGER.debug("TrasferMode: " + transferMode);
									}
									// When no mode is accepted the drop is not delivered to this
									// cell, so the drop handler only runs for a target that passed
									// these checks.
									if (transferMode != null) {
										dragEvent.acceptTransferModes(transferMode);
									}
								}
							}
						}
					}
				}
			}
		});

		setOnDragDropped(new EventHandler<DragEvent>() {

			@SuppressWarnings("unchecked")
			@Override
			public void handle(final DragEvent dragEvent) {
				// Clears the hover count so the next drag starts from zero.
				dragOverCounter = null;

				if (lOGGER.isDebugEnabled()) {
					lOGGER.debug("Drag dropped. ");
				}
				TreeDragSourceDetail sourceDetail =
					(TreeDragSourceDetail) dragEvent.getDragboard().getContent(listDataFormat);
				ArrayList<LazyLoadTreeItem> nodesToDrop = getNodesToDrop(sourceDetail);
				LazyLoadTreeItem targetItem = getDropTarget(dragEvent);

				// The mode is recomputed with the same root-based rules instead of being read from
				// the event.
				TransferMode transferMode = getTransferMode(targetItem, nodesToDrop);
				if (transferMode != null) {

					if (transferMode.equals(TransferMode.MOVE)) {
						processNodesDrop(StockTreeService.UpdateType.Move, targetItem, nodesToDrop);
					} else if (transferMode.equals(TransferMode.COPY)) {
						processNodesDrop(StockTreeService.UpdateType.Copy, targetItem, nodesToDrop);
					}
					if (!targetItem.isExpanded()) {
						targetItem.setExpanded(true);
					}
				}
				/*
				 * Re-select the records.
				 */
				getTreeView().getSelectionModel().clearSelection();
				for (LazyLoadTreeItem nodeToDrop : nodesToDrop) {
					getTreeView().getSelectionModel().select(nodeToDrop);
				}
				dragEvent.consume();
			}
		});
	}

	public boolean postAllowDragTest(final MouseEvent event) {
		return true;
	}

	public boolean postDragOverAllowTest(final DragEvent event) {
		return true;
	}

	/**
	 * Lifts a leaf target to its nearest container and drops source nodes that would not change
	 * position. A move persists through moveNodes, notifies listeners, then rewires both the view
	 * and the model. A copy goes through iterateCopyTreeNode. Any exception is logged at debug
	 * level and rethrown wrapped in a RuntimeException.
	 */
	@SuppressWarnings("unchecked")
	@Transactional
	public void processNodesDrop(StockTreeService.UpdateType updateType, LazyLoadTreeItem targetNode,
		List<LazyLoadTreeItem> sourceNodes) {
		try {
			// Dropping onto a leaf places the nodes in that leaf's closest container ancestor.
			while (!targetNode.getValue().getArticleType().isContainer()) {
				targetNode = (LazyLoadTreeItem) targetNode.getParent();
			}

			/*
			 * Remove source nodes that are the target node itself, its direct
			 * children or its direct parent.
			 */
			for (Iterator<LazyLoadTreeItem> it = sourceNodes.iterator(); it.hasNext();) {
				LazyLoadTreeItem treeItem = it.next();
				if (targetNode.equals(treeItem.getParent()) || targetNode.equals(treeItem)
					|| treeItem.equals(targetNode.getParent())) {
					it.remove();
				}
			}
			if (sourceNodes.isEmpty()) {
				return;
			}
			if (updateType == StockTreeService.UpdateType.Move) {
				ArrayList<TreeNodeModel> nodesToMove = new ArrayList<TreeNodeModel>();
				for (LazyLoadTreeItem treeItem : sourceNodes) {
					nodesToMove.add(treeItem.getValue());
				}
				String categoryNameToUpdateString = null;
				// The category description is only recomputed when the target lies in the active
				// stock tree; otherwise moveNodes receives null.
				if (targetNode.getValue().getRootArticleId() == StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId()) {
					categoryNameToUpdateString = stockTreeService.getParentCategoryDescription(targetNode.getValue());
				}

				stockTreeService.moveNodes(nodesToMove, targetNode.getValue().getArticleData().getArticleId(),
					categoryNameToUpdateString);

				/*
				 * Notify the other tree on the node being drop externally.
				 */
				StockTreeNodeMoveData notificationData = new StockTreeNodeMoveData();
				notificationData.setNewParent(targetNode.getValue());
				notificationData.setNodesMoved(nodesToMove);
				notificationService.notify(NotificationEventType.StockTreeNodeMove, notificationData);

				// Only the first node's root is checked; every node in one drag comes from a
				// single tree's selection.
				boolean isDragFromRecycleBin =
					stockTreeService.isRecycleBinRoot(sourceNodes.get(0).getValue().getRootArticleId());

				for (LazyLoadTreeItem treeItem : sourceNodes) {
					// Each node is detached from both its TreeItem parent and its model parent,
					// then attached to the target in both, so the two hierarchies keep matching.
					treeItem.getParent().getChildren().remove(treeItem);
					treeItem.getValue().getParent().getChildren().remove(treeItem.getValue());
					targetNode.getChildren().add(treeItem);
					targetNode.getValue().addChild(treeItem.getValue());
					treeItem.getValue().setParent(targetNode.getValue());

					/*
					 * If the previous node is recycle bin's child, force to
					 * reload the child.
					 */
					if (isDragFromRecycleBin) {
						// Children are rebuilt from storage by article path id and re-parented to
						// the moved model before the item reloads its children.
						if (treeItem.getValue().getChildren() != null) {
							ArrayList<TreeNodeModel> newChildren = new ArrayList<TreeNodeModel>();
							for (TreeNodeModel child : treeItem.getValue().getChildren()) {
								TreeNodeModel newChild =
									articlePathService.getTreeNodeRecursive(child.getArticlePathId());
								newChild.setParent(treeItem.getValue());
								newChildren.add(newChild);
							}
							treeItem.getValue().getChildren().clear();
							treeItem.getValue().getChildren().addAll(newChildren);
							treeItem.loadChildren(true);
						}
					}
				}
			} else if (updateType == StockTreeService.UpdateType.Copy) {
				// Widened to a TreeItem list to fit iterateCopyTreeNode's signature, which also
				// takes plain getChildren lists.
				ArrayList<TreeItem<TreeNodeModel>> nodes = new ArrayList<TreeItem<TreeNodeModel>>();
				nodes.addAll(sourceNodes);
				iterateCopyTreeNode(targetNode, nodes);
			}
		} catch (Exception e) {
			if (lOGGER.isDebugEnabled()) {
				lOGGER.debug(e.getMessage(), e);
			}
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth first: each node is copied under the target, and a container's children are then
	 * copied under the new copy. Example: folder A holding x and y, dropped on B, gives A' under
	 * B, then x' and y' under A'.
	 */
	private void iterateCopyTreeNode(final LazyLoadTreeItem targetNode, final List<TreeItem<TreeNodeModel>> nodesToDrop) {
		for (TreeItem<TreeNodeModel> nodeToDrop : nodesToDrop) {
			LazyLoadTreeItem newNode = copyTreeNode(targetNode, nodeToDrop);
			if (nodeToDrop.getValue().getArticleType().isContainer()) {
				iterateCopyTreeNode(newNode, nodeToDrop.getChildren());
			}
		}
	}

	/**
	 * A container gets a new Article with the same type and description and the target's category
	 * description, plus a new path. A non-container gets only a new path to the same article id,
	 * so the copy refers to the same article. The new display item is returned either way, so
	 * nested copies can attach to it.
	 */
	private LazyLoadTreeItem copyTreeNode(final LazyLoadTreeItem targetNode, final TreeItem<TreeNodeModel> nodeToDrop) {
		long newArticlePathId;
		if (nodeToDrop.getValue().getArticleType().isContainer()) {
			Article newFolder = new Article();
			newFolder.setArticleTypeId(nodeToDrop.getValue().getArticleType().getId());
			newFolder.setCategoryDescription(stockTreeService
				.getParentCategoryDescription(targetNode.getValue()));
			newFolder.setDescription(nodeToDrop.getValue().getArticleData().getDescription());
			articleMapper.insert(newFolder);
			newArticlePathId =
				articlePathService.add(targetNode.getValue().getArticleId(),
					newFolder.getArticleId());
		} else {
			newArticlePathId =
				articlePathService.add(targetNode.getValue().getArticleId(), nodeToDrop.getValue()
					.getArticleId());
		}

		/*
		 * Add the new node.
		 */
		TreeNodeModel treeNode =
			articlePathService.addChildTreeNode(targetNode.getValue(), newArticlePathId);
		treeNode = stockTreeService.recurseRefreshDataModelAfterUpdate(treeNode);

		LazyLoadTreeItem rootNodeToDisplay = lazyTreeNodeHelper.getLazyLoadTreeItem(treeNode, targetNode.getTreeId());
		// A collapsed target gets no new child item here; only the data model was extended above.
		if (targetNode.isExpanded()) {
			targetNode.getChildren().add(rootNodeToDisplay);
		}
		if (!treeNode.getArticleType().isContainer()) {
			/*
			 * The source may have children nodes without being a container,
			 * so load them for the new node.
			 */
			if (nodeToDrop.getChildren() != null) {
				rootNodeToDisplay.loadChildren(true);
			}
		}
		return rootNodeToDisplay;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<LazyLoadTreeItem> getNodesToDrop(final TreeDragSourceDetail sourceDetail) {
		ArrayList<LazyLoadTreeItem> nodesToDrop = new ArrayList<LazyLoadTreeItem>();
		String sourceTreeId = sourceDetail.getSourceTreeId();
		// The source tree is looked up by id in this cell's scene, so both trees must share a
		// scene. Nodes are taken from the source tree's selection, which follows its items when
		// rows shift between drag start and drop.
		StockTreeView sourceTree = (StockTreeView) getScene().lookup("#" + sourceTreeId);
		for (Object selectedItem : sourceTree.getSelectionModel().getSelectedItems()) {
			nodesToDrop.add((LazyLoadTreeItem) selectedItem);
		}
		return nodesToDrop;
	}

	@SuppressWarnings("unchecked")
	protected LazyLoadTreeItem getDropTarget(final DragEvent dragEvent) {
		TreeCell<TreeNodeModel> dropTarget;

		if (dragEvent.getTarget() instanceof StockTreeCell) {
			dropTarget = (TreeCell<TreeNodeModel>) dragEvent.getTarget();
		} else {
			// Any target other than a StockTreeCell is assumed to be a Text; another node type
			// makes this cast throw.
			dropTarget = (TreeCell<TreeNodeModel>) ((Text) dragEvent.getTarget()).getParent();
		}
		if (dropTarget.getItem() == null) {
			if (stockTreeService.isRecycleBinRoot(dropTarget.getTreeView().getRoot().getValue().getArticleData()
				.getArticleId())) {
				return (LazyLoadTreeItem) dropTarget.getTreeView().getRoot();
			}
		}
		return (LazyLoadTreeItem) dropTarget.getTreeItem();
	}

	/**
	 * The rules are checked in order. A shared root, or a root that is the other's recycle bin,
	 * gives MOVE. Any other pairing that involves a recycle bin gives null. Dragged nodes whose
	 * root article id is 1 give COPY, and everything else gives null. Only the first dragged
	 * node's root is consulted.
	 */
	private TransferMode getTransferMode(final LazyLoadTreeItem targetItem, final ArrayList<LazyLoadTreeItem> nodesToDrop) {
		long targetRootArticleId = targetItem.getValue().getRootArticleId();
		// nodesToDrop must not be empty, or get(0) throws.
		long nodesToDropRootArticleId = nodesToDrop.get(0).getValue().getRootArticleId();
		if (targetRootArticleId == nodesToDropRootArticleId) {
			return TransferMode.MOVE;
		}

		if (stockTreeService.getRecycleBinRoot(nodesToDropRootArticleId) == targetRootArticleId
			|| stockTreeService.getRecycleBinRoot(targetRootArticleId) == nodesToDropRootArticleId) {
			return TransferMode.MOVE;
		}

		if (stockTreeService.isRecycleBinRoot(targetRootArticleId)
			|| stockTreeService.isRecycleBinRoot(nodesToDropRootArticleId)) {
			/*
			 * TODO: Dragging, however use COPY or LINK?
			 */
			return null;
		}

		if (nodesToDropRootArticleId == 1L) {
			return TransferMode.COPY;
		}

		return null;
	}

	@SuppressWarnings("unchecked")
	private TreeCell getTreeCell(final DragEvent dragEvent) {
		TreeCell<TreeNodeModel> dropTarget;
		if (dragEvent.getTarget() instanceof StockTreeCell) {
			dropTarget = (TreeCell<TreeNodeModel>) dragEvent.getTarget();
		} else {
			dropTarget = (TreeCell<TreeNodeModel>) ((Text) dragEvent.getTarget()).getParent();
		}
		return dropTarget;
	}

	@Override
	public void startEdit() {
		// Option articles cannot be renamed.
		if (getItem().getArticleData().getArticleType() == ArticleType.OptionArticle) {
			return;
		}

		try {
			super.startEdit();
		} catch (final Exception ex) {

		}

		if (textField == null) {
			textField = new TextField(getString());
			textField.setOnKeyReleased(new EventHandler<KeyEvent>() {

				@Override
				public void handle(final KeyEvent t) {
					if (t.getCode() == KeyCode.ENTER) {
						TreeNodeModel newValue = getItem();
						// The rename is persisted only when the article id is positive and the
						// text changed, but the edit is committed either way. Afterwards the tree
						// stays non-editable until something turns editing back on, such as the
						// drag-done handler.
						if ((newValue.getArticleData().getArticleId() > 0)
							&& !newValue.getArticleData().getDescription().equals(textField.getText())) {
							newValue.getArticleData().setDescription(textField.getText());
							update((LazyLoadTreeItem) getTreeItem());
						}
						commitEdit(newValue);
						isCommitOrCanceled = true;
						getTreeView().setEditable(false);
					} else if (t.getCode() == KeyCode.ESCAPE) {
						cancelEdit();
						isCommitOrCanceled = true;
						getTreeView().setEditable(false);
					}
				}
			});

			textField.focusedProperty().addListener(new ChangeListener<Boolean>() {

				@Override
				public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
					final Boolean newValue) {
					// Losing focus cancels the edit, so clicking elsewhere discards the typed
					// text.
					if (!newValue) {
						cancelEdit();
					}

				}
			});
		}

		textField.setText(getString());
		setText(getString());
		setGraphic(textField);
		textField.selectAll();
		textField.requestFocus();

	}

	@Override
	public void cancelEdit() {
		try {
			super.cancelEdit();
		} catch (final Exception ex) {
		}
		setText(getString());
		setGraphic(getTreeItem().getGraphic());
		isCommitOrCanceled = true;
	}

	@Override
	protected void updateItem(final TreeNodeModel item, final boolean empty) {
		try {
			super.updateItem(item, empty);
		} catch (final Exception ex) {
		}
		if (empty) {
			setText(null);
			setGraphic(null);
		} else {
			if (isEditing()) {
				if (textField != null) {
					textField.setText(getString());
				}
				setText(null);
				setGraphic(textField);
			} else {
				setText(getString());
				setGraphic(getTreeItem().getGraphic());
			}
		}
	}

	/**
	 * Returns an empty string when the cell has no item. A product option shows only the trimmed
	 * text after its last colon, so "Size: Large" becomes "Large"; a description with no colon is
	 * returned whole but trimmed.
	 */
	private String getString() {
		final TreeNodeModel item = getItem();
		if (item == null) {
			return "";
		} else {
			if (item.isProductOption()) {
				String[] description = item.getArticleData().getDescription().split(":");
				return description[description.length - 1].trim();
			} else {
				return item.getArticleData().getDescription();
			}
		}
	}

	/**
	 * Only containers accept a drop, and a container whose model has no parent accepts everything.
	 * Otherwise the target's ancestor path ids are collected, and the drop is refused when a
	 * dragged node already sits directly under the target or is one of those ancestors. Example:
	 * target 30 under 20 under 10 gives [20, 10], so dragging node 10 onto 30 is refused.
	 */
	public boolean isAcceptDrop(final LazyLoadTreeItem target, final ArrayList<LazyLoadTreeItem> nodesToDrop) {
		if (target.getValue().getArticleData().getArticleType().isContainer()) {
			TreeNodeModel parentNode = target.getValue().getParent();
			if (parentNode == null) {
				return true;
			}
			ArrayList<Long> allParentArticlePathId = new ArrayList<Long>();
			// Collection stops at the first ancestor whose path id is not positive.
			while (parentNode.getArticlePathId() > 0) {
				allParentArticlePathId.add(parentNode.getArticlePathId());
				parentNode = parentNode.getParent();
			}

			for (LazyLoadTreeItem node : nodesToDrop) {
				TreeNodeModel parent = node.getValue();
				if (node.getParent().getValue().getArticlePathId() == target.getValue().getArticlePathId()) {
					return false;
				}
				/*
				 * Prevent dropping the parent to the child.
				 */

				while (parent.getArticlePathId() > 0) {
					if (allParentArticlePathId.contains(node.getValue().getArticlePathId())) {
						return false;
					}
					parent = parent.getParent();
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Does nothing when the article id is null. Otherwise it persists the new description,
	 * including the changes updateArticleAndRecurseChangeToOptions makes to options, and for a
	 * container it updates the category description of its descendants.
	 */
	public void update(final LazyLoadTreeItem nodeToUpdate) {
		if (nodeToUpdate.getValue().getArticleData().getArticleId() != null) {

			Article article = articleService.getArticle(nodeToUpdate.getValue().getArticleData().getArticleId());
			article.setDescription(nodeToUpdate.getValue().getArticleData().getDescription());
			articleService.updateArticleAndRecurseChangeToOptions(article);
			if (nodeToUpdate.getValue().getArticleType().isContainer()) {
				stockTreeService.recursiveUpdateArticleCategoryDescription(nodeToUpdate.getValue());
			}

			// Deferred to the FX thread's queue; clearing and re-selecting the same item fires
			// fresh selection events for listeners.
			Platform.runLater(() -> {
				TreeItem<TreeNodeModel> selectedNode = getTreeView().getSelectionModel().getSelectedItem();
				getTreeView().getSelectionModel().clearSelection();
				getTreeView().getSelectionModel().select(selectedNode);
			});
		}

	}

	private boolean isInRecycleBinTree(final TreeCell<TreeNodeModel> dropTarget) {
		return stockTreeService.isRecycleBinRoot(dropTarget.getTreeView().getRoot().getValue().getArticleData()
			.getArticleId());
	}

	/**
	 * Called once from the constructor, so each cell owns its own menu for its tree id.
	 */
	public StockTreeNodeContextMenu getStockTreeNodeContextMenu() {
		return new StockTreeNodeContextMenu(this.treeId);
	}
}
