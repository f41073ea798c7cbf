/*
 * Context menu for articles in the stock grid tree, offering option management and cascade actions
 * for a single node. show only records the node that each item's action reads when clicked, so it
 * must be called before any item fires. postConstruct builds every item once, from the
 * constructor. Managing options opens a modal window, then reloads the node's article path and
 * broadcasts ARTICLE_REFRESH with the fresh copy.
 */
package co.lorvelin.pos.ui.bo.stocktree.gridtree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.AbstractArticleNodeContextMenu;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionManageController;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;

import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeView;

import javax.inject.Inject;

public class ArticleGridContextMenu extends AbstractArticleNodeContextMenu {

	@Inject
	I18NService i18NService;

	@Inject
	StockTreeService stockTreeService;

	@Inject
	NotificationService notificatioinService;
	
	@Inject
	ArticlePathService articlePathService;
	
	@Inject
	LazyLoadTreeNodeHelper lazyTreeNodeHelper;

	private TreeView<TreeNodeModel> treeView;
	protected MenuItem manageOptioinMenu;

	protected Menu cascadeMenu;
	protected Menu cascadeMinMaxMenuItem;
	protected Menu cascadePurchasePriceMenuItem;

	TreeNodeModel treeNodeModel;

	public ArticleGridContextMenu() {
		setId("CELL_CONTEXT_MENU");
		postConstruct();
	}

	private void postConstruct() {
		manageOptioinMenu = new MenuItem();
		manageOptioinMenu = new MenuItem(i18NService.getMessageForPos("ui.manageOption"));
		manageOptioinMenu.setOnAction(event -> {
			// The option window's controller is created and loaded from FXML only on first use;
			// later clicks reuse it and just pass the current node.
			if (manageOptionWindow.getController() == null) {
				ProductOptionManageController controller = new ProductOptionManageController();
				manageOptionWindow.setContent(controller, "co/lorvelin/pos/ui/bo/stocktree/option/ProductOptionManagePane.fxml");
				manageOptionWindow.setOwner(getOwnerWindow());
			}
			((ProductOptionManageController) manageOptionWindow.getController()).setTreeNodeModel(lazyTreeNodeHelper.getLazyLoadTreeItem(treeNodeModel,TreeId.BoStockTree));
			// Blocks until the option window closes, so the reload below sees the edited options.
			manageOptionWindow.showAndWait();
			// reload the node so the tree reflects the edited options
			TreeNodeModel root=articlePathService.getTreeNodeRecursive(treeNodeModel.getArticlePathId());
			notificatioinService.notify(NotificationEventType.ARTICLE_REFRESH, root);
		});
		getItems().add(manageOptioinMenu);

		getItems().add(new SeparatorMenuItem());

		cascadeMenu = new Menu(i18NService.getMessageForPos("StockTreeCell.Cascade"));
		getItems().add(cascadeMenu);
		cascadeMinMaxMenuItem = new Menu(i18NService.getMessageForPos("StockTreeCell.CascadeMinMax"));
		cascadeMenu.getItems().add(cascadeMinMaxMenuItem);
		// Each cascade submenu starts with a to-all item followed by a separator.
		MenuItem item = new MenuItem(i18NService.getMessageForPos("StockTreeCell.CascadeToAll"));
		cascadeMinMaxMenuItem.getItems().add(item);
		cascadeMinMaxMenuItem.getItems().add(new SeparatorMenuItem());
		item.setOnAction(e -> optionService.cascadeMinMax(treeNodeModel, 0));

		cascadePurchasePriceMenuItem = new Menu(i18NService.getMessageForPos("StockTreeCell.CascadePurchasePrice"));
		cascadeMenu.getItems().add(cascadePurchasePriceMenuItem);
		MenuItem purchasePriceAllItem = new MenuItem(i18NService.getMessageForPos("StockTreeCell.CascadeToAll"));
		cascadePurchasePriceMenuItem.getItems().add(purchasePriceAllItem);
		cascadePurchasePriceMenuItem.getItems().add(new SeparatorMenuItem());
		purchasePriceAllItem.setOnAction(e -> cascadePurchasePrice(treeNodeModel));
	}

	/**
	 * Only remembers the node for the menu actions; displaying the menu is left to the caller.
	 */
	public void show(TreeNodeModel treeNodeModel) {
		this.treeNodeModel = treeNodeModel;
	}

	public TreeView<TreeNodeModel> getTreeView() {
		return treeView;
	}

	public void setTreeView(TreeView<TreeNodeModel> treeView) {
		this.treeView = treeView;
	}

}
