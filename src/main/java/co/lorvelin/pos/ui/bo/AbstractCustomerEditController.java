/*
 * Base JavaFX controller for a customer edit form: it binds the form's fields to a
 * `CustomerInEdit` holder, loads a customer into it, reflects the customer's loyalty club and
 * price books in two selectors, and writes everything back through the services on save. The order
 * of calls is fixed. The constructor injects services and registers for refresh notifications,
 * then `initialize` wires the controls and ends in `postFxmlInitial`. `setCustomer` runs
 * `preSetCustomer`, loading and `postSetCustomer` in turn, and `saveCustomer` ends in
 * `postSaveCustomer`. Prepaid top-ups are a two-step flow: `createTopupTransaction` and then
 * `postTopupTransactionPayment`. Throughout, the mobile and telephone fields are blurred unless
 * the signed-in staff member may view customer phone numbers.
 */
package co.lorvelin.pos.ui.bo;

import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.biz.PriceBookService;
import co.lorvelin.pos.model.customerloyalty.CustomerClubSetting;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.PriceBook;
import co.lorvelin.pos.persistence.mybatis.model.Staff;
import co.lorvelin.pos.persistence.mybatis.model.TaxClass;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TransactionLineAttributeEditor;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.SaleCardPaneController;
import co.lorvelin.pos.ui.utils.GridPaneLayoutHelper;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.layout.GridPane;
import javafx.stage.Window;
import javafx.util.StringConverter;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.CheckComboBox;

/**
 * Subclasses supply the four hooks below and inherit the binding, loading, saving and top-up
 * logic; it implements `NotificationEventHandler` so it can refresh its club and price book lists.
 */
public abstract class AbstractCustomerEditController implements NotificationEventHandler {

    @FXML
    protected GridPane detailGrid;
    @FXML
    protected TextField nameTextField;
    @FXML
    TextField codeTextField;
    @FXML
    RadioButton maleRadioButton;
    @FXML
    RadioButton femaleRadioButton;
    @FXML
    protected TextField emailTextField;
    @FXML
    TextField mobileTextField;
    @FXML
    TextField telephoneTextField;
    @FXML
    DatePicker dobDatePicker;
    @FXML
    PasswordField financePassword;

    @FXML
    Label pricebookLabel;
    @FXML
    protected ComboBox<TaxClass> taxComboBox;
    @FXML
    ComboBox<CustomerClubSetting> customerClubSettingCombobox;
    @FXML
    TextField topupPrepaidBalanceAmountTextField;
    @FXML
    TextField giftPrepaidAmountTextField;

    @FXML
    Label loyaltyPointLabel;
    @FXML
    Label accountBalanceLabel;

    @Inject
    NotificationService notificationService;
    @Inject
    CustomerLoyaltyService customerLoyaltyService;
    @Inject
    protected I18NService i18NService;
    @Inject
    protected CustomerService customerService;
    @Inject
    PriceBookService priceBookService;
    @Inject
    protected LicenseService licenseService;
    @Inject
    protected SiteService siteService;
    @Inject
    protected TaxService taxService;
    @Inject
    protected TransactionService transactionService;
    @Inject
    UserRoleService userRoleService;
    @Resource(name = "TillTransactionLineAttributeEditor")
    TransactionLineAttributeEditor transactionLineAttributeEditor;
    @Resource(name = "BoTransactionLineAttributeEditor")
    TransactionLineAttributeEditor boTransactionLineAttributeEditor;
    @Inject
    PosPropertyService posPropertyService;
    @Inject
    StoredProcedureMapper storedProcedureMapper;
    @Inject
    UiControlService uiControlService;
    @Inject
    protected UiTransactionService uiTransactionService;

    /**
     * Built in code rather than injected by FXML; `initialize` places it in column 1 of the grid,
     * on the same row as `pricebookLabel`.
     */
    protected CheckComboBox<PriceBook> priceBookComboBox = new CheckComboBox<PriceBook>();

