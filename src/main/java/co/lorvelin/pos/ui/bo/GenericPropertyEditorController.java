/*
 * Holds a public save button and root box for callers to fill and wire, and initialize does
 * nothing.
 */
package co.lorvelin.pos.ui.bo;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.VBox;

public class GenericPropertyEditorController {
	
    @FXML
	public Button saveButton;	
    
    @FXML
    public VBox rootVBox;
	
	@FXML
	private void initialize() {
	}
}
