/*
 * Payment-entry keypad that adds decimal point, backspace and clear keys, published as ".", "BS"
 * and "CL", and defines no no-sale action.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;

import javafx.fxml.FXML;
import javafx.scene.control.Button;

public class CollectPaymentButtonController extends AbstractNumberButtonController {
    @FXML
    Button btnDot;
    @FXML
    Button btnBackspace;
    @FXML
    Button btnClear;

    @Override
    protected void fxmlInitialize() {
        // Consumers of keyPressed interpret these codes as editing commands rather than digits.
        btnDot.setOnAction(event -> {
            keyPressed.set(".");
        });
        btnBackspace.setOnAction(event -> {
            keyPressed.set("BS");
        });
        btnClear.setOnAction(event -> {
            keyPressed.set("CL");
        });
    }

    @Override
    protected void noSaleButtonAction() {

    }

    @Override
    protected AbstractBarcodeInputBox getBarcodeInputBox() {
        return null;
    }

    @Override
    protected TransactionService getTransactionService() {
        return null;
    }

}
