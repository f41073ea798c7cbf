/*
 * Lists stock movements for one article in a JavaFX table. initial() builds the columns once.
 * fetch() then loads rows from StockMovementService for an article, site and reason type, and
 * relabels the quantity column to match. The transaction column uses a custom cell that joins the
 * transaction type's barcode prefix with an encoded serial. initial() creates quantityCol, so it
 * has to run before fetch(), which writes that column's header.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.persistence.dao.bean.StockMovementBeanV2;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.StockMovementService;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.FocusManagerService;

import javafx.collections.FXCollections;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope gives each injection its own table, so separate screens never share rows or
 * selection.
 */
@Component
@Scope("prototype")
public class StockMovementTable extends AbstractListingTable<StockMovementBeanV2> {

    @Inject
    private StockMovementService stockMovementService;
    @Inject
    private DomainDataService domainDataService;
    @Inject
    TransactionSerialEncoderService transactionSerialEncoderService;
    @Inject
    I18NService i18NService;
    @Inject
	FocusManagerService boFocusManagerService;
    
    /**
     * Kept as a field, unlike the other columns, because fetch() rewrites its header for each
     * reason type.
     */
    ListingTableColumn<StockMovementBeanV2, Object> quantityCol; 
    /**
     * Builds every column in display order. Each addColumn call names a message key for the
     * header, the bean property read for the cell and the value type used to format it. It ends by
     * registering the main table with the back-office focus manager.
     */
    public void initial() {
        addColumn(i18NService.getMessageForPos("key.createdon"), "createdOn", AbstractListingTable.ColumnValueType.DATE, false, 18);

    	quantityCol = addColumn(i18NService.getMessageForPos("key.Reading.Quantity"), "quantityAccepted", AbstractListingTable.ColumnValueType.QUANTITY, false, 14);
        addColumn(i18NService.getMessageForPos("StockMovementTable.RejectedQty"), "quantityRejected", AbstractListingTable.ColumnValueType.QUANTITY, false, 12);
        addColumn(i18NService.getMessageForPos("StockMovementTable.Reason"), "reasonDescription", AbstractListingTable.ColumnValueType.STRING, false, 10);
        addColumn(i18NService.getMessageForPos("key.fulfilmentsite.name"), "siteName", AbstractListingTable.ColumnValueType.STRING, false, 15);
        addColumn(i18NService.getMessageForPos("key.staffname"), "staffName", AbstractListingTable.ColumnValueType.STRING, false, 16);
        // Shows the transaction as barcode prefix followed by the encoded transaction serial
        Callback transIdCellFactory = new Callback<TableColumn, TableCell>() {
            @Override
            public TableCell call(TableColumn p) {
                // The cell is typed for the transactionId property, but its text comes from the
                // whole row, because the prefix also needs the transaction type id.
                return new AbstractCell<StockMovementBeanV2, Long>() {
                    @Override
                    public String getString(StockMovementBeanV2 tableRow) {
                        // The barcode prefix of the row's transaction type comes first, then the
                        // encoded serial with no separator. A movement made in the back office has no
                        // transaction and shows an empty cell.
                        if (tableRow.getTransactionTypeId() == null) return "";
                        // The type id is narrowed to a short for TransactionType.getType. For
                        // example, a row whose type prefix is "R" and whose encoded serial is
                        // "K7Q2" shows "RK7Q2".
                        return new StringBuilder(String.valueOf(TransactionType.getType(tableRow.getTransactionTypeId().shortValue()).getBarcodePrefix())).append(transactionSerialEncoderService.encode(tableRow.getTransactionId(), true)).toString();
                    }

                    @Override
                    public Object getParsedObject() {
                        // Display-only: the cell never offers a parsed value back.
                        return null;
                    }
                };
            }
        };
        addColumn(i18NService.getMessageForPos("StockMovementTable.Transaction"), "transactionId", transIdCellFactory, false, 15);
        boFocusManagerService.addNodeToWatchList(mainTable);
    }

    /**
     * Does nothing while the table is hidden, so rows and header keep whatever the last visible
     * fetch set. When visible, the rows are replaced wholesale and the selection is cleared, so no
     * stale row stays selected.
     */
    public void fetch(long articleId, int siteId, int reasonTypeDomainId) {
    	if(this.isVisible()) {
	        setItems(FXCollections.observableArrayList(stockMovementService.getStockMovement(articleId, siteId, reasonTypeDomainId)));
	        clearSelection();
	        
	        // The header is set on every visible fetch, so leaving the goods-in reason type restores
	        // the default quantity label.
	        if(reasonTypeDomainId == DomainDataService.STOCK_MOVEMENT_IN_REASON_TYPE_ID) {
	        	quantityCol.setText(i18NService.getMessageForPos("Reading.InQuantity"));
	        }else {
	        	quantityCol.setText(i18NService.getMessageForPos("key.Reading.Quantity"));
	        }
    	}
    }
}
