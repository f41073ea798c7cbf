package co.lorvelin.pos.ui.control.decorateddialog;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.MenuButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

/**
 * The decoration of an undecorated stage: the client root with a menu and minimize, maximize and
 * close buttons laid over its top right corner. A title node set with setTitleNode moves the stage
 * when dragged and toggles maximize on a double click.
 */
public class Undecorator extends StackPane {

    public final MenuButton menu = new MenuButton();

    private final BooleanProperty maximize = new SimpleBooleanProperty(false);
    private final Stage stage;
    private Rectangle2D restoreBounds;
    private double dragOffsetX;
    private double dragOffsetY;

    public Undecorator(Stage stage, Region root, String decorationStyleClass) {
        this.stage = stage;
        getStyleClass().add(decorationStyleClass);

        Button minimizeButton = new Button("_");
        minimizeButton.getStyleClass().add("decoration-button-minimize");
        minimizeButton.setOnAction(e -> stage.setIconified(true));
        Button maximizeButton = new Button("\u25A1");
        maximizeButton.getStyleClass().add("decoration-button-maximize");
        maximizeButton.setOnAction(e -> maximize.set(!maximize.get()));
        Button closeButton = new Button("X");
        closeButton.getStyleClass().add("decoration-button-close");
        closeButton.setOnAction(e -> close());

        HBox controls = new HBox(menu, minimizeButton, maximizeButton, closeButton);
        controls.getStyleClass().add("decoration-buttons");
        controls.setMaxSize(Region.USE_PREF_SIZE, Region.USE_PREF_SIZE);
        controls.setPickOnBounds(false);
        StackPane.setAlignment(controls, Pos.TOP_RIGHT);
        getChildren().addAll(root, controls);

        // An undecorated stage is maximized by hand: it takes the visual bounds of its screen, and
        // gets its earlier bounds back when restored.
        maximize.addListener((observable, oldValue, newValue) -> {
            if (newValue) {
                restoreBounds = new Rectangle2D(stage.getX(), stage.getY(), stage.getWidth(), stage.getHeight());
                setStageBounds(Screen.getScreensForRectangle(restoreBounds).stream().findFirst()
                        .orElse(Screen.getPrimary()).getVisualBounds());
            } else if (restoreBounds != null) {
                setStageBounds(restoreBounds);
            }
        });
    }

    private void setStageBounds(Rectangle2D bounds) {
        stage.setX(bounds.getMinX());
        stage.setY(bounds.getMinY());
        stage.setWidth(bounds.getWidth());
        stage.setHeight(bounds.getHeight());
    }

    public BooleanProperty maximizeProperty() {
        return maximize;
    }

    /**
     * Runs the stage's close request handler as the window system would, then closes the stage
     * unless the handler consumed the request.
     */
    private void close() {
        WindowEvent request = new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST);
        EventHandler<WindowEvent> handler = stage.getOnCloseRequest();
        if (handler != null) {
            handler.handle(request);
        }
        if (!request.isConsumed()) {
            stage.close();
        }
    }

    void setTitleNode(Node titleNode) {
        if (titleNode == null) {
            return;
        }
        titleNode.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> {
            dragOffsetX = stage.getX() - e.getScreenX();
            dragOffsetY = stage.getY() - e.getScreenY();
        });
        titleNode.addEventHandler(MouseEvent.MOUSE_DRAGGED, e -> {
            if (!maximize.get()) {
                stage.setX(e.getScreenX() + dragOffsetX);
                stage.setY(e.getScreenY() + dragOffsetY);
            }
        });
        titleNode.addEventHandler(MouseEvent.MOUSE_CLICKED, e -> {
            if (e.getButton() == MouseButton.PRIMARY && e.getClickCount() == 2 && e.getTarget() == titleNode) {
                maximize.set(!maximize.get());
            }
        });
    }
}
