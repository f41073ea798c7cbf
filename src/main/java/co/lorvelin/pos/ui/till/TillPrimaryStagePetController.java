/*
 * Sets up a till screen on top of AbstractTillPrimaryStage, using fields inherited from it such as
 * transactionService, i18NService and transactionSumaryVBox. init keeps keyboard focus on the
 * barcode box, brings the line table tab forward whenever the transaction's lines or header id
 * change, hides three order status buttons and sets the line table's column widths. The object
 * pane, number button pane and summary pane are each loaded from FXML with the POS resource
 * bundle. The summary pane gets an inline controller that labels tables with the Pet.Cage message
 * and shows an elapsed-time label while the transaction is editable.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.ui.till.buttonpane.HospitalitySalesNumberButtonController;
import co.lorvelin.pos.ui.till.buttonpane.SalesNumberButtonController;
import co.lorvelin.pos.ui.till.transaction.TransactionSummaryController;
import co.lorvelin.pos.ui.till.transaction.table.AbstractTransactionLineTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ListChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.VBox;

public class TillPrimaryStagePetController extends AbstractTillPrimaryStage {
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


    public TillPrimaryStagePetController(){
        super(5);
    }

    /**
     * Created once per screen, so every pane built by getNumberButtonPane is bound to this same
     * controller instance.
     */
    private HospitalitySalesNumberButtonController numberButtonController = new HospitalitySalesNumberButtonController();


    @Override
    void init()
            throws IOException {

        //when the focus changes, set focus back to barcode input box.
        salesHistoryTabPane.focusedProperty().addListener(new ChangeListener<Boolean>() {

            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue,
                    Boolean newValue) {
                // The request is deferred with runLater so it runs after the focus change being
                // reported, not inside the listener.
                Platform.runLater(() -> {
                    tillBarcodeInputBox.requestFocus();
                });
            }
        });
        // Tab switching is wired only when the pane holds at least two tabs; with one tab, no line
        // or header listeners are added and no tab is preselected.
        if (salesHistoryTabPane.getTabs().size() > 1) {
            salesHistoryTabPane.getSelectionModel().select(1);
            // Any change to the line list, whether an add, a removal or a replacement, brings the
            // line table tab forward.
            transactionService.getTransactionModel().getTransactionLineModel()
                    .addListener(new ListChangeListener<TransactionModel.TransactionLineModel>() {
                                        @Override
                                        public void onChanged(Change<? extends TransactionModel.TransactionLineModel> c) {
                                            openTransactionLineTable();
                                        }

                                    }
                    );
            // A new or cleared header id, such as when another transaction is loaded, also brings
            // the line table into view.
            transactionService.getTransactionModel().transactionHdrIdProperty().addListener((InvalidationListener) (e) -> {
                openTransactionLineTable();
            });
        }
        // These three order status buttons are hidden on this screen.
        UiUtils.setComponentVisible(orderStatusController.allocatedButton, false);
        UiUtils.setComponentVisible(orderStatusController.pickedButton, false);
        UiUtils.setComponentVisible(orderStatusController.packedButton, false);
        setVerticalMode();
    }

    public void openTransactionLineTable() {
        // Selects only when another tab is showing, so repeated line changes don't reselect the
        // tab that is already open.
        if (salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionLineTableTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionLineTableTab);
        }
    }

    public void openTransactionListTable() {
        // Same guard as openTransactionLineTable, applied to the transaction list tab.
        if (salesHistoryTabPane.getSelectionModel().getSelectedItem() != transactionListTab) {
            salesHistoryTabPane.getSelectionModel().select(transactionListTab);
        }
    }


    private void setVerticalMode() {
        // The four widths add up to 100 (52 + 18 + 12 + 18).
        HashMap<AbstractTransactionLineTable.ColumnId, Double> columnWidth = new HashMap<>();
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Description, 52d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.Quantity, 18d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.UnitPrice, 12d);
        columnWidth.put(AbstractTransactionLineTable.ColumnId.SalePrice, 18d);
        transactionLineTable.setColumnWidth(columnWidth);

    }


    /**
     * Left empty, so this screen never shows or hides a currency selection pane.
     */
    @Override
    void hideShowCurrencySelectionPane(boolean showCurrencySelectionPane) {

    }

    @Override
    protected void initialTransactionObjectPane()
            throws IOException {
        FXMLLoader objectLoader = new FXMLLoader(this.getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/HospitalityTransactionObjectPane.fxml"));
        // The controller must be set before load so that FXML injection fills the inherited
        // transactionObjectController; the pane then starts hidden.
        objectLoader.setController(transactionObjectController);
        objectLoader.setResources(i18NService.getI18NResourceBundlePos());
        transactionSumaryVBox.getChildren().add(objectLoader.load());
        transactionObjectController.setVisible(false);
    }

    @Override
    protected void initialSummaryPane()
            throws IOException {
        FXMLLoader summaryPaneLoader = new FXMLLoader(this.getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/pet/TransactionSummaryPane.fxml"));
        // This inline subclass adds an orderLength label injected from the summary FXML and
        // changes how the table and staff labels are worded.
        TransactionSummaryController summaryPaneController = new TransactionSummaryController() {
            @FXML
            Label orderLength;

            @Override
            protected void postFxmlInit() {
                UiUtils.setComponentVisible(delieveryChargeLabel, false);
                UiUtils.setComponentVisible(attributeButton, false);
                // The label starts empty, so nothing shows until a header id arrives.
                orderLength.setText("");
                getTransactionModel().transactionHdrIdProperty().addListener(new ChangeListener<Long>() {
                    @Override
                    public void changed(ObservableValue<? extends Long> observable, Long oldValue, Long newValue) {
                        // The label is hidden on every header id change and is shown again only
                        // for a non-null id on an editable transaction; a cleared id leaves it
                        // hidden.
                        UiUtils.setComponentVisible(orderLength, false);
                        if (newValue != null) {
                            // The edit check and the transaction date are read on a later FX
                            // pulse, not inside the change notification.
                            Platform.runLater(() -> {
                                if (getTransactionModel().isAllowEdit()) {
                                    orderLength.setText(i18NService.getMessageForPos("Pet.OrderLength") + ": " + getElapsedTime(new Date(), getTransactionModel().getTransactionDate()));
                                    UiUtils.setComponentVisible(orderLength, true);
                                }
                            });

                        }
                    }
                });
            }

            @Override
            protected String getTableNumberDescription() {
                return i18NService.getMessageForPos("Pet.Cage");
            }

            @Override
            protected String getStaffLabel(String staffName) {
                // Staff name is shown as is, with no extra wording.
                return staffName;
            }


            // Only days and hours go into the text, so 49 hours gives day 2, hour 1, while 30
            // minutes gives hour 0 with no day part; a since later than now yields a negative
            // diff, leaving day non-positive and omitted.
            final String getElapsedTime(Date now, Date since) {

                // diff is the time elapsed from since to now. For example, 26 hours 30 minutes
                // gives day 1 and hour 2. The day part is added only when it is above zero, and
                // the hour part is always added.
                long dayMillis = 1000 * 24 * 60 * 60;
                // All three constants are products of int literals; the largest, 86,400,000, fits
                // in an int before it is widened to long.
                long hourMillis = 1000 * 60 * 60;
                long minuteMillis = 1000 * 60;
                long diff = now.getTime() - since.getTime();
                long day = diff / dayMillis;
                // Hours left over after whole days are removed: 26 whole hours minus 1 × 24 leaves
                // 2.
                long hour = (diff / hourMillis - day * 24);
                long min = ((diff / minuteMillis) - day * 24 * 60 - hour * 60);
                StringBuilder sb = new StringBuilder();
                if (day > 0) {
                    sb.append(day).append(i18NService.getMessageForPos("Day"));
                }
                sb.append(hour).append(i18NService.getMessageForPos("Hour"));
                return sb.toString();
            }

        };
        // Set before load so that the inline controller receives orderLength and the other
        // injected fields.
        summaryPaneLoader.setController(summaryPaneController);
        summaryPaneLoader.setResources(i18NService.getI18NResourceBundlePos());
        // The loaded node is kept in the inherited summaryPane field as well as being added to the
        // summary box.
        summaryPane = summaryPaneLoader.load();
        transactionSumaryVBox.getChildren().add(summaryPane);
    }

    /**
     * @return the numberButtonPane
     * @throws IOException
     */
    @Override
    public Parent getNumberButtonPane()
            throws IOException {
        // Each call loads a new pane, but every pane is bound to the single
        // numberButtonController.
        FXMLLoader loader1 = new FXMLLoader(this.getClass().getClassLoader().getResource("co/lorvelin/pos/ui/till/buttonpane/HospitalitySalesNumberButtonPane.fxml"));
        loader1.setResources(i18NService.getI18NResourceBundlePos());
        loader1.setController(getNumberButtonController());
        return loader1.load();
    }

    /**
     * @return the numberButtonController
     */
    @Override
    public SalesNumberButtonController getNumberButtonController() {
        // Always returns the instance created with this screen, so callers share its state.
        return numberButtonController;
    }


}
