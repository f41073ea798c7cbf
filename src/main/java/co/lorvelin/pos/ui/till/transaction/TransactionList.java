/*
 * Builds a till table of transaction summaries with reference, quantity and total columns.
 * Double-clicking a row loads that transaction through the transaction service. Because of
 * prototype scope, Spring creates a new instance for each request. Setup runs in the
 * post-construct hook, after the injected services have been set. The reference column shows the
 * transaction type's barcode prefix followed by the encoded transaction id.
 */
package co.lorvelin.pos.ui.till.transaction;

import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.util.Callback;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class TransactionList extends AbstractListingTable<TransactionSummaryBean>{
	
	/**
	 * Kept public so callers can reach the total column after setup; it stays null until
	 * postConstruct has run.
	 */
	public ListingTableColumn<TransactionSummaryBean, Object> totalAmountCol;
	
	
	@Inject I18NService i18NService;
	
	@Inject
	private TransactionSerialEncoderService transactionSerialEncoderService;
	
	@Inject
	private TransactionService transactionService;
	
	@PostConstruct
	private void postConstruct(){
		// Custom cell factory for the reference column, so the text is built from the whole row
		// rather than from the bound transactionId value alone.
		Callback transIdCellFactory = new Callback<TableColumn, TableCell>() {
	        @Override
	        public TableCell call(TableColumn p) {
	            return new AbstractCell<TransactionSummaryBean, Long>() {
	                @Override
	                public String getString(TransactionSummaryBean row) {
	                    // Looks up the TransactionType for the stored type id to get its barcode
	                    // prefix, then appends the encoded transaction id, passing the true flag
	                    // on to the encoder.
	                    return new StringBuilder().append(TransactionType.getType(row.getTransactionTypeId().shortValue()).getBarcodePrefix()).append(transactionSerialEncoderService.encode(Long.valueOf(row.getTransactionId()), true))
	                    		.toString();
	                }

	                @Override
	                public Object getParsedObject() {
	                    // The cell gives no parsed value back from its text.
	                    return null;
	                }
	            };
	        }
	    };
	    
	    // The three column widths, 50, 18 and 32, add up to 100.
	    addColumn(i18NService.getMessageForPos("TransactionListTableColumnHeader.Ref"), "transactionId", transIdCellFactory, false, 50d);
	    addColumn(i18NService.getMessageForPos("key.quantity"), "quantity", ColumnValueType.QUANTITY, false, 18d);
	    totalAmountCol = addColumn(i18NService.getMessageForPos("PO.TotalAmount"), "transactionTotal", ColumnValueType.CURRENCY, false, 32d);
	   
	    // Double-clicking a row loads the selected transaction
	    mainTable.setRowFactory(tv -> {
            TableRow<TransactionSummaryBean> row = new TableRow<>();
            row.setOnMouseClicked(event -> {
                // Empty rows fill the table below the data, so clicks on them are ignored.
                if (row.isEmpty()) return;
				if (event.getClickCount() == 2) {	
					// Reads the id from the selection model, which the first click of the
					// double-click has set to this row.
					long transactionId = mainTable.getSelectionModel().getSelectedItem().getTransactionId();
					try {
						transactionService.loadTransaction(transactionId);
					} catch (Exception e1) {
						// Any failure while loading is shown in an error dialog owned by this
						// table's window instead of escaping the event handler.
						DialogHelper.displayErrorDialog(e1,UiUtils.getWindowContainer(TransactionList.this));
					}
				}
            });
            return row;
        });
	}

}