    /**
     * Every bound field reads and writes this holder, and it keeps the source bean that
     * `saveCustomer` copies the saved values back into.
     */
    protected CustomerInEdit<ObservableCustomerBean> customerEditing = new CustomerInEdit<>();

    /**
     * Price books currently applied to the loaded customer; it is replaced on load and on a price
     * book refresh, and its contents are overwritten after a save.
     */
    List<PriceBook> appliedPriceBook = new ArrayList<>();
    /**
     * Starts as an empty list; after the first check change it becomes the check model's
     * checked-items list, which is what `saveCustomer` applies.
     */
    List<PriceBook> priceBookToApply = new ArrayList<>();
    /**
     * When true, `setCustomer` only clears the top-up fields and leaves the current customer in
     * place.
     */
    boolean skipCustomerUpdate = false;

    protected GridPaneLayoutHelper gridPaneLayoutHelper;

    /**
     * Effects placed on the phone fields to hide their contents when the staff member lacks the
     * phone-number permission.
     */
    GaussianBlur mobilBlur = new GaussianBlur();
    GaussianBlur telephoneBlur = new GaussianBlur();

    /**
     * Members must be injected before registering, because `notificationService` is empty until
     * then; `handleNotification` null-checks its controls since an event may arrive before FXML
     * has set them.
     */
    public AbstractCustomerEditController() {
        AbstractApplication.context.injectMembers(this);
        notificationService.addListner(NotificationEventType.CUSTOMER_CLUB_SETTING_REFRESH, this);
        notificationService.addListner(NotificationEventType.PRICE_BOOK_REFRESH, this);
    }

    /**
     * Called last in `initialize`, after all bindings and lists are in place.
     */
    protected abstract void postFxmlInitial();

    /**
     * Called in `setCustomer` before the club id and price books are loaded and before the bean
     * enters `customerEditing`; it is not called while `skipCustomerUpdate` is true.
     */
    protected abstract void preSetCustomer(ObservableCustomerBean customer);

    /**
     * Called after the bean is in `customerEditing` and the loyalty and balance labels are
     * refreshed; it is skipped if `setSourceBean` throws.
     */
    protected abstract void postSetCustomer();

    /**
     * Called after a successful save, once club setting and price books are written;
     * `isCreateNewObject` is true when the customer had no id before saving.
     */
    protected abstract void postSaveCustomer(boolean selectVendorInEdit, boolean isCreateNewObject);

