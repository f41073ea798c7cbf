/*
 * Sets up a till layout whose line table shows the article code and status columns, and which can
 * raise or lower the currency selection pane.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;

import java.io.IOException;
import java.util.HashMap;

import javafx.fxml.FXML;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class TillPrimaryStageLayout1Controller extends AbstractTillPrimaryStage {

    @FXML
    VBox functionButtonPane;
    @FXML
    VBox tillFunctionButtonPane;
    @FXML
    StackPane stackPane;

    public TillPrimaryStageLayout1Controller() {
        super(5);
    }

    @Override
    void init() throws IOException {
        setVerticalMode();
    }

    /**
     * The six widths add up to 10 + 40 + 12 + 12 + 12 + 14 = 100, so ArticleCode and Status get a
     * share alongside the price and quantity columns.
     */
    private void setVerticalMode(){
        HashMap<AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();
        columnWidth.put(AbstractTransactionLineTable.ColumnId.ArticleCode, 10d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 40d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 12d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.UnitPrice, 12d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 12d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Status, 14d );
        transactionLineTable.setColumnWidth(columnWidth);
    }

    @Override
    void hideShowCurrencySelectionPane(boolean showCurrencySelectionPane) {
        // The holder's parent is moved in drawing order together with the visibility change. When
        // shown, the parent moves in front of its siblings; when hidden, it drops behind them.
        if(showCurrencySelectionPane) {
            currencySelectionHolder.getParent().toFront();
            currencySelectionHolder.setVisible(true);
        } else {
            currencySelectionHolder.getParent().toBack();
            currencySelectionHolder.setVisible(false);
        }
    }


}
