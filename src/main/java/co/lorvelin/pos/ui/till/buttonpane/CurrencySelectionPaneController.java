/*
 * Builds two lists of currency rows, one to take payment in and one to give change in, and keeps
 * the selected currency for each. postConstruct must set both selections to id 1 before populate
 * runs, because populate compares every row against them. Clicking a row updates its selection and
 * restyles the list. In the take-in list, the selected row of any currency other than id 1 offers
 * a rate edit that saves the change and rebuilds both lists.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.persistence.mybatis.model.Currency;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.dao.CurrencyService;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.application.Platform;
import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Component;

@Component
public class CurrencySelectionPaneController {
    @FXML
    VBox                takeInCurrency;

    @FXML
    VBox                exchangeCurrency;

    @FXML
    Button              confirm;

    @Inject
    CurrencyService     currencyService;

    @Inject
    I18NService         i18nService;

    /**
     * Current take-in selection, replaced by row clicks and read through the getter after the
     * dialog closes.
     */
    private Currency    takeInCurrencyCurrency;
    /**
     * Current change-given selection, kept the same way.
     */
    private Currency    changeGivenCurrency;

    private static final String SELECTED_CLASS_NAME = "select";

    @FXML
    private void initialize() {
        // Needs postConstruct to have run already, since populate reads both selections.
        populate();
        // Confirm only hides the window, because selections are already stored when rows are
        // clicked.
        confirm.setOnAction(event -> {
            UiUtils.getWindowContainer(confirm).hide();
        });
    }

    @PostConstruct
    private void postConstruct(){
        // Both selections start at currency id 1, the id that populate shows without an exchange
        // rate or edit button.
        takeInCurrencyCurrency = currencyService.getCurrency((short) 1);
        changeGivenCurrency = currencyService.getCurrency((short) 1);
    }

    public void populate() {
        // Both lists are cleared first, so each repeat call rebuilds them instead of adding
        // duplicate rows.
        takeInCurrency.getChildren().clear();
        exchangeCurrency.getChildren().clear();
        for (Currency currency : currencyService.getCurrencies()) {
            HBox takeIn = new HBox();
            UiUtils.addStyleClass(takeIn, "currency-pane");
            if (currency.getCurrencyId().equals(takeInCurrencyCurrency.getCurrencyId())) {
                UiUtils.addStyleClass(takeIn, "select");
            }
            Label label = new Label(currency.getSymbol());
            UiUtils.addStyleClass(label, "currency-symbol");
            takeIn.getChildren().add(label);
            VBox detailVBox = new VBox();
            detailVBox.setAlignment(Pos.CENTER_LEFT);
            takeIn.getChildren().add(detailVBox);
            Label desc = new Label(currency.getDescription() + " (" + currency.getAbbreviation() + ")");
            detailVBox.getChildren().add(desc);
            HBox hbox = new HBox();
            hbox.setSpacing(20);
            hbox.setAlignment(Pos.CENTER_LEFT);
            Label exchange = new Label();
            hbox.getChildren().add(exchange);
            Button edit = null;
            // Only currencies whose id is not 1 get a rate label and an edit button.
            if (currency.getCurrencyId().shortValue() != 1) {
                exchange.setText(i18nService.getMessageForPos("Currency.ExchangeRate") + ": " + currency.getExchangeRate().toString());
                edit = new Button(i18nService.getMessageForPos("Currency.EditRate"));
                UiUtils.addStyleClass(edit, "exchange-rate-edit-btn");
                // The edit button is created for every currency that is not id 1 but stays visible
                // only on the currently selected take-in row.
                if (!currency.getCurrencyId().equals(takeInCurrencyCurrency.getCurrencyId())) {
                    edit.setVisible(false);
                }
                edit.setOnAction(event -> {
                    String result = DialogHelper.displayTextInputDialog(i18nService.getMessageForPos("Currency.EditRateMsg"),
                            currency.getExchangeRate().toString(),
                            UiUtils.getWindowContainer(hbox));
                    // A blank or cancelled entry changes nothing; non-numeric text makes
                    // Double.parseDouble throw NumberFormatException before save.
                    if (StringUtils.isNotBlank(result)) {
                        currency.setExchangeRate(Double.parseDouble(result));
                        currencyService.save(currency);
                        // The rebuild is queued so it runs after this handler returns, since
                        // populate clears the list that holds the clicked button.
                        Platform.runLater(() -> {
                            populate();
                        });
                    }
                });
                hbox.getChildren().add(edit);
            }
            detailVBox.getChildren().add(hbox);
            takeInCurrency.getChildren().add(takeIn);
            takeIn.setOnMouseClicked(event -> {
                // A click selects this row, moves the "select" style to it, and shows the edit
                // button only on this row.
                this.takeInCurrencyCurrency = currency;
                for (Node nd : takeInCurrency.getChildren()) {
                    if (nd.equals(takeIn)) {
                        UiUtils.addStyleClass(nd, "select");
                    } else {
                        UiUtils.removeStyleClass(nd, "select");
                    }
                    // Finds the edit button by its style class; rows for currency id 1 have none,
                    // so null is skipped.
                    Node editBn = UiUtils.getNode(nd, ".exchange-rate-edit-btn");
                    if(editBn != null){
                        editBn.setVisible(nd.equals(takeIn));
                    }
                }
            });

            //exchange currency
            HBox changeGiven = new HBox();
            UiUtils.addStyleClass(changeGiven, "currency-pane");
            if (currency.getCurrencyId().equals(changeGivenCurrency.getCurrencyId())) {
                UiUtils.addStyleClass(changeGiven, "select");
            }
            Label changeGivenLabel = new Label(currency.getSymbol());
            UiUtils.addStyleClass(changeGivenLabel, "currency-symbol");
            changeGiven.getChildren().add(changeGivenLabel);
            VBox changeGivenDetailVBox = new VBox();
            changeGivenDetailVBox.setAlignment(Pos.CENTER_LEFT);
            changeGiven.getChildren().add(changeGivenDetailVBox);
            Label changeGivenDesc = new Label(currency.getDescription() + " (" + currency.getAbbreviation() + ")");
            changeGivenDetailVBox.getChildren().add(changeGivenDesc);
            // In the change-given list this label is left empty and no edit button is added.
            Label changeGivenExchange = new Label();
            changeGivenDetailVBox.getChildren().add(changeGivenExchange);
            exchangeCurrency.getChildren().add(changeGiven);
            changeGiven.setOnMouseClicked(event -> {
                // Change-given selection only moves the "select" style, with no edit button to
                // toggle.
                this.changeGivenCurrency = currency;
                for (Node nd : exchangeCurrency.getChildren()) {
                    if (nd.equals(changeGiven)) {
                        UiUtils.addStyleClass(nd, "select");
                    } else {
                        UiUtils.removeStyleClass(nd, "select");
                    }
                }
            });
        }
    }

    public Currency getTakeInCurrencyCurrency() {
        return takeInCurrencyCurrency;
    }

    /**
     * Setting a selection does not restyle rows; it shows only after the next populate call.
     */
    public void setTakeInCurrencyCurrency(Currency takeInCurrencyCurrency) {
        this.takeInCurrencyCurrency = takeInCurrencyCurrency;
    }

    public Currency getChangeGivenCurrency() {
        return changeGivenCurrency;
    }

    public void setChangeGivenCurrency(Currency changeGivenCurrency) {
        this.changeGivenCurrency = changeGivenCurrency;
    }
}
