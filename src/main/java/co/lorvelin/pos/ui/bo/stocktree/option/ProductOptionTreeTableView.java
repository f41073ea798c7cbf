/*
 * Shows a master product's option tree in a JavaFX tree table: inner option nodes become rows, and
 * leaf option nodes become cells, with one column per option value of the leaf option header. Each
 * cell shows stock quantity or sale price per article, or stays blank and editable for stock
 * entry. setTreeNodeModel drives each rebuild: it clears the per-model maps and rebuilds columns
 * through buildTable only when the leaf header changes or is unset. It then builds rows through
 * getRoot and recurseBuildTree, which must follow the columns because cell positions come from
 * column indexes. Edits collect in editedValue; createStockMovement and createStockTake let
 * validateTreeNode create articles for new option combinations, post each value, notify listeners
 * and rebuild.
 */
package co.lorvelin.pos.ui.bo.stocktree.option;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.model.tree.option.OptionTreeData;
import co.lorvelin.pos.persistence.mybatis.model.OptionData;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.ArticlePathService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.service.dao.StockTakeService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javafx.application.Platform;
import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableColumn;
import javafx.util.Callback;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;

public class ProductOptionTreeTableView extends AbstractTreeTableView {


	/**
	 * Lazily loaded item whose value is the master product model on display; replaced on each
	 * setTreeNodeModel and reused by the reload paths.
	 */
	protected LazyLoadTreeItem treeItem;

	@Inject 
	protected OptionService optionService;

	@Inject
	StoredProcedureService  storedProcedureService;

	@Inject
	ArticlePathService articlePathService; 

	@Inject 
	I18NService i18NService; 

	@Inject
	StockMovementService stockMovementService;

	@Inject
	StockTakeService stockTakeService;

	@Inject
	LicenseService licenseService;

	@Inject
	ArticleService articleService;

	@Inject
	NotificationService notificationService;

	@Inject
	PosConfigService posConfigService;

	/**
	 * Cleared together with the other per-model maps on every rebuild.
	 */
	protected HashMap<Integer,AbstractTreeTableView.TableLocation > articleIdAndPositionMap = new HashMap<Integer,AbstractTreeTableView.TableLocation >();

	/**
	 * Tree rows keyed by their option id path from the root, such as "0-5-9"; the root row itself
	 * is stored under the empty key.
	 */
	private HashMap<String, TreeItem<TreeNodeItem>> treeItemMap = new HashMap<>(); 

	public enum ActionType {
		INVENTORY, PRICE, STOCK_MOVEMENT;
	}

	/**
	 * Decides which property each cell binds to and which value getProductOptionData loads; null
	 * until the constructor sets INVENTORY.
	 */
	private ActionType actionType = null;

	/**
	 * Site used for stock and price lookups; starts as the licensed POS site and changes only
	 * through setSiteId.
	 */
	private Integer siteId;

	/**
	 * Values typed into cells, keyed by the cell's TreeNodeModel; a blank entry removes its key
	 * and every rebuild empties the map.
	 */
	HashMap<TreeNodeModel, BigDecimal> editedValue = new HashMap<TreeNodeModel,BigDecimal>();

	private CheckBox showAllOptionsCheckBox = new CheckBox();

	/**
	 * Maps each leaf or placeholder cell model to the row holding it, so validateTreeNode can
	 * climb from an edited cell through its ancestor rows.
	 */
	HashMap<TreeNodeModel,TreeItem<TreeNodeItem>> rowDataTreeItemMap = new HashMap<>();

	/**
	 * Description column; null until buildTable first runs, which setTreeNodeModel and resizeTable
	 * check for.
	 */
	TreeTableColumn<TreeNodeItem, String> column = null;

	/**
	 * Option ids used by real leaf articles, filled while rows are built; columns outside this set
	 * stay hidden unless the show-all box is checked.
	 */
	private Set<Integer> optionIdLeafArticleUsed= new HashSet<>();
	/**
	 * Value column per option data id; getIndex turns a column's position into a row data index.
	 */
	private HashMap<Integer , TreeTableColumn<TreeNodeItem, BigDecimal>> optionIdColumnMap = new HashMap<>();

	/**
	 * Leaf option header the current columns were built for; null forces a column rebuild on the
	 * next setTreeNodeModel.
	 */
	Integer leafOptionHdrId = null;

