/*
 * Builds the edit menu for a layered product button pane. Each item opens a prompt or dialog and
 * changes the ProductLayerButtonMenuConfig item tree around one selected node. Most items then ask
 * the LayerButtonMenuPaneBuilder to save and refresh. Callers set the builder and the owner window
 * once, and call setConfigNode before each showing. postConstruct builds the items once after
 * injection. Every handler shares the node and the isParentNode flag, and the layout and pane
 * colour dialogs are filled on first use and reused afterwards.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import co.lorvelin.pos.bean.layerbuttonmenu.ProductLayerButtonMenuConfig;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiControlService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;
import javax.xml.bind.JAXBException;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class LayerButtonPaneContextMenu extends ContextMenu
{
    /**
     * Builder that holds the config tree and redraws the pane; nearly every action calls its save
     * and refresh, so it must be set before any item is chosen.
     */
    LayerButtonMenuPaneBuilder layerButtonMenuPaneController;

    @Inject
    PosConfigService posConfigService;
    @Inject
    UiControlService uiControlService;

    @Inject
    I18NService i18NService;

    /**
     * True when the node is the container being shown rather than one of its buttons; then
     * additions go inside it and the item-specific entries are hidden.
     */
    boolean isParentNode = false;

    /**
     * Target of every action, set by setConfigNode; for a non-parent node the handlers read
     * node.parent.children, so that node must already be attached to a parent.
     */
    ProductLayerButtonMenuConfig.Item node;
    /**
     * Kept as fields so setConfigNode can toggle their visibility; the items built as locals stay
     * visible for every node.
     */
    MenuItem addBefore;
    MenuItem addGap;
    MenuItem addGapBefore;
    MenuItem removeGroup;
    MenuItem setText;
    MenuItem setTextColor;
    
    /**
     * Hosts the button style picker; it is the only dialog whose owner setOwner sets directly.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog customizeButtonDialog;

    private static final Logger LOGGER = LogManager
            .getLogger(LayerButtonPaneContextMenu.class);

    @Inject
    LayerButtonColorPickerController layerButtonColorPickerController;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog setLayoutDialog;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog buttonPaneColorPickerDialog;

    /**
     * Parent window for the prompts opened here; getWindow returns it, and it stays null until
     * setOwner is called.
     */
    Window owner;

    public void setOwner(Window owner)
    {
        this.owner = owner;
        customizeButtonDialog.setOwner(owner);
    }

    public void setLayerButtonMenuPaneBuilder(LayerButtonMenuPaneBuilder layerButtonMenuPaneBuilder)
    {
        this.layerButtonMenuPaneController = layerButtonMenuPaneBuilder;
    }

    /**
     * Empty hook run last in postConstruct, so entries a subclass adds appear after the built-in
     * ones.
     */
    protected void addMoreMenu()
    {

    }

    /**
     * Runs once after injection, so the i18n service and dialogs are available; items appear in
     * the order they are added here.
     */
    @PostConstruct
    private void postConstruct()
    {
        customizeButtonDialog.setContent(layerButtonColorPickerController,
                "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/LayerButtonColorPicker.fxml");

        MenuItem add = new MenuItem(i18NService.getMessageForPos("LayerMenu.Add"));
        add.setOnAction(event -> {
            addMenuAction();
        });
        getItems().add(add);

        addBefore = new MenuItem(i18NService.getMessageForPos("LayerMenu.AddBefore"));
        addBefore.setOnAction(event -> {
            // Placement is left to the builder with the same parent flag; saving precedes refresh
            // so the stored config matches what is redrawn.
            layerButtonMenuPaneController.contextMenuAddBefore(node, this.isParentNode);
            layerButtonMenuPaneController.saveConfig();
            layerButtonMenuPaneController.refresh();
        });
        getItems().add(addBefore);

        MenuItem addGroup = new MenuItem(i18NService.getMessageForPos("LayerMenu.AddFolder"));
        addGroup.setOnAction(event -> {
            addGroupMenuAction();
        });
        getItems().add(addGroup);

        addGap = new MenuItem(i18NService.getMessageForPos("LayerMenu.AddGap"));

        addGap.setOnAction(event -> {
            String input = DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("LayerMenu.AddGap"), "",
                    getWindow());
            if (StringUtils.isNotBlank(input))
            {
                try
                {
                    // Parsing comes first, so non-numeric input throws before any blank is removed
                    // and ends in the error dialog with the tree unchanged; zero or a negative
                    // count removes the run and adds nothing.
                    int numberToAdd = Integer.parseInt(input);
                    // Replace the existing run of blanks after the node with the requested number
                    List<ProductLayerButtonMenuConfig.Item> blankItemsToRemove = new ArrayList<>();
                    ProductLayerButtonMenuConfig.Item sibling = node.getSibling();
                    // Walks forward until the first non-blank sibling or the end, e.g. for [N, b,
                    // b, X] it collects both b items.
                    while (sibling != null
                            && ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK == sibling.type)
                    {
                        blankItemsToRemove.add(sibling);
                        sibling = sibling.getSibling();
                    }
                    node.parent.children.removeAll(blankItemsToRemove);
                    for (int i = 0; i < numberToAdd; i++)
                    {
                        ProductLayerButtonMenuConfig.Item config = new ProductLayerButtonMenuConfig.Item();
                        config.type = ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK;
                        // The index is re-read each pass and the blank goes just after the node,
                        // so all new blanks sit between the node and what followed it, e.g. [N, X]
                        // with 2 becomes [N, b, b, X].
                        int index = node.parent.children.indexOf(node);
                        node.parent.addChild(index + 1, config);
                    }

                    layerButtonMenuPaneController.saveConfig();
                    layerButtonMenuPaneController.refresh();

                }
                catch (Exception ex)
                {
                    DialogHelper.displayErrorDialog(ex, getWindow());
                }
            }
        });

        getItems().add(addGap);

        addGapBefore = new MenuItem(i18NService.getMessageForPos("LayerMenu.AddGapBefore"));

        addGapBefore.setOnAction(event -> {
            String input = DialogHelper.displayTextInputDialog(i18NService.getMessageForPos("LayerMenu.AddGap"), "",
                    getWindow());
            if (StringUtils.isNotBlank(input))
            {
                try
                {
                    int numberToAdd = Integer.parseInt(input);
                    // Replace the existing run of blanks before the node with the requested number
                    List<ProductLayerButtonMenuConfig.Item> blankItemsToRemove = new ArrayList<>();
                    // Walks backward over adjacent blanks, stopping at the first non-blank sibling
                    // or the start.
                    ProductLayerButtonMenuConfig.Item sibling = node.getPrevSibling();
                    while (sibling != null
                            && ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK == sibling.type)
                    {
                        blankItemsToRemove.add(sibling);
                        sibling = sibling.getPrevSibling();
                    }
                    node.parent.children.removeAll(blankItemsToRemove);
                    for (int i = 0; i < numberToAdd; i++)
                    {
                        ProductLayerButtonMenuConfig.Item config = new ProductLayerButtonMenuConfig.Item();
                        config.type = ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.BLANK;
                        int index = node.parent.children.indexOf(node);
                        // Inserting at the node's own index pushes the node right each time, so
                        // [A, N] with 2 becomes [A, b, b, N].
                        node.parent.addChild(index, config);
                    }

                    layerButtonMenuPaneController.saveConfig();
                    layerButtonMenuPaneController.refresh();

                }
                catch (Exception ex)
                {
                    DialogHelper.displayErrorDialog(ex, getWindow());
                }
            }
        });

        getItems().add(addGapBefore);

        removeGroup = new MenuItem(i18NService.getMessageForPos("LayerMenu.Remove"));
        removeGroup.setOnAction(event -> {
            // Removal happens only after a yes answer; no save or refresh is called here, unlike
            // the other actions.
            if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("Hospitality.Remove"), getWindow()))
            {
                layerButtonMenuPaneController.removeItem(node);
            }
        });
        getItems().add(removeGroup);

        setText = new MenuItem(i18NService.getMessageForPos("LayerMenu.SetLabel"));
        setText.setOnAction(event -> {
            String folderName = DialogHelper.displayTextInputDialog(
                    i18NService.getMessageForPos("LayerMenu.SetLabelMsg"), "", getWindow());
            // An empty, whitespace-only or null result leaves the label unchanged.
            if (StringUtils.isNotBlank(folderName))
            {
                node.label = folderName;
                layerButtonMenuPaneController.invalidCache(node);
                layerButtonMenuPaneController.saveConfig();
                layerButtonMenuPaneController.refresh();
            }
        });
        getItems().add(setText);

        setTextColor = new MenuItem(i18NService.getMessageForPos("LayerMenu.SetButtonStyle"));

        setTextColor.setOnAction(event -> {
            // Guarded as well as hidden, so a parent node never reaches the style dialog.
            if (!isParentNode)
            {
                try
                {
                    // The same picker controller serves all nodes, so it is given the builder and
                    // the current node on every opening.
                    layerButtonColorPickerController.setLayerButtonMenuPaneBuilder(layerButtonMenuPaneController);
                    layerButtonColorPickerController.setItem(node);
                    customizeButtonDialog.showAndWait();
                }
                catch (JAXBException | IOException e)
                {
                    // Errors from showing the dialog are only logged, and the menu stays usable.
                    LOGGER.error(e.getMessage(), e);
                }
            }
        });
        getItems().add(setTextColor);

        MenuItem setLayout = new MenuItem(i18NService.getMessageForPos("LayerMenu.SetLayout"));
        setLayout.setOnAction(event -> {
            SetRowColLayout controller;
            // The layout dialog and its controller are created on first use only; later openings
            // reuse them.
            if (setLayoutDialog.getController() == null)
            {
                controller = new SetRowColLayout(layerButtonMenuPaneController);
                setLayoutDialog.setContent(controller,
                        "co/lorvelin/pos/ui/till/buttonpane/layerbuttonmenu/SetRowCol.fxml");
                setLayoutDialog.setOwner(getOwnerWindow());
            }
            controller = (SetRowColLayout) setLayoutDialog.getController();
            // The current row and column counts are passed each time, so closing without OK can
            // restore them.
            controller.setOriginalSetting(layerButtonMenuPaneController.config.numOfRow,
                    layerButtonMenuPaneController.config.numOfCol);
            setLayoutDialog.showAndWait();
        });
        getItems().add(setLayout);

        MenuItem setButtonPaneColor = new MenuItem(i18NService.getMessageForPos("LayerMenu.SetPaneColor"));
        setButtonPaneColor.setOnAction(event -> {
            // The pane colour content is built only while the dialog has no scene, so later
            // openings reuse the same picker and keep its last chosen value.
            if (buttonPaneColorPickerDialog.getScene() == null)
            {
                HBox box = new HBox();
                box.setPadding(new Insets(5, 10, 10, 10));
                box.setAlignment(Pos.CENTER_LEFT);
                box.setSpacing(10);
                ColorPicker colorPicker = new ColorPicker();
                colorPicker.setValue(Color.CORAL);
                Label label = new Label(i18NService.getMessageForPos("LayerMenu.SelectColor"));
                colorPicker.setOnAction(new EventHandler()
                {
                    @Override
                    public void handle(Event t)
                    {
                        // Black is used if the hex cannot be taken.
                        String color = "000000";
                        try
                        {
                            // The colour's hash code packs RGBA; zero-padded to eight hex digits, the
                            // leading six are RGB (a red below 0x10 would otherwise shift them)
                            color = String.format("%08X", colorPicker.getValue().hashCode()).substring(0, 6);
                        }
                        catch (Exception ex)
                        {
                        }
                        // Example: an opaque pure red hashes to FF0000FF, whose first six digits
                        // give the style "-fx-background-color:#FF0000".
                        layerButtonMenuPaneController.config.buttonPaneStyle = new StringBuilder(
                                "-fx-background-color:#").append(color).toString();
                        layerButtonMenuPaneController.invalidCache(node);
                        layerButtonMenuPaneController.saveConfig();
                        layerButtonMenuPaneController.refresh();
                    }
                });

                Button clearButton = new Button(i18NService.getMessageForPos("LayerMenu.Clear"));
                clearButton.setOnAction(new EventHandler()
                {
                    @Override
                    public void handle(Event t)
                    {
                        // Clear does not remove the style; it sets a fixed light grey background.
                        layerButtonMenuPaneController.config.buttonPaneStyle = "-fx-background-color:#F3F3F3";
                        layerButtonMenuPaneController.invalidCache(node);
                        layerButtonMenuPaneController.saveConfig();
                        layerButtonMenuPaneController.refresh();
                    }
                });

                box.getChildren().addAll(label, colorPicker, clearButton);
                buttonPaneColorPickerDialog.setContent(box);
                buttonPaneColorPickerDialog.setOwner(getOwnerWindow());
                buttonPaneColorPickerDialog.setGrayOutBackGround(false);

            }
            buttonPaneColorPickerDialog.showAndWait();
        });
        getItems().add(setButtonPaneColor);

        addMoreMenu();
    }

    /**
     * Prompts for a folder name and creates a FOLDER item with fixed header and label styles. A
     * blank name adds nothing. For a parent node the folder is appended inside it; otherwise it
     * goes right after the node among its siblings. The new folder is passed to the builder's
     * breadcrumb before saving and refreshing.
     */
    public void addGroupMenuAction()
    {
        String folderName = DialogHelper.displayTextInputDialog(
                i18NService.getMessageForPos("LayerMenu.AddFolderMsg"), "", getWindow());
        if (StringUtils.isNotBlank(folderName))
        {
            ProductLayerButtonMenuConfig.Item config = new ProductLayerButtonMenuConfig.Item();
            config.label = folderName;
            config.headerStyle = "-fx-background-color:#99CCCC;";
            config.labelStyle = "-fx-font-size:28;-fx-background-color:#99CCCC;";
            config.type = ProductLayerButtonMenuConfig.ProductLayerButtonMenuType.FOLDER;
            if (isParentNode)
            {
                node.addChild(config);
            }
            else
            {
                int index = node.parent.children.indexOf(node);
                node.parent.addChild(index + 1, config);
            }

            layerButtonMenuPaneController.addNewBreadCrumbItem(config);
            layerButtonMenuPaneController.saveConfig();
            layerButtonMenuPaneController.refresh();

        }
    }

    /**
     * Public, so code outside the menu can trigger the same add; placement is left to the builder,
     * using the flag set by setConfigNode.
     */
    public void addMenuAction()
    {
        layerButtonMenuPaneController.contextMenuAdd(node, this.isParentNode);
        layerButtonMenuPaneController.saveConfig();
        layerButtonMenuPaneController.refresh();
    }

    /**
     * Must run after postConstruct and before the menu is shown, since it stores the target every
     * handler uses and shows the six item-specific entries only for a non-parent node.
     */
    public void setConfigNode(ProductLayerButtonMenuConfig.Item node, boolean isParentNode)
    {
        this.node = node;
        this.isParentNode = isParentNode;
        addBefore.setVisible(!isParentNode);
        addGap.setVisible(!isParentNode);
        addGapBefore.setVisible(!isParentNode);
        removeGroup.setVisible(!isParentNode);
        setText.setVisible(!isParentNode);
        setTextColor.setVisible(!isParentNode);
        postSetConfigNode(node, isParentNode);
    }

    /**
     * Empty hook for subclasses; it runs after the visibility changes, so it can override them.
     */
    public void postSetConfigNode(ProductLayerButtonMenuConfig.Item node, boolean isParentNode)
    {

    }

    /**
     * Protected, so subclasses can supply a different parent for the prompts.
     */
    protected Window getWindow()
    {
        return owner;
    }
}
