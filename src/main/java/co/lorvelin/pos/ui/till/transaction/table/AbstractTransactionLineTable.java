/*
 * Shows the lines of the current transaction as a touch table and lets the till operator change
 * quantities and prices, remove lines, look up articles and swap products. postConstruct builds
 * the columns into columnMap keyed by ColumnId. It also listens to the barcode box's last key and
 * to the model's line list, so selection, items and editability follow the model returned by
 * getTransactionService. Subclasses supply the transaction service and the Alu dialog, can hook in
 * through postConstructProtect and contextMenuOnShowing, and call setColumnWidth to hide columns
 * that have no width. The inner cells draw the description text, thumbnail, remove and swap icons,
 * quantity +/- buttons and status text, and they write changes back through the transaction
 * service. Many UI updates are deferred with Platform.runLater so they run once a cell is attached
 * to its table view and row.
 */
package co.lorvelin.pos.ui.till.transaction.table;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.ContainsProductBean;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatus;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.ui.bo.stocktree.ALUStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridAluStockTreeController;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.BaseCell;
import co.lorvelin.pos.ui.control.table.cell.StringTableCell;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.transaction.customerstorage.SwapProductPaneController;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.WeakInvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.beans.value.WeakChangeListener;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * postConstruct calls getTransactionService() and getTransactionModel() to register its listeners,
 * so a subclass must be able to return a working service by the time injection finishes.
 */
public abstract class AbstractTransactionLineTable extends AbstractListingTable<TransactionModel.TransactionLineModel> {
	
    @Inject FocusManagerService focusManagerService;
    @Inject PosPropertyService posPropertyService;
    @Inject SiteService siteService;
    @Inject PosConfigService posConfigService;
    @Inject I18NService i18NService;
    @Inject DiscountSchemeService discountSchemeCalculator;
    @Inject BlobStorageService blobStorageService;
    @Inject UiControlService uiControlService;
    @Inject UiResourceService uiResourceService;
    @Inject EntityRelationMapper entityRelationMapper;
    private TableColumn<TransactionModel.TransactionLineModel, Image> imageCol;
    @Inject private UiTransactionService uiTransactionService;
    @Inject private TillBarcodeInputBox tillBarcodeInputBox;
    
    @Inject TransactionService transactionService;
    @Inject CommissionDao commissionDao;
    @Inject LicenseService licenseService;
    @Inject StoredProcedureService storedProcedureService;
    
    /**
     * Named dialog used by the Swap article menu item. getAluController casts its controller to
     * ALUStockTreeController, so the bean must carry that controller type.
     */
    @Resource(name = "aluStockTreeDialog")
    AbstractModalStageDialog aluStockTreeDialog;
    
    @Inject UserRoleService userRoleService;
    
    /**
     * Built once by initialContextMenu. It is attached to the table, and detached again, only
     * through the listener that bindConextMenuVisiblity adds when a subclass calls it.
     */
    protected ContextMenu contextMenu = new ContextMenu();

    /**
     * Opened by double clicks and by the swap icon. openAlu needs its controller to be either an
     * ALUStockTreeController or a GridAluStockTreeController, and its selection is read through
     * AluStockTreeInterface.
     */
    protected abstract AbstractModalStageDialog getAluDialog();
    /**
     * The model listeners in postConstruct are attached to the model object returned at that time,
     * so the table follows that instance's lines and total.
     */
    protected abstract TransactionService getTransactionService();
    
    private static final Logger LOGGER = LogManager.getLogger(AbstractTransactionLineTable.class);
    /**
     * When true, description and code cells open the Alu dialog on a double click and add the
     * chosen products. When false, a row factory opens the dialog on a double click without adding
     * anything. It is read inside postConstruct, so a subclass must set it in a field initializer
     * or constructor to take effect.
     */
    protected boolean useCellDoubleClickDetector = true;
    /**
     * When false, the Delete key skips saved lines (those with a transaction line id) and the
     * remove icon stays hidden on them.
     */
    protected boolean allowRemoveSavedLine = true;
    
    @PostConstruct
    private void postConstruct() {
    	uiResourceService.addStyleClass(mainTable, "touch-table");
        // The table is not focus traversable (below), so arrow and Delete keys reach the barcode
        // box instead. The table reacts to the box's last pressed key code rather than to its own
        // key events.
        tillBarcodeInputBox.lastPressedKeyCodeProperty().addListener((InvalidationListener) e -> {
        	// With no items, nothing is selected or removed.
        	if (getItems().size() > 0) {
        		if (tillBarcodeInputBox.getLastPressedKeyCode() == KeyCode.UP) {
        			// UP moves the selection one row up, for example from index 3 to 2. From row
        			// 0, or with nothing selected (index -1), it selects row 0.
        			if (mainTable.getSelectionModel().getSelectedIndex() >= 1) {
        				mainTable.getSelectionModel().clearAndSelect(mainTable.getSelectionModel().getSelectedIndex() - 1);
                    } else {
                    	mainTable.getSelectionModel().clearAndSelect(0);
                    }
        		} else if (tillBarcodeInputBox.getLastPressedKeyCode() == KeyCode.DOWN) {
        			// DOWN selects the next row, for example index 2 of 5 items becomes 3. With
        			// nothing selected (-1) it selects row 0.
        			if (mainTable.getSelectionModel().getSelectedIndex() <= getItems().size() - 1) {
        				mainTable.getSelectionModel().clearAndSelect(mainTable.getSelectionModel().getSelectedIndex() + 1);
                    } else {
                    	mainTable.getSelectionModel().clearAndSelect(getItems().size());
                    }
        		} else if (tillBarcodeInputBox.getLastPressedKeyCode() == KeyCode.DELETE) {
        			if (mainTable.getSelectionModel().getSelectedItem() != null){
        				// The selection is copied because removing lines changes the items, and
        				// the live selected-items list changes with them while removeLines is
        				// still working on it.
        				List<TransactionModel.TransactionLineModel> lines = new ArrayList<>(mainTable.getSelectionModel().getSelectedItems());
        				// Saved lines stay when this table does not allow removing them, as with the
        				// remove icon.
        				if (!allowRemoveSavedLine) {
        					lines.removeIf(line -> line.getTransactionLineId() != null);
        				}
        				// The service call is skipped when every selected line was a saved line
        				// that had to stay.
        				if (!lines.isEmpty()) {
        					getTransactionService().removeLines(lines);
        				}
        			}
        		}
        	}
        });

        // tableview will not capture focus itself else it will eat up some keys press
        mainTable.setFocusTraversable(false); // this means table will not request focus itself.
        
        // allow some column to modify inline
        mainTable.setEditable(true);
        
        // empty place holder so that empty transaction line table will not look ugly
        mainTable.setPlaceholder(new Pane());
        
        // allow multiple selection
        mainTable.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        
        // enable line removal and alu call by double click
        Callback<TableColumn<TransactionModel.TransactionLineModel, String>, TableCell<TransactionModel.TransactionLineModel, String>> descriptionCellFactory = new Callback<TableColumn<TransactionModel.TransactionLineModel, String>, TableCell<TransactionModel.TransactionLineModel, String>>() {
            @Override
            public TableCell<TransactionModel.TransactionLineModel, String> call(
            		TableColumn<TransactionModel.TransactionLineModel, String> column) {
              // Only a CustomerStorageTransactionLineTable gets the swap button in its description
              // cells.
              DescriptionCell cell = new DescriptionCell(AbstractTransactionLineTable.this instanceof CustomerStorageTransactionLineTable);
              if (useCellDoubleClickDetector) {
                // An event filter sees every click on the cell. openAlu acts only when the click
                // count is above one, so single clicks still select the row as usual.
                cell.addEventFilter(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                	@Override
                	public void handle(MouseEvent event) {
                		openAlu(event);
                	}
                });
              }
              return cell;
            }
              };
              // The description column is read only. Registering it in columnMap lets
              // setColumnWidth and refreshColumn find it by ColumnId.
              ListingTableColumn<TransactionModel.TransactionLineModel, String> descriptionCol = addColumn(i18NService.getMessageForPos("ProductDescription"), 
            		  "description", descriptionCellFactory, false, 50);
              getColumnMap().put(ColumnId.Description, descriptionCol);
              