	public ProductOptionTreeTableView() {

		// Injection comes first because the site, the checkbox label and the notification listener
		// below all need injected services.
		AbstractApplication.context.injectMembers(this);

		setId("productOptionGrid");
		mainTable.setPlaceholder(new Label());

		// Index 0 places the checkbox ahead of the table among the children.
		getChildren().add(0, showAllOptionsCheckBox);

		// Toggling rebuilds only the rows from the current model, adding or dropping placeholder
		// rows and cells for option values no article uses yet; the columns stay as built.
		showAllOptionsCheckBox.setOnAction(event -> {

			setColumnVisible();

			TreeItem<TreeNodeItem> root = getRoot(showAllOptionsCheckBox.isSelected());
			mainTable.setRoot(root);
			expandTreeItem(root);

			resizeTable();
		});

		siteId = licenseService.getPosSiteId();

		showAllOptionsCheckBox.setText(i18NService.getMessageForPos("ShowAllVariation"));

		// When the option set of the current leaf header is refreshed, the header id is dropped so
		// the next setTreeNodeModel rebuilds the columns.
		notificationService.addListner(NotificationEventType.VariationSetRefresh,new NotificationEventHandler<Integer>() {
			@Override
			public void handleNotification(NotificationEventType eventType, Integer data) {
				if(data.equals(leafOptionHdrId)) {
					leafOptionHdrId = null;
				}
				
			}
		});

		// Starts in inventory mode, which also hides and unchecks the show-all box.
		setActionType(ActionType.INVENTORY);

	}

	/**
	 * A column shows when the box is checked or a real leaf uses its option; meaningful only after
	 * rows are built, since that is when optionIdLeafArticleUsed is filled.
	 */
	private void setColumnVisible() {
		for (Integer optionId : optionIdColumnMap.keySet()) {
			boolean visible = showAllOptionsCheckBox.isSelected()||optionIdLeafArticleUsed.contains(optionId);
			optionIdColumnMap.get(optionId).setVisible(visible);
		}
	}

	/**
	 * Cells are editable only in stock movement mode, and inventory mode hides and unchecks the
	 * show-all box. No rebuild happens here, so rows loaded earlier keep values fetched for the
	 * previous mode until the next setTreeNodeModel.
	 */
	public void setActionType(ActionType actionType) {
		this.actionType = actionType;
		setEditable(actionType == ActionType.STOCK_MOVEMENT);
		UiUtils.setComponentVisible(showAllOptionsCheckBox, actionType != ActionType.INVENTORY);
		if (actionType == ActionType.INVENTORY) {
			showAllOptionsCheckBox.setSelected(false);
		}
	}

	public void setEditable(boolean isEditable) {
		mainTable.setEditable(isEditable);
	}

	/**
	 * A grid is drawn when the master product contains options, or when the node carries an option
	 * id and has children; a null node gives false.
	 */
	public static boolean isDrawGrid(TreeNodeModel treeNodeModel) {
		if(treeNodeModel != null && (treeNodeModel.isMasterProductContainsOption() ||  
				(treeNodeModel.getOptionId() != null && CollectionUtils.isNotEmpty(treeNodeModel.getChildren())))) {
			return true;
		}
		return false;
	}

	/**
	 * A rebuild is needed when no leaf of the new model belongs to the header the columns were
	 * built for; with no header set yet, this always asks for a rebuild.
	 */
	private boolean isNeedRebuildColumns(LazyLoadTreeItem treeItem) {
		return !isLeafNodesHasSameOptionIds(treeItem.getValue());
	}

	/**
	 * Counts layers by following first children until a node has none: a master whose children are
	 * leaves gives 1, and master to option rows to leaves gives 2.
	 */
	private int getOptionerLayer(TreeNodeModel masterNode) {

		int layerCounter = 0;

		TreeNodeModel leafNode = masterNode;

		while (!CollectionUtils.isEmpty(leafNode.getChildren())) { 
			layerCounter++;
			leafNode = leafNode.getChildren().get(0);
		}

		return layerCounter;
	}

	public void setTreeNodeModel(LazyLoadTreeItem treeItem) {

		// Checked against the incoming item before the field is replaced, while leafOptionHdrId
		// still names the header of the old columns.
		boolean isNeedRebuildColumns = isNeedRebuildColumns(treeItem);

		this.treeItem = treeItem;


		// Rows, cell models and edits belong to the previous model, so the maps are cleared
		// whether or not the columns are rebuilt.
		clearTable(isNeedRebuildColumns);

		// The header is read before buildTable because buildTable creates one column per option
		// value of that header.
		if (isNeedRebuildColumns || leafOptionHdrId == null) {
			super.clearTable();

			if(treeItem != null && isDrawGrid(treeItem.getValue())) {

				leafOptionHdrId = getLeafNodesOptionHdrId(optionService, treeItem.getValue());
				buildTable();

			}
		}

		// Rows are built after the columns because each leaf cell's index comes from its column's
		// position.
		TreeItem<TreeNodeItem> root = getRoot(showAllOptionsCheckBox.isSelected());

		// The root row only gets cells when leaves hang directly on the master product, so only
		// then is it shown.
		if(root.getValue().getRowData().size() >0){//root option item has row data
			mainTable.setShowRoot(true);
		}else {
			mainTable.setShowRoot(false);
		}

		// The description column is only needed when option rows exist, that is with more than one
		// layer.
		int layerCounter = getOptionerLayer(treeItem.getValue());
		if(column != null) {//null during initialization
			column.setVisible(layerCounter > 1);
		}


		mainTable.setRoot(root);
		expandTreeItem(root);

		// Visibility is recomputed here because buildTable ran while the used-option set was still
		// empty, before recurseBuildTree refilled it.
		setColumnVisible();

		resizeTable();

	}

