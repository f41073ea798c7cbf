/*
 * Declares the till-facing operations that the payment controller calls: choosing a
 * TransactionService for a transaction type, recording a payment whose amount is read from a
 * TextField, and printing a document. It also exposes the till mode as an observable property with
 * a getter and setter, plus a shared process-payment flag and a method to turn that flag off.
 */
package co.lorvelin.pos.ui.service;

import co.lorvelin.paymentgateway.PaymentSubType;
import co.lorvelin.paymentgateway.PaymentType;
import co.lorvelin.pos.model.transaction.TransactionModel;
import co.lorvelin.pos.persistence.domain.TransactionType;
import co.lorvelin.pos.service.TransactionService;

import java.util.concurrent.atomic.AtomicBoolean;

import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Button;
import javafx.scene.control.TextField;

public interface UiTransactionService {

	public TransactionService getTransactionService(TransactionType transactionType);

	public void markPayment(PaymentType paymentType, PaymentSubType paymentSubType, TransactionService transactionService, TextField textField);

	/**
	 * The collect-payment controller calls this overload with false for the last argument.
	 */
	public void markPayment(PaymentType paymentType, PaymentSubType paymentSubType, TransactionService transactionService, TextField textField, boolean needToValidatePoints);

	public void printDocument(Button button, TransactionModel transactionModel);

	public SimpleObjectProperty<TransactionType> tillModeProperty();

	public void setTillMode(TransactionType tillMode);

	public TransactionType getTillMode();

	public AtomicBoolean getProcessPayment();

	public void turnOffProcessPaymentFlag();


}
