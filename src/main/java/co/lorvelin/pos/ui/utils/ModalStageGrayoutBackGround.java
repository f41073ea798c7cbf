/*
 * A window-modal JavaFX stage that loads an FXML view with a caller-supplied controller and blurs
 * its owner window while it is open. Every constructor delegates to the eight-argument one, which
 * injects services, sets modality and owner, installs show and hide handlers, builds the scene and
 * optionally adds an ESC key handler. The owner's blur is applied when the stage is shown and
 * removed when it is hidden, both through setStageBlur. Calling skipStageBlurChange beforehand
 * suppresses the next such change only.
 */
package co.lorvelin.pos.ui.utils;

import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.net.URL;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Control;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Deprecated
public class ModalStageGrayoutBackGround extends Stage {
	
    private static final Logger LOGGER = LogManager.getLogger(ModalStageGrayoutBackGround.class);
    
    /**
     * Object handed to the FXMLLoader as the view's controller, kept so callers can reach it
     * through getController after construction.
     */
    private Object controller;
	
	/**
	 * One-shot flag read by setStageBlur and cleared there on every call, so a skip covers only
	 * the next shown or hidden event.
	 */
	private boolean isSkipStageBlurChange = false;
	
    /**
     * Filled by the injectMembers call in the main constructor, not by the constructor arguments.
     */
    @Inject
    UiResourceService uiService;
    
    @Inject
    I18NService i18NService;
	
    public ModalStageGrayoutBackGround(final Window owner,final URL fxmlResource,
					final Object controller,final double width,
					final double height) {
        // Defaults to a decorated stage with ESC closing enabled and the i18n flag false.
        this(owner,StageStyle.DECORATED,fxmlResource,controller,width,height);
    }
    
    public ModalStageGrayoutBackGround(final Control parentControl,final URL fxmlResource,
					final Object controller,final double width,
					final double height) {
        // parentControl must already sit in a scene attached to a window, because getScene returns
        // null for a detached node and the call chain would then throw.
        this(parentControl.getScene().getWindow(),fxmlResource,controller,width,height);
    }
    
    public ModalStageGrayoutBackGround(final Control parentControl,final URL fxmlResource,
			final Object controller,final double width,
			final double height,final boolean isLookupI18NFromModel) {
    	this(parentControl.getScene().getWindow(),StageStyle.DECORATED,fxmlResource,controller,
    			width,height,isLookupI18NFromModel, true);
    }
    
    public ModalStageGrayoutBackGround(final Control parentControl,final StageStyle stageStyle,
			final URL fxmlResource,final Object controller,
			final double width,	final double height) {
    	this(parentControl.getScene().getWindow(),stageStyle,fxmlResource,controller,width,height);
    }
    
    public ModalStageGrayoutBackGround(final Control parentControl,final StageStyle stageStyle,
			final URL fxmlResource,final Object controller,
			final double width,	final double height,final boolean isLookupI18NFromModel) {
    	this(parentControl.getScene().getWindow(), stageStyle, fxmlResource, controller,
    			width, height, isLookupI18NFromModel, true);
    }
    
    public ModalStageGrayoutBackGround(final Window owner,final StageStyle stageStyle,
					final URL fxmlResource,final Object controller,
					final double width,	final double height) {
    	this(owner,stageStyle,fxmlResource,controller,width,height,false, true);
    }
    
    public ModalStageGrayoutBackGround(final Window owner,final StageStyle stageStyle,
			final URL fxmlResource,final Object controller,
			final double width,	final double height,
			final boolean isEscToCloseDialog) {
    	this(owner,stageStyle,fxmlResource,controller,width,height,false, isEscToCloseDialog);
    }
    
