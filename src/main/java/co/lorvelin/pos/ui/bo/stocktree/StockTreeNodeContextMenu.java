/*
 * Context menu for stock tree cells, offering navigation, editing, option management,
 * move/copy/paste and cascade actions on the node it was last shown for. postConstruct builds the
 * items once, and it builds the edit items only when the tree id is null or the back-office stock
 * tree. Before each opening, show() records the cell and item and sets visibility and enablement
 * for that node. Move and copy mark items in a static list that all instances share. A paste from
 * any menu therefore acts on the last marking, and the paste then clears it.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.option.ProductOptionManageController;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;

import javax.inject.Inject;

public class StockTreeNodeContextMenu extends AbstractArticleNodeContextMenu {

    @Inject
    I18NService i18NService;

    @Inject
    StockTreeService stockTreeService;

    @Inject
    OptionService optionService;
    
    @Inject
    ArticleService articleService;

    /**
     * Set from outside through setTreeView. The edit actions read the current selection from it,
     * and some cast it to StockTreeView.
     */
    private TreeView<TreeNodeModel> treeView;

    MenuItem expandMenu = new MenuItem();
    MenuItem expandAllMenu;
    MenuItem collapseAll;
    Menu addMenu;
    public MenuItem addFolderMenuItem;
    protected MenuItem addArchiveFolderMenuItem;
    protected MenuItem addHotKeyItem;
    protected MenuItem renameMenu;
    MenuItem deleteMenu;

    protected MenuItem manageOptioinMenu;
    
    protected MenuItem moveMenuItem;
    protected MenuItem copyMenuItem;
    protected MenuItem pasteMenuItem;
    protected Menu cascadeMenu;
    protected Menu cascadeMinMaxMenuItem;
    protected Menu cascadePurchasePriceMenuItem;
    /**
     * The node the menu was last shown for. show() sets it, and most action handlers read it when
     * they fire.
     */
    TreeItem<TreeNodeModel> treeItem;
    StockTreeCell stockTreeCell;

    // Items marked by move/copy, shared by all context menus until pasted
    private static List<LazyLoadTreeItem> selectedTreeItems = new ArrayList<>();
    /**
     * True after Move and false after Copy; it decides which update type Paste sends. It is static
     * like the list, so it follows the last marking made from any menu.
     */
    private static boolean isMove = false;
    
    public StockTreeNodeContextMenu(TreeId treeId) {
        setId("CELL_CONTEXT_MENU");
        // Members are injected before postConstruct runs, because building the items needs
        // i18NService for every label.
        AbstractApplication.context.injectMembers(this);
        postConstruct(treeId);
    }

    @SuppressWarnings("unchecked")
    private void postConstruct(TreeId treeId) {
        expandMenu.setOnAction(event -> treeItem.setExpanded(true));
        expandMenu.setText(i18NService.getMessageForPos("ui.expand"));

        expandAllMenu = new MenuItem();
        expandAllMenu.setText(i18NService.getMessageForPos("ui.expandAll"));

        expandAllMenu.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
                expandTreeItem(treeItem);
            }

            // Recursive: expands this item, then every non-leaf child down the subtree. Leaves are
            // skipped because they have nothing to expand.
            private void expandTreeItem(TreeItem<TreeNodeModel> item) {
                if (item.isLeaf()) {
                    return;
                }
                item.setExpanded(true);
                ObservableList<TreeItem<TreeNodeModel>> children = item.getChildren();
                children.stream().filter((child) -> (!child.isLeaf())).forEach((child) -> {
                    expandTreeItem(child);
                });
            }
        });

        collapseAll = new MenuItem();
        collapseAll.setText(i18NService.getMessageForPos("ui.collapseAll"));

        collapseAll.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent t) {
                expandTreeItem(treeItem);
            }

            // Collapses recursively: every non-leaf item under the clicked one is collapsed. An
            // item with no parent, the tree root, stays expanded, so the tree is never folded to a
            // single row.
            private void expandTreeItem(TreeItem<TreeNodeModel> item) {
                if (item.isLeaf()) {
                    return;
                }
                if (item.getParent() != null) {
                    item.setExpanded(false);
                }
                ObservableList<TreeItem<TreeNodeModel>> children = item.getChildren();
                children.stream().filter((child) -> (!child.isLeaf())).forEach((child) -> {
                    expandTreeItem(child);
                });
            }
        });

        getItems().add(expandMenu);
        getItems().add(expandAllMenu);
        getItems().add(collapseAll);

        final SeparatorMenuItem treeOperationSeparator = new SeparatorMenuItem();
        // Visible only while at least one of the three expand/collapse items is visible, so no
        // bare separator leads the menu.
        treeOperationSeparator.visibleProperty().bind(expandMenu.visibleProperty().or(expandAllMenu.visibleProperty()).or(collapseAll.visibleProperty()));
        getItems().add(treeOperationSeparator);

        // Edit actions exist only for the back-office stock tree or when no tree id is given. For
        // other trees these fields stay null.
        if (treeId == null || treeId == TreeId.BoStockTree) {
            addMenu = new Menu(i18NService.getMessageForPos("StockTreeMenu.Add"));
            getItems().add(addMenu);

            addFolderMenuItem = new MenuItem();
            addFolderMenuItem.setText(i18NService.getMessageForPos("StockTreeServiceImpl.newFolder"));

            // Both folder items go through StockTreeView.addFolder. The flag is false for a normal
            // folder and true for an archive folder.
            addFolderMenuItem.setOnAction(event -> ((StockTreeView) getTreeView()).addFolder(false));

            addArchiveFolderMenuItem = new MenuItem();
            addArchiveFolderMenuItem.setText(i18NService.getMessageForPos("StockTreeServiceImpl.newArchiveFolder"));

            addArchiveFolderMenuItem.setOnAction(event -> ((StockTreeView) getTreeView()).addFolder(true));

            addHotKeyItem = new MenuItem();

            addHotKeyItem.setText(i18NService.getMessageForPos("ui.addHotKey"));
            addHotKeyItem.setOnAction(event -> {
                ((StockTreeView) getTreeView()).addHotKey(ArticleType.HotKey);
            });

            addMenu.getItems().add(addFolderMenuItem);
            addMenu.getItems().add(addArchiveFolderMenuItem);
            addMenu.getItems().add(addHotKeyItem);

            renameMenu = new MenuItem();

            renameMenu.setText(i18NService.getMessageForPos("ui.rename"));
            // The tree is made editable first. edit() is queued with Platform.runLater, so it runs
            // after this menu action has finished on the FX thread. It edits the selected item,
            // which need not be treeItem.
            renameMenu.setOnAction(event -> {
                getTreeView().setEditable(true);
                Platform.runLater(new Runnable() {
                    @Override
                    public void run() {
                        ((TreeView) getTreeView()).edit(getTreeView().getSelectionModel().getSelectedItem());
                    }
                });
            });

            deleteMenu = new MenuItem();
            deleteMenu.setId("STOCK_TREE_CONTEXT_MENU_DELETE");
            deleteMenu.setText(i18NService.getMessageForPos("ui.delete"));
            deleteMenu.setOnAction(event -> {
                // Nothing happens with an empty selection. If any selected node is a product
                // option, one info dialog is shown and nothing is deleted.
                if (getTreeView().getSelectionModel().getSelectedItems().size() > 0) {
                    for (TreeItem<TreeNodeModel> selectedNode : getTreeView().getSelectionModel().getSelectedItems()) {
                        if (selectedNode.getValue().isProductOption()) {
                            DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Please use the product manage option menu to manage options."));
                            return;
                        }
                    }
                    // A snapshot of the live selection list, taken before recycleNodes runs and
                    // before the selection is cleared.
                    List<TreeItem<TreeNodeModel>> selectedItems = new ArrayList<>(getTreeView().getSelectionModel().getSelectedItems());
                    int selectedIndex = getTreeView().getSelectionModel().getSelectedIndex();
                    stockTreeService.recycleNodes(selectedItems);
                    getTreeView().getSelectionModel().clearSelection();

                    // Picks the row above the deleted one: index 3 selects row 2, but index 1
                    // gives 0, which fails the test and falls through to row 0. If selecting
                    // fails, row 0 is tried; a second failure ends the action with nothing
                    // selected.
                    if (selectedIndex - 1 > 0) {
                        try {
                            getTreeView().getSelectionModel().select(selectedIndex - 1);
                            return;
                        } catch (Exception e) {
                            try {
                                getTreeView().getSelectionModel().select(0);
                                return;
                            } catch (Exception ex) {
                                return;
                            }
                        }
                    }
                    try {
                        getTreeView().getSelectionModel().select(0);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            });

            getItems().add(renameMenu);
            getItems().add(deleteMenu);

            manageOptioinMenu = new MenuItem();
            manageOptioinMenu = new MenuItem(i18NService.getMessageForPos("ui.manageOption"));
            // The option window is set up only on first use, with its FXML content, owner and a
            // width of 300. Later uses reuse the same controller and only hand it the current
            // node. showAndWait blocks until the window is closed.
            manageOptioinMenu.setOnAction(event -> {
                if (manageOptionWindow.getController() == null) {
                    ProductOptionManageController controller = new ProductOptionManageController();
                    manageOptionWindow.setContent(controller, "co/lorvelin/pos/ui/bo/stocktree/option/ProductOptionManagePane.fxml");
                    manageOptionWindow.setOwner(getOwnerWindow());
                    manageOptionWindow.setWidth(300.0);
                }
                ((ProductOptionManageController) manageOptionWindow.getController()).setTreeNodeModel((LazyLoadTreeItem) treeItem);
                manageOptionWindow.showAndWait();
            });
            getItems().add(manageOptioinMenu);
            
            getItems().add(new SeparatorMenuItem());
            
            moveMenuItem = new MenuItem();
    		moveMenuItem.setId("MOVE");
    		moveMenuItem.setText(i18NService.getMessageForPos("StockTreeMenu.Move"));
    		moveMenuItem.setOnAction(event -> {
    			// Replaces any earlier marking. Only selected items whose parent model has a
    			// container article type are marked, and each is cast to LazyLoadTreeItem.
    			selectedTreeItems.clear();
    			for (TreeItem<TreeNodeModel> item : getTreeView().getSelectionModel().getSelectedItems()) {
    				if(item.getValue().getParent() != null && item.getValue().getParent().getArticleType().isContainer()) {
    					selectedTreeItems.add((LazyLoadTreeItem) item);
    				}
    			}
    			isMove = true;
    		});
    		
    		getItems().add(moveMenuItem);
            
            copyMenuItem = new MenuItem();
    		copyMenuItem.setId("COPY");
    		copyMenuItem.setText(i18NService.getMessageForPos("StockTreeMenu.Copy"));
    		copyMenuItem.setOnAction(event -> {
    			// Same marking as Move, but the flag tells Paste to copy.
    			selectedTreeItems.clear();
    			for (TreeItem<TreeNodeModel> item : getTreeView().getSelectionModel().getSelectedItems()) {
    				if(item.getValue().getParent() != null && item.getValue().getParent().getArticleType().isContainer()) {
    					selectedTreeItems.add((LazyLoadTreeItem) item);
    				}
    			}
    			isMove = false;
    		});
    		
    		getItems().add(copyMenuItem);
    		
    		pasteMenuItem = new MenuItem();
            pasteMenuItem.setId("PASTE");
            pasteMenuItem.setText(i18NService.getMessageForPos("StockTreeMenu.Paste"));
            pasteMenuItem.setOnAction(event -> {
            	
            	// Hands the marked items and the node the menu was opened on to the cell's drop
            	// handling, as a move or a copy according to the last marking. The marking is then
            	// cleared, so each marking can be pasted once.
            	stockTreeCell.processNodesDrop(isMove ? StockTreeService.UpdateType.Move : StockTreeService.UpdateType.Copy, (LazyLoadTreeItem) treeItem, selectedTreeItems);
            	selectedTreeItems.clear();
            });
            
            getItems().add(pasteMenuItem);


            SeparatorMenuItem editSeperator = new SeparatorMenuItem();
            getItems().add(editSeperator);

            cascadeMenu = new Menu(i18NService.getMessageForPos("StockTreeCell.Cascade"));
            getItems().add(cascadeMenu);
            // This separator shows only together with the cascade menu.
            editSeperator.visibleProperty().bind(cascadeMenu.visibleProperty());

            cascadeMinMaxMenuItem = new Menu(i18NService.getMessageForPos("StockTreeCell.CascadeMinMax"));
            cascadeMenu.getItems().add(cascadeMinMaxMenuItem);
            // The first entry of the min/max submenu cascades to all options and passes 0 as the
            // option id. show() keeps this entry and rebuilds everything after it.
            MenuItem item = new MenuItem(i18NService.getMessageForPos("StockTreeCell.CascadeToAll"));
            cascadeMinMaxMenuItem.getItems().add(item);
            cascadeMinMaxMenuItem.getItems().add(new SeparatorMenuItem());
            item.setOnAction(event -> optionService.cascadeMinMax(treeItem.getValue(), 0));

            cascadePurchasePriceMenuItem = new Menu(i18NService.getMessageForPos("StockTreeCell.CascadePurchasePrice"));
            cascadeMenu.getItems().add(cascadePurchasePriceMenuItem);
            MenuItem purchasePriceAllItem = new MenuItem(i18NService.getMessageForPos("StockTreeCell.CascadeToAll"));
            cascadePurchasePriceMenuItem.getItems().add(purchasePriceAllItem);
            cascadePurchasePriceMenuItem.getItems().add(new SeparatorMenuItem());
            // Purchase price has only the cascade-to-all entry; show() adds no per-option entries
            // to this submenu.
            purchasePriceAllItem.setOnAction(event -> {
                cascadePurchasePrice(treeItem.getValue());
            });
        }
    }

    /**
     * Must be called before each opening. The cell and item are stored before the null check, so
     * with a null item the handlers hold no node and every item keeps its previous state. The
     * flags say whether the tree can be edited and whether the cell is in the recycle bin.
     */
    public void show(StockTreeCell stockTreeCell, TreeItem<TreeNodeModel> treeItem, boolean isEditable, boolean isRecycleBinTreeCell) {
    	this.stockTreeCell = stockTreeCell;
        this.treeItem = treeItem;
        if (treeItem == null) {
            return;
        }  
        TreeNodeModel node = treeItem.getValue();
        ArticleType articleType = node.getArticleData().getArticleType();
        // The expand and collapse items show only for nodes whose model has non-null children,
        // even if there are none.
        expandMenu.setVisible(node.getChildren() != null);
        expandAllMenu.setVisible(node.getChildren() != null);
        expandAllMenu.setVisible(node.getChildren() != null);
        collapseAll.setVisible(node.getChildren() != null);

        addMenu.setVisible(isEditable);
        
        boolean isRenameDeleteDisable = false;
        // Rename and delete are enabled only for an editable node outside the recycle bin that has
        // a parent model and is either a container or not an option article. A root node can never
        // be renamed or deleted here.
        if((node.getArticleType().isContainer() || node.getArticleType() != ArticleType.OptionArticle) &&
        		isEditable && !isRecycleBinTreeCell && node.getParent() != null) {
        	isRenameDeleteDisable = false;
        } else {
        	isRenameDeleteDisable = true;
        }
        
        renameMenu.setDisable(isRenameDeleteDisable);
        deleteMenu.setDisable(isRenameDeleteDisable);
        
        // Option management is offered only for plain Article nodes in an editable tree outside
        // the recycle bin.
        manageOptioinMenu.setVisible(isEditable && !isRecycleBinTreeCell && articleType == ArticleType.Article);
        
        boolean isMoveCopyAvaible = false;
        boolean isPasteAvaible = false;
        
        if(isEditable) {
        	// Move and copy are enabled if at least one selected item passes the same
        	// parent-container test the handlers apply.
        	for (TreeItem<TreeNodeModel> item : getTreeView().getSelectionModel().getSelectedItems()) {
    			if(item.getValue().getParent() != null && item.getValue().getParent().getArticleType().isContainer()) {
    				isMoveCopyAvaible = true; 
    				break;
    			}
        	}
        	
        	if(selectedTreeItems.size() > 0) {
        		
        		// Paste needs a non-empty marking and an editable tree. A move can paste only
        		// within the same root as the first marked item. A copy can paste anywhere except
        		// under the active stock tree root.
        		if(isMove) {
        			if(treeItem.getValue().getRootArticleId() == selectedTreeItems.get(0).getValue().getRootArticleId()) {
            			isPasteAvaible = true;
            		}
        		} else {
        			if(treeItem.getValue().getRootArticleId() != StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId()) {
            			isPasteAvaible = true;
            		}
        		}
        	}
        }
        
		// These checks cover trees where the move, copy and paste items were never built.
		if (moveMenuItem != null)
			moveMenuItem.setDisable(!isMoveCopyAvaible);
		if (copyMenuItem != null)
			copyMenuItem.setDisable(!isMoveCopyAvaible);
    	if(pasteMenuItem != null)
    		pasteMenuItem.setDisable(!isPasteAvaible);
        
       
        // Cascading applies only to Article or SERVICE nodes with children. For other nodes the
        // menu is hidden and the min/max submenu is left as it was.
        cascadeMenu.setVisible((articleType == ArticleType.Article || articleType == ArticleType.SERVICE) && node.getChildren() != null);       
        if (!((articleType == ArticleType.Article || articleType == ArticleType.SERVICE) && node.getChildren() != null)) {
            return;
        }

        // Keeps only the cascade-to-all entry, dropping the options from the previous show and the
        // separator added in postConstruct. It then adds one entry for each non-null option of
        // this node, each cascading with that option's id; for example, two options give three
        // entries.
        MenuItem allOptionMenuItem = cascadeMinMaxMenuItem.getItems().get(0);
        cascadeMinMaxMenuItem.getItems().clear();
        cascadeMinMaxMenuItem.getItems().add(allOptionMenuItem);
        List<OptionData> optionDatas = optionService.getChildOptionDatas(treeItem.getValue());
        for (OptionData optionData : optionDatas) {
            if (optionData == null) {
                continue;
            }
            MenuItem item = new MenuItem(optionData.getDescription());
            cascadeMinMaxMenuItem.getItems().add(item);
            item.setOnAction(event -> optionService.cascadeMinMax(treeItem.getValue(), optionData.getOptionDataId()));
        }
    }

    public TreeView<TreeNodeModel> getTreeView() {
        return treeView;
    }

    public void setTreeView(TreeView<TreeNodeModel> treeView) {
        this.treeView = treeView;
    }

}
