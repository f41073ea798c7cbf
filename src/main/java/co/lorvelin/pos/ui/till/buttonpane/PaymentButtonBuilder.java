/*
 * Builds the till's payment buttons from the configured payment-type order and wires each one to
 * start a payment. getPaymentButton walks the available types and turns each into a direct button
 * until the visible slots are used. For sales it sends the rest to a "more payments" dialog
 * reached through one extra button. When card sub-types are enabled, it also fills a second dialog
 * with one button per card sub-type. Every button reaches markPay through the shared
 * process-payment flag, so only one payment starts at a time.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.biz.CustomerLoyaltyService;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.TillBarcodeInputBox;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.BooleanUtil;
import co.lorvelin.utils.NumberUtil;

import com.dravetro.service.paymentgateway.exception.PaymentProcessException;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.stage.Window;

import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The two dialogs are filled only while they have no scene yet, so later calls add to dialogs that
 * are already built.
 */
public class PaymentButtonBuilder {
    @Inject
    I18NService i18NService;
    @Inject
    UiTransactionService uiTransactionService;
    @Inject
    UiControlService uiControlService;
    @Inject
    CustomerLoyaltyService customerLoyaltyService;
    @Inject
    PosConfigService posConfigService;
    @Inject
    DomainDataService domainDataService;

    /**
     * Holds the overflow payment buttons for sales transactions.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog salesMorePaymentDialog;
    
    /**
     * Holds one button per card sub-type; a press on the CARD button opens it when
     * saveCardSubTypeId is on.
     */
    @Resource(name = "DecoratedModalDialog")
    DecoratedModalDialog moreCardPaymentDialog;

    @Inject
    TillBarcodeInputBox tillBarcodeInputBox;

    @Inject
    private static final Logger LOGGER = LogManager.getLogger(PaymentButtonBuilder.class);

