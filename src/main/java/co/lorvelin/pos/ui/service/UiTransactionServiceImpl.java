/*
 * Takes a till payment from request to follow-up. markPayment checks the customer's finance PIN,
 * empty transactions, customer-less sales with LimtedEntryCard lines and the gateway settings. It
 * then either opens a splash dialog whose code listener calls pay once a payment code arrives, or
 * calls pay directly. pay decides between a full and a part payment, may ask the cashier how to
 * treat a short payment, records the payment on the given TransactionService, then notifies the
 * web app, prints, shows change, starts a new transaction and may sign the staff out. The gateway
 * fields carry one call's arguments to the splash listener, and the isProcessPayment flag, shared
 * with callers, is cleared as attempts end. setTillMode and getTransactionService map the till
 * mode to the sales, purchase or stock transfer service, and printDocument opens a stored
 * transaction document.
 */
package co.lorvelin.pos.ui.service;

import static co.lorvelin.utils.NumberUtil.isGreaterThan;
import static co.lorvelin.utils.NumberUtil.isLess;
import static co.lorvelin.utils.NumberUtil.isNegative;
import static co.lorvelin.utils.NumberUtil.isPositive;
import static co.lorvelin.utils.NumberUtil.isZero;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.model.transaction.TransactionModel.TransactionLineModel;
import co.lorvelin.pos.model.utils.ReceiptPrinterProxyInterface;
import co.lorvelin.pos.persistence.domain.ArticleType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.AttributeValue;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.persistence.mybatis.model.TransactionPayment;
import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.service.BarcodeProcessorService;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfig.Brand;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.ReportService;
import co.lorvelin.pos.service.ReportService.ReportFormat;
import co.lorvelin.pos.service.ReportService.TransactionFormat;
import co.lorvelin.pos.service.ServiceUrlLocator;
import co.lorvelin.pos.service.TransactionPaymentService.DisallowOnAccountPayment;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.CustomerService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.service.notification.NotificationEventHandler;
import co.lorvelin.pos.service.notification.NotificationEventType;
import co.lorvelin.pos.service.notification.NotificationService;
import co.lorvelin.pos.ui.bo.stocktree.AbstractActiveStockTreeController;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.AbstractBarcodeInputBox;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.till.AbstractTillPrimaryStage;
import co.lorvelin.pos.ui.till.ProcessPaymentSplashController;
import co.lorvelin.pos.ui.till.buttonpane.ChangeGivenNotificationController;
import co.lorvelin.pos.ui.till.buttonpane.TakeMorePaymentPane;
import co.lorvelin.pos.ui.utils.MiscUtil;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.ObservableList;
import javafx.concurrent.Task;
import javafx.scene.Cursor;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;
import javafx.stage.Modality;
import javafx.stage.Stage;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

@Service
public class UiTransactionServiceImpl implements UiTransactionService {

    /**
     * Supplies the POS license id and default currency that every recorded payment is tagged with.
     */
    @Inject
    LicenseService                                          licenseService;
    /**
     * Fallback service: getTransactionService returns it for every type other than STOCK_TRANSFER
     * and PURCHASE, so sales and sales orders share this one service.
     */
    @Inject
    TransactionService                                      saleTransactionService;
    /**
     * Returned by getTransactionService for PURCHASE.
     */
    @Resource(name = "boTransactionService")
    private TransactionService                              purchaseOrderTransactionService;
    /**
     * Returned by getTransactionService for STOCK_TRANSFER.
     */
    @Resource(name = "stockTransferTransactionService")
    private TransactionService                              stockTransferTransactionService;
    @Inject
    BarcodeProcessorService                                 barcodeProcessorService;
    @Inject
    TillFocusManagerService                                 tillFocusManagerService;
    @Inject
    UiResourceService                                       uiService;
    @Inject
    UiControlService                                        uiControlService;
    /**
     * Its transactionObjectController reloads finance details when a prepaid balance payment
     * leaves the transaction open.
     */
    @Inject
    private AbstractTillPrimaryStage tillPrimaryStageController;
    /**
     * Hosts takeMorePaymentPane, wired in postConstruct; there the cashier picks whether a short
     * payment means taking more payment or taking a deposit.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog                            takeMorePaymentDialog;
    /**
     * Splash dialog for gateway payments started from the till; getProcessPaymentDialog picks it
     * when uiControlService.isTill accepts the amount field.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog                            tillOnlinesPaymentDialog;
    /**
     * Splash dialog for gateway payments started from any screen that isTill rejects.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog                            collectPaymentOnlinesPaymentDialog;
    /**
     * Shared pooled template that sends the order-paid PUT in notifyWebAppOrderPaid.
     */
    @Resource(name = "pooledRestTemplate")
    RestTemplate                                            template;
    /**
     * Holds the take-more and deposit choices; pay reads them right after the dialog and again
     * after recording, to decide whether change is shown.
     */
    @Inject
    TakeMorePaymentPane                                     takeMorePaymentPane;

    /**
     * Prints receipts, opens the cash drawer after cash payments and is polled for the drawer
     * state while change is shown.
     */
    @Inject
    ReceiptPrinterProxyInterface                            primaryReceiptPrinter;
    /**
     * Shows the change after a completed sale; a polling thread hides it once the drawer closes,
     * and postConstruct hides its close button.
     */
    @Resource(name = "DecoratedModalDialog")
    private DecoratedModalDialog                            changeGivenNotificationWindow;
    @Inject
    ChangeGivenNotificationController                       changeGivenNotificationController;
    @Inject
    PosPropertyService                                      posPropertyService;
    private static final Logger                             LOGGER           = LogManager
                                                                                     .getLogger(UiTransactionServiceImpl.class);
    @Inject
    private I18NService                                     i18NService;
    @Inject
    ReportService                                           reportService;
    @Inject
    NotificationService                                     notificationService;
    @Inject
    CustomerLoyaltyService                                  customerLoyaltyService;
    /**
     * Its controller is cast to AbstractActiveStockTreeController in setTillMode to reset the
     * vendor filter.
     */
    @Resource(name = "aluStockTreeDialog")
    DecoratedModalDialog                                    aluDialog;
    /**
     * Reads the customer's prepaid balance for PREPAID_BALANCE payments.
     */
    @Inject
    StoredProcedureMapper                                   storedProcedureMapper;
    @Inject
    PosConfigService                                        posConfigService;
    @Inject
    CustomerService                                customerService;
    /**
     * Payment-in-progress flag handed to callers by getProcessPayment; within this class it is
     * only ever set to false, through turnOffProcessPaymentFlag, when an attempt stops early or
     * its follow-up ends.
     */
    AtomicBoolean                                           isProcessPayment = new AtomicBoolean(
                                                                                     false);

    /**
     * Arguments of the gateway payment currently waiting for a scanned code.
     */
    private PaymentSubType                                  gatewayPaymentSubType;
    /**
     * markPayment overwrites these each time it opens the splash, and the code listener,
     * registered only when the dialog is first set up, reads them when a code arrives, so it pays
     * with the latest call's service, field and option rather than those of the first call.
     */
    private TransactionService                              gatewayTransactionService;
    private TextField                                       gatewayAmountEnterTextField;
    private boolean                                         gatewayAskPartPayOption;

