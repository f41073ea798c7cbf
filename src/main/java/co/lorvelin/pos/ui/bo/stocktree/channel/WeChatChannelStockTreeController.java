/*
 * Extends the channel stock tree controller so folders can be added by picking categories from a
 * remote category tree. The new button and the context menu's add-folder item both open a modal
 * dialog. It lists the categories below the selected folder's mapped category, or the top category
 * when the tree root is selected. Each picked leaf category is mirrored into the stock tree as a
 * chain of folders, one per level of its path. Categories are fetched over RestTemplate from the
 * channel service and loaded level by level through WeChatCategoryTreeItem.getChildren. Each
 * folder created is saved as a successful category feed response, the link that getChannelSku
 * later reads.
 */
package co.lorvelin.pos.ui.bo.stocktree.channel;

import co.lorvelin.pos.model.channel.article.ChannelResponseType;
import co.lorvelin.pos.model.channel.article.FeedResponse;
import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.service.ChannelService;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeNodeContextMenu;
import co.lorvelin.pos.ui.bo.stocktree.channel.tree.ChannelCategorySelectTreeController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.mapper.WeChatCategoryTreeItemMapper;
import co.lorvelin.pos.ui.service.LazyLoadTreeNodeHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.utils.JacksonJsonSerializer;
import co.lorvelin.utils.retryer.Retryer;

import com.dravetro.service.channel.entity.ChannelCategoryEntityInterface;
import com.dravetro.service.channel.entity.WeChatCategoryEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.web.client.ResourceAccessException;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

public class WeChatChannelStockTreeController extends AbstractChannelStockTreeController {    
    String lastUpdatedOn;
    /**
     * Polled by addFolderButtonAction, which sleeps in 10 ms steps while it is true.
     */
    AtomicBoolean lock= new AtomicBoolean(false);
    /**
     * A single dialog instance is reused. Its content, owner and title are set on the first call
     * of addFolderButtonAction.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog    categorySelectDialog;    
    @Inject    LazyLoadTreeNodeHelper   lazyTreeNodeHelper;
    @Inject    JacksonJsonSerializer jacksonJsonSerializer;
    /**
     * Handed to every WeChatCategoryTreeItem built here, so their child loads go through the same
     * client.
     */
    @Resource(name = "pooledRestTemplate")   RestTemplate template;    
    public WeChatChannelStockTreeController(TreeId treeId, ChannelService.ChannelDetail channelDetail) {        
        super(treeId,channelDetail);
    }
    
    @Override
    void fxmlInitial() {
        stockTree.setCellFactory(new Callback<TreeView<TreeNodeModel>, TreeCell<TreeNodeModel>>() {
            @Override
            public TreeCell<TreeNodeModel> call(TreeView<TreeNodeModel> param) {
                // Each cell's context menu wires its add-folder item to the same action as the new
                // button.
                WeChatStockTreeCell stocktreeCell=new WeChatStockTreeCell(true,false){
                    @Override
                    public StockTreeNodeContextMenu getStockTreeNodeContextMenu() {
                        final WeChatStockTreeNodeContextMenu contextMenu = new WeChatStockTreeNodeContextMenu();
                        contextMenu.addFolderMenuItem.setOnAction(e->WeChatChannelStockTreeController.this.addFolderButtonAction());
                        return contextMenu;
                    }
                };
                return stocktreeCell;
            }

        });
        newButton.setOnAction(e->addFolderButtonAction());
    }

