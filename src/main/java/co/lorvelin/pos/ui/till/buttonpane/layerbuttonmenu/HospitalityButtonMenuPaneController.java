package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.model.posconfig.TillLayoutSetting;
import co.lorvelin.pos.persistence.dao.bean.TransactionSummaryBean;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.BlobStorageService;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.LogUtil;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.BreadCrumbBar;

/**
 * Hosts the hospitality button menu, switching between the product and table panes, and keeps the
 * table pane current after payments are saved.
 */
public class HospitalityButtonMenuPaneController  implements TransactionService.TransactionManagerEvent{
    @FXML
    VBox rootPane;
    @FXML
    Button home;
    @FXML
    Button back;
    @FXML
    Button lastPage;
    @FXML
    Button nextPage;
    @FXML
    Button addFolderBtn;
    @FXML
    Button addProductBtn;
    @FXML
    ToggleButton productSelectButton;
    @FXML
    ToggleButton tableSelectButton;
    @FXML
    AnchorPane buttonPaneContainer;
    GridPane productButtonPane;
    GridPane tableButtonPane;
    @Inject
    BlobStorageService blobStorageService;
    @Inject
    TillBarcodeInputBox tillBarcodeInputBox;
    private static final Logger LOGGER = LogManager.getLogger(HospitalityButtonMenuPaneController.class);
    @Inject
    HospitalityProductLayerButtonPaneBuilder productButtonBuilder;
    @Inject
    HospitalityTablePaneBuilder tablePaneBuilder;



    /**
     * The navigation handlers read this field when clicked, so they always act on whichever
     * builder drawButtons last chose.
     */
    LayerButtonMenuPaneBuilder builderInWork;

