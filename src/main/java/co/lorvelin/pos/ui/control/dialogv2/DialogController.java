/*
 * Optional hooks giving a controller its stage and close notices.
 */
package co.lorvelin.pos.ui.control.dialogv2;

import javafx.stage.Stage;

public interface DialogController {
  default public void setStage(Stage stage) {}
  default public void closeDialog(){}
}
