/*
 * Builds a vertical panel holding a stock tree that shows only category nodes and allows one
 * checked node, with an OK button that hides the window containing the panel. Callers read the
 * chosen category with getSelectedItem once the window is hidden; it returns the one checked item
 * or null if nothing is checked.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.Iterator;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

/**
 * A tree view where user can only select a category
 * 
 */
public class CategorySelectController extends VBox {

	public CheckedNodeStockTreeView stockTree;

	@Inject
	I18NService i18nService;

	public CategorySelectController() {
		// Injection has to run first because i18nService is used further down to label the OK
		// button.
		AbstractApplication.context.injectMembers(this);
		stockTree = new CheckedNodeStockTreeView(TreeId.BoStockTree, StockTreeService.TreeRoot.ActiveStockTree);
		stockTree.setSingleSelectMode(true);
		stockTree.setShowCategoryNodeOnly(true);
		stockTree.setId("DISCOUNT_SCHEME_ARTICLE_TREE");
		// The single-select and category-only flags are set before the root is fetched, so the
		// first load already uses them.
		stockTree.fetchRoot();
		stockTree.setCellFactory(CheckBoxTreeCell.forTreeView());
		{
			// Starts with no checked and no selected node, so a new panel does not carry over
			// state from the tree's items.
			stockTree.clearCheck();
			stockTree.getSelectionModel().clearSelection();
		}

		VBox.setVgrow(stockTree, Priority.ALWAYS);
		this.getChildren().add(stockTree);
		HBox hbox = new HBox();
		this.getChildren().add(hbox);
		hbox.setAlignment(Pos.CENTER_RIGHT);
		Button okBtn = new Button(i18nService.getMessageForPos("key.ok"));
		hbox.getChildren().add(okBtn);
		okBtn.setOnAction(e -> UiUtils.getWindowContainer(okBtn).hide());
	}

	/**
	 * Single-select mode trims the set to one item later, in a Platform.runLater task, so just
	 * after a check the set can briefly hold two items. The item returned is then whichever the
	 * HashSet iterator yields first.
	 */
	public LazyLoadCheckBoxTreeItem getSelectedItem() {
		Iterator<LazyLoadCheckBoxTreeItem> iterator = stockTree.checkedItems.get().iterator();
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null;
	}
}
