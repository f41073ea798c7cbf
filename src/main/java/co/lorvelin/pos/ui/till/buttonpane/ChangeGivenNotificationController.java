/*
 * Fills and shows the change-given dialog: a paid or change-due message, plus a commission pane
 * when the transaction has commission details. Call setChangeGivenText before show. show loads the
 * commission pane on first use, switches the layout between the commission and plain forms, then
 * starts a thread that waits while delayDisplay is true and opens the window on the JavaFX thread.
 * Closing saves commission only if that pane is visible.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.control.TransactionLineAttributeController;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import javax.inject.Inject;

import org.springframework.stereotype.Component;

@Component
public class ChangeGivenNotificationController {
    @Inject
    I18NService                       i18NService;
    @FXML
    AnchorPane                        rootAnchorPane;
    @FXML
    private Label                     changeGivenText;

    @FXML
    VBox                              commissionVBox;
    @FXML
    Button                            closeChangeGivenBtn;
    @FXML
    Pane                              dividerPane1;
    @FXML
    Pane                              dividerPane2;

    @Inject
    TransactionLineAttributeController transactionLineAttributeController;
    @Inject
    UiControlService                   uiControlService;
    /**
     * Shared between the JavaFX thread and the waiting thread in show; while true the window is
     * held back, and it is reset to false after the dialog closes.
     */
    private AtomicBoolean             delayDisplay = new AtomicBoolean(false);
    /**
     * The loaded commission pane; it stays null if loading fails, and then the visibility checks
     * skip it.
     */
    Parent                            parent;

    /**
     * Dependencies are injected in the constructor, so they are set before FXML fields are filled.
     */
    public ChangeGivenNotificationController() {
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
    }

    @FXML
    private void closeButtonOnAction(Event event) {
        // save commission when closing this dialog
        if (parent != null && parent.isVisible()) {
            // Commission is saved only when its pane is shown, so closing a plain change dialog
            // writes nothing.
            transactionLineAttributeController.saveCommission();
        }
        // Hides whatever window holds the message label, which is the dialog itself.
        UiUtils.getWindowContainer(changeGivenText).hide();
    }

    public void setDelayDisplay(boolean delayDisplay) {
        this.delayDisplay.set(delayDisplay);
    }

    /**
     * With zero change the message is the "TransPaid" text; otherwise it is the "Change" text,
     * then the symbol, then the BigDecimal, with no separator added here, so symbol "$" and change
     * 2.50 end in "$2.50".
     */
    public void setChangeGivenText(String currencySymbol, BigDecimal change) {
        String text = "";
        if (NumberUtil.isZero(change)) {
            text = i18NService.getMessageForPos("TransPaid");
        } else {
            text =  text
                    + i18NService.getMessageForPos("Change")
                    + currencySymbol
                    + change;
        }
        changeGivenText.setText(text);
    }

    public void show(long transactionHdrId) {

        // The pane is loaded only while the box is empty, so later calls reuse the same node and
        // controller.
        if (commissionVBox.getChildren().isEmpty()) {
            try {
                parent = uiControlService.createNode("co/lorvelin/pos/ui/till/TransactionLineAttributePane.fxml", transactionLineAttributeController);
                commissionVBox.getChildren().add(parent);
                VBox.setVgrow(parent, Priority.ALWAYS);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Returns whether the transaction has commission details, and that choice drives every
        // layout switch below.
        boolean hasCommission = transactionLineAttributeController.setTransHdrId(transactionHdrId);

        //if has commission detail then show it and hide divider 1, 2
        UiUtils.setComponentVisible(parent, hasCommission);
        UiUtils.setComponentVisible(dividerPane1, !hasCommission);
        UiUtils.setComponentVisible(dividerPane2, !hasCommission);

        if (hasCommission) {
            // The embedded controller's own buttons are hidden because the close button now saves
            // commission.
            UiUtils.setComponentVisible(transactionLineAttributeController.buttonPane, false);
            rootAnchorPane.setPrefHeight(700);
            closeChangeGivenBtn.setText(i18NService.getMessageForPos("SaveAndClose"));
        } else {
            rootAnchorPane.setPrefHeight(400);
            closeChangeGivenBtn.setText(i18NService.getMessageForPos("CloseChangeDialog"));
        }

        Runnable runnable1 = new Runnable() {
            @Override
            public void run() {
                // Polls every 10 ms; an interrupt is ignored and the loop keeps waiting until
                // another caller sets delayDisplay to false.
                while (delayDisplay.get()) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e1) {
                        // do nothing
                    }
                }

                // The window must be shown on the JavaFX thread, and showAndWait there returns
                // only after the dialog closes.
                Platform.runLater(() -> {
                    ((Stage) UiUtils.getWindowContainer(changeGivenText)).showAndWait();
                    setDelayDisplay(false);
                });
            }
        };
        // Each show call starts its own thread, which ends once it has queued the window display.
        new Thread(runnable1).start();
    }

}
