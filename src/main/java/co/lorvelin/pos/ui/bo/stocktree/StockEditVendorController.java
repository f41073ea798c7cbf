/*
 * Edits the vendor (reorder) articles that belong to one stock tree node. initialize wires the
 * shared button panel and loads a nested vendor-article edit grid whose controller holds the
 * article being edited. fetchData stores the node, lists its reorder articles and hands the
 * primary one to that editor. save persists the edited vendor article, makes it the node's primary
 * reorder article, can cascade the price to options in the background, then reloads this view and
 * the parent article editor. fetchData must run before save, because save reads the node that
 * fetchData stores.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.ArticleMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.OptionService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractArticleEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.AbstractVendorArticleEditController;
import co.lorvelin.pos.ui.bo.stocktree.stockedit.ArticleEditController;
import co.lorvelin.pos.ui.control.editbuttonpanel.ObjectEditButtonPanel;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class StockEditVendorController {
    @FXML
    HBox buttonPane;
    @FXML
    Button deleteButton;
    @FXML
    HBox vendorSelectionHBox;

    @FXML
    private ComboBox<Article> avaibleSupplierList;


    @FXML
    public VBox rootVBox;

    /**
     * Created in initialize as an anonymous subclass. Both the combo handler and save read and
     * write its article in edit.
     */
    public AbstractVendorArticleEditController editController;

    private static final Logger LOGGER = LogManager.getLogger(StockEditVendorController.class);
    @Inject
    private ArticleService articleService;
    @Inject
    private ArticleMapper articleMapper;
    @Inject
    I18NService i18NService;
    @Inject
    OptionService optionService;

    /**
     * Set only by fetchData. save dereferences it without a null check.
     */
    private TreeNodeModel treeNodeModelInEdit;

    /**
     * Parent article editor. save hands it the updated node and always calls reload on it at the
     * end.
     */
    ArticleEditController aticleEditController;

    @Inject
    ObjectEditButtonPanel objectEditButtonPanel;
    @Inject
    NotificationService notificationService;

    public StockEditVendorController(ArticleEditController aticleEditController) {
        this.aticleEditController = aticleEditController;
        // Injection runs in the constructor so the injected services and the button panel exist
        // before FXML loading calls initialize.
        AbstractApplication.context.injectMembers(this);
    }

    @FXML
    private void initialize() {
        // Inserted at index 0 so the shared edit buttons come before any children declared in the
        // FXML.
        buttonPane.getChildren().add(0, objectEditButtonPanel);
        objectEditButtonPanel.setDeleteButtonVisible(false);

        // New clears the editor and locks the vendor-article list so the user picks a vendor in
        // the editor's own supplier combo. If the article the editor then returns has no id, save
        // takes the add branch.
        objectEditButtonPanel.newButton.setOnAction(e -> {
            editController.supplierCombobox.setDisable(false);
            avaibleSupplierList.setDisable(true);
            editController.setArticle1(null);
        });

        objectEditButtonPanel.saveButton.setOnAction(e -> {
            save();
        });

        if (deleteButton != null) {
            deleteButton.setOnAction(e -> {
            });
        }

        // The path is resolved relative to this class's package, so the grid FXML sits in a
        // stockedit subfolder beside it.
        FXMLLoader loader = new FXMLLoader(getClass().getResource("stockedit/VendorArticleEditGrid.fxml"));
        editController = new AbstractVendorArticleEditController() {
            protected void postInitial() {

            }
        };
        loader.setController(editController);
        loader.setResources(i18NService.getI18NResourceBundlePos());
        try {
            // The loaded grid is appended below the existing children. On an IOException an error
            // dialog is shown and the editor has no grid.
            rootVBox.getChildren().add(loader.load());
        } catch (IOException e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }

        avaibleSupplierList.setConverter(new StringConverter<Article>() {
            @Override
            public String toString(Article object) {
                return object.getVendor().getName();
            }

            @Override
            public Article fromString(String string) {
                return null;
            }
        });

        // The button cell shows the selected article's vendor name, and nothing when no article is
        // selected.
        avaibleSupplierList.setButtonCell(new VendorArticleCell());

        avaibleSupplierList.setOnAction(e -> {
            // Compares by reference, not equals. Only a different article object replaces the
            // editor content and marks it changed, which also enables Save through the binding
            // below.
            if (editController.getArticleInEdit().getSourceBean() != avaibleSupplierList.getValue() ) {
                editController.setArticle1(avaibleSupplierList.getValue());
                editController.getArticleInEdit().setValueChanged(true);
            }
        });

        // Stays hidden until fetchData finds more than one vendor article.
        vendorSelectionHBox.setVisible(false);
        // Save is enabled only while the edited article reports unsaved changes.
        objectEditButtonPanel.saveButton.disableProperty().bind(editController.getArticleInEdit().valueChangedProperty().not());
    }

    public  void save() {
        // Only these four article types are saved. Any other type skips straight to the parent
        // reload at the end.
        if (treeNodeModelInEdit.getArticleData().getArticleType() == ArticleType.Article
            || treeNodeModelInEdit.getArticleData().getArticleType() == ArticleType.OptionArticle
           || treeNodeModelInEdit.getArticleData().getArticleType() == ArticleType.LimtedEntryCard
           || treeNodeModelInEdit.getArticleData().getArticleType() == ArticleType.SERVICE) {

            // With no supplier chosen, the first entry of the supplier list is used.
            if (editController.supplierCombobox.getValue()==null) {
                editController.supplierCombobox.setValue(editController.supplierCombobox.getItems().get(0));
            }

            try {
                Article originalValue = editController.getArticleInEdit().getSourceBean();
                AbstractArticleEditController.ObservableEditArticle editedValue = editController.getArticleInEdit();
                boolean needCascadeChange = false;

                // Asks whether to cascade when the price changed or the article is new, and only
                // if the node has child options. Example: a stored 2.50 edited to 2.75 on a node
                // with options shows the dialog, and Yes sets the cascade flag.
                if ((originalValue == null || !NumberUtil.isEqualTo(originalValue.getPrice(), editedValue.getPrice()))
                    && !CollectionUtils.isEmpty(treeNodeModelInEdit.getChildren())) {
                    if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("StockEdit.CascadeCostPriceToOptions"), getOwner())) {
                        needCascadeChange = true;
                    }
                }

                Article vendorArticle = editController.getArticle();

                // An existing id updates the article and its options. Without an id, the article
                // is first linked to the node as its reorder article and then added as an
                // additional vendor article.
                if (vendorArticle.getArticleId() != null) {
                    articleService.updateArticleAndRecurseChangeToOptions(vendorArticle);
                } else {
                    vendorArticle.setReorderForArticleId(treeNodeModelInEdit.getArticleData().getArticleId());
                    articleService.addAdditionalVendorArticle(vendorArticle);
                }

                // The primary reorder id is read again from the service, not from the node data.
                // Example: stored primary 12 and saved article 17 differ, so the node is repointed
                // to 17. If both are 17, nothing changes.
                Long primaryReorderArticleId = articleService.getArticle(treeNodeModelInEdit.getArticleData().getArticleId()).getPrimaryReorderArticleId();
                if (primaryReorderArticleId == null || vendorArticle.getArticleId().intValue() != primaryReorderArticleId.intValue()) {
                    Article article = new Article();
                    article.setArticleId(treeNodeModelInEdit.getArticleData().getArticleId());
                    article.setPrimaryReorderArticleId(vendorArticle.getArticleId());

                    // A selective update on an object carrying only the id and the primary reorder
                    // id changes just that column.
                    articleMapper.updateByPrimaryKeySelective(article);

                    treeNodeModelInEdit.getArticleData().setVendorDescription(editController.supplierCombobox.getValue().getName());
                    aticleEditController.setTreeNodeModel(treeNodeModelInEdit);
                }

                if (needCascadeChange) {
                    // The cascade runs on its own thread so the UI is not blocked. Failures are
                    // only logged, and it may finish after the refetch and notification below.
                    new Thread(() -> {
                        try {
                            optionService.cascadePurchasePrice(vendorArticle.getArticleId(), vendorArticle.getPrice());
                        } catch (Exception e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }).start();
                }

                // Refetching repopulates the list and reselects the primary article, which may now
                // be the one just saved.
                fetchData(treeNodeModelInEdit);

                notificationService.notify(NotificationEventType.ARTICLE_REFRESH, treeNodeModelInEdit);

            } catch (IllegalAccessException | InvocationTargetException e) {
                // Reflection errors are shown in a dialog. The parent reload below still runs.
                DialogHelper.displayErrorDialog(e, getOwner());
            }
        }

        aticleEditController.reload();
    }

    /**
     * Loads the node's vendor articles. Container types get no vendor article. The row matching
     * the primary reorder id is selected and edited. If none matches, nothing is selected or
     * edited.
     */
    public void fetchData(TreeNodeModel treeNodeModelInEdit) {
        // Re-enables the list that the New button may have disabled.
        avaibleSupplierList.setDisable(false);
        vendorSelectionHBox.setVisible(false);

        this.treeNodeModelInEdit = treeNodeModelInEdit;

        if(treeNodeModelInEdit.getArticleData().getArticleType().isContainer()) {
            editController.setArticle1(null);
        } else {
            List<Article> articles = articleService.getReorderArticles(treeNodeModelInEdit.getArticleData().getArticleId());
            if (articles.size() > 0) {
                avaibleSupplierList.getItems().setAll(articles);
                // A null primary id matches no row, because equals against null is false.
                Long  primaryReorderArticleId  = articleService.getArticle(treeNodeModelInEdit.getArticleData().getArticleId()).getPrimaryReorderArticleId();
                avaibleSupplierList.setValue(null);
                Article primaryReorderArticle = null;
                for (Article article : articles) {
                    if (article.getArticleId().equals(primaryReorderArticleId)) {
                        primaryReorderArticle = article;
                    }
                }
                if (primaryReorderArticle != null) {
                    avaibleSupplierList.setValue(primaryReorderArticle);
                }
                editController.setArticle1(primaryReorderArticle);

                if (articles.size() > 1) {
                    vendorSelectionHBox.setVisible(true);
                }
            } else {
                avaibleSupplierList.getItems().clear();
                editController.setArticle1(null);
            }
        }
    }

    /**
     * The owner window for dialogs is found from the vendor-article combo's place in the scene.
     */
    private Window getOwner() {
        return UiUtils.getWindowContainer(avaibleSupplierList);
    }

    /**
     * Used as the combo's button cell and shows the article's vendor name.
     */
    class VendorArticleCell extends ListCell<Article> {
        @Override
        public void updateItem(Article item, boolean empty) {
            super.updateItem(item, empty);
            if (item != null)
                setText(item.getVendor().getName());
            else
                setText(null);
        }
    }

    /**
     * Renders a Vendor by name. Null items show no text.
     */
    class VendorCell extends ListCell<Vendor> {
        @Override
        public void updateItem(Vendor item, boolean empty) {
            super.updateItem(item, empty);
            if (item != null)
                setText(item.getName());
            else
                setText(null);
        }
    }
}
