/*
 * Drives the edit panel for one stock-tree article in the grid view: an article form, a variation
 * table, tags, additional stock info and a contains-product pane, with a shared button panel on
 * top. Four change flags from those parts are combined into one unsaved flag that enables the save
 * button, and save writes each part through its own service or control. The panel also deletes the
 * node, moves it to another category, and opens category, vendor, image and full-text dialogs. It
 * keeps the owning ArticleSelectController and the grid stock tree so that deletes, moves and
 * saves show up in their table and grid. setCategoryNode must be called before a node is loaded.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit.gridview;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.BlobStorageWithBLOBs;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.CategorySelectController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.stocktree.GridStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.StockEditVendorController;
import co.lorvelin.pos.ui.bo.stocktree.gridtree.CategoryArticleGridRecord;
import co.lorvelin.pos.ui.bo.stocktree.model.LazyLoadCheckBoxTreeItem;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractStockEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AdditionalStockInfoController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.ArticleEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.ContainsProductController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.ImageVieweHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import javax.annotation.Resource;
import javax.inject.Inject;

public class GridArticleEditController extends AbstractStockEditController{

    @FXML VBox gridArticleEditRootVBox;
    @FXML AnchorPane variationTabAnchorPane;
    @FXML public TabPane tabPane;
    @FXML Tab variationTab;
    @FXML Tab additionalInfoTab;
    @FXML Tab containProductTab;
    @FXML AnchorPane containsProductAnchorPane;
    @FXML AnchorPane additionalInfoAnchorPane;

    GridStockTreeController stockTree;
    ArticleSelectController articleSelectController;

    @Inject
    UiResourceService uiService;
    @Inject public ObjectEditButtonPanel editButtonPanel;
    ArticleEditController articleEditController;
    private GridPane articleEditGridPane;
    @Inject I18NService i18NService;
    @Inject private PosConfigService posConfigService;
    @Inject
    StockTreeService stockTreeService;
    @Inject
    AdditionalStockInfoController additionalStockInfoController;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog imageDialog;
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog fullTextDialog;
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog vendorArticleDialog;

    /**
     * True while any of the four edit sources reports a change. checkUnSavedChange recomputes it,
     * and it decides whether the save button is enabled.
     */
    private SimpleBooleanProperty unsavedEditProperty = new SimpleBooleanProperty(false);
    public ProductVariationTableView productVariationTableView = new ProductVariationTableView(true);

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog categorySelectDialog;
    @Inject
    NotificationService notificationService;

    @Inject FeatureManager featureManager;

    CategorySelectController categorySelectController;
    /**
     * The category that holds the displayed node. It is set through setCategoryNode and
     * dereferenced by loadNodeDetail, removeItem and the category button, so it must be set before
     * they run.
     */
    TreeNodeModel categoryNode;
    StockEditVendorController vendorArticleEditController;

    /**
     * Turns true once the article or the variation table has been saved and stays true until
     * setSaved resets it. It is read through isSaved.
     */
    private boolean hasSaved = false;
    ContainsProductController containsProductController;

    public GridArticleEditController(GridStockTreeController stockTree, ArticleSelectController articleSelectController) {
        super(true);
        this.stockTree = stockTree;
        this.articleSelectController = articleSelectController;
        // Injection happens in the constructor so the services and dialogs are present when the
        // FXML loader calls initialize.
        AbstractApplication.context.injectMembers(this);
        productVariationTableView.setGridStockTreeController(stockTree);
    }


    @FXML
    public void initialize() throws IOException {
        UiUtils.setComponentVisible(additionalInfoAnchorPane, false);
        postIntial();
        // The injected button panel goes to the top of the root box, and creating new articles is
        // not offered from it.
        gridArticleEditRootVBox.getChildren().add(0, editButtonPanel);
        editButtonPanel.setNewButtonVisible(false);

        // Delete passes the shown node to the stock tree service's recycle call and drops it from
        // its category and the grid. It then closes the window on a later pulse through runLater,
        // so this handler returns first.
        editButtonPanel.deleteButton.setOnAction(e->{
           List<TreeItem<TreeNodeModel>> items = new ArrayList<>();
           items.add(getNodeToDisplay());
           stockTreeService.recycleNodes(items);
           removeItem();
           Platform.runLater(()->UiUtils.getWindowContainer(editButtonPanel.deleteButton).hide());

        });

        articleEditController = new ArticleEditController(new SimpleBooleanProperty(true));
        // The inherited button panel is hidden because editButtonPanel takes its place.
        UiUtils.setComponentVisible(objectEditButtonPanel, false);
        // The save button stays disabled until some source reports an unsaved change.
        editButtonPanel.saveButton.disableProperty().bind(unsavedEditProperty.not());
        // Each of the four change flags (article form, variation table, tags and additional info)
        // triggers the same recomputation of the combined flag.
        articleEditController.getArticleInEdit().valueChangedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                checkUnSavedChange();
            }
        });
        productVariationTableView.unSavedChangeProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                checkUnSavedChange();
            }
        });
        tagGridPane.unSavedChangeProperty().addListener(e->checkUnSavedChange());

        editButtonPanel.saveButton.setOnAction(e->{
            // Each part is saved on its own. The article is saved only when its form changed, the
            // additional info always, and the variation table and tags through their own save. The
            // saved flag turns on when the article is saved or the variation table reports a save.
            if (articleEditController.getArticleInEdit().valueChangedProperty().get()) {
                handleSaveButtonAction();
            }
            additionalStockInfoController.save();
            if (productVariationTableView.save()) {
                hasSaved = true;
            }
            tagGridPane.save();
            // Cleared directly once every save has run; later changes from any source set it again
            // through the listeners.
            unsavedEditProperty.set(false);
            // For plain articles and services the selection table is reloaded so it shows the
            // saved values. Other types leave it as it is.
            if (getNodeToDisplay().getValue().getArticleType() == ArticleType.Article ||
                   getNodeToDisplay().getValue().getArticleType() == ArticleType.SERVICE) {
                articleSelectController.setNodeToDisplay(getNodeToDisplay().getValue(), null);
            }

        });

        // The article form grid is loaded with its own controller and anchored inside the
        // inherited detail box.
        articleEditGridPane = (GridPane) uiService.loadFxml(articleEditController, "co/lorvelin/pos/ui/bo/stocktree/stockedit/ArticleEditGrid.fxml");
        stockDetailVBox.getChildren().add(articleEditGridPane);
        UiUtils.anchorNodeToAnchorPaneSide(articleEditGridPane);
        // The category row starts visible. ArticleSelectController hides it again for option
        // articles.
        articleEditController.gridPaneLayoutHelper.setRowVisibility(AbstractArticleEditController.CATEGORY_ROW_INDEX, true);
        articleEditController.changeCategoryBtn.setOnAction(e -> {
            // The category dialog is built on first use, recognised by its not yet having a scene,
            // and is reused afterwards.
            if (categorySelectDialog.getScene() == null) {
                categorySelectController = new CategorySelectController();
                categorySelectDialog.setContent( categorySelectController);
                categorySelectDialog.setOwner(UiUtils.getWindowContainer(gridArticleEditRootVBox));
            }
            List<Long> parentArticleId = new ArrayList<>();
            parentArticleId.add(categoryNode.getArticleId());
            // The current category is checked in the dialog's tree before the dialog opens.
            categorySelectController.stockTree.checkNodeByVaId(parentArticleId);
            categorySelectDialog.showAndWait();
            LazyLoadCheckBoxTreeItem category = categorySelectController.getSelectedItem();
            // Nothing moves when the current category is chosen again.
            if (category.getValue().getArticleId() != categoryNode.getArticleId()) {
                String categoryNameToUpdateString = null;
                // A parent category description is looked up only when the target lies in the
                // active stock tree. Otherwise null is passed to the move.
                if (category.getValue().getRootArticleId() == StockTreeService.TreeRoot.ActiveStockTree.getRootArticleId()) {
                    categoryNameToUpdateString = stockTreeService.getParentCategoryDescription(category.getValue());
                }
                List<TreeNodeModel> nodeToMove = new ArrayList<>();
                nodeToMove.add(getNodeToDisplay().getValue());
                stockTreeService.moveNodes(nodeToMove, category.getValue().getArticleId(), categoryNameToUpdateString);
                // removeItem runs before categoryNode is reassigned, because it takes the node out
                // of the old category's children and out of the grid.
                removeItem();
                category.getValue().addChild(getNodeToDisplay().getValue());
                categoryNode = category.getValue();
                articleEditController.categoryNameLabel.setText(category.getValue().getArticleData().getDescription());
            }
        });
        articleEditController.editSupplierBtn.setOnAction(e-> {
            // The vendor dialog is built once, but its data is fetched again for the current node
            // on every open. It is opened with show, so this handler does not wait for it to
            // close.
            if (vendorArticleDialog.getScene() == null) {
                vendorArticleEditController = new StockEditVendorController(articleEditController);
                vendorArticleDialog.setTitleText(i18NService.getMessageForPos("VendorArticleEdit.WindowTitle"));
                vendorArticleDialog.setContent(vendorArticleEditController, "co/lorvelin/pos/ui/bo/stocktree/StockEditVendorPane.fxml");
                vendorArticleDialog.setOwner(UiUtils.getWindowContainer(gridArticleEditRootVBox));
            }
            vendorArticleEditController.fetchData(getNodeToDisplay().getValue());
            vendorArticleDialog.show();
        });
        imageDialog.setContent(imageViewerController,"co/lorvelin/pos/ui/bo/ImageViewer.fxml");
        variationTabAnchorPane.getChildren().add(productVariationTableView);
        UiUtils.anchorNodeToAnchorPaneSide(productVariationTableView);


        // The additional-info pane is loaded only when the FXML supplied its anchor pane. A failed
        // load is logged and shown in a dialog, and the setup after it still runs.
        if (additionalInfoAnchorPane != null) {
            FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/stockedit/AdditionalStockInfo.fxml"));
            loader.setController(additionalStockInfoController);
            loader.setResources(i18NService.getI18NResourceBundlePos());
            try {
                Parent parent = loader.load();
                additionalInfoAnchorPane.getChildren().add(parent);
                UiUtils.anchorNodeToAnchorPaneSide(parent);
            }
            catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(i18NService.getMessageForPos("Exception.Error"),
                        UiUtils.getWindowContainer(gridArticleEditRootVBox));
            }
            // The pane's own buttons are hidden because this panel's save button saves it.
            UiUtils.setComponentVisible(additionalStockInfoController.buttonPane, false);
            additionalStockInfoController.articleInEdit.valueChangedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    checkUnSavedChange();
                }});

            // Without the expiry-management feature the additional-info tab is removed, deferred
            // to a later pulse with runLater.
            if (!featureManager.isEnable(FeatureCode.PRODUCT_EXP_MANAGE)) {
                Platform.runLater(()-> {
                    tabPane.getTabs().remove(additionalInfoTab);
                });
            }
        }

        containsProductController = new ContainsProductController();
        containsProductController.setStockTree(stockTree);
        // Unlike the additional-info load, a failure here is not caught and leaves initialize as
        // its IOException.
        FXMLLoader loader = new FXMLLoader(getClass().getClassLoader().getResource("co/lorvelin/pos/ui/bo/stocktree/stockedit/ContainsProductPane.fxml"));
        loader.setController(containsProductController);
        loader.setResources(i18NService.getI18NResourceBundlePos());
        Parent parent = (Parent) loader.load();
        containsProductAnchorPane.getChildren().add(parent);
        UiUtils.anchorNodeToAnchorPaneSide(parent);
        containsProductController.setGrayBackground(false);
    }

    /**
     * Takes the displayed node out of categoryNode's children and removes the first grid row with
     * the same article id. The loop stops right after that removal instead of iterating on over
     * the list it has just changed.
     */
    public void removeItem() {
        categoryNode.getChildren().remove(getNodeToDisplay().getValue());
        for (CategoryArticleGridRecord record : stockTree.categoryArticleGrid.tabel.getItems()) {
            if (record.getTreeNodeModel().getArticleId() == getNodeToDisplay().getValue().getArticleId()) {
                stockTree.categoryArticleGrid.tabel.getItems().remove(record);
                break;
            }
        }
    }

    private void checkUnSavedChange() {
        // The flag is true when any single source reports a change, so a changed tag alone enables
        // save. It is false only when all four sources are clean.
        if(articleEditController.getArticleInEdit().valueChangedProperty().get() || productVariationTableView.unSavedChangeProperty().get()
                 || tagGridPane.unSavedChangeProperty().get() || additionalStockInfoController.articleInEdit.valueChangedProperty().get()) {
            unsavedEditProperty.set(true);
        }
        else {
            unsavedEditProperty.set(false);
        }
    }

    @Override
    public void loadNodeDetail() {
        containsProductController.setTreeNodeModel(getNodeToDisplay().getValue());
        unsavedEditProperty.set(false);
        productVariationTableView.setVisible(false);
        articleEditController.categoryNameLabel.setText(categoryNode.getArticleData().getDescription());
        if (getNodeToDisplay() == null) {
            articleEditGridPane.setVisible(false);
        }
        else {
            if (getNodeToDisplay().getValue().getArticleData().getArticleType().isContainer()) {
                articleEditGridPane.setVisible(false);
                articleEditController.setArticle1(null);
            }
            else {
                articleEditGridPane.setVisible(true);
                long articleId = getNodeToDisplay().getValue().getArticleData().getArticleId();
                articleEditController.setTreeNodeModel(getNodeToDisplay().getValue());
                BlobStorageWithBLOBs bsr = blobStorageService.getArticleMasterImageBlob(articleId);
                // A blob with a storage id gives a thumbnail and makes the image box visible. With
                // none, the viewer is cleared.
                if (bsr != null && bsr.getBlobStorageId() != null) {
                    if (!imageFullDescVBox.isVisible()) {
                        imageFullDescVBox.setVisible(true);
                    }
                    try {
                        ImageVieweHelper.setThumbnailImage(posConfigService.getPosConfig().license.hostDatabaseName.value, bsr.getBlobStorageId(), imageViewer);
                    } catch (Exception e1) {
                        DialogHelper.displayErrorDialog(e1.getMessage());
                    }
                } else {
                    imageViewer.setImage(null);
                }
                additionalStockInfoController.setArticle(getNodeToDisplay().getValue().getArticleType(), getNodeToDisplay().getValue().getArticleId());
            }
            // The variation table is shown again only for a master that contains options, with no
            // variation preselected.
            if (getNodeToDisplay().getValue().isMasterProductContainsOption()) {
                productVariationTableView.setVisible(true);
                productVariationTableView.setMasterArticle(getNodeToDisplay().getValue(), null);
            }

        }
    }

    @Override
    public void handleSaveButtonAction() {
        // The article is written first, then its commission under the same id. The node's value is
        // then replaced by a refreshed model so the tree holds the saved data.
        articleService.updateArticleAndRecurseChangeToOptions(articleEditController.getArticle());
        articleEditController.saveCommission(articleEditController.getArticle().getArticleId());
        getNodeToDisplay().setValue(stockTreeService.recurseRefreshDataModelAfterUpdate(getNodeToDisplay().getValue()));
        // The edited record becomes the new baseline: its change flag is cleared and the saved
        // article becomes its source bean.
        articleEditController.getArticleInEdit().setValueChanged(false);
        articleEditController.getArticleInEdit().setSourceBean(articleEditController.getArticle());
        hasSaved = true;
    }

    @Override
    public boolean hasUnsavedChange() {
        // Reports only the article form's flag. Changes in the variation table, tags or additional
        // info, which checkUnSavedChange counts, are not included here.
        return articleEditController.getArticleInEdit().getValueChanged();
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
        articleEditController.getArticleInEdit().setValueChanged(hasUnsavedChange);
    }

    @Override
    protected void openImageWindow() {
        // Only the owner is set on first open, because the dialog's content was already set during
        // initialize.
        if (imageDialog.getOwner() == null) {
            imageDialog.setOwner(UiUtils.getWindowContainer(gridArticleEditRootVBox));
        }
        imageDialog.showAndWait();
    }

    @Override
    protected void openFullTextWindow() {
        // Content, owner, title and a 750 by 500 size are set on first open, recognised by the
        // dialog having no controller yet.
        if (fullTextDialog.getController() == null) {
            fullTextDialog.setContent(longDescriptionManagerController, "co/lorvelin/pos/ui/bo/LongDescriptionEditor.fxml");
            fullTextDialog.setOwner(UiUtils.getWindowContainer(gridArticleEditRootVBox));
            fullTextDialog.setTitleText(i18NService.getMessageForPos("LongDescriptionTitle"));
            fullTextDialog.setSize(750, 500);
        }
        fullTextDialog.showAndWait();
    }

    public void setCategoryNode(TreeNodeModel categoryNode) {
        this.categoryNode = categoryNode;
    }

    public boolean isSaved() {
        return hasSaved;
    }

    public void setSaved(boolean saved) {
        this.hasSaved = saved;
    }
}
