/*
 * Lets the user pick several channel categories from a lazily loaded tree shown in a dialog.
 * setRootNode installs a hidden root and expands it, which loads the first level. Add closes the
 * window only when no selected item has children. Cancel and closeDialog empty the selection, so
 * the caller reading getSelectedNodes afterwards gets nothing.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel.tree;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DialogController;
import co.lorvelin.pos.ui.utils.UiUtils;

import com.dravetro.service.channel.entity.ChannelCategoryEntityInterface;

import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

public class ChannelCategorySelectTreeController implements DialogController {

	@FXML
	private TreeView<ChannelCategoryEntityInterface> categoryTree;

	@FXML
	private Button addButton;

	@FXML
	private Button cancelButton;

	private I18NService i18NService;

	@FXML
	private void initialize() {
		categoryTree.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);

		addButton.setOnAction(e -> {

			// only leaf categories may be picked; warn when a folder is part of the selection
			boolean selectedNoNleafNode = false;
			// The check sees only children already added to an item, so a folder whose children
			// were never loaded passes as a leaf here.
			for (TreeItem<ChannelCategoryEntityInterface> node : categoryTree.getSelectionModel().getSelectedItems()) {
				if (node.getChildren() != null && node.getChildren().size() > 0) {
					selectedNoNleafNode = true;
				}
			}
			if (selectedNoNleafNode) {
				// i18NService must be set beforehand; the window stays open so the user can change
				// the selection.
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Channel.SelectedNonLeafFolder"), UiUtils.getWindowContainer(addButton));
			} else {
				UiUtils.getWindowContainer(addButton).hide();
			}

		});

		cancelButton.setOnAction(e -> {
			// Clearing before hiding means a caller reading getSelectedNodes after the window
			// closes gets an empty list.
			categoryTree.getSelectionModel().clearSelection();
			UiUtils.getWindowContainer(cancelButton).hide();
		});
		categoryTree.setShowRoot(false);

	}

	@Override
	public void closeDialog() {
		categoryTree.getSelectionModel().clearSelection();
	}

	public void setRootNode(ChannelCategoryEntityInterface rootNode) {
		LazyLoadChannelTreeItem lazyLoadChannelTreeItem = new LazyLoadChannelTreeItem(rootNode);
		categoryTree.setRoot(lazyLoadChannelTreeItem);
		// Expanding fires the item's expanded listener, which fetches the top-level categories in
		// the background; the root itself stays hidden, so only those rows show.
		categoryTree.getRoot().setExpanded(true);
	}

	public List<TreeItem<ChannelCategoryEntityInterface>> getSelectedNodes() {

		return categoryTree.getSelectionModel().getSelectedItems();
	}

	public I18NService getI18NService() {
		return i18NService;
	}

	public void setI18NService(I18NService i18nService) {
		i18NService = i18nService;
	}

}
