/*
 * Shows the articles of one stock category in a table with editable brand, tax and vendor columns.
 * setCategory stores the category and restarts a background load that joins the category's child
 * nodes to article and supplier data and then replaces the table rows. Notification listeners add
 * newly created articles and swap refreshed rows in place. The new button opens a reusable window
 * for creating an article under the selected folder. A double-click either edits the row in a
 * modal dialog and reloads it, or, for the Alu tree, picks a leaf article and hides the tree.
 */
package co.lorvelin.pos.ui.bo.stocktree.gridtree;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.ArticleAndSupplierArticleBean;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.ListClass;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridAluStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.GridStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AddNewArticleControllerV2;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview.ArticleSelectController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.concurrent.Service;
import javafx.concurrent.Task;
import javafx.scene.control.Label;
import javafx.scene.control.cell.ComboBoxTableCell;
import javafx.scene.input.MouseButton;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections4.bidimap.DualHashBidiMap;

public class CategoryArticleGrid extends VBox {
	
	@Inject
	I18NService i18nService;
	
    @Inject
    public ObjectEditButtonPanel objectEditButtonPanel;
    
    @Inject
    ArticleService articleService;
	
    @Inject
	DomainDataService domainDataService;
    
    @Inject
    VendorService vendorService;
    
    @Inject
	TaxService taxService;
    
    @Inject
    SiteService siteService;
    
    @Inject
    LicenseService licenseService;
    
    @Inject
    ListClassService listClassService;
    
    @Inject
    I18NService i18NService;
    
    /**
     * Every row lookup and change in this class goes through tabel.mainTable.
     */
    @Resource(name = "AbstractListingTable")
    public AbstractListingTable<CategoryArticleGridRecord> tabel;
    
    @Resource(name = "DecoratedModalDialog")
    public DecoratedModalDialog editArticleDialog;
    
    @Inject
    AddNewArticleControllerV2 newArticleEditControllerV2;
    
	@Inject
	NotificationService notificationService;
	
	@Inject
	ArticlePathService articlePathService;
	
    /**
     * Null until the first click on the new button. It is reset to null when building fails, so
     * the next click tries again.
     */
    InternalWindow newArticleModalWindow;
    
    /**
     * Keyed by BRAND_KEY, VENDOR_KEY, TAX_KEY or a list class name. Each entry holds the option
     * list a combo cell offers and the id-to-label map its converter reads. The setters refill
     * these same objects in place.
     */
    HashMap<String, CombobBoxConverterData> comboBoxConverterDataCollection = new HashMap<>();
    private static final String BRAND_KEY = "BRAND";
    private static final String VENDOR_KEY = "VENDOR";
    private static final String TAX_KEY = "TAX";
    private HashMap<String, Long> tagFieldNameAndListClassIdMap = new HashMap<>();
    
    /**
     * Created the first time openStockEditDialog runs. reloadEditedItem reads its
     * stockEditController, so the dialog must have been opened before a reload.
     */
    public ArticleSelectController articleSelectController;
	
    GridStockTreeController gridStockTreeController;
    
    /**
     * Written by setCategory on the FX thread and read by the load task on its worker thread.
     */
    TreeNodeModel category;
    Service service;
    
