/*
 * Runs one JavaFX dialog in three modes chosen by openDialog: adding a customer with an optional
 * prepaid top-up, selling limited-entry cards at a discount or set price, and showing a customer's
 * cards for redemption. postFxmlInitial wires a customer autocomplete search, a multi-select card
 * list whose checked items rebuild the current transaction's lines, and discount and set-price
 * fields that recompute the sale price through calcSalesPrice. It also wires a create-card dialog
 * that is built on first use. okBtnAction saves the customer if edited, then opens a payment
 * dialog, built on first use, whose inner PaymentController wraps the default payment with top-up
 * handling in add-customer mode. All steps read and write the shared transaction model of
 * transactionService, and stopDiscountTextFieldListner keeps the two price fields' listeners from
 * retriggering each other.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.pos.persistence.dao.bean.LimitedEntryCardEditBean;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.domain.UserRoleDomain;
import co.lorvelin.pos.persistence.mybatis.model.Customer;
import co.lorvelin.pos.service.DiscountSchemeService;
import co.lorvelin.pos.service.LimitedEntryCardService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.dao.SiteService;
import co.lorvelin.pos.service.dao.UserRoleService;
import co.lorvelin.pos.ui.bo.AbstractCustomerEditController;
import co.lorvelin.pos.ui.bo.CustomerLimitedEntryCardTable;
import co.lorvelin.pos.ui.bo.LimitedEntryCardEditController;
import co.lorvelin.pos.ui.bo.bean.ObservableCustomerBean;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.control.dialogv2.AbstractModalStageDialog;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.till.buttonpane.ChangeGivenNotificationController;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import impl.org.controlsfx.autocompletion.AutoCompletionTextFieldBinding;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collection;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.RowConstraints;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.util.Callback;
import javafx.util.StringConverter;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.CheckComboBox;
import org.controlsfx.control.textfield.AutoCompletionBinding;

/**
 * Implementing EditCommit lets the card table call handleCommit after an edit; posConstruct
 * registers this instance with the table.
 */
public class SaleCardPaneController extends AbstractCustomerEditController implements CustomerLimitedEntryCardTable.EditCommit {

	/**
	 * Selects which panes are visible and which branch runs in completeUserInput, okBtnAction, the
	 * cancel handler and PaymentController.
	 */
	enum DialogType {
		ADD_CUSTOMER, SALE_CARD, REDEEM_CARD
	}

	@FXML
	VBox rootVBox;

	@FXML
	VBox customerDetailVBox;

	@FXML
	Label operationLabel;

	@FXML
	javafx.scene.control.TextField searchTextField;

	@FXML
	HBox salelimitedEntryCardHBox;

	@FXML
	Label rrpPriceLabel;
	@FXML
	Label salePriceLabel;

	@FXML
	javafx.scene.control.TextField discountTextField;

	@FXML
	javafx.scene.control.TextField setPriceTextField;

	@FXML
	Label percLabel;

	@FXML
	javafx.scene.control.Button okAndUseBtn;

	@FXML
	javafx.scene.control.Button okBtn;

	@FXML
	javafx.scene.control.Button cancelBtn;

	@FXML
	GridPane topupGrid;

	@FXML
	VBox limitedEntryCardVBox;

	@FXML
	HBox addCustomerOperationHBox;

	@FXML
	javafx.scene.control.TextField topupPrepaidBalanceAmountTextField;

	@FXML
	VBox saleLimitedEntryCardVBox;

	@FXML
	VBox addCustomerPane;

	@FXML
	Button createCardButton;

	/**
	 * Holds the result of the most recent suggestion request; the converter's fromString scans it
	 * to map typed text back to a Customer.
	 */
	private List<Customer> customerMatchSearch;

	/**
	 * Built in code rather than FXML; postFxmlInitial inserts it as the first child of
	 * salelimitedEntryCardHBox.
	 */
	CheckComboBox<LimitedEntryCardEditBean> limitedEntryCardComboBox = new CheckComboBox<>();

	@Inject
	LimitedEntryCardService limitedEntryCardService;

	@Inject
	CustomerLimitedEntryCardTable limitedEntryCardTable;