    /**
     * Set when a payment arrives while the product pane is shown, so the table pane is refreshed
     * when it is next drawn.
     */
    private boolean refreshButtonPane=false;
    @Inject
    PosConfigService posConfigService;
    @FXML
    private void initialize() {
        // Keep the toggle buttons out of focus traversal
        productSelectButton.setFocusTraversable(false);
        tableSelectButton.setFocusTraversable(false);

        // Add toggle buttons to a ToggleGroup to ensure mutual exclusivity
        ToggleGroup group = new ToggleGroup();
        productSelectButton.setToggleGroup(group);
        // Only the product toggle's selection is watched below; with both toggles in one group,
        // switching either way changes it.
        tableSelectButton.setToggleGroup(group);

        // Listener to switch button pane when the selected property changes
        productSelectButton.selectedProperty().addListener((InvalidationListener) e -> drawButtons());

        // Set the initial button pane builder (default to product)
        builderInWork = productButtonBuilder;

        // Set actions for navigation buttons
        home.setFocusTraversable(false);
        home.setOnAction(e -> builderInWork.backToRoot());

        back.setFocusTraversable(false);
        back.setOnAction(e -> builderInWork.updateLevel());

        lastPage.setFocusTraversable(false);
        lastPage.setOnAction(e -> builderInWork.lastPage());

        nextPage.setFocusTraversable(false);
        nextPage.setOnAction(e -> builderInWork.nextPage());

        // Update the navigation buttons whenever a builder's paging or level state changes
        productButtonBuilder.isLastPageProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());
        productButtonBuilder.isFirstPageProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());
        productButtonBuilder.isTopLevelProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());

        tablePaneBuilder.isLastPageProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());
        tablePaneBuilder.isFirstPageProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());
        tablePaneBuilder.isTopLevelProperty.addListener((InvalidationListener) e -> setNavigateButtonEnable());
        // Default to the table button selected
        tableSelectButton.setSelected(true);
        // Selecting the table toggle leaves the product toggle unselected, so no listener fires
        // and the first draw is called directly; builderInWork becomes the table builder here.
        drawButtons();
        builderInWork.refresh();




        // Deferred until after initialize returns, so the owner is looked up from back once FXML
        // loading has finished.
        Platform.runLater(()->{
             productButtonBuilder.setOwner(UiUtils.getWindowContainer(back));
             tablePaneBuilder.setOwner(UiUtils.getWindowContainer(back));
             TillLayoutSetting tillLayoutSetting= posConfigService.getTillLayoutSetting();
             // Touch layout shows only the product pane
             if (tillLayoutSetting== TillLayoutSetting.TOUCH) {
                 UiUtils.setComponentVisible(productSelectButton, false);
                 UiUtils.setComponentVisible(tableSelectButton, false);
                 // Selecting the product toggle fires its listener, which redraws with the product
                 // builder.
                 productSelectButton.setSelected(true);
             }
         });
        addFolderBtn.setOnAction((e)->{
            // New entries go into the level currently displayed, whichever pane is showing;
            // parentOfNodeOnDisplay must hold an Item or the cast throws.
            productButtonBuilder.getContextMenu().setConfigNode(productButtonBuilder.parentOfNodeOnDisplay.get(),true);
            productButtonBuilder.contextMenu.addGroupMenuAction();
        });
        addProductBtn.setOnAction((e)->{
            productButtonBuilder.getContextMenu().setConfigNode(productButtonBuilder.parentOfNodeOnDisplay.get(),true);
            productButtonBuilder.contextMenu.addMenuAction();
        });
    }

    /**
     * Switches between the product and table pane builders and updates the button pane accordingly.
     */
    public void drawButtons() {
        // Switch between product and table builders based on the selection
        builderInWork = productSelectButton.isSelected() ? productButtonBuilder : tablePaneBuilder;

        // Runs a table refresh owed from a payment saved while the product pane was showing; the
        // flag clears only when the deferred refresh runs.
        if(tableSelectButton.isSelected()&&refreshButtonPane){
            Platform.runLater(()->{
                tablePaneBuilder.refresh();
                refreshButtonPane=false;
            });
        }
        // Clear any previously added components
        buttonPaneContainer.getChildren().clear();

        // Remove breadcrumb if it exists
        if (rootPane.getChildren().get(1) instanceof BreadCrumbBar) {
            rootPane.getChildren().remove(1);
        }
        boolean isUsingBreadCrumb=false;
        // Add breadcrumb if enabled
        if (isUsingBreadCrumb) {
            rootPane.getChildren().add(1, builderInWork.getBreadCrumbBar());
        }

        // Add button pane to the container
        buttonPaneContainer.getChildren().add(builderInWork.getButtonPane());

        // Update the navigation button states based on the current pagination
        setNavigateButtonEnable();
    }

    /**
     * Updates the state of navigation buttons based on the current builder's state.
     * Disables the next button on the last page, the previous button on the first page
     * and the back button at the top level.
     */
    public void setNavigateButtonEnable() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug(LogUtil.build("layer button builder ")
                    .build("isLastPage", productButtonBuilder.isLastPageProperty.get())
                    .build("isFirst", productButtonBuilder.isFirstPageProperty.get())
                    .build("isTopLevel", productButtonBuilder.isTopLevelProperty.get())
            );
        }
        nextPage.setDisable(builderInWork.isLastPageProperty.get());
        lastPage.setDisable(builderInWork.isFirstPageProperty.get());
        back.setDisable(builderInWork.isTopLevelProperty.get());
    }
    /**
     * A saved payment can change table state, so the table pane is refreshed.
     */
    @Override
    public void paymentReceivedSaved(TransactionSummaryBean newSavedTransactionSummaryBean) {
        refreshTableButton();
    }
    public void refreshTableButton() {
        // The toggle is null until FXML injection. While the product pane shows, the refresh is
        // only flagged; otherwise it is queued on the FX application thread whichever thread calls
        // this.
        if (productSelectButton!=null) {
            if (productSelectButton.isSelected()) {
                refreshButtonPane=true;
            } else {
                Platform.runLater(()->{
                    tablePaneBuilder.refresh();
                });
            }
        }
    }
}
