/*
 * Controller for a row-and-column dialog that edits the builder's grid size live: each valid
 * number typed is written into the config, and the grid is laid out and redrawn at once. OK saves
 * the config and keeps the values. Any other way of closing restores, when the window hides, the
 * counts recorded by setOriginalSetting. The owning menu creates it once and calls
 * setOriginalSetting before each showing.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Window;

import javax.inject.Inject;

public class SetRowColLayout
{
    @FXML
    TextField numOfRow;
    @FXML
    TextField numOfCol;
    @FXML
    Button okButton;
    @Inject
    private I18NService i18nService;
    LayerButtonMenuPaneBuilder layerButtonMenuPaneController;

    /**
     * Cleared only by OK; while it is true, hiding the window puts the original counts back.
     */
    private boolean needRevertConfig = true;

    private int originalNumOfRow;

    private int originalNumOfCol;

    /**
     * Created with new rather than by the injector, so members such as i18nService are injected by
     * hand here.
     */
    public SetRowColLayout(LayerButtonMenuPaneBuilder layerButtonMenuPaneController)
    {
        this.layerButtonMenuPaneController = layerButtonMenuPaneController;
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize()
    {
        numOfRow.textProperty().addListener((InvalidationListener) observable -> {
            try
            {
                // Text that is not an integer, such as an empty field mid-edit, returns early and
                // leaves the config and grid as they were.
                layerButtonMenuPaneController.config.numOfRow = Integer.parseInt(numOfRow.getText());
            }
            catch (NumberFormatException e)
            {
                return;
            }
            layerButtonMenuPaneController.setGridPaneLayout();
            layerButtonMenuPaneController.refresh();

        });
        numOfCol.textProperty().addListener((InvalidationListener) observable -> {
            try
            {
                layerButtonMenuPaneController.config.numOfCol = Integer.parseInt(numOfCol.getText());
            }
            catch (NumberFormatException e)
            {
                return;
            }
            layerButtonMenuPaneController.setGridPaneLayout();
            layerButtonMenuPaneController.refresh();

        });

        // Saving comes before the flag is cleared and the window hidden, so the hiding handler
        // keeps the new values.
        okButton.setOnAction(event -> {
            layerButtonMenuPaneController.saveConfig();
            needRevertConfig = false;
            DialogHelper.displayInfoDialog(
                    i18nService.getMessageForPos("LayerMenu.LayoutUpdated"), getWindow());
            getWindow().hide();
        });

        // Closing without confirming restores the original row and column counts
        Platform.runLater(() -> {
            // Whether or not it reverts, the grid is laid out and redrawn on hiding.
            getWindow().setOnHiding(event -> {
                if (needRevertConfig)
                {
                    layerButtonMenuPaneController.config.numOfRow = originalNumOfRow;
                    layerButtonMenuPaneController.config.numOfCol = originalNumOfCol;
                }
                layerButtonMenuPaneController.setGridPaneLayout();
                layerButtonMenuPaneController.refresh();
            });
        });

    }

    private Window getWindow()
    {
        return UiUtils.getWindowContainer(okButton);
    }

    /**
     * The originals are stored before the text is set; a text change fires the listeners, which
     * write the same values back, e.g. 4 rows and 6 columns become "4" and "6".
     */
    void setOriginalSetting(int originalNumOfRow, int originalNumOfCol)
    {
        this.originalNumOfRow = originalNumOfRow;
        this.originalNumOfCol = originalNumOfCol;
        this.numOfRow.setText(originalNumOfRow + "");
        this.numOfCol.setText(originalNumOfCol + "");
    }
}
