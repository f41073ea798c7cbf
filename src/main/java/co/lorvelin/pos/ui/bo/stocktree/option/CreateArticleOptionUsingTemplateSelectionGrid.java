/*
 * Builds an editable tree table for entering stock quantities for every combination of a set of
 * ordered option layers, then creates the option articles and their stock movements from what was
 * entered. Callers add `Options` layers in order and call `buildTable`. Each layer except the last
 * becomes a level of tree rows. The last layer's values become quantity columns, stored as
 * `ProductOptionData` on the deepest rows. `createOptionProducts` walks that tree three times:
 * `iterateCollect` gathers the used option values per layer, `iterateAddOptions` creates the
 * option articles, and `iterateGatherStockMovement` books one purchase stock movement per entered
 * quantity.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.StockMovementReasonType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.OptionHdr;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.service.PosPropertyService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

@Component
public class CreateArticleOptionUsingTemplateSelectionGrid extends AbstractTreeTableView {

	@Inject OptionService optionService;
	
	public static final String LEAF_LAYER_OPTION_HEADER_ID_STRING = "0";
	/**
	 * Ordered option layers. Index 0 is the top tree level and the last entry supplies the
	 * quantity columns.
	 */
	private List<Options> options = new ArrayList<>();
	
	/*** Autowired components */
	@Inject I18NService i18NService;
	@Inject ArticleMapper articleMapper;
	@Inject StockMovementService stockMovementService;
	@Inject LicenseService licenseService;
	@Inject PosPropertyService posPropertyService;
	
	@PostConstruct
	private void postConstruct() {
		// Needed so the quantity columns added by buildTable accept edits.
		mainTable.setEditable(true);
	}
	
	/**
	 * The layer order follows the order of these calls. The table only reflects changes after
	 * buildTable or clearTable is run.
	 */
	public void addOption(Options option){
		this.options.add(option);
	}
	
	public void clearOption() {
		this.options.clear();
	}
	
	/**
	 * Adds one child row per value of layer src and recurses, except at the last layer, where each
	 * value becomes a row data entry on the parent instead. For example, layers Colour {Red, Blue}
	 * and Size {S, M} give root → Red, Blue, each holding row data S and M.
	 */
	private void recurseBuildTree(int src, TreeItem<TreeNodeItem> parent) {
		Options options = this.options.get(src);
		
		for(OptionData optionData : options.getOptionDatas()){
			if(src < this.options.size()-1){
				TreeItem<TreeNodeItem> childTreeItem = new TreeItem<>();
				parent.getChildren().add(childTreeItem);
				TreeNodeItem nodeItem = new TreeNodeItem();
				childTreeItem.setValue(nodeItem);
				nodeItem.setOptionData(optionData);
				recurseBuildTree(src+1, childTreeItem);
			}
			else{
				// Last layer: no row is created, so quantities for these values live on the parent
				// row.
				ProductOptionData productOptionData = new ProductOptionData();
				productOptionData.setOptionData(optionData);
				parent.getValue().addRowData(productOptionData);
			}
		}
	}
	
	@Override
	public void clearTable() {
		// Rebuilds the tree from the current options with fresh ProductOptionData, so entered
		// quantities are dropped while the existing columns stay.
		TreeItem<TreeNodeItem> root = getRoot();
		mainTable.setRoot(root);
	}

	private TreeItem<TreeNodeItem> getRoot(){
		TreeItem<TreeNodeItem> root = new TreeItem<>();
		TreeNodeItem rootItem = new TreeNodeItem();
		// The root row carries no option data; only its descendants do.
		root.setValue(rootItem);
		
		//choose option selected
		if(CollectionUtils.isNotEmpty(options)){
			recurseBuildTree(0, root);
		}

		return root;
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void buildTable() {
		// Columns are rebuilt on each call. With no options the table has no root, which
		// createOptionProducts and hasDataEntered treat as nothing to do.
		// super: this class's clearTable keeps the columns. Both branches below set the root again.
		super.clearTable();
		if(options.size() > 0){
			TreeItem<TreeNodeItem> root = getRoot();
			
			Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValueFactory = new Callback<TreeTableColumn.CellDataFeatures, ObservableValue>() {
				@SuppressWarnings("unchecked")
				public ObservableValue call(TreeTableColumn.CellDataFeatures p) {
					
					// Shows the row's own option value, taken from the node's option data.
					String header = ((TreeTableColumn.CellDataFeatures<TreeNodeItem, String>)p).getValue().getValue().getOptionData().getDescription();
					//Pad single-character option names with a space
					if(header.length() == 1){
						header += " ";
					}
					return new ReadOnlyStringWrapper(
							header);
				}
			};

			addColumn("", AbstractListingTable.ColumnValueType.STRING, cellValueFactory);
			
			final TreeItem<TreeNodeItem> leafNode;
			{
				// Follows the first child down to a leaf. Every leaf is built from the same last
				// layer, so the first one gives the full list of quantity columns.
				TreeItem<TreeNodeItem> leafNode_ = root;
				while(leafNode_.getChildren().size() > 0){
					leafNode_ = leafNode_.getChildren().get(0);
				}
				leafNode = leafNode_; 
			}
			
			// One quantity column per last-layer value, in list order.
			for(int i=0;i<leafNode.getValue().getRowData().size();i++){
				final int index = i; // this need to be final for the callback functions below to work
				final ProductOptionData cellData = leafNode.getValue().getRowData().get(i);
				
				Callback<TreeTableColumn.CellDataFeatures,ObservableValue> cellValFactory = new Callback<TreeTableColumn.CellDataFeatures, ObservableValue>() {
					@SuppressWarnings("unchecked")
					public ObservableValue call(TreeTableColumn.CellDataFeatures p) {
						
						// Rows above the leaf level have empty row data, so they get a fresh empty
						// property and show a blank cell.
						if(((TreeTableColumn.CellDataFeatures<TreeNodeItem, BigDecimal>)p).getValue().getValue().getRowData().size() > index)
						{
							return ((TreeTableColumn.CellDataFeatures<TreeNodeItem, BigDecimal>)p).getValue().getValue().getRowData().get(index).quantityProperty();
						}
						return new SimpleObjectProperty<BigDecimal>();
						
	                }
				};
				
				TreeTableColumn<TreeNodeItem, BigDecimal> col = addColumn(cellData.getOptionData().getDescription(), AbstractListingTable.ColumnValueType.QUANTITY, cellValFactory, null, true);
				col.setOnEditCommit(new EventHandler<TreeTableColumn.CellEditEvent<TreeNodeItem, BigDecimal>>() {
					@Override
					public void handle(TreeTableColumn.CellEditEvent<TreeNodeItem, BigDecimal> event) {
						try {
							@SuppressWarnings("unused")
							String cellLocation = event.getTreeTablePosition().getRow() + "-" + event.getTreeTablePosition().getColumn();
							BigDecimal value = event.getNewValue();
							if(value == null || value.toString().trim().equals("")){
								// Column 0 is the description column, so quantity column n maps to
								// row data n-1. A blank value clears the quantity back to null,
								// meaning nothing entered. Any exception is only logged.
								event.getRowValue().getValue().getRowData().get(event.getTreeTablePosition().getColumn()-1).setQuantity(null);
							} else{
								event.getRowValue().getValue().getRowData().get(event.getTreeTablePosition().getColumn()-1).setQuantity(value);
							}
						} catch (Exception e) {
							LOGGER.error(e.getMessage(), e);
							e.printStackTrace();
						}
					}
				});
				col.setEditable(true);
			}
			mainTable.setRoot(root);
		}
		else{
			mainTable.setRoot(null);
		}
	}

    /**
     * Does nothing without a tree. Otherwise it collects the used option values per layer, creates
     * option articles under masterProduct, then posts the entered quantities as PurchaseIn stock
     * movements for this site and the signed-in staff member.
     */
    public void createOptionProducts(TreeNodeModel masterProduct) {
        HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>> optionDataToCreate = new HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>>();
        if (mainTable.getRoot() == null) {
            return;
        }
        // Starts at layer -1 so that the root, which has no option value, maps to no layer and its
        // children land in layer 0.
        iterateCollect(-1, optionDataToCreate, mainTable.getRoot());
        int articleTaxClassId = articleMapper.selectByPrimaryKey(masterProduct.getArticleId()).getTaxClassId();
		// Uses the first vendor article found for the master article; its tax class is passed
		// alongside the article's own.
		final long vendorArticleId = articleMapper.selectVendorArticleByArticleId(masterProduct.getArticleId()).get(0).getArticleId();
		int vendorArticleTaxClassId = articleMapper.selectByPrimaryKey(vendorArticleId).getTaxClassId();
		iterateAddOptions(0, optionDataToCreate, masterProduct, articleTaxClassId, vendorArticleTaxClassId, masterProduct.getCategoryParentDescription());
		ArrayList<StockMovementService.OptionProductStockMovementBean> optionProductStockMovementBeans = new ArrayList<>();
		// The empty starting bean means each gathered bean holds only the option ids on its path
		// below the root.
		iterateGatherStockMovement(optionProductStockMovementBeans, this.mainTable.getRoot(), new StockMovementService.OptionProductStockMovementBean());
    	stockMovementService.add(masterProduct.getArticleId(), optionProductStockMovementBeans, StockMovementReasonType.PurchaseIn, 
    			licenseService.getPosSiteId(), posPropertyService.getSignedInStaffId(this));
    }
	
	/**
	 * True as soon as any quantity cell holds a non-null value; a built table with all cells empty
	 * gives false.
	 */
	public boolean hasDataEntered() {
		HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>> optionDataToCreate = new HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>>();
		if (mainTable.getRoot() == null) {
			return false;
		}
		ArrayList<StockMovementService.OptionProductStockMovementBean> optionProductStockMovementBeans = new ArrayList<>();
		iterateGatherStockMovement(optionProductStockMovementBeans, this.mainTable.getRoot(), new StockMovementService.OptionProductStockMovementBean());
		//The table maybe present, but no data entered
		if (optionProductStockMovementBeans.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Creates one option article per value in layer counter under parent, then recurses under each
	 * new child for the next layer. This forms every combination of the collected values. For
	 * example, layer 0 {Red, Blue} and layer 1 {S, M} give 2 calls at the first level and 4 at the
	 * second.
	 */
	private void iterateAddOptions(int counter, HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>> optionData, TreeNodeModel parent, int artilceTaxClassId, int vendorArticleTaxClassId, String categoryDescription) {
    	// Recursion ends once counter passes the highest collected layer; an empty layer map also
    	// creates nothing below it.
    	if (counter < optionData.size()) {
    		LinkedHashMap<Integer, OptionTreeData> options = optionData.get(counter);
    		for (OptionTreeData otd : options.values()) {
    			TreeNodeModel child = optionService.addNewOption(parent, otd, artilceTaxClassId, vendorArticleTaxClassId, categoryDescription);
    			iterateAddOptions(counter + 1, optionData, child, artilceTaxClassId, vendorArticleTaxClassId, categoryDescription);
    		}
    	}
    }

    /**
     * Iterate to collect, per layer, the option data that has quantities entered below it
     * 
     * @param layer the layer of the given node
     * @param result option data per layer, keyed by option data id
     * @param nodeItem the node to collect from
     * @return whether any quantity was entered at or below the node
     */
    public boolean iterateCollect(int layer, HashMap<Integer, LinkedHashMap<Integer, OptionTreeData>> result, TreeItem<TreeNodeItem> nodeItem) {
    	//Ensure there is a map for this layer
		if(!result.containsKey(layer) && layer >= 0){
			result.put(layer, new LinkedHashMap<Integer, OptionTreeData>());
		}
		
    	// Leaf branch: its row data holds the quantities for the last option layer.
    	if(nodeItem.getChildren() != null && nodeItem.getChildren().size() == 0){
			boolean isDataEntered = false;
    		for(ProductOptionData data : nodeItem.getValue().getRowData()){
    			if(data.getQuantity() != null){
    				isDataEntered = true;
    				//Option Value Data
        			if(nodeItem.getValue().getOptionData() != null && !result.get(layer).containsKey(nodeItem.getValue().getOptionData().getOptionDataId())){
        				result.get(layer).put(nodeItem.getValue().getOptionData().getOptionDataId(), new OptionTreeData(nodeItem.getValue().getOptionData().getOptionHdrId(),
        						nodeItem.getValue().getOptionData().getOptionDataId(), nodeItem.getValue().getOptionData().getDescription(),
        						nodeItem.getValue().getOptionData().getArticleCodeSuffix()));
        			}
    				//Option data of next layer
        			if(!result.containsKey(layer+1)){
        				result.put(layer+1, new LinkedHashMap<Integer, OptionTreeData>());
        			}
        			// The column's value belongs one layer below the leaf. Keys are option data
        			// ids, so a value entered under several parents is stored once, in first-seen
        			// order.
        			if(!result.get(layer+1).containsKey(data.getOptionData().getOptionDataId())){
        				result.get(layer+1).put(data.getOptionData().getOptionDataId(), new OptionTreeData(data.getOptionData().getOptionHdrId(),
        						data.getOptionData().getOptionDataId(), data.getOptionData().getDescription(), data.getOptionData().getArticleCodeSuffix()));
        			}
	    		}
    		}
	    	return isDataEntered;
    	}
    	else{
    		// Inner branch: a node counts as used if any child subtree has a quantity.
    		boolean anyDataEntered = false;
    		for(TreeItem<TreeNodeItem> nodeItemChild : nodeItem.getChildren()){
    			boolean isDataEntered = iterateCollect(layer+1, result, nodeItemChild);
    			
    			if(isDataEntered){
    				anyDataEntered = true;
    			}
    			// The node's value is added to its layer only when the child just visited reported
    			// data, so values with no quantities below them are left out.
    			if(isDataEntered && nodeItem.getValue().getOptionData() != null){
    				//Option data of this node in its layer
    				if (!result.get(layer).containsKey(nodeItem.getValue().getOptionData().getOptionDataId())){
	    				result.get(layer).put(nodeItem.getValue().getOptionData().getOptionDataId(), new OptionTreeData(nodeItem.getValue().getOptionData().getOptionHdrId(),
	    						nodeItem.getValue().getOptionData().getOptionDataId(), nodeItem.getValue().getOptionData().getDescription(),
	    						nodeItem.getValue().getOptionData().getArticleCodeSuffix()));
    				}
	    		}
    		}
    		return anyDataEntered;
    	}
    }
    
	/**
	 * Depth-first walk that appends one bean per non-null quantity. Each bean carries the option
	 * ids from the top layer down to the column value. For example, Red → S with quantity 5 gives
	 * a bean with ids [Red, S] and quantity 5.
	 */
	public void iterateGatherStockMovement(ArrayList<StockMovementService.OptionProductStockMovementBean> optionProductStockMovementBeans, TreeItem<TreeNodeItem> nodeItem, StockMovementService.OptionProductStockMovementBean parentSmBean) {
		if(nodeItem.getChildren().size() == 0) {
			for(ProductOptionData data : nodeItem.getValue().getRowData()) {
				if(data.getQuantity() != null) {
					// Each bean starts from a clone of the parent's bean, which carries the ids of
					// the path so far.
					StockMovementService.OptionProductStockMovementBean bean = parentSmBean.clone();
					bean.addOptionId(data.getOptionData().getOptionDataId());
					bean.setQuantity(data.getQuantity());
					optionProductStockMovementBeans.add(bean);
				}
			}
		} else {
			for(TreeItem<TreeNodeItem> nodeItemChild : nodeItem.getChildren()) {
				StockMovementService.OptionProductStockMovementBean bean = parentSmBean.clone();
				bean.addOptionId(nodeItemChild.getValue().getOptionData().getOptionDataId());
				iterateGatherStockMovement(optionProductStockMovementBeans, nodeItemChild, bean);
			}
		}
	}

	/**
	 * A tree row holding its option data and the quantities of the last option layer
	 *
	 */
	public class TreeNodeItem {
		/**
		 * Empty on every row except those at the deepest tree level, which hold one entry per
		 * last-layer value.
		 */
		private ArrayList<ProductOptionData> rowData = new ArrayList<ProductOptionData>();
		/**
		 * Null on the root row.
		 */
		private OptionData optionData;
		
		public ArrayList<ProductOptionData> getRowData() {
			return rowData;
		}

		public void setRowData(ArrayList<ProductOptionData> rowData) {
			this.rowData = rowData;
		}
		
		public void addRowData(ProductOptionData rowData) {
			this.rowData.add(rowData);
		}
		
		public OptionData getOptionData() {
			return optionData;
		}

		public void setOptionData(OptionData optionData) {
			this.optionData = optionData;
		}
	}
	
	class ProductOptionData {
		private OptionData optionData;
		/**
		 * Backs the quantity cell. Null means no quantity was entered for this combination.
		 */
		private SimpleObjectProperty<BigDecimal> quantityProperty = new SimpleObjectProperty<BigDecimal>();
		
		public SimpleObjectProperty<BigDecimal> quantityProperty(){
			return quantityProperty;
		}
		
		public void setQuantity(BigDecimal quantity) {
			quantityProperty.set(quantity);
		}
		
		public BigDecimal getQuantity() {
			return quantityProperty.get();
		}
		
		public OptionData getOptionData() {
			return optionData;
		}

		public void setOptionData(OptionData optionData) {
			this.optionData = optionData;
		}
		
	}
	
	/**
	 * One option layer: its header plus the values that become rows or, for the last layer,
	 * columns.
	 */
	public class Options {
		private OptionHdr optionHdr;
		private List<OptionData> optionDatas;
		
		public Options (OptionHdr optionHdr, List<OptionData> optionDatas) {
			this.optionHdr = optionHdr;
			this.optionDatas = optionDatas;
		}
		
		public OptionHdr getOptionHdr() {
			return optionHdr;
		}
		public void setOptionHdr(OptionHdr optionHdr) {
			this.optionHdr = optionHdr;
		}
		public List<OptionData> getOptionDatas() {
			return optionDatas;
		}
		public void setOptionDataIds(List<OptionData> optionDatas) {
			this.optionDatas = optionDatas;
		}
		
	}
	
}
