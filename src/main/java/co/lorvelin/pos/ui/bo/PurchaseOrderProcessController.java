/*
 * Drives the back-office screen for processing purchase orders. It lists orders filtered by site
 * and status, and a double-click loads one into the transaction model of the injected
 * boTransactionService. The line table, summary pane, vendor pane and buttons then act on that
 * shared model. Property listeners on the model keep the button bar, the void state and the
 * goods-in columns in step with whatever order is loaded. FXMLLoader calls initialize once to wire
 * everything. After that, load() refreshes the list, and the save callbacks re-run it on the FX
 * thread.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.BarcodeAnalyseComleteEvent;
import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.AbstractStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.AluStockTreeInterface;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonBuilder;
import co.lorvelin.pos.ui.till.buttonpane.PurchaseOrderNumberButtonController;
import co.lorvelin.pos.ui.till.transaction.BoTransactionSummaryController;
import co.lorvelin.pos.ui.till.transaction.PoProcessTransactionObjectController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.till.transaction.table.POPrcessTransactionLineTable;
import co.lorvelin.pos.ui.till.transaction.table.TransactionLineProduceDateCell;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

/**
 * Spring bean that is also the barcode-analysis listener and a transaction-manager listener, so
 * barcode lookups and saves call back into it.
 */
@Component
public class PurchaseOrderProcessController implements BarcodeAnalyseComleteEvent, TransactionService.TransactionManagerEvent {

	@FXML
	VBox poListVBox;
	@FXML
	ComboBox<TransactionHdrService.PoStatus> statusFilterCombobox;
	
	@FXML
	ComboBox<Site> siteCombobox;
	
	/**
	 * Listing table of order summaries, inserted into poListVBox during initialize rather than
	 * declared in FXML.
	 */
	@Resource(name="AbstractListingTable")
	AbstractListingTable<TransactionSummaryBean> poListTableView;
	@FXML
	VBox poDetailVBox;
	
	/**
	 * Line table for the loaded order; its column map is looked up by ColumnId to show or hide
	 * columns.
	 */
	@Inject
	POPrcessTransactionLineTable poDetailTableView;
	
	@Inject
	PurchaseOrderBarcodeInputBox barcodeInputBox;
	@Resource(name="purchaseOrderBarcodeProcessorService")
	BarcodeProcessorService purchaseOrderBarcodeProcessorService;

	@FXML
	HBox purchaseOrderButtonPane;
	@FXML
    Button deleteButton;
    @FXML
    Button voidButton;
    @FXML
    Button printButton;
    @FXML
    Button confirmButton;
    
	@FXML
    AnchorPane tillBarcodeInputBoxPane;
    @FXML
    Pane paymentButtonPane;
    @FXML
    VBox numberButtonPane;
	/**
	 * Anonymous subclass built in initialize; it is the controller of the vendor/object pane and
	 * is passed to the number-button controller.
	 */
	PoProcessTransactionObjectController transactionObjectController;
   
	/**
	 * Its getTransactionModel() is the single order that every button, listener and dialog here
	 * reads and changes.
	 */
	@Resource(name="boTransactionService")
	private TransactionService transactionService;
    
	@Inject
	private TransactionHdrService transactionHdrService;
	
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;

	@Resource(name="aluStockTreeDialog")
    DecoratedModalDialog	aluDialog;
   
    @Inject
    I18NService i18NService;
    @Inject
    UiControlService uiControlService;
    @Inject
    CombboxFillService combboxFillService;
    @Inject
    PosPropertyService posPropertyService;
	@Inject
	private FocusManagerService focusManagerService;
	
	@Inject
	private UserRoleService userRoleService;
	
	@Inject
	private ArticleService articleService;
	@Inject
	private PosConfigService posConfigService;
	@Resource(name="vendorLookupWindow")
	DecoratedModalDialog vendorLookupWindow;
	

	/**
	 * Kept so setCostVisible can hide the total amount column without searching the table for it.
	 */
	private ListingTableColumn<TransactionSummaryBean, Object> totalAmountCol;