	private void resizeTable() {
		// Fitting waits for a later UI pulse so it measures the new rows; if it throws, the
		// description column falls back to a width of 100.
		Platform.runLater(()->{
				try {
					UiUtils.autoFitTable(mainTable,column);
				} catch (IllegalAccessException |IllegalArgumentException |InvocationTargetException e) {
					if(column != null) {
						column.setPrefWidth(100 );
					}
				} catch (Exception e) {
					if(column != null) {
						column.setPrefWidth(100);
					}
				}
			});
	}

	/**
	 * Builds one description column followed by one quantity-type column per option value of
	 * leafOptionHdrId, in the order optionService returns them; each value column's position minus
	 * one is that value's row data index.
	 */
	public void buildTable() {

		optionIdColumnMap.clear();//reset it for new treenodemodel and column reset

		Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValueFactory = new Callback<TreeTableColumn.CellDataFeatures, ObservableValue>() {
			@Override
			public ObservableValue call(TreeTableColumn.CellDataFeatures p) {
				TreeTableColumn.CellDataFeatures<TreeNodeItem, String> param = p;
				return new ReadOnlyStringWrapper(param.getValue().getValue().getDescription());
			}
		};

		column = addColumn("", AbstractListingTable.ColumnValueType.STRING, cellValueFactory);

		List<OptionData> ods = optionService.getOptionDatas(leafOptionHdrId);

		for (int i = 0; i < ods.size(); i++) {

			final int index = i;
			final Integer columnOptionId = ods.get(i).getOptionDataId();

			// Binds to the row's price or quantity property at this column's index; rows shorter
			// than the index, and stock movement mode, get a fresh empty property, so stock
			// movement cells start blank.
			Callback<TreeTableColumn.CellDataFeatures, ObservableValue> cellValFactory = 
					new Callback<TreeTableColumn.CellDataFeatures, ObservableValue>() {
				@Override
				public ObservableValue call(TreeTableColumn.CellDataFeatures p) {
					TreeTableColumn.CellDataFeatures<TreeNodeItem, BigDecimal> param = p;
					if(param.getValue().getValue().getRowData().size() >index){
						if(actionType == ActionType.PRICE) {
							return param.getValue().getValue().getRowData().get(index).priceProperty();
						}else if(actionType == ActionType.INVENTORY) {
							return param.getValue().getValue().getRowData().get(index).quantityProperty();
						}
					}

					return new SimpleObjectProperty<BigDecimal>();
				}
			}; 



			TreeTableColumn<TreeNodeItem, BigDecimal> col = addColumn(optionService.getDescription(columnOptionId),AbstractListingTable.ColumnValueType.QUANTITY, cellValFactory, null, true);
			optionIdColumnMap.put(columnOptionId, col);
			// Columns hidden here are revisited by setColumnVisible once the rows have been built.
			if(!showAllOptionsCheckBox.isSelected() && !optionIdLeafArticleUsed.contains(columnOptionId)) {//hide options not used by any leaf article
				col.setVisible(false);
			}

			// Stores each committed value against the cell's TreeNodeModel; the column index is
			// shifted by one for the description column, and cells beyond the row's data or
			// without a model are ignored.
			col.setOnEditCommit( new EventHandler<TreeTableColumn.CellEditEvent<TreeNodeItem, BigDecimal>>() {
				public void handle(TreeTableColumn.CellEditEvent<TreeNodeItem, BigDecimal> event) {

		               final BigDecimal value = event.getNewValue();

		               int columnIdx = mainTable.getColumns().indexOf(event.getTableColumn());
		               
		               columnIdx = columnIdx-1;
		               
		               if(columnIdx >= event.getRowValue().getValue().getRowData().size()) {
		                       return;
		               }
		               TreeNodeModel treeNodeModel = event.getRowValue().getValue().getRowData().get(columnIdx).getTreeNodeModel();
		               if(treeNodeModel == null) {
		                       return;
		               }

		               // A null or blank value removes an earlier edit, so clearing a cell cancels
		               // its entry.
		               if(value != null && !value.toString().trim().equals("")) {
		                       
		                   editedValue.put(treeNodeModel, event.getNewValue());
		                       
		               }else {
		                        editedValue.remove(treeNodeModel);
		               }



				} 
			});



		}




	}


	/**
	 * Returns null without a model; otherwise builds a fresh root row whose option id stays 0,
	 * which is what ends the upward walks in iterateTree and iterateFindOptionId.
	 */
	private TreeItem<TreeNodeItem> getRoot(boolean includeUnusedOption) {

		if(treeItem == null) {
			return null;
		}

		TreeItem<TreeNodeItem> root = new TreeItem<>();

		TreeNodeItem rootItem = new TreeNodeItem();
		root.setValue(rootItem);


		treeItemMap.put("", root);
		recurseBuildTree(treeItem.getValue(),root,includeUnusedOption);

		return root;
	}

