/*
 * Back-office editor for one price book. A ControlsFX property sheet edits an observable mirror of
 * the PriceBook: name, offer mode, default amount or percentage, applied sites and a date range. A
 * table under it lists the book's included products, with per-row quantity, percentage, amount or
 * price. setObject loads a book into the bean and the tables, cell commits queue row settings in a
 * map, and saveButtonAction writes the book, its site ids and the queued rows through
 * PriceBookService. The manage-products button saves a new book first, then tags or untags the
 * products checked in a stock tree before reloading. A dirty flag on the bean enables the save
 * button and answers the unsaved-change check.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.biz.PriceBookService.PriceBookOfferType;
import co.lorvelin.pos.model.bean.ObservableProductPriceBookSetting;
import co.lorvelin.pos.model.channel.ControlFxBeanAnnotation;
import co.lorvelin.pos.model.tree.TreeId;
import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.StockTreeService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.ListClassService;
import co.lorvelin.pos.service.dao.ListClassService.ListClassSetType;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.bo.tag.SystemTagPaneController;
import co.lorvelin.pos.ui.control.dialogv2.OptionModalDialog;
import co.lorvelin.pos.ui.control.table.AbstractListingTable;
import co.lorvelin.pos.ui.control.table.AbstractListingTable.ColumnValueType;
import co.lorvelin.pos.ui.control.table.ListingTableColumn;
import co.lorvelin.pos.ui.control.table.cell.AbstractCell;
import co.lorvelin.pos.ui.service.CombboxFillService;
import co.lorvelin.pos.ui.service.ControlFxBeanPropertyUtilService;
import co.lorvelin.pos.ui.service.ControlFxBeanPropertyUtilServiceImpl.CustomPropertyEditorFactory;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.ui.utils.bean.BeanProperty;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.utils.CollectionUtil;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellEditEvent;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.time.DateUtils;
import org.controlsfx.control.PropertySheet;
import org.controlsfx.control.PropertySheet.Item;
import org.springframework.stereotype.Component;

/**
 * Spring component. postConstruct runs after injection, so the services and both listing tables
 * already exist when the layout is built.
 */
@Component
public class PriceBookEdit extends AbstractEditPane<PriceBook> {
    @Inject
    ControlFxBeanPropertyUtilService controlFxBeanPropertyUtilService;
    
    @Inject
    PriceBookService priceBookService;
    
    @Inject
    I18NService i18nService;
    
    @Inject
    CombboxFillService combboxFillService;
    
    @Inject
    SystemTagPaneController systemTagPaneController;
    
    @Inject
    ListClassService listClassService;
    
    @Inject
    LicenseService licenseService;
    
    /**
     * Editing bean shared by the property sheet, the mode and site listeners, the cell commit
     * handler and saveButtonAction; its valueChanged flag is the dirty state of the whole pane.
     */
    ObservablePriceBookBean pb = new ObservablePriceBookBean();
    
    PropertySheet propertySheet = new PropertySheet();
    
    @Resource(name = "AbstractListingTable")
    AbstractListingTable<ObservableProductPriceBookSetting> includeProductTable;
    
    @Resource(name = "AbstractListingTable")
    AbstractListingTable<ObservableProductPriceBookSetting> excludeProductTable;
    
    /**
     * Option list for the applied-sites check combo, filled once in postConstruct; setObject adds
     * these same instances to the bean so the combo finds them among its options.
     */
    private List<Site> sites;
    
    private AbstractTablePane<PriceBook> priceBookTable;
    
    /**
     * Row settings edited since the last load or save, keyed by the row's include-list-class id; a
     * second edit of the same row replaces the first, so only the last state per row is saved.
     */
    private HashMap<Long,ObservableProductPriceBookSetting> includedProductPriceBookSetting = new HashMap<>();

    Button button = new Button();
    
    @Inject
    @SuppressWarnings("rawtypes")
    OptionModalDialog productSelectDialog;
    
    /**
     * Created together with the dialog content on the first button press and reused afterwards.
     */
    CheckedNodeStockTreeView stockTree = null;
    
    /**
     * Rows shown in the include table; the manage-products handler reads the already included
     * article ids from here.
     */
    List<ObservableProductPriceBookSetting> includedProducts = new ArrayList<>();

