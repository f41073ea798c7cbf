/*
 * Extends the ControlsFX wizard page so callers can find, enable or disable its Back and Finish
 * buttons through a small enum rather than ButtonType objects. Each lookup scans the page's
 * current button types for a matching ButtonData.
 */
package co.lorvelin.pos.ui.control;

import java.util.Iterator;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;

public class WizardPane extends org.controlsfx.dialog.WizardPane{
  /**
   * Maps each choice to the ButtonData that getButton matches against.
   */
  public static enum Button{
    Previous(ButtonBar.ButtonData.BACK_PREVIOUS),
    Finish      (ButtonBar.ButtonData.FINISH);
    
    ButtonBar.ButtonData getButtonBar(){
      return buttonType;
    }
    
    Button(ButtonBar.ButtonData buttonType){
      this.buttonType = buttonType;
     }
    
    private final ButtonBar.ButtonData  buttonType;

   }
  
  public WizardPane() {
    super();
    this.setPrefSize(-1, -1);
    this.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
  }
  
  public void setButtonDisable(Button button,boolean isDisable){
    javafx.scene.control.Button buttonCtrl = getButton(button);
    if (buttonCtrl != null){
      // Deferred to the FX thread, so it can be called from any thread, but the change takes
      // effect later.
      Platform.runLater(() -> buttonCtrl.setDisable(isDisable));
    }
  }
  
  public javafx.scene.control.Button getButton(Button button){
    for(ButtonType bt:getButtonTypes()){
      if (bt.getButtonData().equals(button.getButtonBar())){
        Node prev = this.lookupButton(bt);
        return (javafx.scene.control.Button) prev;
      }
    }
    // Null when no button type on the page carries that data.
    return null;
  }

  
}