    /**
     * Current till mode, starting at SALES; getTransactionService maps it to a service, and
     * setTillMode changes it, including through SwitchTillMode notifications.
     */
    private SimpleObjectProperty<TransactionType> tillMode         = new SimpleObjectProperty<TransactionType>(
                                                                            TransactionType.SALES);

    /**
     * Runs once after injection, so the injected dialogs, panes and notification service exist; it
     * fills the take-more and change-given dialogs and subscribes to till mode switch events.
     */
    @PostConstruct
    private void postConstruct() {

        takeMorePaymentDialog.setContent(takeMorePaymentPane,
                "co/lorvelin/pos/ui/till/buttonpane/TakeMorePaymentPane.fxml");
        takeMorePaymentDialog.setGrayOutBackGround(true);

        notificationService.addListner(
                NotificationEventType.SwitchTillMode,
                new NotificationEventHandler() {

                    @Override
                    public void handleNotification(NotificationEventType eventType, Object data) {
                        // The event data must be a TransactionType; any other object makes the
                        // cast throw.
                        setTillMode((TransactionType) data);
                    }
                });

        changeGivenNotificationWindow.setContent(
                changeGivenNotificationController,
                "co/lorvelin/pos/ui/till/buttonpane/ChangeGivenNotificationPane.fxml");
        changeGivenNotificationWindow.setCloseButtonVisible(false);
        // Queued on the FX application thread, so the owner is whatever getTillStage returns when
        // the runnable runs, not during construction.
        Platform.runLater(() -> changeGivenNotificationWindow.setOwner(uiControlService
                .getTillStage()));
    }

    /**
     * Convenience form that always asks the cashier what a short payment means, by passing
     * askPartPayOption as true.
     */
    @Override
    public void markPayment(
            final PaymentType paymentType,
            final PaymentSubType paymentSubType,
            final TransactionService transactionService,
            final TextField amountEnterTextField) {

        markPayment(paymentType, paymentSubType, transactionService, amountEnterTextField, true);
    }

    /**
     * Validates the attempt, then routes it: gateway payments against a positive amount due wait
     * for a payment code in a splash dialog, and the other cases that pass the checks call pay
     * directly with an empty payment code.
     */
    @Override
    public void markPayment(
            final PaymentType paymentType,
            final PaymentSubType paymentSubType,
            final TransactionService transactionService,
            final TextField amountEnterTextField,
            final boolean askPartPayOption) {

        // Sales paid by the customer-bound types (prepaid balance, loyalty redemption or on
        // account) need the customer's finance PIN when one is set; the customer is looked up by
        // the transaction's object id.
        if (transactionService.getTransactionModel().getTransactionType().isSales()
                && (paymentType == PaymentType.PREPAID_BALANCE
                        || paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM || paymentType == PaymentType.ON_ACCOUNT)) {

            Customer customer = customerService.getCustomer(transactionService.getTransactionModel()
                    .getObjectId());

            // A blank PIN skips the prompt; pw starts as null, so a set PIN always prompts at
            // least once, and the loop repeats until the input matches it exactly.
            if (StringUtils.isNotBlank(customer.getFinancePin())) {
                String pw = null;
                while (!customer.getFinancePin().equals(pw)) {
                    pw = DialogHelper.displayPasswordInputDialog(
                            i18NService.getMessageForPos("EnterPayPw"),
                            "",
                            UiUtils.getWindowContainer(amountEnterTextField),
                            i18NService);
                    // A null input means the cashier cancelled, so the attempt ends, the flag is
                    // cleared and the amount field's window comes to the front again.
                    if (pw == null) {
                        turnOffProcessPaymentFlag();
                        ((Stage) UiUtils.getWindowContainer(amountEnterTextField)).toFront();
                        return;
                    }
                    // A wrong PIN shows a modal notice and loops back to the prompt; the owning
                    // stage is brought to the front after each notice.
                    if (!customer.getFinancePin().equals(pw)) {
                        Alert alert = new Alert(AlertType.INFORMATION);
                        alert.setWidth(200);
                        alert.initOwner(UiUtils.getWindowContainer(amountEnterTextField));
                        alert.initModality(Modality.APPLICATION_MODAL);
                        alert.setTitle("");
                        alert.setHeaderText("");
                        alert.setGraphic(null);
                        alert.setContentText(i18NService.getMessageForPos("PayPwWrong"));

                        alert.showAndWait();
                        ((Stage) UiUtils.getWindowContainer(amountEnterTextField)).toFront();
                    }
                }
            }

        }

        final TransactionModel transactionModel = transactionService.getTransactionModel();

        // A transaction without lines has nothing to pay, so the attempt ends with no message.
        if (transactionModel.getTransactionLineModel().isEmpty()) {
            turnOffProcessPaymentFlag();
            return;
        }

        // A sale with no customer assigned cannot include a LimtedEntryCard line; the first such
        // line shows an error dialog, posted to the FX thread, and stops the attempt.
        if (transactionModel.getTransactionType().isSales()
                && transactionModel.getObjectId() == null) {
            for (TransactionLineModel tlm : transactionModel.getTransactionLineModel()) {
                if (tlm.getArticleType() == ArticleType.LimtedEntryCard) {
                    Platform.runLater(() -> DialogHelper.displayErrorDialog(
                            i18NService.getMessageForPos("LimitedEntryCard.Ex1"),
                            uiControlService.getTillStage()));
                    turnOffProcessPaymentFlag();
                    return;
                }
            }
        }

        // An already complete transaction needs no payment, so only the flag is cleared.
        if (!transactionModel.isTransactionComplete()) {
            // The gateway switches are read from the POS config on every call, so a config change
            // applies to the next payment.
            boolean useAlipayGateway = posConfigService.getPosConfig().tillPreferences.payment.useAlipayGateway
                    .getValueAsBoolean();
            boolean useWechatGateway = posConfigService.getPosConfig().tillPreferences.payment.useWechatGateway
                    .getValueAsBoolean();

            // Only ALI_PAY and WECHAT_PAY, and only when their gateway switch is on, take the
            // gateway route; everything else goes straight to pay.
            if ((paymentType == PaymentType.ALI_PAY && useAlipayGateway)
                    || (paymentType == PaymentType.WECHAT_PAY && useWechatGateway)) {

                // A refund through the ALI_PAY gateway needs the original sale's receipt number:
                // with an amount due of -10 and no outSalesTransReceiptNumber, the flag is cleared
                // and a PaymentProcessException goes to the caller.
                if (paymentType == PaymentType.ALI_PAY && useAlipayGateway
                        && isNegative(transactionModel.getAmountDue())
                        && transactionModel.getOutSalesTransReceiptNumber() == null) {

                    turnOffProcessPaymentFlag();

                    throw new PaymentProcessException(i18NService
                            .getMessageForPos("ProcessPayment.ex1"));
                } else if (isZero(transactionModel.getAmountDue())) {
                    turnOffProcessPaymentFlag();
                    return;
                } else if ((paymentType == PaymentType.ALI_PAY && useAlipayGateway || paymentType == PaymentType.WECHAT_PAY
                        && useWechatGateway)
                        && isNegative(transactionModel.getAmountDue())) {
                    pay(paymentType, paymentSubType, "", transactionService, amountEnterTextField,
                            askPartPayOption);
                } else {
                    // A positive amount due is collected by showing a splash that waits for the
                    // customer's payment code.
                    final DecoratedModalDialog processPaymentDialog = getProcessPaymentDialog(amountEnterTextField);

                    // A null controller means this dialog has not been set up yet, so content,
                    // owner and handlers are attached only once per dialog instance.
                    if (processPaymentDialog.getController() == null) {

                        final ProcessPaymentSplashController processPaymentSplashController = new ProcessPaymentSplashController();

                        processPaymentDialog.setContent(processPaymentSplashController,
                                "co/lorvelin/pos/ui/till/ProcessPaymentSplash.fxml");
                        processPaymentDialog.setGrayOutBackGround(true);

                        processPaymentDialog.setOwner(UiUtils
                                .getWindowContainer(amountEnterTextField));

                        // Hiding the splash by any route, including the cashier closing it, ends
                        // the attempt by clearing the flag.
                        processPaymentDialog
                                .setOnHiding(event -> {
                                    turnOffProcessPaymentFlag();
                                });

                        // Each showing resets the code to empty so a code from an earlier attempt
                        // cannot pay again, and puts the prompt text on the label; the empty value
                        // reaches the listener but is ignored as blank.
                        processPaymentDialog
                                .setOnShowing(event -> {

                                    processPaymentSplashController.setPaymentCode("");

                                    processPaymentSplashController.label.setText(i18NService
                                            .getMessageForPos("ProcessPayment.msg1"));

                                });

                        // Fires on each code change; a non-blank code switches the label to the
                        // processing text and calls pay with that code.
                        processPaymentSplashController.paymentCodeProperty().addListener(
                                new ChangeListener<String>() {
                                    @Override
                                    public void changed(
                                            ObservableValue<? extends String> observable,
                                            String oldValue,
                                            String newValue) {

                                        final String paymentCode = processPaymentSplashController
                                                .getPaymentCode();
                                        if (!StringUtils.isBlank(paymentCode)) {

                                            ((ProcessPaymentSplashController) getProcessPaymentDialog(
                                                    amountEnterTextField)
                                                    .getController()).label
                                                    .setText(i18NService
                                                            .getMessageForPos("ProcessPayment.msg"));
                                            // The payment type comes from the controller and the
                                            // other arguments from the gateway fields, all set
                                            // just before the current showing.
                                            pay(processPaymentSplashController.getPaymentType(),
                                                    gatewayPaymentSubType, paymentCode,
                                                    gatewayTransactionService, gatewayAmountEnterTextField,
                                                    gatewayAskPartPayOption);
                                        }
                                    }
                                });
                    }
                    // The controller is fetched from the dialog because an earlier call may have
                    // created it.
                    final ProcessPaymentSplashController processPaymentSplashController = (ProcessPaymentSplashController) processPaymentDialog
                            .getController();
                    // The splash content is the file named by the payment type's getProcessSplash,
                    // so one dialog serves both gateway types.
                    processPaymentSplashController.setContent(new File(paymentType
                            .getProcessSplash()));
                    processPaymentSplashController.setPaymentType(paymentType);
                    // These are written before the dialog opens so the listener, which runs while
                    // it is showing, sees this call's arguments.
                    gatewayPaymentSubType = paymentSubType;
                    gatewayTransactionService = transactionService;
                    gatewayAmountEnterTextField = amountEnterTextField;
                    gatewayAskPartPayOption = askPartPayOption;

                    // When the splash closes, its hiding handler clears the flag.
                    processPaymentDialog.showAndWait();
                }
            } else {
                // Non-gateway payment types, and gateway types with their switch off, are recorded
                // with an empty payment code.
                pay(paymentType, paymentSubType, "", transactionService, amountEnterTextField,
                        askPartPayOption);
            }
        } else {
            turnOffProcessPaymentFlag();
        }

    }

