/*
 * Callback interface called when a header back button is pressed.
 */
package co.lorvelin.pos.ui.till.buttonpane;

public interface HeaderFunctionBackButtonPressedEvent {

    void headerFunctionBackButtonHandler();
}
