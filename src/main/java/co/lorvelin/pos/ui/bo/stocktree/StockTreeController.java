/*
 * Back-office stock tree screen rooted at a given article. It hides the aluButtonPanel, and each
 * tree selection shows the chosen node's additional stock information.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.scene.control.TreeItem;

public class StockTreeController extends AbstractStandardStockTreeController {

    public StockTreeController(long rootArticleId) {
        super(TreeId.BoStockTree, rootArticleId, true);
        stockTree.setId("BO_STOCK_TREE");
    }

    @Override
    public void initialComoponenets() {
        UiUtils.setComponentVisible(aluButtonPanel, Boolean.FALSE);
    }


    @Override
    public void handleTreeSelectionProtected(TreeItem<TreeNodeModel> newValue) {
        // Each new selection replaces the article shown by the additional-stock-info panel with
        // the chosen node's type and id.
        additionalStockInfoController.setArticle(newValue.getValue().getArticleType(), newValue.getValue().getArticleId());
    }
}
