/*
 * Single-method callback that implementers fill in with their own release action.
 */
package co.lorvelin.pos.ui.till.buttonpane;

public interface ReleaseFocusEvent {
    void release();
}