	public CategoryArticleGrid(GridStockTreeController gridStockTreeController) {
		// Must run first: every injected service and control is null until this call, and the
		// listener registrations below already use them.
		AbstractApplication.context.injectMembers(this);
		
		notificationService.addListner(NotificationEventType.NEW_ARTICLE_CREATED,
				new NotificationEventHandler<TreeNodeModel>() {
					@Override
					public void handleNotification(NotificationEventType eventType, TreeNodeModel data) {
						// The new row is built from the notified node plus a fresh article and
						// supplier lookup, appended at the end and then selected by the last
						// index, which is that row.
						CategoryArticleGridRecord record = new CategoryArticleGridRecord(data,
								articleService.getArticleWithSupplierArticle(data.getArticleId()));
						tabel.mainTable.getItems().add(record);
						tabel.mainTable.scrollTo(record);
						tabel.mainTable.getSelectionModel().clearAndSelect(tabel.mainTable.getItems().size() - 1);
					}
				});
		
		notificationService.addListner(NotificationEventType.ARTICLE_REFRESH,
				new NotificationEventHandler<TreeNodeModel>() {
					@Override
					public void handleNotification(NotificationEventType eventType, TreeNodeModel data) {
						// Deferred to the FX thread because it changes table items and selection.
						// Each row whose article path id matches the notified node is replaced in
						// place and reselected. For example, if row 3 has path id 42 and the node
						// has 42, row 3 is rebuilt and selected.
						Platform.runLater(() -> {
							long apId = data.getArticlePathId();
							for (CategoryArticleGridRecord r : tabel.mainTable.getItems()) {
								if (r.getTreeNodeModel().getArticlePathId() == apId) {
									CategoryArticleGridRecord record = new CategoryArticleGridRecord(data,
											articleService.getArticleWithSupplierArticle(data.getArticleId()));
									int id = tabel.mainTable.getItems().indexOf(r);
									tabel.mainTable.getItems().set(id, record);
									tabel.mainTable.getSelectionModel().clearAndSelect(id);
								}
							}
						});
					}
				});
		
		this.gridStockTreeController = gridStockTreeController;
		getChildren().add(objectEditButtonPanel);
        
		objectEditButtonPanel.newButton.setOnAction((event) -> {
        	
        	// A category folder must be selected. Without one the window is
        	// neither built nor shown.
        	LazyLoadTreeItem parentItem = gridStockTreeController.stockTree.getSelectedFolderNode();
        	if (parentItem == null) {        		
        		// The info dialog is owned by the table's window.
        		DialogHelper.displayInfoDialog(i18nService.getMessageForPos("SelectCategory"), getDialogOwner());
        		return;
        	}
        	
        	// The window is built once and reused. Later clicks only update the parent folder and
        	// show it again.
        	if (newArticleModalWindow == null) {
        		newArticleEditControllerV2.setStockTree(gridStockTreeController.stockTree);
        		newArticleEditControllerV2.setSelectNodeAfterCreate(false);
        		try {
        	        		newArticleModalWindow = new InternalWindow(i18NService.getMessageForPos("Window.Title.CreateNewArticle"), UiUtils.getBackOfficeWorkspacePane(objectEditButtonPanel.newButton));
        	        		newArticleModalWindow.setId("ADD_ARTICLE_WINDOW");
        					newArticleModalWindow.setContent(newArticleEditControllerV2, "co/lorvelin/pos/ui/bo/stocktree/NewArticleEditPaneV2.fxml");
        					// In a container narrower than 1280 the window is 700 by 660 and
        					// placed 150 left of the button. Otherwise it is 850 by 660 and
        					// aligned with the button's x. Both sit 60 above the button.
        					if(UiUtils.getWindowContainer(objectEditButtonPanel).getWidth() < 1280) {
        						newArticleModalWindow.setPrefSize(700, 660);
        						newArticleModalWindow.setPositionRelativeToParentContainer(objectEditButtonPanel.newButton.localToScene(0.0, 0.0).getX()-150,
        								objectEditButtonPanel.newButton.localToScene(0.0, 0.0).getY()-60);
        					} else {
        						newArticleModalWindow.setPrefSize(850, 660);
        						newArticleModalWindow.setPositionRelativeToParentContainer(objectEditButtonPanel.newButton.localToScene(0.0, 0.0).getX(), 
        								objectEditButtonPanel.newButton.localToScene(0.0, 0.0).getY()-60);
        					}
        					
        		    		// Deferred so the window is brought to front after the current layout
        		    		// pass.
        		    		Platform.runLater(() -> newArticleModalWindow.toFront());
        	    	    } catch (Exception e) {
        	    	        DialogHelper.displayErrorDialog(e);
        	    	        newArticleModalWindow = null;
        	    	        return;
        	    	    }
        	}
        	
        	// Set on every click so the article is created under whichever folder is selected now,
        	// not the one selected when the window was built.
        	newArticleEditControllerV2.setParentTreeItem(parentItem);
        	newArticleModalWindow.show();
        });
        
		// Only the new button stays visible.
		objectEditButtonPanel.setSaveButtonVisible(false);
        objectEditButtonPanel.setDeleteButtonVisible(false);
		
        getChildren().add(tabel);
        tabel.mainTable.setId("CLOTHING_VER_ARTICLE_SELECT_GRID");
        tabel.mainTable.setPlaceholder(new Label(i18NService.getMessageForPos("NoProductInCategory")));
        
        // Lets the table take all vertical space left below the button panel.
        VBox.setVgrow(tabel, Priority.ALWAYS);
        
        tabel.mainTable.setOnMouseClicked((event) -> {
    		CategoryArticleGridRecord node = tabel.mainTable.getSelectionModel().getSelectedItem();
    		// Reacts only to a primary-button double-click on a selected row that carries a tree
    		// node.
    		if ( event.getButton() == MouseButton.PRIMARY &&  event.getClickCount() == 2 && node!=null && node.getTreeNodeModel() != null) {
    			
    			if(gridStockTreeController.isEditable()){
    				
    				// No article is preselected here. showAndWait blocks until the dialog closes;
    				// then the row is reloaded only if the edit controller reports a save.
    				openStockEditDialog(null);
					editArticleDialog.showAndWait();
					
					reloadEditedItem();
					
    			} else {
    				// Article selection for the Alu stock tree
    				if (gridStockTreeController instanceof GridAluStockTreeController) {
						// Only a node without children can be picked. It replaces any earlier pick
						// as the single selected product before the tree is hidden; a node with
						// children shows an error instead.
						if (CollectionUtils.isEmpty(node.getTreeNodeModel().getChildren())) {
							GridAluStockTreeController tree = (GridAluStockTreeController) gridStockTreeController;
							tree.getSelectedProducts().clear();
							tree.getSelectedProducts().add(node.getTreeNodeModel());
							tree.hide();
						} else {
							DialogHelper.displayErrorDialog(i18nService.getMessageForPos("Trans.Ex1"), UiUtils.getWindowContainer(tabel));
						}
                    }
    			}
    		}
    	});
        
        ArticleGridContextMenu contextMenu=new ArticleGridContextMenu();
        tabel.mainTable.setContextMenu(contextMenu);
        
        contextMenu.setOnShowing((event) -> {
        	CategoryArticleGridRecord selected = tabel.mainTable.getSelectionModel().getSelectedItem();
        	if (selected == null) {
        		// With no row selected the menu closes on the next pulse; otherwise the selected
        		// row's node is passed to the menu.
        		Platform.runLater(contextMenu::hide);
        		return;
        	}
        	contextMenu.show(selected.getTreeNodeModel());
        });
   
        // Columns appear left to right in the order they are added here.
        ListingTableColumn<CategoryArticleGridRecord, String> nameCol = tabel.addColumn(i18nService.getMessageForPos("VendorArticleEdit.Description"), "name",AbstractListingTable.ColumnValueType.STRING,false,0);
        nameCol.setPrefWidth(150);
  
        ListingTableColumn<CategoryArticleGridRecord, String> barcodeCol= tabel.addColumn(i18nService.getMessageForPos("key.barcode"), "barcode",AbstractListingTable.ColumnValueType.STRING,false,0);
        barcodeCol.setPrefWidth(110);
        
        ListingTableColumn<CategoryArticleGridRecord, BigDecimal> priceCol = tabel.addColumn(i18nService.getMessageForPos("key.UnitPrice"), "price",AbstractListingTable.ColumnValueType.CURRENCY,false,0);
        priceCol.setPrefWidth(90);
        
        // Must run before the brand column is built, because the column reads the BRAND_KEY entry;
        // without it the lookup returns null.
        setBrand();
        ListingTableColumn<CategoryArticleGridRecord, Integer> brandCol = tabel.addColumn(i18nService.getMessageForPos("Brand"), "brand",
        		ComboBoxTableCell.forTableColumn(new ComboBoxStringConverter<Integer>(comboBoxConverterDataCollection.get(BRAND_KEY).optionStringMap),
        				comboBoxConverterDataCollection.get(BRAND_KEY).fullOptionList),false,0);
        brandCol.setPrefWidth(150);
        
        // The tax column and its TAX_KEY entry exist only when the site registers tax.
        if(siteService.isRegisterTax()){
        	setTax();
        	
            ListingTableColumn<CategoryArticleGridRecord, Integer> taxCol = tabel.addColumn(i18nService.getMessageForPos("key.vatcode"), "vat",
            		ComboBoxTableCell.forTableColumn(new ComboBoxStringConverter<Integer>(comboBoxConverterDataCollection.get(TAX_KEY).optionStringMap),
            				comboBoxConverterDataCollection.get(TAX_KEY).fullOptionList),false,0);
            taxCol.setPrefWidth(150);
        }
        
        setVendor();
        ListingTableColumn<CategoryArticleGridRecord, Integer> vendorCol = tabel.addColumn(i18nService.getMessageForPos("Supplier"), "vendor",
        		ComboBoxTableCell.forTableColumn(new ComboBoxStringConverter<Integer>(comboBoxConverterDataCollection.get(VENDOR_KEY).optionStringMap),
        				comboBoxConverterDataCollection.get(VENDOR_KEY).fullOptionList),false,0);
        vendorCol.setPrefWidth(150);
        
        ListingTableColumn<CategoryArticleGridRecord, BigDecimal> costPriceCol = tabel.addColumn(i18nService.getMessageForPos("key.purchaseprice"), "costPrice",AbstractListingTable.ColumnValueType.CURRENCY,false,0);
        costPriceCol.setPrefWidth(90);
        
        ListingTableColumn<CategoryArticleGridRecord, String> binLocCol = tabel.addColumn(i18nService.getMessageForPos("key.binlocation"), "binLoc",AbstractListingTable.ColumnValueType.STRING,false,0);
        binLocCol.setPrefWidth(60);
        
        ListingTableColumn<CategoryArticleGridRecord, BigDecimal> minOrderQtyCol = tabel.addColumn(i18nService.getMessageForPos("key.minOrderQty"), "minOrderQty",AbstractListingTable.ColumnValueType.QUANTITY,false,0);
        minOrderQtyCol.setPrefWidth(60);
        
        ListingTableColumn<CategoryArticleGridRecord, BigDecimal> maxOrderQtyCol = tabel.addColumn(i18nService.getMessageForPos("key.maxOrderQty"), "maxOrderQty",AbstractListingTable.ColumnValueType.QUANTITY,false,0);
        maxOrderQtyCol.setPrefWidth(60);
        
        // Each restart makes a fresh Task, so every load collects into its own records list and a
        // cancelled load cannot mix rows into the next.
        service = new Service<Void>() {
			@Override
			protected Task<Void> createTask() {
				Task<Void> task = new Task<Void>() {
					List<CategoryArticleGridRecord> records = new ArrayList<>();

					@Override
					public Void call() {
						// A null category or one without children yields no records, so a
						// successful run clears the table.
						if (category != null && CollectionUtils.isNotEmpty(category.getChildren())) {
							try {
								// One query fetches the whole category's beans, keyed by article
								// id. A child with no matching bean gets a record built with a
								// null bean.
								HashMap<Long, ArticleAndSupplierArticleBean> map = new HashMap<Long, ArticleAndSupplierArticleBean>();
								for (ArticleAndSupplierArticleBean bean : articleService
										.getArticleWithSupplierArticleInACategory(category.getArticleId()))
									map.put(bean.getArticleId(), bean);

								// Container nodes and nodes not visible in this tree's id are left
								// out.
								for (TreeNodeModel child : category.getChildren())
									if (!child.getArticleType().isContainer()
											&& child.isVisible(gridStockTreeController.getTreeId())) {
										CategoryArticleGridRecord record = new CategoryArticleGridRecord(child,
												map.get(child.getArticleId()));
										records.add(record);
									}
							} catch (Exception e) {
								e.printStackTrace();
								// The exception is caught and call returns normally, so the task
								// still succeeds; clearing here makes that success empty the
								// table.
								records.clear();
								// A load cancelled by a newer category fails quietly.
								if (!isCancelled())
									Platform.runLater(() -> DialogHelper.displayErrorDialog(e));
							}
						}

						return null;
					}

					@Override
					public void succeeded() {
						// succeeded runs on the FX thread, so the items can be replaced directly.
						// The first row is then selected.
						tabel.mainTable.getItems().setAll(records);
						tabel.mainTable.getSelectionModel().select(0);

						// The callback fires once and is then dropped. A load cancelled by
						// setCategory never reaches succeeded, so a pending callback waits for the
						// next successful load.
						if (categroryLoadedCallback != null) {
							categroryLoadedCallback.loaded();
							categroryLoadedCallback = null;
						}
					}
				};

				return task;
			}
		};
	}
	
