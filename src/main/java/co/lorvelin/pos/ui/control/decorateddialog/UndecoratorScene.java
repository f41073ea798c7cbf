package co.lorvelin.pos.ui.control.decorateddialog;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.Region;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * A scene whose root is an Undecorator around the client root.
 */
public class UndecoratorScene extends Scene {

    /**
     * The style class of the stage decoration, for the theme's undecorate-*.css.
     */
    public static final String STAGEDECORATION = "stage-decoration";

    private final Undecorator undecorator;

    public UndecoratorScene(Stage stage, StageStyle stageStyle, Region root, String stageDecoration) {
        super(new Undecorator(stage, root, stageDecoration));
        undecorator = (Undecorator) getRoot();
        try {
            stage.initStyle(stageStyle);
        } catch (IllegalStateException e) {
            // A stage that has been shown before keeps its style.
        }
    }

    public Undecorator getUndecorator() {
        return undecorator;
    }

    public void addStyleSheets(String css) {
        getStylesheets().add(css);
    }

    public void setTitleNode(Node titleNode) {
        undecorator.setTitleNode(titleNode);
    }
}
