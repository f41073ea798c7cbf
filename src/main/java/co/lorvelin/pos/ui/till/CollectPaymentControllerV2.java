/*
 * Builds a payment-collection dialog: a grid of payment buttons taken from the configured payment
 * order, a numeric keypad, a split-payment toggle, and labels for the total and the amount still
 * due. setTotal seeds the state, and calcOverDue recomputes the amount still due as the total
 * minus every button's amount after each selection or keystroke. A property listener keeps the due
 * label in step with that value. Typed or keypad input always edits the most recently selected
 * button. OK validates all amounts, records each one through UiTransactionService via a hidden
 * text field, and closes the dialog once the transaction no longer has a positive amount due.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.persistence.mybatis.mapper.StoredProcedureMapper;
import co.lorvelin.pos.persistence.mybatis.model.DomainData;
import co.lorvelin.pos.service.I18NService;
import co.lorvelin.pos.service.PosConfigService;
import co.lorvelin.pos.service.TransactionService;
import co.lorvelin.pos.service.dao.DomainDataService;
import co.lorvelin.pos.service.util.PaymentUtil;
import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.bo.stocktree.DialogHelper;
import co.lorvelin.pos.ui.service.UiControlService;
import co.lorvelin.pos.ui.service.UiTransactionService;
import co.lorvelin.pos.ui.till.buttonpane.CollectPaymentButtonController;
import co.lorvelin.pos.ui.till.buttonpane.PaymentButtonPaneController;
import co.lorvelin.pos.ui.utils.UiLocaleUtils;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.BooleanUtil;
import co.lorvelin.utils.NumberUtil;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.InvalidationListener;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

import javax.inject.Inject;

import org.apache.commons.lang3.BooleanUtils;
import org.apache.commons.lang3.StringUtils;
import org.controlsfx.control.ToggleSwitch;
import org.springframework.transaction.annotation.Transactional;

public class CollectPaymentControllerV2 {

	@FXML
	VBox collectPaymentRootVBox;

	@FXML
	HBox headerHBox;
	@FXML
	HBox btnHBox;
	@FXML
	Button okBtn, cancelBtn;

	GridPane paymentGridPane = new GridPane();

	@FXML
	Label totalLabel, amountDueLabel;

	@Inject PosConfigService posConfigService;
	@Inject I18NService i18NService;
	@Inject UiTransactionService uiTransactionService;
	@Inject protected TransactionService transactionService;
	@Inject UiControlService uiControlService;
	@Inject StoredProcedureMapper storedProcedureMapper;
	@Inject DomainDataService domainDataService;

	List<PaymentButtonPaneController> paymentBtnPaneControllers = new ArrayList<>();

	/**
	 * Stays true unless a payment closes the dialog; it is set back to true on cancel, each time
	 * the window shows, and in setTotal.
	 */
	private boolean cancel = true;

	/**
	 * Null until setTotal runs; while it is null, calcOverDue's subtractions fail inside its try
	 * and the due amount stays null.
	 */
	private BigDecimal total = null;

	protected SimpleObjectProperty<BigDecimal> overDueProperty = new SimpleObjectProperty<>();

	/**
	 * Hidden field used only to hand an amount to markPayment, which reads the amount from a
	 * TextField.
	 */
	TextField dummyTextField = new TextField();

	private ToggleSwitch isSplitPaymentToggle = new ToggleSwitch();

	/**
	 * Cleared while a selection handler resets the other buttons, so any selection events raised
	 * during that reset are ignored.
	 */
	boolean isBtnSelectedListnerActive = true;

	Long transObjectId;

	/**
	 * Buttons in the order they were selected; the last element receives keyboard and keypad
	 * input.
	 */
	List<PaymentButtonPaneController> selectedPaymentButtonPaneControllerInOrder  = new ArrayList<>();

	/**
	 * Injection runs in the constructor, before FXML loading calls initialize, so the services are
	 * ready there.
	 */
	public CollectPaymentControllerV2() {
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {

		UiUtils.setComponentVisible(dummyTextField, false);
		// The field is added to the scene even though it is hidden.
		collectPaymentRootVBox.getChildren().add(dummyTextField);

		isSplitPaymentToggle.getStyleClass().add("filter-toogle");
		isSplitPaymentToggle.setText(i18NService.getMessageForPos("SplitPayment"));
		// Index 2 requires headerHBox to already hold at least two children from the FXML.
		headerHBox.getChildren().add(2,isSplitPaymentToggle);

		// Toggling split mode forgets the selection order and blanks every amount. When split mode
		// is turned off, cash is refilled with the whole total, so the due amount returns to zero.
		isSplitPaymentToggle.selectedProperty().addListener((InvalidationListener) observable -> {
			selectedPaymentButtonPaneControllerInOrder.clear();
				if(isSplitPaymentToggle.isSelected()){
					for (PaymentButtonPaneController paymentButtonPaneController : paymentBtnPaneControllers) {
						paymentButtonPaneController.setText(null);
					}
				} else {
					for (PaymentButtonPaneController paymentButtonPaneController : paymentBtnPaneControllers) {
						paymentButtonPaneController.setText(null);
						if(paymentButtonPaneController.getPaymentType() == PaymentType.CASH) {
							paymentButtonPaneController.setText(NumberUtil.getLeastDecimalString(total));
						}
					}
				}
			calcOverDue();
		});

		overDueProperty.addListener(new ChangeListener<BigDecimal>() {
			@Override
			public void changed(ObservableValue<? extends BigDecimal> observable, BigDecimal oldValue, BigDecimal newValue) {
				// A null due value shows the total instead.
				if (newValue == null) {
					setOverDueLabel(total);
				} else {
					setOverDueLabel(newValue);
				}
			}
		});

		int numOfCol = 1;
		if (posConfigService.getPosConfig().tillPreferences.payment.saveCardSubTypeId.getValueAsBoolean()) {
			++numOfCol;
		}
		paymentGridPane.setHgap(10);
		paymentGridPane.setVgap(10);
		// The loop runs numOfCol+1 times, so the grid gets 2 columns, or 3 when card subtypes are
		// shown. The percent width uses integer division: 100/2 gives 50.
		for(int i = 0; i <= numOfCol; i++) {
			paymentGridPane.getColumnConstraints().add(new ColumnConstraints());
			paymentGridPane.getColumnConstraints().get(i).setPercentWidth(100/ numOfCol);
			paymentGridPane.getColumnConstraints().get(i).setPrefWidth(100);
		}
		btnHBox.getChildren().add(0, paymentGridPane);

		Integer rowCounter = 0;
		Integer colCounter = 0;
		DomainData domainData = domainDataService.getDomainDataById(DomainDataService.TILL_PREFERNCES_ALLOW_CUSTOMER_CREDIT);
		// The second value of the customer-credit domain entry, read as an int boolean, is passed
		// with the UI locale to pick the payment names that are listed.
		for(String paymentName: posConfigService.getPosConfig().tillPreferences.payment.paymentTypeOrder.getAvailblePaymentType(UiLocaleUtils.getUiLocale(), BooleanUtil.isTrueInt(domainData.getDomainValue2()))) {
			PaymentType paymentType = PaymentType.getType(paymentName.trim());

			// Loyalty redemption never gets a button in this dialog.
			if(paymentType == PaymentType.CUSTOMER_LOYALTY_REDEEM) {
				continue;
			}

			// With card subtypes enabled, each PaymentSubType value gets its own card button and
			// its own grid cell.
			if (paymentType == PaymentType.CARD
					&& posConfigService.getPosConfig().tillPreferences.payment.saveCardSubTypeId.getValueAsBoolean()) {
				for (PaymentSubType paymentSubType : PaymentSubType.values()) {
					createBtn(paymentType, paymentSubType, rowCounter, colCounter, numOfCol);
					colCounter++;
					// Cells fill row by row and wrap after column numOfCol; with numOfCol 1 the
					// order is (0,0), (1,0), (0,1), (1,1).
					if (colCounter > numOfCol) {
						colCounter = 0;
						rowCounter++;
					}
				}
			} else {
				createBtn(paymentType, null, rowCounter, colCounter, numOfCol);
				colCounter++;
				if(colCounter > numOfCol) {
					colCounter = 0;
					rowCounter++;
				}
			}

		}

		okBtn.setOnAction(e -> {
			// OK proceeds only when nothing is still owed and some amount exists. For example,
			// total 20 with cash 15 leaves 5 positive, so the info dialog is shown instead.
			if (! NumberUtil.isPositive(this.overDueProperty.get())
					&& paymentEntered()) {
				makePaymentDefault();
			} else {
				DialogHelper.displayInfoDialog(i18NService.getMessageForPos("CollectPayment.Ex2"), UiUtils.getWindowContainer(okBtn));
			}
		});
		cancelBtn.setOnAction(e -> {
			cancel = true;
			UiUtils.getWindowContainer(cancelBtn).hide();
		});
		// The window is looked up in runLater so the lookup happens after initialize returns.
		Platform.runLater(() -> UiUtils.getWindowContainer(cancelBtn).setOnShowing(e -> {
			cancel = true;
		}));
		Platform.runLater(() -> {
			UiUtils.getWindowContainer(collectPaymentRootVBox).sizeToScene();
			UiUtils.getWindowContainer(collectPaymentRootVBox).centerOnScreen();
			UiUtils.getWindowContainer(okBtn).setOnShowing(e -> Platform.runLater(() -> {
			}));
			// Typed keys are ignored until a payment button is selected.
			collectPaymentRootVBox.getScene().setOnKeyTyped(new EventHandler<KeyEvent>() {
				@Override
				public void handle(KeyEvent event) {
					if(!selectedPaymentButtonPaneControllerInOrder.isEmpty()) {
						// Key-typed events carry an undefined key code in JavaFX, so backspace is
						// also detected through the typed character "\b".
						if (event.getCode() == KeyCode.BACK_SPACE || "\b".equalsIgnoreCase(event.getCharacter())) {
							handleKeyEvent("BS");
						} else {
							if (StringUtils.isNotBlank(event.getCharacter())) {
								try {
									// Only digits and the decimal point
									int ascii = Integer.valueOf(event.getCharacter().toCharArray()[0]);
									// 48 to 57 are the codes for '0' to '9', and 46 is '.'.
									if((ascii >= 48 && ascii <= 57) || ascii == 46) {
										handleKeyEvent(event.getCharacter());
									}
								} catch (Exception ex) {

								}
							}
						}
					}
				}
			});
		});
		CollectPaymentButtonController collectPaymentButtonController = new CollectPaymentButtonController();
		try {
			// If the keypad pane fails to load, the dialog runs without a keypad.
			btnHBox.getChildren().add(uiControlService.createNode("co/lorvelin/pos/ui/till/buttonpane/CollectPaymentNumberButtonPane.fxml", collectPaymentButtonController));
		} catch (IOException e) {
			//Ignore
		}

		collectPaymentButtonController.keyPressedProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				if(StringUtils.isNotBlank(newValue) && ! selectedPaymentButtonPaneControllerInOrder.isEmpty()) {
					CollectPaymentControllerV2.this.handleKeyEvent(newValue);
					// Resetting the property to "" lets a repeat of the same key fire a change
					// again; the blank value this reset fires is skipped by the isNotBlank check.
					collectPaymentButtonController.keyPressedProperty().set("");
				}
			}
		});
	}



	/**
	 * Callers check that the selection list is non-empty before calling this. The first keystroke
	 * on a button replaces its prefilled amount rather than appending: a cash prefill of "20"
	 * followed by "5" becomes "5", not "205". Later keys append; "BS" drops the last character and
	 * "CL" empties the field.
	 */
	private void handleKeyEvent(String newValue) {

		PaymentButtonPaneController paymentButtonPaneController  = selectedPaymentButtonPaneControllerInOrder.get(selectedPaymentButtonPaneControllerInOrder.size()-1);
		if(! paymentButtonPaneController.isManualTextEntered()) {
			paymentButtonPaneController.setText("");
		}
		if("BS".equalsIgnoreCase(newValue)){
			if(paymentButtonPaneController.getText().length() > 0) {
				paymentButtonPaneController.setText(paymentButtonPaneController.getText().substring(0, paymentButtonPaneController.getText().length() - 1));
			}
		} else if("CL".equalsIgnoreCase(newValue)){
			paymentButtonPaneController.setText("");
		} else{
			paymentButtonPaneController.setText(paymentButtonPaneController.getText()+newValue);
		}
		paymentButtonPaneController.setManualTextEntered(true);
		calcOverDue();
	}

	/**
	 * Creates one payment button controller and adds it to the shared list before loading its
	 * FXML. The node gets the id "CPB-" plus the subtype, or plus the type when there is no
	 * subtype, and is placed at the given grid cell.
	 */
	void createBtn(PaymentType paymentType, PaymentSubType paymentSubType, Integer rowCounter, Integer colCounter, int numOfCol) {

		PaymentButtonPaneController paymentButtonPaneController =  new PaymentButtonPaneController();
		paymentBtnPaneControllers.add(paymentButtonPaneController);

		paymentButtonPaneController.selectedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// On select, the button is appended to the order. Outside split mode, every amount
				// is blanked first, so the chosen button takes the whole total. In split mode,
				// only this button's own amount is blanked. The button is then filled with what
				// remains due; for example, total 50 with cash 30 entered, then selecting card,
				// gives card 20. On deselect, the button's amount is cleared and the button leaves
				// the order.
				if(isBtnSelectedListnerActive) {
					if(BooleanUtils.isTrue(newValue)) {
						selectedPaymentButtonPaneControllerInOrder.add(paymentButtonPaneController);
						if(! isSplitPaymentToggle.isSelected()) {
							isBtnSelectedListnerActive = false;
							for (PaymentButtonPaneController paymentButtonPaneController1 : paymentBtnPaneControllers) {
								paymentButtonPaneController1.setText(null);
							}} else {
							paymentButtonPaneController.setText("");
						}
						calcOverDue();
						paymentButtonPaneController.setText(NumberUtil.getLeastDecimalString(getOverDue()));
						isBtnSelectedListnerActive = true;
					} else {
						paymentButtonPaneController.setText(null);
						selectedPaymentButtonPaneControllerInOrder.remove(paymentButtonPaneController);
					}
					calcOverDue();
				}
			}
		});

		try {
			Node btn = uiControlService.createNode("co/lorvelin/pos/ui/till/buttonpane/PaymentButtonPane.fxml", paymentButtonPaneController);
			if(paymentSubType == null) {
				btn.setId("CPB-"+paymentType);
			} else {
				btn.setId("CPB-"+paymentSubType);
			}
			paymentGridPane.add(btn, colCounter, rowCounter);

			paymentButtonPaneController.setPaymentType(paymentType, paymentSubType);

		} catch (IOException e) {
			//Ignore
		}
	}

	@Transactional
	protected boolean makePaymentDefault() {
		for(PaymentButtonPaneController paymentButtonPaneController: paymentBtnPaneControllers) {
			BigDecimal amtToPay = paymentButtonPaneController.getAmt();
			//Money from customer.
			if(paymentButtonPaneController.getPaymentType() == PaymentType.PREPAID_BALANCE) {
				if (amtToPay != null) {
					BigDecimal accountBalance = storedProcedureMapper.selectCustomerPrepaidBalance(transObjectId);
					//If you want to pay is grater then account balance
					if(NumberUtil.isGreaterThan(amtToPay, accountBalance)) {
						DialogHelper.displayInfoDialog(i18NService.getMessageForPos("ProcessPayment.ex2"), UiUtils.getWindowContainer(collectPaymentRootVBox));
						return false;
					}
				}
			} else {
				//Money from customer.
				if (amtToPay != null
						&& NumberUtil.isNegative(amtToPay)
						&& PaymentUtil.isUseOnlineGateway(paymentButtonPaneController.getPaymentType(), posConfigService)) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("OnlinePayment.NegativeAmt").replace("$type$",i18NService.getMessageForPos(paymentButtonPaneController.getPaymentType())), UiUtils.getWindowContainer(okBtn));
					return false;
				}
			}
		}

		for(PaymentButtonPaneController paymentButtonPaneController: paymentBtnPaneControllers) {
			BigDecimal amtToPay = paymentButtonPaneController.getAmt();

			// Records non-zero amounts, and zero amounts only when the total is zero. For example,
			// total 0 with cash 0 is recorded, while total 10 with card 0 is skipped.
			if( amtToPay != null && (!NumberUtil.isZero(amtToPay) || NumberUtil.isZero(amtToPay) && NumberUtil.isZero(total))){
				//Money from customer.
				if(PaymentUtil.isUseOnlineGateway(paymentButtonPaneController.getPaymentType(), posConfigService)
						&& NumberUtil.isNegative(amtToPay)) {
					DialogHelper.displayInfoDialog(i18NService.getMessageForPos("OnlinePayment.NegativeAmt").replace("$type$",i18NService.getMessageForPos(paymentButtonPaneController.getPaymentType())), UiUtils.getWindowContainer(okBtn));
				} else {
					TransactionService transactionService = uiTransactionService.getTransactionService(TransactionType.SALES);
					try {
						// The amount goes through the hidden field because markPayment reads the
						// amount from a TextField.
						dummyTextField.setText(NumberUtil.getLeastDecimalString(amtToPay));
						uiTransactionService.markPayment(paymentButtonPaneController.getPaymentType(), paymentButtonPaneController.getPaymentSubType(), transactionService, dummyTextField, false);
						// Blanking the amount after recording keeps it from counting again in a
						// later calcOverDue.
						paymentButtonPaneController.setText(null);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Resets the dialog around the transaction's remaining amount due. If part of it is still
		// owed, closeDialog keeps the window open and shows that remainder as the new total.
		setTotal(transactionService.getTransactionModel().getAmountDue());
		return closeDialog();
	}

	/**
	 * True as soon as any button has a non-null amount, whether or not that button is selected.
	 */
	private boolean paymentEntered() {
		for(PaymentButtonPaneController paymentButtonPaneController: paymentBtnPaneControllers) {
			if(paymentButtonPaneController.getAmt() != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Hides the window and clears cancel only when the transaction's amount due is zero or
	 * negative.
	 */
	protected boolean closeDialog() {
		if (NumberUtil.isPositive(transactionService.getTransactionModel().getAmountDue())) {
			return false;
		} else {
			cancel = false;
			UiUtils.getWindowContainer(paymentGridPane).hide();
			return true;
		}
	}

	/**
	 * A blank field is filled with the current due amount as a currency string, and that amount is
	 * returned. Text that does not parse also falls back to the due amount.
	 */
	protected BigDecimal getAmountPaid(TextField paymentAmtTextField) {
		BigDecimal amtPaid = this.overDueProperty.get();

		if (StringUtils.isBlank(paymentAmtTextField.getText())) {
			paymentAmtTextField.setText(NumberUtil.getCurrencyString(amtPaid));
		} else {
			try {
				amtPaid = new BigDecimal(paymentAmtTextField.getText());
			} catch (Exception e) {
			}
		}
		return amtPaid;
	}

	public boolean isCancel() {
		return cancel;
	}

	public void setTransactionObjectId(Long transObjectId) {
		this.transObjectId = transObjectId;
	}

	/**
	 * Turning split mode off first may fire the toggle listener. Cash is then prefilled with the
	 * whole total, other amounts are cleared, and manual flags are reset so the next keystroke
	 * replaces the prefill. For example, total 50 leaves cash 50 and a due amount of 0.
	 */
	public void setTotal(BigDecimal total) {

		this.isSplitPaymentToggle.setSelected(false);
		this.cancel = true;

		this.total = total;
		this.totalLabel.setText(i18NService.getMessageForPos("TransactionSummary.TotalAmount") +
				(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean() ?
						NumberUtil.getLeastDecimalString(total) : NumberUtil.getCurrencyString(total)));

		this.overDueProperty.set(total);

		for(PaymentButtonPaneController paymentButtonPaneController: paymentBtnPaneControllers) {
			if(paymentButtonPaneController.getPaymentType() == PaymentType.CASH) {
				paymentButtonPaneController.setText(NumberUtil.getLeastDecimalString(total));
			} else {
				paymentButtonPaneController.setText(null);
			}
			paymentButtonPaneController.setManualTextEntered(false);
		}
		calcOverDue();
	}

	private void setOverDueLabel(BigDecimal overdue) {
		amountDueLabel.setText(i18NService.getMessageForPos("TransactionSummary.OverDue") +
				(posConfigService.getPosConfig().tillPreferences.hideDecimalWhenPossible.getValueAsBoolean() ?
						NumberUtil.getLeastDecimalString(overdue) : NumberUtil.getCurrencyString(overdue)));
	}

	/**
	 * Subtracts every button's amount, including unselected ones such as the cash prefill, from
	 * the total. For example, total 50 with cash 30 and card 25 gives -5, and a negative result
	 * still passes the OK check. A subtraction that throws is skipped and leaves the running
	 * amount unchanged.
	 */
	private BigDecimal calcOverDue() {
		BigDecimal dueAmt = total;
		for(PaymentButtonPaneController paymentButtonPaneController: paymentBtnPaneControllers) {
			if(paymentButtonPaneController.getAmt() != null) {
				try {
					dueAmt = dueAmt.subtract(paymentButtonPaneController.getAmt());
				}catch(Exception ex){
					//Ignore
				}
			}
		}
		overDueProperty.set(dueAmt);
		return dueAmt;
	}

	public void setCancel(boolean cancel) {
		this.cancel = cancel;
	}

	/**
	 * Returns the last value that calcOverDue or setTotal stored, which is null before setTotal.
	 */
	public BigDecimal getOverDue() {
		return overDueProperty.get();
	}
}
