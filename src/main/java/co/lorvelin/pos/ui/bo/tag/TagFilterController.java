/*
 * Runs a tag filter dialog with two checkbox trees, one for custom tags and one for system tags,
 * for a single object type. draw loads both trees from listClassService, drops custom top-level
 * groups that have no children, and removes the system pane when it has no tags. When OK is
 * pressed, the ids of checked leaves from both trees go to getTaggedObjectIds, with AND or OR
 * taken from the radio buttons, and a readable description is built. Callers then read
 * getObjectIds and getTagDescription. draw skips rebuilding when the type is unchanged, and a
 * CUSTOMER_CUSTOM_TAG_REFRESH notification clears the cached type so the next draw reloads.
 */
package co.lorvelin.pos.ui.bo.tag;

import static co.lorvelin.pos.service.notification.NotificationEventType.CUSTOMER_CUSTOM_TAG_REFRESH;

import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.MainTagSplitPane.TagObjectType;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TagFilterController {

	@FXML
	RadioButton orRadioButton;
	@FXML
	RadioButton andRadioButton;
	@FXML
	ToggleButton expandCustomTagButton;
	@FXML
	ToggleButton expandSysetemTagButton;
	
	@FXML
	SplitPane splitPane;
	@FXML
	AnchorPane systemTagPane;
	@FXML
	HBox cutsomTagTreeButtonPane;
	@FXML
	HBox systemTagTreeButtonPane;

	@FXML
	TreeView<ListClass> customTagTree;
	@FXML
	TreeView<ListClass> systemTagTree;

	@FXML
	Button resetButton;
	@FXML
	Button okButton;
	@FXML
	Button cancelButton;

	@Inject
	ListClassService listClassService;

	@Inject
	NotificationService notificationService;

	/**
	 * Divider position saved when the system pane is removed, and put back when the pane is added
	 * again.
	 */
	private double dividerLocation = 0;
	/**
	 * Type the trees were last built for. Null forces draw to rebuild.
	 */
	private TagObjectType currentTagType;
	/**
	 * Null until OK is pressed, and set back to null by resetFilter.
	 */
	private List<Long> objectIds;
	/**
	 * Written by findSelectedLeafNode during OK, and cleared by OK and by resetFilter.
	 */
	StringBuilder tagFilterDescription = new StringBuilder();

	@FXML
	private void initialize() {
		UiUtils.setComponentVisible(cutsomTagTreeButtonPane, false);
		UiUtils.setComponentVisible(systemTagTreeButtonPane, false);

		customTagTree.setShowRoot(false);
		systemTagTree.setShowRoot(false);

		// Each toggle applies to every top-level child of the root that draw installed. expandAll
		// ignores leaves.
		expandCustomTagButton.setOnAction(e -> {
			for (TreeItem<ListClass> child : customTagTree.getRoot().getChildren()) {
				expandAll(child, expandCustomTagButton.isSelected());
			}
		});

		expandSysetemTagButton.setOnAction(e -> {
			for (TreeItem<ListClass> child : systemTagTree.getRoot().getChildren()) {
				expandAll(child, expandSysetemTagButton.isSelected());
			}
		});

		ToggleGroup group = new ToggleGroup();
		orRadioButton.setToggleGroup(group);
		andRadioButton.setToggleGroup(group);
		// AND is the default combine mode.
		andRadioButton.setSelected(true);

		// check box on tree
		customTagTree.setCellFactory(CheckBoxTreeCell.<ListClass> forTreeView());
		systemTagTree.setCellFactory(CheckBoxTreeCell.<ListClass> forTreeView());

		okButton.setOnAction(e -> {
			ArrayList<Long> listClassIds = new ArrayList<>();
			// Cleared first so that pressing OK again does not append to the earlier text.
			tagFilterDescription.delete(0, tagFilterDescription.length());
			findSelectedLeafNode((CheckBoxTreeItem<ListClass>) customTagTree.getRoot(), listClassIds);
			findSelectedLeafNode((CheckBoxTreeItem<ListClass>) systemTagTree.getRoot(), listClassIds);
			// Drops the trailing separator: with A and B checked, AND gives "A&B&" and becomes
			// "A&B", while OR gives "A||B||" and becomes "A||B". An empty description is left
			// empty.
			if(tagFilterDescription.toString().endsWith("&")){
				tagFilterDescription.delete(tagFilterDescription.length() - 1, tagFilterDescription.length());
			} else if(tagFilterDescription.toString().endsWith("||")){
				tagFilterDescription.delete(tagFilterDescription.length() - 2, tagFilterDescription.length());
			}
			objectIds = listClassService.getTaggedObjectIds(listClassIds, andRadioButton.isSelected());
			UiUtils.getWindowContainer(okButton).hide();
		});

		resetButton.setOnAction(e -> {
			resetFilter();
		});

		cancelButton.setOnAction(e -> {
			// Cancel leaves objectIds and the description as they were after the last OK.
			UiUtils.getWindowContainer(okButton).hide();
		});
	}

	@PostConstruct
	private void postConstruct() {
		// Runs after injection, so notificationService is set. Clearing the cached type makes the
		// next draw reload the edited custom tags.
		notificationService.addListner(CUSTOMER_CUSTOM_TAG_REFRESH, new NotificationEventHandler<Object>() {
			@Override
			public void handleNotification(NotificationEventType eventType, Object data) {
				currentTagType = null;
			}
		});
	}

	/**
	 * Only leaves are unchecked. The filter result is then cleared and the window hidden.
	 */
	public void resetFilter() {
		unSelectedLeafNode((CheckBoxTreeItem<ListClass>) customTagTree.getRoot());
		unSelectedLeafNode((CheckBoxTreeItem<ListClass>) systemTagTree.getRoot());
		
		tagFilterDescription.delete(0, tagFilterDescription.length());
		objectIds = null;
		UiUtils.getWindowContainer(okButton).hide();
	}

	public void draw(TagObjectType tagObjectType) {
		// tagObjectType must be non-null. The same type as last time keeps the current trees and
		// their check marks.
		if (tagObjectType.equals(currentTagType)) {
			return;
		} else {
			currentTagType = tagObjectType;
		}

		ListClass customTagRoot = new ListClass();
		ListClass systemTagRoot = new ListClass();

		switch (tagObjectType) {
			case Customer:
				customTagRoot.setListClassId(ListClassSetType.Customer.id);
				systemTagRoot.setListClassId(ListClassSetType.SystemCustomer.id);
				break;
			case Vendor:
				customTagRoot.setListClassId(ListClassSetType.Vendor.id);
				systemTagRoot.setListClassId(ListClassSetType.SystemVendor.id);
				break;
			case Article:
				customTagRoot.setListClassId(ListClassSetType.Article.id);
				systemTagRoot.setListClassId(ListClassSetType.SystemArticle.id);
				break;
		}
		TreeItem<ListClass> customTagRootTreeItem = listClassService.getTagTree(customTagRoot, true);
		// Removes top-level custom groups that have no tags. iterator.remove is used because
		// removing from the list during a for-each would fail.
		Iterator<TreeItem<ListClass>> it = customTagRootTreeItem.getChildren().iterator();
		while (it.hasNext()) {
			TreeItem<ListClass> child = it.next();
			if (child.getChildren().size() == 0) {
				it.remove();
			}
		}

		customTagRootTreeItem.setExpanded(true);
		customTagTree.setRoot(customTagRootTreeItem);
		// The new tree takes on the current state of the expand toggle.
		for (TreeItem<ListClass> child : customTagTree.getRoot().getChildren()) {
			expandAll(child, expandCustomTagButton.isSelected());
		}

		TreeItem<ListClass> systemTagRootTreeItem = listClassService.getTagTree(systemTagRoot, true);
		// No system tags: the divider is saved (for example 0.6), the pane is removed and the
		// divider is pushed to 1. A later type that has system tags restores 0.6.
		if (systemTagRootTreeItem.getChildren().size() == 0) {
			if (splitPane.getItems().contains(systemTagPane)) {
				dividerLocation = splitPane.getDividerPositions()[0];
				splitPane.getItems().remove(systemTagPane);
				splitPane.setDividerPosition(0, 1);
			}
			// The empty tree replaces the system tree's root before returning.
			systemTagTree.setRoot(systemTagRootTreeItem);
			return;
		}

		if (!splitPane.getItems().contains(systemTagPane)) {
			// Put back at index 1 so it stays the second pane after the custom tree.
			splitPane.getItems().add(1, systemTagPane);
			splitPane.setDividerPosition(0, dividerLocation);
		}

		systemTagRootTreeItem.setExpanded(true);
		systemTagTree.setRoot(systemTagRootTreeItem);
		for (TreeItem<ListClass> child : systemTagTree.getRoot().getChildren()) {
			expandAll(child, expandSysetemTagButton.isSelected());
		}
	}

	/**
	 * Sets the expansion on this node, then recurses only into children that are not leaves,
	 * because expanding a leaf has no effect.
	 */
	private void expandAll(TreeItem<ListClass> node, boolean isExpand) {
		if (node.isLeaf()) {
			return;
		}

		node.setExpanded(isExpand);
		ObservableList<TreeItem<ListClass>> children = node.getChildren();
		children.stream().filter(child -> !child.isLeaf()).forEach(child -> {
			expandAll(child, isExpand);
		});
	}

	public List<Long> getObjectIds() {
		return objectIds;
	}

	/**
	 * Depth-first walk in which only leaves count. Each checked leaf adds its id and its name,
	 * followed by "&" or "||" depending on the radio button. A null root adds nothing.
	 */
	private void findSelectedLeafNode(CheckBoxTreeItem<ListClass> node, ArrayList<Long> selectedListClassIds) {
		if (node == null) {
			return;
		}

		if (node.isLeaf()) {
			if (node.isSelected()) {
				selectedListClassIds.add(node.getValue().getListClassId());
				tagFilterDescription.append(node.getValue().getListClassName() + (andRadioButton.isSelected() ? "&" : "||"));
			}
			return;
		} else {
			ObservableList<TreeItem<ListClass>> children = node.getChildren();
			children.stream().forEach(child -> {
				findSelectedLeafNode((CheckBoxTreeItem<ListClass>) child, selectedListClassIds);
			});
		}
	}

	/**
	 * Follows the same walk as findSelectedLeafNode, clearing checked leaves and leaving branch
	 * nodes alone.
	 */
	private void unSelectedLeafNode(CheckBoxTreeItem<ListClass> node) {
		if (node == null) {
			return;
		}

		if (node.isLeaf()) {
			if (node.isSelected()) {
				node.setSelected(false);
			}
			return;
		} else {
			ObservableList<TreeItem<ListClass>> children = node.getChildren();
			children.stream().forEach(child -> {
				unSelectedLeafNode((CheckBoxTreeItem<ListClass>) child);
			});
		}
	}
	
	/**
	 * Text built by the last OK, or empty after a reset.
	 */
	public String getTagDescription() {
		return tagFilterDescription.toString();
	}
}