    /**
     * Works on one selected folder. It trims the selection to one row, roots the dialog tree,
     * shows the dialog, then passes each chosen leaf's category path to addFolder under that
     * folder.
     */
    public void addFolderButtonAction() {
        // wait until the lock is released
        while(lock.get()){
            try {
                Thread.sleep(10L);
            }
            catch (InterruptedException e) {
            }
        }
        if(stockTree.getSelectionModel().getSelectedItems().size()==0){
            return;
        }
        // With several rows selected, only the row reported as the selected index stays selected.
        if(stockTree.getSelectionModel().getSelectedItems().size()>1){
            int selectedId = stockTree.getSelectionModel().getSelectedIndex();
            stockTree.getSelectionModel().clearSelection();
            stockTree.getSelectionModel().select(selectedId);
        }
        LazyLoadTreeItem selectedNode=stockTree.getSelectedFolderNode();
        // A null controller marks first use. The i18n service, owner, gray background and title
        // are set only then and kept for later calls.
        if(categorySelectDialog.getController() == null){
            categorySelectDialog.setContent(new ChannelCategorySelectTreeController(), "co/lorvelin/pos/ui/bo/stocktree/ChannelCategorySelectTree.fxml");
            getChannelCategorySelectTreeController().setI18NService(i18NService);
            categorySelectDialog.setOwner(UiUtils.getWindowContainer(newButton));
            categorySelectDialog.setGrayOutBackGround(true);
            categorySelectDialog.setTitleText(i18NService.getMessageForPos("Channel.SelectFolder"));
        }        
        if(stockTree.getRoot().equals(selectedNode)){
            // Selecting the tree root offers the top category, built with the id set here. Its
            // children are fetched by that id when first requested.
            WeChatCategoryTreeItem root = new WeChatCategoryTreeItem(template);
            root.setId("1");
            root.setName("微信小店");
            getChannelCategorySelectTreeController().setRootNode(root);
        } else{
            // The selected folder's article id maps, through this channel, to the category id
            // recorded for it. Only that category's subcategories are offered.
            String wechatCategoryId=channelService.getChannelSku(selectedNode.getValue().getArticleId(),channelDetail.getChannelId());
            List<WeChatCategoryTreeItem> subcategories=getSubCategory(template, wechatCategoryId);
            // getSubCategory returns null both for an empty reply and for a failed call, so both
            // show the no-folder message and skip the dialog.
            if(subcategories==null||subcategories.isEmpty()){
                DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Channel.NoFolderToAdd"),
                UiUtils.getWindowContainer(newButton));
                return ;
            }
            // This root has no id or name. It only holds the prefetched children.
            WeChatCategoryTreeItem root = new WeChatCategoryTreeItem(template);
            root.setChildren(subcategories);
            getChannelCategorySelectTreeController().setRootNode(root);
        }            
        categorySelectDialog.showAndWait();
        // Nothing is added when the dialog closes with no selection.
        if(getChannelCategorySelectTreeController().getSelectedNodes().size() > 0) {
            boolean selectedMidLayerCategory=false;
            for(TreeItem<ChannelCategoryEntityInterface> node:getChannelCategorySelectTreeController().getSelectedNodes()){
                // Only leaves become folders. Any selected mid-layer category sets a flag, and one
                // message is shown after the loop.
                if(node.isLeaf()){                    
                    List<WeChatCategoryEntity> parentEntities=new ArrayList();                    
                    parentEntities.add((WeChatCategoryEntity)node.getValue());
                    TreeItem<ChannelCategoryEntityInterface> parent=node.getParent();
                    // Walks up to the dialog root, building the path top-down. For example, root >
                    // A > B > leaf C gives [root, A, B, C].
                    while (parent != null){
                        parentEntities.add(0, (WeChatCategoryEntity)parent.getValue());
                        parent= parent.getParent();
                    }
                    // The dialog root stands for the selected folder itself, so it is dropped,
                    // leaving [A, B, C] to create beneath that folder.
                    parentEntities.remove(0);          
                    // it need to add the first layer category
                    addFolder(parentEntities,selectedNode,0);
                } else {
                    // select the midlayer category
                    selectedMidLayerCategory= true;
                }
            }
            if(selectedMidLayerCategory){                
                DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Ex.WeChat.AddMidLayerCat"),
                        getWindow());
            }
        }
    }
    
    /**
     * Up to 5 attempts, retried only on ResourceAccessException (an I/O failure). An empty reply or any other
     * failure returns null, never an empty list; failures are logged.
     */
    private static List<WeChatCategoryTreeItem> getSubCategory(final RestTemplate template,final String categoryId) {
        Retryer<WeChatCategoryEntity[]> retryer = new Retryer<WeChatCategoryEntity[]>(5).setNumberOfRetry(5).retryIfExceptionOfType(ResourceAccessException.class);
        Callable<WeChatCategoryEntity[]> callable = new Callable<WeChatCategoryEntity[]>() {
            @Override
            public WeChatCategoryEntity[] call() throws Exception {
                // The base URL comes from ServiceUrlLocator, and the category id goes in as the
                // categoryId query parameter.
                UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(ServiceUrlLocator.getChannelServiceUrl()).path(
                "/channel/wechat/getSubCategory").queryParam("categoryId", categoryId);
                return template.getForObject(builder.build().toUriString(), WeChatCategoryEntity[].class);
            }
        };        
        try {
            WeChatCategoryEntity[] cateogry = retryer.call(callable);
            if(cateogry==null||cateogry.length==0){
                return null;
            }
            List<WeChatCategoryTreeItem> items=new ArrayList();
            for(WeChatCategoryEntity entity:cateogry){
                // Each item gets the template so its own getChildren can fetch the next level.
                WeChatCategoryTreeItem item = WeChatCategoryTreeItemMapper.INSTANCE.entityToTreeItem(entity);
                item.setTemplate(template);
                items.add(item);
            }
            return items;                        
        }
        catch (Exception e) {
            LOGGER.error(e.getMessage(),e);
        }
        return null;        
    }
   
    /**
     * Recursive, with counter as the depth into nodesToAdd. At each level it descends into any
     * existing child whose recorded channel sku equals the category id, ignoring case. If none
     * matches, it creates the folder, records the mapping and descends into the new node. For
     * example, path [A, B] under a folder that already holds A creates only B inside A.
     */
    private void addFolder(List<WeChatCategoryEntity> nodesToAdd,LazyLoadTreeItem channelTreeNode,int counter){
        // Stops once every level is handled, so an empty list adds nothing.
        if(counter>=nodesToAdd.size()){
            return ;
        }
        WeChatCategoryEntity nodeToAdd=nodesToAdd.get(counter);
        boolean matched=false;
        if(channelTreeNode.getChildren().size()>0){
            for (TreeItem<TreeNodeModel> treeNode:channelTreeNode.getChildren()){
                // Each child's category id is looked up from mappings that earlier calls saved.
                String wechatCategoryId=channelService.getChannelSku(treeNode.getValue().getArticleId(),channelDetail.getChannelId());
                if(nodeToAdd.getId().equalsIgnoreCase(wechatCategoryId)){
                    addFolder(nodesToAdd,(LazyLoadTreeItem)treeNode,counter+1);
                    matched=true;
                }
            }
        }
        if(!matched){
            // The folder is persisted first, then wrapped as a lazy tree item with the parent's
            // tree id and attached, so the tree shows it at once.
            TreeNodeModel newNodeModel=stockTreeService.addNewFolder(channelTreeNode.getValue(), nodeToAdd.getName(), ArticleType.Folder);
            LazyLoadTreeItem newNode = lazyTreeNodeHelper.getLazyLoadTreeItem(newNodeModel,channelTreeNode.getTreeId());
            channelTreeNode.getChildren().add(newNode);
            // The success response ties the new article and path id to the category id. This is
            // the link getChannelSku reads back to find existing folders.
            FeedResponse feedResonse = new FeedResponse();
            feedResonse.setArticleId(newNodeModel.getArticleId());
            feedResonse.setArticlePathId(newNodeModel.getArticlePathId());
            feedResonse.setChannelSku(nodeToAdd.getId());
            feedResonse.setReponseType(ChannelResponseType.Success);
            channelService.saveFeedResponse(feedResonse, ChannelService.ChannelFeedType.Category, channelDetail.getChannelId(), new Date());
            addFolder(nodesToAdd,newNode,counter+1);
        }    
    }    
    private ChannelCategorySelectTreeController getChannelCategorySelectTreeController(){
        // Returns null until the dialog content has been set on first use.
        return (ChannelCategorySelectTreeController) categorySelectDialog.getController();
    }
    
    /**
     * Category node for the dialog tree. It carries a RestTemplate so it can fetch its own
     * children through getSubCategory.
     */
    public static  class WeChatCategoryTreeItem extends WeChatCategoryEntity  implements ChannelCategoryEntityInterface<WeChatCategoryTreeItem>{
        RestTemplate template;
        public WeChatCategoryTreeItem() {            
        }
        public WeChatCategoryTreeItem(RestTemplate template) {
           this.template=template;
        }
        /**
         * Null means not loaded yet. It is filled by setChildren, addChild or getChildren.
         */
        private List<WeChatCategoryTreeItem> child;

        public void setChildren(List<WeChatCategoryTreeItem> child) {
            this.child = child;            
        }
        public void addChild(WeChatCategoryTreeItem weChatCategoryEntity){
            if(child==null){
                child=new ArrayList();
            }
            child.add(weChatCategoryEntity);
        }
        public RestTemplate getTemplate() {
            return template;
        }
        
        public void setTemplate(RestTemplate template) {
            this.template = template;
        }
        
        @Override
        public List<WeChatCategoryTreeItem> getChildren() {
            // A leaf never fetches. A failed or empty fetch leaves child null, so the next call to
            // getChildren fetches again.
            if(!this.isLeaf()){
                if(child == null){
                    child=WeChatChannelStockTreeController.getSubCategory(template,this.getId() );
                }
            }
            return child;
        }
    }
}
