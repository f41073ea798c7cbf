package co.lorvelin.pos.ui.control.window;

/**
 * A title bar icon whose look comes from an added style class.
 */
public class WindowIcon extends jfxtras.scene.control.window.WindowIcon {

    public void addIconStyleClass(String styleClass) {
        getStyleClass().add(styleClass);
    }
}
