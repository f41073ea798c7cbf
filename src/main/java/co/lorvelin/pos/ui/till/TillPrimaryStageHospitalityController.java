/*
 * Sets up the hospitality version of the till screen on the shared till base class. In init, focus
 * on the sales history tabs is always sent back to the barcode box. When there are at least two
 * tabs, any change to the current transaction's lines or header id brings the transaction line tab
 * forward. init also hides three order status buttons and sets the line table's column widths. The
 * pane builders load hospitality FXML for the object, summary and number button panes, and the
 * summary controller gives the table number field its own label.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.ui.till.buttonpane.HospitalitySalesNumberButtonController;
import co.lorvelin.pos.ui.till.buttonpane.SalesNumberButtonController;
import co.lorvelin.pos.ui.till.transaction.TransactionSummaryController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

/**
 * Till module.
 */
public class TillPrimaryStageHospitalityController extends AbstractTillPrimaryStage {

    @FXML
    VBox tillFunctionButtonPane;
    @FXML
    TabPane salesHistoryTabPane;
    @FXML
    Tab transactionListTab;
    @FXML
    Tab transactionLineTableTab;
    @FXML
    AnchorPane stackPane;

    public TillPrimaryStageHospitalityController() {
        super(5);
    }

    /**
     * One instance per controller. getNumberButtonPane binds every pane it loads to this same
     * object.
     */
    private HospitalitySalesNumberButtonController numberButtonController = new HospitalitySalesNumberButtonController();





    @Override
    void init() throws IOException {
        // Any gain or loss of focus queues a request through runLater that moves focus back to the
        // barcode input once the focus event has finished.
        salesHistoryTabPane.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                Platform.runLater(() -> tillBarcodeInputBox.requestFocus());
            }
        });
        // With fewer than two tabs, nothing is selected here and no transaction listeners are
        // attached.
        if(salesHistoryTabPane.getTabs().size() > 1) {
            salesHistoryTabPane.getSelectionModel().select(1);
            // Any change to the current transaction's line list switches to the line table tab.
            transactionService.getTransactionModel().getTransactionLineModel()
                .addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
                    @Override
                    public void onChanged(
                        Change<? extends TransactionModel.TransactionLineModel> c) {
                        openTransactionLineTable();
                    }
                });
            // The header id changes when another transaction becomes current, and that change also
            // shows the line table.
            transactionService.getTransactionModel().transactionHdrIdProperty()
                .addListener((l) -> {
                    openTransactionLineTable();
                });
        }

        // The allocated, picked and packed status buttons are hidden in this layout.
        UiUtils.setComponentVisible(orderStatusController.allocatedButton, false);
        UiUtils.setComponentVisible(orderStatusController.pickedButton, false);
        UiUtils.setComponentVisible(orderStatusController.packedButton, false);
        setVerticalMode();
    }

    /**
     * Selects the tab only when it is not already selected, so a burst of line changes causes at
     * most one switch.
     */
    public void openTransactionLineTable(){
        if(salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionLineTableTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionLineTableTab);
        }
    }

    public void openTransactionListTable() {
        if(salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionListTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionListTab);
        }
    }


    /**
     * The three widths add up to 60 + 20 + 20 = 100. UnitPrice, ArticleCode and Status get no
     * entry here.
     */
    private void setVerticalMode(){
        HashMap<AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 60d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 20d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 20d );
        transactionLineTable.setColumnWidth(columnWidth);
    }

    @Override
    void hideShowCurrencySelectionPane(boolean showCurrencySelectionPane) {

    }

    @Override
    protected void initialTransactionObjectPane() throws IOException{
        // The path is resolved from the class loader root, so it is a full package path.
        FXMLLoader objectLoader = new FXMLLoader(
            getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/HospitalityTransactionObjectPane.fxml")
        );
        objectLoader.setController(transactionObjectController);
        objectLoader.setResources(i18NService.getI18NResourceBundlePos());
        transactionSumaryVBox.getChildren().add(objectLoader.<Node>load());
        // The object pane is hidden straight after it is loaded and added.
        transactionObjectController.setVisible(false);
    }

    @Override
    protected void initialSummaryPane() throws IOException{
        FXMLLoader summaryPaneLoader = new FXMLLoader(
            getClass().getClassLoader()
                .getResource("co/lorvelin/pos/ui/till/HospitalityTransactionSummaryPane.fxml")
        );

        // The table number label comes from the POS message key LayerMenu.TableSelect, and the
        // staff label is the staff name unchanged. The attribute button is not hidden in this
        // layout.
        TransactionSummaryController summaryPaneController = new TransactionSummaryController(){
            @Override
            protected String getTableNumberDescription(){
                return i18NService.getMessageForPos("LayerMenu.TableSelect");
            }
            @Override
            protected String getStaffLabel(String staffName) {
               return staffName;
            }
        };
        summaryPaneLoader.setController(summaryPaneController);
        summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
        summaryPane = summaryPaneLoader.load();
        transactionSumaryVBox.getChildren().add(summaryPane);
    }

    @Override
    public Parent getNumberButtonPane() throws IOException {
        // Each call builds a new pane, but binds it to the one shared hospitality number button
        // controller.
        FXMLLoader loader1 = new FXMLLoader(
            getClass().getClassLoader()
                .getResource("co/lorvelin/pos/ui/till/buttonpane/HospitalitySalesNumberButtonPane.fxml")
        );
        loader1.setResources(i18NService.getI18NResourceBundlePos());
        loader1.setController(getNumberButtonController());
        return loader1.load();
    }

    @Override
    public SalesNumberButtonController getNumberButtonController() {
        return numberButtonController;
    }
}