	/**
	 * Both dialogs are injected under the same resource name and are configured on first use,
	 * detected by getController() returning null.
	 */
	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog paymentDialog;

	@Resource(name = "DecoratedModalDialog")
	DecoratedModalDialog createCardDialog;

	@Inject
	UserRoleService userRoleService;

	@Inject
	PosPropertyService posPropertyService;

	@Inject
	ChangeGivenNotificationController changeGivenNotificationController;

	@Inject
	DiscountSchemeService discountSchemeService;
	
	@Inject
	PosConfigService posConfigService;

	/**
	 * Stays SALE_CARD until openDialog assigns the mode requested by the caller.
	 */
	private DialogType dialogType = DialogType.SALE_CARD;
	
	/**
	 * Created on the first click of createCardButton and reused for every later click.
	 */
	LimitedEntryCardEditController limitedEntryCardEditController = null;
	
	/**
	 * Re-entrancy guard: each price listener sets it, clears the other field, recalculates and
	 * resets it, so clearing the other field does not fire that field's listener back.
	 */
	boolean stopDiscountTextFieldListner=false;

	private static final int SALE_CARD_DIALOG_WIDTH = 650;

	@PostConstruct
	private void posConstruct() {
		// Runs after injection, because limitedEntryCardTable must already be set.
		limitedEntryCardTable.addEditCommitListner(this);
	}

