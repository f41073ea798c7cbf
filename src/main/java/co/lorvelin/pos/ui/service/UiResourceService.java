package co.lorvelin.pos.ui.service;

import java.io.InputStream;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.layout.Region;

public interface UiResourceService {

    /**
     * Without modifiers this field is still public static final, as for every interface field.
     */
    static final String CSS_GRAY_OUT = "till_gray_stage";

    public static final String CSS_CLASS_CLEAR_READ_DISABLE_CONTROL = "clear-to-read-disable";
    /** BO ids */
    public static final String BACK_OFFICE_WORK_SPACE_ID = "#workspacePane";
    public static final String BACK_OFFICE_PRODUCT_DESCRIPTION_EDITOR_ID = "#productDescriptionEditor";
    public static final String BACK_OFFICE_ACTIVE_STOCK_TREE_ID = "#boActiveStockTree";
    
    /**
     * The leading "." makes this a style-class selector for lookup.
     */
    public static final String CSS_CLASS_OBJECT_EDIT_BUTTON_PANEL = ".object-edit-button-panel";

    /** This will add the default css stylesheets to the provided scene
     * @param parent
     */
    public void addDefaultStyleSheet(Scene parent);

    public void addStyleClass(Node control, String className);

    public void removeStyleClass(Node control, String className);

    /** This will return a collection of css path. This will used for the undecorator stage
     * @param isTill
     */
    public List<String> getStageCss(boolean isTill);

    public InputStream getIconAsResource(String iconName);

    /**
     * The implementation shows an error dialog and returns null when loading fails.
     */
    public <T> Region loadFxml(T controler, String fxmlUri);
}
