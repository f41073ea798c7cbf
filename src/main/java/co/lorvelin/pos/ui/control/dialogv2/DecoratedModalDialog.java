/*
 * Builds an undecorated modal dialog whose root is a transparent VBox holding a title bar (title
 * label, stretching filler, close button) above the content. The base class's setContent calls
 * getContent to build this tree. Title text and close-button visibility set beforehand therefore
 * decide whether the title bar is shown from the start. Pressing the close icon takes the same
 * closeDialog path as Escape.
 */
package co.lorvelin.pos.ui.control.dialogv2;

import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.materialicons.MaterialIcon;
import de.jensd.fx.glyphs.materialicons.MaterialIconView;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.StageStyle;
import javafx.stage.Window;

public class DecoratedModalDialog extends AbstractModalStageDialog{
  
  HBox                             titlePane       = new HBox();
  
  protected Label                  titleLabel      = new Label();
  
  VBox                             contentRootPane = new VBox();
  
  MaterialIconView                 closeButtonIcon = new MaterialIconView(MaterialIcon.CLOSE);
  BorderPane                       closeButton     = new BorderPane();
  
  private boolean                  isCloseButtonVisible = true;
  
  /**
   * Body node last passed to getContent.
   */
  Node content;
  
  
  /** Creates an undecorated modal stage. */
  public DecoratedModalDialog(){
    super(StageStyle.UNDECORATED); 
  }
  
  @Override
  protected Scene getContent(Node content) {
    this.content = content;
    Scene scene = new Scene(contentRootPane, Color.TRANSPARENT);
    
    /* Title region */
    // Hbox pack to left 
    titlePane.setAlignment(Pos.CENTER_LEFT);

    titlePane.getStyleClass().add("decorated-dialog-title-bar");
    contentRootPane.getChildren().add(titlePane);
    
    contentRootPane.setPrefSize(-1, -1);
    contentRootPane.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);

    // Add title label
    titlePane.getChildren().add(titleLabel);
    // Add space
    Pane filler = new Pane();
    // The filler absorbs spare width, pushing the close button to the right edge.
    HBox.setHgrow(filler, Priority.SOMETIMES);
    titlePane.getChildren().add(filler);
    // Add close button
    titlePane.getChildren().add(closeButton);
    closeButton.setId("CLOSE_BUTTON");
    
    closeButton.getStyleClass().add("decorated-dialog-close-button");
    closeButtonIcon.getStyleClass().add("decorated-dialog-close-button-icon");
    closeButton.setCenter(closeButtonIcon);
    // Goes through closeDialog so a DialogController is notified, unlike a plain hide.
    closeButton.setOnMousePressed(event -> closeDialog());
    if (!isCloseButtonVisible) UiUtils.setComponentVisible(closeButton, false);
    // The title bar is dropped only when it would hold neither a title nor a close button.
    if (!isTitleVisible && !isCloseButtonVisible) UiUtils.setComponentVisible(titlePane, false);
    
    /* Content region */
    contentRootPane.getChildren().add(content);
    // Content takes the spare height below the title bar.
    VBox.setVgrow(content, Priority.ALWAYS);
    setContentMargin(false);
    getUiResourceService().addStyleClass(contentRootPane, "modal-dialog-content");
    
    return scene;
  }
  
  public void resize(){
    // The title bar already lies inside the scene, so the scene height is used as both the height
    // and the minimum.
    double h = getScene().getHeight();
    this.setMinHeight(h);
    this.setHeight(h);
  }
  

  /** Set specific title text for the decorated dialog.
   * @param title */
  public void setTitleText(String title){
    // Recorded so that a later getContent or setCloseButtonVisible keeps the title bar shown.
    isTitleVisible = true;
    titleLabel.setText(title);
    UiUtils.setComponentVisible(titlePane, true);
  }
  
  private void setContentMargin(boolean isFooterVisible){
  }  

  public void setCloseButtonVisible(boolean isCloseButtonVisible) {
    this.isCloseButtonVisible = isCloseButtonVisible;
    // Once the scene is built, this changes only the title bar, not the close button itself.
    if (!isTitleVisible && !isCloseButtonVisible) UiUtils.setComponentVisible(titlePane, false);
  }

  @Override
  public void setSize(double width, double height) {
    // Sets the root's preferred size; open applies it through sizeToScene.
    contentRootPane.setPrefSize(width, height);
  }

  @Override
  public void setOwner(Window owner) {
    super.setOwner(owner);
  }
}
