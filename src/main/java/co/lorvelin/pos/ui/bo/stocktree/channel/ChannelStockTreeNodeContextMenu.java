/*
 * Context menu for channel stock trees: built with a null argument, hides the hot-key and rename
 * items and removes option management.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.ui.bo.stocktree.StockTreeNodeContextMenu;

public class ChannelStockTreeNodeContextMenu extends StockTreeNodeContextMenu {

    public ChannelStockTreeNodeContextMenu() {
        super(null);
        addHotKeyItem.setVisible(false);
        getItems().remove(manageOptioinMenu);
        renameMenu.setVisible(false);
    }
}