	public void reloadEditedItem() {
		reloadEditedItem(false);
	}
	
	/**
	 * forceToReload skips the saved check. The selected row is rebuilt from the first sibling node
	 * in its parent with the same article path id, with fresh article and supplier data, and
	 * reselected at the same index. A row must be selected.
	 */
	public void reloadEditedItem(boolean forceToReload) {
		if ( forceToReload || articleSelectController.stockEditController.isSaved()) {
		    
			int selectedIdx = tabel.mainTable.getSelectionModel().getSelectedIndex();
			long apId = tabel.mainTable.getSelectionModel().getSelectedItem().getTreeNodeModel().getArticlePathId();
			for (TreeNodeModel child : tabel.mainTable.getSelectionModel().getSelectedItem().getTreeNodeModel().getParent().getChildren()) {
				if (child.getArticlePathId() == apId) {
					CategoryArticleGridRecord record = new CategoryArticleGridRecord(child, articleService.getArticleWithSupplierArticle(child.getArticleId()));
					tabel.mainTable.getItems().set(selectedIdx, record);
					tabel.mainTable.getSelectionModel().clearAndSelect(selectedIdx);
				    break;
				}
			}
		}
	}
	
	/**
	 * articleToSelect is passed through to the select controller; the double-click passes null. A
	 * row must be selected, since its node is what the dialog displays.
	 */
	public void openStockEditDialog(TreeNodeModel articleToSelect){
    	CategoryArticleGridRecord node = tabel.mainTable.getSelectionModel().getSelectedItem();
    	
    	// The dialog content, owner and titles are set only on first use; later calls reuse the
    	// same controller.
    	if(editArticleDialog.getController() == null){
    		articleSelectController = new ArticleSelectController(gridStockTreeController);
			editArticleDialog.setContent(articleSelectController, "co/lorvelin/pos/ui/bo/stocktree/stockedit/gridview/ArticleSelectPane.fxml");
			editArticleDialog.setOwner(UiUtils.getWindowContainer(tabel));
			editArticleDialog.setTitleText(i18nService.getMessageForPos("EditArticleTitle"));
			editArticleDialog.setTitle(i18nService.getMessageForPos("EditArticleTitle"));
    	}
    		
    	// Hands the current category to the edit controller when one exists.
    	if(articleSelectController.stockEditController != null)
    		articleSelectController.stockEditController.setCategoryNode(category);
    	
		// Cleared before showing so isSaved reflects only this session of the dialog.
		articleSelectController.stockEditController.setSaved(false);
		articleSelectController.setNodeToDisplay(node.getTreeNodeModel(), articleToSelect);
		editArticleDialog.sizeToScene();
    }
	
