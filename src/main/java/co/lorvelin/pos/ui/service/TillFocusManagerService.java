package co.lorvelin.pos.ui.service;

import javafx.beans.property.ReadOnlyBooleanProperty;
import javafx.scene.Scene;

/**
 * Sends focus back to the till's barcode input field.
 */
public interface TillFocusManagerService {

    /**
     * The control that focus returns to, found by its fx:id.
     */
    enum ControlToReturnFocus {
        BarcodeInputField;

        public String getFxId() {
            return name();
        }
    }

    void addPropertyToMornitor(ReadOnlyBooleanProperty property);

    void addSceneToSearchList(Scene scene);

    void returnFocus();
}
