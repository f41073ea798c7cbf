package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;

import javax.inject.Inject;

import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Service;

/**
 * Creates stock tree items through Spring, handing each the UI's PosPropertyService, which the
 * model context cannot inject.
 */
@Service
public class LazyLoadTreeNodeHelper {

    @Inject
    private ApplicationContext applicationContext;

    @Inject
    private PosPropertyService posPropertyService;

    public LazyLoadTreeItem getLazyLoadTreeItem(TreeNodeModel treeNodeModel, TreeId treeId) {
        LazyLoadTreeItem item = applicationContext.getBean(LazyLoadTreeItem.class, treeNodeModel, treeId);
        item.setPosPropertyService(posPropertyService);
        return item;
    }
}
