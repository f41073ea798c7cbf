/*
 * Backs a dialog that edits how one layer-button menu item looks: header background color, label
 * text color, font size, label background color and an icon image. setItem keeps the live item in
 * node and puts a deep copy, made by serializing it to XML and reading it back, in previewNode.
 * Each control handler edits only previewNode's style strings or icon, which are plain
 * property:value; sequences, and then redraws the preview through the builder. Save puts a fresh
 * copy of previewNode into the parent's child list in place of node and, when a style or the icon
 * changed, has the builder drop its cache, write the config and refresh. The builder must be set
 * before setItem, because setItem already draws the preview.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig.Item;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.LogUtil;
import co.lorvelin.utils.XmlUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import javax.imageio.ImageIO;
import javax.inject.Inject;
import javax.swing.filechooser.FileFilter;
import javax.xml.bind.JAXBException;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope makes Spring build a new controller on each lookup, so each dialog holds its own
 * node and previewNode.
 */
@Component
@Scope("prototype")
public class LayerButtonColorPickerController {

    @FXML
    VBox previewVBox;
    @FXML
    ColorPicker headerColor;
    @FXML
    Button clearHeaderColor;
    @FXML
    ColorPicker textColor;
    @FXML
    Button clearTextColor;
    @FXML
    TextField fontSize;
    @FXML
    ColorPicker backgroundColor;
    @FXML
    Button clearBackgroundColor;
    @FXML
    Button selectImage;
    @FXML
    Button clearBackgroundImage;
    @FXML
    Button save;
    @FXML
    Button cancel;

    /**
     * node is the item inside the menu config; previewNode is the working copy every handler
     * edits, so nothing reaches node until Save.
     */
    Item node;
    Item previewNode;

    private LayerButtonMenuPaneBuilder layerButtonMenuPaneBuilder;
    @Inject
    I18NService i18NService;
    @Inject
    private static final Logger LOGGER = LogManager.getLogger(LayerButtonColorPickerController.class);

    /**
     * Widest icon, in pixels, kept when an image is chosen; wider images are scaled down to it.
     */
    private static final int MAX_IMAGE_WIDTH = 100;

