/*
 * Base JavaFX controller for a stock tree rooted at one article: the constructor injects services
 * and builds the main StockTreeView, and initial() wires the FXML controls around it. initial()
 * must run after FXML injection, because it dereferences fields such as searchTextField,
 * treeViewPane and vendorFilter without null checks. Keyword, vendor, advanced and tag filters
 * either call StockTreeView directly or store state in StockTreeService under treeId and then
 * refetch the root. StockTreeRefresh notifications rebuild the cached model, or show a banner when
 * there are many articles. For BoStockTree a recycle-bin tree is built lazily, and subclasses
 * react to selection in either tree through handleTreeSelectionChange.
 */
package co.lorvelin.pos.ui.bo.stocktree;

import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.model.tree.TreeNodeModel;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.MainTagSplitPane;
import co.lorvelin.pos.ui.bo.tag.TagFilterController;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.FocusManagerService;
import co.lorvelin.pos.ui.utils.UiUtils;

import de.jensd.fx.glyphs.fontawesome.FontAwesomeIconView;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.TreeItem;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;
import javafx.stage.Window;
import javafx.util.Callback;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.controlsfx.control.NotificationPane;
import org.controlsfx.control.action.Action;

/**
 * Implementing NotificationEventHandler lets initial() register this controller for
 * StockTreeRefresh events.
 */
public abstract class AbstractStockTreeController implements NotificationEventHandler {
    @FXML
    protected Button newButton;
    @FXML
    public Button reportButton;
    @FXML
    Button saveButton;
    @FXML
    public TextField searchTextField;
    @FXML
    VBox treeViewPane;
    /**
     * Created in the constructor, so it is non-null before initial() runs, and it is rooted at
     * rootArticleId.
     */
    public StockTreeView stockTree;
    /**
     * Stays null until the recycle-bin pane is first expanded, so every use checks for null first.
     */
    StockTreeView recycleBinTree;
    @FXML
    private ComboBox<Vendor> vendorFilter;
    @FXML
    public VBox stockDetailPane;
    @FXML
    TitledPane recycleBinTreeTitledPane;
    @FXML
    protected HBox aluButtonPanel;   
    @FXML
    Button addButton;
    @FXML
    Button closeButton;
    @FXML
    public Tab optionGridTab;
    @FXML
    private Button tagFilterButton;
    @FXML
    private HBox filterDescHBox;
    @FXML
    private HBox advancedFilterDescriptionHBox;
    @FXML
    private Label advancedFilterDescription;
    @FXML
    private FontAwesomeIconView removeAdvancedFilter;
    @FXML
    private HBox tagFilterDescriptionHBox;
    @FXML
    private Label tagFilterDescription;
    @FXML
    private FontAwesomeIconView removeTagFilter;

    /**
     * Filled lazily on the first filter click; a null scene is taken to mean its content has not
     * been set yet.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog filterPicker;

    /**
     * Keys all filter state kept in StockTreeService, and only BoStockTree gets a visible recycle
     * bin.
     */
    TreeId treeId;
    @Inject
    I18NService i18NService;
    @Inject
    private VendorService vendorService;
    @Inject
    public StockTreeService stockTreeService;
    @Inject
    private FocusManagerService focusManagerService;
    /**
     * Content is loaded on the first tag-filter click, detected by getController() returning null.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog tagFilterDialog;
    @Inject
    private TagFilterController tagFilterController;
    @Inject
    NotificationService notificationService;
    @Inject
    PosConfigService posConfigService;

    /**
     * Banner used when a refresh is deferred; its single action refreshes the tree and hides the
     * banner again.
     */
    private NotificationPane stockTreeRefreshNotification = new NotificationPane();
    long rootArticleId;
    /**
     * Resolved in initial() from rootArticleId and used both to empty the bin and to root the
     * recycle-bin tree.
     */
    long rootRecycleBinArticleId;
    public final static Logger LOGGER = LogManager.getLogger(AbstractStockTreeController.class);

