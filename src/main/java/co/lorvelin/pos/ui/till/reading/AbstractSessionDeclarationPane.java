/*
 * Builds a fixed-width vertical panel that stacks a session description label, the injected float
 * declaration pane and a row holding a declare-float button. Once the injected fields are set,
 * postConstruct lays these parts out and registers two listeners on the float pane. One rewrites
 * the description whenever the session selection model changes, and the other shows or hides the
 * button according to the pane's declare-float flag. setReadOnly switches the float pane and the
 * button row together.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.SessionDeclarationService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.DateUtil;

import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

public class AbstractSessionDeclarationPane extends VBox {

    @Inject public FloatDeclarePane    floatDeclarePane;
    @Inject I18NService                i18NService;
    @Inject SessionDeclarationService  tillDeclarationService;

    private Label                      sessionDescription = new Label();
    Button                             declarButton;
    protected HBox                     buttonPane         = new HBox();

    protected void postConstruct() {
        // Min, preferred and max width are all 400, so the pane keeps exactly that width whatever
        // its parent offers.
        setMinWidth(400.0);
        setPrefWidth(400.0);
        setMaxWidth(400.0);
        setSpacing(3);

        // The order of these adds, and of the button row added later, sets the top-to-bottom
        // order: description, float pane, buttons.
        getChildren().add(sessionDescription);
        getChildren().add(floatDeclarePane);

        // Recomputes the text on each invalidation of the selection model property, reading the
        // current model from the pane rather than from the event.
        floatDeclarePane.sessionDateSelectionModelProperty().addListener(e -> {
            String text = "";
            // With no model, or a model with no selected session, the label prompts to start a
            // session.
            if (floatDeclarePane.getSessionDateSelectionModel() == null
                    || floatDeclarePane.getSessionDateSelectionModel().getSelectedSession() == null) {
                text = i18NService.getMessageForPos("key.startsession");
            } else {
                // The session start is formatted with date and time, while an end, when present,
                // is appended with the date only.
                text = i18NService.getMessageForPos("Reading.SessionStartAt") + DateUtil.formatDateTime(
                        floatDeclarePane.getSessionDateSelectionModel().getSelectedSession().getSessionStart());
                if (floatDeclarePane.getSessionDateSelectionModel().getSelectedSession()
                        .getSessionEnd() != null) {
                    text = text + i18NService.getMessageForPos("Reading.SessionEndAt") + DateUtil.formatDate(
                            floatDeclarePane.getSessionDateSelectionModel().getSelectedSession()
                                    .getSessionEnd());

                }
            }
            sessionDescription.setText(text);
        });
        // The listener keeps updating the label, but it stays hidden from this point on.
        setDescriptionVisible(false);

        declarButton = new Button(i18NService.getMessageForPos("Session.DeclareFloat"));
        declarButton.setId("FLOAT_DECLARE_BUTTON");
        declarButton.getStyleClass().add("gradient-button");
        declarButton.setPrefHeight(50);
        declarButton.setFocusTraversable(false);
        // Together with a max width of Double.MAX_VALUE, this lets the button stretch across the
        // whole button row.
        HBox.setHgrow(declarButton, Priority.ALWAYS);
        declarButton.setMaxWidth(Double.MAX_VALUE);
        buttonPane.setAlignment(Pos.CENTER);
        buttonPane.getChildren().add(declarButton);
        getChildren().add(buttonPane);
        // The button's visibility follows the flag only when that property is invalidated; until
        // then the button keeps its default visibility.
        floatDeclarePane.isAllowDeclareFloatProperty().addListener(e -> UiUtils.setComponentVisible(
                declarButton, floatDeclarePane.isAllowDeclareFloatProperty().get()));

    }

    public void setReadOnly(boolean readOnly) {
        floatDeclarePane.setReadOnly(readOnly);
        // Read-only hides the whole button row, so the button shows only when the row is visible
        // and the declare-float flag also allows it.
        UiUtils.setComponentVisible(buttonPane, !readOnly);
    }

    private void setDescriptionVisible(boolean isVisible) {
        UiUtils.setComponentVisible(sessionDescription, isVisible);
    }

}
