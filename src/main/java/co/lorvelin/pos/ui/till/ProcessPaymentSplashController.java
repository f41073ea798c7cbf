/*
 * Drives a payment splash that shows an image, a label and a payment-code field, and publishes the
 * code through paymentCodeProperty so callers can listen for it. Pressing Enter in the field
 * stores the typed text in the property. setPaymentCode re-enables and clears the field and stores
 * the value it is given. The payment type is only held for callers.
 */
package co.lorvelin.pos.ui.till;

import co.lorvelin.paymentgateway.PaymentType;

import java.io.File;
import java.net.MalformedURLException;

import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProcessPaymentSplashController
{
	@FXML
	public Label label;

	@FXML
	ImageView imageView;

	@FXML
	HBox paymentCodeHBox;

	@FXML
	private TextField paymentCodeTextField;

	private PaymentType paymentType;
	
	private static final Logger LOGGER = LogManager.getLogger(ProcessPaymentSplashController.class);

	/**
	 * A ChangeListener on this property is not told when the same string is set again, so entering
	 * an identical code twice gives one notification.
	 */
	private SimpleStringProperty paymentCodeProperty = new SimpleStringProperty();

	@FXML
	private void initialize()
	{
		// Enter submits the code once. A field with a code is disabled and cannot fire again until
		// setPaymentCode enables it; a blank one stays open for the code.
		paymentCodeTextField.setOnAction(e ->
		{
			paymentCodeTextField.setDisable(!paymentCodeTextField.getText().isBlank());
			paymentCodeProperty.set(paymentCodeTextField.getText());
		});
	}

	public void setContent(File img)
	{
		try
		{
			// The file is turned into a URL string for Image; on a malformed URL the error is
			// logged and the previous image stays.
			imageView.setImage(new Image(img.toURI().toURL().toExternalForm()));
		}
		catch (MalformedURLException e)
		{
			LOGGER.error(e.getMessage(), e);
		}
	}

	public String getPaymentCode()
	{
		return paymentCodeProperty.get();
	}

	public void setPaymentCode(String paymentCode)
	{
		// The field is enabled before requesting focus, because a disabled node cannot take focus.
		paymentCodeTextField.setDisable(false);
		paymentCodeTextField.requestFocus();
		paymentCodeTextField.setText("");
		// The property takes the argument while the field is emptied, so getPaymentCode returns
		// the argument, not the field text.
		paymentCodeProperty.set(paymentCode);
	}

	public SimpleStringProperty paymentCodeProperty()
	{
		return paymentCodeProperty;
	}

	public PaymentType getPaymentType()
	{
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType)
	{
		this.paymentType = paymentType;
	}

}
