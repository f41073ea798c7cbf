/*
 * Shows sync messages in a text area and starts a sync when the button is pressed, registering
 * itself as a message listener with the sync service during initialize.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.service.FbSyncService;
import co.lorvelin.pos.service.SyncMessageListner;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;

import javax.inject.Inject;

public class FbSyncConsoleController implements SyncMessageListner {
	@FXML
	TextArea syncConsoleTextArea;
    @FXML
    Button syncNowButton;
    @Inject
	FbSyncService fbSyncService;

	@FXML
	private void initialize() {
		fbSyncService.addMessageListner(this);
		syncNowButton.setOnAction(e -> {
			fbSyncService.sync();
		});		
	}

	@Override
	public void notify(String message) {
		// runLater puts the append on the JavaFX application thread whatever thread notify is
		// called from.
		Platform.runLater(() -> {
			syncConsoleTextArea.appendText(message);
		});
	}
}