              // article code: when double click allow ALU call
              Callback<TableColumn<TransactionModel.TransactionLineModel, String>, TableCell<TransactionModel.TransactionLineModel, String>> codeCellFactory = new Callback<TableColumn<TransactionModel.TransactionLineModel, String>, TableCell<TransactionModel.TransactionLineModel, String>>() {
                      @Override
                      public TableCell<TransactionModel.TransactionLineModel, String> call(
                      		TableColumn<TransactionModel.TransactionLineModel, String> column) {
                        // Article code cells are plain strings, centered, with the same
                        // double-click lookup as the description.
                        StringTableCell cell = new StringTableCell<>();
                        if (useCellDoubleClickDetector) {
                          cell.addEventFilter(MouseEvent.MOUSE_CLICKED, new EventHandler<MouseEvent>() {
                          	@Override
                          	public void handle(MouseEvent event) {
                          		openAlu(event);
                          	}
                          });
                        }
                        cell.setAlignment(Pos.CENTER);
                        return cell;
                      }
              };
              ListingTableColumn<TransactionModel.TransactionLineModel, String> articleCodeCol = addColumn(i18NService.getMessageForPos("key.articlecode"), 
            		  "articleCode", codeCellFactory, false, 9);
              getColumnMap().put(ColumnId.ArticleCode, articleCodeCol);
              
