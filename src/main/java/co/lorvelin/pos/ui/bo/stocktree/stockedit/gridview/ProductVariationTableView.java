/*
 * Shows the leaf articles under one stock-tree node, or under a list of nodes, as a table with
 * description, barcode and price columns, plus an in-stock column in read-only mode.
 * setMasterArticle and setArticles build rows on a background thread through processProduct. A
 * shared generation counter drops results from any load that a later call has superseded. Each
 * row's change flag feeds unsavedChange through valueChangeListener, and save writes changed rows
 * back through the mapper and ArticleService. In read-only mode a double-click hands the chosen
 * node to the tree controller or to dblClickedTarget.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.model.tree.TreeWalker;
import co.lorvelin.pos.model.tree.VisitedElement;
import co.lorvelin.pos.model.tree.Visitor;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.procedure.StockQtyAvailability;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.GridAluStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.GridStockTreeController;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.CurrencyTableCellV2;
import co.lorvelin.pos.ui.control.table.cell.StringTableCell;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.concurrent.Task;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;

public class ProductVariationTableView extends VBox {

	@Inject
	I18NService i18nService;

	@Inject
	PosConfigService posConfigService;
	
	@Inject
	LicenseService licenseService;
	
	@Inject
	StoredProcedureService storedProcedureService;
	
	@Inject
	ArticleService articleService;
	
	@Resource(name="AbstractListingTable")
	public AbstractListingTable<ObservableVariationArticleRecord> table;
	
	@Inject
	NotificationService notificationService;

	/**
	 * True while at least one displayed row reports a pending change; checkUnSavedChange
	 * recomputes it, and every load forces it back to false.
	 */
	private SimpleBooleanProperty unsavedChange = new SimpleBooleanProperty(false);
	GridStockTreeController gridStockTreeController;
	/**
	 * Set to the double-clicked node and straight back to null, so listeners see a change even
	 * when the same row is double-clicked twice in a row.
	 */
	private SimpleObjectProperty<TreeNodeModel> dblClickedTarget = new SimpleObjectProperty<>();
	/**
	 * When false, read-only views list only articles with positive available stock; editable views
	 * list every leaf either way.
	 */
	private boolean displayOutStockItem = false;
	public void setDisplayOutStockItem(boolean displayOutStockItem) {
		this.displayOutStockItem = displayOutStockItem;
	}

	/**
	 * Node last passed to setMasterArticle; an inventory notification reloads it when
	 * showingNodeList is false.
	 */
	TreeNodeModel treeNodeModel;
	private List<TreeNodeModel> nodesInDisplay;
	private boolean showingNodeList = false;
	/**
	 * Each load takes the next value, and a finishing task applies its rows only if no newer load
	 * has started. For example, load A gets 1 and load B gets 2, so when A finishes it sees 2 and
	 * discards its result.
	 */
	private final AtomicInteger loadGeneration = new AtomicInteger();

	ListingTableColumn<ObservableVariationArticleRecord, String> barcodeColumn;
	ListingTableColumn<ObservableVariationArticleRecord, BigDecimal> priceColumn;

	ListingTableColumn<ObservableVariationArticleRecord, BigDecimal> qtyColumn;

	/**
	 * When true, the node passed to processProduct gets a row of its own even though it has
	 * children.
	 */
	private boolean displayMasterArticle = false;
	
	/**
	 * Attached to every row built by processProduct, so any row's change flag toggling recomputes
	 * unsavedChange.
	 */
	ChangeListener<Boolean> valueChangeListener = new ChangeListener<Boolean>() {
		@Override
		public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
			checkUnSavedChange();
		}
	};

	boolean  editable;
	/**
	 * Editable mode makes barcode and price cells editable and leaves out the stock column;
	 * read-only mode enables double-click picking instead.
	 */
	public ProductVariationTableView(boolean editable) {
		// Injection has to come first, because the notification service, i18n service and table
		// are used immediately below.
		AbstractApplication.context.injectMembers(this);
		this.editable = editable;
		

		// On an inventory change the current master node is reloaded with nothing to reselect. If
		// a node list is shown, that list is reloaded. If neither is set, the table is cleared instead.
		notificationService.addListner(NotificationEventType.ARTICLE_INVENTORY_CHANGED, new NotificationEventHandler<TreeNodeModel>(){
			@Override
			public void handleNotification(NotificationEventType eventType, TreeNodeModel data) {
				if (showingNodeList)
					setArticles(nodesInDisplay);
				else
					setMasterArticle(treeNodeModel, null);
			}});

		getChildren().add(table);
		setVgrow(table, Priority.ALWAYS);
		table.mainTable.setPlaceholder(new Label(i18nService.getMessageForPos("NoVariation")));
		table.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

		Callback<TableColumn<ObservableVariationArticleRecord, String>, TableCell<ObservableVariationArticleRecord, String>> cellFactory = new Callback<TableColumn<ObservableVariationArticleRecord, String>, TableCell<ObservableVariationArticleRecord, String>>() {
			@Override
			public TableCell<ObservableVariationArticleRecord, String> call(TableColumn<ObservableVariationArticleRecord, String> column) {

				StringTableCell<ObservableVariationArticleRecord, String> cell = new StringTableCell<ObservableVariationArticleRecord, String>();
				cell.setAlignment(Pos.CENTER_LEFT);
				return cell;
			}
		};

		table.addColumn(i18nService.getMessageForPos("ProductDescription"), "description", cellFactory, false, 50.0);

		// Reacts only to a double-click with a selected row, and only when the view is read-only.
		// With a GridAluStockTreeController the record's node replaces that controller's selection
		// and the controller is hidden; otherwise the node is published through dblClickedTarget.
		table.mainTable.setOnMouseClicked((MouseEvent click) -> {
			ObservableVariationArticleRecord record = table.mainTable.getSelectionModel().getSelectedItem();
			if (click.getClickCount() == 2 && record != null) {
				if (gridStockTreeController != null && gridStockTreeController instanceof GridAluStockTreeController) {
					if (!editable) {
						GridAluStockTreeController tree = (GridAluStockTreeController) gridStockTreeController;
						tree.getSelectedProducts().clear();
						tree.getSelectedProducts().add(record.getSourceBean().getTreeNodeModel());
						tree.hide();
					}
				} else {
					if (!editable) {
						dblClickedTarget.set(record.getSourceBean().getTreeNodeModel());
						// Resetting to null lets the next double-click on the same node fire
						// again; listeners receive this null value as well.
						dblClickedTarget.set(null);
					}
				}
			}
		});

		barcodeColumn = table.addColumn(i18nService.getMessageForPos(editable?"VariationEdit.Barcode":"key.barcode"), "barcode", AbstractListingTable.ColumnValueType.STRING, editable, 30.0, Pos.CENTER_LEFT);
		if(editable){
			barcodeColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObservableVariationArticleRecord,String>>() {
				@Override
				public void handle(TableColumn.CellEditEvent<ObservableVariationArticleRecord, String> event) {
					// The edit is only written into the row object; save later persists rows whose
					// change flag is set.
					event.getRowValue().setBarcode(event.getNewValue());
				}
			});
		}

		Callback<TableColumn<ObservableVariationArticleRecord, BigDecimal>, TableCell<ObservableVariationArticleRecord, BigDecimal>> priceFactory = new Callback<TableColumn<ObservableVariationArticleRecord, BigDecimal>, TableCell<ObservableVariationArticleRecord, BigDecimal>>() {
			@Override
			public TableCell<ObservableVariationArticleRecord, BigDecimal> call(TableColumn<ObservableVariationArticleRecord, BigDecimal> column) {
				CurrencyTableCellV2<ObservableVariationArticleRecord, BigDecimal> cell = 
						new CurrencyTableCellV2<ObservableVariationArticleRecord, BigDecimal>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
				cell.setAlignment(Pos.CENTER);
				return cell;
			}
		};
		
		priceColumn = table.addColumn(i18nService.getMessageForPos(editable?"VariationEdit.Price":"SalesPrice"), "price", priceFactory, editable, 10.0);
		if(editable){
			priceColumn.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<ObservableVariationArticleRecord,BigDecimal>>() {
				@Override
				public void handle(TableColumn.CellEditEvent<ObservableVariationArticleRecord, BigDecimal> event) {
					event.getRowValue().setPrice(event.getNewValue());
				}
			});
		}
		
		// processProduct runs stock lookups only when qtyColumn is non-null, so stock queries
		// happen in read-only mode alone.
		if(!editable){
			qtyColumn = table.addColumn(i18nService.getMessageForPos("key.instock"), "qty", AbstractListingTable.ColumnValueType.QUANTITY, false, 10.0, Pos.CENTER);
		}
		
		table.resizeColumns();

	}

	public void setGridStockTreeController(GridStockTreeController gridStockTreeController) {
		this.gridStockTreeController = gridStockTreeController;
	}

	/**
	 * Rows for all nodes are concatenated in input order. unsavedChange is cleared at once, before
	 * the background task has finished.
	 */
	public void setArticles(List<TreeNodeModel> treeNodeModels) {
		this.nodesInDisplay = treeNodeModels;
		this.showingNodeList = true;
		final int generation = loadGeneration.incrementAndGet();
		Task<Void> updateTask = new Task<Void>() {
			List<ObservableVariationArticleRecord> articles = new ArrayList<>();
			@Override
			protected Void call() throws Exception {
				// Runs on the worker thread, so the service calls inside processProduct stay off
				// the UI thread.
				for (TreeNodeModel treeNodeModel : treeNodeModels) {
					articles.addAll(processProduct(treeNodeModel));
				}

				return null;
			}

			@Override
			protected void succeeded() {
				// succeeded runs on the JavaFX application thread, so the table is updated there
				// and only if this is still the newest load.
				if (generation != loadGeneration.get())
					return;
				try {
					// Old rows must be detached before the list is replaced; otherwise rows no
					// longer shown would keep triggering checkUnSavedChange.
					unbindValueChangeListener();
					table.setItems(articles);
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The first row is selected whenever the input node list was non-empty.
				if (!treeNodeModels.isEmpty())
					table.getSelectionModel().select(0);
			}
		};

		new Thread(updateTask).start();

		unsavedChange.set(false);
	}

	/**
	 * A null node clears the table synchronously but still advances the generation, so any load
	 * still running is ignored. When articleToSelect is given, the first row with the same article
	 * id is selected.
	 */
	public void setMasterArticle(final TreeNodeModel treeNodeModel, final TreeNodeModel articleToSelect) {
		this.treeNodeModel = treeNodeModel;
		this.showingNodeList = false;
		final int generation = loadGeneration.incrementAndGet();
		if (treeNodeModel != null) {
			Task<Void> updateTask = new Task<Void>() {
				List<ObservableVariationArticleRecord> articles;
				@Override
				protected Void call() throws Exception {
					articles = processProduct(treeNodeModel);
					return null;
				}

				protected void succeeded() {
					if (generation != loadGeneration.get())
						return;
					try {
						unbindValueChangeListener();
						table.setItems(articles);
						if (articleToSelect != null)
							for (ObservableVariationArticleRecord node : articles) {
								if (node.getSourceBean().getArticleId()==articleToSelect.getArticleId()) {
									table.select(node);
									return;
								}
							}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			new Thread(updateTask).start();
		} else {
			table.mainTable.getItems().clear();
		}
		unsavedChange.set(false);
	}

	private void unbindValueChangeListener() {
		for(ObservableVariationArticleRecord record : table.getItems()){
			record.valueChangedProperty().removeListener(valueChangeListener);
		}
	}

	/**
	 * Walks node and all its descendants and builds one row per leaf, or for node itself when
	 * displayMasterArticle is set. Each included node costs an article lookup and, in read-only
	 * mode, a stock query for the POS site. If the walk throws, the exception is printed and the
	 * rows built so far are returned; a null node gives an empty list.
	 */
	private List<ObservableVariationArticleRecord> processProduct(final TreeNodeModel node) {
		List<ObservableVariationArticleRecord> articles = new ArrayList<>();

		if (node != null) {

			Visitor visitor = new Visitor() {
				public void visit(VisitedElement visitedElement) {

					TreeNodeModel visitedNode = (TreeNodeModel) visitedElement;
					if (CollectionUtils.isEmpty(visitedNode.getChildren())
							|| displayMasterArticle	&& visitedNode.equals(node)) {
						int siteId = licenseService.getPosSiteId();
						boolean include = false;
						// For example, in read-only mode with displayOutStockItem false, a leaf
						// with available quantity 0 is skipped, while one with 3 is listed showing
						// 3.
						if (displayOutStockItem || editable)
							include = true;
						StockQtyAvailability stockQuantityAvaiblity = null;
						if(qtyColumn!=null){
							stockQuantityAvaiblity = storedProcedureService.getStockQuantityForSite(visitedNode.getArticleId(), siteId);
							if (NumberUtil.isPositive(stockQuantityAvaiblity.getAvailableStockQuantity())) {
								include = true;
							}
						}
						if (include) {
							ObservableVariationArticleRecord articleDetail = new ObservableVariationArticleRecord();
							if(stockQuantityAvaiblity!=null){
								articleDetail.setQty(stockQuantityAvaiblity.getAvailableStockQuantity());
							}
							Article article = articleService.getArticle(visitedNode.getArticleId());
							// The mapper leaves treeNodeModel unset, so the visited node is
							// attached right after mapping; save and double-click both rely on it.
							articleDetail.setSourceBean(VariationArticleEntityMapper.INSTANCE.toVariationArticleRecord(article));
							articleDetail.getSourceBean().setTreeNodeModel(visitedNode);
							articleDetail.valueChangedProperty().addListener(valueChangeListener);
							articles.add(articleDetail);
							
						} else {
							System.out.println();
						}
					}
				}
			};

			TreeWalker walker = new TreeWalker(node);
			try {
				walker.visitThisAndAllChildren(visitor);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return articles;
	}

	/**
	 * Rescans every row instead of counting, so the flag is correct however many rows changed or
	 * were reset.
	 */
	private void checkUnSavedChange() {
		unsavedChange.set(false);
		for (ObservableVariationArticleRecord item : table.getItems()) {
			if (item.valueChangedProperty().get()) {
				unsavedChange.set(true);
				break;
			}
		}
	}
	protected SimpleBooleanProperty unSavedChangeProperty() {
		return unsavedChange;
	}

	/**
	 * Returns false and does nothing when no change is pending. Otherwise each changed row is
	 * mapped back to an Article and saved, its tree node's barcode is updated to match, and its
	 * change flag is cleared.
	 */
	protected boolean save() {
		if (unsavedChange.get()) {
			for (ObservableVariationArticleRecord item : table.getItems()) {
				if (item.valueChangedProperty().get()) {
					VariationArticleRecord VariationArticleRecord = item.getSourceBean(true);
					Article article = VariationArticleEntityMapper.INSTANCE.toArticle(VariationArticleRecord);
					VariationArticleRecord.getTreeNodeModel().getArticleData().setArticleBarcode(VariationArticleRecord.getBarcode());
					articleService.saveArticle(article);
					item.setValueChanged(false);
				}
			}
			return true;
		}

		return false;
	}

	public SimpleObjectProperty<TreeNodeModel> dblClickedTargetProperty() {
		return dblClickedTarget;
	}

	/**
	 * Clearing the selection first means nothing stays selected when no row carries the node's
	 * article id.
	 */
	public void selectArticle(TreeNodeModel treeNodeModel) {
		table.mainTable.getSelectionModel().clearSelection();
		for (ObservableVariationArticleRecord item : table.getItems()) {
			if (item.getSourceBean().getTreeNodeModel().getArticleId() == treeNodeModel.getArticleId()) {
				table.mainTable.scrollTo(item);
				table.select(item);
				break;
			}
		}
	}

	public boolean isDisplayMasterArticle() {
		return displayMasterArticle;
	}

	public void setDisplayMasterArticle(boolean displayMasterArticle) {
		this.displayMasterArticle = displayMasterArticle;
	}
	
	/**
	 * Returns the list last passed to setArticles; later setMasterArticle calls leave it as it
	 * was.
	 */
	public List<TreeNodeModel> getNodesInDisplay() {
		return nodesInDisplay;
	}
}
