/*
 * Limits drag and drop in the channel stock tree so only non-container items move, and only into a
 * container that has no Folder child. postAllowDragTest checks the whole dragged selection, and
 * postDragOverAllowTest checks the target under a drag-over event. isAcceptDrop applies the full
 * rule set to the target and the nodes being dropped. The cell's context menu is the variant with
 * several items hidden.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeCell;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeNodeContextMenu;

import java.util.ArrayList;

import javafx.collections.ObservableList;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

public class WeChatStockTreeCell extends StockTreeCell {

    public WeChatStockTreeCell(final boolean isEditable, final boolean isRecycleBinTreeCell) {
        super(null,isEditable, isRecycleBinTreeCell);
    }

    @Override
    public boolean isAcceptDrop(final LazyLoadTreeItem target, final ArrayList<LazyLoadTreeItem> nodesToDrop) {
        // 目标只允许是folder
        if (!target.getValue().getArticleData().getArticleType().isContainer()) {
            return false;
        }
        // 如果目标folder下哟folder，则不能移动
        if(target.getValue().getChildren() != null){
            for(TreeNodeModel child:target.getValue().getChildren()){
                if(child.getArticleType() == ArticleType.Folder){
                    return false;
                }
            }
        }
        TreeNodeModel parentNode = target.getValue().getParent();
        if(parentNode == null){
            // 根节点
            return true;
        }else{
            // Collects the path ids of the target's ancestors, stopping at the first one with a
            // path id of zero or less.
            final ArrayList<Long> allParentArticlePathId = new ArrayList<Long>();
            while(parentNode.getArticlePathId() > 0){
                allParentArticlePathId.add(parentNode.getArticlePathId());
                parentNode = parentNode.getParent();
            }
            // 是否移动自己
            for (final LazyLoadTreeItem node : nodesToDrop) {
                TreeNodeModel parent = node.getValue();
                if(parent.getArticleType() == ArticleType.Folder || parent.getArticleType() == ArticleType.ArchiveFolder){
                    return false;
                }
                // 移动节点的父节点自己
                if(node.getParent().getValue().getArticlePathId() == target.getValue().getArticlePathId()){
                    return false;
                }
                // 移动子目录, 父目录
                while(parent.getArticlePathId() > 0){
                    if(allParentArticlePathId.contains(node.getValue().getArticlePathId())){
                        return false;
                    }
                    parent = parent.getParent();
                }
            }
        }
        return true;
    }
    @Override
    public boolean postAllowDragTest(MouseEvent event) {
        // Checks the whole selection, not just the cell under the mouse; one container anywhere in
        // it blocks the drag.
        final TreeCell<TreeNodeModel> treeCell = (TreeCell<TreeNodeModel>) event.getSource();
        final ObservableList<TreeItem<TreeNodeModel>> nodesToDrag = treeCell.getTreeView().getSelectionModel().getSelectedItems();
        for (final TreeItem<TreeNodeModel> item : nodesToDrag) {
            if(item.getValue().getArticleData().getArticleType().isContainer()){
                return false;
            }
        }
        return true;
    }
    @Override
    public boolean postDragOverAllowTest(DragEvent event){
        LazyLoadTreeItem targetItem = this.getDropTarget(event);
        // The same no-Folder-child rule as isAcceptDrop, here applied to the target found for the
        // drag-over event.
        if(targetItem.getChildren() != null){
            for (final TreeItem<TreeNodeModel> child : targetItem.getChildren()) {
                if(child.getValue().getArticleType() == ArticleType.Folder){
                    return false;
                }
            }
        }
        return true;        
    }

    @Override
    public StockTreeNodeContextMenu getStockTreeNodeContextMenu() {
        return new WeChatStockTreeNodeContextMenu();
    }       
}
