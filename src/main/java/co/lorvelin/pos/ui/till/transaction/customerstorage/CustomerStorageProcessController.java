/*
 * Drives the customer storage till screen. When the FXML calls initialize, it builds a list of
 * stored transactions, a line table with summary and object panes, and a withdraw history dialog,
 * then wires the buttons. Screen state lives in the transaction model held by transactionService.
 * Listeners on the model's status and header id toggle buttons and columns, and the controller
 * registers itself so that save and payment callbacks reload the list. The list stays empty until
 * load is called; double-clicking a row loads that transaction into the model. Saving caps each
 * use quantity at the left quantity, saves, books the goods out and reloads.
 */
package co.lorvelin.pos.ui.till.transaction.customerstorage;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.TransactionLineStatusMapper;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatusWithCreatedOn;
import co.lorvelin.pos.service.BarcodeAnalyseComleteEvent;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.control.table.cell.SiteTableCell;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.TransactionStatusIconCell;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonBuilder;
import co.lorvelin.pos.ui.till.transaction.TransactionObjectController;
import co.lorvelin.pos.ui.till.transaction.TransactionSummaryController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.till.transaction.table.CustomerStorageTransactionLineTable;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class CustomerStorageProcessController  implements BarcodeAnalyseComleteEvent, TransactionService.TransactionManagerEvent {

	@FXML
	VBox poListVBox;
	/**
	 * This table and withdrawHistoryTable are looked up under the same bean name, and each is
	 * given its own id and columns below.
	 */
	@Resource(name="AbstractListingTable")
	AbstractListingTable<TransactionSummaryBean> transListTable;

	@FXML
	VBox poDetailVBox;
	@Inject
	CustomerStorageTransactionLineTable transLineTableView;
	@Inject
	CustomerStorageBarcodeInputBox barcodeInputBox;

	@FXML Button printButton;
	@FXML Button saveBtn;
	@FXML AnchorPane tillBarcodeInputBoxPane;
	@FXML Button buttonAlu;
	@FXML Button noSaleButton;
	/**
	 * Created in initialize and then bound to the object pane FXML. It stays hidden until a
	 * transaction is loaded from the list.
	 */
	TransactionObjectController transactionObjectController;
	@Inject
	private TransactionService transactionService;
	@Inject
	private TransactionHdrService transactionHdrService;
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;

	@Resource(name="aluStockTreeDialog")
	DecoratedModalDialog aluDialog;
	@Inject I18NService i18NService;
	@Inject UiControlService uiControlService;
    @Inject CombboxFillService combboxFillService;
    @Inject PosPropertyService posPropertyService;
    @Inject private FocusManagerService focusManagerService;
	@Inject LicenseService licenseService;


	/**
	 * Built here rather than injected. The summary pane FXML loader binds its fields in
	 * initialPoDetailTable, so they can only be used after that load.
	 */
	TransactionSummaryController summaryPaneController=new TransactionSummaryController();
	@Inject
	PaymentButtonBuilder pbb ;
	@Inject
	UiTransactionService uiTransactionService;
	@Inject
	NotificationService notificationService;
	@Inject
	TransactionLineStatusMapper transactionLineStatusMapper;

	@Inject SiteService siteService;

	@Resource(name="DecoratedModalDialog")
	DecoratedModalDialog withdrawHistoryWindow;

	@Resource(name="AbstractListingTable")
	AbstractListingTable<TransactionLineStatusWithCreatedOn> withdrawHistoryTable;
	AbstractTillPrimaryStage tillPrimaryStageController;

	@FXML
	private void initialize() throws IOException {


		focusManagerService.addNodeToWatchList(transListTable.mainTable);
		focusManagerService.addNodeToWatchList(transLineTableView.mainTable);

		// Index 0 puts the barcode box before any children the FXML declared in this pane.
		tillBarcodeInputBoxPane.getChildren().add(0, barcodeInputBox);
		UiUtils.anchorNodeToAnchorPaneSide(barcodeInputBox) ;

		// Focus is requested on a later pulse of the FX application thread, after initialize has
		// returned and the box is already in the scene graph.
		Platform.runLater(()->{
			focusManagerService.addNodeToFocus( barcodeInputBox );
			barcodeInputBox.requestFocus();
		});

		// The customer storage transaction starts before the status and header id listeners below
		// are attached, so this first start does not reach them.
		transactionService.startNewTransaction(TransactionType.CUSTOMER_STORAGE);
		// This must run before the object pane is added. That pane goes to index 2 of
		// poDetailVBox, after the line table at 0 and the summary pane at 1.
		initialPoDetailTable();
		transactionObjectController = new TransactionObjectController();
		transListTable.setId("PO_LIST_TABLE");

		transListTable.setContentCenterAligned();
		// Index 1 assumes poListVBox already holds at least one child from its FXML; otherwise add
		// throws IndexOutOfBoundsException.
		poListVBox.getChildren().add(1, transListTable);

		VBox.setVgrow(transListTable, Priority.ALWAYS);
		transListTable.setMinHeight(100);
		transListTable.setPrefHeight(200);


		// Renders the reference column as the transaction type's barcode prefix followed by the
		// encoded transaction id, so the text shown is built from two row fields.
		Callback<TableColumn<TransactionSummaryBean, Long>,TableCell<TransactionSummaryBean, Long>> transIdCellFactory = new Callback<TableColumn<TransactionSummaryBean, Long>, TableCell<TransactionSummaryBean, Long>>() {
			@Override
			public TableCell<TransactionSummaryBean, Long> call(TableColumn<TransactionSummaryBean, Long> p) {
				return new AbstractCell<TransactionSummaryBean, Long>() {

					@Override
					public String getString(TransactionSummaryBean tableRow) {

						StringBuilder sb=new StringBuilder();
						// The row's type id must be non-null, because shortValue is called on it
						// directly.
						TransactionType tranType = TransactionType.getType(tableRow.getTransactionTypeId().shortValue());
						sb.append(tranType.getBarcodePrefix()).append( transactionSerialEncoderService.encode( tableRow.getTransactionId(), true));
						return sb.toString();
					}

					@Override
					public Object getParsedObject() {
						return null;
					}
				};
			}

		};


		@SuppressWarnings("rawtypes")
		Callback cellFactory2=new Callback<TableColumn<TransactionSummaryBean, Short>, TableCell<TransactionSummaryBean, Short>>() {
			@Override
			public TableCell<TransactionSummaryBean, Short> call(TableColumn<TransactionSummaryBean, Short> p) {
				return new TransactionStatusIconCell();
			}

		};

		transListTable.addColumn(i18NService.getMessageForPos("customer.name"), "customerName", AbstractListingTable.ColumnValueType.STRING, false, 24);
		transListTable.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Ref"), "transactionId", transIdCellFactory, false, 33);

		transListTable.addColumn(i18NService.getMessageForPos("key.quantity"), "quantity", AbstractListingTable.ColumnValueType.QUANTITY, false, 13);

		transListTable.addColumn(i18NService.getMessageForPos("Date" ), "createdOn", AbstractListingTable.ColumnValueType.DATE, false, 23);
		transListTable.setScrollToLastRecord(true);

		// Double-clicking a row loads that transaction.
		transListTable.mainTable.setRowFactory( tv -> {
			TableRow<TransactionSummaryBean> row = new TableRow<>();

			row.setOnMouseClicked(e -> {

				// Single clicks fall through. Of the multi-click counts only 2 acts, so a triple
				// click (count 3) loads nothing. The id is read from the selection, which the
				// first click of the pair has already set.
				if (!row.isEmpty() && e.getClickCount() != 1) {
					if (e.getClickCount() == 2 && 
							transListTable.mainTable.getSelectionModel().getSelectedItem()!=null) {
						long transactionId = transListTable.mainTable.getSelectionModel().getSelectedItem().getTransactionId();
						try {
							transactionService.loadTransaction(transactionId);
							// The object pane, hidden at startup, is shown once a transaction has
							// loaded. A failure shows the error dialog and leaves the pane as it
							// was.
							transactionObjectController.setVisible(true);
						} catch (Exception e1) {
							DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(transListTable));
						} 
					}
				}
			});

			return row;
		});

		transactionService.getTransactionModel().transactionStatusProperty().addListener(new ChangeListener<DomainDataService.TransactionStatusType>() {

			@Override
			public void changed(ObservableValue<? extends DomainDataService.TransactionStatusType> observable,
					DomainDataService.TransactionStatusType oldValue, DomainDataService.TransactionStatusType newValue) {
				boolean isTransVoid=false;
				// Only CANCELLED disables Save and Print; every other status, including null,
				// enables both again.
				if(newValue!=null && newValue==DomainDataService.TransactionStatusType.CANCELLED) {
					isTransVoid=true;
				}

				saveBtn.setDisable(isTransVoid);
				printButton.setDisable(isTransVoid);
			}
		});

		transactionService.getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {

			@Override
			public void changed(ObservableValue<? extends Long> observable, Long oldValue,Long newValue) {

				// Any change of header id, including to or from null, refreshes which quantity
				// columns are visible.
				setColumnVisible();
			}
		});

		FXMLLoader objectLoader=new FXMLLoader(this.getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/TransactionObjectPaneV1.fxml"));
		objectLoader.setController(transactionObjectController);
		objectLoader.setResources(i18NService.getI18NResourceBundlePos());
		// Added at index 2, after the line table and summary pane that initialPoDetailTable placed
		// at 0 and 1.
		poDetailVBox.getChildren().add(2, objectLoader.load());
		transactionObjectController.setVisible(false);

		withdrawHistoryTable.setId("CUSTOMER_STORAGE_HISTORY");
		// The history table is the dialog's whole content, and its columns are defined below
		// before the dialog is ever shown.
		withdrawHistoryWindow.setContent(withdrawHistoryTable);

		withdrawHistoryTable.addColumn(i18NService.getMessageForPos("key.Reading.ArticleDescriptionColumn"), "articleDescription", AbstractListingTable.ColumnValueType.STRING, false, 35);
		withdrawHistoryTable.addColumn(i18NService.getMessageForPos("CustomerStorage.UseQty"), "quantity", AbstractListingTable.ColumnValueType.QUANTITY, false, 12);
		Callback<TableColumn<TransactionLineStatusWithCreatedOn,Integer>, TableCell<TransactionLineStatusWithCreatedOn,Integer>> cellFactory = new Callback<TableColumn<TransactionLineStatusWithCreatedOn,Integer>, TableCell<TransactionLineStatusWithCreatedOn,Integer>>() {
			@Override
			public TableCell<TransactionLineStatusWithCreatedOn,Integer> call(TableColumn<TransactionLineStatusWithCreatedOn,Integer> param) {
				// Each new cell is built with the site list read from siteService at that moment,
				// and that list backs the siteId column.
				SiteTableCell<TransactionLineStatusWithCreatedOn,Integer> cell = new SiteTableCell<>(siteService.getSiteList());
				cell.setAlignment(Pos.CENTER_LEFT);
				return cell;
			}
		};
		withdrawHistoryTable.addColumn(i18NService.getMessageForPos("key.shop"), "siteId", cellFactory, false, 25);

		withdrawHistoryTable.addColumn(i18NService.getMessageForPos("Stocktake.Date"), "createdOn", AbstractListingTable.ColumnValueType.DATETIME, false, 28);
		withdrawHistoryWindow.setWidth(500);
		// Pressing printButton opens the withdraw history dialog. The owner is set only on the
		// first press, taken from the list table's window.
		printButton.setOnAction(e->{
			if( withdrawHistoryWindow.getOwner() ==null ) {
				withdrawHistoryWindow.setOwner( getOwner() );
			}
			// An unsaved transaction has no header id to query, so the history shows empty.
			// Otherwise the despatched line records for that header id are listed.
			if( transactionService.getTransactionModel().getTransactionHdrId() ==null ) {
				withdrawHistoryTable.setItems( new ArrayList<TransactionLineStatusWithCreatedOn>() );
			}else {
				withdrawHistoryTable.setItems( this.transactionLineStatusMapper.selectDespatchedRecordWithCreatedOnByExample( transactionService.getTransactionModel().getTransactionHdrId() ) );
			}

			withdrawHistoryWindow.show();

		});


		focusManagerService.addNodeToWatchList(printButton);
		focusManagerService.addNodeToWatchList(saveBtn);
		
	
		
		saveBtn.setOnAction(e->{

			try {
				// The used quantity is capped at the quantity left in storage.
				for(TransactionModel.TransactionLineModel tl : transactionService.getTransactionModel().getTransactionLineModel()) {
					// Lines where either quantity is null are left alone. Example: left 5 and use
					// 8 gives use 5; left 5 and use 3 stays 3.
					if(tl.getPurchaseOrderExpectedQuantity()!=null && tl.getGoodsInQty()!=null && NumberUtil.isGreaterThan(tl.getGoodsInQty(), tl.getPurchaseOrderExpectedQuantity())) {
						tl.setGoodsInQty(tl.getPurchaseOrderExpectedQuantity());
					}
				}

				// The order matters: the save comes first, the goods-out booking second, and the
				// reload reads the header id only after both, so the screen shows the transaction
				// as stored.
				this.transactionService.save();
				transactionService.goodsOutCustomerStorage();
				this.transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("EditSaved"), getOwner());
				
			}catch (TransactionService.NoSiteAssignedToPurchaseOrderException e3) {
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), getOwner() );
			} catch (Exception  e2) {
				DialogHelper.displayErrorDialog(e2, getOwner());
			}
		});

		FXMLLoader loader=new FXMLLoader(this.getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/customerstorage/SalesNumberButtonPane.fxml"));

		loader.setResources(i18NService.getI18NResourceBundlePos());

		buttonAlu.setOnAction(e -> {
			// With an object id on the transaction, the stock tree is narrowed to that id as its
			// vendor id.
			if(transactionService.getTransactionModel().getObjectId()!=null) {
				this.getAluController().setVendorId(transactionService.getTransactionModel().getObjectId().intValue());
			}
			// showAndWait blocks until the dialog closes, so the selection read next is the one
			// the user just made.
			aluDialog.showAndWait();

			// Container nodes are skipped, and every other selected product is added with quantity
			// 1. Each failing article shows its own error dialog, so several failures mean several
			// dialogs.
			for(TreeNodeModel node: ((AluStockTreeInterface)getAluController()).getSelectedProducts()) {
				if(!node.getArticleData().getArticleType().isContainer()){
					try {
						transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
					} catch (TransactionService.SellInvalidArticle e1) {
						DialogHelper.displayErrorDialog(e1.getMessage(), getOwner()  );
					}

				}
			}
			barcodeInputBox.requestFocus();
		});

		noSaleButton.setOnAction(e->{
			barcodeInputBox.setText("");

			// Discarding needs confirmation only when the transaction is editable and has unsaved
			// changes; answering no keeps it. The new transaction uses the current till mode, not
			// a fixed CUSTOMER_STORAGE type.
			if(transactionService.getTransactionModel().isAllowEdit() && transactionService.getTransactionModel().isHasUnsavedChange()){
				if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos( "Confirm.CancelOrder"), UiUtils.getWindowContainer(noSaleButton))) {
					transactionService.startNewTransaction(uiTransactionService.getTillMode());
				}
			}
			else {
				transactionService.startNewTransaction(uiTransactionService.getTillMode());
			}
		});

		// Registered last, after every pane exists, so that transactionSaved and
		// paymentReceivedSaved can reload the list.
		transactionService.addListner(this);
	}


	// The left and used quantity columns are shown only for saved transactions.
	private void setColumnVisible() {
		// The header id is read when the queued task runs, not when the listener fired, so it
		// reflects the latest model state.
		Platform.runLater(()->{
			boolean isSaved = this.transactionService.getTransactionModel().getTransactionHdrId()==null?false:true;
			transLineTableView.setColumnVisible( this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.ExpectedQty ), isSaved);
			transLineTableView.setColumnVisible( this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.GoodsInQty ), isSaved);
		});
	}

	/**
	 * Replaces the list with every customer storage transaction of the POS site, using the status
	 * filter All.
	 */
	public void load() {
		transListTable.setItems(FXCollections.observableArrayList( transactionHdrService.getCustomerStorageTransactionList( this.licenseService.getPosSiteId() ,TransactionHdrService.PoStatus.All ) ));
		barcodeInputBox.requestFocus();

	}

	private void initialPoDetailTable(){
		poDetailVBox.getChildren().add(0, transLineTableView);
		focusManagerService.addNodeToWatchList(transLineTableView);
		transLineTableView.setId("PO_PROCESS_ARTICLE_DETAIL_TABLE");
		VBox.setVgrow(transLineTableView, Priority.ALWAYS);


		// Widths are set only for these five columns; the unit and sale price columns are hidden
		// instead.
		HashMap <AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();
		columnWidth.put(AbstractTransactionLineTable.ColumnId.ArticleCode, 13.0);
		columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 35.0);
		columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 9.0);

		columnWidth.put(AbstractTransactionLineTable.ColumnId.ExpectedQty, 7.0);
		columnWidth.put(AbstractTransactionLineTable.ColumnId.GoodsInQty, 7.0);
		transLineTableView.setColumnVisible( this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.UnitPrice), false);
		transLineTableView.setColumnVisible( this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.SalePrice), false);
		// The expected and goods-in quantity columns are relabelled as left and use quantities,
		// which are the two values the save handler compares.
		this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.ExpectedQty ).setText( i18NService.getMessageForPos("CustomerStorage.LeftQty") );
		this.transLineTableView.getColumnMap().get( AbstractTransactionLineTable.ColumnId.GoodsInQty ).setText( i18NService.getMessageForPos("CustomerStorage.UseQty") );

		transLineTableView.setColumnWidth( columnWidth);


		FXMLLoader summaryPaneLoader=new FXMLLoader(this.getClass().getClassLoader()
				.getResource("co/lorvelin/pos/ui/till/TransactionSummaryPaneV1.fxml"));
		summaryPaneController.setBoMode(false);
		summaryPaneLoader.setController(summaryPaneController);
		summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());

		// If the summary FXML fails to load, the stack trace is printed and setup continues,
		// leaving the summary pane out of poDetailVBox.
		try {
			poDetailVBox.getChildren().add(1,summaryPaneLoader.load());
		} catch (IOException e) {
		
			e.printStackTrace();
		}
		// Hides grid columns 2 and 3 and row 1 of the summary, plus the VAT and discount labels,
		// in line with the price columns hidden above.
		GridPaneLayoutHelper helper=new GridPaneLayoutHelper(summaryPaneController.transactionSummaryGrid);
		helper.setColumnVisibility(2, false);
		helper.setColumnVisibility(3, false);
		helper.setRowVisibility(1, false);
		summaryPaneController.totalVatLabel.setVisible(false);
		summaryPaneController.discountAmountLabel.setVisible(false);
	}

	@Override
	public void loadArticle(Long articleIds) {
	}

	@Override
	public void aluSearchText(String textToSearch) {

		// The stock tree search runs only in CUSTOMER_STORAGE till mode. In any other mode the text is
		// ignored.
		if(uiTransactionService.getTillMode()==TransactionType.CUSTOMER_STORAGE){
			getAluController().searchText(textToSearch);
			aluDialog.showAndWait();

			// The box is cleared once the dialog closes, whatever was selected.
			barcodeInputBox.setText("");
			String exceptionMsg=null;

			// moreThanOneItemIsLeaf turns true after the first successful add. Only the last
			// failure message is kept, and it is shown only when nothing was added: with 3
			// selected items where 1 fails, no dialog appears.
			boolean moreThanOneItemIsLeaf = false;
			for(TreeNodeModel node: ((AluStockTreeInterface)getAluController()).getSelectedProducts()) {

				if(!node.getArticleData().getArticleType().isContainer()){
					try {
						transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
						moreThanOneItemIsLeaf = true;
					} catch (TransactionService.SellInvalidArticle e) {
						exceptionMsg = e.getMessage();
					}
				}

			}
			if ( StringUtils.isNotBlank( exceptionMsg ) && !moreThanOneItemIsLeaf) {
				DialogHelper.displayErrorDialog(exceptionMsg, getOwner());
			}
		}

	}


	@Override
	public void transactionSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
		// The reload is queued on the FX application thread; paymentReceivedSaved does the same.
		Platform.runLater(()->{
			load();
		});
	}


	@Override
	public void paymentReceivedSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
		Platform.runLater(()->{
			this.load();
		});

	}

	/**
	 * The dialog's controller must be an AbstractStockTreeController, and the selection code also
	 * casts it to AluStockTreeInterface; any other controller raises ClassCastException.
	 */
	private AbstractStockTreeController getAluController(){
		return (AbstractStockTreeController)aluDialog.getController();
	}


	/**
	 * Dialogs are owned by the window that holds the list table.
	 */
	private Window getOwner() {
		return UiUtils.getWindowContainer(transListTable);
	}

	public void setTillPrimaryStageController(
			AbstractTillPrimaryStage tillPrimaryStageController) {
		this.tillPrimaryStageController=tillPrimaryStageController;
	}
}
