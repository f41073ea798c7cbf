/*
 * Adds a save button to the hospitality sales-number pane through the fxmlInitialize1 hook. A save
 * runs only when the transaction has unsaved changes. It then prints a hospitality receipt if that
 * printer is in use and starts a new transaction in the current till mode.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.peripheral.HospitalityReceiptPrinterProxy;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.lang.reflect.InvocationTargetException;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

import javax.inject.Inject;

public class HospitalitySalesNumberButtonController extends SalesNumberButtonController {
    @FXML
    Button saveButton;

    @Inject
    PosConfigService posConfigService;

    @Inject
    HospitalityReceiptPrinterProxy hospitalityReceiptPrinterProxy;

    @Override
    protected void fxmlInitialize1() {
        // The save button is optional in the FXML, so no handler is attached when it is absent.
        if (saveButton != null) {
            saveButton.setOnAction(event -> {
                // With no unsaved change, the click does nothing: no save, no print and no new
                // transaction.
                if (transactionService.getTransactionModel().isHasUnsavedChange()) {
                    try {
                        transactionService.save();
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException
                            | InstantiationException e1) {
                        // A failed save is logged and shown. Printing and the new transaction are
                        // skipped.
                        DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(saveButton));
                        return;
                    }
                    // A print failure is logged and shown, but unlike a save failure it does not
                    // stop the new transaction below.
                    if (hospitalityReceiptPrinterProxy.isUsing()) {
                        try {
                            hospitalityReceiptPrinterProxy.print(transactionService.getTransactionModel(), "");
                        } catch (Exception e1) {
                            LOGGER.error(e1.getMessage(), e1);
                            DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(saveButton));
                        }
                    }
                    // The new transaction keeps the till mode the UI is currently in.
                    transactionService.startNewTransaction(uiTransactionService.getTillMode());
                }
            });
        }
    }

}
