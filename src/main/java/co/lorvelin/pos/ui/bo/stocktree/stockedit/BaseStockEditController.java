/*
 * Gives stock edit screens two pop-up windows: an injected image manager, and a long-description
 * editor that is built the first time it is asked for and reused after that. The editor window
 * asks about unsaved HTML before it closes. While the editor is open, it follows the tree node
 * currently on display through a listener on nodeToDisplayProperty. Its content comes from an FXML
 * file whose controller is the shared longDescriptionManagerController.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.ui.bo.BOPrimaryStageController;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;

import javax.annotation.Resource;

public abstract class BaseStockEditController extends AbstractStockEditController {

    @Resource(name = "imageManagerInternalWindow")
    protected InternalWindow imageManagerInternalWindow;

    public BaseStockEditController(final boolean isEditable) {
        super(isEditable);
    }

    @Override
    protected void openImageWindow() {
        imageManagerInternalWindow.show();
    }

    /**
     * Stays null until the first call to openFullTextWindow; later calls only show it again.
     */
    InternalWindow textEditorInternalWindow;

    @Override
    protected void openFullTextWindow() {
        // The window, the node listener and the FXML content are set up once, on first use; later
        // calls skip straight to the else branch.
        if (textEditorInternalWindow == null) {
            textEditorInternalWindow = new InternalWindow(i18NService.getMessageForPos("LongDescriptionTitle"),
                    BOPrimaryStageController.getWorkspacePane(objectEditButtonPanel.saveButton)) {
                @Override
                public boolean proceedToClose() {
                    if (longDescriptionManagerController.isHtmlChanged()) {
                        final Boolean answer = DialogHelper.displayYesNoCancelDialog(
                                i18NService.getMessageForPos("UnsavedMsg"),
                                UiUtils.getWindowContainer(textEditorInternalWindow));
                        // A null answer means the user cancelled, so returning false keeps the
                        // window open; yes saves the HTML, no drops the edits by clearing the
                        // changed flag.
                        if (answer == null) {
                            return false;
                        } else if (answer) {
                            longDescriptionManagerController.save();
                        } else {
                            longDescriptionManagerController.setHtmlChanged(false);
                        }
                    }

                    return true;
                }
            };
            nodeToDisplayProperty.addListener(new ChangeListener<LazyLoadTreeItem>() {

                @Override
                public void changed(final ObservableValue<? extends LazyLoadTreeItem> observable,
                                    final LazyLoadTreeItem oldValue, final LazyLoadTreeItem newValue) {
                    // Nodes are forwarded only while the window is open, so a closed editor does
                    // not reload content in the background.
                    if (null != textEditorInternalWindow && !textEditorInternalWindow.isClosed()) {
                        longDescriptionManagerController.setNodeToDisplay(newValue);
                    }
                }
            });
            // Stripping the '#' leaves the plain id "productDescriptionEditor".
            textEditorInternalWindow.setId("#productDescriptionEditor".replace("#", ""));
            try {
                final FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource(
                        "co/lorvelin/pos/ui/bo/LongDescriptionEditor.fxml"));
                loader.setResources(i18NService.getI18NResourceBundlePos());
                // The editor controller is set here instead of in the FXML, so the loaded view
                // uses the same longDescriptionManagerController that proceedToClose checks.
                loader.setController(longDescriptionManagerController);
                Node node;
                node = loader.load();
                textEditorInternalWindow.getContentPane().getChildren().add(node);
                textEditorInternalWindow.setLayoutX(300);
                textEditorInternalWindow.setLayoutY(300);
                textEditorInternalWindow.setPrefSize(750, 500);
                textEditorInternalWindow.show();
            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"));
            }
        } else {
            textEditorInternalWindow.show();
        }
    }
}