	@Override
	protected void postFxmlInitial() {
		priceBookComboBox.setMaxHeight(Double.MAX_VALUE);
		
		// toString shows the phone number only when the signed-in staff member holds
		// Misc_ViewCustomerPhoneNumber; fromString returns the first customer in the last search
		// whose description matches exactly, or null.
		StringConverter<Customer> sc = new StringConverter<Customer>() {
			@Override
			public String toString(Customer object) {
				boolean visible = isPhoneVisible();
				return object.getDescriptionForAutoComplete(visible);
			}

			@Override
			public Customer fromString(String string) {
				if (StringUtils.isNotBlank(string)) {
					boolean visible = isPhoneVisible();
					for (Customer c : customerMatchSearch) {
						if (string.equals(c.getDescriptionForAutoComplete(visible))) {
							return c;
						}
					}
				}
				return null;
			}

			// Checked on every conversion, so a change of signed-in staff takes effect at once;
			// with no signed-in staff the phone stays hidden.
			private boolean isPhoneVisible() {
				boolean visible = false;
				Integer staffId = posPropertyService.getSignedInStaffId(searchTextField);
				if (staffId != null) {
					visible = userRoleService.isAllowAccess(staffId, UserRoleDomain.Misc_ViewCustomerPhoneNumber);
				}
				return visible;
			}
		};
		new AutoCompletionTextFieldBinding<Customer>(searchTextField, new Callback<AutoCompletionBinding.ISuggestionRequest, Collection<Customer>>() {
			@Override
			public Collection<Customer> call(AutoCompletionBinding.ISuggestionRequest param) {
				// Blank text returns null instead of querying; otherwise the results also replace
				// customerMatchSearch for later fromString lookups.
				if (StringUtils.isNotBlank(param.getUserText())) {
					customerMatchSearch = customerService.getCustomersWithDefaultAddress(param.getUserText(), -1, null);
					return customerMatchSearch;
				}
				return null;
			}
		}, sc) {
			@Override
			protected void completeUserInput(Customer completion) {
				String newText = completion.getName();
				this.getCompletionTarget().setText(newText);
				this.getCompletionTarget().positionCaret(newText.length());
				setCustomerId(completion.getCustomerId());
				// In sale mode the chosen customer becomes the transaction's object id, so a
				// customer picked mid-sale links to the existing card lines.
				if (dialogType == DialogType.SALE_CARD) {
					startNewTransactionIfNeed();
					transactionService.getTransactionModel().setObjectId(customerEditing.getCustomerId());
					// Runs only when card lines exist and no price listener is mid-update; raising
					// the flag first keeps discountTextField.clear() from also clearing the set
					// price.
					if(CollectionUtils.isNotEmpty(transactionService.getTransactionModel().getTransactionLineModel())
							&& !stopDiscountTextFieldListner) {
						stopDiscountTextFieldListner = true;
						discountTextField.clear();
						calcDiscount();
						stopDiscountTextFieldListner = false;
					}
				} else if (dialogType == DialogType.REDEEM_CARD) {
					// In redeem mode the chosen customer's cards are loaded into the table.
					limitedEntryCardTable.displayLimitedEntryCardInfo(customerEditing.getCustomerId());
				}
			}
		};

		limitedEntryCardComboBox.setId("LIMITED_ENTRY_CARD_MULTI_SELECT_COMBO");
		// Maps by card name; fromString returns the first item with that name, so duplicate names
		// resolve to the earliest item.
		limitedEntryCardComboBox.setConverter(new StringConverter<LimitedEntryCardEditBean>() {
			@Override
			public String toString(LimitedEntryCardEditBean object) {
				return object.getCardName();
			}

			@Override
			public LimitedEntryCardEditBean fromString(String string) {
				for (LimitedEntryCardEditBean pb : limitedEntryCardComboBox.getItems()) {
					if (pb.getCardName().equals(string)) {
						return pb;
					}
				}
				return null;
			}
		});
		limitedEntryCardComboBox.setMaxHeight(Double.MAX_VALUE);
		populateLimitedEntryCardComboBox();
		// Every change to the checks rebuilds the lines from scratch: a fresh transaction if
		// needed, then one unit of each checked card's article. An item whose add throws is
		// skipped and the loop continues, then the price is recomputed.
		limitedEntryCardComboBox.getCheckModel().getCheckedItems().addListener(new ListChangeListener<LimitedEntryCardEditBean>() {
			@Override
			public void onChanged(Change<? extends LimitedEntryCardEditBean> c) {
				startNewTransactionIfNeed();
				transactionService.getTransactionModel().getTransactionLineModel().clear();
				for (LimitedEntryCardEditBean card : limitedEntryCardComboBox.getCheckModel().getCheckedItems()) {
					try {
						transactionService.addItem(card.getArticleId().longValue(), BigDecimal.ONE);
					} catch (Exception e) {
					}
				}
				calcDiscount();
			}
		});
		salelimitedEntryCardHBox.getChildren().add(0, limitedEntryCardComboBox);
		// The RRP label stays hidden until calcSalesPrice has a discount or set price to compare
		// against.
		UiUtils.setComponentVisible(rrpPriceLabel, false);
		// Typing a discount clears any set price, since only one may apply; with discount 10 and
		// set price 50, the 50 is cleared and the price recomputed from the discount.
		discountTextField.textProperty().addListener(e->{
		
			if(!stopDiscountTextFieldListner) {
				stopDiscountTextFieldListner = true;
				setPriceTextField.clear();
				calcDiscount();
				stopDiscountTextFieldListner = false;
				
			}
		});
		// calcSalesPrice clears the old transaction discount only when a field is non-blank, so
		// emptying the field relies on this handler to remove it and show the undiscounted amount
		// due.
		discountTextField.setOnKeyReleased(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent t) {
				if (StringUtils.isBlank(discountTextField.getText())) {
					transactionService.clearTransactionDiscount();
					UiUtils.setComponentVisible(rrpPriceLabel, false);
					salePriceLabel.setText(i18NService.getMessageForPos("SaleCardDiscountType.SalesPrice") + NumberUtil.getLeastDecimalString(transactionService.getTransactionModel().getAmountDue()));
				}
			}

		});
		
		// Mirror of the discount listener: typing a set price clears the discount field before
		// recomputing.
		setPriceTextField.textProperty().addListener(e->{			
			if(!stopDiscountTextFieldListner) {
				stopDiscountTextFieldListner = true;
				discountTextField.clear();
				calcDiscount();
				stopDiscountTextFieldListner = false;
			}
		});
		
		// Same reset as for the discount field, for when the set price is emptied.
		setPriceTextField.setOnKeyReleased(new EventHandler<KeyEvent>() {

			@Override
			public void handle(KeyEvent t) {
				if (StringUtils.isBlank(setPriceTextField.getText())) {
					transactionService.clearTransactionDiscount();
					UiUtils.setComponentVisible(rrpPriceLabel, false);
					salePriceLabel.setText(i18NService.getMessageForPos("SaleCardDiscountType.SalesPrice")
							+ NumberUtil.getLeastDecimalString(transactionService.getTransactionModel().getAmountDue()));
				}
			}

		});	

		// The first click builds the dialog and its buttons; every click then starts a blank card
		// and shows the dialog modally.
		createCardButton.setOnAction(event -> {

			if (createCardDialog.getController() == null) {
				createCardDialog.setGrayOutBackGround(false);
				createCardDialog.setOwner(UiUtils.getWindowContainer(createCardButton));
				Button ok = new Button(i18NService.getMessageForPos("key.ok"));
				// After a successful save, a later pulse reloads the card list and re-checks only
				// the saved card by id. That fires the checked-items listener, which rebuilds the
				// transaction with that card, and the dialog closes. If the id is not among the
				// reloaded items, nothing is checked and the dialog stays open, but OK is enabled
				// again either way.
				limitedEntryCardEditController = new LimitedEntryCardEditController() {
					@Override
					public boolean saveButtonOnAction() {
						boolean saveResult = super.saveButtonOnAction();
						if (saveResult) {
							Platform.runLater(() -> {
								Integer cardId = observableLimitedEntryCardEditBean.getSourceBean().getLimitedEntryCardId();
								populateLimitedEntryCardComboBox();
								limitedEntryCardComboBox.getCheckModel().clearChecks();
								for (LimitedEntryCardEditBean bean : limitedEntryCardComboBox.getItems()) {
									if (bean.getLimitedEntryCardId().equals(cardId)) {
										limitedEntryCardComboBox.getCheckModel().check(bean);
										limitedEntryCardEditController.load(bean);
										createCardDialog.hide();
										break;
									}
								}
								ok.setDisable(false);
							});
						}
						return saveResult;
					}
				};

				limitedEntryCardEditController.setAddBtnPane(false);
				// The content is set before the layout changes below, which read the edit
				// controller's grid and panes.
				createCardDialog.setContent(limitedEntryCardEditController, "co/lorvelin/pos/ui/bo/LimitedEntryCardEdit.fxml");
				createCardDialog.setTitleText(i18NService.getMessageForPos("SaleCardPane.CreateCard"));
				limitedEntryCardEditController.setAddBtnPane(false);
				UiUtils.addStyleClass(limitedEntryCardEditController.settingGridPane, "dialog-object-edit-grid-pane");
				limitedEntryCardEditController.settingGridPane.getColumnConstraints().get(0).setHalignment(HPos.CENTER);
				// Copies the first row's heights from this pane's detailGrid, so rows in the
				// create-card form match the customer form.
				for (RowConstraints rc : limitedEntryCardEditController.settingGridPane.getRowConstraints()) {
					rc.setMinHeight(detailGrid.getRowConstraints().get(0).getMinHeight());
					rc.setPrefHeight(detailGrid.getRowConstraints().get(0).getPrefHeight());
					rc.setMaxHeight(detailGrid.getRowConstraints().get(0).getMaxHeight());
				}
				HBox buttonHBox = new HBox();
				buttonHBox.setPrefHeight(40);
				buttonHBox.setSpacing(10);
				limitedEntryCardEditController.basePane.setPadding(new Insets(10, 10, 10, 0));
				limitedEntryCardEditController.basePane.getChildren().add(buttonHBox);
				limitedEntryCardEditController.siteSelectionVBox.setPrefWidth(230);
				HBox.setHgrow(limitedEntryCardEditController.siteSelectionVBox, Priority.NEVER);
				// Preferred width is 600, widened to 750 when the UI language is English.
				int width = 600;
				if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
					width = 750;
				}
				limitedEntryCardEditController.basePane.setPrefWidth(width);
				limitedEntryCardEditController.basePane.setPrefHeight(500);
				buttonHBox.setAlignment(Pos.CENTER_RIGHT);
				ok.setPrefWidth(100);
				UiUtils.addStyleClass(ok, "edit-btn");
				ok.setOnAction(okEvent -> {
					// OK stays disabled while a save is in progress, so one click cannot save
					// twice. A refused save enables it at once, a saved one after the post-save refresh.
					ok.setDisable(true);
					ok.setDisable(limitedEntryCardEditController.saveButtonOnAction());
				});
				Button cancel = new Button(i18NService.getMessageForPos("key.close"));
				cancel.setPrefWidth(100);
				UiUtils.addStyleClass(cancel, "edit-btn");
				cancel.setOnAction(closeEvent -> {
					createCardDialog.hide();
				});
				buttonHBox.getChildren().addAll(ok, cancel);
			}

			// Called on every open, so the form never shows the card saved last time.
			limitedEntryCardEditController.newButtonOnAction();

			createCardDialog.showAndWait();
		});

		okBtn.setOnAction(event -> {
			okBtnAction(false);
		});
		okAndUseBtn.setOnAction(event -> {
			okBtnAction(true);
		});
		cancelBtn.setOnAction(event -> {
			// In redeem mode a new transaction of the same type is started on a later pulse, after
			// the window has been hidden.
			if (dialogType == DialogType.REDEEM_CARD) {
				Platform.runLater(() -> {
					transactionService.startNewTransaction(transactionService.getTransactionModel().getTransactionType());
				});
			}
			UiUtils.getWindowContainer(cancelBtn).hide();
		});

		// Deferred so the focus request runs after this initialization returns.
		Platform.runLater(() -> {
			searchTextField.requestFocus();
		});
		VBox.setVgrow(limitedEntryCardTable, Priority.ALWAYS);
		limitedEntryCardVBox.getChildren().add(limitedEntryCardTable);

		// Deferred until after initialization so the pane's window can be looked up; each showing
		// then clears the search and the loaded customer.
		Platform.runLater(() -> {
			UiUtils.getWindowContainer(cancelBtn).setOnShowing(event -> {
				searchTextField.clear();
				setCustomerId(null);
			});
		});

		// English labels get wider first columns in both grids.
		if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
			detailGrid.getColumnConstraints().get(0).setMinWidth(150);
			detailGrid.getColumnConstraints().get(0).setPercentWidth(42);
			topupGrid.getColumnConstraints().get(0).setPercentWidth(50);
		}
	}

	/**
	 * A model that already has a header id is replaced by a fresh SALES transaction; a model
	 * without one is reused with its lines.
	 */
	private void startNewTransactionIfNeed() {
		if (transactionService.getTransactionModel().getTransactionHdrId() != null) {
			transactionService.startNewTransaction(TransactionType.SALES);
		}
	}

	/**
	 * Applies the discount through calcSalesPrice and shows the resulting price with its localized
	 * prefix.
	 */
	private void calcDiscount() {
		BigDecimal salePrice = calcSalesPrice();
		salePriceLabel
				.setText(i18NService.getMessageForPos("SaleCardDiscountType.SalesPrice") + NumberUtil.getLeastDecimalString(salePrice));
	}

	/**
	 * Clearing any existing discount first makes the amount due the undiscounted base, which is
	 * shown as RRP. For tax-inclusive sites it applies a set-price-to discount and returns the
	 * computed price. Otherwise it applies a money-off amount and returns the model's amount due
	 * read after the discount. A value that fails to parse leaves no discount applied.
	 */
	private BigDecimal calcSalesPrice() {
		if (StringUtils.isNotBlank(discountTextField.getText()) || StringUtils.isNotBlank(setPriceTextField.getText())) {
			transactionService.clearTransactionDiscount();
		}
		BigDecimal totalPrice = transactionService.getTransactionModel().getAmountDue();
		UiUtils.setComponentVisible(rrpPriceLabel, true);
		rrpPriceLabel.setText(i18NService.getMessageForPos("SaleCardDiscountType.RRP") + NumberUtil.getLeastDecimalString(totalPrice));
		if (SiteService.isPriceIncludeTax(licenseService.getPosSite())) {
			boolean discountApplied = false;
			if (StringUtils.isNotBlank(discountTextField.getText())) {
				try {
					// Tax-inclusive example: amount due 200 and a 10 percent input give 200 -
					// 200*10/100 = 180.00, which becomes the set-price-to value.
					totalPrice = totalPrice
							.subtract(totalPrice.multiply(discountSchemeService.getDiscountPercentageForPosInput(discountTextField.getText()))
									.divide(NumberUtil.BIG_DECIMAL_HUNDRED, 2, RoundingMode.HALF_UP));
					discountApplied = true;
				} catch (Exception e) {
				}
			} else if (StringUtils.isNotBlank(setPriceTextField.getText())) {
				try {					
					// An entered set price is used as the new total, for example "150" sets the
					// price to 150.
					totalPrice = new BigDecimal(setPriceTextField.getText());					
					discountApplied = true;
				} catch (Exception e) {
				}
			} else {
				// With both fields blank no discount is set, and the RRP label is hidden again.
				UiUtils.setComponentVisible(rrpPriceLabel, false);
			}
			if (discountApplied) {
				transactionService.setTransactionDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_SET_PRICE_TO, DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER, null, totalPrice);
			}
		} else {
			BigDecimal discountAmt = null;
			if (StringUtils.isNotBlank(discountTextField.getText())) {
				try {
					// Tax-exclusive example: amount due 110 with tax 10 gives nett 100, and 10
					// percent of it is 10.00 off.
					BigDecimal totalNett = totalPrice.subtract(transactionService.getTransactionModel().getTax());
					discountAmt = totalNett
							.multiply(discountSchemeService.getDiscountPercentageForPosInput(discountTextField.getText()))
							.divide(NumberUtil.BIG_DECIMAL_HUNDRED, 2, RoundingMode.HALF_UP);
				} catch (Exception e) {
				}
			} else if (StringUtils.isNotBlank(setPriceTextField.getText())) {
				try {
					// The money off is the model total minus the entered price, for example total
					// 100 and set price 80 give 20 off.
					discountAmt = transactionService.getTransactionModel().getTotal().subtract(new BigDecimal(setPriceTextField.getText()));
					
				} catch (Exception e) {
				}
			} else {
				UiUtils.setComponentVisible(rrpPriceLabel, false);
			}
			if (discountAmt != null) {
				transactionService.setTransactionDiscount(DomainDataService.MANUAL_DISCOUNT_TYPE_MONEY_OFF, DomainDataService.MANUAL_DISCOUNT_REASONS_OTHER, null, discountAmt);
				totalPrice = totalPrice.subtract(discountAmt);				
			}
			// Re-reads the amount due, so the returned price reflects the discount just set on the
			// transaction.
			totalPrice = transactionService.getTransactionModel().getAmountDue();
		}
		return totalPrice;
	}

	public void okBtnAction(boolean assignCustomerToTransaction) {
		// An edited customer is saved first and, in sale mode, linked to the transaction. An
		// unedited customer must still have a name, or an error is shown and the method stops.
		if (customerEditing.getValueChanged()) {
			saveCustomer(false);
			if (dialogType == DialogType.SALE_CARD) {
				transactionService.getTransactionModel().setObjectId(customerEditing.getCustomerId());
			}
		} else {
			if (StringUtils.isBlank(customerEditing.getName())) {
				DialogHelper.displayErrorDialog(i18NService.getMessageForPos("key.CustomerEdit.1"), getOwner());
				nameTextField.requestFocus();
				return;
			}
		}
		if (customerEditing.getCustomerId() != null) {
			try {
				// Add-customer mode: payment is needed only when prepaid plus gift is non-zero,
				// but the payment total is the prepaid part alone. With prepaid 0 and gift 20, for
				// example, the dialog still opens, with a total of 0.
				if (dialogType == DialogType.ADD_CUSTOMER) {
					initPaymentDialog();
					PaymentController controller = (PaymentController) paymentDialog.getController();
					BigDecimal prepaidAmount = getTopupAmount();
					BigDecimal giftAmount = getTopupGiftAmount();
					BigDecimal totalAmt = prepaidAmount.add(giftAmount);
					if (!NumberUtil.isZero(totalAmt)) {
						controller.setTotal(prepaidAmount);
						// Delayed display is switched on only while the payment dialog is open and
						// is switched off afterwards.
						changeGivenNotificationController.setDelayDisplay(true);
						paymentDialog.showAndWait();
						if (!controller.isCancel()) {
							checkPaymentStatus();
						}
						changeGivenNotificationController.setDelayDisplay(false);
						if (assignCustomerToTransaction && customerEditing.getCustomerId() != null) {
							transactionService.getTransactionModel().setObjectId(customerEditing.getCustomerId());
						}
					} else {
						// With nothing to pay, the customer is optionally linked to the
						// transaction and the dialog closes at once.
						if (assignCustomerToTransaction) {
							transactionService.getTransactionModel().setObjectId(customerEditing.getCustomerId());
						}
						UiUtils.getWindowContainer(okBtn).hide();
					}
				} else if (dialogType == DialogType.SALE_CARD) {
					// Sale mode opens payment only when at least one card is checked; with none
					// checked the click does nothing and the dialog stays open.
					if (limitedEntryCardComboBox.getCheckModel().getCheckedItems().size() > 0) {
						Platform.runLater(() -> {
							initPaymentDialog();
							PaymentController controller = (PaymentController) paymentDialog.getController();

							controller.setTotal(transactionService.getTransactionModel().getAmountDue());
							changeGivenNotificationController.setDelayDisplay(true);
							paymentDialog.showAndWait();
							if (!controller.isCancel()) {
								UiUtils.getWindowContainer(okBtn).hide();
								showMsg();
								changeGivenNotificationController.setDelayDisplay(false);
							}
							changeGivenNotificationController.setDelayDisplay(false);
						});
					}
				} else {
					// In redeem mode OK only closes the dialog.
					UiUtils.getWindowContainer(okBtn).hide();
				}
			} catch (Exception e) {
				// Any exception from saving or paying is shown in an error dialog owned by this
				// window.
				DialogHelper.displayErrorDialog(e, UiUtils.getWindowContainer(okBtn));
			}

		}
	}

	public void showMsg() {
		// No confirmation alert when running from the UI test module
		if (!new File("").getAbsolutePath().contains("lorvelin-ui-test")) {
			// The alert is owned by the window behind this dialog, and that window is blurred
			// while the alert is shown.
			Alert alert = new Alert(Alert.AlertType.INFORMATION);
			alert.setWidth(200);
			Stage stage = ((Stage) UiUtils.getWindowContainer(okBtn));
			alert.initOwner(stage.getOwner());
			AbstractModalStageDialog.setStageBlur(alert.getOwner(), true);
			alert.initModality(Modality.APPLICATION_MODAL);
			alert.setTitle("");
			alert.setHeaderText("");
			alert.setGraphic(null);
			alert.setContentText(i18NService.getMessageForPos("OperationSuccess"));
			alert.showAndWait();
			AbstractModalStageDialog.setStageBlur(alert.getOwner(), false);
		}
	}

	public void populateLimitedEntryCardComboBox() {
		// Replaces every item with the cards available for sale at this site; callers that need a
		// card checked must check it again afterwards.
		limitedEntryCardComboBox.getItems().clear();
		limitedEntryCardComboBox.getItems().addAll(limitedEntryCardService.getLimitedEntryCardAvailbleToSale(licenseService.getPosSiteId()));
	}

	public void checkPaymentStatus() {
		PaymentController controller = (PaymentController) paymentDialog.getController();
		// A positive overdue means payment fell short: a transaction that already has a header id
		// goes to voidOrUnvoidTransaction and the dialog stays open; otherwise the dialog closes
		// and the success message is shown.
		if (NumberUtil.isPositive(controller.getOverDue())) {
			if (transactionService.getTransactionModel().getTransactionHdrId() != null) {
				transactionService.voidOrUnvoidTransaction(transactionService.getSignedInStaffId(),
						transactionService.getTransactionModel());
			}
		} else {
			Stage dialog = ((Stage) UiUtils.getWindowContainer(okBtn));
			dialog.hide();
			showMsg();
		}
	}

	public void initPaymentDialog() {
		// Built once, owned by this dialog's window; every call updates the customer id the
		// payment attaches to, since the customer can change between openings.
		if (paymentDialog.getController() == null) {
			PaymentController controller = new PaymentController();
			paymentDialog.setContent(controller, "co/lorvelin/pos/ui/till/CollectPaymentPane.fxml");
			paymentDialog.setOwner((Stage) UiUtils.getWindowContainer(okBtn));
			paymentDialog.setTitleText(i18NService.getMessageForPos("Pay"));
			paymentDialog.setGrayOutBackGround(true);
			paymentDialog.sizeToScene();
		}
		((CollectPaymentControllerV2) (paymentDialog.getController())).setTransactionObjectId(customerEditing.getCustomerId());
	}

	/**
	 * Resets the dialog for the requested mode: a blank customer, mode-specific panes and buttons,
	 * and a width chosen by mode and language. Save-and-use appears only in add-customer mode.
	 */
	public void openDialog(DialogType dialogType) {
		this.dialogType = dialogType;
		createNewCustomer();
		UiUtils.setComponentVisible(limitedEntryCardVBox, dialogType == DialogType.REDEEM_CARD);
		UiUtils.setComponentVisible(saleLimitedEntryCardVBox, dialogType == DialogType.SALE_CARD);
		UiUtils.setComponentVisible(addCustomerOperationHBox, dialogType == DialogType.ADD_CUSTOMER);
		okBtn.setVisible(dialogType == DialogType.ADD_CUSTOMER || dialogType == DialogType.SALE_CARD);
		UiUtils.setComponentVisible(okAndUseBtn, false);
		okBtn.setText(i18NService.getMessageForPos("key.ok"));
		rrpPriceLabel.setText("");
		salePriceLabel.setText("");
		UiUtils.addStyleClass(okBtn, "primary");
		if (dialogType == DialogType.ADD_CUSTOMER) {
			operationLabel.setText(i18NService.getMessageForPos("MoreFunc.AddCustomer"));
			rootVBox.setPrefWidth(600);
			UiUtils.setComponentVisible(okAndUseBtn, true);
			okBtn.setText(i18NService.getMessageForPos("SaleCardPane.Save"));
			UiUtils.removeStyleClass(okBtn, "primary");
		} else if (dialogType == DialogType.SALE_CARD) {
			rootVBox.setPrefWidth(SALE_CARD_DIALOG_WIDTH);
			if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
				rootVBox.setPrefWidth(700);
			}
			// Clearing the checks fires the checked-items listener, so a sale left from a previous
			// opening loses its card lines.
			limitedEntryCardComboBox.getCheckModel().clearChecks();
			discountTextField.clear();
			setPriceTextField.clear();
			operationLabel.setText(i18NService.getMessageForPos("MoreFunc.SaleCard"));
		} else {
			operationLabel.setText(i18NService.getMessageForPos("MoreFunc.UseCard"));
			rootVBox.setPrefWidth(800);
			if ("en".equalsIgnoreCase(UiLocaleUtils.getUiLanguage())) {
				rootVBox.setPrefWidth(960);
			}
		}
		// Card rows from a previous redemption are removed until a customer is chosen.
		limitedEntryCardTable.mainTable.getItems().clear();
		searchTextField.requestFocus();
	}

	/**
	 * These hooks are required by the base class and do nothing here.
	 */
	@Override
	protected void preSetCustomer(ObservableCustomerBean customer) {
	}

	@Override
	protected void postSetCustomer() {
	}

	@Override
	protected void postSaveCustomer(boolean selectVendorInEdit, boolean isCreateNewObject) {
	}

	@Override
	public void handleCommit() {
		// Reloads the current customer's cards so the table shows the values just committed.
		limitedEntryCardTable.displayLimitedEntryCardInfo(customerEditing.getCustomerId());
	}

	/**
	 * In add-customer mode a top-up transaction is created before the default payment runs, and it
	 * is completed with postTopupTransactionPayment only when the payment is full; other modes use
	 * the default payment unchanged.
	 */
	class PaymentController extends CollectPaymentControllerV2 {
		
		@Override
		protected boolean makePaymentDefault() {
			boolean fullyPaid = false;
			if (dialogType == DialogType.ADD_CUSTOMER) {
				Long transactionHdrId = createTopupTransaction();
				fullyPaid = super.makePaymentDefault();
				if (fullyPaid) {
					postTopupTransactionPayment(transactionHdrId);
				}
			} else {
				fullyPaid = super.makePaymentDefault();
			}
			
			return fullyPaid;
		}
	}
}