    /**
     * @return [HBox1, HBox2...]
     */
    public List<Region> getPaymentButton(Window owner, int maxNumOfVisibleButton,
            TransactionType transactionType) {
        // Returns the direct buttons and, for sales with overflow types, the extra "more payments"
        // button as the last entry.
        List<Region> paymentButtons = new ArrayList<>();
        // Counts only the direct buttons actually shown, giving style classes PB-1, PB-2 and so on
        // in display order.
        int counter = 0;

        TransactionService transactionService =
                uiTransactionService.getTransactionService(transactionType);

        // The second domain value of this record is read as the allow-customer-credit flag and
        // passed to the type list.
        DomainData domainData =
                domainDataService.getDomainDataById(DomainDataService.TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT);

        String[] availblePaymentType = posConfigService.getPosConfig().tillPreferences.payment.paymentTypeOrder
                .getAvailblePaymentType(UiLocaleUtils.getUiLocale(),
                        BooleanUtil.isTrueInt(domainData.getDomainValue2()));
        for (String paymentName : availblePaymentType) {
            // Names are trimmed before lookup, and a name that resolves to no type is skipped.
            PaymentType paymentType = PaymentType.getType(paymentName.trim());
            // Types marked as sales-only are dropped for any non-sales transaction.
            if (paymentType != null
                    && (transactionType.isSales() || !paymentType.isApplyToSalesOnly())) {

                // Suppress the loyalty redeem button when the loyalty setting is incomplete
                if (paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM) {
                    // The redeem button needs a loyalty setting with voucher points and a non-zero
                    // points-per-yuan rate, so a missing or zero value skips the type before it
                    // can take a slot.
                    CustomerLoyaltyService.LoyaltySetting setting =
                            customerLoyaltyService.getGenericLoyaltySetting();
                    if (setting == null || setting.getPointsToGenerateVoucher() == null
                            || setting.getPointsPerYuanOnRedeem() == null
                            || NumberUtil.isZero(setting.getPointsPerYuanOnRedeem())) {
                        continue;
                    }
                }
                
                // One slot is kept for the "more payments" button, so with maxNumOfVisibleButton 4
                // the first 3 shown types become direct buttons. Later types go to the dialog for
                // sales and are dropped otherwise.
                if (paymentButtons.size() < maxNumOfVisibleButton - 1) {
                    boolean showThisButton = true;
                    // A hidden voucher button on a purchase takes no slot and does not advance the
                    // counter.
                    if (transactionType.isSales() == false
                            && transactionType == TransactionType.PURCHASE
                            && paymentType == PaymentType.VOUCHER) {
                        // Don't show voucher payment for purchase order
                        showThisButton = false;
                    }
                    
                    if(showThisButton) {
                        final HBox btn = new HBox();
                        btn.getStyleClass().add("main_payment_button_container");
                        btn.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                        // The node id is PB- plus the payment type, for example PB-CASH.
                        btn.setId("PB-" + paymentType);
                        counter++;
                        btn.getStyleClass().add("PB-" + counter);
                        
                        final Label label = new Label(getBtnDesc(paymentType));
                        label.setAlignment(Pos.CENTER);
                        
                        // The button id for ON_ACCOUNT PO transaction - PB-PO-ON_ACCOUNT
                        if (paymentType == PaymentType.ON_ACCOUNT
                                && transactionType == TransactionType.PURCHASE) {
                            // Replaces the id set above, so on-account on a purchase becomes
                            // PB-PO-ON_ACCOUNT.
                            btn.setId("PB-PO-" + paymentType);
                        }
                        
                        // Payment icon on the button
                        Pane nailBox = new Pane();
                        nailBox.getStyleClass().add("payment-icon");
                        btn.getChildren().add(nailBox);
                        
                        // Style
                        label.getStyleClass().add("till_payment_button");
                        label.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                        HBox.setHgrow(label, Priority.ALWAYS);
                        
                        // PRESSED
                        btn.setOnMousePressed(e -> {
                            // With card sub-types enabled, a CARD press only opens the sub-type
                            // dialog, and payment starts from a button there.
                            if (paymentType == PaymentType.CARD) {
                                if (posConfigService.getPosConfig().tillPreferences.payment.saveCardSubTypeId.getValueAsBoolean()) {
                                    moreCardPaymentDialog.show();
                                } else {
                                    // getAndSet(true) lets only the first press through while a
                                    // payment is running; markPay clears the flag on its failure
                                    // paths.
                                    if (uiTransactionService.getProcessPayment()
                                            .getAndSet(true) == false) {
                                        Platform.runLater(
                                                () -> markPay(transactionService, paymentType, null, label));
                                    }
                                }
                            } else {
                                // Every non-card type follows the same single-payment guard.
                                if (uiTransactionService.getProcessPayment()
                                        .getAndSet(true) == false) {
                                    Platform.runLater(
                                            () -> markPay(transactionService, paymentType, null, label));
                                }
                            }
                        });
                        
                        // CHILDREN
                        btn.getChildren().add(label);
                        
                        // ADD TO LIST
                        paymentButtons.add(btn);
                    }
                } else if (transactionType.isSales()) {
                    // In the overflow dialog, on-account appears only when allow-customer-credit
                    // is true; otherwise the type is skipped.
                    if (paymentType == PaymentType.ON_ACCOUNT) {
                        DomainData onAccountDomainData =
                                domainDataService.getDomainDataById(DomainDataService.TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT);
                        if (BooleanUtil.isTrueInt(onAccountDomainData.getDomainValue2())) {
                            // Display on account button if true
                        } else {
                            continue;
                        }
                    }
                    
                    // The root pane, title, owner and "more payments" button are created once, on
                    // the first overflow type.
                    if (salesMorePaymentDialog.getScene() == null) {
                        VBox pane = new VBox();
                        pane.setId("MORE_PAYMENT_ROOT_PANE");
                        salesMorePaymentDialog.setOwner(owner);
                        salesMorePaymentDialog.setContent(pane);
                        salesMorePaymentDialog.setTitle(i18NService.getMessageForPos("key.otherpayment"));
                        
                        final HBox btn = new HBox();
                        btn.getStyleClass().add("main_payment_button_container");
                        btn.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                        btn.setId("PB-MORE-PAYMENT");
                        
                        // Payment icon on the button
                        Pane nailBox = new Pane();
                        nailBox.getStyleClass().add("payment-icon");
                        btn.getChildren().add(nailBox);
                        
                        final Label label = new Label(i18NService.getMessageForPos("key.otherpayment"));
                        label.setAlignment(Pos.CENTER);
                        HBox.setHgrow(label, Priority.ALWAYS);
                        label.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                        label.getStyleClass().add("till_payment_button");
                        label.setMaxSize(Double.MAX_VALUE, Double.MAX_VALUE);
                        btn.getChildren().add(label);
                        
                        // This button fills the slot kept free at the visible-button check.
                        paymentButtons.add(btn);
                        // The handler is on the label, not the HBox, so only a press on the label
                        // opens the dialog, and it blocks until the dialog closes.
                        label.setOnMousePressed(e -> {
                            salesMorePaymentDialog.showAndWait();
                        });
                    }
                    Button button = new Button(getBtnDesc(paymentType));
                    // For one particular host database name, the prepaid-balance button uses an
                    // alternative message key.
                    if (paymentType == PaymentType.PREPAID_BALANCE
                            && "EXAMPLESTORE".equalsIgnoreCase(
                                    posConfigService.getPosConfig().license.hostDatabaseName.value)) {
                        button.setText(i18NService.getMessageForPos("PaymentType.PrepaidBalance1"));
                    }
                    // The button does not take keyboard focus, which leaves focus where it was
                    // when the dialog shows.
                    button.setFocusTraversable(false);
                    button.getStyleClass().add("till_payment_button");
                    button.setId("PB-" + paymentType);
                    button.getStyleClass().add("gradient-button");
                    button.setMaxWidth(Double.MAX_VALUE);
                    button.setPrefHeight(60);
                    ((VBox) salesMorePaymentDialog.getScene().getRoot()
                            .lookup("#MORE_PAYMENT_ROOT_PANE")).getChildren().add(button);
                    // The dialog is hidden after markPay returns, whether the payment succeeded or
                    // failed.
                    button.setOnAction(e -> {
                        if (uiTransactionService.getProcessPayment().getAndSet(true) == false) {
                            Platform.runLater(() -> {
                                markPay(transactionService, paymentType, null, button);
                                salesMorePaymentDialog.hide();
                            });
                        }
                    });
                }
            }
        }
        
        // The sub-type dialog is built once, even when no CARD button was shown.
        if (posConfigService.getPosConfig().tillPreferences.payment.saveCardSubTypeId.getValueAsBoolean()){
            if (moreCardPaymentDialog.getScene() == null) {
                VBox pane = new VBox();
                pane.setId("SUB_CARD_PAYMENT_ROOT_PANE");
                moreCardPaymentDialog.setOwner(owner);
                moreCardPaymentDialog.setContent(pane);
                moreCardPaymentDialog.setTitle(i18NService.getMessageForPos(PaymentType.CARD.getI18NId()));
                for (PaymentSubType paymentSubType : PaymentSubType.values()) {
                    // Only sub-types whose parent is CARD get a button, with id PB-SUB- plus the
                    // sub-type.
                    if (paymentSubType.paymentType == PaymentType.CARD) {
                        Button button =
                                new Button(i18NService.getMessageForPos(paymentSubType));
                        button.setFocusTraversable(false);
                        button.getStyleClass().add("till_payment_button");
                        button.setId("PB-SUB-" + paymentSubType);
                        button.getStyleClass().add("gradient-button");
                        button.setMaxWidth(Double.MAX_VALUE);
                        button.setPrefHeight(60);
                        pane.getChildren().add(button);
                        button.setOnAction(e -> {
                            if (uiTransactionService.getProcessPayment().getAndSet(true) == false) {
                                Platform.runLater(() -> {
                                    // The payment type is always CARD here, and the chosen
                                    // sub-type is passed through.
                                    markPay(transactionService, PaymentType.CARD, paymentSubType,
                                            button);
                                    moreCardPaymentDialog.hide();
                                });
                            }
                        });
                    }
                }
            }
        }

        return paymentButtons;
    }

