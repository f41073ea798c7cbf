/*
 * Shows the tags of one tag set as a JavaFX checkbox tree for the currently selected objects and,
 * in edit mode, applies or removes tags when leaves are ticked. Each set type's tag hierarchy is
 * loaded from ListClassService once and cached. populateTree shows that cached tree, or a deep
 * copy of it when only ticked tags are shown, and walks it leaf-first to mark tags applied to all
 * or some of the objects. setTagType must run before setObjectIds, which reads the type it sets.
 * Leaf ticks go to SelectedListner, which calls tag or untag for every current object on a
 * background thread, but not while pauseAddTagListner is set during population. For articles a
 * text hint replaces the tree until category auto-calculation is turned on.
 */
package co.lorvelin.pos.ui.bo.tag;

import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.PriceBookMapper;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.ListClassService.AppliedTagListClassId;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetRoot;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.ui.bo.MainTagSplitPane.TagObjectType;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractTagPaneController {

	@Inject
	I18NService i18nService;

	@Inject
	ListClassService listClassService;

	@Inject
	UiResourceService uiResourceService;

	@Inject
	ArticleMapper articleMapper;

	@Inject
	PriceBookMapper priceBookMapper;

	private static final Logger LOGGER = LogManager.getLogger(AbstractTagPaneController.class);
	private ListClassSetType currentListClassType;

	@FXML
	TextFlow textFlow;

	@FXML
	ToggleButton switchEditButton;

	@FXML
	ToggleButton showTickOnlyButton;

	@FXML
	ToggleButton expandAllButton;

	@FXML
	ToggleButton autoCalcCategoryButton;

	@FXML
	VBox rootVBox;

	@FXML
	TreeView<TagData> tagTree;

	/**
	 * Full tag tree per set type, built once by checkCache and kept until resetTree drops its
	 * entry; when the cached instance itself is shown, marking applied tags changes it in place.
	 */
	private HashMap<ListClassSetType, WalkableCheckBoxTreeItem> treeRootCache = new HashMap<>();
	/**
	 * Ids of the objects being tagged; read by the leaf listeners' background tasks and reused
	 * whenever applied tags are recalculated.
	 */
	private List<Long> objectIds;

	// when set object Id, this listener might be triggered. we need to pause adding tag to
	// staging tagging table in this scenario
	private boolean pauseAddTagListner = false;
	/**
	 * Applied tag ids for the current objects, refreshed by setObjectIds; while null,
	 * markAppliedTags leaves every item unchanged.
	 */
	private AppliedTagListClassId appliectTags;

	abstract ListClassSetType getListClassType(TagObjectType tagObjectType);
	
	@FXML
	private void initialize() {

		switchEditButton.setTooltip(new Tooltip(i18nService.getMessageForPos("Tag.SwitchBtn")));
		showTickOnlyButton.setTooltip(new Tooltip(i18nService.getMessageForPos("Tag.ShowTaggedBtn")));
		expandAllButton.setTooltip(new Tooltip(i18nService.getMessageForPos("Tag.ExpandBtn")));
		autoCalcCategoryButton.setTooltip(new Tooltip(i18nService.getMessageForPos("Tag.AutoCalcCategoryBtn")));

		initialTextFlow();

		rootVBox.setCursor(Cursor.DEFAULT);
		tagTree.setShowRoot(false);
		// Each cell binds its checkbox's disabled state to the edit toggle, so ticks cannot be
		// changed while edit mode is off.
		tagTree.setCellFactory(treeView -> {
			return new EditableCheckBoxTreeCell<TagData>(switchEditButton.selectedProperty());
		});

		showTickOnlyButton.setOnAction(event -> {
			populateTree();
			if (showTickOnlyButton.isSelected()) {
				// after populate tree, expand all nodes
				Platform.runLater(() -> {
					for (TreeItem<TagData> child : tagTree.getRoot().getChildren()) {
						expandOrCollapseAll(child, true);
					}
				});
			}
		});
		expandAllButton.setOnAction(event -> {
			if (tagTree.getRoot() != null) {
				for (TreeItem<TagData> child : tagTree.getRoot().getChildren()) {
					expandOrCollapseAll(child, expandAllButton.isSelected());
				}
			}
		});
		autoCalcCategoryButton.selectedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Switches between tree and hint, then re-sets the same ids to reload applied tags
				// and rebuild the tree if it is now visible.
				handleAutoCalcCategoryButtonAction(newValue);
				// recalculate tags
				setObjectIds(objectIds);
			}
		});
	}

	/**
	 * Recurses only into non-leaf children, since leaves have nothing to expand.
	 */
	private void expandOrCollapseAll(TreeItem<TagData> node, boolean isExpand) {
		if (node.isLeaf()) {
			return;
		}
		node.setExpanded(isExpand);
		ObservableList<TreeItem<TagData>> children = node.getChildren();
		children.stream().filter(child -> !child.isLeaf()).forEach(child -> {
			expandOrCollapseAll(child, isExpand);
		});
	}

	private void populateTree() {
		try {
			// Guarantees the type's tree exists before either branch below reads the cache.
			checkCache(currentListClassType);
			// Stops setSelected calls made by markAppliedTags from reaching SelectedListner as tag
			// or untag requests; the finally clears the flag even on failure.
			pauseAddTagListner = true;
			WalkableCheckBoxTreeItem root;
			// In show-ticked mode a fresh copy is marked, so pruning untagged leaves does not
			// remove them from the cached tree.
			if (showTickOnlyButton.isSelected()) {
				root = getFilteredTree(currentListClassType);
			} else {
				root = treeRootCache.get(currentListClassType);
			}
			markAppliedTags(root, showTickOnlyButton.isSelected(), expandAllButton.isSelected());
			tagTree.setRoot(root);
		} finally {
			pauseAddTagListner = false;
		}
	}

	/**
	 * Builds the hint shown instead of the tree: text, a gear icon like the auto-calc button, more
	 * text, and an underlined link that shows the tree and recalculates tags without selecting the
	 * toggle.
	 */
	private void initialTextFlow() {

		// Starts with the hint visible and the tree hidden.
		handleAutoCalcCategoryButtonAction(false);

		Text text = new Text(i18nService.getMessageForPos("ManageTag.AutoCalcOff1"));
		FontAwesomeIconView gearIcon = new FontAwesomeIconView(FontAwesomeIcon.COG);
		gearIcon.getStyleClass().add("tag_button");
		Text text1 = new Text(i18nService.getMessageForPos("ManageTag.AutoCalcOff2"));
		Text text2 = new Text(i18nService.getMessageForPos("ManageTag.AutoCalcOff3"));
		text2.setCursor(Cursor.HAND);
		text2.setUnderline(true);
		text2.setId("AUTO_CALC_TAG_FOR_CATEGORY");
		text2.setOnMousePressed(event -> {
			handleAutoCalcCategoryButtonAction(true);
			setObjectIds(objectIds);
		});
		textFlow.getChildren().addAll(text, gearIcon, text1, text2);
	}

	/**
	 * edit listClass will trigger this method. Thus our cache is invalid, need to reload from DB
	 */
	public void resetTree(ListClassSetType tagType) {
		// just remove cache, when it's visible, the resetTree will call checkCache
		treeRootCache.remove(tagType);
		// Rebuilds at once only for the type on screen; populateTree below reads the current
		// type's cache either way.
		if (currentListClassType == tagType) {
			checkCache(tagType);
		}
		populateTree();
	}

	/**
	 * The root holds top-level headers; a header with no child tags is dropped, so empty groups
	 * never appear.
	 */
	private void checkCache(ListClassSetType tagType) {
		if (!treeRootCache.containsKey(tagType)) {

			WalkableCheckBoxTreeItem root = new WalkableCheckBoxTreeItem();
			// level 1 header till last child
			for (ListClass tag : listClassService.getTags(tagType)) {
				WalkableCheckBoxTreeItem tagHdr = getCheckBoxTreeItem(tag);

				iterateBuildTree(tagHdr);

				if (tagHdr.getChildren().size() > 0) {
					root.getChildren().add(tagHdr);
				}
			}
			treeRootCache.put(tagType, root);
		}
	}

	/**
	 * Depth-first build: each child is added, then filled recursively from getChildTags. Childless
	 * items get a SelectedListner, so only leaf ticks call the tag service. Children of the two
	 * price-book roots look up their price book by entity id and get an "Expired" suffix when its
	 * end date is before now; the suffix is written into the ListClass name itself.
	 */
	private void iterateBuildTree(WalkableCheckBoxTreeItem parent) {
		for (ListClass ls : listClassService.getChildTags(parent.getValue().getListClass())) {
			WalkableCheckBoxTreeItem item = getCheckBoxTreeItem(ls);
			if (parent.getValue().getListClass().getListClassId() == ListClassSetRoot.PRICE_BOOK_ARTICLE.listClassId
					|| parent.getValue().getListClass().getListClassId() == ListClassSetRoot.PRICE_BOOK_CUSTOMER.listClassId) {
				PriceBook priceBook = priceBookMapper.selectByPrimaryKey(ls.getEntityId().intValue());
				if (priceBook.getEndDate() != null && priceBook.getEndDate().getTime() < (new Date()).getTime()) {
					item.getValue()
							.getListClass()
							.setListClassName(
									item.getValue().getListClass().getListClassName() + " ("
											+ i18nService.getMessageForPos("Expired") + ")");
				}
			}
			parent.getChildren().add(item);
			iterateBuildTree(item);
		}
		if (parent.getChildren().size() == 0) {
			parent.selectedProperty().addListener(new SelectedListner(parent));
		}
	}

	private WalkableCheckBoxTreeItem getCheckBoxTreeItem(ListClass tag) {
		WalkableCheckBoxTreeItem item = new WalkableCheckBoxTreeItem(new TagData(tag));
		// Dependent items let a tick on a parent propagate to its children and show a parent as
		// indeterminate when its children differ.
		item.setIndependent(false);
		return item;
	}

	/**
	 * Non-article types hide the auto-calc toggle and show the tree. For articles the hint shows
	 * only when the selection contains a category and auto-calc is off; e.g. Article,
	 * isContainCategory true, toggle off gives the hint, toggle on gives the tree.
	 */
	public void setTagType(TagObjectType tagObjectType, boolean isContainCategory) {
		currentListClassType = getListClassType(tagObjectType);
		if (tagObjectType == TagObjectType.Article) {
			autoCalcCategoryButton.setVisible(true);
		} else {
			handleAutoCalcCategoryButtonAction(true);
			autoCalcCategoryButton.setVisible(false);
		}

		if (tagObjectType == TagObjectType.Article && isContainCategory && !autoCalcCategoryButton.isSelected()) {
			handleAutoCalcCategoryButtonAction(false);
		} else {
			handleAutoCalcCategoryButtonAction(true);
		}
	}

	/**
	 * For articles, applied tags are still loaded while the hint is visible, but the tree is not
	 * rebuilt. Errors from the lookup or population are logged and shown in a dialog.
	 */
	public void setObjectIds(List<Long> objectIds) {
		this.objectIds = objectIds;
		boolean populateTree = true;
		if (currentListClassType == ListClassSetType.Article) {
			if (textFlow.isVisible()) {
				populateTree = false;
			}
		}
		try {
			appliectTags = listClassService.findAppliedTagListClassId(currentListClassType, objectIds);
			if (populateTree) {
				populateTree();
			}
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e);
		}
	}

	/**
	 * Hint and tree are toggled together, so exactly one of them is visible.
	 */
	private void handleAutoCalcCategoryButtonAction(boolean isAutoCalcCategory) {
		textFlow.setVisible(!isAutoCalcCategory);
		tagTree.setVisible(isAutoCalcCategory);
	}

	/**
	 * The leaf-first walk marks children before parents, so a parent can read its children's
	 * partial state. An id in the all-applied map gives a plain tick; in the partial-applied map,
	 * a tick styled as partial. Untagged leaves are removed in show-ticked mode and unticked
	 * otherwise; remaining parents become partial if any child is.
	 */
	private void markAppliedTags(WalkableCheckBoxTreeItem root, boolean isRemoveNotAppliedTag, boolean isExpandAll) {

		Visitor visitor = new Visitor() {

			@Override
			public void visit(VisitedElement visitedElement) {

				if (appliectTags == null) {
					return;
				}

				// The cast holds because every node in these trees is built as a
				// WalkableCheckBoxTreeItem.
				WalkableCheckBoxTreeItem item = (WalkableCheckBoxTreeItem) visitedElement;
				if (LOGGER.isDebugEnabled()) {
					LOGGER.debug("Visit " + item.getValue().getListClass().getListClassName());
				}

				if (appliectTags.getAllObjectApplied().containsKey(item.getValue().getListClass().getListClassId())) {
					// all objects tagged and thus it should not be transparent
					item.setSelected(true);
					item.getValue().setPartialSelect(false);
				} else if (appliectTags.getPartialObjectApplied().containsKey(
						item.getValue().getListClass().getListClassId())) {
					// only some objects tagged, mark as partial select
					item.setSelected(true);
					item.getValue().setPartialSelect(true);
				} else if (item.getChildren().size() == 0) {
					// if isRemoveNotAppliedTag is false, means it's in edit tag mode
					if (isRemoveNotAppliedTag) {
						if (item.getParent() != null) {
							// Removal is safe mid-walk because getChildrenToVisit hands the walker
							// a copied list.
							item.getParent().getChildren().remove(item);
						}
					} else {
						item.setSelected(false);
						item.getValue().setPartialSelect(false);
					}
				} else if (isRemoveNotAppliedTag && item.getChildren().size() == 0) {
					// delete empty tree
					if (item.getParent() != null) {
						item.getParent().getChildren().remove(item);
					}
				} else {
					// partialSelect only apply if item has children (one
					// of the children is partially selected). Partial tag is a property, not like
					// checkbox selected
					boolean isPartialSelect = false;
					for (TreeItem<TagData> child : item.getChildren()) {
						if (child.getValue().isPartialSelect()) {
							isPartialSelect = true;
							break;
						}
					}
					// E.g. a header whose children are one fully applied and one partially applied
					// tag becomes partial.
					item.getValue().setPartialSelect(isPartialSelect);

					if (isExpandAll) {
						item.setExpanded(true);
					}
				}
			}
		};

		TreeWalker walker = new TreeWalker(root, false);
		// Walk errors are logged and shown rather than rethrown, so populateTree still sets the
		// root.
		try {
			walker.visitThisAndAllChildrenLeafFirst(visitor);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
			DialogHelper.displayErrorDialog(e);
		}
	}

	/**
	 * The copy reuses the same ListClass objects but starts with no selection or partial state, so
	 * it can be marked and pruned without touching the cache.
	 */
	private WalkableCheckBoxTreeItem getFilteredTree(ListClassSetType tagType) {
		WalkableCheckBoxTreeItem fullTree = treeRootCache.get(tagType);
		WalkableCheckBoxTreeItem filterTree = new WalkableCheckBoxTreeItem();
		recurseDeepCopy(fullTree, filterTree);
		return filterTree;
	}

	private void recurseDeepCopy(WalkableCheckBoxTreeItem source, WalkableCheckBoxTreeItem destination) {

		for (TreeItem<TagData> child : source.getChildren()) {
			WalkableCheckBoxTreeItem newNode = getCheckBoxTreeItem(child.getValue().getListClass());
			destination.getChildren().add(newNode);
			recurseDeepCopy((WalkableCheckBoxTreeItem) child, newNode);
		}

		// Copied leaves need their own SelectedListner, since listeners are not copied.
		if (destination.getChildren().size() == 0) {
			destination.selectedProperty().addListener(new SelectedListner(destination));
		}
	}

	public boolean isAutoCalculateCategory() {
		return autoCalcCategoryButton.isSelected();
	}

	boolean isShowCategoryTextFlow() {
		return textFlow.isVisible();
	}

	/**
	 * Reacts to a leaf tick by tagging or untagging every current object with that leaf's tag;
	 * ignored during population, when edit mode is off, or for a null value.
	 */
	private class SelectedListner implements ChangeListener<Boolean> {

		@SuppressWarnings("unused") private boolean isConsumeEvent = false;
		private WalkableCheckBoxTreeItem node;

		public SelectedListner(WalkableCheckBoxTreeItem node) {
			this.node = node;
		}

		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

			if (newValue == null) {
				return;
			}

			if (pauseAddTagListner) {
				return;
			}

			if (!switchEditButton.isSelected()) {
				return;
			}

			// show wait cursor on the window
			UiUtils.getWindowContainer(tagTree).getScene().setCursor(Cursor.WAIT);

			// run in background thread, objectIds may be very large
			Task<Boolean> task = new Task<Boolean>() {
				@Override
				protected Boolean call() throws Exception {
					try {
						// The set drops duplicate ids before tagging; untag receives the list as
						// it is.
						HashSet<Long> set = new HashSet<>();
						set.addAll(objectIds);
						// Ticking tags every object. Unticking a partial leaf instead tags the
						// remaining objects, so all become tagged, and then restores the tick with
						// the partial style cleared. Unticking a fully applied leaf untags every
						// object.
						if (newValue) {
							listClassService.tag(node.getValue().getListClass().getListClassId(), set);
						} else if (node.getValue().isPartialSelect()) {
							// select all
							listClassService.tag(node.getValue().getListClass().getListClassId(), set);
							// put toggle back
							Platform.runLater(() -> {
								isConsumeEvent = true;
								node.setSelected(!newValue);
								node.getValue().setPartialSelect(false);
							});
						} else {
							listClassService.untag(node.getValue().getListClass().getListClassId(), objectIds);
						}
					} finally {
						// The cursor reset runs on the FX thread whether the calls succeed or
						// throw.
						Platform.runLater(() -> {
							rootVBox.getScene().setCursor(null);
						});
					}
					return true;
				}
			};
			// user wait cursor won't display until task begins to run assume task
			// begins to run right away
			task.setOnFailed(event -> {
				Throwable ex = task.getException();
				LOGGER.error(ex.getMessage(), ex);
				// Throwables that are not Exceptions are only logged, with no dialog.
				if (ex instanceof Exception) {
					DialogHelper.displayErrorDialog((Exception) ex);
				}
				// reload applied tags so the tree shows what is actually saved
				setObjectIds(objectIds);
			});
			Thread th = new Thread(task);
			th.start();
		}
	}

	/**
	 * Tree value holding the tag's ListClass plus an observable partial flag that cells watch for
	 * styling; toString supplies the ListClass name the cell displays.
	 */
	private class TagData {

		private SimpleBooleanProperty isPartialSelect = new SimpleBooleanProperty(false);

		TagData(ListClass listClass) {
			this.listClass = listClass;
		}

		void setPartialSelect(boolean isPartialSelect) {
			this.isPartialSelect.set(isPartialSelect);
		}

		SimpleBooleanProperty partialSelectPropety() {
			return isPartialSelect;
		}

		boolean isPartialSelect() {
			return isPartialSelect.get();
		}

		private ListClass listClass;

		public ListClass getListClass() {
			return listClass;
		}

		public void setListClass(ListClass listClass) {
			this.listClass = listClass;
		}

		public String toString() {
			return listClass.getListClassName();
		}
	}

	/**
	 * Cell that restyles its label when the item's partial flag or the show-ticked toggle changes.
	 * The toggle listener is kept in a field and registered weakly, so the toggle does not keep
	 * discarded cells alive.
	 */
	private class EditableCheckBoxTreeCell<E> extends CheckBoxTreeCell<TagData> {

		private ChangeListener<Boolean> showTickListener;
		private SimpleBooleanProperty observedPartialSelect;
		private final ChangeListener<Boolean> partialSelectListener = new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
					Boolean newValue) {
				setCss();
			}
		};

		EditableCheckBoxTreeCell(BooleanProperty propertyToObserve) {
			showTickListener = new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// cannot change when checkStateChange
					Platform.runLater(() -> {
						setCss();
					});
				}
			};
			showTickOnlyButton.selectedProperty().addListener(new WeakChangeListener<>(showTickListener));

			// Before the cell's skin exists the lookup can return null, which is why updateItem
			// repeats the binding.
			CheckBox checkBox = getCheckbox();
			if (checkBox != null) {
				checkBox.disableProperty().bind(switchEditButton.selectedProperty().not());
			}
		}

		@SuppressWarnings("unchecked") private CheckBox getCheckbox() {
			return (CheckBox) lookup(".check-box");
		}

		/**
		 * Returns the second node with the text style class, or null when there are fewer than
		 * two.
		 */
		@SuppressWarnings("unchecked") private Text getLabel() {
			Object[] t = lookupAll(".text").toArray();
			if (t.length > 1) {
				return (Text) lookupAll(".text").toArray()[1];
			}
			return null;
		}

		/**
		 * DO NOT modify the style here when switch to disable/enable, should do in
		 * propertyToObserve.addListener when switch to disable/enable, only apply partial
		 * select effect
		 */
		@Override
		public void updateItem(TagData treeItem, boolean empty) {
			super.updateItem(treeItem, empty);
			setCss();

			// Cells are reused for different items, so the listener moves from the old item's
			// partial flag to the new one's; otherwise the old item could still restyle this cell.
			if (observedPartialSelect != null) {
				observedPartialSelect.removeListener(partialSelectListener);
				observedPartialSelect = null;
			}
			if (treeItem != null) {
				WalkableCheckBoxTreeItem treeItemCss = (WalkableCheckBoxTreeItem) getTreeItem();
				observedPartialSelect = treeItemCss.getValue().partialSelectPropety();
				observedPartialSelect.addListener(partialSelectListener);
			}

			CheckBox checkBox = getCheckbox();
			if (checkBox != null) {
				if (!checkBox.disableProperty().isBound()) {
					checkBox.disableProperty().bind(switchEditButton.selectedProperty().not());
				}
			}
		}

		/**
		 * Adds or removes the partial style on the label from the current item's flag; does
		 * nothing until the label exists.
		 */
		private void setCss() {
			TreeItem<TagData> treeItem = getTreeItem();
			if (treeItem != null) {
				TagData tagData = treeItem.getValue();
				Text label = getLabel();
				if (label != null) {
					if (tagData.isPartialSelect()) {
						uiResourceService.addStyleClass(label, "tag-partial-select");
					} else {
						uiResourceService.removeStyleClass(label, "tag-partial-select");
					}
				}
			}
		}
	}

	/**
	 * Tree item the TreeWalker can traverse; getChildrenToVisit returns a snapshot of the
	 * children, so visitors may remove children during a walk.
	 */
	public static class WalkableCheckBoxTreeItem extends CheckBoxTreeItem<TagData> implements VisitedElement {

		public WalkableCheckBoxTreeItem() {
			super();
		}

		public WalkableCheckBoxTreeItem(TagData tagData) {
			super(tagData);
		}

		@Override
		public List<VisitedElement> getChildrenToVisit() {
			List<VisitedElement> children = new ArrayList<>();
			for (int i = 0; i < this.getChildren().size(); i++) {
				children.add((WalkableCheckBoxTreeItem) this.getChildren().get(i));
			}
			return children;
		}
	}

	/**
	 * True when the displayed tree has at least one top-level header.
	 */
	public boolean isHavingTags() {
		if (tagTree.getRoot() != null && tagTree.getRoot().getChildren().size() > 0) {
			return true;
		}
		return false;
	}
}
