/*
 * Backs a modal pane that asks for a quantity of one product and a quantity of the product it is
 * swapped for. A caller runs init before each showing, which resets the labels, both fields, the
 * cap and the OK flag. OK and Cancel both hide the pane's window, but only OK sets the flag that
 * getSwapQty checks.
 */
package co.lorvelin.pos.ui.till.transaction.customerstorage;

import co.lorvelin.pos.ui.AbstractApplication;
import co.lorvelin.pos.ui.utils.UiUtils;
import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.fxml.FXML;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.stage.Window;

public class SwapProductPaneController {

	@FXML
	Label productLbl;

	@FXML
	Label swapProductLbl;

	@FXML
	Button okBtn;

	@FXML
	Button cancelBtn;

	@FXML
	TextField qtyTextField;

	@FXML
	TextField swapQtyTextField;

	BigDecimal maxQty;

	private boolean isOkPressed = false;

	public SwapProductPaneController() {
		AbstractApplication.context.injectMembers(this);
	}

	@FXML
	private void initialize() {

		okBtn.setOnAction(e -> {
			isOkPressed = true;
			getWindow().hide();
		});

		cancelBtn.setOnAction(e -> {
			getWindow().hide();
		});
	}

	public void init(String productName, String swapProductName, BigDecimal maxQty) {
		productLbl.setText(productName);
		swapProductLbl.setText(swapProductName);
		isOkPressed = false;
		qtyTextField.clear();
		swapQtyTextField.clear();
		this.maxQty = maxQty;
	}

	private Window getWindow() {
		return UiUtils.getWindowContainer(okBtn);
	}

	/**
	 * Parses the first field and caps it at maxQty, so typing 12 with a cap of 10 gives 10; a null
	 * parse result is returned as is.
	 */
	public BigDecimal getQty() {
		BigDecimal qty = NumberUtil.getBigDecimal(qtyTextField.getText());
		if (qty != null) {
			if (NumberUtil.isGreaterThan(qty, maxQty)) {
				return maxQty;
			}
		}
		return qty;
	}

	/**
	 * Returns null unless OK was pressed; an empty swap field falls back to the capped first
	 * quantity.
	 */
	public BigDecimal getSwapQty() {
		if (!isOkPressed) {
			return null;
		}
		BigDecimal qty = NumberUtil.getBigDecimal(swapQtyTextField.getText());
		if (qty == null) {
			qty = getQty();
		}
		return qty;
	}
}