    /**
     * When true, reset() returns the vendor combo to its first item; when false the vendor filter
     * survives reset() and is reapplied after other filters are cleared.
     */
    private boolean isClearVendorFilter = true;
    /**
     * Last id passed to setVendorId, starting at 0; it is compared there to skip repeated calls.
     */
    private int vendorId = 0;

    /**
     * Dependencies are injected here, but the FXML fields are still null, so all UI wiring waits
     * for initial().
     */
    public AbstractStockTreeController(TreeId treeId, long rootArticleId) {
        this.treeId = treeId;
        this.rootArticleId = rootArticleId;
        AbstractApplication.context.injectMembers(this);
        stockTree = new StockTreeView(treeId, rootArticleId, true);
    }
    
    /**
     * Called with the new selection from the main tree and, once built, from the recycle-bin tree;
     * JavaFX passes null when the selection is cleared.
     */
    protected abstract void handleTreeSelectionChange(TreeItem<TreeNodeModel> selectedItem);

    protected void initial() {
        // Must come before the recycle-bin setup, whose expand listener and empty action read this
        // id.
        rootRecycleBinArticleId = stockTreeService.getRecycleBinRoot(rootArticleId);
        notificationService.addListner(NotificationEventType.StockTreeRefresh, this);
        stockTreeRefreshNotification.setShowFromTop(true);
        stockTreeRefreshNotification.setText(i18NService.getMessageForPos("Notification.StockTreeRefresh"));
        stockTreeRefreshNotification.setCloseButtonVisible(false);
        stockTreeRefreshNotification.getActions().addAll(new Action(i18NService.getMessageForPos("Notification.StockTreeRefreshButton"),
                ae -> {
                    refreshTree();
                    stockTreeRefreshNotification.hide();
                }));
        // Each time the search field gains focus, it is handed to the focus manager.
        searchTextField.focusedProperty().addListener((InvalidationListener) (e) -> {
            if (searchTextField.isFocused()) {
                focusManagerService.addNodeToFocus(searchTextField);
            }
        });        
        focusManagerService.addNodeToWatchList(stockTree);
        stockTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<TreeNodeModel>>() {
            @Override
            public void changed(ObservableValue<? extends TreeItem<TreeNodeModel>> observable,
                    TreeItem<TreeNodeModel> oldValue, TreeItem<TreeNodeModel> newValue) {
                // Subclasses update their detail view from here.
                handleTreeSelectionChange(newValue);
            }
        });
        treeViewPane.getChildren().add(stockTree);
        newButton.setOnAction((e) -> {
            stockTree.addFolder(false);
        });
        // Deferred with runLater, so the first fetch runs after initial() returns and the rest of
        // the wiring is in place.
        Platform.runLater(() -> loadRoot());

