/*
 * Adds a save key to the sales keypad that saves the current transaction, opens the line attribute
 * editor when it reports details for the saved header id, and then starts a new transaction. The
 * wiring runs in the fxmlInitialize1 hook, and transactionService, uiControlService and
 * uiTransactionService come from the parent class.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.annotation.Resource;
import javax.inject.Inject;

public class BeautySalesNumberButtonController extends SalesNumberButtonController {
    @FXML
    Button saveButton;
    @Inject
    PosConfigService              posConfigService;
    /**
     * Injected by the bean name "TillTransactionLineAttributeEditor", not by type.
     */
    @Resource(name = "TillTransactionLineAttributeEditor")
    TransactionLineAttributeEditor transactionLineAttributeEditor;

    @Override
    protected void fxmlInitialize1() {

        // The save key is optional in the layout; without it this hook does nothing.
        if (saveButton != null) {
            saveButton.setText(i18NService.getMessageForPos("key.pending"));
            saveButton.setOnAction(event -> {
                // With no unsaved change a press does nothing: no save, no editor, no new
                // transaction.
                if (transactionService.getTransactionModel().isHasUnsavedChange()) {
                    try {
                        transactionService.save();
                        // The header id is read after save, and the editor opens only when
                        // setTransHdrId returns true.
                        if (transactionLineAttributeEditor.setTransHdrId(transactionService.getTransactionModel().getTransactionHdrId())) {
                            // The owner is set on the first show only, to the till stage.
                            if (transactionLineAttributeEditor.getOwner() == null) {
                                transactionLineAttributeEditor.setOwner(uiControlService.getTillStage());
                            }
                            if (!transactionLineAttributeEditor.isShowing()) {
                                // showAndWait blocks until the editor closes, so the new
                                // transaction starts only after attribute editing is finished.
                                transactionLineAttributeEditor.showAndWait();
                            }
                        }
                    } catch (NoSuchMethodException
                            | SecurityException
                            | IllegalAccessException
                            | IllegalArgumentException
                            | InvocationTargetException
                            | InstantiationException e) {
                        // A failed save is logged and shown, and no new transaction is started.
                        DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(saveButton));
                        return;
                    }
                    // Runs after a successful save.
                    transactionService.startNewTransaction(uiTransactionService.getTillMode());
                }
            });
        }
    }
}
