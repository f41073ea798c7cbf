/*
 * Prototype Spring bean that adds a right-aligned OK button under the decorated dialog's content,
 * so callers can show it and then ask whether OK was pressed.
 */
package co.lorvelin.pos.ui.control.dialogv2;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class OptionModalDialog extends DecoratedModalDialog{
  public static enum ButtonAction {
    Ok
  }

  @Inject
  I18NService   i18NService;
  ButtonAction  pressedAction;
  
  /**
   * Runs after injection because the OK label needs i18NService.
   */
  @PostConstruct
  private void postConstruct() {

    /* Create bottom panel for ok button*/
    HBox buttonHbox = new HBox();
    buttonHbox.setPadding(new Insets(5, 10, 5, 0));
    buttonHbox.setSpacing(5);
    buttonHbox.setAlignment(Pos.CENTER_RIGHT);
    
    Button ok = new Button(i18NService.getMessageForPos("key.ok"));
    UiUtils.addStyleClass(ok, "gradient-button");
    UiUtils.addStyleClass(ok, "bo-lg-btn");
    ok.setPrefWidth(60);
    ok.setFocusTraversable(false);
    buttonHbox.getChildren().add(ok);
    ok.setOnAction(event -> {
      pressedAction = ButtonAction.Ok;
      // close bypasses closeDialog, so a DialogController is not notified on OK.
      this.close();
    });
    
    setOnShowing(event -> {
      // Reset on every show, so null afterwards means the dialog closed another way, such as
      // Escape or the close icon.
      pressedAction = null;
      // Added on the first show, after the content, and kept for later shows.
      if(!contentRootPane.getChildren().contains(buttonHbox)) {
        contentRootPane.getChildren().add(buttonHbox);
      }
    });
  }

  public ButtonAction getPressedAction() {
    return pressedAction;
  }
}
