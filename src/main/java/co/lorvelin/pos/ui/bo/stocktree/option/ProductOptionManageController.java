/*
 * Runs a dialog for choosing which options a product carries. initialize builds a hidden-root
 * check-box tree with one branch per option header and its option values below. setTreeNodeModel
 * then checks the values already present in the given product item's subtree; it reads the tree
 * root, so it must be called after the FXML is loaded. OK collects the checked values, saves them
 * through OptionService.updateProductOption, reloads the item's children, closes the window and
 * sends an ARTICLE_REFRESH notification.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

public class ProductOptionManageController {
    @FXML Button okButton;
    @FXML Button cancelButton;
    @FXML protected HBox bottomButtonPane;
    @FXML
    TreeView<OptionTreeData> optionTreeView;
    @Inject
    OptionService optionService;
    @Inject
    NotificationService notificationService;

    LazyLoadTreeItem treeItem;

    public ProductOptionManageController() {
        AbstractApplication.context.injectMembers(this);
    }

    /**
     * Toggling the root on and then off resets all check marks before the current ones are
     * applied. The option ids found under the item are matched against each header's values. Each
     * match is checked and removed from the list, and the walk stops early once the list is empty.
     * Ids not present in the tree are simply left over.
     */
    public void setTreeNodeModel(LazyLoadTreeItem treeItem) {
        this.treeItem = treeItem;
        // toggling the root clears every check mark below it
        ((CheckBoxTreeItem) optionTreeView.getRoot()).setSelected(true);
        ((CheckBoxTreeItem) optionTreeView.getRoot()).setSelected(false);

        ArrayList<Integer> optionIds = new ArrayList<Integer>();
        this.findOptionId(treeItem.getValue(), optionIds);

        if (optionIds.size() > 0) {

            for (TreeItem<OptionTreeData> optionHdr : optionTreeView.getRoot().getChildren()) {
                for (int i = 0; i < optionHdr.getChildren().size(); i ++) {
                    CheckBoxTreeItem<OptionTreeData> option = (CheckBoxTreeItem<OptionTreeData>) optionHdr.getChildren().get(i);
                    if (optionIds.contains(option.getValue().getOptionDataId())) {
                        option.setSelected(true);
                        optionIds.remove(option.getValue().getOptionDataId());
                    }
                    if (optionIds.size() == 0)
                        return;
                }

            }
        }
    }

    @FXML
    private void initialize() {
        optionTreeView.setFocusTraversable(false);
        optionTreeView.setEditable(true);
        optionTreeView.setCellFactory(CheckBoxTreeCell.<OptionTreeData>forTreeView());
        List<OptionHdr> optionHdrs = optionService.getOptionHdrs();
        // Headers are keyed by id in a HashMap, so the order of the branches follows the map's
        // iteration, not the order returned by getOptionHdrs.
        HashMap<Integer, TreeItem<OptionTreeData>> treeItems = new HashMap<>();
        for (OptionHdr data : optionHdrs) {
            OptionTreeData optionTreeData = new OptionTreeData(data.getOptionHdrId(), data.getOptionHdrDescription());
            treeItems.put(data.getOptionHdrId(), getTreeItem(optionTreeData));
        }

        List<OptionData> optionDatas = optionService.getOptionDatas();
        for (OptionData data : optionDatas) {
            OptionTreeData optionTreeData = new OptionTreeData(data.getOptionHdrId(), data.getOptionDataId(), data.getDescription(), data.getArticleCodeSuffix());
            // Each option value is attached under the header whose id it carries.
            TreeItem<OptionTreeData> parent = treeItems.get(data.getOptionHdrId());
            parent.getChildren().add(getTreeItem(optionTreeData));
        }
        // The root is hidden by setShowRoot(false), but its check box still lets setTreeNodeModel
        // clear the whole tree at once.
        OptionTreeData rootData = new OptionTreeData();
        rootData.setDescription("Options");
        TreeItem<OptionTreeData> item = getTreeItem(rootData);

        for (TreeItem<OptionTreeData> node : treeItems.values()) {
            item.getChildren().add(node);
        }
        optionTreeView.setRoot(item);
        item.setExpanded(true);
        optionTreeView.setShowRoot(false);

        okButton.setOnAction(e -> {

            ArrayList<OptionTreeData> optionData = new ArrayList<OptionTreeData>();
            // Only items with an option data id are collected, so checked headers and the root
            // contribute nothing beyond their checked values.
            findCheckedItem((CheckBoxTreeItem<OptionTreeData>) optionTreeView.getRoot(), optionData);

            // The children are cleared before saving, and loadChildren(true) then rebuilds the
            // item from the saved options.
            treeItem.getChildren().clear();
            optionService.updateProductOption(treeItem.getValue(), optionData);

            treeItem.loadChildren(true);
            treeItem.setExpanded(true);

            UiUtils.getWindowContainer(cancelButton).hide();
            notificationService.notify(NotificationEventType.ARTICLE_REFRESH, treeItem.getValue());
        });

        cancelButton.setOnAction(e -> UiUtils.getWindowContainer(cancelButton).hide());
    }

    /**
     * Walks the model subtree depth-first and adds each non-null option id once. For example, ids
     * 4, 4, 9 give [4, 9].
     */
    private void findOptionId(TreeNodeModel treeNodeModel, ArrayList<Integer> optionIds) {

        if (treeNodeModel.getOptionId() != null) {
            if (!optionIds.contains(treeNodeModel.getOptionId()))
                optionIds.add(treeNodeModel.getOptionId());
        }

        if (treeNodeModel.getChildren() != null) {
            for(int i = 0; i < treeNodeModel.getChildren().size(); i ++) {
                findOptionId(treeNodeModel.getChildren().get(i), optionIds);
            }
        }
    }

    /**
     * Every node is a CheckBoxTreeItem, which is what lets setTreeNodeModel and findCheckedItem
     * cast without checks.
     */
    TreeItem<OptionTreeData> getTreeItem(OptionTreeData optionTreeData) {
        return new CheckBoxTreeItem(optionTreeData);
    }

    private void findCheckedItem(CheckBoxTreeItem<OptionTreeData> parentItem, ArrayList<OptionTreeData> optionData) {
        if (parentItem.isSelected() && parentItem.getValue().getOptionDataId() != null) {
            optionData.add(parentItem.getValue());
        }

        for(int i = 0; i < parentItem.getChildren().size(); i ++) {
            CheckBoxTreeItem<OptionTreeData> child = (CheckBoxTreeItem<OptionTreeData>) parentItem.getChildren().get(i);
            findCheckedItem(child, optionData);
        }
    }

}
