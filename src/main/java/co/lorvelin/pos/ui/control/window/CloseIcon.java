package co.lorvelin.pos.ui.control.window;

import jfxtras.scene.control.window.Window;

/**
 * A close icon that closes its window only when isOkToClose agrees.
 */
public class CloseIcon extends jfxtras.scene.control.window.CloseIcon {

    public CloseIcon(Window window) {
        super(window);
        setOnAction(event -> {
            if (isOkToClose()) {
                window.close();
            }
        });
    }

    public boolean isOkToClose() {
        return true;
    }
}
