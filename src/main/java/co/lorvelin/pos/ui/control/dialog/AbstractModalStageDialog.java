/*
 * Base window for modal dialogs that is owned by a given window, closes on Escape and can blur its
 * owner while shown. The constructors that take an owner set the scene and call initial, which
 * wires up modality, blurring and Escape. The bare style constructor skips all of that, so its
 * caller must call initial before showing. open sets the blur flag, sizes and centers the window,
 * then blocks in showAndWait.
 */
package co.lorvelin.pos.ui.control.dialog;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractModalStageDialog extends Stage{
  private static final Logger LOGGER           = LogManager.getLogger(AbstractModalStageDialog.class);
  
  private boolean             isGrayOutBackGround;
  
  /** Creates a Window at the given StageStyle.
   * 
   * @param stageStyle
   *            Specifies the StageStyle of the Window to be created. */
  public AbstractModalStageDialog(StageStyle stageStyle) {
    super(stageStyle);
  }
  
  public AbstractModalStageDialog(Window owner,StageStyle stageStyle, Parent nodeToDisplay) {
    this(owner,stageStyle);
    Scene scene = new Scene(nodeToDisplay);
    this.setScene(scene);
  }

  public AbstractModalStageDialog(Window owner,StageStyle stageStyle, Scene scene) {
    this(owner,stageStyle);
    this.setScene(scene);
  }
  
  /**
   * Shared by the public constructors so that owner and modality are set before any show, which
   * JavaFX requires.
   */
  private AbstractModalStageDialog(Window owner, StageStyle stageStyle) {
    super(stageStyle);
    initial(owner);
  }
  
  public void initial(Window owner){
    // Without an owner, WINDOW_MODAL blocks nothing, hence the warning.
    if (owner == null) LOGGER.warn("Modal stage owner is null. The stage WILL NOT be modal");
    initOwner(owner);
    initModality(Modality.WINDOW_MODAL);
    // The owner is captured here, so a later setOwner does not change which window gets blurred.
    setOnShown(event ->{
      if(isGrayOutBackGround && owner != null)
        setStageBlur(owner,true);
    });
    setOnHidden(event ->{
      if(isGrayOutBackGround && owner != null)
        setStageBlur(owner,false);
    });
    this.addEventHandler(KeyEvent.KEY_PRESSED, (KeyEvent event) -> {
      if (event.getCode() == KeyCode.ESCAPE) {
          ((Window)event.getSource()).hide();
      }
    });
  }
  
  public void setOwner(Window owner) {
    if (owner == null) LOGGER.warn("Modal stage owner is null. The stage WILL NOT be modal");
    initOwner(owner);
  }

  private void setStageBlur(Window window,boolean isBlur) {
    Scene scene = window.getScene();
    if (isBlur){
      // Checked first so that repeated shows do not stack duplicate style classes.
      if (!scene.getRoot().getStyleClass().contains("till_gray_stage"))
        scene.getRoot().getStyleClass().add("till_gray_stage");
      scene.getRoot().setEffect(new GaussianBlur());
    } else {
      scene.getRoot().setEffect(null);
      scene.getRoot().getStyleClass().remove("till_gray_stage");
      if (scene.getRoot().getStyleClass().contains("till_gray_stage"))
        scene.getRoot().getStyleClass().remove("till_gray_stage");
    }
  }
  
  public boolean isGrayOutBackGround() {
    return isGrayOutBackGround;
  }

  public void setGrayOutBackGround(boolean isGrayOutBackGround) {
    this.isGrayOutBackGround = isGrayOutBackGround;
  }

  public void open(boolean grayOutBackground){
    sizeToScene();
    centerOnScreen();
    // Set before showing because the onShown handler reads it.
    this.setGrayOutBackGround(grayOutBackground);
    showAndWait();
  }
  
}
