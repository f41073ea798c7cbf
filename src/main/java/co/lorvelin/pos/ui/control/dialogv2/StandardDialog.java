/*
 * A decorated modal stage that puts the content into a plain VBox scene with a transparent fill.
 * Spring makes a new instance for each lookup of the name StandardDialog.
 */
package co.lorvelin.pos.ui.control.dialogv2;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component("StandardDialog")
@Scope("prototype")
public class StandardDialog extends AbstractModalStageDialog {

  public StandardDialog() {
    super(StageStyle.DECORATED);
  }
  
  @Override
  protected Scene getContent(Node content) {
    // A new root is built on each call, so calling setContent again never adds the same content
    // twice.
    VBox rootPane = new VBox();
    rootPane.getChildren().add(content);
    return new Scene(rootPane, Color.TRANSPARENT);
  }

  @Override
  public void setSize(double width, double height) {
    // Sizes the stage itself, unlike DecoratedModalDialog, which sizes its content pane.
    this.setWidth(width);
    // open() calls sizeToScene before showing, which refits the stage to the scene and can replace
    // these values.
    this.setHeight(height);
  }
}
