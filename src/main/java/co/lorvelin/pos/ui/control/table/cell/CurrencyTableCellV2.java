/*
 * A currency cell that shows its item rounded to two decimal places and parses edited text back
 * into a java.math.BigDecimal.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.NumberUtil;

import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

/**
 * The type parameter named BigDecimal hides java.math.BigDecimal, so the real class is written out
 * in full below.
 */
public class CurrencyTableCellV2<T, BigDecimal> extends AbstractCell<T, BigDecimal>{

	private boolean displayLeastDecimal;
	
	/**
	 * Makes blank input parse to null instead of zero, and is also passed on to
	 * NumberUtil.getCurrencyString.
	 */
	private boolean treatUnparsebleAsNull;
	
	public CurrencyTableCellV2(boolean displayLeastDecimal) {
		this(displayLeastDecimal, false);
	}
	
	public CurrencyTableCellV2(boolean displayLeastDecimal, boolean treatUnparsebleAsNull) {
		this.displayLeastDecimal = displayLeastDecimal;
		this.treatUnparsebleAsNull = treatUnparsebleAsNull;
	}

	@Override
	public Object getParsedObject() {
		if(StringUtils.isBlank(textField.getText())){
			if(this.treatUnparsebleAsNull) {
				return null;
			}
			return java.math.BigDecimal.ZERO;
		}
		// Non-numeric text makes this constructor throw NumberFormatException.
		return new java.math.BigDecimal(textField.getText());
	}

	@Override
	public String getString(Object item) {
		java.math.BigDecimal number = (java.math.BigDecimal) getItem();
		// Only scales above two are rounded: under HALF_UP, 12.345 becomes 12.35, while 12.3 keeps
		// its scale.
		if (number != null && number.scale() > 2) {
			number = number.setScale(2, RoundingMode.HALF_UP);
		}
		return displayLeastDecimal ? NumberUtil.getLeastDecimalString(number) : NumberUtil.getCurrencyString(number, treatUnparsebleAsNull);
		
	}
	
}