              // allow adjustment for qty (+, - sign) in quantity col
              Callback<TableColumn<TransactionModel.TransactionLineModel, BigDecimal>, TableCell<TransactionModel.TransactionLineModel, BigDecimal>> quantityCellFactory = new Callback<TableColumn<TransactionModel.TransactionLineModel, BigDecimal>, TableCell<TransactionModel.TransactionLineModel, BigDecimal>>() {
                      @Override
                      public TableCell<TransactionModel.TransactionLineModel, BigDecimal> call(
                      		TableColumn<TransactionModel.TransactionLineModel, BigDecimal> column) {
                    	// Quantity cells show - and + buttons around the value instead of plain
                    	// text.
                    	AdjustableQuantityCell cell = new AdjustableQuantityCell();
                        cell.setAlignment(Pos.CENTER);
                        cell.setAcceptNullValue(false);
                        return cell;
                      }
              };
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> quantityCol = addColumn(i18NService.getMessageForPos("key.quantity"), 
            		  "quantity", quantityCellFactory, true, 5);
              // The table row index from the edit event is passed to the service as the line
              // index. This works because getItems is always set from the model's line list in the
              // same order (see the list listener below).
              quantityCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal>>() {
                  @Override
                  public void handle(TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal> event) {
                	  try {
                		  getTransactionService().setQuantity(event.getTablePosition().getRow(), event.getNewValue());
                	  } catch (TransactionService.SellInvalidArticle e) {
              	    	DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
              	    	refreshColumn(ColumnId.Quantity);
              	    }
                	  // Focus goes back through the focus manager after every commit, whether it
                	  // succeeded or failed, so the barcode box can take keys again.
                	  event.consume();
                	  releaseFocus(mainTable);
                  }
              });
              getColumnMap().put(ColumnId.Quantity, quantityCol);
              
              // Available stock is display only.
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> availablQuantityCol = addColumn(i18NService.getMessageForPos("key.available"), 
            		  "availableQuantity", ColumnValueType.QUANTITY, false, 5, Pos.CENTER);
              getColumnMap().put(ColumnId.AvaibleQty, availablQuantityCol);
              
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> unitPriceCol = addColumn(i18NService.getMessageForPos("UnitPrice"), 
            		  "unitPrice", ColumnValueType.CURRENCY, true, 10, Pos.CENTER);
              getColumnMap().put(ColumnId.UnitPrice, unitPriceCol);              
              // A null entry is ignored so the line keeps its price. Unlike quantity, the price is
              // written straight to the line model without going through the service.
              unitPriceCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal>>() {
                  @Override
                  public void handle(TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal> event) {
                      if (event.getNewValue() != null) {
                        event.getRowValue().setUnitPrice(event.getNewValue());                      	
                      }
                      releaseFocus(mainTable);
                  }
              });
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> salePriceCol = addColumn(i18NService.getMessageForPos("key.SalesPrice"), 
            		  "salePrice", ColumnValueType.CURRENCY, false, 10, Pos.CENTER);
              getColumnMap().put(ColumnId.SalePrice, salePriceCol);
              
              
              // Expected purchase order quantity, display only.
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> expectQtyCol = addColumn(i18NService.getMessageForPos("POProcess.ExpectQty"),
                      "purchaseOrderExpectedQuantity", ColumnValueType.QUANTITY, false, 0, Pos.CENTER);
              getColumnMap().put(ColumnId.ExpectedQty, expectQtyCol);
              
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> goodsInQtyCol = addColumn(i18NService.getMessageForPos("POProcess.GoodsInQty"),
                      "goodsInQty", ColumnValueType.QUANTITY, true, 0, Pos.CENTER);
              // A null entry is stored as it is, unlike the unit price column.
              goodsInQtyCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal>>() {
                  @Override
                  public void handle(TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal> event) {
                		event.getRowValue().setGoodsInQty(event.getNewValue());
                		releaseFocus(mainTable);
                  }
              });
              getColumnMap().put(ColumnId.GoodsInQty, goodsInQtyCol);
              
              ListingTableColumn<TransactionModel.TransactionLineModel, BigDecimal> rejectedQtyCol = addColumn(i18NService.getMessageForPos("POProcess.RejectQty"),
                      "rejectedQty", ColumnValueType.QUANTITY, true, 0, Pos.CENTER);
              // Rejected quantity is written straight to the line model.
              rejectedQtyCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal>>() {
                  @Override
                  public void handle(TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, BigDecimal> event) {
                    	event.getRowValue().setRejectedQty(event.getNewValue());
                  }
              });
              getColumnMap().put(ColumnId.RejectedQty, rejectedQtyCol);
              
              // Status cells turn the line's status list into text (see StatusCell).
              Callback<TableColumn<TransactionModel.TransactionLineModel, List<TransactionLineStatus>>, TableCell<TransactionModel.TransactionLineModel, List<TransactionLineStatus>>> statusCellFactory = new Callback<TableColumn<TransactionModel.TransactionLineModel, List<TransactionLineStatus>>, TableCell<TransactionModel.TransactionLineModel, List<TransactionLineStatus>>>() {
                  @Override
                  public TableCell<TransactionModel.TransactionLineModel, List<TransactionLineStatus>> call(
                          TableColumn<TransactionModel.TransactionLineModel, List<TransactionLineStatus>> column) {
                      StatusCell cell = new StatusCell();
                      cell.setAlignment(Pos.CENTER);
                      return cell;
                  }
              };
          
              ListingTableColumn<TransactionModel.TransactionLineModel, List<TransactionLineStatus>> statusCol = addColumn(i18NService.getMessageForPos("TransactionLineStatus.Short"), 
            		  "currentStatus", statusCellFactory, false, 10);
              getColumnMap().put(ColumnId.Status, statusCol);
         
              siteService.isRegisterTax();
              
              // add node to node watch list so that keyboard focus will not out of your line table
              focusManagerService.addNodeToWatchList(mainTable);

        // watch model change (could happen for example model replaced)
        getTransactionService().getTransactionModel().getTransactionLineModel().addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
			// Runs on every change to the model's line list, including a full replacement of the
			// list.
			@Override
			public void onChanged(javafx.collections.ListChangeListener.Change<? extends TransactionModel.TransactionLineModel> c) {
				// For purchase and customer storage, a new transaction (no header id) is fully
				// editable. A loaded one stays editable only if some line still has a non-zero
				// expected quantity.
				if (getTransactionService().getTransactionModel().getTransactionType() == TransactionType.PURCHASE ||
					getTransactionService().getTransactionModel().getTransactionType() == TransactionType.CUSTOMER_STORAGE) {
					if (getTransactionService().getTransactionModel().getTransactionHdrId() == null) {
						mainTable.setEditable(true);
						quantityCol.setEditable(true);
					} else {
						boolean isEditable = false;
						for (TransactionModel.TransactionLineModel tl : getTransactionService().getTransactionModel().getTransactionLineModel()) {
							if (!NumberUtil.isZero(tl.getPurchaseOrderExpectedQuantity())) {
								isEditable = true;
							}
						}
						// When no line qualifies, only the table is locked. quantityCol keeps its
						// previous flag, but JavaFX cells cannot edit while the table itself is
						// not editable.
						mainTable.setEditable(isEditable);
						if (isEditable) {
							// A loaded purchase locks the quantity column once the amount due is
							// zero. Customer storage keeps quantity editable.
							if (getTransactionService().getTransactionModel().getTransactionType() != TransactionType.CUSTOMER_STORAGE) {
								if (NumberUtil.isZero(getTransactionService().getTransactionModel().getAmountDue())) {
									quantityCol.setEditable(false);
								} else {
									quantityCol.setEditable(true);
								}
							} else {
								quantityCol.setEditable(true);
							}
						}
					}					
				} else {
					// Every other transaction type follows the model's allow-edit flag.
					mainTable.setEditable(getTransactionService().getTransactionModel().isAllowEdit());
				}
				
				// Items are replaced as a whole on each change, so the rows always mirror the
				// model's order. The row-index based calls elsewhere in this class rely on that.
				getItems().setAll(getTransactionService().getTransactionModel().getTransactionLineModel());
				// A new transaction selects its last line, which is the line just added. A loaded
				// transaction starts with no selection.
				if (getTransactionService().getTransactionModel().getTransactionHdrId() == null) {
					mainTable.getSelectionModel().clearAndSelect(getItems().size() - 1);						
				} else {
					mainTable.getSelectionModel().clearSelection();
				}
			}
		});
        
        // When the total changes, the description column is redrawn, because its text includes
        // discount reasons and amounts that come from the line model.
        getTransactionService().getTransactionModel().totalProperty().addListener(new ChangeListener<BigDecimal>() {
			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				refreshColumn(ColumnId.Description);
			}
		});
        
        if (!useCellDoubleClickDetector) {
    		mainTable.setRowFactory( tv -> {
    		    TableRow<TransactionModel.TransactionLineModel> row = new TableRow<>();
    		    row.setOnMouseClicked(event -> {
    		        // A double click on a non-empty row opens the dialog with that row's article
    		        // selected. This path assumes an ALUStockTreeController and adds no product
    		        // afterwards.
    		        if (! row.isEmpty() && event.getClickCount() == 2) {
    		        	AbstractModalStageDialog dialog = getAluDialog();
    		        	ALUStockTreeController stockTreeControler = (ALUStockTreeController) dialog.getController();
    		        	stockTreeControler.selectArticle(row.getItem().getArticleId());
    		        	dialog.showAndWait();
    		        }
    		    });
    		    return row;
    		});
    	}
        
        // The subclass hook runs after all base columns and listeners exist. The context menu
        // items are built after the hook returns.
        postConstructProtect();
        initialContextMenu();
    }
    
    /**
     * On a double click in a row that holds a line, opens the Alu dialog at that line's article.
     * After it closes, adds one unit of every non-container product chosen there.
     */
    private void openAlu(MouseEvent event) {
    	if (event.getClickCount() > 1) {        		
        	AbstractModalStageDialog dialog = getAluDialog();
            TableCell c = (TableCell) event.getSource();
            // Empty rows below the last line have no item and are ignored.
            if (c.getTableRow().getItem() != null) {
            	// The dialog's controller type decides which cast is used to preselect the
            	// article.
            	if (dialog.getController() instanceof ALUStockTreeController) {
                	ALUStockTreeController stockTreeControler = (ALUStockTreeController) dialog.getController();
                	stockTreeControler.selectArticle(((TransactionModel.TransactionLineModel) c.getTableRow().getItem()).getArticleId());
            	} else {
            		GridAluStockTreeController stockTreeControler = (GridAluStockTreeController) dialog.getController();
                	stockTreeControler.selectArticle(((TransactionModel.TransactionLineModel) c.getTableRow().getItem()).getArticleId());
            	}
            	// showAndWait blocks until the dialog closes, so the selection read below is the
            	// operator's final choice.
            	dialog.showAndWait();
            	
            	// add product to transaction
            	String exceptionMsg = null;
            	// Set to true once any item has been added, even a single one. It is used only to
            	// suppress the error dialog.
            	boolean moreThanOneItemIsLeaf = false;
            	// add item if it is no container
            	for (TreeNodeModel node : ((AluStockTreeInterface) dialog.getController()).getSelectedProducts()) {
            		// Container articles are skipped and never added.
            		if (!node.getArticleData().getArticleType().isContainer()) {
            			boolean addItem = true;
            			// check qty of item if enabled
                		if (node.getArticleData().getArticleType().isTrackInventory() && "WARN".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.handleOutStockSale.value)) {
                			BigDecimal qty = storedProcedureService.getTotalAvailableStockQuantity(node.getArticleData().getArticleId(), licenseService.getPosSiteId());
                			if (!NumberUtil.isPositive(qty)) {
                				if (!DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("SaleNonStockItem.Msg"), getOwner())) {
                					addItem = false;
                				}        				
                			}
                		}
                		
                		if (addItem) {
                			try {
                				// Items are added through the injected transactionService, not
                				// through getTransactionService().
                				transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
                				moreThanOneItemIsLeaf = true;
                			} catch (TransactionService.SellInvalidArticle e) {
                				// Only the message of the last failure is kept.
                				exceptionMsg = e.getMessage();
                			}
                		}
            		}
            	}
            	
            	// The error shows only when nothing was added. For example, three chosen products
            	// with one failure and two added show no dialog.
            	if (StringUtils.isNotBlank(exceptionMsg) && !moreThanOneItemIsLeaf) {
                	DialogHelper.displayErrorDialog(exceptionMsg, getOwner());
            	}
            }
        }
    }
    
    /**
     * Called once at the end of postConstruct, before the context menu items exist.
     */
    protected void postConstructProtect() {
    	// to be implemented by sub class if needed.
    }
    
    /**
     * Called each time the context menu opens, after the Save and Swap article items have been
     * updated, so a subclass can adjust or override them.
     */
    protected void contextMenuOnShowing() {
    	// to be implemented by sub class if needed.
    }
    
    
    /**
     * Keys into columnMap. This class does not put thumbnailCol, Tax or ProduceDate into the map
     * itself.
     */
    public enum ColumnId {
		thumbnailCol, ArticleCode, Description, Quantity, AvaibleQty, UnitPrice, SalePrice, Tax, Status, ExpectedQty, GoodsInQty, RejectedQty, ProduceDate
	}

    
    /**
     * Walks every ColumnId that has a column in the map. The thumbnail column is not sized and
     * stays visible only when showThumbnail is Y. Any other column gets its width percentage, or
     * is hidden when the map lacks its id. For example, a map holding only Description and
     * Quantity hides ArticleCode, UnitPrice and the rest. The method only ever hides columns, so a
     * later call with a larger map does not bring them back.
     */
    public void setColumnWidth(HashMap<ColumnId, Double> widthInPercentage) {
    	for (ColumnId id : ColumnId.values()) {
    		ListingTableColumn column = getColumnMap().get(id);
    		if (column != null) {
    			if (id == ColumnId.thumbnailCol) {
    				if (!"Y".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.display.transLineGrid.showThumbnail.value)) {
    					column.setVisible(false);
    				}
    			} else if (widthInPercentage.containsKey(id)) {
    				column.setWidthPerc(widthInPercentage.get(id));
    			} else {
    				column.setVisible(false);
    			}
    		}
    	}    	
    }
    
    /**
     * The listener reacts only to later changes of the not-empty flag. The menu is not attached
     * for the state at call time, but only after the flag next changes.
     */
    protected void bindConextMenuVisiblity(TransactionService transactionService) {
    	transactionService.getTransactionModel().isNotEmptyProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if (newValue) {
					mainTable.setContextMenu(contextMenu);
				} else {
					mainTable.setContextMenu(null);
				}
			}
		});
    }
        
    
    /**
     * Hands keyboard focus back through the focus manager, which also keeps mainTable in its watch
     * list.
     */
    void releaseFocus(Node nodeGainedFocus) {
    	focusManagerService.returnFocus(nodeGainedFocus);
	}
    
    /**
     * Hiding and showing the column again makes it rebuild its cells, so they re-read the line
     * models. This runs later on the FX thread, so it can be called from inside edit and button
     * handlers. A hidden column is left hidden. The id must be present in columnMap when the
     * deferred code runs.
     */
    public void refreshColumn(final ColumnId columnId) {
    	Platform.runLater(new Runnable() {
			@Override
			public void run() {
				if (getColumnMap().get(columnId).isVisible()) {
					getColumnMap().get(columnId).setVisible(false);
					getColumnMap().get(columnId).setVisible(true);
				}
			}
		});
    }
    
    /**
     * Returns true when no line is selected and false when any line is selected.
     */
    public boolean isTransactionSelected() {
    	if (mainTable.getSelectionModel().getSelectedItems().size() > 0) {
    		return false;
    	} else {
    		return true;
    	}
    }
    
    /**
     * Builds its graphic from a remove icon, an optional swap button, an optional 60x60 thumbnail
     * and a label. The label text adds contained products and discounts to the description.
     */
    class DescriptionCell extends TableCell<TransactionModel.TransactionLineModel, String> {
    	HBox pane = new HBox();
        HBox swapBtn = new HBox();
        ImageView imageview = null;
    	HBox hbox = new HBox();
    	Label label = new Label();
    	
    	 /**
    	  * Blob id of the image this cell currently shows. It starts at 0, so the first real id
    	  * loads an image, and later updates for the same blob skip the reload.
    	  */
    	 private AtomicLong thumbnailBlobStorageIdInDisplay = new AtomicLong(0);
    	/**
    	 * Held in a field because it is registered through a WeakChangeListener. Without this
    	 * strong reference it could be garbage collected and stop firing.
    	 */
    	private ChangeListener<Number> selectionListener;

    	public DescriptionCell(boolean isSwapBtnVisible) {
    		
    		HBox.setMargin(pane, new Insets(-3, 0, -4, -3));
    		FontAwesomeIconView btn = new FontAwesomeIconView(FontAwesomeIcon.TRASH_ALT);
    		pane.getStyleClass().add("table-remove-line-glyph-icon-container");
    		pane.getStyleClass().add("till-remove-line-glyph-icon-container");
    		pane.setAlignment(Pos.CENTER);
    		btn.setStyleClass("till-remove-line-glyph-icon");
    		// The remove icon removes this cell's own row (getIndex), not the table selection, and
    		// only when the model allows edit. The selection is then restored to the same index,
    		// clamped to the new last row. For example, with index 4 selected in 5 items, removing
    		// a line leaves 4 items and index 3 is selected.
    		pane.setOnMousePressed(event -> {
    			int selectedIndex = getSelectedIndex();
    			if (getTransactionService().getTransactionModel().isAllowEdit()) {
    				List<TransactionModel.TransactionLineModel> selectedLines = new ArrayList<>();
    				// The model's line list is read at the cell index, which relies on the items
    				// and the model list sharing their order.
    				selectedLines.add(getTransactionService().getTransactionModel().getTransactionLineModel().get(getIndex()));
                    getTransactionService().removeLines(selectedLines);
    			}
    			getSelectionModel().clearSelection();
    			
    			// keep the selectiedIndex
    			if (selectedIndex >= getItems().size()) {
    				selectedIndex = getItems().size() - 1;
    			}
    			getSelectionModel().select(selectedIndex);
    		});
    		pane.getChildren().add(btn);
    		
    		// swap product btn
    		hbox.getChildren().add(pane);
    		if (isSwapBtnVisible) {
    			swapBtn.setAlignment(Pos.CENTER);
        		FontAwesomeIconView swapIcon = new FontAwesomeIconView(FontAwesomeIcon.ARROWS_H);
        		swapBtn.getStyleClass().add("table-remove-line-glyph-icon-container");
        		swapBtn.getStyleClass().add("till-remove-line-glyph-icon-container");
        		swapIcon.setStyleClass("till-remove-line-glyph-icon");
        		// Opens the Alu dialog. After it closes, the last chosen non-container leaf (a
        		// node with no children) becomes the swap target, and earlier ones are ignored.
        		swapBtn.setOnMousePressed(event -> {
                    AbstractModalStageDialog dialog = getAluDialog();
                	dialog.showAndWait();
                	TreeNodeModel selectedNd = null;
                	for (TreeNodeModel node : ((AluStockTreeInterface) dialog.getController()).getSelectedProducts()) {
                		if (!node.getArticleData().getArticleType().isContainer()) {
                    		if (CollectionUtils.isEmpty(node.getChildren())) {
                    			selectedNd = node;
                            }
                    	}
                	}
                	
                	if (selectedNd != null) {
                		// The swap pane controller and the dialog content are created on first use
                		// and then reused.
                		if (swapProductPaneController == null) {
                    		swapProductPaneController = new SwapProductPaneController();
                    		swapProductDialog.setContent(swapProductPaneController, "co/lorvelin/pos/ui/till/customerstorage/SwapProductPane.fxml");
                    		swapProductDialog.setOwner(getOwner());
                    	}
                		getSelectedIndex();
                		TransactionModel.TransactionLineModel model = getTableView().getItems().get(getIndex());
                		swapProductPaneController.init(model.getDescription(), selectedNd.getArticleData().getDescription(), model.getPurchaseOrderExpectedQuantity());
                		swapProductDialog.open();
                		BigDecimal swapQty = swapProductPaneController.getSwapQty();
                		// With a null swap quantity, nothing is changed.
                		if (swapQty != null) {
                			// Moves qty out of this line: quantity and expected quantity each drop
                			// by qty and the swap-out counter grows by qty. The new article is
                			// then added with swapQty and its swap-in counter gets -swapQty. For
                			// example, a line with quantity 10, expected 10, qty 4 and swapQty 6
                			// becomes quantity 6, expected 6 and swap-out +4, and a new line of 6
                			// gets swap-in -6.
                			BigDecimal qty = swapProductPaneController.getQty();
                			model.setQuantity(model.getQuantity().subtract(qty));
                			model.setPurchaseOrderExpectedQuantity(model.getPurchaseOrderExpectedQuantity().subtract(qty));
                			model.setCustomerStorageSwapOutProductQty(model.getCustomerStorageSwapOutProductQty().add(qty));
                			try {
								TransactionModel.TransactionLineModel line = transactionService.addItem(selectedNd.getArticleData().getArticleId(), swapQty);
								line.setCustomerStorageSwapInProductQty(line.getCustomerStorageSwapInProductQty().add(swapQty.negate()));
							} catch (TransactionService.SellInvalidArticle e) {
								DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
							}
                		}
                	}
                });
        		swapBtn.getChildren().add(swapIcon);
        		swapBtn.getChildren().add(new Label(i18NService.getMessageForPos("CustomerStorage.Swap")));
        		hbox.getChildren().add(swapBtn);
    		}
    		
    		// Deferred because getTableView is not set yet while the constructor runs. Once the
    		// cell belongs to a table, the listener is added and the icons are set for the current
    		// selection.
    		Platform.runLater(() -> {
    			selectionListener = new ChangeListener<Number>() {
    	            public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
    	                setRemoveIconVisible(newValue);
    	                // Swap visibility reads the table's selected index directly rather than
    	                // newValue, but both describe the same selection.
    	                if (isSwapBtnVisible) setSwapBtnIconVisible(getTableView().getSelectionModel().getSelectedIndex());
    	                	
    	            }
    	        };
    			getTableView().getSelectionModel().selectedIndexProperty().addListener(new WeakChangeListener<>(selectionListener));
    			setRemoveIconVisible(getTableView().getSelectionModel().getSelectedIndex());
                if (isSwapBtnVisible) {
                	setSwapBtnIconVisible(getTableView().getSelectionModel().getSelectedIndex());
                }
            });
    		
    		hbox.setSpacing(2);
    		hbox.setAlignment(Pos.CENTER_LEFT);
    		// The thumbnail view exists only when showThumbnail is Y. Otherwise imageview stays
    		// null and every image step below is skipped.
    		if ("Y".equalsIgnoreCase(posConfigService.getPosConfig().tillPreferences.display.transLineGrid.showThumbnail.value)) {
    			imageview = new ImageView();
    			imageview.setFitHeight(60);
    			imageview.setFitWidth(60);
    			hbox.getChildren().add(imageview);
    		}
    		hbox.getChildren().add(label); 
    	}
    	
    	/**
    	 * Shows the remove icon only on the row whose index equals the given selected index, and
    	 * only when the model allows edit. With allowRemoveSavedLine false, saved lines keep it
    	 * hidden. The check runs inside runLater, so it uses the cell's index at that later time,
    	 * which may differ after the cell has been reused.
    	 */
    	private void setRemoveIconVisible(Number newValue) {
    		if (getIndex() != -1) {
    			Platform.runLater(() -> {
    				boolean visible = newValue != null && getIndex() == newValue.intValue() && getTransactionService().getTransactionModel().isAllowEdit();
            		if (visible && !allowRemoveSavedLine) {
            			try {
            				if (getTransactionService().getTransactionModel().getTransactionLineModel().get(getIndex()).getTransactionLineId() != null) {
            					visible = false;
            				} 
            			} catch (Exception e) {
            				// not i mind error
            			}
            		}                    	
            		UiUtils.setComponentVisible(pane, visible);
    			});
        	}
    	}
    	
    	/**
    	 * Visible only on the selected row of a customer-storage transaction, and only when that
    	 * line is saved. Any exception, such as a null index or one outside the line list, leaves
    	 * it hidden.
    	 */
    	private void setSwapBtnIconVisible(Number newValue) {
    		if (getIndex() != -1) {
    			Platform.runLater(() -> {
            		boolean visible = false;
            		try {
            			if (getIndex() == newValue.intValue()) {
            				if (getTransactionService().getTransactionModel().getTransactionType() == TransactionType.CUSTOMER_STORAGE) {
            					if (getTransactionService().getTransactionModel().getTransactionLineModel().get(getIndex()).getTransactionLineId() != null) {
                					visible = true;
                				} 
                			}
            			}
            		} catch (Exception e) {
            			// not i mind error
            		}
            		UiUtils.setComponentVisible(swapBtn, visible);
            	});
    		}
    	}
    	
    	/**
    	 * The thumbnail is hidden first and shown again only once an image blob is found. A reused
    	 * cell therefore hides the previous row's picture unless this row's article also has an
    	 * image.
    	 */
    	public void updateItem(String item, boolean empty) {
            super.updateItem(item, empty);
            if (imageview != null) {
            	UiUtils.setComponentVisible(imageview, false);
            }
            
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
            	// The row model is read by cell index. Each update calls the mapper for contained
            	// products and the blob service for the image.
            	TransactionModel.TransactionLineModel model= getTableView().getItems().get(getIndex());
            	if (model != null) {
            		String content = getString();
                    if (model.getArticleId() != null) {
                    	List<ContainsProductBean> containsProductBeans = entityRelationMapper.selectContainsProduct(model.getArticleId());
                    	// Each contained product is listed with its per-unit quantity times the
                    	// line quantity, and the final "; " is trimmed. For example, a set holding
                    	// 2 of X, sold 3 times, adds "X x 6" on a new line.
                    	if (containsProductBeans.size() > 0) {
                    		content += "\n";
                    		for (ContainsProductBean cp : containsProductBeans) {
                    			content += cp.getDescription() + " x " + NumberUtil.getLeastDecimalString(cp.getQty().multiply(model.getQuantity())) + "; ";
                    		}
                    		content = content.substring(0, content.length() - 2);
                    	}
                    }
                    
                    // Each discount adds one more line of text.
                    if (model.getTransactionLineDiscounts().size() > 0) {
                    	for (TransactionLineDiscount discount : model.getTransactionLineDiscounts()) {
                    		String discountReason = "";
                    		// discount type of a limited entry card
                    		if (NumberUtil.isEqualTo(discount.getDiscountTypeDomainId(), Integer.valueOf(DomainDataService.DISCOUNT_TYPE_REDEEM_LIMITED_CARD))) {
                    			discountReason = i18NService.getMessageForPos("LimitedEntryCard.UseCard");
                    		} else if (StringUtils.isBlank(discount.getDiscountReasonDescription())) {
                    			discountReason = discountSchemeCalculator.getDefaultDiscountReason(discount.getDiscountReasonDomainId());
                    		} else {
                    			discountReason = discount.getDiscountReasonDescription();
                    		}
                    		content += "\n";
                    		if (StringUtils.isNotBlank(discountReason)) content += discountReason;                    		
                    		// discount reason shown as a free quantity
                    		if (NumberUtil.isEqualTo(discount.getDiscountReasonDomainId(), Integer.valueOf(DomainDataService.MANUAL_DISCOUNT_REASONS_FREE_ITEM))) {
                    			if (!"zh".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
                    				content += " ";
                    			}
                    			content += i18NService.getMessageForPos("Quantity");
                    		}
                    		// Adds ": " only once, even when the reason text already ends with it.
                    		if (!content.endsWith(": ")) {
                    			content += ": ";
                    		}
                    		if (NumberUtil.isEqualTo(discount.getDiscountReasonDomainId(), Integer.valueOf(DomainDataService.MANUAL_DISCOUNT_REASONS_FREE_ITEM))) {
                    			// Without a percentage, the unit price before the free item is
                    			// (sale price + discount amount) / quantity, and the free count is
                    			// discount amount / that unit price. For example, sale 20,
                    			// discount 10, quantity 3 gives 30/3 = 10 and 10/10 = 1. A plain
                    			// BigDecimal divide throws on a non-terminating result such as
                    			// 10/3, or on zero; the error is logged and no count is shown.
                    			if (discount.getDiscountPercentage() == null) {
                    				try {
                    					BigDecimal unitPriceBeforeFreeItem = model.getSalePrice().add(discount.getDiscountAmount()).divide(model.getQuantity());
                                		content += NumberUtil.getLeastDecimalString(discount.getDiscountAmount().divide(unitPriceBeforeFreeItem));
                    				} catch (Exception e) {
                    					LOGGER.error(e.getMessage(), e);
                    				}
                        		} else {
                        			// With a percentage, the count is discount amount / unit price
                        			// to 16 digits, for example 15 / 5 = 3. A missing or zero unit
                        			// price shows the raw amount instead, which avoids dividing by
                        			// zero.
                        			if (model.getUnitPrice() == null || NumberUtil.isZero(model.getUnitPrice())) {
                        				content += NumberUtil.getLeastDecimalString(discount.getDiscountAmount());
                        			} else {
                        				content += NumberUtil.getLeastDecimalString(discount.getDiscountAmount().divide(model.getUnitPrice(), MathContext.DECIMAL64));
                        			}
                        		}
                    		} else {
                    			// A plain amount discount shows a currency string. A percentage
                    			// discount shows the percentage description, then either the
                    			// configured discount symbol or "%", then the amount label and the
                    			// amount.
                    			if (discount.getDiscountPercentage() == null) {
                        			content += NumberUtil.getCurrencyString(discount.getDiscountAmount());
                        		} else {
                        			content += discountSchemeCalculator.getDiscountPercentageDescription(discount.getDiscountPercentage(), UiLocaleUtils.getUiLanguage());    
                        			boolean discountPriceToPercentgaeEntered = posConfigService.discountPriceToPercentgaeEntered();
                        			if (discountPriceToPercentgaeEntered) {
                        				content += i18NService.getMessageForPos("ManualDiscount.DiscountSymbol") + "  ";	
                        			} else {
                        				content += "%";
                        			}                    			
                        			content += i18NService.getMessageForPos("Discount.Amount");
                        			content += NumberUtil.getLeastDecimalString(discount.getDiscountAmount());
                        		}
                    		} 
                    		
                    		
                    	}
                    }
                    label.setText(content);
                    
                    
                    // add product image
                    if (imageview != null && model.getArticleId() != null) {
                    	BlobStorageWithBLOBs bloBs = blobStorageService.getArticleMasterImageBlob(model.getArticleId());
                    	if (bloBs != null && bloBs.getBlobStorageId() != null) {
                    		try {
								UiUtils.setComponentVisible(imageview, true);
								
								// The image is loaded only when the blob id differs from the one
								// last shown by this cell, so repeated updates of the same row do
								// not reload it.
								if (!bloBs.getBlobStorageId().equals(thumbnailBlobStorageIdInDisplay.get())) {
									if (!bloBs.getBlobStorageId().equals(thumbnailBlobStorageIdInDisplay.get())) {
										thumbnailBlobStorageIdInDisplay.set(bloBs.getBlobStorageId());
		                    			ImageVieweHelper.setThumbnailImage(posConfigService.getPosConfig().license.hostDatabaseName.value, bloBs.getBlobStorageId(), imageview);	
									}
								}
							} catch (IOException e) {
								// When loading fails, the thumbnail is hidden and the text still
								// shows.
								e.printStackTrace();
								if (imageview != null) {
									UiUtils.setComponentVisible(imageview, false);
								}								
							}
                    	} else {
                    		UiUtils.setComponentVisible(imageview, false);
                    	}
                    }
                    
                    setGraphic(hbox);
            	} else {
            		// A null row model shows plain text with no graphic.
            		setText(getString());
                    setGraphic(null);
            	}
            	
            	
            	// Re-evaluates the remove icon after each update, because a reused cell may now
            	// sit on a different row from the one the selection listener last saw.
            	setRemoveIconVisible(getTableView().getSelectionModel().getSelectedIndex());
            }
        }

    	private String getString() {
            return getItem() == null ? "" : getItem().toString();
        }
    }

    
    /**
     * The - and + buttons appear only on the selected row, only when the model allows edit, and
     * only when the line is not a customer-storage swap product.
     */
    class AdjustableQuantityCell extends BaseCell<TransactionModel.TransactionLineModel, BigDecimal> {
		private HBox hBox;
		private Button minus;
		private Label quantityLabel;
		private Button plus;
		/**
		 * Kept as a field because it is added through a WeakInvalidationListener. It is registered
		 * once, when createControl first builds the box.
		 */
		private final InvalidationListener selectionListener = e -> setButtonVisible();
		
		public AdjustableQuantityCell() {
			
		}
		
		@Override
		public void updateItem(Object item, boolean empty) {
			super.updateItem(item, empty);
			setText(null);
			if (empty) {
				if (empty) {
		                setGraphic(null);
				}
			} else {
				createControl();
				quantityLabel.setText(NumberUtil.getLeastDecimalString((BigDecimal) item));
				setGraphic(hBox);
			}
		}
		
		/**
		 * Builds the button box only once. Later calls just refresh button visibility.
		 */
		public void createControl() {
			if (hBox == null) {
				hBox = new HBox();
				hBox.setAlignment(Pos.CENTER);
				hBox.setSpacing(5);
				
				minus = new Button("-");
				minus.setFocusTraversable(false); 
				getTableView().getSelectionModel().selectedIndexProperty().addListener(new WeakInvalidationListener(selectionListener));
				minus.setOnAction(event -> {
					// Takes one from the selected line's quantity and writes it to this cell's
					// row. The buttons show only on the selected row, so the two refer to the same
					// line. A result of zero triggers a full table refresh.
					BigDecimal qty = getSelectedItem().getQuantity().subtract(BigDecimal.ONE);
					try {
						getTransactionService().setQuantity(getIndex(), qty);
					} catch (TransactionService.SellInvalidArticle e) {
						DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
				    }
					if (qty != null && NumberUtil.isZero(qty)) {
						getTableView().refresh();
					}
					refreshColumn(ColumnId.Description);
				});
				
				quantityLabel = new Label();
				quantityLabel.setAlignment(Pos.CENTER);
				quantityLabel.setTextAlignment(TextAlignment.CENTER);
				HBox.setHgrow(quantityLabel, Priority.ALWAYS);
				
				plus = new Button("+");
				plus.setFocusTraversable(false); 
				plus.setOnAction(event -> {
					  try {
						  // Adds one to the selected line's quantity through the service, then
						  // returns focus and redraws the description column.
						  getTransactionService().setQuantity(getIndex(), getSelectedItem().getQuantity().add(BigDecimal.ONE));
					  } catch (TransactionService.SellInvalidArticle e) {
              	    	DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
              	  }
					  releaseFocus(mainTable);
					  refreshColumn(ColumnId.Description);
				});
				
				// Visibility is set now and again later on the FX thread, after the cell has been
				// placed in its row.
				setButtonVisible();
				hBox.getChildren().add(minus);
				hBox.getChildren().add(quantityLabel);
				hBox.getChildren().add(plus);
				
				Platform.runLater(() -> {
    				setButtonVisible();            		
            	});
			} else {
				setButtonVisible();
			}
		}
		
		/**
		 * Hides both buttons first, then shows them only for the selected row when the model
		 * allows edit and isCellAllowEdit agrees. Any exception, such as empty items making get(0)
		 * fail, leaves them hidden.
		 */
		public void setButtonVisible() {
			UiUtils.setComponentVisible(minus, false);
	    	UiUtils.setComponentVisible(plus, false);
			if (getIndex() < 0 && getItems().size() < 0) {
				return;
			}
			
			try {
				// Allow-edit is read from the transaction model of the first item.
				boolean isAllowEdit = getItems().get(0).getTransactionModel().isAllowEdit();
				if (isAllowEdit) {
					isAllowEdit = isCellAllowEdit();
				}
				boolean isRowSelected = getTableView().getSelectionModel().getSelectedIndex() == getTableRow().getIndex();
				UiUtils.setComponentVisible(minus, isRowSelected && isAllowEdit);
		    	UiUtils.setComponentVisible(plus, isRowSelected && isAllowEdit);
			} catch (Exception e) {
				
			}
		}
		
		@Override
		public boolean isCellAllowEdit() {
			try {
				if (!getSelectedItem().isCustomerStorageSwapProduct()) {
					return true;
				} else {
					return false;
				}
			} catch (Exception e) {
				return true;
			}				
		}
		
		/**
         * {@inheritDoc}
         */
        @Override
        public void cancelEdit() {
            // Puts the button box back as the graphic once an edit is cancelled.
            super.cancelEdit();
            setGraphic(hBox);
        }

		@Override
		public String getString(TransactionModel.TransactionLineModel record) {
			return NumberUtil.getLeastDecimalString((BigDecimal) getItem());
		}

		@Override
		public Object getParsedObject() {
			return NumberUtil.getBigDecimal(textField.getText());
		}
	}
    
    
    /**
     * Shows a line's statuses as quantity-plus-label entries joined by ";". A null or empty list
     * shows nothing.
     */
    class StatusCell extends TableCell<TransactionModel.TransactionLineModel, List<TransactionLineStatus>> {

        public StatusCell() {
        }

        @Override
        public void updateItem(List<TransactionLineStatus> item, boolean empty) {
            super.updateItem(item, empty);
            if (empty || item == null || item.isEmpty()) {
                setText(null);
                setGraphic(null);
            } else {
                setText(getString(item));
                setGraphic(null);
            }
        }
        
        /**
         * A despatched status with a negative quantity shows its absolute value labelled as goods
         * in, and zero takes that branch too. For example, DESPATCHED 2 and DESPATCHED -1 give "2"
         * with the despatched label, then "1" with the goods-in label.
         */
        private String getString(List<TransactionLineStatus> item) {
        	String toReturn = "";
        	for (TransactionLineStatus status : item) {
				DomainDataService.TransactionLineStatusType type =
						DomainDataService.TransactionLineStatusType.getType(status.getTransactionLineStatusTypeId());
				if (type == DomainDataService.TransactionLineStatusType.DESPATCHED) {
					if (NumberUtil.isPositive(status.getQuantity())) {
						toReturn += NumberUtil.getLeastDecimalString(status.getQuantity()) + i18NService.getMessageForPos(type) + ";";	
					} else {
						toReturn += NumberUtil.getLeastDecimalString(status.getQuantity().abs()) + i18NService.getMessageForPos("TransactionLineStatusType.GOODSIN") + ";";
					}					
				} else {
					toReturn += NumberUtil.getLeastDecimalString(status.getQuantity()) + i18NService.getMessageForPos(type) + ";";	
				}
        		
        	}
        	// Drops the trailing separator after the last entry.
        	if (toReturn.endsWith(";")) {
        		toReturn = toReturn.substring(0, toReturn.length() - 1);
        	}
			return toReturn;
        }
    }
    
    /**
     * Base for editing cells: the text field is created on the first edit and reused. Focus loss
     * commits the value and then calls the subclass hook.
     */
    abstract class EditingCell extends TableCell<TransactionModel.TransactionLineModel, BigDecimal> {

        protected TextField textField;

        @Override
        public void startEdit() {
            // Swaps the text for the field, selects all of its text and focuses it so typing
            // replaces the value.
            super.startEdit();
            if (textField == null) {
                createTextField();
            }
            setText(null);
            setGraphic(textField);
            textField.selectAll();
            textField.requestFocus();
        }

        @Override
        public void cancelEdit() {
            super.cancelEdit();
            setText(getItem() + "");
            setGraphic(null);
        }

        @Override
        public void updateItem(BigDecimal item, boolean empty) {
            super.updateItem(item, empty);
            if (empty) {
                setText(null);
                setGraphic(null);
            } else {
                // While editing, the field is kept as the graphic and refreshed with the item, so
                // a redraw does not drop the editor.
                if (isEditing()) {
                    if (textField != null) {
                        textField.setText(getString());
                    }
                    setText(null);
                    setGraphic(textField);
                } else {
                    setText(getString());
                    setGraphic(null);
                }
            }
        }

        /**
         * The field's minimum width comes from the cell width minus two graphic gaps.
         */
        private void createTextField() {
            textField = new TextField(getString());
            textField.setMinWidth(this.getWidth() - this.getGraphicTextGap() * 2);
            textField.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(
						ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
					// On focus loss, the text is parsed, or left null when it is not a number. The
					// value is committed, set as the item, the editor is removed, the subclass
					// hook is called and focus is returned.
					if (!newValue) {
						BigDecimal value = null;
						if (!textField.equals("")) {
							try {
								value = new BigDecimal(textField.getText());
							} catch (Exception e){
								
							}
						}
						commitEdit(value);
						setItem(value);
						setGraphic(null);
						
						handleTextFieldLossFocusCommit(value);
						
						releaseFocus(textField);
					}
				}
			});
            // Enter commits the typed number directly and Escape cancels the edit.
            textField.setOnKeyPressed(event -> {
            	if (event.getCode() == KeyCode.ENTER) {
                    commitEdit(new BigDecimal(textField.getText()));
                } else if (event.getCode() == KeyCode.ESCAPE) {
                    cancelEdit();
                }
            });
        }

        String getString() {
            return getItem() == null ? "" : getItem().toString();
        }
        
        /**
         * Called after a focus-loss commit with the parsed value, which may be null.
         */
        protected abstract void handleTextFieldLossFocusCommit(BigDecimal enteredQty);
    }
    
    public HashMap<ColumnId, ListingTableColumn> getColumnMap() {
		return columnMap;
	}

	/**
	 * A replacement map is what refreshColumn and setColumnWidth use from then on, so it must hold
	 * every id they are called with.
	 */
	public void setColumnMap(HashMap<ColumnId, ListingTableColumn> columnMap) {
		this.columnMap = columnMap;
	}

	/**
	 * Filled during postConstruct, one entry per base column.
	 */
	private HashMap<ColumnId, ListingTableColumn> columnMap = new HashMap<AbstractTransactionLineTable.ColumnId, ListingTableColumn>();

    /**
     * Shared dialog that receives the swap pane content the first time a swap is made.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog swapProductDialog;
    /**
     * Null until the first swap creates it.
     */
    SwapProductPaneController swapProductPaneController;
    
    /**
     * Builds the Save and Swap article items. Their enabled and visible state is set each time the
     * menu opens.
     */
    private void initialContextMenu() {
    	MenuItem save = new MenuItem(i18NService.getMessageForPos("TransLineMenu.Save"));
    	contextMenu.getItems().add(save);
    	// Saves, then starts a new transaction in the till's current mode. When save throws, no
    	// new transaction is started and the error is shown.
    	save.setOnAction(event -> {
    		try { 		
        		getTransactionService().save();
        		getTransactionService().startNewTransaction(uiTransactionService.getTillMode());
        	} catch (Exception e) {
        		DialogHelper.displayErrorDialog(e, getOwner());
        	}    	    	
    	});
    	
    	MenuItem swapArticle = new MenuItem(i18NService.getMessageForPos("TransLineMenu.SwapArticle"));
    	contextMenu.getItems().add(swapArticle);
    	// Swap article is enabled only while a saved line (one with a line id) is selected.
    	mainTable.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TransactionModel.TransactionLineModel>() {
			@Override
			public void changed(
					ObservableValue<? extends TransactionModel.TransactionLineModel> observable,
					TransactionModel.TransactionLineModel oldValue,
					TransactionModel.TransactionLineModel newValue) {
				if (newValue != null && newValue.getTransactionLineId() != null) {
					swapArticle.setDisable(false);
				} else {
					swapArticle.setDisable(true);
				}
			}
		});
    	// Picks the first chosen product that is not a container or HotKey and has no children;
    	// with none, an info message is shown. After confirmation, the selected line's article is
    	// replaced by id and the transaction is reloaded from its header id, so the table shows
    	// the change.
    	swapArticle.setOnAction(event -> {
    		ALUStockTreeController stockTreeControler = getAluController();
    		aluStockTreeDialog.showAndWait();
    		TreeNodeModel selectedNode = null;
        	for (TreeNodeModel node : stockTreeControler.getSelectedProducts()) {
        		if (!node.getArticleData().getArticleType().isContainer() && 
        			node.getArticleData().getArticleType() != ArticleType.HotKey && 
        			CollectionUtils.isEmpty(node.getChildren())) {
        			selectedNode = node;
        			break;
        		}
        	}
        	
        	if (selectedNode == null) {
        		DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Trans.Ex1"), getOwner());
        	} else {
        		if (DialogHelper.displayYesNoDialog(
        				i18NService.getMessageForPos("TransLineMenu.SwapArticleConfirm"), getOwner())) {
        			TransactionModel.TransactionLineModel selectedLine = getSelectedItem();
        			transactionService.replaceTransactionLineArticle(selectedLine.getTransactionLineId(), selectedNode.getArticleId());
        			try {
						transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
					} catch (TransactionService.TransactionNotFoundException e) {
						
					}
        		}
        	}
    	});
    	
    	// Each time the menu opens, Save is disabled for a complete transaction, and Swap article
    	// is shown only when the signed-in staff may replace articles. The subclass hook then runs
    	// last and can change either item.
    	contextMenu.setOnShowing(event -> {
    		save.setDisable(getTransactionService().getTransactionModel().isTransactionComplete());
    		swapArticle.setVisible(userRoleService.isAllowAccess(posPropertyService.getSignedInStaffId(AbstractTransactionLineTable.this), 
    				UserRoleDomain.Till_ALLOW_REPLACE_ARTICLE_ON_COMPLETE_ORDER));
    		contextMenuOnShowing();
    	});
	}

	/**
	 * Casts the named dialog's controller.
	 */
	private ALUStockTreeController getAluController() {
		return ((ALUStockTreeController) aluStockTreeDialog.getController());
    }
	
    /**
     * The window holding this table, used as the owner for error and yes/no dialogs.
     */
    Window getOwner() {
        return UiUtils.getWindowContainer(this);
    }
}
