/*
 * Base for modal dialogs whose body comes from FXML or a node. setContent loads the FXML with the
 * injected i18n bundle and the given controller, asks the subclass for a Scene around the body,
 * adds the default stylesheet and hooks up Escape-to-close and owner graying. The owner is read
 * when the dialog is shown or hidden, so setOwner must come before open but may follow setContent.
 * closeDialog is the common exit, notifying a DialogController before hiding. Both services are
 * injected by setter and must be present before setContent runs.
 */
package co.lorvelin.pos.ui.control.dialogv2;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.net.URL;

import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractModalStageDialog extends Stage{
  private I18NService               i18nService;
  private UiResourceService         uiResourceService;
  
  protected boolean                 isGrayOutBackGround  = true;
  protected boolean                 isAllowEscapeToClose = true;
  protected boolean                 isTitleVisible       = false;
  
  protected Object                  controler;
  
  protected static final Logger     LOGGER               = LogManager.getLogger(DecoratedModalDialog.class);

  
  /**
   * Subclasses wrap the body in their own root and return the new Scene; it is called once per
   * setContent.
   */
  abstract protected Scene getContent(Node content);
  
  /** Set size for this modal window.
   * @param width
   * @param height */
  abstract public void setSize(double width, double height);
  
  
  /** Creates a Window at the given StageStyle.
   * 
   * @param stageStyle
   *            Specifies the StageStyle of the Window to be created. */
  public AbstractModalStageDialog(StageStyle stageStyle) {
    super(stageStyle);
    // Modality must be set before the first show; without an owner it blocks nothing.
    initModality(Modality.WINDOW_MODAL);
  }
  
  public void setOwner(Window owner) {
    if (owner == null) LOGGER.warn("Modal stage owner is null. The stage WILL NOT be modal");
    initOwner(owner);
  }
  
  public <T> void setContent(T controler,String fxmlUri) {
    // Resolved through this class's loader, so the path is a classpath path without a leading
    // slash; a missing resource ends in the error dialog.
    setContent(controler, this.getClass().getClassLoader().getResource(fxmlUri));
  }
  
  public <T> void setContent(T controler,URL fxmlUri) {
    this.controler = controler;
    // The stage is handed over before loading, so the controller already has it when FXML
    // initialization runs.
    if (controler instanceof DialogController)
      ((DialogController)controler).setStage(this);
    FXMLLoader loader = new FXMLLoader(fxmlUri);
    loader.setController(controler);
    loader.setResources(getI18nService().getI18NResourceBundlePos());
    try {
      Parent p = loader.load();
      this.setContent(p);
    } catch (Exception e) {
      // On a load failure no scene is set.
      DialogHelper.displayErrorDialog(e);
    }
  }
  
  public <T> void setController(T controler){
    this.controler = controler;
  }
  
  public void setContent(Node content) {

    // The owner is looked up when the event fires, not captured now.
    setOnShown((event) -> {
      if (isGrayOutBackGround && getOwner() != null)
        setStageBlur(getOwner(), true);
    });
    
    setOnHidden((event1) -> {
      if (isGrayOutBackGround && getOwner() != null)
        setStageBlur(getOwner(), false);
    });
    
    Scene scene = getContent(content);
    setScene(scene);
    uiResourceService.addDefaultStyleSheet(getScene());
    
    // Close stage if ESC is pressed
    this.addEventHandler(KeyEvent.KEY_PRESSED, new EscToCloseStage());
    // Handlers sit on the table, the scene and the stage. A key event bubbles from the focused
    // node up to the stage, and the first handler consumes it, so the dialog closes once whichever
    // handler fires.
    getScene().setOnKeyPressed(new EscToCloseStage());
    
    TableView tb = (TableView)UiUtils.getNode(getScene(),".table-view");
    if (tb != null)
      tb.setOnKeyPressed(new EscToCloseStage());
  }

  protected void closeDialog() {
    // The controller is notified before hide, so it can still act while the stage is showing.
    if (getController() instanceof DialogController) {
      ((DialogController) getController()).closeDialog();
    }
    hide();
  }
  
  private class EscToCloseStage implements EventHandler<KeyEvent>{

    @Override
    public void handle(KeyEvent event) {
      // When Escape is disabled, the event is left unconsumed for other handlers.
      if (event.getCode() == KeyCode.ESCAPE && isAllowEscapeToClose) {
        event.consume();
        closeDialog();
      }
    }
  }
  
  public static void setStageBlur(Window window,boolean isBlur) {
    Scene scene = window.getScene();
    // Graying relies on a node with id posGlassPane in the owner's scene; without it, nothing
    // changes.
    Node n = UiUtils.getNode(scene,"#posGlassPane");
    if (n != null){
      if (isBlur){
        // Set Zindex tobe front
        n.toFront();
        // Change color of content using dim and gray black
        n.setVisible(true);
        // Hiding only toggles visibility, so the style class stays for the next show.
        if (!n.getStyleClass().contains("till_gray_stage"))
          n.getStyleClass().add("till_gray_stage");
      } else {
        n.setVisible(false);
      }
      
    }
  }

  public boolean isGrayOutBackGround() {
    return isGrayOutBackGround;
  }

  public void setGrayOutBackGround(boolean isGrayOutBackGround) {
    this.isGrayOutBackGround = isGrayOutBackGround;
  }

  public void open(){
    open(true,true);
  }
  
  public void open(boolean grayOutBackground){
    open(grayOutBackground,true);
  }
  public void open(boolean grayOutBackground, boolean showAndWait){
    sizeToScene();
    centerOnScreen();
    this.setGrayOutBackGround(grayOutBackground);
    // showAndWait blocks the caller until the dialog is hidden; show returns at once.
    if (showAndWait) 
      showAndWait();
    else
      show();
  }
  
  public boolean isAllowEscapeToClose() {
    return isAllowEscapeToClose;
  }

  public void setAllowEscapeToClose(boolean isAllowEscapeToClose) {
    this.isAllowEscapeToClose = isAllowEscapeToClose;
  }

  public <T> T getController() {
    // Unchecked cast: a wrong target type fails with ClassCastException at the caller's
    // assignment.
    return (T)controler;
  }

  public UiResourceService getUiResourceService() {
    return uiResourceService;
  }

  /** Set the {@link UiResourceService} used for styling.
   * 
   * @param uiResourceService */
  @Inject
  public void setUiResourceService(UiResourceService uiResourceService) {
    this.uiResourceService = uiResourceService;
  }
  
  public I18NService getI18nService() {
    return i18nService;
  }
  
  /** Set global i18n resource service.
   * 
   * @param i18nService */
  @Inject
  public void setI18nService(I18NService i18nService) {
    this.i18nService = i18nService;
  }
}
