package co.lorvelin.pos.ui.control.table.cell;

/**
 * A BaseCell that shows getString() as its text, and the text field while editing.
 */
public abstract class AbstractCell<S, T> extends BaseCell<S, T> {

	@Override
	protected void updateItem(Object item, boolean empty) {
		super.updateItem(item, empty);
		if (empty) {
			setText(null);
			setGraphic(null);
		} else if (isEditing() && textField != null) {
			textField.setText(getString());
			setText(null);
			setGraphic(textField);
		} else {
			setText(getString());
			setGraphic(null);
		}
	}

	@Override
	public void cancelEdit() {
		super.cancelEdit();
		setText(getString());
		setGraphic(null);
	}
}
