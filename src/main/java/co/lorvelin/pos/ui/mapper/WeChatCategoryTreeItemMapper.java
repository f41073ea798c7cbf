/*
 * Each call builds a new tree item holding only the entity's id, name and leaf flag. The class
 * keeps no state, so the single INSTANCE can serve every caller.
 */
package co.lorvelin.pos.ui.mapper;

import co.lorvelin.pos.ui.bo.stocktree.channel.WeChatChannelStockTreeController.WeChatCategoryTreeItem;

import com.dravetro.service.channel.entity.WeChatCategoryEntity;

/**
 * Copies a WeChat category into a tree item.
 */
public class WeChatCategoryTreeItemMapper {

    public static final WeChatCategoryTreeItemMapper INSTANCE = new WeChatCategoryTreeItemMapper();

    public WeChatCategoryTreeItem entityToTreeItem(WeChatCategoryEntity entity) {
        // A null entity maps to null rather than to an empty item.
        if (entity == null) {
            return null;
        }
        WeChatCategoryTreeItem item = new WeChatCategoryTreeItem();
        item.setId(entity.getId());
        item.setName(entity.getName());
        item.setLeaf(entity.isLeaf());
        return item;
    }
}
