/*
 * Sets up the beauty-salon version of the till screen on top of the shared till base class. In
 * init, focus on the sales history tabs is always sent back to the barcode box. A change to the
 * current transaction's lines or header id, or a new signed-in staff member, brings the
 * transaction line tab to the front. init also hides three order status buttons, sets the line
 * table's column widths, and shows a staff rotation panel only when the display preference turns
 * it on. The overridden pane builders load salon-specific FXML for the object, summary and number
 * button panes, each with the POS resource bundle.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.ui.till.beautysalon.StaffRotateVBox;
import co.lorvelin.pos.ui.till.buttonpane.BeautySalesNumberButtonController;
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
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;

/**
 * Till module.
 */
public class TillPrimaryStageBeautySalonController extends AbstractTillPrimaryStage {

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
    @FXML
    ScrollPane staffScrollPane;
    @FXML
    VBox staffVBox;

    /**
     * Created once with the controller and returned by getNumberButtonController, so every pane
     * loaded in getNumberButtonPane is bound to this same instance.
     */
    private BeautySalesNumberButtonController numberButtonController = new BeautySalesNumberButtonController();
    /**
     * Stays null unless the staff rotation preference was on when init ran.
     */
    StaffRotateVBox staffRotateVBox;

    public TillPrimaryStageBeautySalonController() {
        super(5);
    }

    /**
     * Runs with a fixed delay of 4 * 60 * 60 * 1000 = 14,400,000 ms, which is four hours from the
     * end of one run to the start of the next.
     */
    @Async
    @Scheduled(fixedDelay = 4 * 60 * 60 * 1000)
    private void checkEventBooking() {
        // The null check covers two cases: the preference being off, and a run that fires before
        // init has created the panel.
        if(staffRotateVBox != null){
            staffRotateVBox.clearStatusOvernight();
        }
    }

    @Override
    void init() throws IOException {
        // Any focus change on the tab pane, whether gained or lost, queues a request that moves
        // focus back to the barcode input. runLater delays that request until the current focus
        // event has finished.
        salesHistoryTabPane.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                Platform.runLater(() -> tillBarcodeInputBox.requestFocus());
            }
        });
        // Needs at least two tabs. Index 1 is selected as the starting tab and the two listeners
        // below are attached. With one tab or none, this automatic switching is skipped.
        if(salesHistoryTabPane.getTabs().size() > 1) {
            salesHistoryTabPane.getSelectionModel().select(1);
            // Any add, remove or replace on the current transaction's line list switches to the
            // line table tab.
            transactionService.getTransactionModel().getTransactionLineModel()
                .addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
                    @Override
                    public void onChanged(
                        Change<? extends TransactionModel.TransactionLineModel> c) {
                        openTransactionLineTable();
                    }
                });
            // This is an invalidation listener on the header id, so moving to another transaction
            // also shows the line table.
            transactionService.getTransactionModel().transactionHdrIdProperty()
                .addListener((l) -> {
                    openTransactionLineTable();
                });
        }

        // This listener is added whatever the tab count. Each change of signed-in staff selects
        // the line table tab.
        posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>() {
            @Override
            public void changed(ObservableValue<? extends Staff> observable, Staff oldValue,
                Staff newValue) {
                salesHistoryTabPane.getSelectionModel().select(transactionLineTableTab);
            }
        });

        // The allocated, picked and packed status buttons are hidden in this layout.
        UiUtils.setComponentVisible(orderStatusController.allocatedButton, false);
        UiUtils.setComponentVisible(orderStatusController.pickedButton, false);
        UiUtils.setComponentVisible(orderStatusController.packedButton, false);
        setVerticalMode();

        // The preference is read only once, here. Changing it later does not add or remove the
        // panel unless init runs again.
        if(posConfigService.getPosConfig().tillPreferences.display.staffRotate.getValueAsBoolean()){
            staffRotateVBox = new StaffRotateVBox();
            staffScrollPane.setContent(staffRotateVBox);

            staffScrollPane.setOnMouseClicked(e -> {
                focusManagerService.returnFocus(staffScrollPane);
            });
        } else {
            UiUtils.setComponentVisible(staffScrollPane, false);
        }
    }

    /**
     * Selects the line table tab only when it is not already selected, so repeated line changes do
     * not select the same tab again.
     */
    public void openTransactionLineTable(){
        if(salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionLineTableTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionLineTableTab);
        }
    }

    /**
     * Same guard as openTransactionLineTable, applied to the transaction list tab.
     */
    public void openTransactionListTable() {
        if(salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionListTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionListTab);
        }
    }


    /**
     * The four widths add up to 52 + 18 + 12 + 18 = 100. Columns with no entry here, such as
     * ArticleCode and Status, are left to setColumnWidth.
     */
    private void setVerticalMode(){
        HashMap<AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 52d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 18d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.UnitPrice, 12d );
        columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 18d );
        transactionLineTable.setColumnWidth(columnWidth);
    }

    @Override
    void hideShowCurrencySelectionPane(boolean showCurrencySelectionPane) {

    }

    @Override
    protected void initialTransactionObjectPane() throws IOException{
        // The path is resolved from the class loader root, so it is written as a full package path
        // with no leading slash.
        FXMLLoader objectLoader = new FXMLLoader(
            getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/beautysalon/TransactionObjectPane.fxml")
        );
        objectLoader.setController(transactionObjectController);
        objectLoader.setResources(i18NService.getI18NResourceBundlePos());
        transactionSumaryVBox.getChildren().add(objectLoader.<Node>load());
        // The object pane starts out hidden right after it is loaded and added.
        transactionObjectController.setVisible(false);

    }

    @Override
    protected void initialSummaryPane() throws IOException{
        FXMLLoader summaryPaneLoader = new FXMLLoader(
            getClass().getClassLoader()
                .getResource("co/lorvelin/pos/ui/till/beautysalon/TransactionSummaryPane.fxml")
        );

        // This anonymous subclass uses the staff name unchanged as the staff label.
        TransactionSummaryController summaryPaneController = new TransactionSummaryController(){
            @Override
            protected String getStaffLabel(String staffName) {
               return staffName;
            }
        };
        summaryPaneLoader.setController(summaryPaneController);
        summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
        summaryPane = summaryPaneLoader.load();
        // Queued with runLater, so the attribute button is hidden only after this method has added
        // the summary pane and returned.
        Platform.runLater(() -> {
            UiUtils.setComponentVisible(summaryPaneController.attributeButton, false);
        });
        transactionSumaryVBox.getChildren().add(summaryPane);
    }

    @Override
    public Parent getNumberButtonPane() throws IOException {
        // Each call builds a new loader and a new node tree, but binds them to the one shared
        // number button controller.
        FXMLLoader loader1 = new FXMLLoader(
            getClass().getClassLoader()
                .getResource("co/lorvelin/pos/ui/till/buttonpane/BeautySalonSalesNumberButtonPane.fxml")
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
