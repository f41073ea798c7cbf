/*
 * FXML controller for the closing splash. It receives sync progress messages as a
 * SyncMessageListner and shows each one, trimmed, in its label.
 */
package co.lorvelin.pos.ui;

import co.lorvelin.pos.service.SyncMessageListner;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.scene.control.Label;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ClosingPrimaryStageController implements SyncMessageListner{

    @FXML
    Label progressLbl;

    final static Logger LOGGER = LogManager.getLogger(ClosingPrimaryStageController.class);

 

    /**
     * <pre>
     * 初始化
     * </pre>
     */
    @FXML
    private void initialize() {


    }


    @Override
    public void notify(String message) {
        
        // notify may be called from the sync thread, so the update is posted to the FX thread;
        // message must not be null.
        Platform.runLater(()->progressLbl.setText(message.trim()));
    }


}