    @FXML
    private void initialize() {
        // Runs the club selection on a later UI pulse, after the current update has finished, so
        // it reads the club list class id as it stands then.
        customerEditing.customerIdProperty().addListener((InvalidationListener) e -> Platform.runLater(
                () -> populateClubCombobx(customerEditing.getCustomerId())));

        codeTextField.textProperty().bindBidirectional(customerEditing.codeProperty());
        nameTextField.textProperty().bindBidirectional(customerEditing.nameProperty());
        emailTextField.textProperty().bindBidirectional(customerEditing.emailProperty());
        mobileTextField.textProperty().bindBidirectional(customerEditing.mobileProperty());
        telephoneTextField.textProperty().bindBidirectional(customerEditing.telephoneProperty());

        // The handler reads the text as it is when the key goes down, and only removes the blur
        // when the field is empty or has at most 5 characters; longer entries keep whatever effect
        // they have.
        mobileTextField.setOnKeyPressed(event -> {
            if (StringUtils.isBlank(mobileTextField.getText()) || mobileTextField.getText().length() <= 5) {
                mobileTextField.setEffect(null);
            }
        });
        telephoneTextField.setOnKeyPressed(event -> {
            if (StringUtils.isBlank(telephoneTextField.getText()) || telephoneTextField.getText().length() <= 5) {
                telephoneTextField.setEffect(null);
            }
        });

        // Clearing the selection produces a null value, which leaves the held club list class id
        // unchanged.
        customerClubSettingCombobox.setOnAction(event -> {
            if (customerClubSettingCombobox.getValue() != null) {
                customerEditing.setCustomerClubSettingListClassId(
                        customerClubSettingCombobox.getValue().getListClassId());
            }
        });

        dobDatePicker.valueProperty().bindBidirectional(customerEditing.dobProperty());

        // The tax selector is kept in step by hand in both directions: a choice writes the tax
        // class id, and a change of id reselects the matching item through `UiUtils`.
        if (taxComboBox != null) {
            taxComboBox.setOnAction(event -> {
                if (taxComboBox.getValue() != null) {
                    customerEditing.setTaxClassId(taxComboBox.getValue().getTaxClassId());
                }
            });
            customerEditing.taxClassIdProperty().addListener(
                    e -> UiUtils.selectValueForTaxCombobox(taxComboBox, customerEditing.getTaxClassId()));
        }

        // Created before the tax row is hidden below, since hiding goes through this helper.
        gridPaneLayoutHelper = new GridPaneLayoutHelper(detailGrid);

        // Sites that do not register tax get the tax row hidden instead of a list of customer tax
        // classes for the site's country.
        if (siteService.isRegisterTax()) {
            taxComboBox.setItems(FXCollections
                    .observableArrayList(taxService.getTaxClasses(TaxService.TaxClassClassfication.CustomerTax,
                            siteService.getCountryCode(licenseService.getPosSiteId()))));
        } else {
            gridPaneLayoutHelper.setRowVisibility(GridPane.getRowIndex(taxComboBox), false);
        }

        // The list starts with a blank entry whose id is -1; see `getCustomerClubSettings`.
        customerClubSettingCombobox.setItems(getCustomerClubSettings());

        // -1 is `Region.USE_COMPUTED_SIZE`, so the height follows the content.
        priceBookComboBox.setMaxHeight(-1);
        detailGrid.add(priceBookComboBox, 1, GridPane.getRowIndex(pricebookLabel));
        priceBookComboBox.setMaxWidth(400);
        // Items are shown by name; `fromString` returns the first item with exactly that name, or
        // null if none matches.
        priceBookComboBox.setConverter(new StringConverter<PriceBook>() {

            @Override
            public String toString(PriceBook object) {
                return object.getName();
            }

            @Override
            public PriceBook fromString(String string) {
                for (PriceBook pb : priceBookComboBox.getItems()) {
                    if (pb.getName().equals(string)) {
                        return pb;
                    }
                }
                return null;
            }
        });

        // Any check or uncheck marks the customer as edited. This also runs when `setCustomer`
        // re-checks the applied books of the customer being loaded.
        priceBookComboBox.getCheckModel().getCheckedItems().addListener(new ListChangeListener<PriceBook>() {
            @Override
            public void onChanged(Change<? extends PriceBook> c) {
                priceBookToApply = priceBookComboBox.getCheckModel().getCheckedItems();
                customerEditing.setValueChanged(true);
            }
        });

        // A change of till staff re-evaluates the blur only when this form is not in the back
        // office; the listener below does the reverse for back-office staff.
        posPropertyService.signedInTillStaffProperty().addListener(new ChangeListener<Staff>() {

            @Override
            public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
                if (!UiUtils.isInBo(mobileTextField)) {
                    setMobileVisible(mobilBlur, telephoneBlur);
                }
            }
        });

        posPropertyService.signedInBoStaffProperty().addListener(new ChangeListener<Staff>() {

            @Override
            public void changed(ObservableValue<? extends Staff> observable, Staff oldValue, Staff newValue) {
                if (UiUtils.isInBo(mobileTextField)) {
                    setMobileVisible(mobilBlur, telephoneBlur);
                }
            }
        });

        // Deferred so the first permission check runs after the form has been attached and laid
        // out.
        Platform.runLater(() -> setMobileVisible(mobilBlur, telephoneBlur));

