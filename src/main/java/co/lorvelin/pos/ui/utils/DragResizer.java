/*
 * Lets the user resize a Region by dragging its right or bottom edge, or the corner where they
 * meet. makeResizable installs mouse handlers that forward to a private resizer instance. Moving
 * sets the cursor by zone, pressing in a zone starts a drag and records the pointer, dragging
 * changes the preferred size by the pointer's travel, and releasing ends the drag. The resize mode
 * is read back from the cursor that mouseOver set, so the cursor is state shared by the move and
 * drag handlers. Entering adds a border style class, which is removed on exit unless a drag is in
 * progress.
 */
package co.lorvelin.pos.ui.utils;

import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.service.UiResourceService;

import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;

import javax.inject.Inject;

public class DragResizer {
    private static final int RESIZE_MARGIN = 5;
    private final Region region;

    private double x;
    private double y;
    private boolean dragging;
    private static final String RESIZABLE_REGION_BORADER = "resizable_region_border";
    @Inject
    UiResourceService uiService;

    /**
     * Injection fills uiService. The enter handler uses the service passed to makeResizable, while
     * exit and release use this injected field.
     */
    private DragResizer(Region aRegion) {
        region = aRegion;
        AbstractApplication.context.injectMembers(this);    

    }

    public static void makeResizable(Region region, UiResourceService uiService) {
        // The minimum is zeroed so that a smaller preferred size set by dragging is not held back
        // by the region's computed minimum size.
        region.setMinSize(0.0, 0.0);
        final DragResizer resizer = new DragResizer(region);
        // Each setOnXxx call replaces any handler the region already had for that event type.
        region.setOnMousePressed(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                resizer.mousePressed(event);
            }
        });
        region.setOnMouseDragged(new EventHandler<MouseEvent>() {
            public void handle(MouseEvent event) {
                resizer.mouseDragged(event);
            }
        });
        region.setOnMouseMoved(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				 resizer.mouseOver(event);
			}
    		
    	});
        region.setOnMouseReleased(new EventHandler<MouseEvent>(){
			@Override
			public void handle(MouseEvent event) {
				 resizer.mouseReleased(event);
			}
    		
    	});
        region.setOnMouseEntered((event) -> {
           uiService.addStyleClass(region, RESIZABLE_REGION_BORADER);
        });
        region.setOnMouseExited((event) -> {
        	resizer.mouseExited();
           
        });

    }
    private void mouseExited() {
		if (!dragging) {
			uiService.removeStyleClass(region,RESIZABLE_REGION_BORADER );
		}
		
	}
	private void mouseReleased(MouseEvent event) {
		// Exit events are ignored while dragging, so a drag that ends outside the region would
		// leave the border on; it is removed here instead. A release inside keeps the border
		// because the pointer is still over the region.
		if(dragging && !region.getLayoutBounds().contains(event.getX(), event.getY())){
			uiService.removeStyleClass(region, RESIZABLE_REGION_BORADER );
		}
		dragging = false;
		region.setCursor(Cursor.DEFAULT);
		
	}

	/**
	 * The corner is tested first, since a point there also passes both single-edge tests. Example:
	 * for a region 200 wide and 100 high, a pointer at (197, 50) gives W_RESIZE and one at (197,
	 * 98) gives SE_RESIZE.
	 */
	private void mouseOver(MouseEvent event) {
		 if(isInHeightAndWidthDraggableZone(event)) {
            region.setCursor(Cursor.SE_RESIZE);
        } else if(isInHeightDraggableZone(event)) {
            region.setCursor(Cursor.S_RESIZE);
        }else if(isInWidthDraggableZone(event)){
        	  region.setCursor(Cursor.W_RESIZE);
        	
        }
		 else {
            region.setCursor(Cursor.DEFAULT);
        }		
		
	}
	private boolean isInHeightDraggableZone(MouseEvent event) {
		// The test is strict, so only the last 5 pixels count: with height 100, y = 95 is outside
		// the zone and y = 95.5 is inside.
		if(event.getY() > (region.getHeight() - RESIZE_MARGIN)){
			 return true;
		}
		return false;
	}
	private boolean isInWidthDraggableZone(MouseEvent event){
		if(event.getX() > (region.getWidth() - RESIZE_MARGIN)){
			 return true;
		}
		return false;
	}
    private boolean isInHeightAndWidthDraggableZone(MouseEvent event) {
		if(isInHeightDraggableZone(event) && isInWidthDraggableZone(event)){
			return true;
		}
		return false;
	}
	/**
	 * Each axis grows by the pointer travel since the last event, and x or y is then reset so that
	 * the next event adds only new travel. Example: width 200, last x 198 and pointer now at 210
	 * give a preferred width of 212.
	 */
	private void mouseDragged(MouseEvent event) {
        if(!dragging) {
            return;
        }
        boolean adjustWidth = false;
        boolean adjustHeight = false;
        // Identity comparison works because setCursor was given these same shared Cursor
        // constants.
        if(region.getCursor() == Cursor.SE_RESIZE) {
        	adjustWidth = true;
        	adjustHeight = true;
        }
        else if(region.getCursor() == Cursor.S_RESIZE) {
        	adjustHeight = true;
        }
        else if(region.getCursor() == Cursor.W_RESIZE) {
        	adjustWidth = true;
        }
        if(adjustWidth) {
        	double mousex = event.getX();
            double newWidth = region.getWidth() + (mousex - x);
            region.setPrefWidth(newWidth);
            x = mousex;
        }
        if(adjustHeight) {
            double mousey = event.getY();
            double newHeight = region.getHeight() + (mousey - y);
            region.setPrefHeight(newHeight);
            y = mousey;
        }
   }

    /**
     * A press in either zone arms the drag. Which axes change is decided later from the cursor, so
     * a press in the corner resizes both.
     */
    private void mousePressed(MouseEvent event) {
        // ignore clicks outside of the draggable margin
        if(!isInHeightDraggableZone(event) && !isInWidthDraggableZone(event)) {
            return;
        }
        dragging = true;
        y = event.getY();
        x = event.getX();       
    }

   

}
