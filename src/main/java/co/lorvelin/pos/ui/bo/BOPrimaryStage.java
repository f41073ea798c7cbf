/*
 * Launches the back-office application. main passes its arguments to the JavaFX launch, and
 * initialize, called with the primary stage, sets the icon and a localized title, then hands the
 * stage to UiControlService.openBoStage. Any exception from that call is printed, shown in a
 * localized error dialog and logged.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;

import javafx.stage.Stage;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BOPrimaryStage extends AbstractApplication {
	Logger logger = LogManager.getLogger(BOPrimaryStage.class);

	@Inject
	UiResourceService uiService;
	@Inject
	I18NService i18NService;
	@Resource(name = "fbSyncConsoleStage")
	Stage fbSyncConsoleStage;
	@Inject
	UiControlService uiControlService;

	@Override
	public void initialize(Stage primaryStage) {
		this.setIcon(primaryStage);
		primaryStage.setTitle(i18NService.getMessageForPos("key.backoffice"));

		try {
			uiControlService.openBoStage(primaryStage);
		} catch (Exception e) {
			e.printStackTrace();
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"));
			logger.error(e.getMessage(), e);
		}
	}

	public static void main(String[] args) {
		launch(args);
	}

}
