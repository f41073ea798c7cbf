package co.lorvelin.pos.ui.utils;

import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

/**
 * Lets the user change a region's width by dragging its left edge, within RESIZE_MARGIN pixels;
 * for panes docked on the right.
 */
public class LeftSideDragResizer {
    private static final int RESIZE_MARGIN = 5;
    private final Region region;

    private double lastScreenX;
    private boolean dragging;

    private LeftSideDragResizer(Region region) {
        this.region = region;
    }

    public static void makeResizable(Region region) {
        region.setMinWidth(Region.USE_PREF_SIZE);
        final LeftSideDragResizer resizer = new LeftSideDragResizer(region);
        region.addEventHandler(MouseEvent.MOUSE_MOVED, resizer::mouseOver);
        region.addEventHandler(MouseEvent.MOUSE_PRESSED, resizer::mousePressed);
        region.addEventHandler(MouseEvent.MOUSE_DRAGGED, resizer::mouseDragged);
        region.addEventHandler(MouseEvent.MOUSE_RELEASED, event -> {
            resizer.dragging = false;
            region.setCursor(Cursor.DEFAULT);
        });
    }

    private boolean isInDraggableZone(MouseEvent event) {
        return event.getX() < RESIZE_MARGIN;
    }

    private void mouseOver(MouseEvent event) {
        region.setCursor(isInDraggableZone(event) || dragging ? Cursor.W_RESIZE : Cursor.DEFAULT);
    }

    private void mousePressed(MouseEvent event) {
        if (isInDraggableZone(event)) {
            dragging = true;
            lastScreenX = event.getScreenX();
        }
    }

    /**
     * Screen coordinates, because the region's own origin moves with the edge being dragged.
     * Moving the edge left widens the region.
     */
    private void mouseDragged(MouseEvent event) {
        if (!dragging) {
            return;
        }
        region.setPrefWidth(region.getWidth() - (event.getScreenX() - lastScreenX));
        lastScreenX = event.getScreenX();
    }
}
