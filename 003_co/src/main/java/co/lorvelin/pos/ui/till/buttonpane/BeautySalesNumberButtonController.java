package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;

import java.lang.reflect.InvocationTargetException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.annotation.Resource;
import javax.inject.Inject;

/**
 * Sales pad with a pending button that saves the current transaction, may open the line attribute
 * editor, and then starts a new transaction.
 */
public class BeautySalesNumberButtonController extends SalesNumberButtonController {
    @FXML
    Button saveButton;
    @Inject
    PosConfigService              posConfigService;
    @Resource(name = "TillTransactionLineAttributeEditor")
    TransactionLineAttributeEditor transactionLineAttributeEditor;

    @Override
    protected void fxmlInitialize1() {

        if (saveButton != null) {
            saveButton.setText(i18NService.getMessageForPos("key.pending"));
            saveButton.setOnAction(event -> {
                // Without unsaved changes, the button does nothing.
                if (transactionService.getTransactionModel().isHasUnsavedChange()) {
                    try {
                        transactionService.save();
                        // The editor opens only when setTransHdrId accepts the saved header id.
                        // showAndWait blocks until it closes.
                        if (transactionLineAttributeEditor.setTransHdrId(transactionService.getTransactionModel().getTransactionHdrId())) {
                            if (transactionLineAttributeEditor.getOwner() == null) {
                                transactionLineAttributeEditor.setOwner(uiControlService.getTillStage());
                            }
                            if (!transactionLineAttributeEditor.isShowing()) {
                                transactionLineAttributeEditor.showAndWait();
                            }
                        }
                    } catch (NoSuchMethodException
                            | SecurityException
                            | IllegalAccessException
                            | IllegalArgumentException
                            | InvocationTargetException
                            | InstantiationException e) {
                        // Reflection failures are only logged.
                        LOGGER.error(e.getMessage(), e);
                    }
                    // Runs after the save attempt, whether or not one of the caught exceptions was
                    // thrown.
                    transactionService.startNewTransaction(uiTransactionService.getTillMode());
                }
            });
        }
    }
}
