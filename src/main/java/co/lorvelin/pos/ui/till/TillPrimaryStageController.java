/*
 * Sets up the standard till layout on the shared till base class. init creates a new
 * TillButtonController and loads the till button pane from FXML with the POS resource bundle. It
 * then adds that pane to the horizontal button pane, where it grows to take all spare width.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.ui.till.buttonpane.TillButtonController;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TabPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Till module.
 */
public class TillPrimaryStageController extends AbstractTillPrimaryStage {

    @FXML
    HBox buttonPane;
    @FXML
    TabPane test;

    public TillPrimaryStageController() {
        super(5);
    }

    TillButtonController tillButtonController;


    @Override
    public void init() throws IOException {
        tillButtonController = new TillButtonController();
        // Lets the tab pane resize along with its enclosing split pane.
        SplitPane.setResizableWithParent(test, true);
        // A relative path passed to getClass().getResource resolves against this class's package,
        // co/lorvelin/pos/ui/till.
        FXMLLoader buttonPanelFxmlLoader = new FXMLLoader(
            getClass().getResource("buttonpane/TillButtonPane.fxml")
        );
        buttonPanelFxmlLoader.setController(tillButtonController);
        buttonPanelFxmlLoader.setResources(i18NService.getI18NResourceBundlePos());
        Parent tillButtonPane = buttonPanelFxmlLoader.load();

        buttonPane.getChildren().add(tillButtonPane);

        HBox.setHgrow(tillButtonPane, Priority.ALWAYS);
    }

    @Override
    void hideShowCurrencySelectionPane(boolean showCurrencySelectionPane) {

    }
}
