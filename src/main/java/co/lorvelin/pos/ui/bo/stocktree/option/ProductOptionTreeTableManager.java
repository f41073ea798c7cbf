/*
 * Keeps one ProductOptionTreeTableView per option header id, with a separate cache for each
 * Location, and swaps the right one into a pane. Tables are tagged with the
 * PRODUCT_OPTION_TREE_TABLE style class, which is how setTable and getTable(Pane) find the table a
 * pane is currently showing.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.service.dao.OptionService;

import java.util.HashMap;

import javafx.scene.layout.Pane;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProductOptionTreeTableManager {
    protected final static Logger LOGGER = LogManager.getLogger(ProductOptionTreeTableManager.class);

    public enum Location {
        ALU_STOCK_TREE,
        BO_STOCK_TREE,
        BO_OPTION_GRID
    }

    HashMap<Integer, ProductOptionTreeTableView> backOfficeTables = new HashMap<>();
    HashMap<Integer, ProductOptionTreeTableView> tillTables = new HashMap<>();
    HashMap<Integer, ProductOptionTreeTableView> optionGridTables = new HashMap<>();
    @Inject
    OptionService optionService;

    public ProductOptionTreeTableManager() {

    }

    /**
     * Returns the cached table at once when the pane already shows it. Otherwise the shown table
     * is removed and the cached one is added. If the cached table sits in another Pane it is
     * detached first, since a JavaFX node can have only one parent. For example, two nodes under
     * header 5 share one table, while a node under header 7 replaces it in the pane.
     */
    public ProductOptionTreeTableView setTable(Location location, Pane parent, TreeNodeModel treeNodeModel) {
        ProductOptionTreeTableView table = getTable(location, treeNodeModel);
        ProductOptionTreeTableView existingTable = (ProductOptionTreeTableView) parent
                .lookup(".PRODUCT_OPTION_TREE_TABLE");

        if (table.equals(existingTable)) {
            return table;
        }

        if (existingTable != null) {
            parent.getChildren().remove(existingTable);
        }

        if (table.getParent() == null) {
            parent.getChildren().add(table);
        } else if (!table.getParent().equals(parent)) {
            ((Pane) table.getParent()).getChildren().remove(table);
            parent.getChildren().add(table);
        }

        return table;
    }

    /**
     * The cache key is the option header id that
     * ProductOptionTreeTableView.getLeafNodesOptionHdrId resolves for the node. The style class is
     * added on creation so that lookups can find the table later.
     */
    private ProductOptionTreeTableView getTable(Location location, TreeNodeModel treeNodeModel) {
        Integer optionHdrId = ProductOptionTreeTableView.getLeafNodesOptionHdrId(optionService, treeNodeModel);
        HashMap<Integer, ProductOptionTreeTableView> tables = null;
        switch (location) {
            case ALU_STOCK_TREE:
                tables = tillTables;
                break;
            case BO_STOCK_TREE:
                tables = backOfficeTables;
                break;
            case BO_OPTION_GRID:
                tables = optionGridTables;
                break;
            default:
                break;
        }

        if (!tables.containsKey(optionHdrId)) {
            ProductOptionTreeTableView treeTable = new ProductOptionTreeTableView();
            treeTable.getStyleClass().add("PRODUCT_OPTION_TREE_TABLE");

            tables.put(optionHdrId, treeTable);
        }

        return tables.get(optionHdrId);
    }

    /**
     * Returns the table the pane currently shows, or null when it shows none.
     */
    public ProductOptionTreeTableView getTable(Pane parentContainer) {
        return (ProductOptionTreeTableView) parentContainer.lookup(".PRODUCT_OPTION_TREE_TABLE");
    }
}
