/*
 * Gives access to a stock tree view and the products currently selected in it.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeNodeModel;

import javafx.collections.ObservableList;

public interface AluStockTreeInterface {

    public StockTreeView getStockTree();

    public ObservableList<TreeNodeModel> getSelectedProducts();
}