    /**
     * Builds the layout top to bottom (property sheet, button row, tab pane), then adds the table
     * columns, the bindings and the listeners, and fills the sheet from the bean last.
     */
    @PostConstruct
    private void postConstruct() {
        button.setText(i18nService.getMessageForPos("PriceBook.ManageProduct"));
        
        contentPane.getChildren().add(propertySheet);
        HBox hbox = new HBox();
        hbox.setAlignment(Pos.CENTER);
        contentPane.getChildren().add(hbox);
        hbox.getChildren().add(button);
        button.setMinWidth(200);
        UiUtils.addStyleClass(button, "bo-lg-btn");
        button.setFocusTraversable(false);
        UiUtils.addStyleClass(button, "gradient-button");
        contentPane.setSpacing(10);
        button.setText(i18nService.getMessageForPos("PriceBookEdit.AddBtn"));
        button.setOnAction(new EventHandler<ActionEvent>() {

            @SuppressWarnings("unchecked")
            @Override
            public void handle(ActionEvent event) {
               // Product tagging needs the book's id, so an unsaved book is saved first; if the
               // save stops early (blank name) the id is still null and the handler returns.
               if (pb.getPriceBookId() == null) {
                   saveButtonAction();
                   if (pb.getPriceBookId() == null) {
                       return;
                   }
               }
               // The dialog content is built only while the dialog has no scene yet, so the tree
               // and its lazy fetch happen once per pane.
               if(productSelectDialog.getScene() == null) {
                   VBox rootPane = new VBox();
                   rootPane.setPrefSize(400, 600);
                   rootPane.setAlignment(Pos.TOP_RIGHT);
                   rootPane.setPadding(new Insets(10));
                   stockTree = new CheckedNodeStockTreeView(TreeId.BoDiscontTree, StockTreeService.TreeRoot.ActiveStockTree);
                   stockTree.fetchRoot();
                   stockTree.setCellFactory(CheckBoxTreeCell.forTreeView());
                   VBox.setVgrow(stockTree, Priority.ALWAYS);
                   rootPane.getChildren().add(stockTree);
                   productSelectDialog.setContent(rootPane);
                   productSelectDialog.setOwner(UiUtils.getWindowContainer(button));
               }
               
               // Pre-checks the articles already included, so unchecking one in the dialog means
               // removing it.
               stockTree.checkNodeByVaId(getIncludedArticleIds());
               productSelectDialog.showAndWait();
               // Changes are applied only when the dialog was closed with Ok; any other button
               // leaves the include list as it was.
               if(productSelectDialog.getPressedAction() == OptionModalDialog.ButtonAction.Ok) {
                   List<Long> includedArticleIds = getIncludedArticleIds();
                   Long listClassId = priceBookService.getIncludeArticleListClassIdForPriceBook(pb.getPriceBookId());
                   List<ArticleType> articleTypeToInclude = new ArrayList<>();
                   articleTypeToInclude.add(ArticleType.Article);
                   articleTypeToInclude.add(ArticleType.OptionArticle);
                   articleTypeToInclude.add(ArticleType.SERVICE);
                   // Only articles, option articles and services count; checked category nodes add
                   // no ids themselves.
                   List<Long> selectedArticleIds = stockTree.getSelectedArticleIdsExcludeCategory(articleTypeToInclude);
                   
                   // Tags what is newly checked and untags what was unchecked: with included {1,
                   // 2} and checked {2, 3}, article 3 is tagged and article 1 is untagged, while 2
                   // is left alone.
                   List<Long> articleIdsToTag = CollectionUtil.getElementNotInAnotherListLong(selectedArticleIds, includedArticleIds);
                   HashSet<Long> articleIdSet = new HashSet<Long>();
                   articleIdSet.addAll(articleIdsToTag);
                   listClassService.tag(listClassId, articleIdSet);
                   
                   List<Long> articleIdsToUnTag = CollectionUtil.getElementNotInAnotherListLong(includedArticleIds, selectedArticleIds);
                   listClassService.untag(listClassId, articleIdsToUnTag);
                   productSelectDialog.close();
                   // Reloads the book from its source bean so the include table shows the list
                   // class as it now stands.
                   setObject(pb.getSourceBean());
                   
                   productSelectDialog.close();
                   setObject(pb.getSourceBean());
               }
            }
        });
        propertySheet.setMinHeight(175);
        propertySheet.setPrefHeight(175);
        VBox.setVgrow(propertySheet, Priority.NEVER);
        propertySheet.setSearchBoxVisible(false);
        propertySheet.setModeSwitcherVisible(false);
        
        // A site whose type can access other sites may apply the book to any site from the combo
        // service; any other site may only choose itself.
        Site site = licenseService.getPosSite();
        
        if(SiteType.getType(site.getSiteTypeDomainId()).canAccessOtherSite()) {
            sites = combboxFillService.getSites(true, true);    
        }
        else {
            sites = new ArrayList<>();
            sites.add(site);
        }

        TabPane tabPane = new TabPane();
        VBox.setVgrow(tabPane, Priority.ALWAYS);
        tabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
        contentPane.getChildren().add(tabPane);
        Tab includeProducts = new Tab(i18nService.getMessageForPos("PriceBook.Include"));
        tabPane.getTabs().add(includeProducts);
        UiUtils.anchorNodeToAnchorPaneSide(includeProductTable);
        includeProducts.setContent(includeProductTable);
        Tab excludeProducts = new Tab(i18nService.getMessageForPos("PriceBook.Exclude"));
        boolean showExcludeProducts = false;
        if(showExcludeProducts) {
            tabPane.getTabs().add(excludeProducts);
        }
        UiUtils.anchorNodeToAnchorPaneSide(excludeProductTable);
        excludeProducts.setContent(excludeProductTable);
        
        // The site list becomes the option list of the appliedToSites check combo before the sheet
        // gets its editor factory and items.
        CustomPropertyEditorFactory customPropertyEditorFactory = controlFxBeanPropertyUtilService.getCustomPropertyEditorFactory();
        customPropertyEditorFactory.addCheckComboboxOption("appliedToSites", sites);
        propertySheet.setPropertyEditorFactory(customPropertyEditorFactory);
        
        includeProductTable.addColumn(i18nService.getMessageForPos("key.articlecode"), "articleCode",
                ColumnValueType.STRING, false, 20);
        includeProductTable.addColumn(i18nService.getMessageForPos("ProductDescription"), "description",
                ColumnValueType.STRING, false, 40);
        
        // Shared by the four editable numeric columns; it tells them apart by the column id set
        // below, so those ids must match the case labels.
        EventHandler<TableColumn.CellEditEvent<ObservableProductPriceBookSetting, BigDecimal>> commitHandler =
                new EventHandler<TableColumn.CellEditEvent<ObservableProductPriceBookSetting, BigDecimal>>() {

                    @Override
                    public void handle(CellEditEvent<ObservableProductPriceBookSetting, BigDecimal> t) {
                        // Clearing an already empty cell changes nothing, so the row is neither
                        // marked dirty nor queued.
                        if(t.getOldValue() == null && t.getNewValue() == null) {
                            return;
                        }
                        ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal> column = (ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal>)t.getSource();
                        // Quantity is stored on its own and leaves the price rule as it is.
                        if("PriceBook.Qty".equalsIgnoreCase(column.getId())) {
                            t.getRowValue().setQuantity(t.getNewValue());
                        }
                        else {
                            // Percentage, amount and price exclude each other: the edited one gets
                            // the new value and the other two are cleared. Typing 10 in the
                            // percentage cell gives percentage 10, amount null and price null.
                            BigDecimal perc = null;BigDecimal amt = null;BigDecimal price = null;
                            switch (column.getId()) {
                            case "PriceBook.Perc":
                                perc = t.getNewValue();
                                break;
                            case "PriceBook.Amount":
                                amt = t.getNewValue();
                                break;
                            case "PriceBook.Price":
                                price = t.getNewValue();
                                break;
                            default:
                                break;
                            }
                            
                            t.getRowValue().setPercentage(perc);
                            t.getRowValue().setAmount(amt);
                            t.getRowValue().setPrice(price);
                        }
                        
                        // Marking the bean dirty enables the save button through the binding made
                        // further down.
                        pb.setValueChanged(true);
                        // Queues the row for saveProductSetting; the cells refuse to commit rows
                        // that have no include-list-class id, so that id is present as the key.
                        PriceBookEdit.this.includedProductPriceBookSetting
                                         .put(t.getRowValue().getIncludeArticleLccId(), t.getRowValue());
                    }
        };
        
        ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal> qtyCol = includeProductTable.addColumn(i18nService.getMessageForPos("PriceBook.Qty"), "quantity",
                ColumnValueType.QUANTITY, true, 10);
        // This id is what the commit handler compares against; the other editable columns follow
        // the same pattern.
        qtyCol.setId("PriceBook.Qty");
        qtyCol.setCellFactory(tableColumn -> new QuantityTableCell<ObservableProductPriceBookSetting, BigDecimal>());
        qtyCol.setOnEditCommit(commitHandler);
        
        ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal> percentageCol = includeProductTable.addColumn(i18nService.getMessageForPos("PriceBook.Perc"), "percentage",
                ColumnValueType.PERCENTAGE, true, 10);
        percentageCol.setId("PriceBook.Perc");
        percentageCol.setCellFactory(tableColumn -> new QuantityTableCell<ObservableProductPriceBookSetting, BigDecimal>());
        percentageCol.setOnEditCommit(commitHandler);
        
        ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal> amountCol = includeProductTable.addColumn(i18nService.getMessageForPos("PriceBook.Amount"), "amount",
                ColumnValueType.CURRENCY, true, 10);
        amountCol.setId("PriceBook.Amount");
        amountCol.setCellFactory(tableColumn -> new QuantityTableCell<ObservableProductPriceBookSetting, BigDecimal>());
        amountCol.setOnEditCommit(commitHandler);
        
        ListingTableColumn<ObservableProductPriceBookSetting, BigDecimal> priceCol = includeProductTable.addColumn(i18nService.getMessageForPos("PriceBook.Price"), "price",
                ColumnValueType.CURRENCY, true, 10);
        priceCol.setId("PriceBook.Price");
        priceCol.setCellFactory(tableColumn -> new CurrencyTableCell<ObservableProductPriceBookSetting, BigDecimal>());
        priceCol.setOnEditCommit(commitHandler);

        excludeProductTable.addColumn(i18nService.getMessageForPos("key.articlecode"), "articleCode",
                ColumnValueType.STRING, false, 20);
        excludeProductTable.addColumn(i18nService.getMessageForPos("ProductDescription"), "description",
                ColumnValueType.STRING, false, 40);
        
        
        // The save button stays disabled until something marks the bean as changed.
        objectEditButtonPanel.saveButton.disableProperty().bind(pb.valueChangedProperty().not());
        
        // Switching the mode swaps which default-rule editor the property sheet shows.
        pb.modeProperty().addListener(new ChangeListener<PriceBookOfferType>() {

            @Override
            public void changed(ObservableValue<? extends PriceBookOfferType> observable,
                    PriceBookOfferType oldValue, PriceBookOfferType newValue) {
                handleModeChange(pb);
            }});
        
      // Adding or removing a site in the check combo changes list contents, not a bean property,
      // so it marks the bean dirty here.
      pb.appliedToSites.addListener(new ListChangeListener<Site>() {

          @Override
          public void onChanged(javafx.collections.ListChangeListener.Change<? extends Site> c) {
              pb.setValueChanged(true);
          }
      });
      
      // Fills the sheet once with every bean property; setObject and the mode listener rebuild it
      // later with one of the two default-rule editors removed.
      ObservableList<Item> items = controlFxBeanPropertyUtilService.getProperties(pb);
      propertySheet.getItems().setAll(items);
      getItem(items, "appliedToSites");
    }
    
