/*
 * Controller for the loader window. Each of its two buttons opens either the till or the back
 * office on the primary stage. If the checkbox is ticked, the button first saves that choice as
 * the default open mode, which PosLoaderPrimaryStage reads on the next start.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.io.IOException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.stage.Stage;

import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.BeansException;

public class PosLoaderPrimaryStageController {

	@FXML
	Button openTillRadioButton;
	@FXML
	Button openBoRadioButton;
	@FXML
	CheckBox setDefaultCheckBox;

	/**
	 * This stage is handed to uiControlService by whichever button is pressed.
	 */
	Stage primaryStage;

	private static Stage BO_STAGE; 
	private static Stage TILL_STAGE;
		
	@Inject 
	UiControlService uiControlService;
	
	private static final Logger LOGGER = LogManager.getLogger(PosLoaderPrimaryStageController.class);
	
	@Inject
	PosConfigService posConfigService;
	@Inject
	UiResourceService uiService;
	@Inject
	I18NService i18NService;
	
	public PosLoaderPrimaryStageController(Stage primaryStage) {
		this.primaryStage = primaryStage;
		// The instance is made with new, so its @Inject fields stay null until this call fills
		// them from the application context.
		AbstractApplication.context.injectMembers(this);
	}
		
	@FXML
	private void initialize() {

		openTillRadioButton.setOnAction((e)->{
			// The default is saved before the stage opens. A failed save is only printed, and the
			// till still opens. The saved toString value is read back through fromValue at
			// startup.
			if(setDefaultCheckBox.isSelected()) {
				try {
					posConfigService.getPosConfig().uiPreferences.defaultOpen.value = PosConfig.DefaultOpen.TILL.toString();
					posConfigService.saveConfig();
				} catch (BeansException | IOException | JAXBException e1) {
					e1.printStackTrace();
				}
			}	
			uiControlService.openTillStage(primaryStage);
		});
		
		openBoRadioButton.setOnAction((e)->{
			if(setDefaultCheckBox.isSelected()) {
				try {
					// The same save-then-open flow as the till button, but storing BACK_OFFICE.
					posConfigService.getPosConfig().uiPreferences.defaultOpen.value = PosConfig.DefaultOpen.BACK_OFFICE.toString();
					posConfigService.saveConfig();
				} catch (BeansException | IOException | JAXBException e1) {
					e1.printStackTrace();
				}
			}
			uiControlService.openBoStage(primaryStage);
		});
	}
}
