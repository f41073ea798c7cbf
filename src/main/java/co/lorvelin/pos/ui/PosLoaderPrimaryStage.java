/*
 * Chooses what to show at startup from the saved UI preference: the till, the back office, or a
 * small loader window that offers the choice. The loader window is built from PosLoader.fxml with
 * a controller that holds the primary stage. It is wrapped in an undecorated scene with the stage
 * CSS and its menu hidden. Closing the loader window shuts down the report executor. Any exception
 * on these paths shows a localized error dialog and is logged.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.ReportCriteriaController;
import co.lorvelin.pos.ui.control.decorateddialog.UndecoratorScene;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.WindowEvent;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PosLoaderPrimaryStage extends AbstractApplication {

	private static final Logger LOG = LogManager.getLogger(PosLoaderPrimaryStage.class);
		
	@Inject
	I18NService i18NService;
	
	@Inject
	PosConfigService posConfigService;
	@Inject
	UiResourceService uiService;
	@Inject
	UiControlService uiControlService;
	
	public static void main(String[] args) {
		launch(args);
	}

	@Override
	public void initialize(Stage primaryStage) { 
		setIcon(primaryStage);
		try {
			//ui flow
			PosConfig.DefaultOpen defaultOpen = PosConfig.DefaultOpen.LOADER;
			// A blank stored value keeps LOADER, so a config with no saved choice shows the
			// chooser window.
			if(StringUtils.isNotBlank(posConfigService.getPosConfig().uiPreferences.defaultOpen.value)) {
				defaultOpen = PosConfig.DefaultOpen.fromValue(posConfigService.getPosConfig().uiPreferences.defaultOpen.value);
			}
			switch (defaultOpen) {
			case TILL:
				uiControlService.openTillStage(primaryStage);
				break;
			case BACK_OFFICE:
				uiControlService.openBoStage(primaryStage);
				break;
			case LOADER:
				FXMLLoader loader = new FXMLLoader(getClass().getResource("PosLoader.fxml"));
				// The controller is created here, not by FXMLLoader, so it can be given the stage.
				// It must be set before load(), which binds the @FXML fields to it.
				PosLoaderPrimaryStageController controller = new PosLoaderPrimaryStageController(primaryStage);
				loader.setController(controller);
				loader.setResources(i18NService.getI18NResourceBundlePos());
				
				Region root = loader.load();
				
				boolean isUseUndecStage = true;
				if (isUseUndecStage) {
					// STAGEDECORATION is passed along with StageStyle.UNDECORATED, so the window's
					// decoration is drawn by the scene rather than by the platform.
					UndecoratorScene undecoratorScene = new UndecoratorScene(primaryStage,
							StageStyle.UNDECORATED, root, UndecoratorScene.STAGEDECORATION);
					
					for (String css : uiService.getStageCss(false)) {
						undecoratorScene.addStyleSheets(css);
					}
					
					uiService.addDefaultStyleSheet(undecoratorScene);
					//hide the menu
					UiUtils.setComponentVisible(undecoratorScene.getUndecorator().menu, false);						
					uiService.addDefaultStyleSheet(undecoratorScene);
														
					primaryStage.setScene(undecoratorScene);
					// Fits the window to the preferred size of the loaded root instead of a fixed
					// size.
					primaryStage.sizeToScene();
				} else {
					Scene scene = new Scene(root, 154, 135);
					uiService.addDefaultStyleSheet(scene);

					primaryStage.setScene(scene);
				}
				
				primaryStage.show();
				
				// Only the LOADER branch registers this handler, so closing the chooser window
				// stops the shared report executor from taking new tasks.
				primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>() {

					@Override
					public void handle(WindowEvent we) {
						ReportCriteriaController.reportExecutor.shutdown();
					}
				});
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// The config read, FXML load and stage opening all fall under this catch. The dialog
			// is owned by the primary stage, and the message key is looked up in the POS bundle.
			DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"), primaryStage);
			LOG.error(e.getMessage(), e);
		}
	}

}