    /**
     * Article ids of the rows currently in the include table, in table order; empty when the table
     * is empty.
     */
    private List<Long> getIncludedArticleIds() {
        List<Long> includedArticleIds = new ArrayList<Long>();
        for(ObservableProductPriceBookSetting priceBookSetting : includedProducts) {
            includedArticleIds.add(priceBookSetting.getArticleId());
        }
        return includedArticleIds;
    }
    
    /**
     * Linear search by property name; returns null when no item matches. Every item must be a
     * BeanProperty, or the cast fails.
     */
    private Item getItem(ObservableList<Item> items, String descriptor) {
        for(Item item : items) {
            if(descriptor.equals(((BeanProperty)item).getPropertyDescriptor().getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Loads a book into the bean and both tables and leaves the pane unchanged; a null book is
     * ignored.
     */
    @Override
    public void setObject(PriceBook object) {
        if (object == null) {
            return;
        }
        pb.setSourceBean(object);
        // Row edits queued for the book shown before belong to that book only.
        includedProductPriceBookSetting.clear();
        // A stored default amount selects AMOUNT mode; otherwise PERCENTAGE is chosen, including
        // for a new book where both values are null.
        if (object.getDefaultPriceRuleAmount() != null) {
            pb.setMode(PriceBookOfferType.AMOUNT);
            pb.setDefaultPriceRuleAmount(
                    object.getDefaultPriceRuleAmount() == null ? null : object.getDefaultPriceRuleAmount());
        } else {
            pb.setMode(PriceBookOfferType.PERCENTAGE);
            pb.setDefaultPriceRulePercentage(object.getDefaultPriceRulePercentage() == null ? null
                    : object.getDefaultPriceRulePercentage());
        }

        // Sites are matched by id against the option list, so the combo is checked with its own
        // Site instances rather than the ones the service returned.
        pb.getAppliedToSites().clear();
        List<ObservableProductPriceBookSetting> excludedProducts = new ArrayList<>();
        if (object.getPriceBookId() != null) {
            for (Site site : priceBookService.getApplicableSite(object.getPriceBookId())) {
                for (Site s : sites) {
                    if (s.getSiteId().equals(site.getSiteId())) {
                        pb.getAppliedToSites().add(s);
                    }
                }
                }
            // The include table gets a fresh list from the service, which then backs both the
            // table and getIncludedArticleIds.
            includedProducts = priceBookService.getIncldeProducts(pb.getPriceBookId());
            excludedProducts = priceBookService.getExcldeProducts(pb.getPriceBookId());
        } else {
            this.includedProducts.clear();
            excludedProducts.clear();
            // A new book starts with the first option selected, so sites must hold at least one
            // entry here.
            pb.addAppliedToSite(sites.get(0));
        }

        // Called directly because the mode listener fires only when the mode actually changes, and
        // reloading a book in the same mode still has to rebuild the sheet.
        handleModeChange(pb);
        includeProductTable.setItems(this.includedProducts);
        excludeProductTable.setItems(excludedProducts);
        // Deferred to the FX event queue so it runs after the events this reload raised on the
        // bean; the freshly loaded book then starts as unchanged and the save button stays
        // disabled.
        Platform.runLater(() -> pb.setValueChanged(false));
        propertySheet.requestFocus();
    }

    /**
     * Rebuilds the sheet items from the bean and drops the editor of the inactive mode: AMOUNT
     * hides the percentage field, and PERCENTAGE hides the amount field.
     */
    private void handleModeChange(ObservablePriceBookBean pb) {
        ObservableList<Item> items = controlFxBeanPropertyUtilService.getProperties(pb);
        if (pb.getMode() == PriceBookOfferType.AMOUNT) {
            Item item = getItem(items, "defaultPriceRulePercentageString");
            items.remove(item);
            propertySheet.getItems().setAll(items);
        } else {
            Item item = getItem(items, "defaultPriceRuleAmountString");
            items.remove(item);
            propertySheet.getItems().setAll(items);
        }
    }

    /**
     * Starts a blank book, which setObject shows in PERCENTAGE mode with the first site selected.
     */
    @Override
    public void newButtonAction() {
        setObject(new PriceBook());
    }

    /**
     * Writes the book with its site ids, then the queued row settings; after a save the pane is
     * clean and the list table is refreshed with this book selected.
     */
    @Override
    public void saveButtonAction() {
        boolean isCreatingNew = false;
        // Decided before saving, because the save gives the book an id.
        if (pb.getPriceBookId() == null) {
            isCreatingNew = true;
        }
        PriceBook priceBook = pb.getSourceBean(true);
        // A blank name shows a message and aborts before anything is written; callers detect this
        // by the id still being null.
        if (StringUtils.isBlank(priceBook.getName())) {
            DialogHelper.displayInfoDialog(i18nService.getMessageForPos("Ex.PriceBook2"),
                    UiUtils.getWindowContainer(contentPane));
            return;
        }
        List<Integer> siteIds = new ArrayList<>();
        for (Site site : pb.getAppliedToSites()) {
            siteIds.add(site.getSiteId());
        }

        // Dates are copied onto the book only when set, so a cleared date in the editor leaves the
        // book's value as it is.
        if (pb.getStartDate() != null) {
            priceBook.setStartDate(pb.getStartDate());
        }
        if (pb.getEndDate() != null) {
            priceBook.setEndDate(pb.getEndDate());
        }

        priceBookService.save(siteIds, priceBook);
        // The id assigned by the save is copied back so later saves update this book and the row
        // settings below can reference it.
        pb.setPriceBookId(priceBook.getPriceBookId());
        // Row settings need the book id, so they are written after the book; the queue is then
        // emptied so they are not sent twice.
        priceBookService.saveProductSetting(priceBook.getPriceBookId(),
                includedProductPriceBookSetting.values());
        includedProductPriceBookSetting.clear();

        pb.setValueChanged(false);
        if (isCreatingNew && abstractTablePane != null) {
            abstractTablePane.tabel.mainTable.getItems().add(pb);
            abstractTablePane.tabel.mainTable.scrollTo(pb);
        }
        

        // The article and customer tag trees are rebuilt, since the book's list classes may have
        // changed.
        systemTagPaneController.resetTree(ListClassSetType.SystemArticle);
        systemTagPaneController.resetTree(ListClassSetType.SystemCustomer);
        
        // Read before the deferred block so the lambda captures a fixed id.
        int priceBookId = pb.getSourceBean().getPriceBookId();
        // After the list table reloads its rows, the row with the saved id is found and selected;
        // priceBookTable must have been set through its setter by then.
        Platform.runLater(() -> { priceBookTable.filterByCritera();
        priceBookTable.tabel.mainTable.getSelectionModel().clearSelection();
        for (PriceBook pbb : priceBookTable.tabel.mainTable.getItems()) {
            if (pbb.getPriceBookId().equals(priceBookId)) {
                priceBookTable.tabel.mainTable.getSelectionModel().select(pbb);
                break;
            }
        }});
    }

    @Override
    public void deleteButtonAction() {
        // do not allow delete pricebook
    }

    /**
     * Editable numeric cell for quantity, percentage and amount. Inside this class the type
     * parameter named BigDecimal hides java.math.BigDecimal, so the real type is written out in
     * full.
     */
    class QuantityTableCell<T, BigDecimal> extends AbstractCell {

        public QuantityTableCell() {
            super();
        }

        @Override
        public String getString(Object record) {
            // Shows the cell value through NumberUtil.getLeastDecimalString.
            return NumberUtil.getLeastDecimalString((java.math.BigDecimal)getItem());
        }

        @Override
        public Object getParsedObject() {
            // Blank text commits null, which the commit handler stores as a cleared value. Any
            // other text is parsed by the BigDecimal constructor, which throws
            // NumberFormatException on text that is not a number.
            if(StringUtils.isBlank(textField.getText())) {
                return null;
            }
            return new java.math.BigDecimal(textField.getText());
        }

        @Override
        public boolean isCommitable() {
            // Rows with no include-list-class id cannot be committed; the message below is shown
            // instead.
            if(((ObservableProductPriceBookSetting)getRowRecord()).getIncludeArticleLccId() == null) {
                return false;
            }
            return true;
        }

        @Override
        public String getNonCommitableMsg() {
            return i18nService.getMessageForPos("Ex.PriceBook1");
        }
    }

    /**
     * Editable price cell; it parses like QuantityTableCell but formats the value as currency.
     */
    class CurrencyTableCell<Class, BigDecimal> extends AbstractCell {

        public CurrencyTableCell() {
            super();
        }

        @Override
        public Object getParsedObject() {
            if(StringUtils.isBlank(textField.getText())) {
                return null;
            }
            return new java.math.BigDecimal(textField.getText());
        }

        @Override
        public String getString(Object item) {
            // Shows the cell value through NumberUtil.getCurrencyString.
            return NumberUtil.getCurrencyString((java.math.BigDecimal) getItem());
        }

        @Override
        public boolean isCommitable() {
            // Same rule as the quantity cell: a row needs its include-list-class id before a price
            // can be committed.
            if(((ObservableProductPriceBookSetting)getRowRecord()).getIncludeArticleLccId() == null) {
                return false;
            }
            return true;
        }

        @Override
        public String getNonCommitableMsg() {
            return i18nService.getMessageForPos("Ex.PriceBook1");
        }
    }

    public AbstractTablePane<PriceBook> getPriceBookTable() {
        return priceBookTable;
    }

    /**
     * saveButtonAction uses this table in its deferred refresh, so it must be set before the first
     * save.
     */
    public void setPriceBookTable(AbstractTablePane<PriceBook> priceBookTable) {
        this.priceBookTable = priceBookTable;
    }

    /**
     * @return the window that contains this pane
     */
    private Window getOwner() {
        return UiUtils.getWindowContainer(this);
    }

    /**
     * Unsaved when the bean's dirty flag is set by a field edit, a site change or a row edit.
     */
    @Override
    boolean hasUnsavedChange() {
        return pb.getValueChanged();
    }
    
    /**
     * Observable mirror of a PriceBook for the property sheet. Each Date and BigDecimal value has
     * a twin that the sheet actually edits, a LocalDate or a String, and the pair is kept equal by
     * listeners in both directions.
     */
    public class ObservablePriceBookBean extends AbstractEditObservableBean<PriceBook> {
        private Integer priceBookId;
        
        private SimpleStringProperty name = new SimpleStringProperty();
        
        private SimpleObjectProperty<Date> startDate = new SimpleObjectProperty<Date>();
        private SimpleObjectProperty<LocalDate> startDateLocalDate = new SimpleObjectProperty<>();
        
        private SimpleObjectProperty<Date> endDate = new SimpleObjectProperty<Date>();
        private SimpleObjectProperty<LocalDate> endDateLocalDate = new SimpleObjectProperty<>();
        
        /**
         * New beans start in PERCENTAGE mode.
         */
        private SimpleObjectProperty<PriceBookOfferType> priceBookOfferType = new SimpleObjectProperty<PriceBookOfferType>(PriceBookOfferType.PERCENTAGE);
        
        private SimpleObjectProperty<BigDecimal> defaultPriceRuleAmount = new SimpleObjectProperty<BigDecimal>();
        private SimpleObjectProperty<BigDecimal> defaultPriceRulePercentage = new SimpleObjectProperty<BigDecimal>();
        /**
         * The strings start empty so a fresh bean shows blank default-rule fields.
         */
        private SimpleStringProperty defaultPriceRuleAmountString = new SimpleStringProperty("");
        private SimpleStringProperty defaultPriceRulePercentageString = new SimpleStringProperty("");
        
        /**
         * Backed by one observable list for the bean's whole life; setAppliedToSites replaces its
         * contents, so the dirty listener added in postConstruct stays attached.
         */
        private SimpleListProperty<Site> appliedToSites = new SimpleListProperty<Site>(FXCollections.observableList(new ArrayList<Site>()));

        /**
         * observeEditFields runs first, and the twin bindings are added after it.
         */
        public ObservablePriceBookBean() {
            super();
            observeEditFields();
            
            bind(startDate, startDateLocalDate);
            bind(endDate, endDateLocalDate);
            bind(defaultPriceRuleAmount, defaultPriceRuleAmountString);
            bind(defaultPriceRulePercentage, defaultPriceRulePercentageString);
            
            defaultPriceRuleAmountString.set("");
            defaultPriceRulePercentageString.set("");
        }

        /**
         * Keeps a Date property and a LocalDate property equal in both directions. A
         * ChangeListener fires only when the value differs by equals, so the round trip stops once
         * a converted value maps back to an equal one.
         */
        private void bind(SimpleObjectProperty<Date> dateProerpty,
                SimpleObjectProperty<LocalDate> localDateProperty) {
            dateProerpty.addListener(new ChangeListener<Date>() {

                @Override
                public void changed(ObservableValue<? extends Date> observable, Date oldValue, Date newValue) {
                    // A ChangeListener never gets two nulls, so isSameInstant is reached only when
                    // both values are set.
                    if((oldValue != null && newValue == null) || (oldValue == null && newValue != null) || (!DateUtils.isSameInstant(oldValue, newValue))) {
                        localDateProperty.set(newValue == null ? null : DateUtil.getLocalDate(newValue));
                    }
                }});
            
            localDateProperty.addListener(new ChangeListener<LocalDate>() {

                @Override
                public void changed(ObservableValue<? extends LocalDate> observable, LocalDate oldValue,
                        LocalDate newValue) {
                    // Same guard for the LocalDate side; equals is reached only when both values
                    // are set.
                    if((oldValue != null && newValue == null) || (oldValue == null && newValue != null) || (!oldValue.equals(newValue))) {
                        dateProerpty.set(newValue == null ? null : DateUtil.getDate(newValue));
                    }
                }});
        }
        
        /**
         * Keeps a BigDecimal property and its text in both directions: null shows as an empty
         * string, and blank text becomes null.
         */
        private void bind(SimpleObjectProperty<BigDecimal> bigDecimalProperty,
                SimpleStringProperty bigDecimalStringProperty) {
            bigDecimalProperty.addListener(new ChangeListener<BigDecimal>() {

                @Override
                public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
                    // The value is formatted with getLeastDecimalString only when it differs
                    // numerically by NumberUtil.isEqualTo, not just by scale.
                    if((oldValue != null && newValue == null) || (oldValue == null && newValue != null) || !NumberUtil.isEqualTo(oldValue, newValue)) {
                        bigDecimalStringProperty.set(newValue == null ? "" : NumberUtil.getLeastDecimalString(newValue));
                    }
                }});
            
            bigDecimalStringProperty.addListener(new ChangeListener<String>() {

                @Override
                public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                    // Any non-blank text is parsed with NumberUtil.getBigDecimal and pushed into
                    // the number property.
                    if((oldValue != null && newValue == null) || (oldValue == null && newValue != null) || !StringUtils.equals(oldValue, newValue)) {
                        bigDecimalProperty.set(StringUtils.isBlank(newValue) ?  null : NumberUtil.getBigDecimal(newValue));
                    }
                }});
        }

        public Integer getPriceBookId() {
            return priceBookId;
        }
        
        /**
         * The id is not shown in the sheet; it is set by setObject through the source bean and by
         * saveButtonAction after a save.
         */
        @ControlFxBeanAnnotation(isVisible = false)
        public void setPriceBookId(Integer priceBookId) {
            this.priceBookId = priceBookId;
        }

        public SimpleStringProperty nameProperty() {
            return name;
        }

        public String getName() {
            return name.get();
        }

        /**
         * The annotation index fixes the order in the sheet: name 0, mode 1, amount 2, percentage
         * 3, sites 4, from 5, to 6.
         */
        @ControlFxBeanAnnotation(index=0, itemI18N = "PriceBook.Name")
        public void setName(String name) {
            this.name.set(name);
        }
        
        public SimpleObjectProperty<Date> startDateProperty() {
            return startDate;
        }

        public Date getStartDate() {
            return startDate.get();
        }
        
        public void setStartDate(Date startDate) {
            this.startDate.set(startDate);
        }

        public SimpleObjectProperty<LocalDate> startDateLocalDateProperty() {
            return startDateLocalDate;
        }

        public LocalDate getStartDateLocalDate() {
            return startDateLocalDate.get();
        }

        /**
         * The sheet edits the LocalDate twin; the Date property follows through the bind
         * listeners.
         */
        @ControlFxBeanAnnotation(index=5, itemI18N = "PriceBook.From")
        public void setStartDateLocalDate(LocalDate startDate) {
            this.startDateLocalDate.set(startDate);
        }
        
        public SimpleObjectProperty<Date> endDateProperty() {
            return endDate;
        }

        public Date getEndDate() {
            return endDate.get();
        }

        public void setEndDate(Date endDate) {
            this.endDate.set(endDate);
        }

        public SimpleObjectProperty<LocalDate> endDateLocalDateProperty() {
            return endDateLocalDate;
        }

        public LocalDate getEndDateLocalDate() {
            return endDateLocalDate.get();
        }

        @ControlFxBeanAnnotation(index=6, itemI18N = "PriceBook.To")
        public void setEndDateLocalDate(LocalDate endDate) {
            this.endDateLocalDate.set(endDate);
        }

        public SimpleObjectProperty<PriceBookOfferType> modeProperty() {
            return priceBookOfferType;
        }

        public PriceBookOfferType getMode() {
            return priceBookOfferType.get();
        }

        /**
         * Setting the mode fires the listener in postConstruct when the value actually changes.
         */
        @ControlFxBeanAnnotation(index=1, itemI18N = "PriceBook.Mode")
        public void setMode(PriceBookOfferType mode) {
            this.priceBookOfferType.set(mode);
        }
        
        public SimpleObjectProperty<BigDecimal> defaultPriceRuleAmount() {
            return defaultPriceRuleAmount;
        }

        public BigDecimal getDefaultPriceRuleAmount() {
            return defaultPriceRuleAmount.get();
        }

        public void setDefaultPriceRuleAmount(BigDecimal defaultPriceRuleAmount) {
            this.defaultPriceRuleAmount.set(defaultPriceRuleAmount);
        }
        
        /**
         * The sheet edits the amount as text; the BigDecimal property follows through the bind
         * listeners.
         */
        @ControlFxBeanAnnotation(index=2, itemI18N = "PriceBook.Amount")
        public void setDefaultPriceRuleAmountString(String defaultPriceRuleAmount) {
            this.defaultPriceRuleAmountString.set(defaultPriceRuleAmount);
        }
        
        public String getDefaultPriceRuleAmountString() {
            return defaultPriceRuleAmountString.get();
        }
        
        public SimpleObjectProperty<BigDecimal> defaultPriceRulePercentage() {
            return defaultPriceRulePercentage;
        }

        public BigDecimal getDefaultPriceRulePercentage() {
            return defaultPriceRulePercentage.get();
        }

        public void setDefaultPriceRulePercentage(BigDecimal defaultPriceRulePercentage) {
            this.defaultPriceRulePercentage.set(defaultPriceRulePercentage);
        }
        
        /**
         * The percentage is edited as text in the same way as the amount.
         */
        @ControlFxBeanAnnotation(index=3, itemI18N = "PriceBook.Perc")
        public void setDefaultPriceRulePercentageString(String defaultPriceRulePercentage) {
            this.defaultPriceRulePercentageString.set(defaultPriceRulePercentage);
        }
        
        public String getDefaultPriceRulePercentageString() {
            return defaultPriceRulePercentageString.get();
        }
        
        public SimpleListProperty<Site> appliedToSitesProperty() {
            return appliedToSites;
        }

        /**
         * A null list is ignored; otherwise the contents are copied into the existing list.
         */
        @ControlFxBeanAnnotation(index=4, itemI18N = "PriceBook.ApplyToSite")
        public void setAppliedToSites(ObservableList<Site> appliedToSites) {
            if(appliedToSites != null) {
                this.appliedToSites.setAll(appliedToSites);
            }
        }
        
        /**
         * Appends without checking for duplicates.
         */
        public void addAppliedToSite(Site appliedToSite) {
            this.appliedToSites.add(appliedToSite);
        }

        public ObservableList<Site> getAppliedToSites() {
            return appliedToSites.get();
        }
    }
}
