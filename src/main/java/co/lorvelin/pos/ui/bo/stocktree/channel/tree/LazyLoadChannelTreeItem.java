/*
 * Tree item that fetches a channel category's children only on demand. Any change of its expanded
 * state calls loadChildren, which shows a spinner and reads the children on a new thread. In
 * succeeded it replaces this item's children with new lazy items and restores the folder icon.
 * hasLoadedChildren then blocks further loads unless forceReload is passed.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel.tree;

import com.dravetro.service.channel.entity.ChannelCategoryEntityInterface;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TreeItem;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LazyLoadChannelTreeItem extends TreeItem<ChannelCategoryEntityInterface> {

	/**
	 * Set only after a fetch succeeds; if the fetch fails it stays false, and the next expand or
	 * collapse tries again.
	 */
	private boolean hasLoadedChildren = false;
	private static Logger LOGGER = LogManager.getLogger(LazyLoadChannelTreeItem.class);
	private FontAwesomeIconView icon = new FontAwesomeIconView();

	public LazyLoadChannelTreeItem(ChannelCategoryEntityInterface treeNodeModel) {
		super(treeNodeModel);
		if (treeNodeModel == null || treeNodeModel.isLeaf()) {
			setGraphic(null);
		} else {
			setGraphic(icon);
			setIcon(true);
		}
		expandedProperty().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {

				// Expanding (newValue true) leads to setIcon(false) and the FOLDER glyph;
				// collapsing leads to setIcon(true).
				setIcon(!BooleanUtils.isTrue(newValue));

				if (!hasLoadedChildren) {
					loadChildren();
				}
			}
		});
	}

	private void setIcon(boolean isOpen) {
		icon.getStyleClass().clear();
		if (isOpen) {
			icon.setIcon(FontAwesomeIcon.FOLDER_OPEN);
			icon.getStyleClass().add("stock-tree-node-icon");
			icon.getStyleClass().add("stock-tree-node-folder");
		} else {
			icon.setIcon(FontAwesomeIcon.FOLDER);
			icon.getStyleClass().add("stock-tree-node-icon");
			icon.getStyleClass().add("stock-tree-node-open-folder");
		}
	}

	@Override
	public boolean isLeaf() {
		// An item with no value counts as a leaf. A folder reports non-leaf before its children
		// exist, so the tree still offers the expand arrow that starts the load.
		return getValue() == null || getValue().isLeaf();
	}

	public void loadChildren() {
		loadChildren(false);
	}

	public void loadChildren(boolean forceReload) {
		if (!hasLoadedChildren || forceReload) {
			final ProgressIndicator pinMain = new ProgressIndicator();
			pinMain.setPrefSize(15, 15);
			setGraphic(pinMain);
			final ChannelCategoryEntityInterface parentNode = getValue();
			// fetch the children in the background and swap them in once done
			Task<List<ChannelCategoryEntityInterface>> task = new Task<List<ChannelCategoryEntityInterface>>() {

				@Override
				protected void succeeded() {
					super.succeeded();
					hasLoadedChildren = true;

					// Clearing first keeps a forced reload from adding the fetched children twice.
					if (getChildren() != null) {
						getChildren().clear();
					}

					// Inside the task, getValue is the task's result list, while getChildren
					// resolves to this tree item's child list.
					List<ChannelCategoryEntityInterface> childNodes = this.getValue();
					if (childNodes != null && childNodes.size() > 0) {
						for (ChannelCategoryEntityInterface child : childNodes) {
							LazyLoadChannelTreeItem.super.getChildren().add(new LazyLoadChannelTreeItem(child));
						}
					}

					setGraphic(icon);
					setIcon(true);
				}

				@Override
				protected List<ChannelCategoryEntityInterface> call() throws Exception {
					// Runs on the background thread; succeeded runs afterwards on the JavaFX
					// application thread, where changing the tree is allowed.
					return parentNode.getChildren();

				}
			};
			new Thread(task).start();
		}

	}

}
