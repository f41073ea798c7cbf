/*
 * Spring component behind a small dialog offering more payment or a deposit. Each of those buttons
 * sets its own flag and hides the window, and the close button hides it without setting either
 * flag. Callers read the flags once the window has closed. Nothing here resets a flag to false, so
 * clearing one between uses is up to the caller.
 */
package co.lorvelin.pos.ui.till.buttonpane;

import co.lorvelin.pos.ui.utils.UiUtils;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.layout.HBox;

import org.springframework.stereotype.Component;

@Component
public class TakeMorePaymentPane {
	@FXML
	Button takeMorePaymentButton;
	@FXML
	Button takeDepositeButton;
	@FXML
	HBox bottomHBox;
	@FXML
	Button closeButton;

	/**
	 * Both start false and are set true only by their buttons.
	 */
	private boolean isTakeMorePayment = false;
	private boolean isTakeDeposite = false;

	@FXML
	private void initialize() {
		takeMorePaymentButton.setOnAction(e -> {
			setTakeMorePayment(true);
			// Every button finds the window through closeButton, which works because all three
			// share one window.
			UiUtils.getWindowContainer(closeButton).hide();
		});
		takeDepositeButton.setOnAction(e -> {
			setTakeDeposite(true);
			UiUtils.getWindowContainer(closeButton).hide();
		});
		closeButton.setOnAction(e -> UiUtils.getWindowContainer(closeButton).hide());
	}

	public boolean isTakeMorePayment() {
		return isTakeMorePayment;
	}

	public void setTakeMorePayment(boolean isTakeMorePayment) {
		this.isTakeMorePayment = isTakeMorePayment;
	}

	public boolean isTakeDeposite() {
		return isTakeDeposite;
	}

	public void setTakeDeposite(boolean isTakeDeposite) {
		this.isTakeDeposite = isTakeDeposite;
	}
}
