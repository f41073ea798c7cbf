/*
 * A plain text cell that shows its item as a String and returns the typed text unchanged.
 */
package co.lorvelin.pos.ui.control.table.cell;

public class StringTableCell<T, BigDecimal> extends AbstractCell{

	@Override
	public String getString(Object record) {
		return (String)getItem();
	}

	@Override
	public Object getParsedObject() {
		return textField.getText();
	}

}