    /**
     * Chooses between the till and the other-screen splash from where the amount field lives; pay
     * uses the same rule to decide which splash to hide.
     */
    private DecoratedModalDialog getProcessPaymentDialog(TextField amountEnterTextField) {
        DecoratedModalDialog dialog = null;

        if (uiControlService.isTill(amountEnterTextField)) {
            dialog = tillOnlinesPaymentDialog;
        } else {
            dialog = collectPaymentOnlinesPaymentDialog;
        }
        return dialog;
    }

    /**
     * Till boxes parse their own text through getEnteredAmount; for other fields the text must be
     * a plain decimal, so "12.50" gives 12.50 while blank or "abc" becomes an Exception carrying
     * the localized no-amount message.
     */
    private BigDecimal getEnteredAmount(TextField amountEnterTextField)
            throws Exception {
        if (amountEnterTextField instanceof TillBarcodeInputBox) {
            return ((TillBarcodeInputBox) amountEnterTextField).getEnteredAmount();
        } else {
            try {
                return new BigDecimal(amountEnterTextField.getText());
            } catch (Exception e) {
                throw new Exception(i18NService.getMessageForPos("Exception.NoPaymentAmount"));
            }
        }
    }

    /**
     * A till box whose trimmed text equals its initial text counts as holding no input; other
     * fields are never treated as showing initial text.
     */
    private boolean isInvalidText(TextField amountEnterTextField) {
        if (amountEnterTextField instanceof TillBarcodeInputBox) {
            return ((TillBarcodeInputBox) amountEnterTextField).getInitialText().equals(
                    amountEnterTextField.getText().trim());
        } else {
            return false;
        }
    }

    /**
     * Non-blank text other than the box's initial text.
     */
    private boolean isAmountTextEntered(TextField amountEnterTextField) {
        return !StringUtils.isBlank(amountEnterTextField.getText().trim())
                && !isInvalidText(amountEnterTextField);
    }

