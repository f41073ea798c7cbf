/*
 * Holds one transaction being worked on, as JavaFX properties a screen can bind to: a sale, a
 * purchase, a stock transfer or another type stored in the transaction tables, with its lines,
 * payments, promo codes and attributes. Spring's prototype scope gives each injection point or
 * lookup a fresh instance. Changing a line's quantity or discounts recomputes that line's quantity
 * price, discount and sale price, then calls calcTotal on the owning model. calcTotal sums the
 * lines, hands the model to the discount calculator for header discounts and computes tax through
 * the tax engine. A model-wide pause flag and a per-line pause flag stop these recomputations from
 * re-entering each other while prices are written. Amount due, editability and completion are
 * derived from total, tax and recorded payments, so recording a payment changes what may still be
 * edited.
 */
package co.lorvelin.pos.model.transaction;

import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.bean.DiscountCodeUsedInfo;
import co.lorvelin.pos.model.transaction.listener.DiscountListChangeListener;
import co.lorvelin.pos.model.transaction.listener.PriceChangeListener;
import co.lorvelin.pos.model.transaction.listener.QuantityChangeListener;
import co.lorvelin.pos.model.utils.TaxCalculatorUtil;
import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.CustomerMapper;
import co.lorvelin.pos.persistence.mybatis.mapper.VendorMapper;
import co.lorvelin.pos.persistence.mybatis.model.Address;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.DiscountScheme;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineDiscount;
import co.lorvelin.pos.persistence.mybatis.model.TransactionLineStatus;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.DiscountCalculatorService;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.TaxService;
import co.lorvelin.pos.service.TransactionSerialEncoderService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.taxengine.exception.TaxEngineException;
import co.lorvelin.pos.service.taxengine.model.TaxCalculationResult;
import co.lorvelin.pos.service.taxengine.model.TaxProduct;
import co.lorvelin.pos.service.taxengine.model.TaxTransaction;
import co.lorvelin.pos.service.taxengine.service.TaxCalculator;
import co.lorvelin.utils.DateUtil;
import co.lorvelin.utils.LogUtil;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javafx.beans.binding.Bindings;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

import javax.inject.Inject;

import org.apache.commons.collections.CollectionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Transaction model for processing stock sales & purches or any process that uses transaction tables to store data.
 */
@Service("transactionModel")
@Scope(value = "prototype")
public class TransactionModel {

    /**
     * defines whether change mode is tax Inclusive (true) or Tax Exclusize (false)
     */
    private boolean includeVatMode = true;
    /**
     * Set to true by the setters that change the owner, addresses, delivery charge, attributes, or
     * a line's quantity or unit price. Within this class only clearModal resets it to false, and
     * it does so as its last step.
     */
    private boolean unsavedChange = false;
    /**
     * Transaction type of this model defauts to sales.
     */
    private SimpleObjectProperty<TransactionType> transactionType = new SimpleObjectProperty<TransactionType>(
            TransactionType.SALES);

    /**
     * Id of the object which is the owener of the transaction. eg customerId OR vendorId
     */
    private SimpleObjectProperty<Long> objectId = new SimpleObjectProperty<Long>();
    /**
     * Header id of the stored transaction, or null when the model has none; clearModal resets it
     * to null.
     */
    private SimpleObjectProperty<Long> transactionHdrId = new SimpleObjectProperty<Long>();
    /** current transaction overall status. */
    private SimpleObjectProperty<DomainDataService.TransactionStatusType> transactionStatus = new SimpleObjectProperty<>();
    /** Total amount including delivery charges. **/
    private SimpleObjectProperty<BigDecimal> total = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
    /**
     * Tax amount of the transaction.
     */
    private SimpleObjectProperty<BigDecimal> tax = new SimpleObjectProperty<BigDecimal>(null);
    /**
     * amount charged for delivering this items
     */
    private SimpleObjectProperty<BigDecimal> deliveryCharge = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
    /** VAT amount for #deliveryCharge */
    private SimpleObjectProperty<BigDecimal> deliveryVatCharge = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
    private SimpleObjectProperty<java.util.Date> deliveryDate = new SimpleObjectProperty<>();
    /**
     * While both this and discountAmount are null, calcTotal sums the lines and computes tax
     * itself. A non-null value in either one, including zero, sends calcTotal to the discount
     * calculator's distribution step instead.
     */
    private SimpleObjectProperty<BigDecimal> discountPercentage = new SimpleObjectProperty<BigDecimal>();
    /**
     * setDiscountAmount turns null into zero, so once it has run this stays non-null and calcTotal
     * takes the distribution branch. Only clearModal, which writes null straight into the
     * property, brings back the branch that sums the lines.
     */
    private SimpleObjectProperty<BigDecimal> discountAmount = new SimpleObjectProperty<BigDecimal>();

    /**
     * Held in currency units and starting at zero. setDenominationRoundAmount receives cents and
     * divides by 100, and it stores zero instead of null.
     */
    private SimpleObjectProperty<BigDecimal> denominationRoundAmount = new SimpleObjectProperty<BigDecimal>(
            BigDecimal.ZERO);
    private SimpleObjectProperty<Address> billingAddress = new SimpleObjectProperty<Address>();
    /**
     * getTaxTransaction passes this address to the tax calculator, so changing it can change the
     * tax produced by the next calcTotal.
     */
    private SimpleObjectProperty<Address> deliveryAddress = new SimpleObjectProperty<Address>();
    /**
     * Passed into the tax transaction built by getTaxTransaction. It is a plain field, so setting
     * it recomputes nothing by itself.
     */
    private Date transactionDate;
    private Integer discountTypeId;
    private Integer discountReasonId;
    private Integer discountSchemeId;
    private String discountReasonDescription;
    private Integer licenseId;
    private Integer staffId;
    /**
     * A non-null id is one of the conditions that makes calcTotal run header discount processing.
     * For that reason its setter recalculates straight away.
     */
    private Integer appliedPriceBookId;

    /**
     * Filled only by addEnteredPromoCode after its checks pass, and emptied by clearModal; the
     * list itself is not checked for duplicates.
     */
    private ArrayList<String> enteredPromoCodes = new ArrayList<String>();

    /** When discount Scheme is applied transaction is marked as artical based discount scheme applied. */
    private boolean articleBasedDiscountSchemeApplied = false;

    /**
     * When we calling {@link #calcTotal()}, line sales price will change, this flag will be used to control listener
     */
    private boolean pauseAllLineSalesPriceListener = false;

    /**
     * Transaction based discount schemes applicable to this transaction.
     */
    private List<DiscountScheme> applicableTransactionBasedDiscountSchemes;
    /**
     * notEmpty is bound to this list's size, so setTransactionLineModel copies elements into this
     * same instance with setAll rather than replacing it; replacing it would leave the binding
     * watching a stale list.
     */
    private ObservableList<TransactionLineModel> transactionLineModels = FXCollections.observableArrayList();
    /**
     * Payments whose deletedByStaffId is set stay in this list, but every total and count in this
     * class skips them.
     */
    private ObservableList<TransactionPayment> transactionPayments = FXCollections.observableArrayList();
    private SimpleBooleanProperty notEmpty = new SimpleBooleanProperty(false);
    /**
     * Null until calcTotalQuantity first runs, which happens on each line setQuantity call.
     */
    private SimpleObjectProperty<BigDecimal> totalQuantity = new SimpleObjectProperty<BigDecimal>();
    /**
     * attribute values attached to the transaction
     */
    private ObservableList<AttributeValue> attributeValues = FXCollections.observableArrayList();

    private static final Logger logger = LogManager.getLogger(TransactionModel.class);

    /**
     * Used for the delivery charge VAT and, through the enclosing instance, for each line's
     * calcVat.
     */
    @Inject
    TaxCalculator taxCalculator;
    /**
     * The customer and vendor mappers are handed to TaxCalculatorUtil, which looks up the owner's
     * tax class from objectId according to the transaction type.
     */
    @Inject
    CustomerMapper customerMapper;
    @Inject
    VendorMapper vendorMapper;
    @Inject
    I18NService I18NService;
    /**
     * calcTotal only checks this for null: a loyalty discount pass can be requested only when it
     * is injected.
     */
    @Inject
    CustomerLoyaltyService customerLoyaltyService;

    /**
     * calcTotal passes this whole model to processDiscount and distributeTransactionDiscount;
     * lines also call processDiscount when their scheme list changes.
     */
    @Inject
    private DiscountCalculatorService discountManager;
    @Inject
    DiscountSchemeService discountSchemeService;
    @Inject
    I18NService i18NService;
    @Inject
    private TransactionSerialEncoderService transactionSerialEncoderService;

    @Inject
    private TaxService taxService;
    @Inject
    private DomainDataService domainDataService;
    @Inject
    SiteService siteService;
    @Inject
    LicenseService licenseService;

    /**
     * A plain value with no property; nothing in this class recalculates it, and clearModal resets
     * it to null.
     */
    private BigDecimal changeGiven = null;

    public TransactionModel() {
        super();
        // not empty if the object id is set or there is at least one line
        notEmpty.bind(objectIdProperty().isNotNull().or(Bindings.size(transactionLineModels).greaterThan(0)));
    }

    /**
     * removes the give-n lines from the order and recalculates the order totals
     * 
     * @param lines
     */
    public void removeLineAndRecalcTotal(List<TransactionLineModel> lines) {
        // Lines not present in the list are ignored. Totals are recomputed only after removal, so
        // the removed lines' sale prices drop out of the sum.
        transactionLineModels.removeAll(lines);
        calcTotal();
    }

    /**
     * removes the give-n lines from the order and recalculates the order totals
     * 
     * @param lines
     */
    public void removeLineAndRecalcTotal(TransactionLineModel... lines) {
        // Same as the list overload. With no arguments nothing is removed, but totals are still
        // recalculated.
        transactionLineModels.removeAll(lines);
        calcTotal();
    }