	/**
	 * Options for a tag are the child list classes of lc, stored under lc's own name as key.
	 */
	private void setTag(ListClass lc){
		String key=lc.getListClassName();
    	if (!comboBoxConverterDataCollection.containsKey(key)) {
    		comboBoxConverterDataCollection.put(key, new CombobBoxConverterData<Long>());
    	}
    	 
    	CombobBoxConverterData combobBoxConverterData = comboBoxConverterDataCollection.get(key);
    	
    	// Cleared and refilled in place, so any column already bound to this list and map sees the
    	// new options.
    	combobBoxConverterData.fullOptionList.clear();
    	combobBoxConverterData.optionStringMap.clear();
    	
    	for(ListClass child : listClassService.getChildTags(lc)){
    		combobBoxConverterData.fullOptionList.add(child.getListClassId());
    		combobBoxConverterData.optionStringMap.put(child.getListClassId(), child.getListClassName());
    	}
    }
	
	private void setTax(){
	    if (!comboBoxConverterDataCollection.containsKey(TAX_KEY)) {
	    	comboBoxConverterDataCollection.put(TAX_KEY, new CombobBoxConverterData<Integer>());
	    }
	    
	    CombobBoxConverterData combobBoxConverterData = comboBoxConverterDataCollection.get(TAX_KEY);
	    
	    combobBoxConverterData.fullOptionList.clear();
	    combobBoxConverterData.optionStringMap.clear();
	    
	    // Product tax classes for the country of the current POS site, labelled by their
	    // description.
	    for(TaxClass t : taxService.getTaxClasses(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId()))){
	    	combobBoxConverterData.fullOptionList.add(t.getTaxClassId());
	    	combobBoxConverterData.optionStringMap.put(t.getTaxClassId(), t.getTaxClassDescription());
	    }
    }
    
	private void setVendor(){
    	if (!comboBoxConverterDataCollection.containsKey(VENDOR_KEY)) {
    		comboBoxConverterDataCollection.put(VENDOR_KEY, new CombobBoxConverterData<Integer>());
    	}
    	
    	CombobBoxConverterData combobBoxConverterData = comboBoxConverterDataCollection.get(VENDOR_KEY);
    	
    	combobBoxConverterData.fullOptionList.clear();
    	combobBoxConverterData.optionStringMap.clear();
    	
    	// The map keeps labels unique: a later vendor with the same name takes over that label,
    	// and the earlier vendor's id then has no label.
    	for(Vendor v : vendorService.getVendors()){
    		combobBoxConverterData.fullOptionList.add(v.getVendorId());
    		combobBoxConverterData.optionStringMap.put(v.getVendorId(), v.getName());
    	}
    }
    
    private void setBrand(){
    	if (!comboBoxConverterDataCollection.containsKey(BRAND_KEY)) {
    		comboBoxConverterDataCollection.put(BRAND_KEY, new CombobBoxConverterData<Integer>());
    	}
    	
    	CombobBoxConverterData combobBoxConverterData = comboBoxConverterDataCollection.get(BRAND_KEY);
    	
    	combobBoxConverterData.fullOptionList.clear();
    	combobBoxConverterData.optionStringMap.clear();

    	// Brand options come from the brand domain data group.
    	for(DomainData dd : domainDataService.getDomainData(DomainDataService.BRAND_TYPE_ID)){
    		combobBoxConverterData.fullOptionList.add(dd.getDomainDataId());
    		combobBoxConverterData.optionStringMap.put(dd.getDomainDataId(), dd.getDomainDescription());
    	}
    }
    
	/**
	 * Pairs the values a combo cell offers with the map that turns each value into its label and
	 * back.
	 */
	private class CombobBoxConverterData<T>{
    	ObservableList<T> fullOptionList = FXCollections.observableArrayList();
        DualHashBidiMap<T, String> optionStringMap = new DualHashBidiMap<T, String>();
    }
	
	/**
	 * toString returns the label for a value, or null when the value has no entry. fromString
	 * looks up the value whose label matches, or null when none does.
	 */
	public static class ComboBoxStringConverter<T> extends StringConverter<T> {
		  // The map to perform the 2 way conversion
		  DualHashBidiMap<T, String> optionStringMap;
		  
		  public ComboBoxStringConverter(DualHashBidiMap<T, String> optionStringMap) { 
			  this.optionStringMap = optionStringMap; 
		  }

		  @Override
		  public String toString(T object) { 
			  return optionStringMap.get(object);
		  }

		  @Override
		  public T fromString(String string) { 
			  return optionStringMap.getKey(string);
		  }
	}

	/**
	 * restart cancels any load still running and starts a new one for this category. Like any
	 * Service call, it belongs on the FX thread.
	 */
	public void setCategory(TreeNodeModel category) {
		this.category = category;
		service.restart();
	}
	
	private CategroryLoadedCallback categroryLoadedCallback;
	/**
	 * The callback fires once, after the next successful load, and is then cleared.
	 */
	public void setCategroryLoadedCallback(CategroryLoadedCallback categroryLoadedCallback) {
		this.categroryLoadedCallback = categroryLoadedCallback;
	}
	
	public interface CategroryLoadedCallback {
		void loaded();
	}
	
	private Window getDialogOwner() {
		return UiUtils.getWindowContainer(tabel);
	}

	/**
	 * Clears the selection, then scrolls to and selects the first row whose article id matches. If
	 * no row matches, nothing stays selected.
	 */
	public void selectArticle(TreeNodeModel treeNodeModel) {
		tabel.mainTable.getSelectionModel().clearSelection();
		
		for (CategoryArticleGridRecord item : tabel.getItems()) {
			if (item.getTreeNodeModel().getArticleId() == treeNodeModel.getArticleId()) {
				
				tabel.mainTable.scrollTo(item);
				tabel.select(item);
				break;
			}
		}
	}
}