    /**
     * Decides between a full and a part payment and the amount, records it through the given
     * service, then runs the follow-up: web app notice, receipt, change display, field reset, new
     * transaction and sign-out.
     */
    private void pay(
            final PaymentType paymentType,
            final PaymentSubType paymentSubType,
            final String paymentCode,
            final TransactionService transactionService,
            final TextField amountEnterTextField,
            final boolean askPartPayOption) {

        boolean useThread = true;

        // A transaction that no longer allows edits cannot take a payment, so the attempt ends.
        if (!transactionService.getTransactionModel().isAllowEdit()) {
            turnOffProcessPaymentFlag();
            return;
        }

        // Clears any choice left from a previous attempt, since the change display later checks
        // isTakeMorePayment even when no dialog was shown.
        takeMorePaymentPane.setTakeMorePayment(false);

        if (useThread) {
            // The decision flags default to a full payment that prints a receipt, starts a new
            // transaction and keeps the staff signed in; customerId is null when no customer is
            // assigned.
            Long customerId = transactionService.getTransactionModel().getObjectId();
            boolean printReceiptTemp = true;
            boolean isNeedSignOutTemp = false;
            boolean isStartNewTransactionTemp = true;
            BigDecimal amount = null;
            boolean isPartPay = false;

            PaymentType type = PaymentType.CUSTOMER_LOYALTY_REDEEM;
            // A part payment is only worked out for customer-bound payment types or an entered amount,
            // unless the loyalty points cover the whole amount due.
            if ((paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM
                    || paymentType == PaymentType.PREPAID_BALANCE
                    || isAmountTextEntered(amountEnterTextField))
                    && !(paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM && customerId != null && NumberUtil
                            .isGreaterOrEqualTo(
                                    customerLoyaltyService.getMaxRedeemableAmount(customerId),
                                    transactionService.getTransactionModel()
                                            .getAmountDue()))) {


                // Loyalty and prepaid payments need an assigned customer; without one the flag is
                // cleared and the exception goes to the caller.
                if (paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM
                        || paymentType == PaymentType.PREPAID_BALANCE) {
                    if (customerId == null) {
                        turnOffProcessPaymentFlag();
                        throw new PaymentProcessException(i18NService
                                .getMessageForPos("Exception.AssignCustomerBeforeLoyaltyPoint"));
                    }
                }

                // A prepaid payment starts from the customer's stored balance and may be narrowed
                // by an entered amount.
                if (paymentType == PaymentType.PREPAID_BALANCE) {

                    BigDecimal accountBalance = storedProcedureMapper
                            .selectCustomerPrepaidBalance(customerId);

                    // An empty or overdrawn balance cannot cover a positive amount due: a balance
                    // of 0 against 25 due clears the flag and throws.
                    if (!isPositive(accountBalance)
                            && isPositive(transactionService.getTransactionModel()
                                    .getAmountDue())) {
                        turnOffProcessPaymentFlag();
                        throw new PaymentProcessException(i18NService
                                .getMessageForPos("ProcessPayment.ex2"));
                    }

                    // A balance below the amount due pays what it can: 15 against 40 due makes a
                    // part payment of 15. A balance at or above the due amount leaves amount null
                    // and isPartPay false, a full payment, unless an amount was entered.
                    if (isLess(accountBalance, transactionService.getTransactionModel()
                            .getAmountDue())) {
                        isPartPay = true;
                        amount = accountBalance;
                    }

                    // A parsed entered amount replaces the balance figure; for a refund a positive
                    // entry is negated, so -20 due with 5 entered gives -5, and since 5 is below
                    // 20 it is a part payment.
                    try {
                        BigDecimal enteredAmount = getEnteredAmount(amountEnterTextField);

                        if (enteredAmount != null) {
                            amount = enteredAmount;

                            if (isNegative(transactionService.getTransactionModel()
                                    .getAmountDue()) && isPositive(amount)) {
                                amount = amount.negate();
                            }

                            if (isLess(amount.abs(), transactionService.getTransactionModel()
                                    .getAmountDue().abs())) {
                                isPartPay = true;
                            }
                        }
                    } catch (Exception e) {
                        // A blank field keeps the balance-derived amount or full payment.
                        if (isAmountTextEntered(amountEnterTextField)) {
                            DialogHelper.displayErrorDialog(e.getMessage(), uiControlService.getTillStage());
                            turnOffProcessPaymentFlag();
                            return;
                        }
                    }
                } else {
                    // Here the amount is either the loyalty maximum or the entered amount, always
                    // as a part payment; for example 20 redeemable against 30 due gives a part
                    // payment of 20, while 50 redeemable against 30 due never reaches this block
                    // and is paid in full.
                    isPartPay = true;

                    try {
                        amount = paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM ? customerLoyaltyService
                                .getMaxRedeemableAmount(customerId.longValue()) : getEnteredAmount(amountEnterTextField);

                        // Refunds carry negative amounts, so a positive figure is flipped: 8
                        // against -30 due becomes -8.
                        if (isNegative(transactionService.getTransactionModel().getAmountDue())
                                && isPositive(amount)) {
                            amount = amount.negate();
                        }
                    } catch (Exception e) {
                        // A loyalty lookup failure or an unparseable entry is reported on the FX
                        // thread and nothing is recorded.
                        Platform.runLater(() -> DialogHelper.displayErrorDialog(e.getMessage(), uiControlService.getTillStage()));
                        turnOffProcessPaymentFlag();
                        return;
                    }
                }

                // A null or zero amount skips the capping and the short-payment question;
                // isPartPay keeps the value set above.
                if (amount != null && !isZero(amount)) {


                    BigDecimal amtDue = transactionService.getTransactionModel().getAmountDue(
                            true);
                    // For refunds the amount is capped at the amount due: -30 against -20 due
                    // becomes -20, so no more is refunded than is owed.
                    if (isNegative(amtDue) && isGreaterThan(amount.abs(), amtDue.abs())) {
                        amount = amtDue;
                    }

                    // The payment is short when it leaves part of the due amount open: 15 against
                    // 40 due, or -5 against -20 due, since 20 exceeds 5 once both are negated. An
                    // amount equal to or above the due amount is not short.
                    if ((isPositive(transactionService.getTransactionModel().getAmountDue(true)) && isGreaterThan(
                            transactionService.getTransactionModel().getAmountDue(true), amount))
                            || (!isPositive(transactionService.getTransactionModel()
                                    .getAmountDue(true)) && isGreaterThan(transactionService
                                    .getTransactionModel().getAmountDue(true).negate(), amount
                                    .negate()))) {


                        // If the cashier declines both choices, the field is cleared and the
                        // attempt ends with nothing recorded, the transaction left open. Choosing
                        // "take more payment" keeps the same transaction open, with no receipt and
                        // no new transaction. Choosing a deposit keeps the defaults.
                        if (askPartPayOption) {
                            // The dialog resets both choices before opening, so closing it without
                            // choosing reads as declining both.
                            openTakeMorePaymentDialog();

                            if (!takeMorePaymentPane.isTakeMorePayment()
                                    && !takeMorePaymentPane.isTakeDeposite()) {
                                clearTextField(amountEnterTextField);
                                turnOffProcessPaymentFlag();
                                return;
                            } else {
                                if (takeMorePaymentPane.isTakeMorePayment()) {
                                    printReceiptTemp = false;
                                    isNeedSignOutTemp = false;
                                    isStartNewTransactionTemp = false;
                                }

                            }
                        } else {
                            // Without asking, a short payment is treated as taking more payment:
                            // no receipt, no new transaction, and the same transaction stays open.
                            printReceiptTemp = false;
                            isNeedSignOutTemp = false;
                            isStartNewTransactionTemp = false;
                        }
                    }
                }
            } else {
                System.out.println();
            }


            // Purchase transactions never print a till receipt, whatever was chosen above.
            if (printReceiptTemp) {
                if (transactionService.getTransactionModel().getTransactionType() == TransactionType.PURCHASE) {
                    printReceiptTemp = false;
                }
            }

            boolean notUseThread = true;

            if (notUseThread) {
                final boolean isPartPayFinal = isPartPay;
                final BigDecimal amountFinal = amount;

                // Set only once the payment has been recorded without an exception; it gates every
                // follow-up step.
                boolean isMarkPaySuccess = false;

                try {
                    // The staff id comes from the transaction service's signed-in staff.
                    final int staffId = transactionService.getSignedInStaffId();
                    // A part payment adds just the computed amount; a null amount records nothing
                    // but still clears the field. A full payment goes through paidInFull, which is
                    // given no amount.
                    if (isPartPayFinal) {

                        if (amountFinal != null) {
                            transactionService.addPayment(paymentType, paymentSubType,
                                    amountFinal, licenseService.getPosLicenseId(), staffId,
                                    paymentCode, licenseService.getPosDefaultCurrency());
                        }

                        clearTextField(amountEnterTextField);

                    } else {
                        transactionService.paidInFull(paymentType, paymentSubType,
                                licenseService.getPosLicenseId(), staffId, paymentCode,
                                licenseService.getPosDefaultCurrency());
                    }
                    isMarkPaySuccess = true;
                } catch (DisallowOnAccountPayment e) {
                    LOGGER.debug("Trans Pay 60");
                    Platform.runLater(() -> DialogHelper.displayInfoDialog(e.getMessage(),
                            uiControlService.getTillStage()));
                    turnOffProcessPaymentFlag();
                } catch (Exception e) {
                    LOGGER.error(e.getMessage(), e);

                    Platform.runLater(() -> {
                        DialogHelper.displayErrorDialog(e.getMessage(),
                                uiControlService.getTillStage());
                        if (getProcessPaymentDialog(amountEnterTextField).getController() != null) {
                            getProcessPaymentDialog(amountEnterTextField).hide();
                        }
                    });

                    turnOffProcessPaymentFlag();
                }

                // Follow-up runs in this order: web app notice, receipt, change display, field
                // reset, new transaction and sign-out; the finally block then closes a gateway
                // splash and clears the flag.
                if (isMarkPaySuccess) {
                    LOGGER.debug("Trans Pay 50");
                    final boolean printReceiptTempFinal = printReceiptTemp;
                    final boolean isNeedSignOutTempFinal = isNeedSignOutTemp;
                    final boolean isStartNewTransactionTempFinal = isStartNewTransactionTemp;

                    try {
                        // If the notice throws, the later follow-up steps are skipped and the
                        // error is shown, although the payment has already been recorded.
                        notifyWebAppOrderPaid(transactionService.getTransactionModel());

                        // Printing errors are only logged, so a printer fault does not stop the
                        // new transaction; the drawer opens only for CASH and only after printing
                        // returns.
                        if (printReceiptTempFinal) {
                            try {
                                primaryReceiptPrinter.print(transactionService
                                        .getTransactionModel(), transactionService
                                        .getSignedInStaff().getDisplayName());
                                if (paymentType == PaymentType.CASH) {
                                    primaryReceiptPrinter.openCashDrawer();
                                }
                            } catch (Exception e) {
                                LOGGER.error(e.getMessage(), e);
                            }
                        }

                        boolean isNeedSignOut = isNeedSignOutTempFinal;
                        boolean isStartNewTransaction = isStartNewTransactionTempFinal;

                        LOGGER.debug("amt due: {}", transactionService.getTransactionModel()
                                .getAmountDue());

                        // The header id is read before any new transaction is started, so the
                        // change notice refers to the transaction just paid.
                        final long transactionHdrId = transactionService.getTransactionModel()
                                .getTransactionHdrId();

                        if (transactionService.getTransactionModel().getTransactionType()
                                .isSales()) {
                            // While an amount is still due the transaction is open, so no change
                            // is shown.
                            if (takeMorePaymentPane.isTakeMorePayment()
                                    || !isZero(transactionService.getTransactionModel().getAmountDue())) {
                                // Do nothing leave case handled below by clearTextField(amountEnterTextField)
                            } else {


                                LOGGER.debug("display change given");

                                final ObservableList<TransactionPayment> transactionPayments = transactionService
                                        .getTransactionModel().getTransactionPayments();

                                // A missing change value is shown as 0.00; the stored value is
                                // negated for display, so -5.00 appears as 5.00.
                                BigDecimal changeGiven = transactionService.getTransactionModel()
                                        .getChangeGiven();
                                if (changeGiven == null) {
                                    changeGiven = BigDecimal.ZERO.setScale(2,
                                            RoundingMode.HALF_UP);
                                }

                                // The currency symbol comes from the last payment in the list.
                                changeGivenNotificationController.setChangeGivenText(
                                        transactionPayments.get(
                                                transactionPayments.size() - 1).getCurrency()
                                                .getSymbol(), changeGiven.negate());

                                // Hide the change given notification once the cash drawer has been closed.
                                Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            boolean isCashDrawerClosed = primaryReceiptPrinter
                                                    .isCashDrawerClose();
                                            // Polls every 10 ms off the FX thread until the drawer
                                            // reports closed or the window is no longer showing;
                                            // the window is hidden, on the FX thread, only when
                                            // the drawer is closed, so a window the cashier
                                            // already closed is left alone.
                                            while (isCashDrawerClosed == false && changeGivenNotificationWindow.isShowing()) {
                                                Thread.sleep(10);
                                                isCashDrawerClosed = primaryReceiptPrinter
                                                        .isCashDrawerClose();
                                            }
                                            if (primaryReceiptPrinter.isCashDrawerClose()) {
                                                Platform.runLater(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        changeGivenNotificationWindow.hide();
                                                    }
                                                });
                                            }

                                        } catch (Exception ex) {
                                            LOGGER.error(ex.getMessage(), ex);
                                        }
                                    }
                                };
                                new Thread(runnable).start();

                                changeGivenNotificationController.show(transactionHdrId);
                            }
                        }