    /**
     * @param owner
     *            the owner window, blurred while this stage is shown
     * @param stageStyle
     *            the style of this stage
     * @param isLookupI18NFromModel whether use i18n from model or not
     * @param isEscToCloseDialog whether pressing ESC hides the dialog
     */
    public ModalStageGrayoutBackGround(final Window owner,final StageStyle stageStyle,
					final URL fxmlResource, final Object controller,
					final double width,	final double height,
					final boolean isLookupI18NFromModel,
					final boolean isEscToCloseDialog) {
        // The style has to go to the Stage super constructor; modality and owner must then be set
        // before the stage is first shown.
        super(stageStyle);
        // Injection must come before the loader setup below, which reads i18NService.
        AbstractApplication.context.injectMembers(this);
        this.controller = controller;
        initModality(Modality.WINDOW_MODAL);
        initOwner(owner);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ModalStageGrayoutBackGround init: 10 fxmlResource: " + fxmlResource);
        }
        
        // Both handlers capture the owner passed in, so the blur always targets that window even
        // if the owner is changed later.
        this.setOnShown(event -> setStageBlur(owner, true));
        this.setOnHidden(event -> setStageBlur(owner, false));
        
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ModalStageGrayoutBackGround init: 20");
        }
        // Setting the controller explicitly means the FXML is used with this object rather than
        // one it would create itself.
        FXMLLoader loader = new FXMLLoader(fxmlResource);
        loader.setController(controller);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ModalStageGrayoutBackGround init: 30");
        }
        try {
			if (isLookupI18NFromModel) {
				loader.setResources(i18NService.getI18NResourceBundlePos());
			} else {
				loader.setResources(i18NService.getI18NResourceBundlePos());
			}
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ModalStageGrayoutBackGround init: 30.1");
            }
            // Loading runs the FXML and wires fields and handlers into the controller; any failure
            // here jumps to the catch and leaves the stage without a scene.
            final Parent nodeToDisplay = (Parent) loader.load();
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ModalStageGrayoutBackGround init: 30.2");
            }
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ModalStageGrayoutBackGround init: 40");
            }
            
            final Scene scene;
            // With a positive width both given sizes are used, for example 600 by 400; with width
            // 0 the height is ignored and the scene takes the root's preferred size.
            if (width > 0) {
            	scene = new Scene(nodeToDisplay, width, height);
            } else {
            	scene = new Scene(nodeToDisplay);
            }
            
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug("ModalStageGrayoutBackGround init: 50");
            }
            setScene(scene);
        } catch (Exception e) {
        	// Errors are shown and logged but not rethrown, so construction still finishes and the
        	// ESC handler is still added.
        	DialogHelper.displayErrorDialog(e);
            LOGGER.error(e.getMessage(), e);
        }
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("ModalStageGrayoutBackGround init: 60");
        }
        
        // The handler is registered on the stage itself, so the event source is this stage; hiding
        // it fires the onHidden handler and removes the owner's blur.
        if(isEscToCloseDialog) {
            addEventHandler(KeyEvent.KEY_PRESSED, event -> {
				if (event.getCode() == KeyCode.ESCAPE) {
					Window window = (Window) event.getSource();
					window.hide();
				}
			});
        }
    }
    
    
    /**
     * Blurring adds the gray style class at most once and puts a new GaussianBlur on the owner's
     * scene root, replacing any effect already there; unblurring clears that effect to null and
     * removes the class.
     */
    private void setStageBlur(Window window, boolean isBlur) {
        if (window != null && !isSkipStageBlurChange) {
            Scene scene = window.getScene();
            if (isBlur) {
            	if(!scene.getRoot().getStyleClass().contains("till_gray_stage")){
	            	scene.getRoot().getStyleClass().add("till_gray_stage");
            	}
            	scene.getRoot().setEffect(new GaussianBlur());
            } else {
            	scene.getRoot().setEffect(null);
            	scene.getRoot().getStyleClass().remove("till_gray_stage");
            	if(scene.getRoot().getStyleClass().contains("till_gray_stage")){
            		scene.getRoot().getStyleClass().remove("till_gray_stage");
            	}
            }
        }
        // The skip flag is cleared even when the window is null or the change was skipped, so it
        // never lasts past one call.
        isSkipStageBlurChange = false;
    }
    
    /**
     * Call before show or hide to leave the owner's look untouched for that single transition.
     */
    public void skipStageBlurChange() {
        isSkipStageBlurChange = true;
    }
    
    public Object getController() {
    	return this.controller;
    }
}
