/*
 * Turns on-screen till keypad presses into string codes published through one observable property,
 * and handles the optional no-sale button. The FXML loader calls initialize, which injects
 * dependencies, runs the subclass hook fxmlInitialize, attaches a handler to each digit and
 * optional key, and finally removes the grid's keys from focus traversal. Listeners obtained from
 * keyPressedProperty receive the codes. Subclasses supply the input box and transaction service
 * that the no-sale handler reads, plus the action it runs.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.service.TillFocusManagerService;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractNumberButtonController {

    @FXML
    GridPane                      numberButtonGridPane;
    @FXML
    HBox                          buttonPane;

    @FXML
    Button                        button0;
    @FXML
    Button                        button1;
    @FXML
    Button                        button2;
    @FXML
    Button                        button3;
    @FXML
    Button                        button4;
    @FXML
    Button                        button5;
    @FXML
    Button                        button6;
    @FXML
    Button                        button7;
    @FXML
    Button                        button8;
    @FXML
    Button                        button9;
    @FXML
    Button                        button00;
    @FXML
    Button                        buttonAlu;
    @FXML
    public Button                 buttonClu;
    @FXML
    Button                        buttonStar;

    @FXML
    private Button                noSaleButton;

    // SimpleStringProperty hold the latest pressed value
    SimpleStringProperty          keyPressed = new SimpleStringProperty();
    @Inject
    TillFocusManagerService       tillFocusManagerService;
    @Inject
    FocusManagerService           focusManagerService;
    @Inject
    I18NService                   i18NService;
    protected static final Logger LOGGER     = LogManager.getLogger(AbstractNumberButtonController.class);

    /**
     * Subclass hook, called after member injection but before the digit handlers are attached, so
     * injected services are already usable here.
     */
    protected abstract void fxmlInitialize();

    protected abstract void noSaleButtonAction();

    /**
     * Read only by the no-sale handler, which clears this box's text when it has input.
     */
    protected abstract AbstractBarcodeInputBox getBarcodeInputBox();

    protected abstract TransactionService getTransactionService();

    @FXML
    private void initialize() {
        // Injection must come first: focusManagerService and i18NService are used further down,
        // and subclasses may need their injected fields in fxmlInitialize.
        AbstractApplication.context.injectMembers(this);
        fxmlInitialize();
        // register the event handlers for buttons
        button0.setOnAction(event -> {
            // StringProperty.set notifies change listeners only when the new value differs from
            // the current one, so two presses of the same key in a row give one change unless a
            // listener clears the value in between.
            keyPressed.set("0");
        });
        button1.setOnAction(event -> {
            keyPressed.set("1");
        });
        button2.setOnAction(event -> {
            keyPressed.set("2");
        });
        button3.setOnAction(event -> {
            keyPressed.set("3");
        });
        button4.setOnAction(event -> {
            keyPressed.set("4");
        });
        button5.setOnAction(event -> {
            keyPressed.set("5");
        });
        button6.setOnAction(event -> {
            keyPressed.set("6");
        });
        button7.setOnAction(event -> {
            keyPressed.set("7");
        });
        button8.setOnAction(event -> {
            keyPressed.set("8");
        });
        button9.setOnAction(event -> {
            keyPressed.set("9");
        });
        // The double-zero key publishes the two-character code "00" as a single press.
        button00.setOnAction(event -> {
            keyPressed.set("00");
        });
        // The ALU, CLU, star and no-sale buttons are optional in the layout and are wired only
        // when present; ALU and star are also put on the focus manager's watch list, but CLU is
        // not.
        if (buttonAlu != null) {
            buttonAlu.setOnAction(event -> {
                keyPressed.set("ALU");
            });
            focusManagerService.addNodeToWatchList(buttonAlu);
        }
        if (buttonClu != null) {
            buttonClu.setOnAction(event -> {
                keyPressed.set("CLU");
            });
        }
        if (buttonStar != null) {
            buttonStar.setOnAction(event -> {
                keyPressed.set("*");
            });
            focusManagerService.addNodeToWatchList(buttonStar);
        }

        if (noSaleButton != null) {
            noSaleButton.setOnAction(event -> {
                //if not empty, then only perform clear
                if (getBarcodeInputBox().hasInput()) {
                    setText("");
                } else {
                    //otherwise, ask for confirmation if there are unsaved changes
                    if (getTransactionService().getTransactionModel().isAllowEdit() && getTransactionService().getTransactionModel().isHasUnsavedChange()) {
                        // Confirmation is asked only when the transaction is editable and has
                        // unsaved changes; answering no leaves everything unchanged.
                        if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("Confirm.CancelOrder"), UiUtils.getWindowContainer(noSaleButton))) {
                            noSaleButtonAction();
                        }
                    } else {
                        noSaleButtonAction();
                    }

                }
            });
        }

        //disable auto focus for all number button group
        for (Node nd : numberButtonGridPane.getChildren()) {
            // Only direct children of numberButtonGridPane are affected, so buttons placed in
            // buttonPane keep their default focus behaviour.
            nd.setFocusTraversable(false);
        }
    }

    /**
     * Goes through the subclass's input box, so it needs getBarcodeInputBox to return a box.
     */
    protected void setText(String text) {
        getBarcodeInputBox().setText1(text);
    }

    /**
     * Consumers attach listeners here to receive key codes such as "7", "00", "ALU" or "*".
     */
    public SimpleStringProperty keyPressedProperty() {
        return keyPressed;
    }

}