    public void removeLineAndRecalcTotal(int index) {
        // An index outside the list throws IndexOutOfBoundsException before calcTotal runs, so
        // totals stay as they were.
        transactionLineModels.remove(index);
        calcTotal();
    }

    public ObservableList<TransactionLineModel> getTransactionLineModel() {
        // Returns the live list. Adding or removing through it updates notEmpty but not the
        // totals, so callers must call calcTotal themselves.
        return transactionLineModels;
    }

    public void clearTransactionLineModel() {
        // Totals, tax and quantity keep their old values after this; only calcTotal or clearModal
        // updates them.
        transactionLineModels.clear();
    }

    public void setTransactionLineModel(ObservableList<TransactionLineModel> transactionLineModels) {
        this.transactionLineModels.setAll(transactionLineModels);
    }

    /**
     * Get transaction tax mode. <code>true</code> means transaction model has include tax. <code>false</code> means
     * transaction model has exclude tax.
     * 
     * 
     * @return
     */
    public boolean isIncludeVatMode() {
        return includeVatMode;
    }

    /**
     * Set transaction tax mode. <code>true</code> means include tax. <code>false</code> means exclude tax.
     * 
     * 
     * @param includeVatMode
     * @see #isIncludeVatMode()
     */
    public void setIncludeVatMode(boolean includeVatMode) {
        // Recomputes nothing. getAmountDue reads the mode on every call, and the tax engine
        // receives it through getTaxTransaction on the next calcTotal.
        this.includeVatMode = includeVatMode;
    }

    /**
     * @return the transactionType
     */
    public SimpleObjectProperty<TransactionType> transactionTypeProperty() {
        return transactionType;
    }

    /**
     * @return the transactionType
     */
    public TransactionType getTransactionType() {
        return transactionType.get();
    }

    /**
     * @param transactionType the transactionType to set
     */
    public void setTransactionType(TransactionType transactionType) {
        this.transactionType.set(transactionType);
    }

    /**
     * 
     * @param transactionTypeId
     */
    public void setTransactionTypeId(short transactionTypeId) {
        // The short id is resolved by TransactionType.getType; what that gives for an unknown id
        // depends on getType.
        setTransactionType(TransactionType.getType(transactionTypeId));
    }

    /**
     * @return the objectId
     */
    public Long getObjectId() {
        return objectId.get();
    }

    /**
     * @param objectId the objectId to set
     */
    public void setObjectId(Long objectId) {
        // The billing address is dropped on every owner change. The delivery address is kept when
        // switching to another owner and cleared only when the owner is removed.
        setBillingAddress(null);

        if (objectId == null) {
            setDeliveryAddress(null);
        }

        this.objectId.set(objectId);
        setHasUnsavedChange(true);
        // Recalculates because the owner's tax class and the loyalty discount rule both depend on
        // objectId.
        calcTotal();
    }

    /**
     * @return the objectId
     */
    public SimpleObjectProperty<Long> objectIdProperty() {
        return objectId;
    }

    /**
     * @return the transactionHdrId
     */
    public Long getTransactionHdrId() {
        return transactionHdrId.get();
    }

    /**
     * @param transactionHdrId the transactionHdrId to set
     */
    public void setTransactionHdrId(Long transactionHdrId) {
        this.transactionHdrId.set(transactionHdrId);
    }

    /**
     * @return the transactionHdrId
     */
    public SimpleObjectProperty<Long> transactionHdrIdProperty() {
        return transactionHdrId;
    }

    public BigDecimal getSubTotal() {
        // Total minus delivery charge, e.g. total 110.00 with delivery 10.00 gives 100.00. It uses
        // the stored total, so it is only current after calcTotal.
        return getTotal().subtract(getDelieveryCharge());
    }

    /**
     * @return the total
     */
    public BigDecimal getTotal() {
        return total.get();
    }