	/**
	 * Created here rather than injected because initialPoDetailTable hands it to the FXMLLoader
	 * for the summary pane.
	 */
	BoTransactionSummaryController summaryPaneController = new BoTransactionSummaryController();
	@Inject
	PaymentButtonBuilder pbb;
	
	@Inject
	UiTransactionService uiTransactionService;
	@Inject
	NotificationService notificationService;

	@FXML
	private void initialize() throws IOException {
		
		// Registering here is what makes the barcode processor call aluSearchText and loadArticle
		// on this controller.
		purchaseOrderBarcodeProcessorService.addAnaylseCompleteListner(this);
		focusManagerService.addNodeToWatchList(poListTableView.mainTable);
		focusManagerService.addNodeToWatchList(poDetailTableView.mainTable);
	
		// Index 0 puts the barcode box ahead of any existing children, and the anchor call
		// stretches it to the pane's sides.
		tillBarcodeInputBoxPane.getChildren().add(0,barcodeInputBox);
		UiUtils.anchorNodeToAnchorPaneSide(barcodeInputBox);
	
		
		// Deferred so the focus request runs after the scene is shown; requesting it during
		// initialize would have no visible target.
		Platform.runLater(()->{
			focusManagerService.addNodeToFocus(barcodeInputBox);
			barcodeInputBox.requestFocus();
		});
		

		// Starts an empty purchase before any listener is attached, so the detail pane opens on a
		// blank order of type PURCHASE.
		transactionService.startNewTransaction(TransactionType.PURCHASE);
		
		// Must run before the object pane is loaded below, which inserts at index 2 after the
		// table and summary pane this adds.
		initialPoDetailTable();
			
		transactionObjectController = new PoProcessTransactionObjectController(){

			@Override
			protected void objectEditButtonAction() {
				VendorTableController controller = (VendorTableController) vendorLookupWindow.getController();
				vendorLookupWindow.open();
				if (controller.getSelectedObject() != null) {
					transactionService.getTransactionModel().setObjectId((long) controller.getSelectedObject().getVendorId());
				}

				if (transactionService.getTransactionModel().getTransactionHdrId() != null){
					try {
						transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
					} catch (TransactionService.TransactionNotFoundException e) {
						e.printStackTrace();
					}
				}
			}
			
		};
		
		
		poListTableView.setId("PO_LIST_TABLE");
		poListTableView.setContentCenterAligned();
		poListVBox.getChildren().add(1,poListTableView);
		VBox.setVgrow(poListTableView, Priority.ALWAYS);
		poListTableView.setMinHeight(100);
		poListTableView.setPrefHeight(200);
		
		Callback transIdCellFactory = new Callback<TableColumn, TableCell>() {

			@Override
			public TableCell call(TableColumn column) {

				return new AbstractCell<TransactionSummaryBean, Long>() {

					@Override
					public String getString(TransactionSummaryBean tableRow) {

						// Shown reference is the barcode prefix of the row's transaction type
						// followed by the encoded transaction id, so it matches what a scanned
						// document carries.
						return new StringBuilder(String.valueOf(TransactionType.getType(tableRow.getTransactionTypeId().shortValue()).getBarcodePrefix())).append(transactionSerialEncoderService.encode(tableRow.getTransactionId().longValue(),true)).toString();
					}

					@Override
					public Object getParsedObject() {
						// The column is read-only, so no parsed value is ever produced from edited
						// text.
						return null;
					}

				};
			}
		};
		

		
		// Column widths 50, 18 and 32 add up to 100. The total column's handle is kept so cost
		// visibility can toggle it.
		poListTableView.addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Ref"), "transactionId", transIdCellFactory, false, 50);
		poListTableView.addColumn(i18NService.getMessageForPos("key.quantity"), "quantity",AbstractListingTable.ColumnValueType.QUANTITY, false, 18);
		totalAmountCol = poListTableView.addColumn(i18NService.getMessageForPos("PO.TotalAmount"), "transactionTotal",AbstractListingTable.ColumnValueType.CURRENCY, false, 32);
		poListTableView.setScrollToLastRecord(true);
		// Each row handles its own clicks, so clicks on empty filler rows below the data are
		// ignored.
		poListTableView.mainTable.setRowFactory(tv -> {
			TableRow<TransactionSummaryBean> row = new TableRow<>();
			row.setOnMouseClicked(e->{
				if (!row.isEmpty()) {
					// Together with the inner test this reacts only to a click count of exactly 2.
					// Single clicks just select, and a load needs a selected item.
					if (!(e.getClickCount() == 1)) {
						if ((e.getClickCount() == 2) && (poListTableView.mainTable.getSelectionModel().getSelectedItem() != null)) {
							long transactionId = poListTableView.mainTable.getSelectionModel().getSelectedItem().getTransactionId();
							try {
								// Replaces the shared model with the stored order, which fires the
								// model listeners below. Any failure is shown in a dialog instead
								// of propagating.
								transactionService.loadTransaction(transactionId);
								transactionObjectController.setVisible(true);
							} catch (Exception e1) {
								DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(poListTableView));

							}
						}
					}
				}
			});
			return row;
		});

