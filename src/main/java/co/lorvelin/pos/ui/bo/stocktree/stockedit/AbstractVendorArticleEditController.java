/*
 * Edits the vendor side of an article. FXML text fields are bound bidirectionally to an
 * ObservableEditArticle wrapper, and the supplier and tax combo boxes are kept in step with its
 * vendor and tax-class ids through listeners. setArticle1 installs an Article as the wrapper's
 * source bean, filling a default tax class when none is set. getArticle copies the wrapper's
 * values back into that same bean. RefreshVendor notifications reload the supplier list and
 * re-apply the current article.
 */
package co.lorvelin.pos.ui.bo.stocktree.stockedit;

import co.lorvelin.pos.persistence.mybatis.model.Article;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.persistence.mybatis.model.Vendor;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.VendorService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.BooleanUtil;

import java.lang.reflect.InvocationTargetException;

import javafx.beans.InvalidationListener;
import javafx.collections.FXCollections;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.layout.GridPane;

import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;

public abstract class AbstractVendorArticleEditController implements NotificationEventHandler {
    @FXML
    private GridPane gridPane;
    @FXML
    public TextField purchaseDescription;
    @FXML
    TextField manufacturerCodeTextField;
    @FXML
    public TextField purchasePriceTextField;
    @FXML
    ComboBox<String> taxCodeCombox;
    @FXML
    public ComboBox<Vendor> supplierCombobox;
    @FXML
    ComboBox<TaxClass> taxComboBox;

    /**
     * One wrapper lives for the controller's lifetime; setArticle1 swaps its source bean instead
     * of replacing it, so the bindings made in initialize stay attached.
     */
    AbstractArticleEditController.ObservableEditArticle articleInEdit = new  AbstractArticleEditController.ObservableEditArticle();

    @Inject
    VendorService vendorService;
    @Inject
    SiteService siteService;
    @Inject
    private TaxService taxService;
    @Inject
    private NotificationService notificationService;
    @Inject
    LicenseService licenseService;
    GridPaneLayoutHelper gridPaneLayoutHelper;

    protected abstract void postInitial();

    @FXML
    private void initialize() {
        // Injection happens here because FXMLLoader calls initialize after setting the @FXML
        // fields. It must come before the service calls below.
        AbstractApplication.context.injectMembers(this);
        notificationService.addListner(NotificationEventType.RefreshVendor, this);

        supplierCombobox.setItems(FXCollections.observableArrayList(vendorService.getVendors()));

        // Without tax registration, the tax combo is left empty and row index 4 of the grid is
        // hidden. The layout helper is created only on that branch.
        if (siteService.isRegisterTax()) {
            taxComboBox.setItems(FXCollections.observableArrayList(taxService.getTaxClasses(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId()))));
        } else {
            // hide vendor tax if not configured for this site
            gridPaneLayoutHelper = new GridPaneLayoutHelper(gridPane);
            gridPaneLayoutHelper.setRowVisibility(4, false);
        }
        purchaseDescription.textProperty().bindBidirectional(articleInEdit.descriptionProperty());
        manufacturerCodeTextField.textProperty().bindBidirectional(articleInEdit.manufacturerCodeProperty());
        purchasePriceTextField.textProperty().bindBidirectional(articleInEdit.priceStringProperty());
        // The tax class id reaches the wrapper only on a user action with a non-null selection;
        // getArticle reads the combo again.
        taxComboBox.setOnAction(event -> {
            if (taxComboBox.getValue() != null) {
                getArticleInEdit().setTaxClassId((taxComboBox.getValue()).getTaxClassId());
            }
        });
        supplierCombobox.valueProperty().addListener((InvalidationListener) e -> {
            Vendor vendor = supplierCombobox.getValue();
            // The id comparison ends the round trip with the vendor-id listener below. When that
            // listener selects the matching vendor, this one sees equal ids and writes nothing.
            if (vendor != null && !vendor.getVendorId().equals(articleInEdit.getVendorId())) {
                articleInEdit.setVendorId(vendor.getVendorId());

            }
        });
        // When the wrapper's vendor id changes, the combo selects the vendor with that id. If none
        // matches, the selection is left as it was.
        articleInEdit.vendorIdProperty().addListener(e -> {
            for (Vendor vendor : supplierCombobox.getItems()) {
                if (vendor.getVendorId().equals(articleInEdit.getVendorId())) {
                    supplierCombobox.setValue(vendor);
                }
            }
        });
    }

    public Article getArticle() throws IllegalAccessException, InvocationTargetException {
        // Copies the wrapper's same-named properties into its source bean, so the returned article
        // is that bean itself, updated in place. Reflection failures propagate to the caller.
        BeanUtils.copyProperties(articleInEdit.getSourceBean(), articleInEdit);
        Article article=articleInEdit.getSourceBean();
        // The combo's current tax class wins over whatever the wrapper held.
        if (taxComboBox.getValue() != null) {
            articleInEdit.setTaxClassId(taxComboBox.getValue().getTaxClassId());
            article.setTaxClassId((taxComboBox.getValue().getTaxClassId()));
        }
        return article;
    }


    /**
     * A null article becomes a new empty Article, so the rest of the method always has a bean to
     * work on.
     */
    public void setArticle1(Article article) {
        if (article == null) {
            article = new Article();
        }
        // A missing tax class is filled with the default product tax class for the site's country
        // before the bean is installed.
        if (article.getTaxClassId() == null) {
            article.setTaxClassId(taxService.getDefaultTaxClass(TaxService.TaxClassClassfication.ProductTax, siteService.getCountryCode(licenseService.getPosSiteId())).getTaxClassId());
        }
        articleInEdit.setSourceBean(article);

        if (article == null) {
            for (TaxClass taxClass : taxComboBox.getItems()) {
                if (BooleanUtil.isTrue(taxClass.getIsDefault())) {
                    taxComboBox.setValue(taxClass);
                    break;
                }
            }
        } else {
            // Selects the combo entry whose id matches the article's tax class id.
            UiUtils.selectValueForTaxCombobox(taxComboBox, article.getTaxClassId());
        }
        // Focus moves to the purchase description after every load, including reloads from
        // notifications.
        purchaseDescription.requestFocus();
    }

    public AbstractArticleEditController.ObservableEditArticle getArticleInEdit() {
        return articleInEdit;
    }

    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        // After the vendor list is reloaded, the first entry is selected, which the supplier
        // listener may copy into the wrapper. The current source bean is then passed through
        // setArticle1 again.
        if (eventType == NotificationEventType.RefreshVendor) {
            supplierCombobox.setItems(FXCollections.observableArrayList(vendorService.getVendors()));
            supplierCombobox.getSelectionModel().select(0);
            if (articleInEdit.getSourceBean() != null) {
                setArticle1(articleInEdit.getSourceBean());
            }
        }
    }

}
