/*
 * Suggests purchase orders per supplier for the site picked in the combobox and saves them. The
 * run button builds a temporary record list from the root of the stock tree and passes its
 * returned number, with the site id, to a stored procedure that yields per-supplier summaries.
 * Double-clicking a summary row shows that supplier's articles on tab index 1. Otherwise,
 * selecting the detail tab lists the articles of every included supplier, and the
 * isSkipTabPaneSelectionEvent flag tells these two paths apart. Edits to order quantity or unit
 * price are written to the article and recalculated on the selected summary. Saving sends every
 * summary row to the transaction service and hides the window.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestArticleDetail;
import co.lorvelin.pos.persistence.mybatis.model.procedure.PurchaseOrderSuggestSummaryBySupplier;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.table.cell.CurrencyTableCellV2;
import co.lorvelin.pos.ui.control.table.cell.QuantityTableCellV2;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.math.BigDecimal;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.CheckBoxTableCell;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.HBox;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

public class PurchaseOrderSuggestController {
	@FXML
	HBox controlHBox;
	@FXML
	ComboBox<Site> siteSelectionCombobox;
	@FXML
	Button savePOButton;
	@FXML
	Button runButton;
	@FXML
	TabPane tabPane;
	@FXML
	TableView<PurchaseOrderSuggestSummaryBySupplier> vendorSummaryTable;
	@FXML
	TableColumn<PurchaseOrderSuggestSummaryBySupplier, Boolean> selectSupplierCol;
	@FXML
	TableColumn<PurchaseOrderSuggestSummaryBySupplier, String> SupplierColumn;
	@FXML
	TableColumn<PurchaseOrderSuggestSummaryBySupplier, BigDecimal> minMaxOrderQtyCol;
	@FXML
	TableColumn<PurchaseOrderSuggestSummaryBySupplier, BigDecimal> minMaxOrderAmountCol;
	@FXML
	Tab detailPane;
	@FXML
	TableView<PurchaseOrderSuggestArticleDetail> articleDetailTable;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, Boolean> selectArticleCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, String> articleCodeCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, String> descriptionCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> stockQtyCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> minCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> maxCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> orderQtyCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> unitPriceCol;
	@FXML
	TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> orderAmountCol;

	@Inject
	VendorService vendorService;

	@Inject
	StoredProcedureService storedProcedureService;
	@Inject
	StockTreeService stockTreeService;
	@Inject
	ReportService reportService;
	@Resource(name = "boTransactionService")
	TransactionService transactionService;

	/**
	 * Set by the double-click handler just before it selects tab index 1, so the detail tab's
	 * selection handler keeps the clicked supplier's articles instead of rebuilding them. That
	 * handler clears the flag on each call.
	 */
	private boolean isSkipTabPaneSelectionEvent = false;
	@Inject
	I18NService i18NService;
	@Inject
	PosPropertyService posPropertyService;
	@Inject
	CombboxFillService combboxFillService;
	@Inject
	PosConfigService posConfigService;

	@FXML
	private void initialize() {
		// Injection has to run first, because the handlers and cell factories set up below reach
		// the injected services.
		AbstractApplication.context.injectMembers(this);
		intialSummaryTable();
		intialDetailTable();
		runButton.setOnAction((e) -> {
			try {
				// The number this returns is passed unchanged as the first argument of the stored
				// procedure below.
				int tempRecordList = reportService.buildTempRecordList(false, false, true, TreeId.BoStockTree,
						new TreeNodeModel[] {
								stockTreeService.getTreeRoot(StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId(),
										TreeId.BoStockTree) });
				// If no site is selected, getSiteId is called on null. The exception is caught at
				// the end of this handler and shown in an error dialog.
				List<PurchaseOrderSuggestSummaryBySupplier> summaryByVendor = storedProcedureService
						.getPurchaseOrderSuggest(tempRecordList, siteSelectionCombobox.getSelectionModel()
								.getSelectedItem().getSiteId());
				// When no summary comes back, the table keeps whatever it showed before, and the
				// user only gets an information dialog.
				if (summaryByVendor.size() != 0) {
					vendorSummaryTable.setItems(FXCollections.observableArrayList(summaryByVendor));
					// calc runs once on each loaded summary. The edit-commit handlers of the
					// detail table call it again after each quantity or price change.
					for (PurchaseOrderSuggestSummaryBySupplier summary : summaryByVendor) {
						summary.calc();
					}
				} else {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("POSuggest.NoPurchaseOrderGenerated"),
							getParentWindow());
				}
			} catch (Exception ex) {
				DialogHelper.displayErrorDialog(ex, getParentWindow());

			}
		});

		savePOButton.setOnAction(e -> {
			try {
				// The signed-in staff is set on the same service instance before
				// createPurchaseOrder runs, so the order is created under that staff.
				transactionService.setSignedInStaff(posPropertyService.signedInBoStaffProperty().get());
				// Every row in the summary table is passed, whatever its include checkbox shows.
				// The window is hidden only if creation does not throw; on an exception it stays
				// open behind the error dialog.
				transactionService.createPurchaseOrder(siteSelectionCombobox.getValue().getSiteId(),
						vendorSummaryTable.getItems()
								.toArray(new PurchaseOrderSuggestSummaryBySupplier[vendorSummaryTable.getItems()
										.size()]));
				UiUtils.getWindowContainer(savePOButton).hide();
			} catch (Exception ex) {
				DialogHelper.displayErrorDialog(ex, getParentWindow());

			}
		});
	}

	/**
	 * Owner window for the info and error dialogs, taken from the window that contains the run
	 * button.
	 */
	private Window getParentWindow() {
		return UiUtils.getWindowContainer(runButton);
	}

	private void intialSummaryTable() {
		// The checkbox is bound to each summary's "include" property. Both the column and the
		// table are made editable, because CheckBoxTableCell only lets the user toggle it when
		// editing is allowed.
		selectSupplierCol.setCellValueFactory(new PropertyValueFactory<>("include"));
		selectSupplierCol.setCellFactory(tc -> new CheckBoxTableCell<PurchaseOrderSuggestSummaryBySupplier, Boolean>());
		selectSupplierCol.setEditable(true);
		vendorSummaryTable.setEditable(true);
		// supplierName
		SupplierColumn.setCellValueFactory(new PropertyValueFactory<>("supplierName"));
		minMaxOrderQtyCol.setCellValueFactory(new PropertyValueFactory<>("minMaxQuantity"));
		minMaxOrderQtyCol.setCellFactory(e -> new QuantityTableCellV2<>());
		minMaxOrderAmountCol.setCellValueFactory(new PropertyValueFactory<>("minMaxAmount"));
		// The flag that hides decimals is read from the POS config each time a cell is created,
		// not once when the column is set up.
		minMaxOrderAmountCol.setCellFactory(e -> new CurrencyTableCellV2<>(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()));

		
		vendorSummaryTable.setRowFactory(tv -> {
			TableRow<PurchaseOrderSuggestSummaryBySupplier> row = new TableRow<>();
			row.setOnMouseClicked(e -> {
				// Only a double click on a row that holds an item counts. The detail table then
				// shows just that supplier's article list, and the skip flag is set before the tab
				// switch fires the selection event.
				if (!row.isEmpty() && e.getClickCount() == 2) {
					articleDetailTable.setItems(FXCollections
							.observableArrayList(row.getItem().getArticleDetailList()));
					isSkipTabPaneSelectionEvent = true;
					tabPane.getSelectionModel().select(1);
				}
			});
			return row;
		});
		
		// JavaFX fires this handler both when the tab becomes selected and when it loses
		// selection. Unless the skip flag is set, the detail list is rebuilt from the article
		// lists of the included suppliers, merged in table order.
		detailPane.setOnSelectionChanged(e ->{
			if (!isSkipTabPaneSelectionEvent) {
				ObservableList<PurchaseOrderSuggestArticleDetail> items = FXCollections.observableArrayList();
				for (PurchaseOrderSuggestSummaryBySupplier row : vendorSummaryTable.getItems()) {
					if(row.getInclude()) {
					items.addAll(row.getArticleDetailList());
					}
				}
				articleDetailTable.setItems(items);
			}
			// The flag is reset on every call, so only the one event that follows a double click
			// is skipped.
			isSkipTabPaneSelectionEvent = false;
		});
	}

	private void intialDetailTable() {
		// The detail table is editable so the include checkbox, quantity and unit price can be
		// changed. Stock, min, max and amount are made read-only column by column.
		articleDetailTable.setEditable(true);
		selectArticleCol.setCellValueFactory(new PropertyValueFactory<>("include"));
		selectArticleCol.setCellFactory(tc -> new CheckBoxTableCell<PurchaseOrderSuggestArticleDetail, Boolean>());
		articleCodeCol.setCellValueFactory(new PropertyValueFactory<>("articleCode"));
		descriptionCol.setCellValueFactory(new PropertyValueFactory<>("articleDescription"));
		stockQtyCol.setCellFactory(e -> new QuantityTableCellV2<>());
		stockQtyCol.setEditable(false);
		stockQtyCol.setCellValueFactory(new PropertyValueFactory<>("stockQty"));
		minCol.setCellFactory(e -> new QuantityTableCellV2<>());
		minCol.setEditable(false);
		minCol.setCellValueFactory(new PropertyValueFactory<>("minQty"));
		maxCol.setCellFactory(e -> new QuantityTableCellV2<>());
		maxCol.setEditable(false);
		maxCol.setCellValueFactory(new PropertyValueFactory<>("maxQty"));
		orderQtyCol.setCellValueFactory(new PropertyValueFactory<>("orderQuantity"));
		orderQtyCol.setCellFactory(new Callback<TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal>, TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal>>() {
			@Override
			public TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal> call(
					TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> param) {
				return new QuantityTableCellV2<>();
			}
		});
		// The new quantity is stored on the edited article, and then calc runs on whichever
		// summary is currently selected in the vendor table.
		orderQtyCol.setOnEditCommit(new EventHandler<CellEditEvent<PurchaseOrderSuggestArticleDetail, BigDecimal>>() {
			@Override
			public void handle(CellEditEvent<PurchaseOrderSuggestArticleDetail, BigDecimal> event) {

				event.getRowValue()
						.setOrderQuantity(event.getNewValue());
				vendorSummaryTable.getSelectionModel().getSelectedItem().calc();
			}
		});
		unitPriceCol.setCellValueFactory(new PropertyValueFactory<>("unitPrice"));
		unitPriceCol.setCellFactory(new Callback<TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal>, TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal>>() {
			@Override
			public TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal> call(
					TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> param) {
				return new CurrencyTableCellV2<>(
						posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
			}
		});
		unitPriceCol.setOnEditCommit(new EventHandler<CellEditEvent<PurchaseOrderSuggestArticleDetail, BigDecimal>>() {
			@Override
			public void handle(CellEditEvent<PurchaseOrderSuggestArticleDetail, BigDecimal> event) {
				// Same pattern as the quantity edit: the article takes the new price, then the
				// selected summary is recalculated.
				event.getRowValue()
						.setUnitPrice(event.getNewValue());
				vendorSummaryTable.getSelectionModel().getSelectedItem().calc();

			}
		});

		// Order amount is display-only and uses the same currency cell and decimal setting as unit
		// price.
		orderAmountCol.setEditable(false);
		orderAmountCol.setCellValueFactory(new PropertyValueFactory<>("orderAmount"));
		orderAmountCol.setCellFactory(new Callback<TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal>, TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal>>() {
			@Override
			public TableCell<PurchaseOrderSuggestArticleDetail, BigDecimal> call(
					TableColumn<PurchaseOrderSuggestArticleDetail, BigDecimal> param) {
				return new CurrencyTableCellV2<>(
						posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean());
			}
		});

	}

	/**
	 * Refills the site combobox, passing false. It then builds a vendor list whose first entry is
	 * an "all vendors" item with id 0, followed by every vendor the vendor service returns.
	 */
	public void reset() {
		combboxFillService.populateSiteCombobox(siteSelectionCombobox,false);
		ObservableList<Vendor> vendors = FXCollections.observableArrayList();
		Vendor allVendors = new Vendor();
		allVendors.setName(i18NService.getMessageForPos("POSuggest.AllVendors"));
		allVendors.setVendorId(0);
		vendors.add(allVendors);
		vendors.addAll(vendorService.getVendors());
	}
}
