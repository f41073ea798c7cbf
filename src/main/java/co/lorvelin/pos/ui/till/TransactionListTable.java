/*
 * Shows the till's transactions as a touch table with a footer of running counts and totals. It
 * reloads whenever the selected session or date range or the till mode changes. postConstruct
 * builds the columns, the footer and the row handlers, and load() fetches rows for the current
 * SessionDateSelectionModel on the FX thread. Saved transactions arrive through transactionSaved
 * or paymentReceivedSaved, which either reload the whole list or replace the matching row.
 * setCustomerId swaps in one customer's rows and keeps the earlier rows in transactionList so that
 * clearCustomerId can put them back.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.TransactionHdrService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.control.table.cell.QuantityTableCellV2;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.ReleaseFocusEvent;
import co.lorvelin.pos.ui.till.event.LoadTransactionEvent;
import co.lorvelin.pos.ui.till.reading.SessionDateSelectionModel;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIcon;
import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.geometry.Pos;
import javafx.scene.AccessibleAttribute;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component("transactionListTable")
public class TransactionListTable extends AbstractListingTable<TransactionSummaryBean> implements TransactionService.TransactionManagerEvent, ReleaseFocusEvent  {
	/**
	 * Notified after each double-click load, in the order they were added, with the loaded
	 * transaction id.
	 */
	ArrayList<LoadTransactionEvent> listners = new ArrayList<>();
	/**
	 * Used only by the date column, giving month and day then 24-hour time with no year.
	 */
	SimpleDateFormat dateFormater = new SimpleDateFormat("MM-dd HH:mm");
	@Inject
	TransactionHdrService transactionHdrService;
	@Inject
	TransactionService transactionService;

	@Inject
	UiResourceService uiService;
	@Resource(name="tillReadingWindow")
	DecoratedModalDialog tillReadingWindow;
	@Inject
	I18NService i18NService;
	@Inject
	private TillBarcodeInputBox tillBarcodeInputBox;
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;
	@Inject
	PosPropertyService posPropertyService;
	@Inject
	UiTransactionService uiTransactionService;
	/**
	 * When true, the next transactionSaved reloads the whole list instead of patching one row, and
	 * the flag is reset to false at that point.
	 */
	private boolean reloadListNextTime = false;
	
	@Inject
	AbstractTillPrimaryStage tillStage;
	
	@Inject UiResourceService uiResourceService;
	@Inject
	PosConfigService posConfigService;
	@Inject
	LicenseService licenseService;
	/**
	 * Zero means no customer filter is active; setCustomerId sets it and clearCustomerId resets
	 * it.
	 */
	long customerId = 0;
	/**
	 * Holds the unfiltered rows while a customer filter is active, so they can be restored later.
	 */
	private List transactionList = new ArrayList<>();
	
	/**
	 * Monitor for the footer totals below; the items listener updates them and rebuilds the labels
	 * while holding it.
	 */
	Boolean syncLock = new Boolean(true);
	/**
	 * Totals are kept incrementally from list changes, not recomputed, so they are correct only if
	 * every row change goes through mainTable's items.
	 */
	int numOfTransaction = 0;
	BigDecimal totalQty = BigDecimal.ZERO;
	BigDecimal totalAmount = BigDecimal.ZERO;
	
	/**
	 * Top-up rows are counted apart from sales and add nothing to totalQty.
	 */
	int numOfTopupTransaction = 0;
	BigDecimal totalTopupAmount = BigDecimal.ZERO;
	/**
	 * Runs after injection because the labels, config flags and property listeners all come from
	 * injected services.
	 */
	@PostConstruct
	private void postConstruct() {
		setId("SALES_TRANSACTION_LIST_TABLE");
		
		{
			UiUtils.addStyleClass(mainTable, "no-horrizontal-scroll-tableview");
			uiResourceService.addStyleClass(mainTable, "touch-table");
			setScrollToLastRecord(true);
			setFooterVisible(false);
			setSummaryRowVisible(false);
			setContentCenterAligned();
			setPrefWidth(350);
			HBox footerHBox = new HBox();
			footerHBox.setAlignment(Pos.CENTER_LEFT);
			{
				// The footer box goes after the table in this component's children, so it sits
				// below the rows.
				getChildren().add(footerHBox);
				UiUtils.addStyleClass(footerHBox, "transaction-list-summary");
				Label footer = new Label();
				footerHBox.getChildren().add(footer);
				Pane pane = new Pane();
				HBox.setHgrow(pane, Priority.ALWAYS);
				footerHBox.getChildren().add(pane);
				// The growing pane before this label pushes it to the right edge of the footer.
				Label totalTopupLabel = new Label();
				footerHBox.getChildren().add(totalTopupLabel);
				// Keep the running totals in step with the table rows; cancelled or later statuses are not counted
				mainTable.getItems().addListener(new ListChangeListener<TransactionSummaryBean>() {

					@Override
					public void onChanged(ListChangeListener.Change<? extends TransactionSummaryBean> c) {
						synchronized (syncLock) {
							// Removed rows are handled before added ones in each change. For
							// example, if a row totalling 10 is replaced by one totalling 12,
							// totalAmount moves by +2 and numOfTransaction is unchanged.
							while (c.next()) {
								for (TransactionSummaryBean bean : c.getRemoved()) {
									// A null status counts as active. Any status id at or above
									// CANCELLED is skipped here and in the added loop, so such
									// rows never enter the totals.
									if ((bean.getTransactionStatusTypeId() == null) || 
											(bean.getTransactionStatusTypeId().shortValue() < DomainDataService.TransactionStatusType.CANCELLED.id))
									{
										if (bean.isTopup()){
											numOfTopupTransaction--;
											totalTopupAmount = totalTopupAmount.subtract(bean.getTransactionTotal());
										}
										else {
											numOfTransaction--;
											totalQty = totalQty.subtract(bean.getQuantity());
											totalAmount = totalAmount.subtract(bean.getTransactionTotal());
										}
									}
								}
								for (TransactionSummaryBean bean : c.getAddedSubList()) {
									if ((bean.getTransactionStatusTypeId() == null) 
										|| (bean.getTransactionStatusTypeId().shortValue() < DomainDataService.TransactionStatusType.CANCELLED.id)) 
									{
										if (bean.isTopup()){
											numOfTopupTransaction++;
											totalTopupAmount = totalTopupAmount.add(bean.getTransactionTotal());
										}
										else {
											numOfTransaction++;
											totalQty = totalQty.add(bean.getQuantity());
											totalAmount = totalAmount.add(bean.getTransactionTotal());
										}
									}
								}
							}
							StringBuilder sb = new StringBuilder();
							sb.append(i18NService.getMessageForPos("TransactionList.NumOfTrans")).append(" ").append(numOfTransaction).append(" | ");
							sb.append(i18NService.getMessageForPos("TransactionList.TotalQty")).append(" ").append(NumberUtil.getLeastDecimalString(totalQty)).append(" | ");
							sb.append(i18NService.getMessageForPos("TransactionList.TotalAmt")).append(" ");
							// The config flag chooses the shortest decimal form, such as 12 for
							// 12.00; otherwise currency formatting is used. The same rule applies
							// to the top-up total.
							if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
								sb.append(NumberUtil.getLeastDecimalString(totalAmount));
							}else{
								sb.append(NumberUtil.getCurrencyString (totalAmount));
							}
							footer.setText(sb.toString());
							// The builder is reused for the second label once the first text has
							// been set.
							sb.setLength(0);
							sb.append(i18NService.getMessageForPos("TransactionList.NumOfTopup")).append(" ").append(numOfTopupTransaction).append(" | ");
							sb.append(i18NService.getMessageForPos("TransactionList.TotalTopup")).append(" ");
							if(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean()){
								sb.append(NumberUtil.getLeastDecimalString(totalTopupAmount));
							}else{
								sb.append(NumberUtil.getCurrencyString(totalTopupAmount));
							}
							totalTopupLabel.setText(sb.toString());
						}
					}
				});
				footer.setAlignment(Pos.CENTER_LEFT);
				footer.setMaxWidth(Double.MAX_VALUE);
			}
			// An empty Pane replaces the default placeholder text when the table has no rows.
			mainTable.setPlaceholder(new Pane());
			{
				Callback<TableColumn, TableCell> iconCellFactory = new Callback<TableColumn, TableCell>() {

					@Override
					public TableCell call(TableColumn column) {
						return new TransactionStatusIconCell();
					}
				};
				// Status icon column bound to transactionStatusTypeId, with width 7.
				addColumn("", "transactionStatusTypeId", (Callback) iconCellFactory, false, 7);

				Callback<TableColumn, TableCell> transIdCellFactory = new Callback<TableColumn, TableCell>() {

					@Override
					public TableCell call(TableColumn column) {
						TableCell<TransactionSummaryBean, Long> cell = new AbstractCell<TransactionSummaryBean, Long>() {

							@Override
							public String getString(TransactionSummaryBean tableRow) {
								StringBuilder sb = new StringBuilder();
								// The Ref text is the transaction type's barcode prefix followed
								// by the encoded transaction id, so both ids must be present on
								// every row.
								sb.append(TransactionType.getType(tableRow.getTransactionTypeId().shortValue()).getBarcodePrefix());
								sb.append(transactionSerialEncoderService.encode(tableRow.getTransactionId().longValue(), true));

								return sb.toString();
							}

							@Override
							public Object getParsedObject() {
								return null;
							}
						};
						return cell;
					}
				};
				// Cell for the Ref column's summary row, showing the number of rows in the table
				// followed by a localized label, or nothing when the table is empty.
				Callback<TableColumn<TransactionSummaryBean, Integer>, TableCell<TransactionSummaryBean, Integer>> totalNumOfTransdCellFactory = 
						new Callback<TableColumn<TransactionSummaryBean, Integer>, TableCell<TransactionSummaryBean, Integer>>() {

					@Override
					public TableCell call(TableColumn<TransactionSummaryBean, Integer> param) {
						TableCell<TransactionSummaryBean, Integer> cell = new TableCell<TransactionSummaryBean, Integer>() {

							public void updateItem(Integer item, boolean empty) {
								super.updateItem(item, empty);
								if (empty) {
									setText(null);
								} else {

									if ((mainTable.getItems() == null) || (mainTable.getItems().size() == 0)) {
										setText(null);
									} else {
										setText(new StringBuilder().append(mainTable.getItems().size())
												.append(i18NService.getMessageForPos("TransactionListTableColumnHeader.NumOfTrans")).toString());
									}
								}
							}
						};
						return cell;
					}
				};
				// Showing the customer column narrows Ref from 33 to 25 and Total from 19 to 15,
				// so the widths still add up to 96: 7+33+11+19+26 without it and 7+25+12+11+15+26
				// with it.
				int transColWidth = 33;
				if (posConfigService.getPosConfig().tillPreferences.display.transListShowCustomer.getValueAsBoolean())
					transColWidth = 25;
				addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Ref"), "transactionId", (Callback) transIdCellFactory, totalNumOfTransdCellFactory, false, transColWidth);
				
				if (posConfigService.getPosConfig().tillPreferences.display.transListShowCustomer.getValueAsBoolean()){
					addColumn(i18NService.getMessageForPos("key.Customer"), "customerName", ColumnValueType.STRING, false, 12);
				}
				
				Callback<TableColumn, TableCell> qtyCellFactory = new Callback<TableColumn, TableCell>() {

					@Override
					public TableCell call(TableColumn column) {
						return new QuantityTableCellV2() {

							@Override
							public String getString(Object record) {
								// Top-up rows show a blank quantity.
								if ((record == null) || (((TransactionSummaryBean)record).isTopup()))
									return "";
								String string = NumberUtil.getLeastDecimalString((BigDecimal) getItem());
								return string;
							}
						};
					}
				};
				addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Items"), "quantity", (Callback) qtyCellFactory, false, 11);
				int currencyWidth = 19;
				if (posConfigService.getPosConfig().tillPreferences.display.transListShowCustomer.getValueAsBoolean())
					currencyWidth = 15;
				addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Total"), "transactionTotal", AbstractListingTable.ColumnValueType.CURRENCY, false, currencyWidth);

				Callback<TableColumn, TableCell> dateCellFactory = new Callback<TableColumn, TableCell>() {

					@Override
					public TableCell call(TableColumn column) {
						return new AbstractCell<TransactionSummaryBean, Integer>() {

							@Override
							public String getString(TransactionSummaryBean tableRow) {
								return dateFormater.format(tableRow.getCreatedOn());
							}

							@Override
							public Object getParsedObject() {
								return null;
							}
						};
					}
				};
				// Cell for the date column's summary row: a chart icon that opens the till reading
				// window when clicked.
				Callback<TableColumn<TransactionSummaryBean, Date>, TableCell<TransactionSummaryBean, Date>> tillReadingCellFactory = 
						new Callback<TableColumn<TransactionSummaryBean, Date>, TableCell<TransactionSummaryBean, Date>>() {

					@Override
					public TableCell call(TableColumn<TransactionSummaryBean, Date> param) {
						
						
						TableCell<TransactionSummaryBean, Date> cell = new TableCell<TransactionSummaryBean, Date>() {
							
							final FontAwesomeIconView btn = new FontAwesomeIconView(FontAwesomeIcon.LINE_CHART);

							public void updateItem(Date item, boolean empty) {
								super.updateItem(item, empty);
								if (empty) {
									setGraphic(null);
									setText(null);
								} else {
									// Setting the handler on each update replaces the earlier one,
									// so only one handler is ever attached.
									btn.setOnMouseClicked(e->tillReadingWindow.open());
									uiService.addStyleClass(btn, "trans-list-till-reading-glyph-icon");
									setGraphic(btn);
									setText(null);
								}
							}
						};
						return cell;
					}
				};
				addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Date"), "createdOn", (Callback) dateCellFactory, tillReadingCellFactory, false, 26);
				
				// Double-clicking a row loads that transaction
				mainTable.setRowFactory(tableView -> {
					TableRow<TransactionSummaryBean> row = new TableRow<>();
					row.setOnMouseClicked(e -> {
						if (row.isEmpty()) {
							return;
						} else {
							// A single click only selects the row; the second click of a
							// double-click reads that selection.
							switch (e.getClickCount()) {
							case 1:
								break;
							case 2:
								if (mainTable.getSelectionModel().getSelectedItem() != null) {
									long transactionId = mainTable.getSelectionModel().getSelectedItem().getTransactionId();
									try {
										transactionService.loadTransaction(transactionId);
									} catch (TransactionService.TransactionNotFoundException e1) {
										// If the transaction is not found, an info dialog is
										// shown, and the listeners below are still told the id.
										DialogHelper.displayInfoDialog(i18NService.getMessageForPos("ui.TransactionLineTable.1"), getWindow());
									}
									for (LoadTransactionEvent listner : listners) {
										listner.loadTransaction(transactionId);
									}
								}
								break;
							}
						}
					});
					return row;
				});
			}
			// Any change of session or date selection reloads the list. load itself defers the
			// work to the FX thread.
			posPropertyService.sessionDateSelectionModelProperty().addListener(new ChangeListener<SessionDateSelectionModel>() {

				@Override
				public void changed(ObservableValue<? extends SessionDateSelectionModel> observable, SessionDateSelectionModel oldValue,
						SessionDateSelectionModel newValue) {
					TransactionListTable.this.load();
				}
			});
			// Switching the till mode also reloads, because the query filters rows by till mode.
			uiTransactionService.tillModeProperty().addListener(new ChangeListener<TransactionType>() {

				@Override
				public void changed(ObservableValue<? extends TransactionType> observable, TransactionType oldValue, TransactionType newValue) {
					TransactionListTable.this.load();
				}
			});
			// Hide the horizontal scroll bar once the table skin exists
			Platform.runLater(() -> {
				// The scroll bar is found through the accessibility attribute. If the skin has not
				// made it yet this returns null and the bar is left as it is.
				ScrollBar scrollBar = (ScrollBar)mainTable.queryAccessibleAttribute(AccessibleAttribute.HORIZONTAL_SCROLLBAR);
				if (scrollBar != null) {
					scrollBar.setPrefHeight(0.0D);
					scrollBar.setMaxHeight(0.0D);
					scrollBar.setOpacity(1.0D);
					scrollBar.setVisible(false);
				}
			});
		}
	}

	public void addLoadTransactionListner(LoadTransactionEvent listner) {
		this.listners.add(listner);
	}

	/**
	 * Queries by date range when no session is selected and a from-date is set; otherwise it
	 * queries by session. A null selection model clears the table. Columns are resized after the
	 * new rows are set.
	 */
	public void load() {
		Platform.runLater(() -> {
			SessionDateSelectionModel newValue = posPropertyService.sessionDateSelectionModelProperty().get();
			if (newValue != null) {
				if ((newValue.getSelectedSession() == null) && (newValue.getSelectedFromDate() != null)) {
					setItems(transactionHdrService.getTransactionList(newValue.getSiteId(), newValue.getTillId(), uiTransactionService.getTillMode(),
							newValue.getSelectedFromDate(), newValue.getSelectedToDate(), newValue.isNeedActionOrders()));
				} else {
					setItems(transactionHdrService.getTransactionList(newValue.getSiteId(), newValue.getTillId(), uiTransactionService.getTillMode(),
							newValue.getSelectedSession(), newValue.isNeedActionOrders()));
				}
			} else {
				setItems(null);
			}
			resizeColumns();
		});
	}

	/**
	 * Called when a transaction is saved. Normally it patches one row; when reloadListNextTime is
	 * set it clears the flag and reloads everything.
	 */
	public void transactionSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
		if (isReloadListNextTime()) {
			setReloadListNextTime(false);
			// load posts its own runLater, so the reload runs one FX pulse after this posted task.
			Platform.runLater(() -> load());
		} else {
			updateExistingRow(newSavedTransactionSummaryBean);
		}
	}

	/**
	 * Runs on the FX thread and ignores a null bean or a bean without an id.
	 */
	private void updateExistingRow(TransactionSummaryBean newSavedTransactionSummaryBean) {
		Platform.runLater(() -> {
			if ((newSavedTransactionSummaryBean == null) || (newSavedTransactionSummaryBean.getTransactionId() == null)) {
				return;
			}
			boolean isSameTransactionIdFind = false;
			// Only the first row with the same id is removed. The removal and the addItem that
			// follows each fire the items listener, so the footer subtracts the old values and
			// adds the new ones.
			for (TransactionSummaryBean tsb : mainTable.getItems()) {
				if (tsb.getTransactionId().intValue() == newSavedTransactionSummaryBean.getTransactionId().intValue()) {
					mainTable.getItems().remove(tsb);
					isSameTransactionIdFind = true;
					break;
				}
			}
			 addItem(newSavedTransactionSummaryBean);
			// The summary row is rebuilt only when an existing row was replaced.
			if (isSameTransactionIdFind) {
					createSummaryRow(TransactionSummaryBean.class);
			}
			 // While a customer filter is active, the saved unfiltered list also gets the new
			 // version, so clearCustomerId restores the latest data.
			 if (customerId > 0) {
				 transactionList.removeIf(o -> ((TransactionSummaryBean) o).getTransactionId().intValue() == newSavedTransactionSummaryBean.getTransactionId().intValue());
				 transactionList.add(newSavedTransactionSummaryBean);
			 }
		});
	}

	/**
	 * Payments always patch a single row and never trigger a full reload, whatever
	 * reloadListNextTime holds.
	 */
	public void paymentReceivedSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
		updateExistingRow(newSavedTransactionSummaryBean);
	}

	@Override
	public void release() {
		this.tillBarcodeInputBox.requestFocus();
	}

	public boolean isReloadListNextTime() {
		return this.reloadListNextTime;
	}

	public void setReloadListNextTime(boolean reloadListNextTime) {
		this.reloadListNextTime = reloadListNextTime;
	}

	 /**
	  * The unfiltered rows are copied only when no filter is active yet. Moving from one customer
	  * to another keeps the first snapshot rather than the previous customer's rows.
	  */
	 public void setCustomerId(long customerId){
		 if (this.customerId == 0){
			 transactionList.clear();
			 transactionList.addAll(getItems());
		 }
		 setItems(transactionHdrService.getTransactionList(customerId));
		 this.customerId = customerId;
		 createSummaryRow(TransactionSummaryBean.class);
	 }
	 
	 /**
	  * Restores the snapshot taken by setCustomerId and rebuilds the summary row.
	  */
	 public void clearCustomerId(){
		 setItems(transactionList);
		this.customerId=0;
		createSummaryRow(TransactionSummaryBean.class);
	 }
	 
	 public long getCustomerId(){
		 return customerId;
	 }
	 
	 private Window getWindow() {
		 return UiUtils.getWindowContainer(this);
	 }
}
