package co.lorvelin.pos.ui.service;

import co.lorvelin.pos.ui.bo.InternalWindow;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Positions and sizes of the back office's internal windows: the layout saved before a window is
 * minimized or maximized, and where new windows open.
 */
public class InternalWindowLayoutService {

    private static final double CASCADE_STEP = 20;
    private static final int CASCADE_STEPS = 10;
    private static final double MINIMIZED_WIDTH = 200;
    private static final double MINIMIZED_HEIGHT = 30;

    private final Map<InternalWindow, LayoutDetail> savedLayouts = new WeakHashMap<>();
    private int openedWindows = 0;

    /**
     * A window's position and size; a null field means "keep the current value".
     */
    public static class LayoutDetail {
        public Double x;
        public Double y;
        public Double width;
        public Double height;

        LayoutDetail(Double x, Double y, Double width, Double height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return "LayoutDetail[x=" + x + ", y=" + y + ", width=" + width + ", height=" + height + "]";
        }
    }

    public void savePreferedLayout(InternalWindow window) {
        savedLayouts.put(window, new LayoutDetail(window.getLayoutX(), window.getLayoutY(), window.getWidth(), window.getHeight()));
    }

    /**
     * The layout saved last for the window, or one that changes nothing when none was saved.
     */
    public LayoutDetail getOriginalLayout(InternalWindow window) {
        LayoutDetail saved = savedLayouts.get(window);
        return saved != null ? saved : new LayoutDetail(null, null, null, null);
    }

    public LayoutDetail getMinizeLayout(InternalWindow window) {
        return new LayoutDetail(null, null, MINIMIZED_WIDTH, MINIMIZED_HEIGHT);
    }

    /**
     * The whole of the window's parent pane.
     */
    public LayoutDetail getMaxmizeLayout(InternalWindow window) {
        return new LayoutDetail(0d, 0d, window.parent.getWidth(), window.parent.getHeight());
    }

    /**
     * Each new window opens a step right of and below the previous one, starting again at the
     * top left after ten.
     */
    public LayoutDetail getInitialLocation() {
        double offset = CASCADE_STEP * (1 + openedWindows++ % CASCADE_STEPS);
        return new LayoutDetail(offset, offset, null, null);
    }
}
