/*
 * While a drag hovers within 20 pixels of the top or bottom edge, a repeating timeline steps the
 * vertical scroll bar every 60 milliseconds.
 */
package co.lorvelin.pos.ui.control;

import javafx.animation.Animation;
import javafx.animation.KeyFrame;
import javafx.animation.Timeline;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.ScrollBar;
import javafx.scene.control.TreeView;
import javafx.scene.input.DragEvent;
import javafx.util.Duration;

/**
 * A tree view that scrolls while something is dragged over its top or bottom edge.
 */
public class AutoscrollTreeView<T> extends TreeView<T> {

    private static final double EDGE = 20;

    private final Timeline scrollTimeline = new Timeline(new KeyFrame(Duration.millis(60), e -> scroll()));
    private int direction;

    public AutoscrollTreeView() {
        scrollTimeline.setCycleCount(Animation.INDEFINITE);
        addEventFilter(DragEvent.DRAG_OVER, event -> {
            // For a 300-pixel-high tree, y 10 gives -1 (scroll up), y 290 is above 280 and gives
            // 1, and y 150 gives 0, which stops scrolling.
            direction = event.getY() < EDGE ? -1 : event.getY() > getHeight() - EDGE ? 1 : 0;
            if (direction == 0) {
                scrollTimeline.stop();
            } else {
                scrollTimeline.play();
            }
        });
        // Leaving the tree or dropping stops the timeline, else it would keep scrolling after the
        // drag ends.
        addEventFilter(DragEvent.DRAG_EXITED, event -> scrollTimeline.stop());
        addEventFilter(DragEvent.DRAG_DROPPED, event -> scrollTimeline.stop());
    }

    private void scroll() {
        // Horizontal scroll bars share the style class, so only vertical ones are moved.
        for (Node node : lookupAll(".scroll-bar")) {
            if (node instanceof ScrollBar && ((ScrollBar) node).getOrientation() == Orientation.VERTICAL) {
                if (direction < 0) {
                    ((ScrollBar) node).decrement();
                } else {
                    ((ScrollBar) node).increment();
                }
            }
        }
    }
}