        // The gender buttons are optional. The toggle group makes them exclusive, and each choice
        // writes "M" or "F" to the holder.
        if (maleRadioButton != null) {
            ToggleGroup genderGroup = new ToggleGroup();
            maleRadioButton.setToggleGroup(genderGroup);
            femaleRadioButton.setToggleGroup(genderGroup);

            maleRadioButton.setOnAction(event -> customerEditing.setGender("M"));
            femaleRadioButton.setOnAction(event -> customerEditing.setGender("F"));
        }

        financePassword.textProperty().bindBidirectional(customerEditing.financePinProperty());

        displayAccountBalance();

        postFxmlInitial();
    }

    /**
     * A null id gives a blank `Customer`; otherwise the record is loaded and copied into an
     * observable bean. Any exception is printed and the current customer stays as it was.
     */
    public void setCustomerId(Long customerId) {
        try {
            Customer customer = (customerId == null) ? new Customer() : customerService.getCustomer(customerId);
            ObservableCustomerBean observableCustomerBean = new ObservableCustomerBean();
            BeanUtils.copyProperties(observableCustomerBean, customer);
            this.setCustomer(observableCustomerBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The top-up fields are cleared even when the update is skipped.
     */
    protected void setCustomer(ObservableCustomerBean customer) {
        if (topupPrepaidBalanceAmountTextField != null) {
            topupPrepaidBalanceAmountTextField.clear();
            giftPrepaidAmountTextField.clear();
        }
        if (skipCustomerUpdate) {
            return;
        }

        preSetCustomer(customer);
        // A new customer has its phone fields unblurred so they can be typed in. An existing
        // customer gets the permission check again and has its club list class id fetched onto the
        // bean before it enters the holder.
        if (customer.getCustomerId() == null) {
            customerClubSettingCombobox.getSelectionModel().clearSelection();
            mobileTextField.setEffect(null);
            telephoneTextField.setEffect(null);
        } else {
            setMobileVisible(mobilBlur, telephoneBlur);
            customer.setCustomerClubSettingListClassId(
                    customerLoyaltyService.getCustomerClubSettingListClassId(customer.getCustomerId()));
        }

        // Both buttons are reset first, so a gender other than "M" or "F" (in any case), or none
        // at all, leaves neither selected.
        maleRadioButton.setSelected(false);
        femaleRadioButton.setSelected(false);
        if ("M".equalsIgnoreCase(customer.getGender())) {
            maleRadioButton.setSelected(true);
        } else if ("F".equalsIgnoreCase(customer.getGender())) {
            femaleRadioButton.setSelected(true);
        }

        // Applied books are matched to list items by `priceBookId`, not by object identity; an
        // applied book missing from the applicable list stays unchecked.
        priceBookComboBox.getItems()
                .setAll(priceBookService.getCustomerApplicablePriceBook(licenseService.getPosSiteId()));
        priceBookComboBox.getCheckModel().clearChecks();
        if (customer.getCustomerId() != null) {
            appliedPriceBook = priceBookService.getApplicablePriceBook(licenseService.getPosSiteId(),
                    customer.getCustomerId(), null);
            for (PriceBook appliedPb : appliedPriceBook) {
                for (PriceBook pb : priceBookComboBox.getItems()) {
                    if (pb.getPriceBookId().equals(appliedPb.getPriceBookId())) {
                        priceBookComboBox.getCheckModel().check(pb);
                        break;
                    }
                }
            }
        }

        // If the reflective copy fails, an error dialog is shown and the labels and
        // `postSetCustomer` are skipped.
        try {
            customerEditing.setSourceBean(customer);
            displayLoyaltyPoint();
            displayAccountBalance();
            postSetCustomer();
        } catch (IllegalAccessException | InvocationTargetException e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * Shows 0 when loyalty is disabled or the customer has no id; the label is the message text
     * with the number appended directly.
     */
    protected void displayLoyaltyPoint() {
        if (loyaltyPointLabel != null) {
            int loyaltyPoint = 0;
            if (customerLoyaltyService.isEnabled() && customerEditing.getCustomerId() != null) {
                loyaltyPoint = customerLoyaltyService.getCustomerLoyaltyPoint(customerEditing.getCustomerId());
            }
            loyaltyPointLabel
                    .setText(i18NService.getMessageForPos("Customer.LoyaltyPoint") + loyaltyPoint);
        }
    }

    /**
     * A blank name stops the save with an error and focuses the name field. The new-object flag is
     * taken before saving because saving gives the customer an id.
     */
    protected void saveCustomer(boolean selectVendorInEdit) {
        if (StringUtils.isBlank(customerEditing.getName())) {
            DialogHelper.displayErrorDialog(i18NService.getMessageForPos("key.CustomerEdit.1"), getOwner());
            nameTextField.requestFocus();
            return;
        }

        boolean isCreateNewObject = false;
        if (customerEditing.getCustomerId() == null) {
            isCreateNewObject = true;
        }

        Customer customerToSave = new Customer();
        try {
            // The holder is copied into a fresh `Customer`, and the id is read back from it after
            // saving so that a newly created customer keeps its id.
            BeanUtils.copyProperties(customerToSave, customerEditing);
            customerService.saveCustomer(customerToSave);

            customerEditing.setCustomerId(customerToSave.getCustomerId());

            if (this instanceof CustomerCenterEditorController) {
                customerService.saveCustomerMemo(customerEditing.getCustomerId(), customerEditing.getMemo());
            }

            // Copying the saved values back into the source bean keeps the loaded bean in step
            // with what was stored.
            BeanUtils.copyProperties(customerEditing.getSourceBean(), customerEditing);

            customerEditing.setValueChanged(false);
            // The blank first entry is not null, so choosing it saves the list class id -1.
            if (customerClubSettingCombobox.getSelectionModel().getSelectedItem() != null) {
                customerLoyaltyService.setCustomerClubSetting(customerEditing.getCustomerId(),
                        customerClubSettingCombobox.getSelectionModel().getSelectedItem().getListClassId());
            }

            // If no check has changed since the controller was built, this is the initial empty
            // list. Any exception in the block shows a dialog and skips the remaining steps, while
            // writes already made stay.
            priceBookService.applyPriceBookToCustomer(licenseService.getPosSiteId(), customerEditing.getCustomerId(),
                    priceBookToApply);
            appliedPriceBook.clear();
            appliedPriceBook.addAll(priceBookToApply);

            postSaveCustomer(selectVendorInEdit, isCreateNewObject);
            setMobileVisible(mobilBlur, telephoneBlur);
        } catch (Exception e) {
            DialogHelper.displayErrorDialog(e, getOwner());
        }
    }

    /**
     * Does nothing for a null id. Otherwise it clears the selection and selects the item whose
     * list class id equals the held one; for example, a held id of 7 selects the item with id 7.
     * Because the loop does not stop, the last match wins, and no match leaves nothing selected.
     */
    protected void populateClubCombobx(Long customerId) {
        if (customerId != null) {
            Long customerClubSettingListClassId = customerEditing.getCustomerClubSettingListClassId();
            customerClubSettingCombobox.getSelectionModel().clearSelection();

            if (customerClubSettingListClassId != null) {
                for (CustomerClubSetting clubSetting : customerClubSettingCombobox.getItems()) {
                    if (clubSetting.getListClassId() == customerClubSettingListClassId.longValue()) {
                        customerClubSettingCombobox.getSelectionModel().select(clubSetting);
                    }
                }
            }
        }
    }

    /**
     * The blank setting is inserted at index 0 of the list the service returned, and that same
     * list is wrapped rather than copied.
     */
    private ObservableList<CustomerClubSetting> getCustomerClubSettings() {
        List<CustomerClubSetting> clubSettings = customerLoyaltyService.getCustomerClubSettings();
        CustomerClubSetting blankSetting = new CustomerClubSetting();
        blankSetting.setListClassId(-1L);
        clubSettings.add(0, blankSetting);
        return FXCollections.observableList(clubSettings);
    }

    /**
     * A club refresh reloads the list and reselects the held club. A price book refresh repeats
     * `setCustomer`'s reload and re-check for the current customer, replacing `appliedPriceBook`.
     */
    @Override
    public void handleNotification(NotificationEventType eventType, Object data) {
        if (eventType == NotificationEventType.CUSTOMER_CLUB_SETTING_REFRESH
                && customerClubSettingCombobox != null) {
            customerClubSettingCombobox.setItems(getCustomerClubSettings());
            populateClubCombobx(customerEditing.getCustomerId());
        } else if (eventType == NotificationEventType.PRICE_BOOK_REFRESH && priceBookComboBox != null) {
            priceBookComboBox.getItems()
                    .setAll(priceBookService.getCustomerApplicablePriceBook(licenseService.getPosSiteId()));
            priceBookComboBox.getCheckModel().clearChecks();
            if (customerEditing.getCustomerId() != null) {
                appliedPriceBook = priceBookService.getApplicablePriceBook(licenseService.getPosSiteId(),
                        customerEditing.getCustomerId(), null);
                for (PriceBook appliedPb : appliedPriceBook) {
                    for (PriceBook pb : priceBookComboBox.getItems()) {
                        if (pb.getPriceBookId().equals(appliedPb.getPriceBookId())) {
                            priceBookComboBox.getCheckModel().check(pb);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Window containing the form, used as owner for error dialogs.
     */
    protected Window getOwner() {
        return UiUtils.getWindowContainer(nameTextField);
    }

    /**
     * Blank text gives zero; otherwise the text is parsed, so "12.50" gives 12.50 and non-numeric
     * text throws `NumberFormatException`, which the callers' catch blocks turn into a dialog.
     */
    protected BigDecimal getTopupAmount() {
        BigDecimal prepaidAmount = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(topupPrepaidBalanceAmountTextField.getText())) {
            prepaidAmount = new BigDecimal(topupPrepaidBalanceAmountTextField.getText());
        }
        return prepaidAmount;
    }

    protected BigDecimal getTopupGiftAmount() {
        BigDecimal giftAmount = BigDecimal.ZERO;
        if (StringUtils.isNotBlank(giftPrepaidAmountTextField.getText())) {
            giftAmount = new BigDecimal(giftPrepaidAmountTextField.getText());
        }
        return giftAmount;
    }

    /**
     * An unsaved customer is saved first, and if it still has no id (the save failed or was
     * refused), null is returned. A transaction is only created when at least one amount field has
     * text.
     */
    protected Long createTopupTransaction() {
        if (customerEditing.getCustomerId() == null) {
            saveCustomer(false);
            if (customerEditing.getCustomerId() == null) {
                return null;
            }
        }
        if (StringUtils.isNotBlank(topupPrepaidBalanceAmountTextField.getText()) || StringUtils
                .isNotBlank(giftPrepaidAmountTextField.getText())) {
            try {
                // In the back office, pending transaction changes are saved first and the
                // transaction service's staff is set to the back-office staff, whose id is stamped
                // on the top-up.
                if (UiUtils.isInBo(topupPrepaidBalanceAmountTextField)) {
                    if (transactionService.getTransactionModel().isHasUnsavedChange()) {
                        transactionService.save();
                    }
                    transactionService.setSignedInStaff(posPropertyService.signedInBoStaffProperty().get());
                }
                Staff signedInStaff = transactionService.getSignedInStaff();

                BigDecimal prepaidAmount = getTopupAmount();
                BigDecimal giftAmount = getTopupGiftAmount();
                // Returns the new transaction's id; null means nothing to top up or an error
                // already shown in a dialog.
                return transactionService.createTopupCustomerPrepaidBalanceTransaction(
                        customerEditing.getCustomerId(), prepaidAmount, giftAmount, signedInStaff.getStaffId());
            } catch (Exception e1) {
                DialogHelper.displayErrorDialog(e1, getOwner());
            }
        }
        return null;
    }

    /**
     * Takes the staff before posting and sets it again afterwards in the back office. The amount
     * fields are cleared only on success, so after an error they keep their values.
     */
    protected void postTopupTransactionPayment(long transactionHdrId) {
        try {
            Staff signedInStaff = transactionService.getSignedInStaff();
            BigDecimal prepaidAmount = getTopupAmount();
            BigDecimal giftAmount = getTopupGiftAmount();
            transactionService.postTopupCustomerPrepaidBalanceTransaction(transactionHdrId,
                    customerEditing.getCustomerId(), prepaidAmount, giftAmount);


            if (UiUtils.isInBo(topupPrepaidBalanceAmountTextField)) {
                transactionService.setSignedInStaff(signedInStaff);
            }
            topupPrepaidBalanceAmountTextField.setText("");
            giftPrepaidAmountTextField.setText("");
        } catch (Exception e1) {
            DialogHelper.displayErrorDialog(e1, getOwner());
        }
    }

    protected void createNewCustomer() {
        ObservableCustomerBean customerBean = new ObservableCustomerBean();
        // A new customer starts with the default customer tax class for the site's country.
        customerBean.setTaxClassId(taxService
                .getDefaultTaxClass(TaxService.TaxClassClassfication.CustomerTax,
                        siteService.getCountryCode(licenseService.getPosSiteId()))
                .getTaxClassId());
        mobileTextField.setVisible(true);
        telephoneTextField.setVisible(true);
        // With no id, `setCustomer` clears the club selection and unblurs the phone fields.
        setCustomer(customerBean);
    }

    /**
     * Runs on a later UI pulse and clears the top-up fields. It reads the prepaid balance through
     * the stored procedure mapper, shows zero when there is no customer id, and appends the
     * currency-formatted amount to the message.
     */
    protected void displayAccountBalance() {
        Platform.runLater(() -> {
            if (topupPrepaidBalanceAmountTextField != null) {
                topupPrepaidBalanceAmountTextField.setText("");
                giftPrepaidAmountTextField.setText("");
            }
            if (accountBalanceLabel != null) {
                BigDecimal accountBalance = BigDecimal.ZERO;
                if (customerEditing.getCustomerId() != null) {
                    accountBalance = storedProcedureMapper
                            .selectCustomerPrepaidBalance(customerEditing.getCustomerId());
                }
                accountBalanceLabel
                        .setText(i18NService.getMessageForPos("Customer.AccountBalance")
                                + NumberUtil.getCurrencyString(accountBalance));
            }
        });
    }

    /**
     * The staff id comes from the till sign-in on a `SaleCardPaneController` and otherwise from
     * `posPropertyService`, resolved by the mobile field. With no staff, or without the
     * view-phone-number permission, both fields get the given blur effects.
     */
    private void setMobileVisible(GaussianBlur mobilBlur, GaussianBlur telephoneBlur) {
        Integer staffId = null;
        if (this instanceof SaleCardPaneController) {
            Staff tillStaff = posPropertyService.signedInTillStaffProperty().get();
            staffId = (tillStaff == null) ? null : tillStaff.getStaffId();
        } else {
            staffId = posPropertyService.getSignedInStaffId(mobileTextField);
        }

        boolean visible = false;
        if (staffId != null) {
            visible = userRoleService.isAllowAccess(staffId, UserRoleDomain.Misc_ViewCustomerPhoneNumber);
        }
        if (visible) {
            mobileTextField.setEffect(null);
            telephoneTextField.setEffect(null);
        } else {
            mobileTextField.setEffect(mobilBlur);
            telephoneTextField.setEffect(telephoneBlur);
        }
    }
}
