/*
 * Drives the article edit form: it binds the FXML text fields and combo boxes to one
 * ObservableEditArticle bean, loads an Article into that bean, and shows or hides grid rows to
 * suit the site, the enabled features and the article type. Call initialize first. It injects the
 * services, wires the bindings and listeners, and ends by calling the subclass hook postInit. Call
 * setArticle1 next to fill the form. The shared isSetValue flag keeps combo selections made during
 * loading from being written back into the bean. saveCommission and the commission row only act
 * for ArticleCreateController.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.persistence.SiteType;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.mybatis.mapper.EntityRelationMapper;
import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.AttributeHdr;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.persistence.mybatis.model.Site;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.FeatureManager;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.dao.ArticleService;
import co.lorvelin.pos.service.dao.CommissionDao;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.EntityRelationService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.StoredProcedureService;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.ProductCommissionHBox;
import co.lorvelin.pos.ui.bo.configuration.BrandManagePane;
import co.lorvelin.pos.ui.bo.stocktree.CheckedNodeStockTreeView;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.InternalWindowLayoutService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.pos.utils.bean.AbstractEditObservableBean;
import co.lorvelin.pos.utils.stringconverter.PriceInputFilter;
import co.lorvelin.pos.utils.stringconverter.QuantityStringConverter;
import co.lorvelin.pos.utils.stringconverter.TextFieldFormatContentCommiter;
import co.lorvelin.service.systemmaintenance.entity.FeatureCode;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.pos.commission.setting.RewardBaseType;
import com.dravetro.pos.commission.setting.Setting;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.GridPane;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class AbstractArticleEditController {
    private static final Logger LOGGER = LogManager.getLogger(AbstractArticleEditController.class);

    @FXML
    public GridPane detailPane;

    @FXML
    Label articleCodeLabel;

    @FXML
    TextField articleCode;

    @FXML
    public TextField description;

    @FXML
    TextField barcode;

    @FXML
    Label stockQtyLabel;

    @FXML
    Label stockQuantity;

    @FXML
    public TextField price;

    @FXML
    Label priceAdjustLabel;

    @FXML
    TextField priceAdjustTextField;

    @FXML
    ComboBox<TaxClass> taxComboBox;

    @FXML
    ComboBox<DomainData> brandCombobox;

    @FXML
    public Button editSupplierBtn;

    @FXML
    public Label categoryNameLabel;

    @FXML
    public Button changeCategoryBtn;

    @FXML
    ComboBox<Article> supplier;

    protected static final boolean IS_USE_PRICE_ADJUSTMENT = false;

    @FXML
    TextField bin;

    @FXML
    TextField minReorderQtyTextField;

    @FXML
    TextField maxReorderQtyTextField;

    @FXML
    Button addBrandBtn;

    @FXML
    ComboBox<Short> typeComboBox;

    /**
     * The one bean behind every binding made in initialize. setArticle1 swaps its source bean
     * instead of replacing the object, so those bindings stay attached for the controller's whole
     * life.
     */
    private ObservableEditArticle articleInEdit = new ObservableEditArticle();

    long articlePathId;

    @Inject
    private StoredProcedureService storedProcedureService;

    @Inject
    private LicenseService licenseService;

    @Inject
    ArticleService articleService;

    @Inject
    private TaxService taxService;

    @Inject
    SiteService siteService;

    @Inject
    I18NService i18NService;

    @Inject
    EntityRelationMapper entityRelationMapper;

    @Inject
    DomainDataService domainDataService;

    /**
     * Cached in initialize from siteService. If it is false, the tax row is hidden and the tax
     * combo is left with no items.
     */
    boolean isRegisterTax;

    public GridPaneLayoutHelper gridPaneLayoutHelper;

    @Inject
    FeatureManager featureManager;

    @Inject
    NotificationService notificationService;

    @Inject
    UiControlService uiControlService;

    @Inject
    EntityRelationService entityRelationService;

    @Inject
    CommissionDao commissionDao;

    @Inject
    InternalWindowLayoutService internalWindowLayoutService;

    @Inject
    PosConfigService posConfigService;

    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog brandDialog;

    /**
     * Starts true, so the tax and brand onAction handlers ignore selections until setArticle1 has
     * loaded an article and cleared it. The handlers also set it while they write, which blocks
     * them from running again inside that write.
     */
    private AtomicBoolean isSetValue = new AtomicBoolean(true);

    /**
     * The row indexes must match the row order of detailPane in the FXML. gridPaneLayoutHelper
     * toggles rows by these numbers, so moving a row in the layout means changing its constant
     * here.
     */
    public static final int DESCRIPTION_ROW_INDEX = 1;

    public static final int CATEGORY_ROW_INDEX = 2;

    protected static final int QUANTITY_ROW_INDEX = 5;

    protected static final int TAX_ROW_INDEX = 6;

    public static final int VENDOR_ROW_INDEX = 7;

    public static final int BRAND_ROW_INDEX = 8;

    protected static final int BIN_LOCATION_ROW_INDEX = 9;

    protected static final int MIN_MAX_ROW_INDEX = 10;

    protected static final int ARTICLE_TYPE_ROW_INDEX = 11;

    protected static final int COMMISSION_SETTING_ROW_INDEX = 12;

    public static final boolean IS_COMMISSION_ROW_VISIBLE = false;

    /**
     * Stays null until initialize builds it. setArticle1 and saveCommission use it, so they rely
     * on initialize having run first.
     */
    ProductCommissionHBox commissionHBox = null;

    private CheckedNodeStockTreeView stockTree;

    @FXML
    public void initialize(){
        // Fills the @Inject fields. Every service call below would hit null fields without this
        // line.
        AbstractApplication.context.injectMembers(this);
        gridPaneLayoutHelper = new GridPaneLayoutHelper(detailPane);
        gridPaneLayoutHelper.setRowVisibility(CATEGORY_ROW_INDEX,false);
        supplier.setDisable(true);
        isRegisterTax = siteService.isRegisterTax();
        // Only product tax classes for the country of the POS site are offered. That site comes
        // from licenseService.
        if(isRegisterTax) {
            //load all product taxes of the site's country
            taxComboBox.setItems(FXCollections.observableArrayList(taxService.getTaxClasses(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId()))));
        }else{
            gridPaneLayoutHelper.setRowVisibility(TAX_ROW_INDEX,false);
        }
        articleCodeLabel.setOnMouseEntered(e -> articleCodeLabel.setCursor(Cursor.HAND));
        // Clicking the code label asks articleService for the next article code. The text change
        // then reaches the bean through the binding on the next lines.
        articleCodeLabel.setOnMouseClicked(new EventHandler<Event>() {

            @Override
            public void handle(Event event) {
                articleCode.setText(articleService.getNextArticleCode());
            }
        });
        // These bidirectional bindings work both ways. Typing updates the bean, and setSourceBean
        // in setArticle1 pushes the loaded values into the fields.
        articleCode.textProperty().bindBidirectional(getArticleInEdit().articleCodeProperty());
        description.textProperty().bindBidirectional(getArticleInEdit().descriptionProperty());
        barcode.textProperty().bindBidirectional(getArticleInEdit().barcodeProperty());
        price.textProperty().bindBidirectional(getArticleInEdit().priceStringProperty());
        priceAdjustTextField.textProperty().bindBidirectional(getArticleInEdit().priceAdjustmentStringProperty());
        bin.textProperty().bindBidirectional(getArticleInEdit().binLocationProperty());
        // The formatter turns text into a BigDecimal through QuantityStringConverter, and
        // PriceInputFilter screens each edit. Its value, not the raw text, is bound to the bean. A
        // JavaFX TextFormatter only updates its value when the text is committed, which is why a
        // TextFieldFormatContentCommiter is attached on key release.
        TextFormatter<BigDecimal> minReorderQtyFormatter = new TextFormatter<BigDecimal>(new QuantityStringConverter(), null, new PriceInputFilter());
        minReorderQtyFormatter.valueProperty().bindBidirectional(getArticleInEdit().minReorderLevelProperty());
        minReorderQtyTextField.setTextFormatter(minReorderQtyFormatter);
        minReorderQtyTextField.setOnKeyReleased(new TextFieldFormatContentCommiter());

        // Set up the same way as the min reorder field, bound to maxReorderLevel.
        TextFormatter<BigDecimal> maxReorderQtyFormatter = new TextFormatter<BigDecimal>(new QuantityStringConverter(), null, new PriceInputFilter());
        maxReorderQtyFormatter.valueProperty().bindBidirectional(getArticleInEdit().maxReorderLevelProperty());
        maxReorderQtyTextField.setTextFormatter(maxReorderQtyFormatter);
        maxReorderQtyTextField.setOnKeyReleased(new TextFieldFormatContentCommiter());

        //update object property
        taxComboBox.setOnAction(e -> {
            if(taxComboBox.getValue() != null && !isSetValue.get()) {
                isSetValue.set(true);
                getArticleInEdit().setTaxClassId(taxComboBox.getValue().getTaxClassId());
                isSetValue.set(false);
            }
        });
        // Works like the tax handler. The brand's Integer id is widened to the Long that the bean
        // stores.
        brandCombobox.setOnAction(e -> {
            if(brandCombobox.getValue() != null && !isSetValue.get()){
                isSetValue.set(true);
                getArticleInEdit().setBrandDomainId(brandCombobox.getValue().getDomainDataId().longValue());
                isSetValue.set(false);
            }
        });

        // Each click compares the current items with the brand list from domainDataService by id
        // and appends only the missing ones. Brands added through the brand dialog therefore
        // appear without a reload. Items no longer in the service list are not removed.
        brandCombobox.setOnMouseClicked(e -> {
            List<Integer> existBrand=new ArrayList<>();
            for (DomainData brand : brandCombobox.getItems()) {
                existBrand.add(brand.getDomainDataId());
            }
            for (DomainData brand : domainDataService.getDomainData(DomainDataService.BRAND_TYPE_ID)) {
                if(!existBrand.contains(brand.getDomainDataId()))
                    brandCombobox.getItems().add(brand);
            }
        });

        //update combobox selection
        getArticleInEdit().taxClassIdProperty().addListener(e -> UiUtils.selectValueForTaxCombobox(taxComboBox, getArticleInEdit().getTaxClassId()));
        // Clears the selection, then selects the first item whose Integer id equals the bean's
        // brand id narrowed to int. If the bean id is null or no item matches, the combo stays
        // empty. The null selection triggers onAction, but that handler ignores a null value.
        getArticleInEdit().brandDomainIdProperty().addListener(e -> {
            brandCombobox.setValue(null);
            if(getArticleInEdit().getBrandDomainId() != null){
                for(DomainData brand : brandCombobox.getItems()){
                    if(brand.getDomainDataId().equals(getArticleInEdit().getBrandDomainId().intValue())){
                        brandCombobox.setValue(brand);
                        break;
                    }
                }
            }
        });

        // Loading or saving an article changes its id. The stock quantity label is then refreshed
        // through fetchStockQuantity.
        getArticleInEdit().articleIdProperty().addListener(e -> {
            if(getArticleInEdit() != null) {
                fetchStockQuantity();
            }
        });
        // The commission box shares the same bean and sits in column 1 of the commission row. It
        // is always added, even when that row is hidden.
        commissionHBox = new ProductCommissionHBox(true,i18NService,getArticleInEdit());
        detailPane.add(commissionHBox, 1, COMMISSION_SETTING_ROW_INDEX);
        // The row ends up visible only when the COMMISSION feature is enabled and this controller
        // is an ArticleCreateController. In every other case it is hidden.
        if ((featureManager.isEnable(FeatureCode.COMMISSION))) {
            gridPaneLayoutHelper.setRowVisibility(COMMISSION_SETTING_ROW_INDEX, true);
            if(!(this instanceof ArticleCreateController)) {
                //commission row is only shown when creating
                gridPaneLayoutHelper.setRowVisibility(COMMISSION_SETTING_ROW_INDEX, false);
            }
        } else {
            gridPaneLayoutHelper.setRowVisibility(COMMISSION_SETTING_ROW_INDEX, false);
        }
        // The dialog content is built only on the first click, while the dialog has no scene yet.
        // Later clicks reuse the same BrandManagePane. showAndWait blocks until the dialog closes.
        addBrandBtn.setOnAction(e -> {
            if(brandDialog.getScene() == null) {
                brandDialog.setTitleText(i18NService.getMessageForPos("ManageBrand"));
                brandDialog.setOwner(UiUtils.getWindowContainer(addBrandBtn));
                BrandManagePane brandManagePane = new BrandManagePane();
                brandManagePane.refreshTable();
                brandDialog.setContent(brandManagePane);
                brandDialog.setSize(400,600);
            }
            brandDialog.showAndWait();
        });
        // Only the Article and SERVICE type ids are offered for choice. Through the binding, the
        // bean can still put another type id into the value, such as a limited entry card, even
        // though it is not in the list.
        typeComboBox.valueProperty().bindBidirectional(getArticleInEdit().articleTypeIdProperty());
        typeComboBox.getItems().add(ArticleType.Article.getId());
        typeComboBox.getItems().add(ArticleType.SERVICE.getId());
        // Shows each type id as its localized name. fromString searches every ArticleType for a
        // localized name equal to the text and returns null when none matches.
        typeComboBox.setConverter(new StringConverter<Short>() {

            @Override
            public Short fromString(String string) {
                for(ArticleType articleType: ArticleType.values()){
                    if(i18NService.getMessageForPos(articleType.getI18nId()).equals(string)){
                        return articleType.getId();
                    }
                }
                return null;
            }

            @Override
            public String toString(Short object) {
                // Types with a null i18nId are shown as an empty string.
                if(ArticleType.geType(object).getI18nId()!=null) {
                    return i18NService.getMessageForPos(ArticleType.geType(object).getI18nId());
                }else {
                    return "";
                }
            }
        });
        // The quantity, min/max and bin rows follow the chosen type's isTrackInventory flag. A
        // null value leaves the rows as they were.
        typeComboBox.valueProperty().addListener(new ChangeListener<Short>() {

            public void changed(ObservableValue<? extends Short> observable, Short oldValue, Short newValue) {
                if(newValue != null){
                    ArticleType at =ArticleType.geType(newValue);
                    gridPaneLayoutHelper.setRowVisibility(QUANTITY_ROW_INDEX,at.isTrackInventory());
                    gridPaneLayoutHelper.setRowVisibility(MIN_MAX_ROW_INDEX,at.isTrackInventory());
                    gridPaneLayoutHelper.setRowVisibility(BIN_LOCATION_ROW_INDEX,at.isTrackInventory());
                }
            }
        });
        postInit();
    }


    /**
     * Returns the edited values as an Article taken from the bean through getSourceBean(true).
     */
    public Article getArticle() {
        return getArticleInEdit().getSourceBean(true);
    }
    /**
     * Loads an article into the form, or a new one when article is null. A new article gets the
     * SERVICE type when the configured brand is BEAUTY_SALON, and the Article type otherwise. The
     * brand items are replaced before setSourceBean so the brand listener can find the loaded
     * brand. A missing tax class is filled with the default product tax for the site's country.
     * Existing articles then load their commission setting. The bean's valueChanged flag is
     * cleared at the end, so the load itself does not count as an edit.
     */
    public void setArticle1(Article article) {
        brandCombobox.setItems(FXCollections.observableArrayList(domainDataService.getDomainData(DomainDataService.BRAND_TYPE_ID)));
        if(article == null){
            article = new Article();
            if (posConfigService.getBrand() == PosConfig.Brand.BEAUTY_SALON) {
                article.setArticleTypeId(ArticleType.SERVICE.getId());
            }else {
                article.setArticleTypeId(ArticleType.Article.getId());
            }
        }

        // A fresh create form must not show the commission values of the article created before
        // it.
        if(this instanceof ArticleCreateController)
            commissionHBox.resetControls();
        if(article.getTaxClassId() == null) {
            article.setTaxClassId(taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId())).getTaxClassId());
        }
        // Raised for the whole load. Listeners that select combo values during setSourceBean must
        // not write those values back into the bean through onAction.
        isSetValue.set(true);
        getArticleInEdit().setSourceBean(article);
        // Shows the commission row again for the create controller when the feature is enabled and
        // the row is hidden.
        if(!gridPaneLayoutHelper.isRowVisible(COMMISSION_SETTING_ROW_INDEX)&&featureManager.isEnable(FeatureCode.COMMISSION)) {
            if (this instanceof ArticleCreateController)
                gridPaneLayoutHelper.setRowVisibility(COMMISSION_SETTING_ROW_INDEX, true);
        }
        // Runs only for an article that has an id. The controls react to the number of commission
        // headers found. With 0 headers they are cleared, with 1 the stored setting is loaded, and
        // with more than 1 they are disabled. They are also disabled when the site type cannot
        // access other sites and the store commission setting is not in use.
        if(article != null && article.getArticleId() != null && commissionHBox != null) {
            Site posSite = licenseService.getPosSite();
            try {
                List<AttributeHdr> hdr = commissionDao.getCommissionAttributeHdrIds(article.getArticleId(), commissionDao.isUseStoreCommissionSetting(licenseService.getPosSite()), licenseService.getPosSiteId(), AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
                if(SiteType.getType(posSite.getSiteTypeDomainId()).canAccessOtherSite() || commissionDao.isUseStoreCommissionSetting(posSite)) {
                    if(hdr.size() == 0) {
                        //no hdr exist
                        commissionHBox.clear();
                    } else if(hdr.size() == 1) {
                        //one hdr only found
                        commissionHBox.setCommissionSetting(hdr.get(0).getAttributeHdrId(), commissionDao.getStaffCommissionSetting(hdr.get(0).getAttributeHdrId()));
                        commissionHBox.populateCommissionControls();
                    } else if(hdr.size() > 1) {
                        //more than one setting found for article
                        commissionHBox.disable(true);
                    }

                } else {
                    commissionHBox.disable(true);
                }
            } catch (Exception e) {
                // A commission loading error is logged and shown in a dialog. The rest of the load
                // still runs.
                LOGGER.error(e.getMessage(), e);
                DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(detailPane));
            }
        }
        getArticleInEdit().setValueChanged(false);
        isSetValue.set(false);
        // The type row is hidden when the type has a blank i18nId. For a LimtedEntryCard the combo
        // is disabled, so its type cannot be changed from this form.
        ArticleType type =ArticleType.geType(article.getArticleTypeId()) ;
        if(StringUtils.isBlank(type.getI18nId())){
            gridPaneLayoutHelper.setRowVisibility(ARTICLE_TYPE_ROW_INDEX,false);
        }else{
            gridPaneLayoutHelper.setRowVisibility(ARTICLE_TYPE_ROW_INDEX,true);
            if(type==ArticleType.LimtedEntryCard){
                typeComboBox.setDisable(true);
            }else {
                typeComboBox.setDisable(false);
            }
        }
    }

    /**
     * Only ArticleCreateController saves anything here. A non-null setting is stored under a
     * generated name built from the first trigger and reward. For example, a reward percentage of
     * 10 with a base type other than UNIT gives the name "<CommissionDefaultName> - 10%". The
     * staff split suffix is appended when splitting is on. The returned header id is kept in the
     * box. A null setting with an existing header id removes that commission. Either path sends
     * STAFF_COMMISSION_REFRESH. Errors are shown in a dialog but not logged.
     */
    public void saveCommission(Long... articleId) {
        //save commision setting for this article
        if(this instanceof ArticleCreateController) {
            try {
                Setting saleCardCommissionSetting = commissionHBox.getCommissionSetting();
                if (saleCardCommissionSetting != null) {
                    String commissionName = i18NService.getMessageForPos("CommissionDefaultName") + " - " + saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getPercentage();
                    if (saleCardCommissionSetting.getTriggerAndRewards().get(0).getReward().getBaseType() != RewardBaseType.UNIT) {
                        commissionName += "%";
                    }
                    if (commissionHBox.isSplitBetweenStaff()) {
                        commissionName += " (" + i18NService.getMessageForPos("LimitedEntryCard.StaffSplitComission") + ")";
                    }
                    Integer attribHdrId = commissionDao.addLimitedEntryCardCommission(commissionHBox.getCommissionAttributeHdrId(), commissionName, saleCardCommissionSetting, commissionDao.isUseStoreCommissionSetting(licenseService.getPosSite()), licenseService.getPosSiteId(), articleId, AttributeService.AttributeHdrType.COMMISSION_PRODUCT);
                    commissionHBox.setCommissionAttributeHdrId(attribHdrId);
                    notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
                } else if (saleCardCommissionSetting == null && commissionHBox.getCommissionAttributeHdrId() != null) {
                    commissionDao.removeLimitedEntryCardCommission(commissionHBox.getCommissionAttributeHdrId(), articleId);
                    notificationService.notify(NotificationEventType.STAFF_COMMISSION_REFRESH);
                }
            } catch (Exception e) {
                DialogHelper.displayErrorDialog(e.getMessage(), UiUtils.getWindowContainer(detailPane));
            }
        }
    }

    /**
     * The check and the stored procedure query both run inside Platform.runLater, so they run on
     * the JavaFX thread. The label stays blank for an article with no id and for types that do not
     * track inventory.
     */
    void fetchStockQuantity() {
        if(stockQuantity != null) {
            Platform.runLater(()->{
                if(getArticleInEdit().getArticleId() != null && ArticleType.geType(getArticleInEdit().getArticleTypeId()).isTrackInventory()) {
                    stockQuantity.setText(NumberUtil.getLeastDecimalString(storedProcedureService.getTotalAvailableStockQuantity(getArticleInEdit().getArticleId(), licenseService.getPosSiteId())));
                } else {
                    stockQuantity.setText("");
                }
            });
        }
    }

    /**
     * Called as the last step of initialize, after all bindings and listeners are in place.
     */
    abstract void postInit();

    /**
     * Removes the price field's text formatter first, so the currency text set below goes in
     * unchanged. Setting the bean price makes its listener write a formatted priceString into the
     * bound field. setText then replaces that text with the getCurrencyString(priceToSet, true)
     * form. The priceString listener parses that text back into price, so the final price is the
     * parsed form of that text.
     */
    void setPrice(BigDecimal priceToSet) {
        price.setTextFormatter(null);
        getArticleInEdit().setPrice(priceToSet);
        price.setText(NumberUtil.getCurrencyString(priceToSet, true));
    }

    public ObservableEditArticle getArticleInEdit() {
        return articleInEdit;
    }

    /**
     * Holds JavaFX properties that mirror the Article fields for editing. observeEditFields from
     * the base class is called in the constructor before the price listeners are added.
     */
    public static class ObservableEditArticle extends AbstractEditObservableBean<Article> {
        private SimpleObjectProperty<Long> articleId = new SimpleObjectProperty<Long>();
        private SimpleStringProperty articleCode = new SimpleStringProperty();
        private SimpleStringProperty barcode = new SimpleStringProperty();
        private SimpleStringProperty categoryDescription = new SimpleStringProperty();
        private SimpleStringProperty description = new SimpleStringProperty();
        private SimpleObjectProperty<Short> articleTypeId = new SimpleObjectProperty<Short>();
        private SimpleIntegerProperty taxClassId = new SimpleIntegerProperty();
        private SimpleObjectProperty<Long> brandDomainId = new SimpleObjectProperty<Long>();
        private SimpleStringProperty unitsMeasurement = new SimpleStringProperty();
        private SimpleObjectProperty<BigDecimal> price = new SimpleObjectProperty<BigDecimal>();
        private SimpleStringProperty priceString = new SimpleStringProperty();
        private SimpleObjectProperty<BigDecimal> priceAdjustment = new SimpleObjectProperty<BigDecimal>();
        private SimpleStringProperty priceAdjustmentString = new SimpleStringProperty();
        private SimpleStringProperty binLocation = new SimpleStringProperty();
        private SimpleObjectProperty<Long> primaryReorderArticleId = new SimpleObjectProperty<Long>();
        private SimpleIntegerProperty vendorId = new SimpleIntegerProperty();
        private SimpleObjectProperty<Long> reorderForArticleId = new SimpleObjectProperty<Long>();
        private SimpleStringProperty manufacturerCode = new SimpleStringProperty();
        private SimpleStringProperty reorderCode = new SimpleStringProperty();
        private SimpleObjectProperty<BigDecimal> minReorderLevel = new SimpleObjectProperty<BigDecimal>();
        private SimpleObjectProperty<BigDecimal> maxReorderLevel = new SimpleObjectProperty<BigDecimal>();

        /**
         * Each flag stops a value and its text form from updating each other in a loop. Typing
         * "12.5" into the price field sets priceString, and its listener raises the flag and sets
         * price to the parsed value. The price listener sees the flag and skips, so the text being
         * typed is not reformatted underneath the user.
         */
        private AtomicBoolean pausePriceListner = new AtomicBoolean(false);
        private AtomicBoolean pausePriceAdjustmentListner = new AtomicBoolean(false);

        public ObservableEditArticle() {
            observeEditFields();

            //update price
            price.addListener(e -> {
                if(!pausePriceListner.get()) {
                    pausePriceListner.set(true);
                    priceString.set(NumberUtil.getCurrencyString(price.get()));
                    pausePriceListner.set(false);
                }
            });
            priceString.addListener(e-> {
                if(!pausePriceListner.get()) {
                    pausePriceListner.set(true);
                    price.set(NumberUtil.getCurrency(priceString.get()));
                    pausePriceListner.set(false);
                }
            });

            //update price adjustment
            priceAdjustment.addListener(e -> {
                if(!pausePriceAdjustmentListner.get()) {
                    pausePriceAdjustmentListner.set(true);
                    priceAdjustmentString.set(NumberUtil.getCurrencyString(priceAdjustment.get()));
                    pausePriceAdjustmentListner.set(false);
                }
            });
            priceAdjustmentString.addListener(e-> {
                if(!pausePriceAdjustmentListner.get()) {
                    pausePriceAdjustmentListner.set(true);
                    priceAdjustment.set(NumberUtil.getCurrency(priceAdjustmentString.get()));
                    pausePriceAdjustmentListner.set(false);
                }
            });
        }

        public SimpleObjectProperty<Long> articleIdProperty() {
            return articleId;
        }
        /**
         * An id of null or 0 both read as null, so an Article with a 0 id is treated as not yet
         * saved.
         */
        public Long getArticleId() {
            try {
                return articleId.getValue() == null || articleId.getValue() == 0 ? null : articleId.getValue();
            }catch (NullPointerException e){
                return null;
            }

        }

        public void setArticleId(Long articleId) {
            this.articleId.setValue(articleId);
        }

        public SimpleStringProperty articleCodeProperty() {
            return articleCode;
        }
        public String getArticleCode() {
            return articleCode.get();
        }
        public void setArticleCode(String articleCode) {
            this.articleCode.set(articleCode);
        }

        public SimpleStringProperty barcodeProperty() {
            return barcode;
        }

        public String getBarcode() {
            return barcode.get();
        }

        public void setBarcode(String barcode) {
            this.barcode.set(barcode);
        }

        public SimpleStringProperty categoryDescriptionProperty() {
            return categoryDescription;
        }

        public String getCategoryDescription() {
            return categoryDescription.get();
        }

        public void setCategoryDescription(String categoryDescription) {
            this.categoryDescription.set(categoryDescription);
        }

        public SimpleStringProperty descriptionProperty() {
            return description;
        }
        public String getDescription() {
            return description.get();
        }
        public void setDescription(String description) {
            this.description.set(description);
        }

        public SimpleObjectProperty<Short> articleTypeIdProperty() {
            return articleTypeId;
        }

        public Short getArticleTypeId() {
            return articleTypeId.getValue();
        }

        public void setArticleTypeId(Short articleTypeId) {
            this.articleTypeId.set(articleTypeId);
        }

        public SimpleIntegerProperty taxClassIdProperty() {
            return taxClassId;
        }
        /**
         * A SimpleIntegerProperty cannot hold null and starts at 0, so 0 is reported as "no tax
         * class". In JavaFX, setValue(null) on such a property stores 0, which this getter turns
         * back into null.
         */
        public Integer getTaxClassId() {
            return taxClassId.getValue() == 0 ? null : taxClassId.getValue();
        }

        public void setTaxClassId(Integer taxClassId) {
            this.taxClassId.setValue(taxClassId);
        }

        public SimpleObjectProperty<Long> brandDomainIdProperty() {
            return brandDomainId;
        }
        /**
         * Returns null when NumberUtil.isValid rejects the stored brand id, and the id otherwise.
         */
        public Long getBrandDomainId() {
            return NumberUtil.isValid(brandDomainId.get()) ? brandDomainId.getValue() : null;
        }
        public void setBrandDomainId(Long brandDomainId) {
            this.brandDomainId.setValue(brandDomainId);
        }

        public SimpleStringProperty unitsMeasurementProperty() {
            return unitsMeasurement;
        }
        public String getUnitsMeasurement() {
            return unitsMeasurement.get();
        }
        public void setUnitsMeasurement(String unitsMeasurement) {
            this.unitsMeasurement.set(unitsMeasurement);
        }

        public SimpleObjectProperty<BigDecimal> priceProperty() {
            return price;
        }
        public BigDecimal getPrice() {
            return price.getValue();
        }
        public void setPrice(BigDecimal price) {
            this.price.set(price);
        }
        public SimpleStringProperty priceStringProperty() {
            return priceString;
        }
        public String getPriceString() {
            return priceString.getValue();
        }
        /**
         * This overload writes the text form. The priceString listener then parses it into price,
         * unlike setPrice(BigDecimal), which starts from the number.
         */
        public void setPrice(String priceString) {
            this.priceString.set(priceString);
        }

        public SimpleObjectProperty<BigDecimal> priceAdjustmentProperty() {
            return priceAdjustment;
        }
        public BigDecimal getPriceAdjustment() {
            return priceAdjustment.getValue();
        }
        public void setPriceAdjustment(BigDecimal priceAdjustment) {
            this.priceAdjustment.set(priceAdjustment);
        }
        public SimpleStringProperty priceAdjustmentStringProperty() {
            return priceAdjustmentString;
        }
        public String getPriceAdjustmentString() {
            return priceAdjustmentString.getValue();
        }
        /**
         * Writes the text form. Its listener parses it into priceAdjustment.
         */
        public void setPriceAdjustment(String priceAdjustmentString) {
            this.priceAdjustmentString.set(priceAdjustmentString);
        }

        public SimpleStringProperty binLocationProperty() {
            return binLocation;
        }
        public String getBinLocation() {
            return binLocation.getValue();
        }

        public void setBinLocation(String binLocation) {
            this.binLocation.set(binLocation);
        }

        public SimpleObjectProperty<Long> primaryReorderArticleIdProperty() {
            return primaryReorderArticleId;
        }

        /**
         * Returns null when NumberUtil.isValid rejects the stored id.
         */
        public Long getPrimaryReorderArticleId() {
            return NumberUtil.isValid(primaryReorderArticleId.getValue()) ? primaryReorderArticleId.getValue() : null;
        }

        public void setPrimaryReorderArticleId(Long primaryReorderArticleId) {
            this.primaryReorderArticleId.setValue(primaryReorderArticleId);
        }

        public SimpleIntegerProperty vendorIdProperty() {
            return vendorId;
        }
        /**
         * Uses the same rule as the tax class id: the property's 0 default reads as null.
         */
        public Integer getVendorId() {
            return vendorId.getValue() == 0 ? null : vendorId.getValue();
        }
        public void setVendorId(Integer vendorId) {
            this.vendorId.setValue(vendorId);
        }

        public SimpleObjectProperty<Long> reorderForArticleIdProperty() {
            return reorderForArticleId;
        }
        /**
         * Returns null when NumberUtil.isValid rejects the stored id.
         */
        public Long getReorderForArticleId() {
            return NumberUtil.isValid(reorderForArticleId.getValue()) ? reorderForArticleId.getValue() : null;
        }
        public void setReorderForArticleId(Long reorderForArticleId) {
            this.reorderForArticleId.setValue(reorderForArticleId);
        }

        public SimpleStringProperty manufacturerCodeProperty() {
            return manufacturerCode;
        }

        public String getManufacturerCode() {
            return manufacturerCode.getValue();
        }

        public void setManufacturerCode(String manufacturerCode) {
            this.manufacturerCode.set(manufacturerCode);
        }

        public SimpleStringProperty reorderCodeProperty() {
            return reorderCode;
        }
        public String getReorderCode() {
            return reorderCode.getValue();
        }
        public void setReorderCode(String reorderCode) {
            this.reorderCode.set(reorderCode);
        }

        public SimpleObjectProperty<BigDecimal> minReorderLevelProperty() {
            return minReorderLevel;
        }
        public BigDecimal getMinReorderLevel() {
            return minReorderLevel.getValue();
        }
        public void setMinReorderLevel(BigDecimal minReorderLevel) {
            this.minReorderLevel.set(minReorderLevel);
        }

        public SimpleObjectProperty<BigDecimal> maxReorderLevelProperty() {
            return maxReorderLevel;
        }
        public BigDecimal getMaxReorderLevel() {
            return maxReorderLevel.getValue();
        }
        public void setMaxReorderLevel(BigDecimal maxReorderLevel) {
            this.maxReorderLevel.set(maxReorderLevel);
        }

    }
}