                        // The amount field is reset whether or not a change notice was shown.
                        clearTextField(amountEnterTextField);

                        // Outside sales orders, a now complete transaction marks the staff for
                        // sign-out and a fresh transaction is started in the current till mode; an
                        // open prepaid transaction reloads finance details so the remaining
                        // balance shows. Sales orders skip both.
                        if ((transactionService.getTransactionModel().getTransactionType() != TransactionType.SALES_ORDER)) {
                            if (transactionService.getTransactionModel().isTransactionComplete()) {
                                isNeedSignOut = true;
                                transactionService.startNewTransaction(getTillMode());
                            } else {
                                if (paymentType == PaymentType.PREPAID_BALANCE) {
                                    tillPrimaryStageController.transactionObjectController
                                            .loadFinanceDetail();
                                }
                            }
                        }
                        // isStartNewTransaction stays true unless the cashier chose to take more
                        // payment or a short payment was made without asking.
                        if (isStartNewTransaction) {
                            transactionService.startNewTransaction(getTillMode());
                        }

                        // Staff are signed out only when sign-out is needed and the stay-logged-in
                        // property is off.
                        if (isNeedSignOut && !posPropertyService.stayLogInProperty().get()) {
                            posPropertyService.setSignedInTillStaff(null);
                        }

                    } catch (Exception e) {
                        LOGGER.error(e.getMessage(), e);
                        Platform.runLater(() -> {
                            DialogHelper.displayErrorDialog(e.getMessage(),
                                    uiControlService.getTillStage());
                        });
                    } finally {
                        // Posted to the FX thread: gateway payments, which carry a non-blank code,
                        // close their splash, and the flag is cleared in all cases.
                        Platform.runLater(() -> {
                            if (!StringUtils.isBlank(paymentCode)) {
                                closeOnlinePaymentProcessDialog(amountEnterTextField);
                            }
                            turnOffProcessPaymentFlag();
                        });
                    }
                }
            } else {
                // USING TASK
                final boolean isPartPayFinal = isPartPay;
                final BigDecimal amountFinal = amount;

                // In the Task form the payment is recorded on a background thread; call returns
                // true only after recording succeeds, and on failure shows the error, clears the
                // flag and returns false.
                final Task<Boolean> task = new Task<Boolean>() {
                    @Override
                    public Boolean call() {
                        try {
                            // Here the staff id comes from the signed-in till staff property
                            // rather than from the transaction service.
                            final int staffId = posPropertyService.signedInTillStaffProperty()
                                    .get().getStaffId();
                            if (isPartPayFinal) {
                                if (amountFinal != null) {
                                    transactionService.addPayment(paymentType, paymentSubType,
                                            amountFinal, licenseService.getPosLicenseId(),
                                            staffId, paymentCode,
                                            licenseService.getPosDefaultCurrency());
                                }
                                clearTextField(amountEnterTextField);

                            } else {
                                transactionService.paidInFull(paymentType, paymentSubType,
                                        licenseService.getPosLicenseId(), staffId, paymentCode,
                                        licenseService.getPosDefaultCurrency());
                            }
                            LOGGER.debug("Trans Pay 50");
                            return true;

                        } catch (DisallowOnAccountPayment e) {
                            LOGGER.debug("Trans Pay 60");
                            Platform.runLater(() -> DialogHelper.displayInfoDialog(e
                                    .getMessage(), uiControlService.getTillStage()));
                            turnOffProcessPaymentFlag();

                        } catch (Exception e) {
                            LOGGER.error(e.getMessage(), e);

                            Platform.runLater(() -> {
                                DialogHelper.displayErrorDialog(e.getMessage(),
                                        uiControlService.getTillStage());
                                if (getProcessPaymentDialog(amountEnterTextField)
                                        .getController() != null) {
                                    getProcessPaymentDialog(amountEnterTextField).hide();
                                }
                            });

                            turnOffProcessPaymentFlag();

                        }

                        return false;
                    }
                };
                final boolean printReceiptTempFinal = printReceiptTemp;
                final boolean isNeedSignOutTempFinal = isNeedSignOutTemp;
                final boolean isStartNewTransactionTempFinal = isStartNewTransactionTemp;

                // JavaFX runs this handler on the FX application thread once call returns; it
                // repeats the follow-up above, but shows change whenever nothing remains due,
                // without checking the take-more choice.
                task.setOnSucceeded((event) -> {

                    boolean result = task.getValue();
                    if (result) {
                        try {
                            notifyWebAppOrderPaid(transactionService.getTransactionModel());

                            if (printReceiptTempFinal) {
                                try {
                                    primaryReceiptPrinter.print(transactionService
                                            .getTransactionModel(), posPropertyService
                                            .signedInTillStaffProperty().get().getDisplayName());
                                    if (paymentType == PaymentType.CASH) {
                                        primaryReceiptPrinter.openCashDrawer();
                                    }
                                } catch (Exception e) {
                                    LOGGER.error(e.getMessage(), e);
                                }
                            }

                            boolean isNeedSignOut = isNeedSignOutTempFinal;
                            boolean isStartNewTransaction = isStartNewTransactionTempFinal;

                            final long transactionHdrId = transactionService
                                    .getTransactionModel().getTransactionHdrId();
                            LOGGER.debug("amt due: {}", transactionService.getTransactionModel()
                                    .getAmountDue());
                            if (transactionService.getTransactionModel().getTransactionType()
                                    .isSales()) {
                                if (isZero(transactionService.getTransactionModel()
                                        .getAmountDue())) {
                                    LOGGER.debug("display change given");

                                    final ObservableList<TransactionPayment> transactionPayments = transactionService
                                            .getTransactionModel().getTransactionPayments();

                                    BigDecimal changeGiven = transactionService
                                            .getTransactionModel().getChangeGiven();
                                    if (changeGiven == null) {
                                        changeGiven = BigDecimal.ZERO.setScale(2,
                                                RoundingMode.HALF_UP);
                                    }

                                    changeGivenNotificationController.setChangeGivenText(
                                            transactionPayments.get(
                                                    transactionPayments.size() - 1)
                                                    .getCurrency().getSymbol(), changeGiven
                                                    .negate());

                                    // Hide the change given notification once the cash drawer has been closed.
                                    Runnable runnable = new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                boolean isCashDrawerClosed = primaryReceiptPrinter
                                                        .isCashDrawerClose();
                                                while (isCashDrawerClosed == false && changeGivenNotificationWindow.isShowing()) {
                                                    Thread.sleep(10);
                                                    isCashDrawerClosed = primaryReceiptPrinter
                                                            .isCashDrawerClose();
                                                }
                                                if (primaryReceiptPrinter.isCashDrawerClose()) {
                                                    Platform.runLater(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            changeGivenNotificationWindow
                                                                    .hide();
                                                        }
                                                    });
                                                }

                                            } catch (Exception ex) {
                                                LOGGER.error(ex.getMessage(), ex);
                                            }
                                        }
                                    };
                                    new Thread(runnable).start();

                                    changeGivenNotificationController.show(transactionHdrId);
                                }

                            }
                            clearTextField(amountEnterTextField);

                            if ((transactionService.getTransactionModel()
                                    .getTransactionType() != TransactionType.SALES_ORDER)) {

                                if (transactionService.getTransactionModel()
                                        .isTransactionComplete()) {
                                    isNeedSignOut = true;
                                    transactionService.startNewTransaction(getTillMode());
                                } else {
                                    if (paymentType == PaymentType.PREPAID_BALANCE) {
                                        tillPrimaryStageController.transactionObjectController
                                                .loadFinanceDetail();
                                    }
                                }
                            }
                            if (isStartNewTransaction) {
                                transactionService.startNewTransaction(getTillMode());
                            }

                            if (isNeedSignOut && !posPropertyService.stayLogInProperty().get()) {
                                posPropertyService.setSignedInTillStaff(null);
                            }

                        } catch (Exception e) {
                            LOGGER.error(e.getMessage(), e);
                            Platform.runLater(() -> {
                                DialogHelper.displayErrorDialog(e.getMessage(),
                                        uiControlService.getTillStage());
                            });

                        } finally {
                            // The cleanup hides whichever splash is showing, gateway or not, and
                            // clears the flag.
                            Platform.runLater(() -> {
                                if (getProcessPaymentDialog(amountEnterTextField)
                                        .isShowing()) {
                                    getProcessPaymentDialog(amountEnterTextField).hide();
                                }
                                turnOffProcessPaymentFlag();
                            });
                        }
                    }
                });

                Thread thread = new Thread(task);
                thread.start();
            }
        } else {
            try {
                int staffId = posPropertyService.signedInTillStaffProperty().get().getStaffId();
                boolean printReceiptTemp = true;
                boolean isNeedSignOutTemp = false;
                boolean isStartNewTransactionTemp = true;
                Long customerId = transactionService.getTransactionModel().getObjectId();

                // By operator precedence this reads as (not loyalty and the field blank or showing
                // its initial text) or (a customer whose redeemable maximum covers the amount
                // due); either case is recorded as a full payment.
                if (!(paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM)
                        && (StringUtils.isBlank(amountEnterTextField.getText().trim()) || isInvalidText(amountEnterTextField))
                        || (customerId != null && NumberUtil
                                .isGreaterOrEqualTo(
                                        customerLoyaltyService
                                                .getMaxRedeemableAmount(customerId),
                                        transactionService.getTransactionModel()
                                                .getAmountDue()))) {
                    transactionService.paidInFull(paymentType, paymentSubType,
                            licenseService.getPosLicenseId(), staffId, paymentCode,
                            licenseService.getPosDefaultCurrency());

                } else {

                    if (paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM) {
                        if (customerId == null) {
                            throw new PaymentProcessException(
                                    i18NService
                                            .getMessageForPos("Exception.AssignCustomerBeforeLoyaltyPoint"));
                        }
                    }

                    BigDecimal amount = paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM ? customerLoyaltyService
                            .getMaxRedeemableAmount(customerId.longValue())
                            : getEnteredAmount(amountEnterTextField);

                    if (amount != null) {
                        if (isGreaterThan(transactionService.getTransactionModel().getAmountDue(
                                true), amount)) {
                            // As in the part-pay path above, declining both choices returns
                            // without recording any payment.
                            openTakeMorePaymentDialog();

                            if (!takeMorePaymentPane.isTakeMorePayment()
                                    && !takeMorePaymentPane.isTakeDeposite()) {
                                clearTextField(amountEnterTextField);
                                return;
                            } else {
                                if (takeMorePaymentPane.isTakeMorePayment()) {
                                    printReceiptTemp = false;
                                    isNeedSignOutTemp = false;
                                    isStartNewTransactionTemp = false;
                                }
                            }
                        }

                        transactionService.addPayment(paymentType, paymentSubType, amount,
                                licenseService.getPosLicenseId(), staffId, paymentCode,
                                licenseService.getPosDefaultCurrency());
                    }
                    clearTextField(amountEnterTextField);
                }

                final boolean printReceiptTempFinal = printReceiptTemp;
                final boolean isNeedSignOutTempFinal = isNeedSignOutTemp;
                final boolean isStartNewTransactionTempFinal = isStartNewTransactionTemp;

                //show change given dialog
                Platform.runLater(() -> {
                    boolean printReceipt = printReceiptTempFinal;
                    boolean isNeedSignOut = isNeedSignOutTempFinal;
                    boolean isStartNewTransaction = isStartNewTransactionTempFinal;

                    if (transactionService.getTransactionModel().getTransactionType().isSales()) {
                        if (isZero(transactionService.getTransactionModel().getAmountDue())) {

                            final ObservableList<TransactionPayment> transactionPayments = transactionService.getTransactionModel().getTransactionPayments();
                            BigDecimal changeGiven = transactionService.getTransactionModel().getChangeGiven();

                            if (changeGiven == null) {
                                changeGiven = BigDecimal.ZERO.setScale(2, RoundingMode.HALF_UP);
                            }

                            changeGivenNotificationController.setChangeGivenText(transactionPayments.get(transactionPayments.size() - 1).getCurrency().getSymbol(), changeGiven.negate());

                            // Hide the change given notification once the cash drawer has been closed.
                            Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        boolean isCashDrawerClosed = primaryReceiptPrinter.isCashDrawerClose();
                                        while (isCashDrawerClosed == false && changeGivenNotificationWindow.isShowing()) {
                                            Thread.sleep(10);
                                            isCashDrawerClosed = primaryReceiptPrinter.isCashDrawerClose();
                                        }
                                        if (primaryReceiptPrinter.isCashDrawerClose()) {
                                            Platform.runLater(new Runnable() {
                                                @Override
                                                public void run() {
                                                    changeGivenNotificationWindow.hide();
                                                }
                                            });
                                        }

                                    } catch (Exception ex) {
                                        LOGGER.error(ex.getMessage(), ex);
                                    }
                                }
                            };
                            new Thread(runnable).start();
                            final long transactionHdrId = transactionService.getTransactionModel().getTransactionHdrId();

                            changeGivenNotificationController.show(transactionHdrId);
                        }
                    }
                    clearTextField(amountEnterTextField);

                    if (printReceipt) {
                        try {
                            primaryReceiptPrinter.print(transactionService.getTransactionModel(), posPropertyService.signedInTillStaffProperty().get().getDisplayName());
                        } catch (Exception e) {
                            LOGGER.error(e.getMessage(), e);
                        }
                    }

                    if ((transactionService.getTransactionModel().getTransactionType() != TransactionType.SALES_ORDER)) {
                        if (transactionService.getTransactionModel().isTransactionComplete()) {
                            isNeedSignOut = true;
                            transactionService.startNewTransaction(getTillMode());
                        } else {
                            if (paymentType == PaymentType.PREPAID_BALANCE) {
                                tillPrimaryStageController.transactionObjectController.loadFinanceDetail();
                            }
                        }
                    }

                    if (isStartNewTransaction) {
                        transactionService.startNewTransaction(getTillMode());
                    }

                    if (isNeedSignOut && !posPropertyService.stayLogInProperty().get()) {
                        posPropertyService.setSignedInTillStaff(null);
                    }
                });

            } catch (DisallowOnAccountPayment e) {
                Platform.runLater(() -> DialogHelper.displayInfoDialog(e.getMessage(),
                        uiControlService.getTillStage()));

            } catch (Exception e) {
                LOGGER.error(e.getMessage(), e);
                Platform.runLater(() -> {
                    DialogHelper.displayErrorDialog(e.getMessage(),
                            uiControlService.getTillStage());
                });
            } finally {
                // Hides a showing splash on the FX thread, whatever the outcome.
                Platform.runLater(() -> {
                    if (getProcessPaymentDialog(amountEnterTextField).isShowing()) {
                        getProcessPaymentDialog(amountEnterTextField).hide();
                    }
                });
            }
        }
    }

    private void closeOnlinePaymentProcessDialog(TextField amountEnterTextField) {
        if (getProcessPaymentDialog(amountEnterTextField).isShowing()) {
            getProcessPaymentDialog(amountEnterTextField).hide();
        }
    }

    /**
     * For the HOSPITALITY brand, finds the first attribute whose header id is the table number
     * attribute and sends a PUT to the service URL path /order/notify-session-order-paid/ followed
     * by that attribute's text value, with the default locale as clientLocale; other brands and
     * transactions without that attribute send nothing.
     */
    private void notifyWebAppOrderPaid(TransactionModel transactionModel)
            throws Exception {
        for (final AttributeValue av : transactionModel
                .attributeValuesList()) {
            if (posConfigService.getBrand() == Brand.HOSPITALITY) {
                if (av.getAttributeHdrId().equals(AttributeService.HOSPITALITY_TABLE_NUMBER_ID)) {
                    String path = new StringBuilder("/order/notify-session-order-paid/").append(
                            av.getVarcharValue()).toString();
                    UriComponentsBuilder builder = UriComponentsBuilder.fromUriString(
                            ServiceUrlLocator.getEsbServiceUrl()).path(path).queryParam(
                            "clientLocale", Locale.getDefault().toString());
                    // The credentials go on this request only; the template is shared.
                    final HttpHeaders headers = new HttpHeaders();
                    headers.setBasicAuth("till-", "");
                    try {
                        // What put() does, with the headers: no Accept header, no response body read.
                        template.execute(builder.build().toUriString(), HttpMethod.PUT,
                                template.httpEntityCallback(new HttpEntity<>(headers)), null);
                    } catch (Exception e) {
                        // Errors whose message contains both "Session Id" and "unfound." are
                        // logged as warnings and dropped; any other failure is rethrown to pay,
                        // which shows it and skips the rest of the follow-up.
                        if (!e.getMessage().contains("Session Id") || !e.getMessage().contains("unfound.")) {
                            throw e;
                        } else {
                            LOGGER.warn(e.getMessage(), e);
                        }
                    }
                    // Only the first matching attribute is notified.
                    break;
                }
            }
        }

    }

    /**
     * Sets the owner once, on first use, and resets both choices before opening, so a dialog
     * closed without a choice reads as declined; pay reads the choices right after open returns.
     */
    public void openTakeMorePaymentDialog() {

        if (takeMorePaymentDialog.getOwner() == null) {
            takeMorePaymentDialog.setOwner(uiControlService.getTillStage());
        }
        takeMorePaymentPane.setTakeMorePayment(false);
        takeMorePaymentPane.setTakeDeposite(false);

        takeMorePaymentDialog.open();
    }

    /**
     * Generates the document for a stock transfer or purchase from its stored header id and opens
     * it; the button stays disabled with a wait cursor while this runs, and both are restored on
     * success and on failure.
     */
    @Override
    public void printDocument(Button printButton, TransactionModel transactionModel) {

        TransactionFormat transactionFormat = null;
        // Only STOCK_TRANSFER and PURCHASE map to a document format.
        if (transactionModel.getTransactionType() == TransactionType.STOCK_TRANSFER) {
            transactionFormat = TransactionFormat.StockTransfer;
        } else if (transactionModel.getTransactionType() == TransactionType.PURCHASE) {
            transactionFormat = TransactionFormat.PurchaseOrder;
        }

        try {
            if (transactionModel.isHasUnsavedChange()) {
                // Unsaved changes are saved through the service of the current till mode before
                // the document is generated.
                getTransactionService(this.tillMode.get()).save();
            }
            printButton.getScene().setCursor(Cursor.WAIT);
            printButton.setDisable(true);

            // A transaction without a header id has no stored document, so an info dialog is shown
            // instead.
            if (transactionModel.getTransactionHdrId() != null) {
                ReportFormat rf = new ReportService.ReportFormat();
                rf.setFullpathAndName(transactionFormat.getFormatFullPath());

                final File file = reportService.generateTransactionDocument(rf,
                        transactionModel.getTransactionHdrId(), Locale.getDefault());
                MiscUtil.openReport(file);
            } else {
                DialogHelper.displayInfoDialog(i18NService.getMessageForPos("Report.NoFile"),
                        uiControlService.getTillStage());
            }

            printButton.getScene().setCursor(Cursor.DEFAULT);
            printButton.setDisable(false);
        } catch (Exception e1) {
            printButton.getScene().setCursor(Cursor.DEFAULT);
            printButton.setDisable(false);
            DialogHelper.displayErrorDialog(e1, uiControlService.getTillStage());
        }
    }

    @Override
    public SimpleObjectProperty<TransactionType> tillModeProperty() {
        return tillMode;
    }

    /**
     * Switches the till mode, letting the cashier save, discard or keep unsaved changes first,
     * then points the matching service and the stock tree at the new mode.
     */
    @Override
    public void setTillMode(TransactionType tillMode) {
        // TillCorrection and TillDeclaration are ignored and never become the till mode.
        if (tillMode == TransactionType.TillCorrection || tillMode == TransactionType.TillDeclaration) {
            return;
        }

        boolean switchMode = true;
        if (getTransactionService(this.tillMode.get()).getTransactionModel().isHasUnsavedChange()) {
            Boolean answer = DialogHelper.displayYesNoCancelDialog(i18NService
                    .getMessageForPos("UnsavedMsg"), uiControlService.getTillStage());

            // Cancel (null) keeps the current mode; Yes saves, and a save failure is shown and
            // logged while the switch still goes ahead; No discards the changes by starting a new
            // transaction in the current mode.
            if (answer == null) {
                switchMode = false;
            } else if (answer) {
                try {
                    getTransactionService(this.tillMode.get()).save();
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                        | IllegalArgumentException | InvocationTargetException
                        | InstantiationException e) {
                    DialogHelper.displayErrorDialog(e, uiControlService.getTillStage());
                    LOGGER.error(e.getMessage(), e);
                }
            } else {
                getTransactionService(this.tillMode.get()).startNewTransaction(this.tillMode.get());
            }
        }

        if (switchMode) {
            // The property is set before the service calls below, so the final
            // getTransactionService(this.tillMode.get()) resolves to the new mode's service.
            this.tillMode.set(tillMode);
            // A purchase model takes PURCHASE as its transaction type.
            if (tillMode == TransactionType.PURCHASE) {
                getTransactionService(tillMode).getTransactionModel().setTransactionType(tillMode);
            }

            // SALES and SALES_ORDER share saleTransactionService, so switching from SALES to
            // SALES_ORDER finds a SALES model and starts a new transaction of the chosen type.
            if ((tillMode == TransactionType.SALES || tillMode == TransactionType.SALES_ORDER)
                    && tillMode != getTransactionService(tillMode).getTransactionModel()
                            .getTransactionType()) {
                getTransactionService(tillMode).startNewTransaction(tillMode);
            }
            AbstractActiveStockTreeController stockTreeController = (AbstractActiveStockTreeController) aluDialog
                    .getController();
            // Outside purchase mode the stock tree drops the vendor filter, enables the vendor
            // combo box and resets the vendor id to 0; in purchase mode the filter is kept.
            stockTreeController.setClearVendorFilter(tillMode != TransactionType.PURCHASE);
            if (tillMode != TransactionType.PURCHASE) {
                stockTreeController.setVendorComboboxDiable(false);
                stockTreeController.setVendorId(0);
            }

            // setMode is called on the new mode's service with the new mode.
            getTransactionService(this.tillMode.get()).setMode(tillMode);
        }

    }

    /**
     * STOCK_TRANSFER and PURCHASE get their own services; every other type, including null, gets
     * saleTransactionService.
     */
    @Override
    public TransactionService getTransactionService(TransactionType transactionType) {
        if (transactionType == TransactionType.STOCK_TRANSFER) {
            return stockTransferTransactionService;
        }
        if (transactionType == TransactionType.PURCHASE) {
            return purchaseOrderTransactionService;
        }
        return this.saleTransactionService;
    }

    @Override
    public TransactionType getTillMode() {
        return tillMode.get();
    }

    @Override
    public AtomicBoolean getProcessPayment() {
        return isProcessPayment;
    }

    /**
     * Called on the early exits and at the end of the follow-up; this class never sets the flag to
     * true.
     */
    @Override
    public void turnOffProcessPaymentFlag() {
        isProcessPayment.set(false);
    }

    /**
     * Barcode input boxes are restored with their own reset; plain fields are cleared.
     */
    private void clearTextField(TextField textField) {
        if (textField instanceof AbstractBarcodeInputBox) {
            ((AbstractBarcodeInputBox) textField).reset();
        } else {
            textField.clear();
        }
    }
}
