/*
 * Builds the hospitality product button menu from a layout file and fills in labels, icons and
 * click actions from article data. Pressing an item button loads its article into the till barcode
 * box. The context-menu add actions open the stock tree dialog and turn each picked product into a
 * menu item placed under, after or before the target node. For containers they also copy the whole
 * subtree into matching folder and item entries. Every new item is registered with the breadcrumb
 * through addNewBreadCrumbItem.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;

import java.io.File;
import java.util.HashMap;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class HospitalityProductLayerButtonPaneBuilder extends LayerButtonMenuPaneBuilder{
    @Inject
    ArticleService articleService;
    @Inject
    BlobStorageService blobStorageService;
    @Inject
    TillBarcodeInputBox tillBarcodeInputBox;
    @Resource(name = "aluStockTreeDialog")
    private DecoratedModalDialog aluDialog;
    @Resource(name = "HospitalityProductPaneContextMenu")
    protected HospitalityProductPaneContextMenu contextMenu;
    public HospitalityProductLayerButtonPaneBuilder() {
        // The relative path resolves against the process working directory.
        super(new File("formats/hospitality/ProductMenuConfig.xml"));
    }

    @Override
    protected String getLabelText(ProductLayerButtonMenuConfig.Item item) {
        try {
            // An explicit label wins; isNoneBlank with a single value rejects null, empty and
            // whitespace-only text.
            if (StringUtils.isNoneBlank(item.label)) {
                return item.label;
            } else {
                // Items without an article id have no description to fall back on.
                if (item.entityId == null) return "";
                return articleService.getArticle(item.entityId).getDescription();
            }
        } catch (Exception e) {
        }
        // Also reached when the article lookup throws, so a failing lookup gives a blank label
        // rather than an error.
        return "";
    }

    @Override
    protected BlobStorageWithBLOBs getIconFromDb(ProductLayerButtonMenuConfig.Item item) {
        return blobStorageService.getArticleMasterImageBlob(item.entityId);
    }

    @Override
    protected int getBlobStorageFromDb(ProductLayerButtonMenuConfig.Item item) {
        return blobStorageService.getArticleMasterImageBlobId(item.entityId);
    }

    @Override
    protected void handleButtonAction(ProductLayerButtonMenuConfig.Item item) {
        // Folder buttons do nothing here; only ITEM entries load their article.
        if(item.type== ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.ITEM) {
            tillBarcodeInputBox.loadArticle(item.entityId);
        }

    }

    @Override
    protected void contextMenuAdd(ProductLayerButtonMenuConfig.Item node,boolean isParentNode) {
        aluDialog.showAndWait();
        AluStockTreeInterface controller = (AluStockTreeInterface) aluDialog.getController();
        // Offsets sibling inserts so picks keep their dialog order: with node at index 2, the
        // first pick goes to 3 and the second to 4.
        int counter=0;
        for (TreeNodeModel treeNodeModel : controller.getSelectedProducts()) {
            ProductLayerButtonMenuConfig.Item config=getItem(treeNodeModel);
            // Top-level picks get the item style even when getItem gave them the folder style.
            config.labelStyle="-fx-font-size:28;-fx-text-fill:#000000;-fx-background-color:#FFFFFF;";
            // With isParentNode the picks become children of node, otherwise siblings placed after
            // it.
            if(isParentNode){
                node.addChild(config);
            }else{
                int index = node.parent.children.indexOf(node);
                node.parent.addChild(index+1+counter, config);
            }
            addNewBreadCrumbItem(config);
            counter++;
            iterateAddChildren(treeNodeModel, config);
        }
        // Emptied so the next run of the dialog starts with no selection.
        controller.getSelectedProducts().clear();
    }

    private void iterateAddChildren(TreeNodeModel nodeModel,ProductLayerButtonMenuConfig.Item item) {
        // Only containers have a subtree to copy.
        if (nodeModel.getArticleType().isContainer()) {
            TreeWalker walker = new TreeWalker(nodeModel);
            // Maps each visited tree node to the menu item made for it, seeded with the root so
            // its direct children find a parent; a parent must be visited before its children for
            // the lookup to succeed.
            HashMap<VisitedElement, ProductLayerButtonMenuConfig.Item> itemMap = new HashMap<>();
            itemMap.put(nodeModel, item);
            Visitor visitor = new Visitor() {
                @Override
                public void visit(VisitedElement visitedElement) throws Exception {
                    if (!visitedElement.equals(nodeModel)) {
                        TreeNodeModel ndModel = (TreeNodeModel) visitedElement;
                        // Option articles with children get no button of their own
                        if(ndModel.getArticleData().getArticleType()!=ArticleType.OptionArticle||!ndModel.hasChild()){
                            ProductLayerButtonMenuConfig.Item it = getItem(ndModel);

                            ProductLayerButtonMenuConfig.Item parentItem = null;
                            // Options attach to the nearest ancestor that has a button
                            if (ndModel.getArticleType() == ArticleType.OptionArticle) {
                                TreeNodeModel parentModel=ndModel.getParent();

                                // Skipped option nodes have no entry, so the loop climbs until it
                                // finds an ancestor with an item, at the latest the seeded root.
                                parentItem = itemMap.get(parentModel);
                                while (parentItem==null && parentModel!=null) {
                                    parentModel = parentModel.getParent();
                                    parentItem = itemMap.get(parentModel);
                                }

                            } else {
                                parentItem =  itemMap.get(ndModel.getParent());
                            }

                            parentItem.addChild(it);
                            addNewBreadCrumbItem(it);
                            // Stored so this node's own children can attach to the new item.
                            itemMap.put(visitedElement,it);
                        }

                    }
                }
            };
            try {
                walker.visitThisAndAllChildren(visitor);
            } catch (Exception e1) {
                // Items added before the failure stay in the menu.
                LOGGER.error(e1.getMessage(), e1);
            }
        }
    }

    private ProductLayerButtonMenuConfig.Item getItem(TreeNodeModel treeNodeModel) {
        ProductLayerButtonMenuConfig.Item config= new ProductLayerButtonMenuConfig.Item();
        config.entityId = treeNodeModel.getArticleId();
        // Containers become folders and everything else a clickable item, each with its own label
        // style.
        if(treeNodeModel.getArticleType().isContainer()) {
            config.type= ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.FOLDER;
            config.labelStyle="-fx-font-size:28;-fx-background-color:#99CCCC;";
        }else{
            config.type= ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.ITEM;
            config.labelStyle="-fx-font-size:28;-fx-text-fill:#000000;-fx-background-color:#FFFFFF;";
        }
        config.headerStyle="-fx-background-color:#CC3333;";
        return config;
    }



    @Override
    protected void contextMenuAddBefore(ProductLayerButtonMenuConfig.Item node,boolean isParentNode) {
        aluDialog.showAndWait();
        ALUStockTreeController controller = (ALUStockTreeController) aluDialog.getController();

        for (TreeNodeModel treeNodeModel : controller.getSelectedProducts()) {
            ProductLayerButtonMenuConfig.Item config=getItem(treeNodeModel);
            config.parent=node;
            // Each insert lands at node's current index and pushes node right, so with node at 2
            // the first pick goes to 2 and the second to 3, keeping dialog order ahead of node.
            int index = node.parent.children.indexOf(node);
            node.parent.addChild(index, config);

            addNewBreadCrumbItem(config);
            iterateAddChildren(treeNodeModel, config);
        }
        controller.getSelectedProducts().clear();
    }

    @Override
    public boolean isButtonEnable(ProductLayerButtonMenuConfig.Item item) {
        // Every product button is enabled, whatever the item.
        return true;
    }
    @Override
    protected void afterPostConstruct() {
        // Hands the injected context menu to the base class once injection is done.
        setContextMenu(contextMenu);
    }
}