    @FXML
    private void initialize() {
        headerColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                // Removing first keeps a single background-color entry in headerStyle. The null
                // check matters because removeStyle returns a null style unchanged, and += on null
                // would start the string with the text null. Picking pure red appends
                // -fx-background-color:#FF0000;.
                previewNode.headerStyle = removeStyle(CssId.BACKGROUND_COLOR, previewNode.headerStyle);
                if (previewNode.headerStyle == null) {
                    previewNode.headerStyle = "";
                }
                previewNode.headerStyle += CssId.BACKGROUND_COLOR + ":#" + getColor(headerColor.getValue()) + ";";
                refreshPreview();
            }
        });
        textColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                previewNode.labelStyle = removeStyle(CssId.TEXT_FILL, previewNode.labelStyle);
                if (previewNode.labelStyle == null) {
                    previewNode.labelStyle = "";
                }
                previewNode.labelStyle += CssId.TEXT_FILL + ":#" + getColor(textColor.getValue()) + ";";
                refreshPreview();
            }
        });
        // Same property name as the header color, but written to labelStyle, so it colors the
        // label rather than the header.
        backgroundColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                previewNode.labelStyle = removeStyle(CssId.BACKGROUND_COLOR,
                        previewNode.labelStyle);
                if (previewNode.labelStyle == null) {
                    previewNode.labelStyle = "";
                }
                previewNode.labelStyle += CssId.BACKGROUND_COLOR + ":#"
                        + getColor(backgroundColor.getValue()) + ";";
                refreshPreview();
            }
        });
        // No null guard here: nothing is appended, and removeStyle passes a null style through.
        clearHeaderColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                previewNode.headerStyle = removeStyle(CssId.BACKGROUND_COLOR,
                        previewNode.headerStyle);
                refreshPreview();
            }
        });
        clearTextColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                previewNode.labelStyle = removeStyle(CssId.TEXT_FILL,
                        previewNode.labelStyle);
                refreshPreview();
            }
        });
        // This also fires when setItem fills the field, so previewNode must already be set by
        // then.
        fontSize.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,
                                String oldValue, String newValue) {
                try {
                    int size = Integer.parseInt(fontSize.getText());
                    // Only sizes from 6 to 40 replace the entry; 50, for example, leaves the
                    // previous size in the style and the preview as it was.
                    if (size >= 6 && size <= 40) {
                        previewNode.labelStyle = removeStyle(CssId.FONT_SIZE,
                                previewNode.labelStyle);
                        if (previewNode.labelStyle == null) {
                            previewNode.labelStyle = "";
                        }
                        previewNode.labelStyle = previewNode.labelStyle
                                + CssId.FONT_SIZE + ":" + size + ";";
                        refreshPreview();
                    }
                } catch (Exception e1) {
                    // Text that is not a whole number, including an empty field, drops the
                    // font-size entry from previewNode; the preview is not redrawn here.
                    previewNode.labelStyle = removeStyle(CssId.FONT_SIZE,
                            previewNode.labelStyle);
                }
            }
        });

        clearBackgroundColor.setOnAction(new EventHandler() {
            public void handle(Event event) {
                previewNode.labelStyle = removeStyle(CssId.BACKGROUND_COLOR,
                        previewNode.labelStyle);
                refreshPreview();
            }
        });
        selectImage.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(final ActionEvent e) {
                FileChooser fileChooser = new FileChooser();
                fileChooser.setTitle(i18NService.getMessageForPos("SelectImage"));
                fileChooser.getExtensionFilters()
                        .addAll(new FileChooser.ExtensionFilter("Image Files", "*.png", "*.jpg", "*.jpeg", "*.gif"));

                File selectedFile = fileChooser.showOpenDialog(((Button) e.getSource()).getScene().getWindow());
                try {
                    if (selectedFile != null) {
                        // Icons go to a product button icon folder next to the config file, under
                        // the chosen file's own name, so two files with the same name map to the
                        // same stored path.
                        String iconFolderPath = getLayerButtonMenuPaneBuilder().configFile.getParentFile()
                                .getAbsolutePath() + "/product button icon/" + selectedFile.getName();
                        File iconFolder = new File(iconFolderPath);
                        if (!iconFolder.getParentFile().exists()) {
                            iconFolder.getParentFile().mkdirs();
                        }

                        try {
                            // If ImageIO has no reader for the file it returns null, getWidth then
                            // throws, and the catch below copies the file as it is.
                            BufferedImage bufferedImage = ImageIO.read(selectedFile);
                            // Images wider than 100 pixels are scaled to width 100 with the aspect
                            // ratio kept, in the format of the file's name. For example, 400x300
                            // becomes 100x75.
                            if (bufferedImage.getWidth() > MAX_IMAGE_WIDTH) {
                                Thumbnails.of(bufferedImage).width(MAX_IMAGE_WIDTH).keepAspectRatio(true)
                                        .toFile(iconFolder);
                            } else {
                                FileUtils.copyFile(selectedFile, iconFolder);
                            }
                        } catch (Exception ignored) {
                            // Fall back to a plain copy when the image cannot be resized
                            FileUtils.copyFile(selectedFile, iconFolder);
                        }
                        // Only the file name is kept on the item, not its path. Choosing an image
                        // also forces black text (#000000) and removes any label background color
                        // from the style.
                        previewNode.icon = selectedFile.getName();
                        previewNode.labelStyle = removeStyle(
                                CssId.TEXT_FILL, previewNode.labelStyle);
                        if (previewNode.labelStyle == null) {
                            previewNode.labelStyle = "";
                        }
                        previewNode.labelStyle += CssId.TEXT_FILL + ":#"
                                + "000000;";
                        previewNode.labelStyle = removeStyle(
                                CssId.BACKGROUND_COLOR,
                                previewNode.labelStyle);
                        refreshPreview();
                    }
                } catch (IOException e1) {
                    // An IOException from the fallback copy is shown in an error dialog instead of
                    // being thrown.
                    DialogHelper.displayErrorDialog(e1, UiUtils.getWindowContainer(selectImage));
                }
            }
        });
        clearBackgroundImage.setOnAction(new EventHandler() {
            public void handle(Event event) {
                // Only the icon is cleared; the black text fill set when the image was chosen
                // stays in labelStyle.
                previewNode.icon = null;
                refreshPreview();
            }
        });

        save.setOnAction(new EventHandler() {
            public void handle(Event event) {
                // reload is decided before the blank values below are normalized, so node.icon
                // null against previewNode.icon "" still counts as a change.
                boolean reload = false;
                if (!StringUtils.equals(node.headerStyle, previewNode.headerStyle)) {
                    reload = true;
                }
                if (!StringUtils.equals(node.labelStyle, previewNode.labelStyle)) {
                    reload = true;
                }
                if (!StringUtils.equals(node.icon, previewNode.icon)) {
                    reload = true;
                }

                // Blank labelStyle and icon are stored as empty strings; headerStyle is left as it
                // is.
                if (StringUtils.isBlank(previewNode.labelStyle)) {
                    previewNode.labelStyle = "";
                }

                if (StringUtils.isBlank(previewNode.icon)) {
                    previewNode.icon = "";
                }

                try {
                    // Another XML round trip gives a separate object, so the saved item is not
                    // previewNode itself. parent is copied over by hand, and the new item takes
                    // node's place at node's index in the parent's children.
                    Item newItem = XmlUtil.deserialize(Item.class, XmlUtil.serialize(previewNode));
                    newItem.parent = node.parent;
                    node.parent.children.set(node.parent.children.indexOf(node), newItem);
                } catch (JAXBException | IOException e1) {
                    // A copy failure is only logged; the reload and the window close below still
                    // run.
                    LOGGER.error(e1.getMessage(), e1);
                }
                // The builder steps run in this order: drop cached drawing for node, write the
                // config, then redraw.
                if (reload) {
                    getLayerButtonMenuPaneBuilder().invalidCache(node);
                    getLayerButtonMenuPaneBuilder().saveConfig();
                    getLayerButtonMenuPaneBuilder().refresh();
                }
                // textColor only serves to find the dialog's window; the Cancel handler hides it
                // the same way, leaving node untouched.
                UiUtils.getWindowContainer(textColor).hide();
            }
        });
        cancel.setOnAction(new EventHandler() {
            public void handle(Event event) {
                UiUtils.getWindowContainer(textColor).hide();
            }
        });
    }

    /**
     * Load the given item into the editor, working on a copy for the preview.
     */
    void setItem(Item configNode) throws JAXBException, IOException {
        node = configNode;
        // The XML round trip gives previewNode its own copy, so edits leave configNode untouched
        // until Save. It must be assigned before fontSize.setText below, whose listener writes to
        // previewNode.
        previewNode = XmlUtil.deserialize(Item.class, XmlUtil.serialize(configNode));

        // The pickers read configNode's styles; a property that is missing shows as white.
        setColorPickerValue(headerColor, CssId.BACKGROUND_COLOR,
                configNode.headerStyle);
        setColorPickerValue(textColor, CssId.TEXT_FILL, configNode.labelStyle);

        String existingSize = getCssValue(CssId.FONT_SIZE,
                configNode.labelStyle);
        // A missing size gives null text; the listener then fails to parse it and just drops any
        // font-size entry.
        fontSize.setText(existingSize);

        setColorPickerValue(backgroundColor, CssId.BACKGROUND_COLOR,
                configNode.labelStyle);
        refreshPreview();
        // Focus is requested later on the FX application thread rather than during this setup
        // call.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                fontSize.requestFocus();
            }
        });
    }

    /**
     * Get color as a hex RGB string.
     */
    public String getColor(Color color) {
        // Each channel from 0 to 1 is scaled by 255, truncated and written as two upper-case hex
        // digits; a gray of 0.5 gives 127, so 7F7F7F. No # is included, and callers add it.
        return String.format("%02X%02X%02X",
                (int) (color.getRed() * 255),
                (int) (color.getGreen() * 255),
                (int) (color.getBlue() * 255));
    }

    /**
     * Refresh preview panel.
     */
    private void refreshPreview() {
        // The old preview is cleared and a new button is drawn from previewNode at a fixed 150 by
        // 200 size.
        previewVBox.getChildren().clear();
        StackPane control = getLayerButtonMenuPaneBuilder().drawButton(previewNode);

        control.setPrefSize(150, 200);
        previewVBox.getChildren().add(control);

    }

    /**
     * Remove the given property from the css style.
     */
    private String removeStyle(CssId cssId, String style) {
        // Only the first matching entry is removed, and only where it appears exactly as
        // property:value; in the string. For -fx-text-fill:#112233;-fx-font-size:12; and FONT_SIZE
        // the value is 12, so -fx-font-size:12; is cut, leaving -fx-text-fill:#112233;. A null or
        // blank style, or one without the property, comes back unchanged.
        String existingColor = getCssValue(cssId, style);
        if (StringUtils.isNotBlank(existingColor)) {
            style = style.replace(cssId + ":" + existingColor + ";", "");
            if (LOGGER.isDebugEnabled()) {
                LOGGER.debug(LogUtil.build("style after remove " + cssId,
                        style));
            }
        }
        return style;
    }

    /**
     * Set color for color picker by id
     */
    private void setColorPickerValue(ColorPicker colorPicker, CssId cssId,
                                     String style) {
        String existingColor = getCssValue(cssId, style);
        if (StringUtils.isNotBlank(existingColor)) {
            // The stored #RRGGBB value is passed to Color.web without its #; a blank or missing
            // value selects white.
            colorPicker.setValue(Color.web(existingColor
                    .replace("#", "")));
        } else {
            colorPicker.setValue(Color.web("FFFFFF"));
        }
    }

    /**
     * Get the value of the given property in the css style, or null.
     */
    public static String getCssValue(CssId cssId, String style) {
        // Entries are split on ; and matched by prefix, so the first entry starting with the
        // property name wins and has the name and its colon cut off; -fx-font-size:12 gives 12.
        // Null comes back for a blank style or when nothing matches.
        if (StringUtils.isNotBlank(style)) {
            String[] st = style.split(";");
            for (String s : st) {
                if (s.startsWith(cssId.toString())) {
                    return s.replace(cssId + ":", "").replace(";", "");
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public LayerButtonMenuPaneBuilder getLayerButtonMenuPaneBuilder() {
        return layerButtonMenuPaneBuilder;
    }

    public void setLayerButtonMenuPaneBuilder(LayerButtonMenuPaneBuilder layerButtonMenuPaneBuilder) {
        this.layerButtonMenuPaneBuilder = layerButtonMenuPaneBuilder;
    }

    /**
     * toString returns the CSS property name, which is what every string concatenation with a
     * CssId above writes into a style.
     */
    public enum CssId {
        TEXT_FILL("-fx-text-fill"), FONT_SIZE("-fx-font-size"), BACKGROUND_COLOR(
                "-fx-background-color"), BACK_GROUND_IMAGE(
                "-fx-background-image"),

        ;

        private final String cssId;

        CssId(String cssId) {
            this.cssId = cssId;
        }

        public String toString() {
            return cssId;
        }
    }

    /**
     * A Swing file filter that passes directories and names ending in .jpg or .gif, in any letter
     * case.
     */
    public class ImageFileFilter extends FileFilter {
        public boolean accept(File f) {
            String tmp = f.getName().toLowerCase();
            if (f.isDirectory()) {
                return true;
            }
            if ((tmp.endsWith(".jpg")) || (tmp.endsWith(".gif"))) {
                return true;
            }

            return false;
        }

        public String getDescription() {
            return "Image(*.jpg,*gif)";
        }
    }
}