	void clearTable(boolean isNeedRebuildColumns) {
		// Every per-model map and the used-option set are emptied on each call.
		articleIdAndPositionMap.clear();
		treeItemMap.clear();
		editedValue.clear();
		rowDataTreeItemMap.clear();
		optionIdLeafArticleUsed.clear();
	}

	/**
	 * Counts layers from the master's first child downward, following first children while their
	 * children list is not null; a master without children gives 0.
	 */
	short getOptionLayerCount() {
		if(treeItem.getValue().getChildren() == null || treeItem.getValue().getChildren().size() == 0) {
			return 0;
		}

		short counter = 1;

		TreeNodeModel child = treeItem.getValue().getChildren().get(0);
		while (child.getChildren() != null) {
			child = child.getChildren().get(0);
			counter++;
		}

		return counter;
	}


	/**
	 * Returns the live map, so callers see the same entries that the next rebuild clears.
	 */
	public HashMap<TreeNodeModel, BigDecimal> getEditedValue() {
		return editedValue;
	}

	/**
	 * Walks the model until it meets a leaf whose option header equals leafOptionHdrId, then stops
	 * and returns true; leaves of other headers do not stop the walk, and a null leafOptionHdrId
	 * always gives false.
	 */
	private boolean isLeafNodesHasSameOptionIds ( TreeNodeModel masterProduct) {
		Visitor<Boolean> visitor = new Visitor<Boolean>() {

			boolean sameOptionHdr = false;
			boolean stopWalk = false;

			@Override
			public void visit(VisitedElement visitedElement) {
				TreeNodeModel treeNodeModel = (TreeNodeModel) visitedElement;
				if(CollectionUtils.isEmpty(treeNodeModel.getChildren())){

					Integer optionHdrId = optionService.getOptionData(treeNodeModel.getOptionId()).getOptionHdrId();

					if(leafOptionHdrId != null && leafOptionHdrId.equals(optionHdrId)) {
						sameOptionHdr = true;
						stopWalk = true;
					}
				}
			}

			@Override
			public Boolean getReturnValue() {
				return sameOptionHdr;
			}

			@Override
			public boolean stopWalk() {
				return stopWalk;
			}

		};

		TreeWalker walker = new TreeWalker(masterProduct, false);
		try {
			walker.visitThisAndAllChildren(visitor);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

		return visitor.getReturnValue();
	}

	// row data index of an option column; the first column holds the description
	private int getIndex(Integer optionDataId) {
		TreeTableColumn<TreeNodeItem, BigDecimal> col = optionIdColumnMap.get(optionDataId);
		return mainTable.getColumns().indexOf(col)-1;
	}

	/**
	 * Builds one level: children with a children list become new rows that are recursed into
	 * afterwards, and childless children become cells in the parent's row. With
	 * includeUnusedOption, values of the same header missing at this level become placeholder rows
	 * or cells. Recursion runs last, so placeholder rows added here already exist when a deeper
	 * level fills them.
	 */
	private void recurseBuildTree(TreeNodeModel parentTreeNodeModel, TreeItem<TreeNodeItem> parentTreeItem,boolean includeUnusedOption) {

		if(parentTreeNodeModel.getChildren() == null) {
			return;
		}
		List<Integer> processedOptionId = new ArrayList<>();
		boolean isLeafOption = false;

		// Insertion order keeps the recursion in the model's child order.
		Map<TreeNodeModel, TreeItem<TreeNodeItem>> childToIterateo = new LinkedHashMap<>();

		// Path key of this row, such as "0-5"; leaf cells look their row up by it and fall back to
		// parentTreeItem when it is absent, as for the root, which is stored under the empty key.
		String parentOptionIds = getParentOptionId(parentTreeItem);

		for( TreeNodeModel child : parentTreeNodeModel.getChildren()) {

			// Recorded for every child so the unused-value pass knows which values this level
			// already has.
			processedOptionId.add(child.getOptionId());

			// A non-null children list, even an empty one, makes the child a row; only null marks
			// a leaf here.
			if(child.getChildren() != null) {

				TreeItem<TreeNodeItem> childTreeItem = new TreeItem<>();
				parentTreeItem.getChildren().add(childTreeItem);

				TreeNodeItem nodeItem = new TreeNodeItem();
				nodeItem.setTreeNodeModel(child);

				childTreeItem.setValue(nodeItem);

				nodeItem.setDescription(optionService.getDescription(child.getOptionId()));

				nodeItem.setOptionId(child.getOptionId());

				treeItemMap.put(getParentOptionId(childTreeItem), childTreeItem); 

				childToIterateo.put(child,childTreeItem);

			}else {

				TreeItem<TreeNodeItem> childTreeItem = treeItemMap.get(parentOptionIds);
				if(childTreeItem == null) {
					childTreeItem = parentTreeItem;
				}

				rowDataTreeItemMap.put(child, childTreeItem);

				// The cell lands at its option column's index, and the row's data list is padded
				// with empty cells up to that index.
				childTreeItem.getValue().setRowData(getIndex(child.getOptionId()),getProductOptionData(child)); 

				isLeafOption = true;

				optionIdLeafArticleUsed.add(child.getOptionId());

			}

		}

		// Missing values are found among all values of the header that this level's first child
		// belongs to.
		if(includeUnusedOption && !processedOptionId.isEmpty()) {

			OptionData od = optionService.getOptionData(processedOptionId.get(0));

			List<OptionData> allOptionDatas = optionService.getOptionDatas(od.getOptionHdrId());


			for( OptionData optionData: allOptionDatas) {

				if(!processedOptionId.contains(optionData.getOptionDataId())) {

					// Without leaves at this level a missing value becomes a placeholder row with
					// a blank TreeNodeModel; with leaves it becomes a placeholder cell.
					if(!isLeafOption) {

						TreeItem<TreeNodeItem> childTreeItem = new TreeItem<>();
						parentTreeItem.getChildren().add(childTreeItem);

						TreeNodeItem nodeItem = new TreeNodeItem();
						nodeItem.setTreeNodeModel(new TreeNodeModel());

						childTreeItem.setValue(nodeItem);

						nodeItem.setDescription(optionData.getDescription());

						nodeItem.setOptionId(optionData.getOptionDataId());

						treeItemMap.put(getParentOptionId(childTreeItem), childTreeItem); 

					} else{

						TreeItem<TreeNodeItem> childTreeItem = treeItemMap.get(parentOptionIds);
						if(childTreeItem == null) {
							childTreeItem = parentTreeItem;
						}

						// The placeholder cell model has a parent and an option id but no article
						// data, which validateTreeNode later treats as a new combination.
						TreeNodeModel tnm = new TreeNodeModel();
						tnm.setParent(parentTreeNodeModel);
						tnm.setOptionId(optionData.getOptionDataId());

						rowDataTreeItemMap.put(tnm, childTreeItem);

						childTreeItem.getValue().setRowData(getIndex(optionData.getOptionDataId()),getProductOptionData(tnm));
					}
				}
			}


			// Placeholder rows added one level up have no children and no cells yet. Each one gets
			// every value of this level, existing values first: with S and M present and L unused,
			// a placeholder row receives S, M and L.
			if(parentTreeItem.getParent() != null) {
				for(TreeItem<TreeNodeItem> child :parentTreeItem.getParent().getChildren()) {
					if(!CollectionUtils.isNotEmpty(child.getChildren()) 
							&& !CollectionUtils.isNotEmpty(child.getValue().getRowData())) {


						List<Integer> optionToProcess = new ArrayList<>(processedOptionId);
						HashMap<Integer, OptionData> odMap = new HashMap<>();
						for( OptionData optionData: allOptionDatas) {
							odMap.put(optionData.getOptionDataId(), optionData);
							if(!processedOptionId.contains(optionData.getOptionDataId())) {
								optionToProcess.add(optionData.getOptionDataId());
							}
						}

						
						for (Integer odId: optionToProcess) {


							OptionData optionData= odMap.get(odId);

							if(!isLeafOption) {

								TreeItem<TreeNodeItem> childTreeItem = new TreeItem<>();
								child.getChildren().add(childTreeItem);

								TreeNodeItem nodeItem = new TreeNodeItem();

								childTreeItem.setValue(nodeItem);

								nodeItem.setDescription(optionData.getDescription());

								nodeItem.setOptionId(optionData.getOptionDataId());

								treeItemMap.put(getParentOptionId(childTreeItem), childTreeItem); 

							} else{

								// The placeholder row is looked up by its own path key, falling
								// back to parentTreeItem.
								TreeItem<TreeNodeItem> childTreeItem = treeItemMap.get(getParentOptionId(child));
								if(childTreeItem == null) {
									childTreeItem = parentTreeItem;
								}

								// These cell models get only an option id, without a parent.
								TreeNodeModel tnm = new TreeNodeModel();

								rowDataTreeItemMap.put(tnm, childTreeItem);
								tnm.setOptionId(optionData.getOptionDataId());

								childTreeItem.getValue().setRowData(getIndex(optionData.getOptionDataId()),getProductOptionData(tnm));

							}

						}
					}
				}
			}
		}



		for(Map.Entry<TreeNodeModel, TreeItem<TreeNodeItem>> entry : childToIterateo.entrySet()){
			recurseBuildTree(entry.getKey(),entry.getValue(),includeUnusedOption);
		}

	}


	/**
	 * Joins option ids from the root down with "-": a row for option 9 under row 5 under the root
	 * gives "0-5-9".
	 */
	private String getParentOptionId(TreeItem<TreeNodeItem> parentTreeItem) {

		StringBuilder sb = new StringBuilder(); 
		sb.append(parentTreeItem.getValue().getOptionId());
		while(parentTreeItem.getParent()!=null) {
			parentTreeItem = parentTreeItem.getParent();
			sb.insert(0,parentTreeItem.getValue().getOptionId()+"-");
		}

		return sb.toString();
	}

	/**
	 * A null model gives an empty padding cell. Otherwise the cell gets the site's available stock
	 * in inventory mode or the sale price in price mode, and only when the model has article data,
	 * so placeholder cells start blank.
	 */
	private ProductOptionData getProductOptionData(TreeNodeModel childTreeItem) {

		ProductOptionData productOptionData = new ProductOptionData();

		productOptionData.setTreeNodeModel(childTreeItem);

		if(childTreeItem !=null && childTreeItem.getArticleData() != null ) {

			if(actionType == ActionType.INVENTORY) {
				StockQtyAvailability stockQuantityAvaiblity = storedProcedureService.getStockQuantityForSite(childTreeItem.getArticleId(), siteId);
				productOptionData.setQuantity(stockQuantityAvaiblity.getAvailableStockQuantity());
			}else if(actionType == ActionType.PRICE) {
				productOptionData.setPrice(articleService.getSalePrice(childTreeItem.getArticleId(), siteId));
			}


		}



		return productOptionData;
	}

	/**
	 * Reloads only when a non-null site differs from the current one; a null site is stored
	 * without a reload.
	 */
	public void setSiteId(Integer siteId) {
		boolean isNeedReload = false;
		if(siteId != null && !siteId.equals(this.siteId)) {
			isNeedReload = true;
		}

		this.siteId = siteId;

		if(isNeedReload) {
			setTreeNodeModel(treeItem);
		}
	}

	public void createStockMovement(int siteId,Integer staffId,short stockMovementReasonDomainId) {

		HashMap<TreeNodeModel, BigDecimal> editedValue = getEditedValue();

		// Runs first so that cells for new combinations have article data copied onto their models
		// before the movements are posted.
		boolean hasNewOption = validateTreeNode(editedValue);

		for(TreeNodeModel treeNodeModel : editedValue.keySet()) {
			
			Long articleId = treeNodeModel.getArticleId();
			
			// The cost amount is computed per article, site and quantity, with a flag taken from
			// the reason id.
			BigDecimal costAmount = storedProcedureService.getStockMovementCostAmount(stockMovementReasonDomainId == 15, articleId, siteId, editedValue.get(treeNodeModel));
			
			stockMovementService.add(articleId, editedValue.get(treeNodeModel), null, costAmount,
					stockMovementReasonDomainId, siteId, staffId);
			
		}

		// After new combinations were created outside grid mode, already loaded children are
		// reloaded so the tree item picks up the new articles.
		if(hasNewOption && !CollectionUtils.isEmpty(treeItem.getChildren()) && !posConfigService.useGridProductTree()) {
			treeItem.getChildren().clear();
			treeItem.loadChildren(true);
		}
		
		notificationService.notify(NotificationEventType.ARTICLE_INVENTORY_CHANGED, treeItem.getValue());

		// Rebuilding also empties editedValue, so the posted values are not sent twice.
		setTreeNodeModel(treeItem);

	}

	/**
	 * Follows the same sequence as createStockMovement but posts each edited value as a counted
	 * quantity; here the children are reloaded after new combinations even when none had been
	 * loaded.
	 */
	public void createStockTake(int siteId,Integer staffId) {

		HashMap<TreeNodeModel, BigDecimal> editedValue = getEditedValue();

		boolean hasNewOption = validateTreeNode(editedValue);

		for(TreeNodeModel treeNodeModel : editedValue.keySet()) {

			Long articleId = treeNodeModel.getArticleId();
			stockTakeService.add(articleId,editedValue.get(treeNodeModel),siteId,staffId);

		}

		if(hasNewOption && !posConfigService.useGridProductTree()) {
			treeItem.getChildren().clear();
			treeItem.loadChildren(true);
		}
		
		notificationService.notify(NotificationEventType.ARTICLE_INVENTORY_CHANGED, treeItem.getValue());


		setTreeNodeModel(treeItem);

	}

	/**
	 * Creates articles for edited cells whose models lack article data and reports whether any
	 * existed. Tier 0 holds the edited cells' options and each higher tier the options of rows
	 * further up. Example: a cell for option 12 in row 7 under row 3 gives [[12],[7],[3]], and the
	 * options are registered in the order 3, 7, 12.
	 */
	private boolean validateTreeNode(HashMap<TreeNodeModel, BigDecimal> editedValue) {

		List<List<Integer>> tierOptionIds = new ArrayList<>();
		tierOptionIds.add(new ArrayList<>());
		
		List<TreeNodeModel> newAddOptions = new ArrayList<>();
		

		for(TreeNodeModel tnm : editedValue.keySet() ) {

			if(tnm.getArticleData() == null) { //newly added
				newAddOptions.add(tnm);
			}

			List<Integer> lastTier = tierOptionIds.get(0);
			if(!lastTier.contains(tnm.getOptionId())) {

				lastTier.add(tnm.getOptionId());
			}

			TreeItem<TreeNodeItem> treeItem = rowDataTreeItemMap.get(tnm);
			// Climbs from the row that holds this cell, adding each ancestor row's option to the
			// next tier.
			iterateTree(1, tierOptionIds, treeItem);
		}

		if(!newAddOptions.isEmpty()) {
			List<Integer> optionIds = new ArrayList<>();
			List<OptionTreeData> allUsedOptionDatas = new ArrayList<OptionTreeData>();

			
			// Ancestors go in before descendants, so the list runs from the top layer down to the
			// leaf layer, followed by the options already in the model; addOptionData skips
			// duplicates.
			for (int i = tierOptionIds.size()-1; i >= 0;i--) {
				for (Integer optionId : tierOptionIds.get(i)) {
					addOptionData(optionIds, allUsedOptionDatas, optionId);
				}
			}
			Visitor<Boolean> visitor = new Visitor<Boolean>() {

				@Override
				public void visit(VisitedElement visitedElement) {
					TreeNodeModel treeNodeModel = (TreeNodeModel) visitedElement;
					addOptionData(optionIds, allUsedOptionDatas, treeNodeModel.getOptionId());
				}



			};

			TreeWalker walker = new TreeWalker((VisitedElement)treeItem.getValue(), false);
			try {
				walker.visitThisAndAllChildren(visitor);
			} catch (Exception e) {
			    e.printStackTrace();
			}

			// The product's options are saved with the combined list, and the master's tree is
			// then reread so the new articles can be found.
			optionService.updateProductOption(treeItem.getValue(), allUsedOptionDatas, true);

			TreeNodeModel root = articlePathService.getTreeNodeRecursive(treeItem.getValue().getArticlePathId());
			
			// Outside grid mode the reread model replaces the old one in its parent and in the
			// tree item, so later code works on the new nodes.
			if(!posConfigService.useGridProductTree()) {
				TreeNodeModel oldMasterNode = treeItem.getValue();
				if(oldMasterNode.getParent() != null) {
					oldMasterNode.getParent().replaceChild(oldMasterNode, root);
				}

				treeItem.setValue(root);
			}

			// The option path of each new cell's row is read bottom-up, reversed to run top-down,
			// and followed in the reread tree; the child with the cell's option id supplies the
			// article data. An empty path means the cell sat on the root row, so its leaf is
			// searched directly under the master.
			for (TreeNodeModel tnm : newAddOptions) {
				List<Integer> optionIdInOrder = new ArrayList<Integer>();
				TreeItem<TreeNodeItem> treeItem = rowDataTreeItemMap.get(tnm);
				iterateFindOptionId(optionIdInOrder, treeItem);
				Collections.reverse(optionIdInOrder);
				TreeNodeModel parent = null;

				if(optionIdInOrder.isEmpty()) {
					parent = root;
				}else {
					parent = getParentTreeItem(0,optionIdInOrder,root);
				}

				for(TreeNodeModel child : parent.getChildren()) {
					if(child.getOptionId().equals(tnm.getOptionId())) {
						tnm.setArticleData(child.getArticleData());
						break;
					}
				}


			}


		}

		return !newAddOptions.isEmpty();
	}

	/**
	 * Adds an option's header, id and description once per option id; optionIds records what the
	 * list already holds.
	 */
	public void addOptionData(List<Integer> optionIds, List<OptionTreeData> allUsedOptionDatas,
			Integer optionId) {
		if(!optionIds.contains(optionId)) {
			OptionTreeData otd = new OptionTreeData();
			OptionData od = optionService.getOptionData(optionId);
			otd.setOptionHdrId(od.getOptionHdrId());
			otd.setOptionDataId(od.getOptionDataId());
			otd.setDescription(od.getDescription());
			allUsedOptionDatas.add(otd);
			optionIds.add(od.getOptionDataId());
		}
	}

	/**
	 * Adds this row's positive option id to tier index, then climbs while the parent row's option
	 * id is positive, so the root with id 0 ends the climb and never enters a tier.
	 */
	private void iterateTree(int index,List<List<Integer>> tierOptionIds, TreeItem<TreeNodeItem> parentTreeItem) {

		if(tierOptionIds.size() <= index) {
			tierOptionIds.add(new ArrayList<Integer>());
		}

		List<Integer> lastTier = tierOptionIds.get(index);
		if(parentTreeItem.getValue()!= null && !lastTier.contains(parentTreeItem.getValue().getOptionId()) && parentTreeItem.getValue().getOptionId() > 0) {
			lastTier.add(parentTreeItem.getValue().getOptionId());
		}

		TreeItem<TreeNodeItem> grandParent = parentTreeItem.getParent();
		if(grandParent !=null && grandParent.getValue().getOptionId() > 0) {
			iterateTree(index+1, tierOptionIds, parentTreeItem.getParent());
		}

	}

	/**
	 * Collects row option ids from this row up to just below the root, deepest first; the caller
	 * reverses the list.
	 */
	private void iterateFindOptionId(List<Integer> optionIds, TreeItem<TreeNodeItem> parentTreeItem) {
		if(parentTreeItem.getValue()!= null && parentTreeItem.getValue().getOptionId() > 0) {
			optionIds.add(parentTreeItem.getValue().getOptionId());
		}

		TreeItem<TreeNodeItem> grandParent = parentTreeItem.getParent();
		if(grandParent !=null && grandParent.getValue().getOptionId() > 0) {
			iterateFindOptionId(optionIds, parentTreeItem.getParent());
		}

	}

	/**
	 * Follows optionIds one tier per call from the given node and returns the node matching the
	 * last id.
	 */
	private TreeNodeModel getParentTreeItem(int index,List<Integer> optionIds, TreeNodeModel parentProductNodeModel) {
		Integer thisTierOptionId = optionIds.get(index);
		TreeNodeModel temp = null;
		for(TreeNodeModel child : parentProductNodeModel.getChildren()) {
			if(child.getOptionId().equals(thisTierOptionId)) {
				temp = child;
				break;
			}
		}
		if(index == optionIds.size()-1) {
			return temp;
		}else {
			return getParentTreeItem(index+1, optionIds, temp);
		}

	}

	/**
	 * One table row holding its option id, description, source model and cells indexed like the
	 * value columns; the root row keeps option id 0.
	 */
	class TreeNodeItem {

		private TreeNodeModel treeNodeModel;
		private String description;
		private int optionId;
		private ArrayList<ProductOptionData> rowData = new ArrayList<>();

		public TreeNodeModel getTreeNodeModel() {
			return treeNodeModel;
		}
		public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
			this.treeNodeModel = treeNodeModel;
		}
		public String getDescription() {
			return description;
		}
		public void setDescription(String description) {
			this.description = description;
		}
		public int getOptionId() {
			return optionId;
		}
		public void setOptionId(int optionId) {
			this.optionId = optionId;
		}
		public ArrayList<ProductOptionData> getRowData() {
			return rowData;
		}
		public void setRowData(ArrayList<ProductOptionData> rowData) {
			this.rowData = rowData;
		}

		/**
		 * Pads the list so the index becomes valid: with one cell and index 3, empty cells are
		 * added at 1, 2 and 3, and then 3 is replaced.
		 */
		public void setRowData(int index,ProductOptionData rowData) {
			if(this.rowData.size() <= index ) {
				for(int i= this.rowData.size();i<=index;i++) {
					this.rowData.add(getProductOptionData(null));
				}
			}

			this.rowData.set(index,rowData);

		}
	}

