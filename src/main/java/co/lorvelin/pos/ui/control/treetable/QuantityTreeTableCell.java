package co.lorvelin.pos.ui.control.treetable;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableCell;

import org.apache.commons.lang3.StringUtils;

/**
 * A tree table cell for quantities, shown with the fewest decimals needed. Editing uses a text
 * field: Enter commits the number (blank is 0), and text that is not a number cancels the edit.
 */
public class QuantityTreeTableCell<S> extends TreeTableCell<S, BigDecimal> {

	private TextField textField;

	@Override
	public void startEdit() {
		super.startEdit();
		if (!isEditing()) {
			return;
		}
		if (textField == null) {
			textField = new TextField();
			textField.setOnAction(e -> {
				try {
					commitEdit(StringUtils.isBlank(textField.getText()) ? BigDecimal.ZERO : new BigDecimal(textField.getText().trim()));
				} catch (NumberFormatException ex) {
					cancelEdit();
				}
			});
		}
		textField.setText(NumberUtil.getLeastDecimalString(getItem()));
		setText(null);
		setGraphic(textField);
		textField.selectAll();
		textField.requestFocus();
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();
		updateItem(getItem(), isEmpty());
	}

	@Override
	protected void updateItem(BigDecimal item, boolean empty) {
		super.updateItem(item, empty);
		setGraphic(null);
		setText(empty || item == null ? null : NumberUtil.getLeastDecimalString(item));
	}
}
