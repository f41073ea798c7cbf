/*
 * Edit panel for a stock tree article, built on the base stock edit controller: it adds an article
 * edit grid loaded from FXML, a window for creating new articles, and saving. initialize ties the
 * save button to the article's and the tags' change flags, and loadNodeDetail shows the grid and
 * thumbnail for the selected node. handleSaveButtonAction persists the article, refreshes the tree
 * node and clears both flags. The unsaved-change methods combine the article flag with the tag
 * flag.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.model.tree.LazyLoadTreeItem;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.InternalWindow;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.StockTreeView;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.fxml.FXML;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

public class StockEditController extends BaseStockEditController {

    StockTreeView stockTree;

    private InternalWindow newArticleModalWindow;
    @Inject
    AddNewArticleControllerV2 newArticleEditControllerV2;
    private ArticleEditController articleEditController;

    private GridPane articleEditGridPane;
    /**
     * Handed to ArticleEditController, which shares it as the signal for refreshing stock
     * quantities.
     */
    private SimpleBooleanProperty isNeedRefreshStockQuantity;

    @Inject
    I18NService i18NService;

    @Inject
    private PosConfigService posConfigService;

    /**
     * Defaults to an editable panel.
     */
    public StockEditController(StockTreeView stockTree, SimpleBooleanProperty isNeedRefreshStockQuantity) throws IOException {
        this(stockTree, true, isNeedRefreshStockQuantity);
    }

    public StockEditController(StockTreeView stockTree, boolean isEditable, SimpleBooleanProperty isNeedRefreshStockQuantity) throws IOException {
        super(isEditable);
        this.stockTree = stockTree;
        this.isNeedRefreshStockQuantity = isNeedRefreshStockQuantity;
        // Runs after super returns, so the fields injected here are still null while the base
        // constructor runs.
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    public void initialize() {
        postIntial();

        articleEditController = new ArticleEditController(isNeedRefreshStockQuantity);
        // Enabled only while the article or the tags have unsaved changes, and disabled again once
        // both flags are false.
        this.objectEditButtonPanel.saveButton
                .disableProperty()
                .bind(
                        articleEditController.getArticleInEdit().valueChangedProperty().not()
                                .and(tagGridPane.unSavedChangeProperty().not()));

        articleEditGridPane = (GridPane) uiService.loadFxml(articleEditController,
                "co/lorvelin/pos/ui/bo/stocktree/stockedit/ArticleEditGrid.fxml");
        // Hidden until loadNodeDetail meets a non-container node.
        articleEditGridPane.setVisible(false);
        stockDetailVBox.getChildren().add(articleEditGridPane);
        if (!isEditable) {
            articleEditGridPane.setDisable(true);
            // The check keeps the style class from being added twice.
            if (!articleEditGridPane.getStyleClass().contains("clear-to-read-disable")) {
                articleEditGridPane.getStyleClass().add("clear-to-read-disable");
            }
        }

        this.objectEditButtonPanel.newButton.setOnAction((event) -> {
            // The window is built on the first click and then reused; on failure the field is
            // reset to null, so the next click tries again.
            if (newArticleModalWindow == null) {
                newArticleEditControllerV2.setStockTree(stockTree);
                try {
                    newArticleModalWindow = new InternalWindow(i18NService.getMessageForPos("Window.Title.CreateNewArticle"),
                            UiUtils.getBackOfficeWorkspacePane(this.objectEditButtonPanel.newButton));
                    newArticleModalWindow.setId("ADD_ARTICLE_WINDOW");
                    newArticleModalWindow.setContent(newArticleEditControllerV2, "co/lorvelin/pos/ui/bo/stocktree/NewArticleEditPaneV2.fxml");
                    // Under 1280 pixels wide the window is 700×600 and shifted 150 left of the
                    // button; otherwise it is 850×660 at the button's x. Both sit 60 above the
                    // button.
                    if (UiUtils.getWindowContainer(this.objectEditButtonPanel).getWidth() < 1280) {
                        newArticleModalWindow.setPrefSize(700, 600);
                        newArticleModalWindow.setPositionRelativeToParentContainer(this.objectEditButtonPanel.newButton.localToScene(0, 0).getX() - 150,
                                this.objectEditButtonPanel.newButton.localToScene(0, 0).getY() - 60);
                    } else {
                        newArticleModalWindow.setPrefSize(850, 660);
                        newArticleModalWindow.setPositionRelativeToParentContainer(this.objectEditButtonPanel.newButton.localToScene(0, 0).getX(),
                                this.objectEditButtonPanel.newButton.localToScene(0, 0).getY() - 60);
                    }
                    Platform.runLater(() -> {
                        newArticleModalWindow.toFront();
                    });
                } catch (Exception e1) {
                    LOGGER.error(e1.getMessage(), e1);
                    DialogHelper.displayErrorDialog(e1);
                    newArticleModalWindow = null;
                    return;
                }
            }

            // The new article goes under the folder selected in the tree.
            LazyLoadTreeItem parentItem = stockTree.getSelectedFolderNode();
            newArticleEditControllerV2.setParentTreeItem(parentItem);
            newArticleModalWindow.show();

            // Read right after show returns; only a non-null node is displayed and selected.
            LazyLoadTreeItem newNode = newArticleEditControllerV2.getNewNode();
            if (newNode != null) {
                // select the newly created article in the tree
                setNodeToDisplay(newNode);
                if (!parentItem.isExpanded()) {
                    parentItem.setExpanded(true);
                }
                // Clearing first leaves the new node as the only selection.
                stockTree.getSelectionModel().clearSelection();
                stockTree.getSelectionModel().select(newNode);
            }
        });

    }

    @Override
    protected void loadNodeDetail() {
        // With no node or a container node the grid hides; a container also clears the edited
        // article.
        if (getNodeToDisplay() == null) {
            articleEditGridPane.setVisible(false);

        } else if (getNodeToDisplay().getValue().getArticleData().getArticleType().isContainer()) {
            articleEditGridPane.setVisible(false);
            articleEditController.setArticle1(null);
        } else {
            articleEditGridPane.setVisible(true);
            long articleId = getNodeToDisplay().getValue().getArticleData().getArticleId();
            // The image viewer follows the node only while its window is open.
            if (imageManagerInternalWindow.isShown()) {
                imageViewerController.setObjectId(articleId);
            }
            articleEditController.setTreeNodeModel(getNodeToDisplay().getValue());

            BlobStorageWithBLOBs bsr = blobStorageService.getArticleMasterImageBlob(articleId);

            // With a stored image its thumbnail is shown. Without one, a read-only panel hides the
            // image box, and an editable one keeps the box but clears the previous node's image.
            if (bsr != null && bsr.getBlobStorageId() != null) {
                if (!imageFullDescVBox.isVisible()) {
                    imageFullDescVBox.setVisible(true);
                }
                try {
                    ImageVieweHelper.setThumbnailImage(
                            posConfigService.getPosConfig().license.hostDatabaseName.value,
                            bsr.getBlobStorageId(),
                            imageViewer);
                } catch (Exception e1) {
                    DialogHelper.displayErrorDialog(e1.getMessage());
                }
            } else if (!isEditable) {
                imageFullDescVBox.setVisible(false);
            } else {
                imageViewer.setImage(null);
            }

        }
    }

    @Override
    public void handleSaveButtonAction() {
        // Persists the article before the commission, node refresh and tags, so those work from
        // the saved article.
        articleService.updateArticleAndRecurseChangeToOptions(articleEditController.getArticle());
        articleEditController.saveCommission(articleEditController.getArticle().getArticleId());

        // the tree does not pick up the change by itself, so the refreshed data is set back manually
        getNodeToDisplay().setValue(stockTreeService.recurseRefreshDataModelAfterUpdate(getNodeToDisplay().getValue()));

        // Clearing the flag and resetting the source bean marks the saved state as the new
        // baseline for further edits.
        articleEditController.getArticleInEdit().setValueChanged(false);
        articleEditController.getArticleInEdit().setSourceBean(articleEditController.getArticle());
        tagGridPane.save();
    }

    @Override
    public boolean hasUnsavedChange() {
        return articleEditController.getArticleInEdit().getValueChanged()
                || tagGridPane.unSavedChangeProperty().get();
    }

    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    public AbstractArticleEditController.ObservableEditArticle getObservableEditArticle() {
        return articleEditController.getArticleInEdit();
    }

    @Override
    public void setUnsavedChange(boolean hasUnsavedChange) {
        // Setting true marks only the article; setting false also clears the tag flag.
        articleEditController.getArticleInEdit().setValueChanged(hasUnsavedChange);
        // hasUnsavedChange also counts the tags, so clearing it drops their flag too
        if (!hasUnsavedChange) {
            tagGridPane.unSavedChangeProperty().set(false);
        }
    }

}