    /**
     * The label text comes from the localized message for the payment type.
     */
    private String getBtnDesc(PaymentType paymentType) {
        return i18NService.getMessageForPos(paymentType);
    }

    /**
     * Shows the glass pane, then hands off to markPayment. Any failure becomes an error dialog and
     * clears the process-payment flag so another payment can start.
     */
    private void markPay(TransactionService transactionService, PaymentType paymentType,
            PaymentSubType paymentSubType, Region button) {
        // The glass pane is optional; when it is not found, it is neither shown nor hidden.
        final Node node = uiControlService.findNodeById("posGlassPane");
        if (node != null) {
            node.setVisible(true);
        }

        try {

            if (paymentType == PaymentType.PREPAID_BALANCE) {
                // No object id on the transaction model means no customer or supplier is set, so
                // prepaid balance is refused.
                if (transactionService.getTransactionModel().getObjectId() == null) {
                    if (transactionService.getTransactionModel()
                            .getTransactionType() == TransactionType.SALES
                            || transactionService.getTransactionModel()
                                    .getTransactionType() == TransactionType.SALES_ORDER) {
                        // Sales and sales orders ask for a customer, and a purchase asks for a
                        // supplier.
                        DialogHelper.displayInfoDialog(
                                i18NService.getMessageForPos(
                                        "Exception.AssignCustomerBeforeOnAccount"),
                                uiControlService.getTillStage());
                    }
                    
                    if (transactionService.getTransactionModel()
                            .getTransactionType() == TransactionType.PURCHASE) {
                        DialogHelper.displayInfoDialog(
                                i18NService.getMessageForPos(
                                        "Exception.AssignSupplierBeforeOnAccount"),
                                uiControlService.getTillStage());
                    }
                    // Clears the flag set by the press handler, since no payment started.
                    uiTransactionService.turnOffProcessPaymentFlag();
                } else {
                    uiTransactionService.markPayment(PaymentType.PREPAID_BALANCE, paymentSubType,
                            transactionService, tillBarcodeInputBox);
                }

            } else {
                uiTransactionService.markPayment(paymentType, paymentSubType, transactionService,
                        tillBarcodeInputBox);
            }
        } catch (PaymentProcessException e) {
            // A payment-process error shows its own message.
            DialogHelper.displayErrorDialog(e.getMessage(), uiControlService.getTillStage());
            uiTransactionService.turnOffProcessPaymentFlag();
        } catch (RuntimeException e) {
            // e.g null pointer exception
            LOGGER.error(e);
            // Some runtime exceptions carry no message, such as a bare NullPointerException, so
            // toString() gives the dialog readable text.
            DialogHelper.displayErrorDialog(e.getMessage() != null ? e.getMessage() : e.toString(),
                    uiControlService.getTillStage());
            uiTransactionService.turnOffProcessPaymentFlag();
        } catch (Exception e) {
            LOGGER.error(e);
            DialogHelper.displayErrorDialog(e.getMessage(), uiControlService.getTillStage());
            uiTransactionService.turnOffProcessPaymentFlag();
        }

        // Called with the pressed control; it runs only when the glass pane was found above.
        if (node != null) {
            UiUtils.setGlassPaneVisible(button, false);
        }
    }
}
