/*
 * Controls one aggregate payment tile whose display text drives its selected state and labels.
 * Setting the text to null deselects the tile and shows the type name in the content label. Any
 * non-null text selects it, moves the name to the header and shows the currency symbol with the
 * amount. setPaymentType must be called before any text change, because the listener reads the
 * type or sub-type.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.CurrencyService;
import co.lorvelin.pos.service.dao.LicenseService;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class PaymentButtonPaneController {

    @FXML
    VBox aggregateBtnVBox;
    @FXML
    Label paymentTypeLabel;

    @FXML
    Label headerLabel;
    @FXML
    Label contentLabel;

    @Inject
    I18NService i18nService;
    @Inject
    PosConfigService posConfigService;
    @Inject
    CurrencyService currencyService;
    @Inject
    LicenseService licenseService;

    PaymentType paymentType;
    PaymentSubType paymentSubType;

    /**
     * Holds the amount text without the currency symbol; the listener only fires when the value
     * actually changes.
     */
    SimpleStringProperty displayTextProperty = new SimpleStringProperty();
    SimpleBooleanProperty selectedProperty = new SimpleBooleanProperty(false);
    /**
     * Resolved once in the constructor from the license's default currency.
     */
    String currencySymbo;

    /**
     * true when the text was entered manually; defaults to false
     */
    boolean manualTextEntered = false;

    /**
     * Members are injected by hand here because the constructor reads currencyService and
     * licenseService straight away.
     */
    public PaymentButtonPaneController() {
        AbstractApplication.context.injectMembers(this);
        currencySymbo = currencyService
                .getCurrency(licenseService.getPosDefaultCurrency())
                .getSymbol();
    }

    @FXML
    private void initialize() {
        // The tile starts deselected: no header and the deselect style.
        UiUtils.setComponentVisible(headerLabel, false);

        UiUtils.addStyleClass(aggregateBtnVBox, "aggregate-payment-btn"); // basic style
        UiUtils.addStyleClass(aggregateBtnVBox, "aggregate-payment-btn-deselect");

        displayTextProperty.addListener(new ChangeListener<String>() {

            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue,
                    String newValue) {
                if (newValue == null) {
                    selectedProperty.set(false);
                    UiUtils.setComponentVisible(headerLabel, false);

                    // The sub-type name, when set, takes precedence over the type name.
                    if (paymentSubType == null) {
                        contentLabel.setText(
                                i18nService.getMessageForPos(paymentType.getI18NId()));
                    } else {
                        contentLabel.setText(
                                i18nService.getMessageForPos(paymentSubType.getI18NId()));
                    }

                    UiUtils.addStyleClass(aggregateBtnVBox, "aggregate-payment-btn-deselect");
                    UiUtils.removeStyleClass(aggregateBtnVBox, "aggregate-payment-btn-select");
                } else {
                    selectedProperty.set(true);
                    UiUtils.setComponentVisible(headerLabel, true);

                    if (paymentSubType == null) {
                        headerLabel.setText(
                                i18nService.getMessageForPos(paymentType.getI18NId()));
                    } else {
                        headerLabel.setText(
                                i18nService.getMessageForPos(paymentSubType.getI18NId()));
                    }

                    // A trailing dot marks unfinished input, so "12." is shown as typed after the
                    // symbol and not parsed.
                    if (newValue.endsWith(".")) {
                        contentLabel.setText(
                                currencySymbo + " " + newValue);
                    } else if (StringUtils.isBlank(newValue)) {
                        // Blank but non-null text stays selected and shows only the symbol.
                        contentLabel.setText(currencySymbo);
                    } else {
                        // Any other text is parsed as a currency amount and shown in its shortest
                        // decimal form.
                        BigDecimal amt = NumberUtil.getCurrency(newValue);
                        contentLabel.setText(
                                currencySymbo + " " + NumberUtil.getLeastDecimalString(amt));

                    }

                    UiUtils.addStyleClass(aggregateBtnVBox, "aggregate-payment-btn-select");
                    UiUtils.removeStyleClass(aggregateBtnVBox, "aggregate-payment-btn-deselect");
                }
            }
        });

        aggregateBtnVBox.setOnMouseClicked(e -> {
            // A click flips selection without changing the text, so the labels and styles stay as
            // they are.
            selectedProperty.set(!selectedProperty.get());
        });
    }

    /**
     * Always resets the manual flag, so a caller that records manual entry must set it after this.
     */
    public void setText(String text) {
        this.displayTextProperty.set(text);
        setManualTextEntered(false);
    }

    /**
     * Strips any "symbol + space" sequence from the stored text.
     */
    public String getText() {
        return StringUtils.replace(displayTextProperty.get(),
                currencySymbo + " ", "");
    }

    /**
     * Writes the name straight to the content label, so it needs the FXML labels injected first.
     */
    public void setPaymentType(PaymentType paymentType, PaymentSubType paymentSubType) {
        this.paymentType = paymentType;
        this.paymentSubType = paymentSubType;

        if (paymentSubType == null) {
            contentLabel.setText(i18nService.getMessageForPos(paymentType.getI18NId()));
        } else {
            contentLabel.setText(i18nService.getMessageForPos(paymentSubType.getI18NId()));
        }
    }

    public PaymentType getPaymentType() {
        return paymentType;
    }

    public PaymentSubType getPaymentSubType() {
        return paymentSubType;
    }

    public SimpleBooleanProperty selectedProperty() {
        return selectedProperty;
    }

    /**
     * Returns null unless the tile is selected and has non-blank text.
     */
    public BigDecimal getAmt() {
        if (selectedProperty.get() && StringUtils.isNotBlank(displayTextProperty.get())) {
            return NumberUtil.getCurrency(displayTextProperty.get());
        } else {
            return null;
        }
    }

    public boolean isManualTextEntered() {
        return manualTextEntered;
    }

    public void setManualTextEntered(boolean manualTextEntered) {
        this.manualTextEntered = manualTextEntered;
    }
}