	/**
	 * ProductOption save data
	 *
	 */
	class ProductOptionData {

		/**
		 * A real leaf model, a placeholder model without article data, or null for padding.
		 */
		private TreeNodeModel treeNodeModel;
		/**
		 * Every cell has both properties, but only the one matching the mode is filled and bound.
		 */
		private SimpleObjectProperty<BigDecimal> priceProperty = new SimpleObjectProperty<>();
		private SimpleObjectProperty<BigDecimal> quantityProperty = new SimpleObjectProperty<>();

		public SimpleObjectProperty<BigDecimal> priceProperty() {
			return priceProperty;
		}
		public void setPrice(BigDecimal price) {
			this.priceProperty.set(price);
		}
		public BigDecimal getPrice() {
			return priceProperty.get();
		}
		public SimpleObjectProperty<BigDecimal> quantityProperty() {
			return quantityProperty;
		}
		public void setQuantity(BigDecimal quantity) {
			this.quantityProperty.set(quantity);
		}
		public BigDecimal getQuantity() {
			return quantityProperty.get();
		}
		public TreeNodeModel getTreeNodeModel() {
			return treeNodeModel;
		}
		public void setTreeNodeModel(TreeNodeModel treeNodeModel) {
			this.treeNodeModel = treeNodeModel;
		}
	}