		// Runs on every status change. CANCELLED turns the void button into Unvoid and disables
		// delete, confirm and print; any other status enables them again.
		transactionService.getTransactionModel().transactionStatusProperty().addListener(new ChangeListener<DomainDataService.TransactionStatusType>() {

			@Override
			public void changed(ObservableValue<? extends DomainDataService.TransactionStatusType> observable, DomainDataService.TransactionStatusType oldValue, DomainDataService.TransactionStatusType newValue) {
				setButtonPanelVisible();
				boolean isTransVoid = false;
				if ((newValue != null)&& (newValue == DomainDataService.TransactionStatusType.CANCELLED)) {
					isTransVoid = true;
				}				
				voidButton.setText(i18NService.getMessageForPos(isTransVoid ? "Unvoid" : "Void"));
				deleteButton.setDisable(isTransVoid);
				confirmButton.setDisable(isTransVoid);
				printButton.setDisable(isTransVoid);
			}

		});
		// The goods-in columns depend on whether the order has a header id, so they are refreshed
		// whenever that id changes.
		transactionService.getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {

			@Override
			public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				setColumnVisible();
			}
			
		});
		// A vendor being set or cleared can show or hide the button bar.
		transactionService.getTransactionModel().objectIdProperty().addListener(new ChangeListener<Long>() {

			@Override
			public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				setButtonPanelVisible();	
			}
			
		});
		// Deferred because the combobox is not yet inside a window while initialize runs, so its
		// window can only be found later.
		Platform.runLater(()->{vendorLookupWindow.setOwner(UiUtils.getWindowContainer(statusFilterCombobox));});
		vendorLookupWindow.setGrayOutBackGround(true);
		((VendorTableController)vendorLookupWindow.getController()).setTillActionAvailble(true);
		statusFilterCombobox.getItems().addAll(TransactionHdrService.PoStatus.values());
		// Default filter is WaitingGoodsIn. Choosing another status, or another site below,
		// re-runs load() with both current values.
		statusFilterCombobox.setValue(TransactionHdrService.PoStatus.WaitingGoodsIn);
		statusFilterCombobox.setConverter(new StringConverter<TransactionHdrService.PoStatus>() {

			@Override
			public String toString(TransactionHdrService.PoStatus object) {
				// Status labels come from the POS message bundle. fromString is unused because the
				// combobox is not typed into.
				return i18NService.getMessageForPos(object);
			}

			@Override
			public TransactionHdrService.PoStatus fromString(String string) {
				return null;
			}
			
		});
		focusManagerService.addNodeToWatchList(statusFilterCombobox);
		statusFilterCombobox.setOnAction(e->{load();});
		
		 combboxFillService.populateSiteCombobox(siteCombobox);
		 
		 focusManagerService.addNodeToWatchList(siteCombobox);
		 siteCombobox.setOnAction(e->{load();});
		 
		
		// Loaded by hand so the anonymous transactionObjectController can be set as its
		// controller. The pane stays hidden until an order or vendor is chosen.
		FXMLLoader objectLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/TransactionObjectPaneV1.fxml"));
		objectLoader.setController(transactionObjectController);
		objectLoader.setResources(i18NService.getI18NResourceBundlePos());
		poDetailVBox.getChildren().add(2,objectLoader.load());
	
		transactionObjectController.setVisible(false);
		

		// Removes every selected line from the shared model. Nothing is written until confirm
		// saves.
		deleteButton.setOnAction(e->{transactionService.removeLines(poDetailTableView.getSelectionModel().getSelectedItems());});
		focusManagerService.addNodeToWatchList(deleteButton);
	
		
		printButton.setOnAction(e->{uiTransactionService.printDocument(printButton, transactionService.getTransactionModel());});
		focusManagerService.addNodeToWatchList(printButton);
		// Goods-in quantities are capped at the expected quantity before saving; for example, 12
		// received against 10 expected is stored as 10. The order is then saved and goods-in is
		// run. When goods-in reports the order fully received, the list is refreshed. The order is
		// always reloaded so the table shows the stored state.
		confirmButton.setOnAction(e->{
			try {
				for(TransactionModel.TransactionLineModel tl :transactionService.getTransactionModel().getTransactionLineModel()){
					if(NumberUtil.isGreaterThan(tl.getGoodsInQty(),tl.getPurchaseOrderExpectedQuantity())){
						tl.setGoodsInQty(tl.getPurchaseOrderExpectedQuantity());
					}
				}	
				transactionService.save();					
				boolean isFullyGoodsIn = transactionService.goodsInPurchaseOrder();
				if(isFullyGoodsIn){
					load();
				}
				transactionService.loadTransaction(transactionService.getTransactionModel().getTransactionHdrId());
			} catch (TransactionService.NoSiteAssignedToPurchaseOrderException e1) {
				// An order without a site gets a specific message. Other failures are logged and shown.
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("POProcess.Exception1"), getOwner());
			} catch (Exception e1) {
				e1.printStackTrace();
				DialogHelper.displayErrorDialog(e1, getOwner());
			}
		});
		focusManagerService.addNodeToWatchList(confirmButton);	

		voidButton.setOnAction(e->{
			// The toggle is recorded against the signed-in staff id. The button text is then taken
			// from the resulting status, and the list reloads because the order may now fall
			// outside the status filter.
			transactionService.voidOrUnvoidTransaction(posPropertyService.getSignedInStaffId(voidButton),transactionService.getTransactionModel());
			if(transactionService.getTransactionModel().getTransactionStatus()==DomainDataService.TransactionStatusType.CANCELLED){
				voidButton.setText(i18NService.getMessageForPos("Unvoid"));
			}else{
				voidButton.setText(i18NService.getMessageForPos("Void"));
			}
			load();
		});
		focusManagerService.addNodeToWatchList(voidButton);	
		
		
	    // Loaded with the default controller factory, so its controller comes from the FXML and is
	    // then linked to the vendor pane.
	    FXMLLoader loader= new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/buttonpane/PurchaseOrderNumberButton.fxml"));
		loader.setResources(i18NService.getI18NResourceBundlePos());
		Parent numberButtonNode = (Parent)loader.load();
		
		PurchaseOrderNumberButtonController numberButtonController = loader.getController();
		numberButtonController.setTransactionObjectController(transactionObjectController);
		numberButtonController.buttonClu.setPadding(new Insets(0, -5, 0, -5));
		numberButtonController.buttonClu.setText(i18NService.getMessageForPos("key.bomain.supplier"));
		
		VBox.setVgrow(numberButtonNode, Priority.ALWAYS);
		numberButtonPane.getChildren().add(numberButtonNode);

		// Each key press on the number pad sets this property. The handler resets it to an empty
		// string afterwards, which fires the listener again; the empty-value guard makes that
		// second call do nothing.
		numberButtonController.keyPressedProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(!newValue.equals("")){
					// ALU restricts the article tree to the order's vendor when one is set, then
					// opens the dialog. Each selected non-container article is added with quantity
					// 1, and every failed article shows its own error dialog.
					if(newValue.equalsIgnoreCase("ALU")){
						if(transactionService.getTransactionModel().getObjectId()!=null){
							getAluController().setVendorId(transactionService.getTransactionModel().getObjectId().intValue());
						}
						aluDialog.showAndWait();
						for(TreeNodeModel node : ((AluStockTreeInterface)getAluController()).getSelectedProducts()){
							if(!node.getArticleData().getArticleType().isContainer()){
								try {
									transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
								} catch (TransactionService.SellInvalidArticle e) {
									DialogHelper.displayErrorDialog(e.getMessage(), getOwner());
								}
							}
							
						}
					}else if(newValue.equalsIgnoreCase("CLU")){
						VendorTableController controller = (VendorTableController) vendorLookupWindow.getController();
						controller.fetchVendors(null);
						vendorLookupWindow.open();
						if(controller.getSelectedObject()!=null){
							int vendorId = controller.getSelectedObject().getVendorId();
							if(transactionService.getTransactionModel().isTransactionComplete()){
								transactionService.startNewTransaction(TransactionType.PURCHASE);
							}
							transactionService.getTransactionModel().setTransactionType(TransactionType.PURCHASE);
							transactionService.getTransactionModel().setObjectId((long) vendorId);
							transactionObjectController.setVisible(true);
						}
						
					}else if(newValue.equalsIgnoreCase("*")){
						try{
							BigDecimal number = new BigDecimal(barcodeInputBox.getText());
							if(!posConfigService.getPosConfig().tillPreferences.defaultInputIntegerNumber.getValueAsBoolean()){
								number = number.multiply(new BigDecimal(100));
							}
							transactionService.setQuantity(Integer.MAX_VALUE, new BigDecimal(number.intValue()+""));
							barcodeInputBox.setText1("");
						}catch(Exception e){
							
						}
					}else{
						// Any other key string is replayed into the barcode box one character at a
						// time, skipping blank characters, as if each were typed.
						Platform.runLater(()->{
							for(String s :newValue.split("")){
								if(StringUtils.isNotBlank(s)){
									KeyCode keyCode = KeyCode.getKeyCode(s);
									barcodeInputBox.handleBarcodeInputBoxKeyEvent(s,keyCode);
								}
							}
						});

					}
					numberButtonController.keyPressedProperty().set("");
				}
			}
			
			
			
		});
 
		// At most 5 payment buttons are asked for. Their sizing depends on the pane type: in an
		// HBox each is 130 wide and at most 100 high; in a VBox each is at most 90 high and shares
		// spare height.
		int maxNumOfVisibleButton = 5;
		if(paymentButtonPane!=null){
			List<Region> paymentButtons = pbb.getPaymentButton(getOwner(),maxNumOfVisibleButton,TransactionType.PURCHASE);			
			for(Region button:paymentButtons){
				focusManagerService.addNodeToWatchList(button);
				button.setMaxWidth(Double.MAX_VALUE);
				if(paymentButtonPane instanceof HBox){
					button.setPrefWidth(130);
					button.setMaxHeight(100);
				}else if(paymentButtonPane instanceof VBox){
					button.setMaxHeight(90);
					VBox.setVgrow(button, Priority.ALWAYS);
				}
			}
			
			paymentButtonPane.getChildren().addAll(paymentButtons);
			
			paymentButtonPane.getStyleClass().add("payment-button-container");
		}

		
		
		
		// A second listener on the vendor id keeps the ALU dialog in step. Its vendor combobox is
		// locked while the order has a vendor, and its vendor id is reset to 0 when the vendor is
		// cleared.
		transactionService.getTransactionModel().objectIdProperty().addListener(new ChangeListener<Long>() {

			@Override
			public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
				// Lock the ALU vendor combobox to the vendor chosen for this order
				getAluController().setVendorComboboxDiable((newValue != null));	
				getAluController().setVendorId(newValue==null ? 0:newValue.intValue());
			}
			
		});
		// Subscribes to save events, which arrive through transactionSaved and
		// paymentReceivedSaved.
		transactionService.addListner(this);
		
        // Listeners only fire on later changes, so the starting state of the button bar and the
        // columns is applied once here.
        setButtonPanelVisible();
        setColumnVisible();

	}


	/**
	 * Expected, goods-in, rejected and produce-date columns are shown only once the order has a
	 * header id, meaning it has been stored. The work runs later on the FX thread because the
	 * header id can change during a load or save.
	 */
	private void setColumnVisible() {
		Platform.runLater(()->{
			boolean isSaved = (transactionService.getTransactionModel().getTransactionHdrId()!=null);
			poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.ExpectedQty), isSaved);
			poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.GoodsInQty), isSaved);
			poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.RejectedQty), isSaved);
			poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.ProduceDate), isSaved);
		});

	}


	/**
	 * Refetches orders for the selected site and status; it expects both comboboxes to have a
	 * value and a till staff to be signed in. Afterwards focus returns to the barcode box, and
	 * cost columns follow that staff member's right to view purchase order cost amounts.
	 */
	public void load() {
	        poListTableView.setItems(FXCollections.observableArrayList(transactionHdrService.getPurchaseOrderTransactionList(siteCombobox.getValue().getSiteId(), statusFilterCombobox.getValue())));
	        barcodeInputBox.requestFocus();
	        setCostVisible(userRoleService.isAllowAccess(posPropertyService.signedInTillStaffProperty().get().getStaffId(),UserRoleDomain.Misc_ViewPurchaseOrderCostAmount));

	    }

	/**
	 * One flag drives every money figure on the screen: the list's total column, the unit and sale
	 * price columns, and the summary pane's totals and payment details.
	 */
	private void setCostVisible(boolean isAllowViewPOCost) {		
		poListTableView.setColumnVisible(totalAmountCol, isAllowViewPOCost);	
		poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.UnitPrice), isAllowViewPOCost);
		poDetailTableView.setColumnVisible(poDetailTableView.getColumnMap().get(AbstractTransactionLineTable.ColumnId.SalePrice), isAllowViewPOCost);
        summaryPaneController.totalOverdueAmountLabel.setVisible(isAllowViewPOCost);
        summaryPaneController.paymentDetailsPane.setVisible(isAllowViewPOCost);
        summaryPaneController.itemsTotalLabel.setVisible(isAllowViewPOCost);
        summaryPaneController.totalVatLabel.setVisible(isAllowViewPOCost);
        summaryPaneController.discountAmountLabel.setVisible(isAllowViewPOCost);
        summaryPaneController.setPaymentDetailsPaneVisible(isAllowViewPOCost);

	}


	/**
	 * Puts the line table at index 0 and the summary pane at index 1 of the detail box. Column
	 * widths total 98 in both branches: with expiry management, the 10 given to the produce date
	 * column comes out of Description, which drops from 35 to 25.
	 */
	private void initialPoDetailTable() {
		poDetailVBox.getChildren().add(0,poDetailTableView);
		focusManagerService.addNodeToWatchList(poDetailTableView);
		poDetailTableView.setId("PO_PROCESS_ARTICLE_DETAIL_TABLE");
		VBox.setVgrow(poDetailTableView, Priority.ALWAYS);
		HashMap<AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();

		if(articleService.isUsingExpManage()){
			Callback<TableColumn<TransactionModel.TransactionLineModel,Date>, TableCell<TransactionModel.TransactionLineModel,Date>> cellFactory = new Callback<TableColumn<TransactionModel.TransactionLineModel,Date>, TableCell<TransactionModel.TransactionLineModel,Date>>() {

				@Override
				public TableCell<TransactionModel.TransactionLineModel,Date> call(TableColumn<TransactionModel.TransactionLineModel,Date> column) {
					TransactionLineProduceDateCell cell = new TransactionLineProduceDateCell(i18NService);
					cell.setAlignment(Pos.CENTER);
					return cell;
				}

			};
			// Produce date is editable. A null committed value is dropped, so clearing the cell
			// keeps the previous date.
			ListingTableColumn<TransactionModel.TransactionLineModel,Date> produceDateCol = poDetailTableView.addColumn(i18NService.getMessageForPos("ProduceDate"), "produceDate", cellFactory, true, 10);
			produceDateCol.setOnEditCommit(new EventHandler<TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, Date>>() {

				@Override
				public void handle(TableColumn.CellEditEvent<TransactionModel.TransactionLineModel, Date> event) {
					if(event.getNewValue()!=null){
						event.getRowValue().setProduceDate(event.getNewValue());
					};
				}

			});
			// Added to the column map so setColumnVisible can find the column by ColumnId like the
			// built-in ones.
			poDetailTableView.getColumnMap().put(AbstractTransactionLineTable.ColumnId.ProduceDate, produceDateCol);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.ArticleCode, 13d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 25d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 9d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.UnitPrice, 10d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 10d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.ExpectedQty, 7d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.GoodsInQty, 7d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.RejectedQty, 7d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.ProduceDate, 10d);
		}else{
			columnWidth.put(AbstractTransactionLineTable.ColumnId.ArticleCode, 13d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 35d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 9d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.UnitPrice, 10d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 10d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.ExpectedQty, 7d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.GoodsInQty, 7d);
			columnWidth.put(AbstractTransactionLineTable.ColumnId.RejectedQty, 7d);
		}

		poDetailTableView.setColumnWidth(columnWidth);
	
		FXMLLoader summaryPaneLoader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/TransactionSummaryPaneV1.fxml"));
		// BO mode is switched off before loading, so the controller is configured by the time
		// FXMLLoader injects its fields.
		summaryPaneController.setBoMode(false);
		summaryPaneLoader.setController(summaryPaneController);
		summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
		try {
			poDetailVBox.getChildren().add(1,summaryPaneLoader.load());
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	@Override
	public void loadArticle(Long articleIds) {
		// Nothing to load for purchase order processing
		
	}


	/**
	 * Reacts only while the till is in purchase mode. It searches the ALU tree with the scanned
	 * text, waits for the dialog to close and clears the barcode box. Each selected non-container
	 * article is added with quantity 1.
	 */
	@Override
	public void aluSearchText(String textToSearch) {
		if((uiTransactionService.getTillMode()==TransactionType.PURCHASE) ){

			getAluController().searchText(textToSearch);
			aluDialog.showAndWait();
			barcodeInputBox.setText("");
			String exceptionMsg = null;
			// True once any article has been added. Only the last failure's message is kept, and
			// it is shown only when nothing was added; with 3 selected and 1 failing, no dialog
			// appears.
			boolean moreThanOneItemIsLeaf = false;
			for(TreeNodeModel node : ((AluStockTreeInterface)getAluController()).getSelectedProducts()){
				if(!node.getArticleData().getArticleType().isContainer()){
					try {
						transactionService.addItem(node.getArticleData().getArticleId(), BigDecimal.ONE);
						moreThanOneItemIsLeaf = true;
					} catch (TransactionService.SellInvalidArticle e) {
						exceptionMsg= e.getMessage();
					}
				}
				
			}
			
			if(StringUtils.isNotBlank(exceptionMsg) && !moreThanOneItemIsLeaf ){
				DialogHelper.displayErrorDialog(exceptionMsg, getOwner());
			}
	
		}
		
	}


	/**
	 * Both save callbacks hand load() to the FX thread, since the list and controls may only be
	 * touched there.
	 */
	@Override
	public void transactionSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
        Platform.runLater(() -> load());
		
	}
	
	
	@Override
	public void paymentReceivedSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {

			Platform.runLater(() -> load());
			
		
	}
	/**
	 * The ALU dialog's controller, cast to the shared stock-tree base so search, vendor filter and
	 * selection can be reached.
	 */
	private AbstractStockTreeController getAluController(){
		return (AbstractStockTreeController) aluDialog.getController();		
	}

	/**
	 * Window holding the list table; it parents error dialogs and payment buttons.
	 */
	private Window getOwner(){
		return UiUtils.getWindowContainer(poListTableView);		
	
	}

	/**
	 * The order buttons are hidden only when the order has neither a vendor nor any lines; either
	 * one alone shows them.
	 */
	private void setButtonPanelVisible() {
		if((transactionService.getTransactionModel().getObjectId()==null) && (transactionService.getTransactionModel().getTransactionLineModel().size() ==0)){
			UiUtils.setComponentVisible(purchaseOrderButtonPane, false);
		}else{
			UiUtils.setComponentVisible(purchaseOrderButtonPane, true);
		}
		
	}

}
