/*
 * Context menu for the WeChat channel tree. It keeps the parent's items but hides the archive
 * folder, move, copy, paste and both cascade entries.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

public class WeChatStockTreeNodeContextMenu extends ChannelStockTreeNodeContextMenu {
    
    public WeChatStockTreeNodeContextMenu() {       
        super();
        this.addArchiveFolderMenuItem.setVisible(false);
        this.moveMenuItem.setVisible(false);
        this.copyMenuItem.setVisible(false);
        this.pasteMenuItem.setVisible(false);
        this.cascadeMenu.setVisible(false);
        this.cascadeMinMaxMenuItem.setVisible(false);
    } 

}