	/**
	 * Setting the selection in code does not fire the box's action handler, so rows and columns
	 * follow it only at the next rebuild.
	 */
	public void setShowAllOptionsCheckBoxSelected(boolean selected) {
		showAllOptionsCheckBox.setSelected(selected);
	}

	/**
	 * Returns the option header of the first leaf the walk reaches, which decides the value
	 * columns; it is null if the walk finds no leaf or fails before one.
	 */
	public static Integer getLeafNodesOptionHdrId(final OptionService optionService, TreeNodeModel masterProduct) {
		Visitor<Integer> visitor = new Visitor<Integer>() {

			Integer optionHdrId;
			boolean stopWalk = false;

			@Override
			public void visit(VisitedElement visitedElement) {
				TreeNodeModel treeNodeModel = (TreeNodeModel) visitedElement;

				if(CollectionUtils.isEmpty(treeNodeModel.getChildren())){
					optionHdrId = optionService.getOptionData(treeNodeModel.getOptionId()).getOptionHdrId();
					stopWalk = true;
				}
			}

			@Override
			public Integer getReturnValue() {
				return optionHdrId;
			}

			@Override
			public boolean stopWalk() {
				return stopWalk;
			}

		};

		TreeWalker walker = new TreeWalker(masterProduct, false);
		try {
			walker.visitThisAndAllChildren(visitor);
		} catch (Exception e) {
			LOGGER.error(e.getMessage(), e);
		}

		return visitor.getReturnValue();
	}

}
