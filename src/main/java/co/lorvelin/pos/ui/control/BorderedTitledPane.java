/*
 * Stacks the content pane under a title label pinned to the top left, with the border drawn around
 * the whole stack.
 */
package co.lorvelin.pos.ui.control;

import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.StackPane;

/**
 * A bordered box with its title set into the top border.
 */
public class BorderedTitledPane extends StackPane {

    private final Label titleLabel = new Label();

    public BorderedTitledPane(String title, Node content) {
        titleLabel.setText(title);
        titleLabel.getStyleClass().add("bordered-titled-title");
        // The border is inset 10 pixels at the top, so lifting the label 10 pixels sets it on the
        // border line.
        titleLabel.setTranslateY(-10);
        StackPane.setAlignment(titleLabel, Pos.TOP_LEFT);
        StackPane contentPane = new StackPane(content);
        contentPane.getStyleClass().add("bordered-titled-content");
        getStyleClass().add("bordered-titled-border");
        setStyle("-fx-border-color: derive(-fx-text-base-color, 50%); -fx-border-insets: 10 0 0 0; -fx-padding: 16 8 8 8;");
        // The label is added last so it draws over the content.
        getChildren().addAll(contentPane, titleLabel);
    }

    public void setTitle(String title) {
        titleLabel.setText(title);
    }
}
