/*
 * Starts the till as a JavaFX application. main passes its arguments to launch. initialize sets
 * the window icon, then asks the injected UI control service to open the till screen on the
 * primary stage.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;

import javafx.stage.Stage;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TillPrimaryStage extends AbstractApplication {
    Logger LOGGER = LogManager.getLogger(TillPrimaryStage.class);
    @Inject
    LicenseService licenseService;
    @Inject
    UiResourceService uiService;
    @Inject
    I18NService i18NService;
    @Inject
    UiControlService uiControlService;
    @Override
    public void initialize(Stage primaryStage) {
        setIcon(primaryStage);
        try {
            uiControlService.openTillStage(primaryStage);
        }catch (Exception e){
            // The exception is caught here rather than passed on, so initialize returns normally
            // after showing the error dialog and logging the failure.
            DialogHelper.displayErrorDialog(e, primaryStage);
            LOGGER.error(e.getMessage(), e);

        }
    }

    public static void main(String[] args) {
        launch(args);
    }
}