    /**
     * @param total the total to set
     */
    public void setTotal(BigDecimal total) {

        // Every stored total is rounded to two places half up, e.g. 12.345 becomes 12.35.
        this.total.set(total.setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * @return the total
     */
    public SimpleObjectProperty<BigDecimal> totalProperty() {
        return total;
    }

    /**
     * @return the tax
     */
    public BigDecimal getTax() {
        return tax.get();
    }

    /**
     * @param tax the tax to set
     */
    public void setTax(BigDecimal tax) {
        // Stored as given. The tax property starts as null, and calcTotal sets it only for sales
        // or purchase types whose tax transaction is not null.
        this.tax.set(tax);
    }

    /**
     * @return the total
     */
    public SimpleObjectProperty<BigDecimal> totalTaxProperty() {
        return tax;
    }

    /**
     * @return the delieveryVatCharge
     */
    public BigDecimal getDelieveryVatCharge() {
        return deliveryVatCharge.get();
    }

    /**
     * @param delieveryVatCharge the delieveryVatCharge to set
     */
    public void setDelieveryVatCharge(BigDecimal delieveryVatCharge) {
        // Null becomes zero, so calcTotal and getAmountDue can add this value without a null
        // check.
        if (delieveryVatCharge == null) {
            this.deliveryVatCharge.set(BigDecimal.ZERO);
            return;
        }
        this.deliveryVatCharge.set(delieveryVatCharge);
    }

    /**
     * @return the delieveryVatCharge
     */
    public SimpleObjectProperty<BigDecimal> delieveryVatChargeProperty() {
        return deliveryVatCharge;
    }

    /**
     * @return the delieveryCharge
     */
    public BigDecimal getDelieveryCharge() {
        return deliveryCharge.get();
    }

    /**
     * @param delieveryCharge the delieveryCharge to set
     */
    public void setDelieveryCharge(BigDecimal delieveryCharge) {
        // Null becomes zero, so calcTotal's addition of the delivery charge never meets null.
        if (delieveryCharge == null) {
            this.deliveryCharge.set(BigDecimal.ZERO);
            return;
        }
        this.deliveryCharge.set(delieveryCharge);
    }

    /**
     * @return the delieveryCharge
     */
    public SimpleObjectProperty<BigDecimal> delieveryChargeProperty() {
        return deliveryCharge;
    }

    public void setDeliveryChargeAndCalcTax(BigDecimal delieveryCharge) {
        // Stays zero if the tax engine throws, but in that case it is never stored, so the
        // previous delivery VAT survives.
        BigDecimal tax = BigDecimal.ZERO;
        TaxTransaction taxTransaction = getTaxTransaction();
        String currentSiteCountryCode = "DEFAULT";
        // The shipping tax class is the default one for the country of the POS site from
        // licenseService. The tax engine receives the country code string from the line above, not
        // this site country.
        int defaultOutletOutSalesTaxClassId = taxService.getDefaultTaxClass(
                TaxService.TaxClassClassfication.ShippingTax, siteService.getCountryCode(licenseService.getPosSiteId()))
                .getTaxClassId();

        try {
            // The charge is sent as one unit at the full amount, so the returned tax covers the
            // whole charge.
            tax = taxCalculator.processTransaction(taxTransaction, new TaxProduct(defaultOutletOutSalesTaxClassId,
                    delieveryCharge, BigDecimal.ONE), currentSiteCountryCode).getTax();
            setDelieveryVatCharge(tax);
            setDelieveryCharge(delieveryCharge);
            // Both values must be stored before this call, since calcTotal starts its tax sum from
            // deliveryVatCharge and adds deliveryCharge to the total. Passing false skips header
            // discount processing.
            calcTotal(false);
        } catch (TaxEngineException | SQLException ex) {
            logger.error(ex.getMessage(), ex);
            // On failure the new charge is stored but the previous VAT stays and totals are not
            // recomputed, so total and tax still reflect the old charge.
            setDelieveryCharge(delieveryCharge);
        }

        // Marked unsaved whether or not the tax calculation succeeded.
        setHasUnsavedChange(true);
    }

    /**
     * Calculate and set Total amount of the transaction. Note total amount includes delivery charge
     */
    public void calcTotal() {
        calcTotal(true);
    }

    public void calcTotal(boolean runDiscountForHeader) {
        // Customer storage transactions keep whatever totals they hold; no line or discount work
        // is done.
        if (getTransactionType() == TransactionType.CUSTOMER_STORAGE) {
            return;
        }

        // Lines answer isListnerPaused as true while this is set. Their setters and calc then skip
        // recalculation, so sale price writes during this pass do not call calcTotal again.
        setPauseAllLineSalesPriceListner(true);

        // With a non-zero header amount, each line's sale price is rebuilt from its stored
        // quantity price and calculated discount before discounts are redistributed. A zero or
        // null amount skips this loop.
        if (getDiscountAmount() != null && !NumberUtil.isZero(getDiscountAmount())) {
            for (TransactionLineModel line : getTransactionLineModel()) {
                line.calculateSalesPrice();
            }

        }

        // a loyalty discount may apply to editable sales transactions
        boolean applyCustomerDiscount = false;
        if (customerLoyaltyService != null && isAllowEdit()
                && (getTransactionType() == TransactionType.SALES || getTransactionType() == TransactionType.SALES_ORDER)) {
            applyCustomerDiscount = true;
        }

        logger.debug(LogUtil.build("isAllowEdit", isAllowEdit() + ""));
        // An applicable scheme list that is empty but not null still satisfies this condition, and
        // clearModal empties that list without nulling it. Passing false skips this call whatever
        // the other conditions are.
        if ((articleBasedDiscountSchemeApplied || getApplicableTransactionBasedDiscountSchemes() != null
                || getAppliedPriceBookId() != null || applyCustomerDiscount) && runDiscountForHeader) {
            discountManager.processDiscount(this);
        }

        setPauseAllLineSalesPriceListner(true);

        BigDecimal calculatedTotal = BigDecimal.ZERO;

        try {

            // See the discountPercentage field: only when both header discount values are null
            // does this method sum the lines and compute tax itself.
            if (getDiscountAmount() == null && getDiscountPercentage() == null) {
                addupLineSalesPrice();
                // addupLineSalesPrice has just stored the rounded line sum as the total, so
                // reading it back picks up that rounding.
                calculatedTotal = getTotal();

                if (getTransactionType().isSales() || getTransactionType() == TransactionType.PURCHASE) {
                    TaxTransaction taxTransaction = getTaxTransaction();
                    if (taxTransaction != null) {
                        String currentSiteCountryCode = "DEFAULT";
                        // The tax sum starts from the delivery VAT, and lines with a null VAT add
                        // nothing. Example: delivery VAT 2.00 and line VATs 5.00 and 3.00 give a
                        // tax of 10.00.
                        BigDecimal tax = deliveryVatCharge.get();
                        for (TransactionLineModel lineModel : transactionLineModels) {
                            // If calcVat throws for any line, control jumps to the catch below.
                            // setTax and the delivery addition are then skipped, and total stays
                            // the plain line sum.
                            lineModel.calcVat(taxTransaction, currentSiteCountryCode);
                            if (lineModel.getSaleVat() != null) {
                                tax = tax.add(lineModel.getSaleVat());
                            }
                        }
                        setTax(tax);
                    }
                }

                // Delivery is added after tax, e.g. lines summing to 90.00 plus delivery 10.00
                // give a total of 100.00.
                calculatedTotal = calculatedTotal.add(deliveryCharge.get());

                setTotal(calculatedTotal);
            } else {
                if (discountManager != null) {
                    // In this branch this method sets neither total nor tax; any change to them
                    // comes from the discount calculator.
                    discountManager.distributeTransactionDiscount(this);
                }
            }

        } catch (Exception ex) {

            // Exceptions are logged and swallowed, so callers never see a failed recalculation.
            // The pause flag below is still cleared.
            logger.error(ex.getMessage(), ex);
            ex.printStackTrace();
        }

        // Clearing the model-wide pause lets line listeners react again. A line whose own pause
        // flag is set stays paused.
        setPauseAllLineSalesPriceListner(false);
    }

    public void calcTotalQuantity() {
        // Sums every line's quantity; an empty list gives zero.
        BigDecimal totalQuantity = BigDecimal.ZERO;
        for (TransactionLineModel lineModel : transactionLineModels) {
            totalQuantity = totalQuantity.add(lineModel.getQuantity());
        }
        setTotalQuantit(totalQuantity);
    }

    public BigDecimal calculateDenominationRoundAmount() {

        // Only round when an amount is due and the lowest denomination is above one
        if (!NumberUtil.isZero(getAmountDue()) && domainDataService.getLowestDenomination().intValue() > 1) {
            BigDecimal denominationRoundAmount = null;

            // Example with lowest denomination 5 and amount due 12.37: 12.37 times 5 is 61.85,
            // truncated to 61, and 61 divided by 5 is 12.2, so 0.17 is returned.
            denominationRoundAmount = getAmountDue().multiply(domainDataService.getLowestDenomination()).setScale(0,
                    RoundingMode.DOWN);
            return getAmountDue().subtract(denominationRoundAmount.divide(domainDataService.getLowestDenomination()));
        }

        // Zero when nothing is due or the lowest denomination is 1 or less.
        return BigDecimal.ZERO;
    }

    public void addupLineSalesPrice() {
        // Lines with a null sale price are skipped, and an empty list gives a total of zero.
        // setTotal then rounds the sum to two places.
        BigDecimal value = BigDecimal.ZERO;

        for (TransactionLineModel lineModel : transactionLineModels) {
            if (lineModel.getSalePrice() != null) {
                value = value.add(lineModel.getSalePrice());
            }
        }
        setTotal(value);
    }

    /**
     * @param denominationRoundAmountInCents the denominationRoundAmount to set, in cents
     */
    public void setDenominationRoundAmount(Short denominationRoundAmountInCents) {

        // Null stores zero and returns before redistribution, which is how clearModal resets it
        // without calling the discount calculator.
        if (denominationRoundAmountInCents == null) {
            this.denominationRoundAmount.set(BigDecimal.ZERO);
            return;
        }

        // Cents become currency units, e.g. 25 becomes 0.25. Dividing by 100 always terminates, so
        // no scale is needed.
        this.denominationRoundAmount.set(new BigDecimal(String.valueOf(denominationRoundAmountInCents)).divide(new BigDecimal("100")));

        try {
            // Every non-null value is redistributed at once. Exceptions are printed and swallowed,
            // and the new round amount stays set either way.
            discountManager.distributeTransactionDiscount(this);
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * @return the denominationRoundAmount
     */
    public BigDecimal getDenominationRoundAmount() {
        return denominationRoundAmount.get();
    }

    /**
     * @return the denominationRoundAmount
     */
    public SimpleObjectProperty<BigDecimal> denominationRoundAmountProperty() {
        return denominationRoundAmount;
    }

    /**
     * @return the discount
     */
    public BigDecimal getDiscountPercentage() {
        return discountPercentage.get();
    }

    /**
     * @param discountPercentage the discount to set
     */
    public void setDiscountPercentage(BigDecimal discountPercentage) {
        setDiscountPercentage(discountPercentage, true);
    }

    /**
     * @param discountPercentage the discount to set
     */
    public void setDiscountPercentage(BigDecimal discountPercentage, boolean calcTotal) {
        // Unlike setDiscountAmount, null is stored as null here, so clearing the percentage can
        // restore the branch of calcTotal that sums the lines.
        this.discountPercentage.set(discountPercentage);
        if (calcTotal)

        {
            calcTotal();
        }
    }

    public void setDiscountAmount(BigDecimal discountAmount) {
        // Recalculates totals including header discount processing.
        setDiscountAmount(discountAmount, true);
    }

    /**
     * @param discountAmount the discount to set
     */
    public void setDiscountAmount(BigDecimal discountAmount, boolean calcTotal) {
        if (discountAmount == null) {
            discountAmount = BigDecimal.ZERO;
        }

        this.discountAmount.set(discountAmount);

        // Totals are always recomputed here. The flag only chooses whether header discount
        // processing runs inside calcTotal.
        calcTotal(calcTotal);

    }

    /**
     * @return the discount
     */
    public SimpleObjectProperty<BigDecimal> discountAmountProperty() {
        return discountAmount;
    }

    /**
     * @return the discount
     */
    public SimpleObjectProperty<BigDecimal> discountPercentageProperty() {
        return discountPercentage;
    }

    /**
     * @return the discountAmount
     */
    public BigDecimal getDiscountAmount() {
        return discountAmount.get();
    }

    /**
     * @param billingAddress the billingAddress to set
     */
    public void setBillingAddress(Address billingAddress) {

        // Address.isSame decides whether this is a real change, so setting an equal address leaves
        // the unsaved flag alone.
        if (Address.isSame(billingAddress, this.billingAddress.get()) == false) {
            setHasUnsavedChange(true);
        }

        this.billingAddress.set(billingAddress);
    }

    /**
     * @return the billingAddress
     */
    public Address getBillingAddress() {
        return billingAddress.get();
    }

    /**
     * @return the billingAddress
     */
    public SimpleObjectProperty<Address> billingAddressProperty() {
        return billingAddress;
    }

    /**
     * @param delieveryAddress the delieveryAddress to set
     */
    public void setDeliveryAddress(Address delieveryAddress) {
        // Marks unsaved only when Address.isSame reports a difference; the new value is stored
        // either way.
        if (Address.isSame(delieveryAddress, this.deliveryAddress.get()) == false) {
            setHasUnsavedChange(true);
        }
        this.deliveryAddress.set(delieveryAddress);
    }

    /**
     * @return the delieveryAddress
     */
    public Address getDelieveryAddress() {
        return deliveryAddress.get();
    }

    /**
     * @return the delieveryAddress
     */
    public SimpleObjectProperty<Address> delieveryAddressProperty() {
        return deliveryAddress;
    }

    /**
     * @return the discountTypeId
     */
    public Integer getDiscountTypeId() {
        return discountTypeId;
    }

    /**
     * @param discountTypeId the discountTypeId to set
     */
    public void setDiscountTypeId(Integer discountTypeId) {
        this.discountTypeId = discountTypeId;
    }

    public Integer getDiscountReasonId() {
        return discountReasonId;
    }

    public void setDiscountReasonId(Integer discountReasonId) {
        this.discountReasonId = discountReasonId;
    }

    public Integer getDiscountSchemeId() {
        return discountSchemeId;
    }

    public void setDiscountSchemeId(Integer discountSchemeId) {
        this.discountSchemeId = discountSchemeId;
    }

    public String getDiscountReasonDescription() {
        return discountReasonDescription;
    }

    public void setDiscountReasonDescription(String discountReasonDescription) {
        this.discountReasonDescription = discountReasonDescription;
    }

    /**
     * @return the deliveryDate
     */
    public java.util.Date getDeliveryDate() {
        return deliveryDate.getValue();
    }

    /**
     * @param deliveryDate the deliveryDate to set
     */
    public void setDeliveryDate(java.util.Date deliveryDate) {
        this.deliveryDate.set(deliveryDate);
    }

    /**
     * @return the deliveryDate
     */
    public SimpleObjectProperty<java.util.Date> deliveryDateProperty() {
        return deliveryDate;
    }

    public short getTransactionTypeId() {
        // Reads the current type's id; the type property starts as SALES.
        return getTransactionType().getId();
    }

    /**
     * @return the licenseId
     */
    public Integer getLicenseId() {
        return licenseId;
    }

    /**
     * @param licenseId the licenseId to set
     */
    public void setLicenseId(Integer licenseId) {
        this.licenseId = licenseId;
    }

    /**
     * @return the staffId
     */
    public Integer getStaffId() {
        return staffId;
    }

    /**
     * @param staffId the staffId to set
     */
    public void setStaffId(Integer staffId) {
        this.staffId = staffId;
    }

    /**
     * @return the transactionPayments
     */
    public ObservableList<TransactionPayment> getTransactionPayments() {
        return transactionPayments;
    }

    public Integer getValidTransactionPaymentsSize() {
        int validTransactionPaymentSize = 0;
        for (TransactionPayment transactionPayment : transactionPayments) {
            // On-account payments are counted here, unlike in getTotalRecordedPaymentAmount's
            // default.
            if (transactionPayment.getDeletedByStaffId() == null) {
                validTransactionPaymentSize++;
            }
        }
        return validTransactionPaymentSize;
    }

    /**
     * @param transactionPayments the transactionPayments to set
     */
    public void setTransactionPayments(List<TransactionPayment> transactionPayments) {
        // Copies into the existing observable list so listeners on it stay attached.
        this.transactionPayments.setAll(transactionPayments);
    }

    /**
     * Add new transactio nt payment record
     * 
     * @param transactionPayment
     */
    public void addTransactionPayment(TransactionPayment transactionPayment) {
        // Neither recalculates nor marks unsaved; isAllowEdit and getAmountDue read the payments
        // on their next call.
        transactionPayments.add(transactionPayment);
    }

    public void remveTransactionPayment(TransactionPayment transactionPayment) {
        // Removes the entry entirely, unlike a deleted payment, which stays listed with
        // deletedByStaffId set.
        transactionPayments.remove(transactionPayment);
    }

    public ArrayList<String> getEnteredPromoCode() {
        return enteredPromoCodes;
    }

    /**
     * Add promo codes and check if the given code is valid.
     * 
     * @param enteredPromoCode
     * @throws UnusableDiscountCode thrown if the given promo code cant be used in the current transaction, error message describes the details.
     */
    public void addEnteredPromoCode(String enteredPromoCode) throws UnusableDiscountCode {
        // check if the discount code can be used in 'no-customer' transactions, quit if it cant be
        if (getObjectId() == null && discountSchemeService.isNeedAssignObjectBeforeUseCode(enteredPromoCode)) {
            // The code is not stored when this is thrown, and totals are not recalculated.
            throw new UnusableDiscountCode(i18NService.getMessageForPos("Ex.Disc.AssignCustomer"));
        }

        // check if the discount code has already been used by this object
        if (getObjectId() != null) {
            // Asks whether this owner already used the code in an earlier transaction. A non-null
            // result describes that use.
            DiscountCodeUsedInfo usedInfo = discountSchemeService.checkCodeUsed(getObjectId().intValue(),
                    enteredPromoCode);
            if (usedInfo != null) { // code already used, quit
                StringBuilder sb = new StringBuilder();
                sb.append(i18NService.getMessageForPos("Ex.Disc.CodeUsed1"));
                // The message joins the first localised text, an R followed by the encoded header
                // id of the earlier transaction, its use date in parentheses, and the second
                // localised text.
                sb.append("R").append(transactionSerialEncoderService.encode(usedInfo.getTransHdrId(), true));
                sb.append("(").append(DateUtil.formatDate(usedInfo.getUsedOn())).append(")");
                sb.append(i18NService.getMessageForPos("Ex.Disc.CodeUsed2"));
                throw new UnusableDiscountCode(sb.toString());
            }
        }

        // >> no issues found, add code and return
        this.enteredPromoCodes.add(enteredPromoCode);
        // Only reached when both checks pass. The same code entered twice in this transaction is
        // appended twice, since the list itself is not searched.
        calcTotal();
    }

    public boolean isTransactionComplete() {
        // Editable transactions are never complete, and among the rest only the SALES type counts
        // as complete.
        if (isAllowEdit()) {
            return false;
        }

        if (getTransactionType() == TransactionType.SALES) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This will return whether transaction is allowed to edit or not . e.g:- After recording payments, then the
     * transaction can't reverse back to Previous step.
     * 
     * @return
     */
    public boolean isAllowEdit() {
        // are there any payments recorded?
        System.out.println(NumberUtil.isZero(getAmountDue()));
        // Zero due with at least one non-deleted payment, on-account included, locks the
        // transaction before any other rule is checked.
        if (NumberUtil.isZero(getAmountDue()) && getValidTransactionPaymentsSize() > 0) {
            return false;
        }

        // is transaction cancelled?
        DomainDataService.TransactionStatusType tranStatus = getTransactionStatus();
        // A cancelled transaction is locked whatever its payments are.
        if (tranStatus != null && tranStatus == DomainDataService.TransactionStatusType.CANCELLED) {
            return false;
        }

        // For the stock transfer, the transaction status decides whether it can be edited
        if ((getTransactionType() == TransactionType.STOCK_TRANSFER || getTransactionType() == TransactionType.STOCK_TRANSFER_REQUEST)
                && getTransactionStatus() != null) {
            // editable until the goods are despatched
            if (getTransactionStatus().id < DomainDataService.TransactionStatusType.GOODS_DESPATCHED.id) {
                // Stock transfers and their requests stay editable only while the status id is
                // below GOODS_DESPATCHED's. This depends on status ids rising in workflow order.
                return true;
            }
            // Stock transfers with a status return here and never reach the payment rules below;
            // without a status they fall through to them.
            return false;

        }

        // If with no payment, Allow editing?
        // Not payments defult edit allow
        if (NumberUtil.isZero(getTotalRecordedPaymentAmount())) {
            // Payment totals here leave out on-account payments. A transaction of 50.00 paid only
            // by a 50.00 on-account payment therefore still has 50.00 due, passes the first check
            // and is editable at this step.
            return true;
        }

        // Payments added, If Amount Due is zero not edit allow
        if (NumberUtil.isZero(getAmountDue())) {
            // Payments exist and nothing is due, so editing is locked.
            return false;
        }

        // If the amount due is only the denomination rounding, not edit allow
        if (NumberUtil.isEqualTo(getAmountDue(), getDenominationRoundAmount())) {
            // Example: amount due 0.17 and round amount 0.17 means only the rounding remains, so
            // the transaction is locked.
            return false;
        }

        return true;
    }

    /**
     * Check whether amount due more, if its not zero
     * 
     * @return
     */
    public boolean isBalanceDue() {
        return isBalanceDue(true);
    }

    /**
     * Check whether the balance due is remaining
     * 
     * @param ignoreOnAccount ignore on account payments
     * @return true if balance is remaining.
     * @see {@link #getAmountDue()}
     */
    public boolean isBalanceDue(boolean ignoreOnAccount) {
        // Any non-zero amount due counts as a balance due; the flag only decides whether
        // on-account payments reduce that amount.
        if (NumberUtil.isZero(getAmountDue(ignoreOnAccount))) {
            return false;
        }

        return true;
    }

    /**
     * Get total recorded payment amount, Ignore on account payments
     * 
     * @return Total recorded payment amount, Payments ignored the on account payments
     * 
     */
    public BigDecimal getTotalRecordedPaymentAmount() {
        return getTotalRecordedPaymentAmount(true);
    }

    /**
     * Get total recorded payment amount
     * 
     * @param ignoreOnAccount true when we need to ignor onaccount payment type.
     * @return Total recorded payment amount, can be either included or ignored the ON ACCOUNT payment type to
     *         calculate, depends on the passed param.
     * 
     */
    public BigDecimal getTotalRecordedPaymentAmount(boolean ignoreOnAccount) {
        // Sums the recorded amounts of non-deleted payments; an empty list gives zero.
        BigDecimal totalRecordedPaymentAmount = BigDecimal.ZERO;
        for (TransactionPayment transactionPaymentRecord : getTransactionPayments()) {
            if (transactionPaymentRecord.getDeletedByStaffId() == null) {
                // onaccunt payment will be skipped when ignoreOnAccount is set
                if (!((transactionPaymentRecord.getPaymentTypeId() == PaymentType.ON_ACCOUNT.getId()) && ignoreOnAccount)) {
                    totalRecordedPaymentAmount = totalRecordedPaymentAmount.add(transactionPaymentRecord
                            .getAmountRecorded());
                }
            }
        }

        return totalRecordedPaymentAmount;
    }

    /**
     * Get amount due for customer to pay, Ignored the onaccount payments
     * 
     * @return Amount due for customer to pay.
     * 
     */
    public BigDecimal getAmountDue() {
        return getAmountDue(true);
    }

    /**
     * Get amount due for customer to pay.
     * 
     * @param ignoreOnAccount passes the true of false to decide, whether total final amount calculating as ignore
     *            onaccount payments
     * @return Amount due for customer to pay.
     * 
     */
    public BigDecimal getAmountDue(boolean ignoreOnAccount) {
        // Starts from the stored total, so amount due is only as current as the last calcTotal.
        BigDecimal amountDue = getTotal();

        if (!(NumberUtil.isZero(amountDue)) && !isIncludeVatMode()) {
            // In exclusive VAT mode the total holds no tax, so tax and delivery VAT are added
            // here. A zero total skips the addition.
            amountDue = amountDue.add(getTax()).add(getDelieveryVatCharge());
        }

        // Example in exclusive mode: total 100.00, tax 20.00, delivery VAT 1.00 and payments 50.00
        // leave 71.00 due; in inclusive mode the same figures leave 50.00.
        return amountDue.subtract(getTotalRecordedPaymentAmount(ignoreOnAccount));
    }

    public boolean isAllDespatched() {
        // An empty line list returns true.
        for (TransactionLineModel transactionLine : getTransactionLineModel()) {
            if (!transactionLine.isAllDespatched()) {
                return false;
            }
        }

        return true;
    }

    /**
     * @return the changeGiven
     */
    public BigDecimal getChangeGiven() {
        return changeGiven;
    }

    /**
     * @param changeGiven the changeGiven to set
     */
    public void setChangeGiven(BigDecimal changeGiven) {
        this.changeGiven = changeGiven;
    }

    /**
     * Clear all the fields in the transaction model
     */
    public void clearModal() {
        // clearModal resets every field and collection to the state of a new model, so the same
        // prototype instance can start another transaction.
        transactionHdrId.set(null);
        attributeValuesList().clear();

        transactionLineModels.clear();
        getTransactionPayments().clear();
        // The applicable scheme list is emptied in place, not set to null, so calcTotal's non-null
        // condition still holds after this.
        if (getApplicableTransactionBasedDiscountSchemes() != null) {
            getApplicableTransactionBasedDiscountSchemes().clear();
        }
        enteredPromoCodes.clear();
        transactionPayments.clear();
        setTransactionStatus(null);
        setOutSalesTransReceiptNumber(null);

        // setObjectId(null) also clears both addresses, marks unsaved and runs calcTotal on the
        // emptied lists. That is why unsavedChange is reset to false at the end and not here.
        setObjectId(null);
        setTotal(BigDecimal.ZERO);
        setTax(BigDecimal.ZERO);

        // The properties are written directly, not through the setters, so no delivery tax
        // calculation runs.
        deliveryCharge.set(BigDecimal.ZERO);
        deliveryVatCharge.set(BigDecimal.ZERO);
        deliveryDate.set(null);
        setTransactionHdrId(null);
        discountPercentage.set(null);
        // Writing null straight into the property bypasses setDiscountAmount, which would store
        // zero. With both discount values null, calcTotal sums the lines itself again.
        discountAmount.set(null);
        discountTypeId = null;
        discountReasonId = null;
        discountSchemeId = null;
        discountReasonDescription = null;
        licenseId = null;
        staffId = null;
        changeGiven = null;
        setisArticleBasedDiscountSchemeApplied(false);
        // setAppliedPriceBookId runs calcTotal once more as a side effect.
        setAppliedPriceBookId(null);
        // A null value makes the round amount zero without calling the discount calculator.
        setDenominationRoundAmount(null);
        loyaltyPointsAwarded = null;
        // Must stay last because setObjectId and the address clearing above set the flag to true.
        unsavedChange = false;
    }

    /**
     * Add a blank {@link TransactionLineModel} to the transaction. transaction line discount listner will be added
     * automaticaly
     * 
     * @return Instance of the created {@link TransactionLineModel}
     */
    public TransactionLineModel addNewTransactionLine() {
        return addNewTransactionLine(true);
    }

    /**
     * Add a blank {@link TransactionLineModel} to the transaction
     * 
     * @param addListenerForDiscount true will add TransactionLineDiscount Listner to the line. false will add it later
     *            {@link TransactionLineModel#addTransactionLineListner()}
     * 
     * @return Instance of the created {@link TransactionLineModel}
     */
    public TransactionLineModel addNewTransactionLine(boolean addListenerForDiscount) {
        TransactionLineModel newTransactionLine = getNewTransactionLine(addListenerForDiscount);
        // The line is appended to the live list, which updates notEmpty, but totals are not
        // recalculated until one of the line's values changes or calcTotal is called.
        getTransactionLineModel().add(newTransactionLine);
        return newTransactionLine;
    }

    /**
     * Creates a blank new transaction line modal
     * 
     * @param addListener true will add TransactionLineDiscount Listner to the line. false will add it later
     *            {@link TransactionLineModel#addTransactionLineListner()}
     * @return Blank {@link TransactionLineModel}
     */
    public TransactionLineModel getNewTransactionLine(boolean addListener) {
        // TransactionLineModel is an inner class, so the new line is bound to this model instance
        // and uses its services and totals.
        TransactionLineModel newTransactionLine = new TransactionLineModel();
        if (addListener)
            newTransactionLine.addTransactionLineListner();

        return newTransactionLine;
    }

    /**
     * @return the applicableTransactionBasedDiscountSchemes
     */
    public List<DiscountScheme> getApplicableTransactionBasedDiscountSchemes() {
        return applicableTransactionBasedDiscountSchemes;
    }

    /**
     * @param applicableTransactionBasedDiscountSchemes the applicableTransactionBasedDiscountSchemes to set
     */
    public void setApplicableTransactionBasedDiscountSchemes(List<DiscountScheme> applicableTransactionBasedDiscountSchemes) {
        // Stored as given, not copied; clearModal clears this same list object in place.
        this.applicableTransactionBasedDiscountSchemes = applicableTransactionBasedDiscountSchemes;
    }

    public boolean isArticleBasedDiscountSchemeApplied() {
        return articleBasedDiscountSchemeApplied;
    }

    public void setisArticleBasedDiscountSchemeApplied(boolean isArticlePromotionAplied) {
        // Once true, this keeps calcTotal running header discount processing; within this class
        // only clearModal sets it back to false.
        this.articleBasedDiscountSchemeApplied = isArticlePromotionAplied;
    }

    public boolean isPauseAllLineSalesPriceListner() {
        return pauseAllLineSalesPriceListener;
    }

    public void setPauseAllLineSalesPriceListner(boolean pauseAllLineSalesPriceListner) {
        // Read by every line through isListnerPaused; calcTotal sets it at its start and clears it
        // at its end.
        this.pauseAllLineSalesPriceListener = pauseAllLineSalesPriceListner;
    }

    /**
     * @return the transaction date
     */
    public Date getTransactionDate() {
        return transactionDate;
    }

    /**
     * @param transactionDate the transactionDate to set
     */
    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    /**
     * Get min transaction line status for this transaction.
     * 
     * @return
     */
    public DomainDataService.TransactionLineStatusType getMinTransactionLineStatusType() {
        // CANCELLED is the starting ceiling. Any status whose type id is below CANCELLED's
        // replaces it, and the lowest id across all lines wins.
        DomainDataService.TransactionLineStatusType finalMinTransactionLineStatus = DomainDataService.TransactionLineStatusType.CANCELLED;
        boolean isSetAtleastOneStatus = false;
        for (TransactionLineModel lineModel : getTransactionLineModel()) {
            for (TransactionLineStatus transactionLineStatus : lineModel.getCurrentStatus()) {
                isSetAtleastOneStatus = true;
                // Statuses with an id equal to or above CANCELLED's never lower the result, so
                // CANCELLED is returned when those are all the statuses present.
                if (transactionLineStatus.getTransactionLineStatusTypeId() < finalMinTransactionLineStatus.id) {
                    finalMinTransactionLineStatus = DomainDataService.TransactionLineStatusType
                            .getType(transactionLineStatus.getTransactionLineStatusTypeId());
                }
            }
        }

        if (!isSetAtleastOneStatus) {
            // With no status on any line, including an empty line list, the result is null, not
            // CANCELLED.
            finalMinTransactionLineStatus = null;
        }

        return finalMinTransactionLineStatus;
    }

    public TaxTransaction getTaxTransaction() {
        // The owner's tax class comes from the customer or vendor tables, chosen by transaction
        // type; TaxCalculatorUtil decides what a null owner gives.
        Integer customerOrVendorTaxClassId = TaxCalculatorUtil.getObjectTaxClassId(getTransactionType(),
                getObjectId(), customerMapper, vendorMapper);
        // Combines transaction type, owner tax class, VAT mode, transaction date, delivery address
        // and POS site into the request the tax calculator uses for every line and for delivery.
        return TaxCalculatorUtil.getTaxTransaction(getTransactionType(), customerOrVendorTaxClassId,
                isIncludeVatMode(), getTransactionDate(), this.getDelieveryAddress(), licenseService.getPosSite());
    }

    /**
     * @return the appliedPriceBookId
     */
    public Integer getAppliedPriceBookId() {
        return appliedPriceBookId;
    }

    /**
     * @param appliedPriceBookId the appliedPriceBookId to set
     */
    public void setAppliedPriceBookId(Integer appliedPriceBookId) {
        this.appliedPriceBookId = appliedPriceBookId;
        // Recalculates because a non-null price book id is one of calcTotal's triggers for header
        // discount processing.
        calcTotal();

    }

    /**
     * @return the transactionStatus
     */
    public SimpleObjectProperty<DomainDataService.TransactionStatusType> transactionStatusProperty() {
        return transactionStatus;
    }

    /**
     * @return the transactionStatus
     */
    public DomainDataService.TransactionStatusType getTransactionStatus() {
        return transactionStatus.get();
    }

    /**
     * @param transactionStatus the transactionStatus to set
     */
    public void setTransactionStatus(DomainDataService.TransactionStatusType transactionStatus) {
        this.transactionStatus.set(transactionStatus);
    }

    /**
     * @return the outSalesTransReceiptNumber
     */
    public String getOutSalesTransReceiptNumber() {
        return outSalesTransReceiptNumber;
    }

    /**
     * @param outSalesTransReceiptNumber the outSalesTransReceiptNumber to set
     */
    public void setOutSalesTransReceiptNumber(String outSalesTransReceiptNumber) {
        this.outSalesTransReceiptNumber = outSalesTransReceiptNumber;
    }

    /**
     * Reset to null by clearModal; nothing else in this class reads or derives it.
     */
    private String outSalesTransReceiptNumber;

    public boolean isHasUnsavedChange() {
        return unsavedChange;
    }

    public void setHasUnsavedChange(boolean unsavedChange) {
        // Public setter, so callers other than clearModal can also clear the flag.
        this.unsavedChange = unsavedChange;
    }

    public SimpleBooleanProperty isNotEmptyProperty() {
        return notEmpty;
    }

    public boolean isNotEmpty() {
        return notEmpty.get();
    }

    public void setIsNotEmpty(boolean isNotEmpty) {
        this.notEmpty.set(isNotEmpty);
    }

    public SimpleObjectProperty<BigDecimal> totalQuantityProperty() {
        return totalQuantity;
    }

    /**
     * Called by calcTotalQuantity after each line quantity change.
     */
    public void setTotalQuantit(BigDecimal totalQuantity) {
        this.totalQuantity.set(totalQuantity);
    }

    public BigDecimal getTotalQuantity() {
        return totalQuantity.get();
    }

    public ObservableList<AttributeValue> attributeValuesList() {
        return attributeValues;
    }

    /**
     * adds the given {@link AttributeValue} value as an additional attribute of the transaction
     * 
     * @param attributeValue
     */
    public void addAttributeValue(AttributeValue attributeValue) {
        // Appending an attribute marks the transaction unsaved; removing through
        // attributeValuesList does not.
        attributeValues.add(attributeValue);
        setHasUnsavedChange(true);
    }

    /**
     * Not computed here; it is set from outside and reset to null by clearModal.
     */
    private Integer loyaltyPointsAwarded;

    public Integer getLoyaltyPointsAwarded() {
        return loyaltyPointsAwarded;
    }

    public void setLoyaltyPointsAwarded(Integer loyaltyPointsAwarded) {
        this.loyaltyPointsAwarded = loyaltyPointsAwarded;
    }

    /**
     * Returns the include VAT mode as an Integer: null when VAT is included, 0 otherwise.
     * 
     * @return
     */
    public Integer getIncludeVatModeAsInt() {
        if (includeVatMode) {
            return null;
        }

        return 0;
    }

    /**
     * A line of the enclosing transaction. The class is not static, so each line is tied to the
     * model that created it, uses that model's tax calculator and discount calculator, reads its
     * pause flag and editability, and calls its calcTotal.
     */
    public class TransactionLineModel {

        private Long transactionLineId;
        private SimpleStringProperty articleCode;
        private SimpleStringProperty description;
        private SimpleObjectProperty<BigDecimal> quantity;
        private SimpleObjectProperty<BigDecimal> unitPrice;
        /**
         * Unit price times quantity rounded to two places, written by calcQuantityPrice. It is the
         * base for the line's discounts and sale price.
         */
        private BigDecimal quantityPrice;

        /**
         * Quantity price minus the calculated line discount, or the quantity price when there is
         * no discount. addupLineSalesPrice sums this value into the header total.
         */
        private SimpleObjectProperty<BigDecimal> salePrice;
        /**
         * Starts at zero and is replaced by calcVat. A line without a tax class keeps the value it
         * had.
         */
        private SimpleObjectProperty<BigDecimal> saleVat;
        /**
         * Sum of this line's discount amounts, set by calculateDiscountBasedOnQuantityPrice and
         * subtracted from the quantity price by calculateSalesPrice.
         */
        private SimpleObjectProperty<BigDecimal> calculatedDiscountAmount;
        private SimpleObjectProperty<BigDecimal> availableQuantity;
        /**
         * For purchases, ordered quantity minus the quantity already on status records, kept
         * current by recalcPurchaseOrderExpectedQuantity.
         */
        private SimpleObjectProperty<BigDecimal> purchaseOrderExpectedQuantity;
        private Long articleId;

        private Integer taxClassId;
        private BigDecimal taxRate;

        private ArticleType articleType;
        private DomainData.TransactionLineType transactionLineType;

        /** Line discounts for this transaction line */
        private ObservableList<TransactionLineDiscount> transactionLineDiscounts;

        /**
         * transaction line no start status, current status
         */
        private ObservableList<TransactionLineStatus> currentStatus;

        public boolean flag;

        /**
         * This line's own pause flag. isListnerPaused also answers true while the model-wide flag
         * is set.
         */
        private boolean listenerPaused;

        /** Article based and range based schemes that has been applied for this transaction line. */
        private List<DiscountScheme> applicableArticleBasedAndRangeBasedScheme;

        private BigDecimal unitCostPrice;

        private SimpleObjectProperty<BigDecimal> goodsInQty;
        private SimpleObjectProperty<BigDecimal> rejectedQty;

        private SimpleObjectProperty<Date> produceDate;

        private SimpleBooleanProperty trackingExpDate;

        private boolean customerStorageSwapProduct;

        /**
         * Start at zero and are stored as given; nothing in this class calculates with them.
         */
        private BigDecimal customerStorageSwapOutProductQty;
        private BigDecimal customerStorageSwapInProductQty;

        public TransactionLineModel() {
            super();
            this.articleCode = new SimpleStringProperty();
            this.description = new SimpleStringProperty();
            this.quantity = new SimpleObjectProperty<BigDecimal>();
            this.unitPrice = new SimpleObjectProperty<BigDecimal>();
            this.salePrice = new SimpleObjectProperty<BigDecimal>();
            this.saleVat = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
            this.calculatedDiscountAmount = new SimpleObjectProperty<BigDecimal>();
            this.availableQuantity = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
            this.purchaseOrderExpectedQuantity = new SimpleObjectProperty<BigDecimal>(BigDecimal.ZERO);
            this.transactionLineDiscounts = FXCollections.observableArrayList();
            this.currentStatus = FXCollections.observableArrayList();

            flag = false;
            listenerPaused = false;
            this.unitCostPrice = null;
            this.goodsInQty = new SimpleObjectProperty<BigDecimal>();
            this.rejectedQty = new SimpleObjectProperty<BigDecimal>();
            this.produceDate = new SimpleObjectProperty<>();
            this.trackingExpDate = new SimpleBooleanProperty(false);

            this.customerStorageSwapProduct = false;
            this.customerStorageSwapOutProductQty = BigDecimal.ZERO;
            this.customerStorageSwapInProductQty = BigDecimal.ZERO;

            // A quantity change recomputes the expected purchase quantity; for other transaction
            // types that method does nothing.
            quantity.addListener(dummy -> {
                recalcPurchaseOrderExpectedQuantity();
            });

            // Each line adds a listener to the model's status property, so one status change
            // recomputes the expected quantity for every line that registered.
            transactionStatus.addListener(dummy -> {
                recalcPurchaseOrderExpectedQuantity();
            });
        }

        /**
         * @return the articleCode
         */
        public String getArticleCode() {
            return articleCode.get();
        }

        /**
         * @param articleCode the articleCode to set
         */
        public void setArticleCode(String articleCode) {
            this.articleCode.set(articleCode);
        }

        /**
         * @return the description
         */
        public String getDescription() {
            return description.get();
        }

        /**
         * @param description the description to set
         */
        public void setDescription(String description) {
            this.description.set(description);
        }

        /**
         * @return the quantity
         */
        public BigDecimal getQuantity() {
            return quantity.get();
        }

        /**
         * @return the quantity
         */
        public SimpleObjectProperty<BigDecimal> quantityProperty() {
            return quantity;
        }

        /**
         * @param quantity the quantity to set
         */
        public void setQuantity(BigDecimal quantity) {

            // The old value is read first so the comparison below can tell whether the quantity
            // really changed.
            BigDecimal oldQauntity = getQuantity();

            this.quantity.set(quantity);
            // Recalculation and the unsaved flag happen only when listeners are not paused, the
            // transaction is editable and the value changed.
            if (!isListnerPaused() && getTransactionModel().isAllowEdit() && !NumberUtil.isEqualTo(quantity, oldQauntity)) {
                setHasUnsavedChange(true);
                calc();
            }

            // The header total quantity is recomputed on every call, even when paused or not
            // editable.
            TransactionModel.this.calcTotalQuantity();
        }

        /**
         * @return the unitPrice
         */
        public BigDecimal getUnitPrice() {
            return unitPrice.get();
        }

        /**
         * @param unitPrice the unitPrice to set
         */
        public void setUnitPrice(BigDecimal unitPrice) {
            // The comparison runs before the set, so it sees the old price. No recalculation
            // happens in this setter; any reaction to the new price comes from the listeners that
            // addTransactionLineListner attaches.
            if (!isListnerPaused() && getTransactionModel().isAllowEdit()
                    && !NumberUtil.isEqualTo(unitPrice, getUnitPrice())) {
                setHasUnsavedChange(true);
            }
            this.unitPrice.set(unitPrice);
        }

        /**
         * @return the unitPrice
         */
        public SimpleObjectProperty<BigDecimal> unitPriceProperty() {
            return unitPrice;
        }

        /**
         * @return the salePrice
         */
        public BigDecimal getSalePrice() {
            return salePrice.get();
        }

        public BigDecimal getSalePriceExcludeTransactionDiscount() {
            // Quantity price minus the calculated line discount, without rounding. It returns null
            // while the quantity price is null.
            BigDecimal curSalesPrice = getQuantityPrice();
            if (curSalesPrice != null && getCalculatedDiscountAmount() != null) {
                curSalesPrice = curSalesPrice.subtract(getCalculatedDiscountAmount());
            }
            return curSalesPrice;
        }

        /**
         * @param salePrice the salePrice to set
         */
        public void setSalePrice(BigDecimal salePrice) {
            this.salePrice.set(salePrice);
        }

        /**
         * @return the salePrice
         */
        public SimpleObjectProperty<BigDecimal> salePriceProperty() {
            return salePrice;
        }

        /**
         * @return the saleVat
         */
        public BigDecimal getSaleVat() {
            return this.saleVat.get();
        }

        /**
         * @param saleVat the saleVat to set
         */
        public void setSaleVat(BigDecimal saleVat) {
            this.saleVat.set(saleVat);
        }

        public SimpleObjectProperty<BigDecimal> saleVatProperty() {
            return saleVat;
        }

        public BigDecimal getCalculatedDiscountAmount() {
            return calculatedDiscountAmount.get();
        }

        public void setCalculatedDiscountAmount(BigDecimal calculatedDiscountAmount) {
            this.calculatedDiscountAmount.set(calculatedDiscountAmount);
        }

        public SimpleObjectProperty<BigDecimal> calculatedDiscountAmountProperty() {
            return calculatedDiscountAmount;
        }

        public DomainData.TransactionLineType getTransactionLineType() {
            return transactionLineType;
        }

        public void setTransactionLineType(DomainData.TransactionLineType transactionLineType) {
            this.transactionLineType = transactionLineType;
        }

        public Long getArticleId() {
            return articleId;
        }

        public void setArticleId(Long articleId) {
            this.articleId = articleId;
        }

        public void setArticleId(int articleId) {
            this.articleId = (long) articleId;
        }

        /**
         * @return the listnerPaused
         */
        public boolean isListnerPaused() {
            // True while either the model-wide flag or this line's own flag is set; the final
            // return is reached only when both are false.
            if (getTransactionModel().isPauseAllLineSalesPriceListner() || this.listenerPaused) {
                return true;
            }
            return this.listenerPaused;
        }

        /**
         * @param listnerPaused the listnerPaused to set
         */
        public void setListnerPaused(boolean listnerPaused) {
            this.listenerPaused = listnerPaused;
        }

        /**
         * @return the id
         */
        public Long getTransactionLineId() {
            return transactionLineId;
        }

        /**
         * @param transactionLineId the id to set
         */
        public void setTransactionLineId(Long transactionLineId) {
            this.transactionLineId = transactionLineId;
        }

        /**
         * @return the quantityPrice
         */
        public BigDecimal getQuantityPrice() {
            return quantityPrice;
        }

        /**
         * @return the transactionLineDiscounts
         */
        public ObservableList<TransactionLineDiscount> getTransactionLineDiscounts() {
            return transactionLineDiscounts;
        }

        public void addTransactionLineDiscounts(TransactionLineDiscount transactionLineDiscount) {
            addTransactionLineDiscounts(transactionLineDiscount, true);
        }

        /**
         * 
         * @param transactionLineDiscount
         * @param calculate
         */
        public void addTransactionLineDiscounts(TransactionLineDiscount transactionLineDiscount, boolean calculate) {

            // a last discount without a scheme stays at the end of the list
            if (getTransactionLineDiscounts().size() > 0) {
                // A last discount with no scheme id stays last. Example: with [A with a scheme, M
                // without], adding D gives [A, D, M].
                if (getTransactionLineDiscounts().get(getTransactionLineDiscounts().size() - 1).getDiscountSchemeId() == null) {
                    transactionLineDiscounts.add(getTransactionLineDiscounts().size() - 1, transactionLineDiscount);
                } else {
                    transactionLineDiscounts.add(transactionLineDiscount);
                }
            } else {
                transactionLineDiscounts.add(transactionLineDiscount);
            }

            // Check Header Discount already applied
            if (calculate && (getTransactionModel().getDiscountAmount() != null
                    || getTransactionModel().getDenominationRoundAmount() != null)) {
                // Only the calculate flag and the header value checks choose between calc(true),
                // which also reruns calcTotal, and calc(false), which only updates this line.
                // setDenominationRoundAmount never stores null and the field starts at zero, so
                // the second check holds unless that property was set to null directly.
                calc(true);
            } else {
                calc(false);
            }
        }

        /**
         * @param quantityPrice the quantityPrice to set
         */
        public void setQuantityPrice(BigDecimal quantityPrice) {
            this.quantityPrice = quantityPrice;
        }

        /**
         * get after transaction line discount unit price
         */
        public BigDecimal getUnitPriceAfterApplyDiscount() {
            // Line discount amounts are subtracted into this running value. It ends as a negative
            // sum that is added to the sale price below.
            BigDecimal totalTransactionLineDiscountAmount = new BigDecimal(0);

            // Check TransactionLineDiscounts is empty
            if (!CollectionUtils.isEmpty(getTransactionLineDiscounts())) {
                // Sum up total line discount amount
                for (TransactionLineDiscount transactionLineDiscount : getTransactionLineDiscounts()) {
                    if (transactionLineDiscount.getDiscountAmount() != null) {
                        totalTransactionLineDiscountAmount = totalTransactionLineDiscountAmount
                                .subtract(transactionLineDiscount.getDiscountAmount());
                    }
                }
            }

            // A zero quantity skips the division and returns the discounted amount rounded to two
            // places.
            if (NumberUtil.isZero(quantity.get())) {
                return salePrice.get().add(totalTransactionLineDiscountAmount).setScale(2, RoundingMode.HALF_UP);
            }

            // Example: sale price 90.00, line discounts totalling 10.00 and quantity 4 give 80.00
            // / 4 = 20.00.
            return salePrice.get().add(totalTransactionLineDiscountAmount).divide(quantity.get(), 2,
                    RoundingMode.HALF_UP);
        }

        public ArticleType getArticleType() {
            return articleType;
        }

        public void setArticleType(ArticleType articleType) {
            this.articleType = articleType;
        }

        public ObservableList<TransactionLineStatus> getCurrentStatus() {
            return currentStatus;
        }

        public void addCurrentStatus(TransactionLineStatus currentStatus) {
            this.currentStatus.add(currentStatus);
        }

        public boolean isAllDespatched() {
            // Status quantities are summed only for DESPATCHED statuses, then compared with the
            // ordered quantity.
            BigDecimal quantity = this.quantity.get();
            BigDecimal totalDespatched = BigDecimal.ZERO;

            for (TransactionLineStatus transactionLineStatus : this.currentStatus) {
                if (DomainDataService.TransactionLineStatusType
                        .getType(transactionLineStatus.getTransactionLineStatusTypeId())
                        == DomainDataService.TransactionLineStatusType.DESPATCHED) {
                    totalDespatched = totalDespatched.add(transactionLineStatus.getQuantity());
                }
            }

            // Exact equality is required, so despatching more than ordered also returns false.
            return NumberUtil.isEqualTo(quantity, totalDespatched);
        }

        public BigDecimal getAvailableQuantity() {
            return availableQuantity.get();
        }

        public void setAvailableQuantity(BigDecimal availableQuantity) {
            this.availableQuantity.set(availableQuantity);
        }

        public SimpleObjectProperty<BigDecimal> availableQuantityProperty() {
            return availableQuantity;
        }

        public BigDecimal getPurchaseOrderExpectedQuantity() {
            return purchaseOrderExpectedQuantity.get();
        }

        public void setPurchaseOrderExpectedQuantity(BigDecimal purchaseOrderExpectedQuantity) {
            this.purchaseOrderExpectedQuantity.set(purchaseOrderExpectedQuantity);
        }

        public SimpleObjectProperty<BigDecimal> purchaseOrderExpectedQuantityProperty() {
            return purchaseOrderExpectedQuantity;
        }

        private void recalcPurchaseOrderExpectedQuantity() {
            // Only purchases track an expected quantity; other types leave both fields untouched.
            if (getTransactionModel().getTransactionType() == TransactionType.PURCHASE) {
                BigDecimal receivedQuantity = BigDecimal.ZERO;
                for (TransactionLineStatus transactionLineStatus : getCurrentStatus()) {
                    receivedQuantity = receivedQuantity.add(transactionLineStatus.getQuantity());
                }

                // Every status quantity counts as received whatever its type. Example: ordered 10
                // with statuses of 3 and 2 leaves 5 expected.
                BigDecimal purchaseOrderExpectedQuantity = getQuantity().subtract(receivedQuantity);
                setPurchaseOrderExpectedQuantity(purchaseOrderExpectedQuantity);

                // The goods-in quantity is reset to the expected quantity each time, overwriting
                // any value entered before.
                setGoodsInQty(purchaseOrderExpectedQuantity);
            }
        }

        /**
         * @return the transactionModel
         */
        public TransactionModel getTransactionModel() {
            return TransactionModel.this;
        }

        public void addTransactionLineListner() {
            // Each call attaches new listener instances, so calling this twice on one line makes
            // each change fire twice.
            unitPriceProperty().addListener(new QuantityChangeListener(this));
            salePriceProperty().addListener(new PriceChangeListener(this));
            getTransactionLineDiscounts().addListener(new DiscountListChangeListener(this));
        }

        /**
         * @return Article based and range based schemes that has been applied for this transaction line.
         */
        public List<DiscountScheme> getApplicableArticleBasedAndRangeBasedScheme() {
            return applicableArticleBasedAndRangeBasedScheme;
        }

        public void setApplicableArticleBasedAndRangeBasedScheme(List<DiscountScheme> applicableArticleBasedAndRangeBasedScheme) {
            // Replaces the list without copying it, and marks the whole model as having
            // article-based schemes even when the list is null or empty.
            this.applicableArticleBasedAndRangeBasedScheme = applicableArticleBasedAndRangeBasedScheme;
            getTransactionModel().setisArticleBasedDiscountSchemeApplied(true);
            // Only this line's own pause flag is checked here, not the model-wide one, and
            // discounts are processed only while the transaction is editable.
            if (!listenerPaused && getTransactionModel().isAllowEdit()) {
                discountManager.processDiscount(getTransactionModel());
            }

        }

        public void addApplicableArticleBasedAndRangeBasedScheme(
                DiscountScheme... applicableArticleBasedAndRangeBasedSchemes) {
            // The list is created on first use. Unlike the setter, this method leaves the model's
            // article-based scheme flag as it is.
            if (applicableArticleBasedAndRangeBasedScheme == null) {
                applicableArticleBasedAndRangeBasedScheme = new ArrayList<>();
            }
            applicableArticleBasedAndRangeBasedScheme.addAll(Arrays.asList(applicableArticleBasedAndRangeBasedSchemes));
            // Processing runs under the same conditions as in the setter: the line's own flag is
            // clear and the transaction is editable.
            if (!listenerPaused && getTransactionModel().isAllowEdit()) {
                discountManager.processDiscount(getTransactionModel());
            }
        }

        public void calc() {
            calc(true);
        }

        /**
         * Calculate quantity price & sales price when we chaging the qty and unit price values. here sales price will
         * update automaticaly
         */
        public void calc(boolean calculate) {
            // Listener locker
            if (isListnerPaused() || getQuantity() == null || getUnitPrice() == null
                    || !getTransactionModel().isAllowEdit()) {
                return;
            }

            // This line's flag is set so that price writes during the steps below, and any setter
            // they trigger, see the line as paused and do not start calc again.
            setListnerPaused(true);

            // The order matters: discounts are based on the quantity price, and the sale price on
            // both the quantity price and the calculated discount.
            calcQuantityPrice();
            calculateDiscountBasedOnQuantityPrice();
            calculateSalesPrice();

            if (calculate) {
                // calcTotal also sets the model-wide pause while it runs, so this line is doubly
                // paused during the header pass.
                getTransactionModel().calcTotal();
            }

            // The flag is cleared only when the steps above return normally; calcTotal catches
            // most of its own exceptions.
            setListnerPaused(false);
        }

        public void forceCalcLine() {
            // The same three steps as calc, without the pause, editability or null checks and
            // without recomputing the header total.
            calcQuantityPrice();
            calculateDiscountBasedOnQuantityPrice();
            calculateSalesPrice();

        }

        public BigDecimal getSalesPriceIncAllDiscounts() {
            return getSalesPriceIncAllDiscounts(true);
        }

        /**
         * Recomputes every discount amount in list order and writes it back into the discount
         * record, so calling this also changes the stored line discounts.
         */
        public BigDecimal getSalesPriceIncAllDiscounts(boolean includeHeaderDiscounts) {
            BigDecimal totalDiscountedAmount = BigDecimal.ZERO;
            BigDecimal quantityPrice = getQuantityPrice();
            for (TransactionLineDiscount lineDiscount : getTransactionLineDiscounts()) {
                if (!includeHeaderDiscounts) { // exclude discounts applied on the whole transaction?
                    // discount type domain ids 7001 to 7003 are header discounts
                    boolean isHeaderDiscount = false;
                    // With includeHeaderDiscounts false, discounts whose type domain id lies in
                    // the manual discount range are skipped, and no amount is taken off for them.
                    if (lineDiscount.getDiscountTypeDomainId() != null
                            && (lineDiscount.getDiscountTypeDomainId() >= DomainDataService.MANUAL_DISCOUNT_TYPE_PERCENTAGE
                                    && lineDiscount.getDiscountTypeDomainId() <= DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO)) {
                        isHeaderDiscount = true;
                    }

                    if (isHeaderDiscount) {
                        continue;
                    }
                }

                BigDecimal discountAmount = null;
                // Each percentage applies to what is left after the earlier discounts. Example:
                // quantity price 100.00 with 10% then 10% gives 10.00 then 9.00.
                BigDecimal subFromPrice = quantityPrice.subtract(totalDiscountedAmount);
                // Calculate discount amount
                if (lineDiscount.getDiscountPercentage() != null) {
                    // The percentage is first turned into a string-built BigDecimal and divided by
                    // 100, then the discount is rounded to two places half up.
                    discountAmount = (subFromPrice
                            .multiply(new BigDecimal(lineDiscount.getDiscountPercentage() + "")
                                    .divide(new BigDecimal("100"))))
                                            .setScale(2, RoundingMode.HALF_UP);
                } else {
                    discountAmount = lineDiscount.getDiscountAmount();
                }

                if (discountAmount != null) {
                    lineDiscount.setDiscountAmount(discountAmount);
                    totalDiscountedAmount = totalDiscountedAmount.add(discountAmount);
                }
            }

            // Example: quantity price 100.00, a 10% discount (10.00) and a fixed 5.00 discount
            // give 85.00.
            return quantityPrice.subtract(totalDiscountedAmount).setScale(2, RoundingMode.HALF_UP);
        }

        private void calcQuantityPrice() {
            try {
                // Leaves the previous quantity price in place when either input is null.
                if (getUnitPrice() == null || getQuantity() == null) {
                    return;
                }
                // Example: unit price 3.335 times quantity 2 gives 6.670, rounded half up to 6.67.
                setQuantityPrice(getUnitPrice().multiply(getQuantity()).setScale(2, RoundingMode.HALF_UP));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void calcVat(TaxTransaction taxTransaction, String taxCoutryCode)
                throws TaxEngineException, SQLException {
            // A line with no tax class keeps its previous VAT, which starts at zero.
            if (getTaxClassId() == null) {
                return;
            }

            // The tax engine receives this line's current sale price and quantity, so sale prices
            // must be final before tax is computed, as calcTotal ensures.
            TaxCalculationResult taxResult = taxCalculator.processTransaction(taxTransaction,
                    new TaxProduct(getTaxClassId(), getSalePrice(), getQuantity()), taxCoutryCode);
            setSaleVat(taxResult.getTax());

            // set vat percentage
            if (taxResult.getTaxPercentage() != null && !NumberUtil.isZero(taxResult.getTaxPercentage())) {
                // The rate is replaced only by a non-null, non-zero result, so a zero-rate result
                // leaves the previous rate in place.
                this.setTaxRate(taxResult.getTaxPercentage());
            }
        }

        public void calculateDiscountBasedOnQuantityPrice() {
            // Uses the same cascade as getSalesPriceIncAllDiscounts, always including every
            // discount, and writes each computed amount back into its record.
            BigDecimal totalDiscountedAmount = BigDecimal.ZERO;
            BigDecimal quantityPrice = getQuantityPrice();
            for (TransactionLineDiscount lineDiscount : getTransactionLineDiscounts()) {

                BigDecimal discountAmount = null;
                BigDecimal subFromPrice = quantityPrice.subtract(totalDiscountedAmount);
                // Calculate discount amount
                if (lineDiscount.getDiscountPercentage() != null) {
                    discountAmount = (subFromPrice
                            .multiply(new BigDecimal(lineDiscount.getDiscountPercentage() + "")
                                    .divide(new BigDecimal("100"))))
                                            .setScale(2, RoundingMode.HALF_UP);
                } else {
                    discountAmount = lineDiscount.getDiscountAmount();
                }

                if (discountAmount != null) {
                    lineDiscount.setDiscountAmount(discountAmount);
                    totalDiscountedAmount = totalDiscountedAmount.add(discountAmount);
                }
            }

            // Example: quantity price 100.00 with 10% then 5.00 fixed stores a calculated discount
            // of 15.00.
            setCalculatedDiscountAmount(totalDiscountedAmount.setScale(2, RoundingMode.HALF_UP));
        }

        public void calculateUnitPrice() {
        }

        public void calculateSalesPrice() {

            // Without a quantity price the sale price is left unchanged, which happens while unit
            // price or quantity is still null.
            if (getQuantityPrice() == null) {
                return;
            }

            if (getCalculatedDiscountAmount() != null) {
                // Example: quantity price 100.00 minus a 15.00 discount gives a sale price of
                // 85.00; with no calculated discount the quantity price is used as it is.
                setSalePrice(getQuantityPrice().subtract(getCalculatedDiscountAmount()).setScale(2,
                        RoundingMode.HALF_UP));
            } else {
                setSalePrice(getQuantityPrice());
            }
        }

        /**
         * @return the unitCostPrice
         */
        public BigDecimal getUnitCostPrice() {
            return unitCostPrice;
        }

        /**
         * @param unitCostPrice the unitCostPrice to set
         */
        public void setUnitCostPrice(BigDecimal unitCostPrice) {
            this.unitCostPrice = unitCostPrice;
        }

        public BigDecimal getGoodsInQty() {
            return goodsInQty.get();
        }

        public void setGoodsInQty(BigDecimal goodsInQty) {
            this.goodsInQty.set(goodsInQty);
        }

        public SimpleObjectProperty<BigDecimal> goodsInQtyProperty() {
            return goodsInQty;
        }

        public BigDecimal getRejectedQty() {
            return rejectedQty.get();
        }

        public void setRejectedQty(BigDecimal rejectedQty) {
            this.rejectedQty.set(rejectedQty);
        }

        public SimpleObjectProperty<BigDecimal> rejectedQtyProperty() {
            return rejectedQty;
        }

        /**
         * @return the taxClassId
         */
        public Integer getTaxClassId() {
            return taxClassId;
        }

        /**
         * @param taxClassId the taxClassId to set
         */
        public void setTaxClassId(Integer taxClassId) {
            this.taxClassId = taxClassId;
        }

        public BigDecimal getTaxRate() {
            return taxRate;
        }

        public void setTaxRate(BigDecimal taxRate) {
            this.taxRate = taxRate;
        }

        public Date getProduceDate() {
            return produceDate.get();
        }

        public void setProduceDate(Date produceDate) {
            this.produceDate.set(produceDate);
        }

        public SimpleObjectProperty<Date> produceDateProperty() {
            return produceDate;
        }

        public boolean isTrackingExpDate() {
            return trackingExpDate.get();
        }

        public void setTrackingExpDate(boolean trackingExpDate) {
            this.trackingExpDate.set(trackingExpDate);
        }

        public SimpleBooleanProperty isTrackingExpDateProperty() {
            return trackingExpDate;
        }

        /**
         * @return the customerStorageSwapProduct
         */
        public boolean isCustomerStorageSwapProduct() {
            return customerStorageSwapProduct;
        }

        /**
         * @param customerStorageSwapProduct the customerStorageSwapProduct to set
         */
        public void setCustomerStorageSwapProduct(boolean customerStorageSwapProduct) {
            this.customerStorageSwapProduct = customerStorageSwapProduct;
        }

        /**
         * @return the customerStorageSwapOutProductQty
         */
        public BigDecimal getCustomerStorageSwapOutProductQty() {
            return customerStorageSwapOutProductQty;
        }

        /**
         * @param customerStorageSwapOutProductQty the customerStorageSwapOutProductQty to set
         */
        public void setCustomerStorageSwapOutProductQty(BigDecimal customerStorageSwapOutProductQty) {
            this.customerStorageSwapOutProductQty = customerStorageSwapOutProductQty;
        }

        /**
         * @return the customerStorageSwapInProductQty
         */
        public BigDecimal getCustomerStorageSwapInProductQty() {
            return customerStorageSwapInProductQty;
        }

        /**
         * @param customerStorageSwapInProductQty the customerStorageSwapInProductQty to set
         */
        public void setCustomerStorageSwapInProductQty(BigDecimal customerStorageSwapInProductQty) {
            this.customerStorageSwapInProductQty = customerStorageSwapInProductQty;
        }
    }

    /**
     * An inner exception class, so it can only be created through a TransactionModel instance; the
     * message text is built by addEnteredPromoCode.
     */
    public class UnusableDiscountCode extends Exception {
        private TransactionModel transactionModel;

        public UnusableDiscountCode(String message) {
            super(message);
            // Keeps a reference to the model that raised the exception.
            this.transactionModel = TransactionModel.this;
        }
    }
}