        // Set widget constrainst
        VBox.setVgrow(stockTree, Priority.ALWAYS);
        // Requires at least one vendor: the first item becomes the default value, and reset()
        // restores it.
        ObservableList<Vendor> listVendors = FXCollections.observableArrayList(vendorService.getVendors(true));
        vendorFilter.setItems(listVendors);
        vendorFilter.setValue(vendorFilter.getItems().get(0));
        vendorFilter.setButtonCell(new VendorListCell());
        vendorFilter.setCellFactory(new Callback<ListView<Vendor>, ListCell<Vendor>>() {
            @Override
            public ListCell<Vendor> call(ListView<Vendor> listView) {
                return new VendorListCell();
            }
        });
        // Fires on any value change, including the programmatic setValue calls in reset() and
        // setVendorId, so each of these reapplies the vendor filter.
        vendorFilter.valueProperty().addListener((InvalidationListener) event -> {
            filterByVendor();
        });
        // Up and Down in the search field move the tree selection: with index 3 selected, Up
        // selects 2 and Down selects 4; Up does nothing at index 0, and with nothing selected (-1)
        // Down selects 0.
        searchTextField.addEventHandler(KeyEvent.KEY_PRESSED, (e) -> {
            if (e.getCode() == KeyCode.UP) {
                if (stockTree.getSelectionModel().getSelectedIndex() > 0) {
                    stockTree.getSelectionModel().clearAndSelect(stockTree.getSelectionModel().getSelectedIndex() - 1);
                }
            } else if (e.getCode() == KeyCode.DOWN) {
                stockTree.getSelectionModel().clearAndSelect(stockTree.getSelectionModel().getSelectedIndex() + 1);
            }
        });
        searchTextField.setOnKeyReleased((e) -> {
            // Backspace that leaves the field blank reruns the keyword filter with that blank
            // text, without needing Enter.
            if (e.getCode() == KeyCode.BACK_SPACE && StringUtils.isBlank(searchTextField.getText())) {
                searchText();
            }
        });
        intialRecycleBin();
        // The filter-description controls are optional in the layout, so each is null-checked; the
        // outer bar is visible whenever either description box is visible.
        if (filterDescHBox != null) {
            filterDescHBox.visibleProperty().bind(advancedFilterDescriptionHBox.visibleProperty().
                or(tagFilterDescriptionHBox.visibleProperty()));
        }
        if (advancedFilterDescriptionHBox != null) {
            UiUtils.setComponentVisible(advancedFilterDescriptionHBox, false);
        }
        if (removeAdvancedFilter != null) {
            // Clearing the advanced filter passes null to the tree, hides its description, and
            // moves the selection to the first article.
            removeAdvancedFilter.setOnMousePressed((MouseEvent e) -> {
                stockTree.filterByAdvancedFilter(null);
                advancedFilterDescription.setText("");
                UiUtils.setComponentVisible(advancedFilterDescriptionHBox, false);
                stockTree.seletFirstArticleNode();
            });
        }
        if (tagFilterDescriptionHBox != null) {
            UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
        }
        if (removeTagFilter != null) {
            removeTagFilter.setOnMousePressed((MouseEvent e) -> {
                // The controller's ids after resetFilter() are pushed to the service before the
                // root is refetched, so the fetch sees the cleared tag filter.
                tagFilterController.resetFilter();
                tagFilterDescription.setText("");
                UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
                stockTreeService.setTagFilter(rootArticleId, treeId, tagFilterController.getObjectIds());
                stockTree.fetchRoot();
                stockTree.seletFirstArticleNode();
            });
            // Nested inside the removeTagFilter check, so the tag-filter button is only wired when
            // that icon exists.
            if (tagFilterButton != null) {
                tagFilterButton.setOnAction((e) -> {
                    if (tagFilterDialog.getController() == null) {
                        tagFilterDialog.setOwner(UiUtils.getWindowContainer(tagFilterButton));
                        tagFilterDialog.setGrayOutBackGround(true);
                        tagFilterDialog.setContent(tagFilterController, "co/lorvelin/pos/ui/bo/tag/TagFilter.fxml");
                        tagFilterDialog.setTitleText(i18NService.getMessageForPos("TagFilter"));
                    }
                    // showAndWait blocks until the dialog closes, so the description and ids read
                    // below reflect the user's choice.
                    tagFilterController.draw(MainTagSplitPane.TagObjectType.Article);
                    tagFilterDialog.showAndWait();
                    if (StringUtils.isNotBlank(tagFilterController.getTagDescription())) {
                        tagFilterDescription.setText(tagFilterController.getTagDescription());
                        UiUtils.setComponentVisible(tagFilterDescriptionHBox, true);
                    } else {
                        UiUtils.setComponentVisible(tagFilterDescriptionHBox, false);
                    }
                    // The ids are stored even when the description is blank, and the root is then
                    // refetched with fetchRoot(false).
                    stockTreeService.setTagFilter(rootArticleId, treeId, tagFilterController.getObjectIds());
                    stockTree.fetchRoot(false);
                    // Auto-selecting the first article is skipped in grid product tree mode.
                    if (!posConfigService.useGridProductTree()) {
                        stockTree.seletFirstArticleNode();
                    }
                });
            }
        }
    }
    
    private void filterByVendor() {
        // Reads the combo's current selection, so the combo must already hold the vendor to filter
        // by.
        stockTree.filterByVendorId(vendorFilter.getSelectionModel().getSelectedItem().getVendorId());
    }
    
    /**
     * The recycle-bin pane stays hidden for every tree except BoStockTree.
     */
    private void intialRecycleBin() {
        UiUtils.setComponentVisible(recycleBinTreeTitledPane, false);
        if (treeId == TreeId.BoStockTree) {
            Platform.runLater(() -> {
                // The '.arrow' lookup is deferred and null-checked, so it is skipped when no such
                // node is found.
                if (recycleBinTreeTitledPane != null && recycleBinTreeTitledPane.lookup(".arrow") != null) {
                    UiUtils.setComponentVisible(recycleBinTreeTitledPane.lookup(".arrow"), false);
                }
            });
            UiUtils.setComponentVisible(recycleBinTreeTitledPane, true);
            recycleBinTreeTitledPane.setExpanded(false);
            
            // The label in the pane's title acts as the empty-bin button; after a Yes answer it
            // empties the bin and refetches the recycle-bin tree if that tree has been built, and
            // shows any exception text in an info dialog.
            Label emptyRecycleBinLabel = new Label("(" + i18NService.getMessageForPos("key.stocktree.emptyrecyclebin") + ")");
            emptyRecycleBinLabel.setId("emptyRecycleBin");
            emptyRecycleBinLabel.setTextAlignment(TextAlignment.RIGHT);
            emptyRecycleBinLabel.setUnderline(true);
            emptyRecycleBinLabel.setOnMousePressed((e) -> {
                if (DialogHelper.displayYesNoDialog(i18NService.getMessageForPos("key.stocktree.emptyrecyclebinconfirmation"), getWindow())) {
                    try {
                        stockTreeService.emptyRecycleBin(rootRecycleBinArticleId);
                        if (recycleBinTree != null) {
                            recycleBinTree.fetchRoot();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        DialogHelper.displayInfoDialog(e1.getMessage(), getWindow());
                    }
                }
            });
            recycleBinTreeTitledPane.setContentDisplay(ContentDisplay.RIGHT);
            recycleBinTreeTitledPane.setGraphic(emptyRecycleBinLabel);

            // The first expansion builds the recycle-bin tree; every expansion refetches it and
            // sets the pane to half the main pane's height (600 gives 300), and collapsing sets
            // the height to 0.
            recycleBinTreeTitledPane.expandedProperty().addListener(new ChangeListener<Boolean>() {

                @Override
                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                    if (newValue == true) {
                        if (recycleBinTree == null) {
                            recycleBinTree = new StockTreeView(treeId, rootRecycleBinArticleId, false);
                            if (!posConfigService.useGridProductTree()) {
                                // The root row is shown only in grid product tree mode.
                                recycleBinTree.setShowRoot(false);
                            }
                            // Any focus change on the recycle-bin tree, gaining or losing, sends
                            // focus back to the search field.
                            recycleBinTree.focusedProperty().addListener(new ChangeListener<Boolean>() {
                                @Override
                                public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                                    searchTextField.requestFocus();
                                }
                            });
                            recycleBinTree.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<TreeItem<TreeNodeModel>>() {
                                @Override
                                public void changed(ObservableValue<? extends TreeItem<TreeNodeModel>> observable,
                                        TreeItem<TreeNodeModel> oldValue, TreeItem<TreeNodeModel> newValue) {
                                    handleTreeSelectionChange(newValue);
                                }
                            });
                            recycleBinTreeTitledPane.setContent(recycleBinTree);
                            UiUtils.anchorNodeToAnchorPaneSide(recycleBinTree);
                        }
                        recycleBinTree.fetchRoot();
                        recycleBinTreeTitledPane.setPrefHeight(treeViewPane.getHeight() / 2);
                    } else {
                        recycleBinTreeTitledPane.setPrefHeight(0);
                    }
                }
            });
        }
    }

    @FXML
    private void searchTextFieldOnAction(Event event) {
        searchText();
    }

    public void searchText() {
        // Sends the whole field text, blank or not, to the tree's keyword filter.
        stockTree.filterByKeyword(searchTextField.getText());
    }
    
    public void searchText(String textToSearch) {
        searchTextField.setText(textToSearch);
        // Puts the caret after the new text: "abc" leaves it at position 3.
        searchTextField.positionCaret(searchTextField.getText().length());
        searchText();
    }

    /**
     * Builds the filter picker once, waits for it to close, then shows or hides the
     * advanced-filter description read from the service; exceptions are only printed.
     */
    @FXML
    private void handleFilterButtonClick(Event e) {
        try {
            if (filterPicker.getScene() == null) {
                FilterCriteriaPicker filterCriteriaPicker = new FilterCriteriaPicker(stockTree, rootArticleId, treeId);
                filterCriteriaPicker.setPrefSize(200, 100);
                filterPicker.setGrayOutBackGround(true);
                filterPicker.setContent(filterCriteriaPicker);
                filterPicker.setOwner(UiUtils.getWindowContainer(stockTree));
                filterPicker.setTitleText(i18NService.getMessageForPos("StockTreeFilter.Title"));
                // Cancel only closes the dialog; the description is still reread afterwards.
                filterCriteriaPicker.cancelButton.setOnAction(new EventHandler<ActionEvent>() {
                    @Override
                    public void handle(ActionEvent event) {
                        filterPicker.close();
                    }
                });
            }
            filterPicker.showAndWait();
            
            if (removeAdvancedFilter != null) {
                String filterDesc = stockTreeService.getAdvancedFilterDescription(treeId);
                if (StringUtils.isNotBlank(filterDesc)) {
                    advancedFilterDescription.setText(filterDesc);
                    UiUtils.setComponentVisible(advancedFilterDescriptionHBox, true);
                } else {
                    UiUtils.setComponentVisible(advancedFilterDescriptionHBox, false);
                }
            }
            
            returnFocusToControl();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Queued with runLater, so the focus request runs after the current event handling finishes.
     */
    void returnFocusToControl() {
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                searchTextField.requestFocus();
            }
        });
    }

    /**
     * Collapses only the root's direct children; deeper items keep their expanded state.
     */
    public void collapseAll() {
        for (TreeItem<TreeNodeModel> child: stockTree.getRoot().getChildren()) {
            if (child.isExpanded()) {
                child.setExpanded(false);
            }
        }
    }

    public void reset() {
        // Read before any clearing, because the calls below change the service's filter state.
        boolean isFilterApplied = stockTreeService.isFilterApplied(treeId);
        if (filterPicker != null) {
            stockTree.filterByAdvancedFilter(null);
        }
        if (isClearVendorFilter) {
            if (vendorFilter != null && !vendorFilter.getValue().equals(vendorFilter.getItems().get(0))) {                
                vendorFilter.setValue(vendorFilter.getItems().get(0));
            }
        } else {
            // With isClearVendorFilter false and only the vendor filter active, this reset just
            // collapses the tree; if other filters are also active, it clears them all, reapplies
            // the vendor filter and refetches the root.
            if (stockTreeService.isOnlyVendorFilterApplied(treeId)) {
                isFilterApplied = false;
            }
        }
        searchTextField.clear();
        // A selection other than index 0 is cleared, and the root is selected at the end, so
        // reset() leaves the root selected.
        if (stockTree.getSelectionModel().getSelectedIndex() != 0) {
            stockTree.getSelectionModel().clearSelection();
        }
        if (isFilterApplied) {
            stockTreeService.clearFilter(rootArticleId, treeId);
            if (!isClearVendorFilter) {
                filterByVendor();
            }
            stockTree.fetchRoot();
        } else {
            collapseAll();
        }
        if (stockTree.getSelectionModel().getSelectedIndex() != 0) {
            stockTree.getSelectionModel().select(stockTree.getRoot());
        }
    }
    
    public void setVendorComboboxDiable(boolean isDisable) {
        vendorFilter.setDisable(isDisable);
    }
    
    /**
     * Acts only when the id differs from the last one stored, selecting the first vendor whose id
     * matches; the id is stored even when no vendor matches. Going from 0 to 7 with vendor 7
     * present selects that vendor and filters the tree by it.
     */
    public void setVendorId(int vendorId) {
        if (this.vendorId != vendorId) {
            for (Vendor vendor : vendorFilter.getItems()) {
                if (vendor.getVendorId() == vendorId) {
                    vendorFilter.setValue(vendor);
                    filterByVendor();
                    break;
                }
            }
        }
        this.vendorId = vendorId;
    }
    
    public int getVendorId() {
        return vendorId;
    }
    
    /**
     * The cached tree model is rebuilt before the root is reloaded, so the fetch reads fresh data.
     */
    public void refreshTree() {
        stockTree.getSelectionModel().getSelectedItems();
        stockTreeService.rebuildCachedTreeModel();
        loadRoot();
    }

    public NotificationPane getNotificationPane() {
        return stockTreeRefreshNotification;
    }
    
    public boolean isClearVendorFilter() {
        return isClearVendorFilter;
    }

    public void setClearVendorFilter(boolean isClearVendorFilter) {
        this.isClearVendorFilter = isClearVendorFilter;
    }


    /**
     * Work is moved onto the FX thread; with fewer than 5000 articles the tree refreshes at once
     * (4999 refreshes), otherwise the banner asks the user to refresh (5000 shows it).
     */
    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        if (eventType == NotificationEventType.StockTreeRefresh) {
            Platform.runLater(() -> {
                if (stockTreeService.countArticles() < 5000) {
                    refreshTree();
                } else {
                    stockTreeRefreshNotification.show();
                }
            });
        }
    }

    public NotificationPane getStockTreeRefreshNotification() {
        return stockTreeRefreshNotification;
    }

    /**
     * Fetches the root, then listens on the new root; because child-change events bubble up from
     * descendants, a removal anywhere under it refetches the recycle-bin tree while its pane is
     * expanded.
     */
    private void loadRoot() {
        if (stockTree.getRoot() != null) {
            // The eventHandler field is what gets detached from the previous root here.
            stockTree.getRoot().removeEventHandler(TreeItem.<Object>childrenModificationEvent(), eventHandler);
        }
        stockTree.fetchRoot();
        stockTree.getRoot().addEventHandler(TreeItem.<Object>childrenModificationEvent(), (event) -> {
            if (recycleBinTreeTitledPane.isExpanded() && event.wasRemoved() && recycleBinTree != null) {
                recycleBinTree.fetchRoot();
            }
        });
    }
    
    /**
     * Same test as the listener added in loadRoot: a removal while the pane is expanded and the
     * bin tree exists triggers a refetch.
     */
    private EventHandler<TreeItem.TreeModificationEvent<Object>> eventHandler = new EventHandler<TreeItem.TreeModificationEvent<Object>>() {
        @Override
        public void handle(TreeItem.TreeModificationEvent<Object> event) {
            if (recycleBinTreeTitledPane.isExpanded() && event.wasRemoved() && recycleBinTree != null) {
                recycleBinTree.fetchRoot();
            }
        }
    };
    
    /**
     * Used as the owner window for the yes/no and info dialogs.
     */
    protected Window getWindow() {
        return UiUtils.getWindowContainer(aluButtonPanel);
    }

    /**
     * Renders a vendor by name and clears the text for null; it serves both the combo's button
     * cell and its dropdown rows.
     */
    private class VendorListCell extends ListCell<Vendor> {

        @Override
        public void updateItem(Vendor item, boolean empty) {
            super.updateItem(item, empty);
            if (item == null) {
                setText(null);
            } else {
                setText(item.getName());
            }
        }
    }

    public TreeId getTreeId() {
        return treeId;
    }
    
}
