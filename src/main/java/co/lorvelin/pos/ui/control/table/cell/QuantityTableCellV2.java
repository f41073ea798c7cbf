/*
 * A quantity cell that formats its BigDecimal item with NumberUtil.getLeastDecimalString,
 * optionally rounding it first, and parses blank input as zero.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.utils.NumberUtil;

import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

public class QuantityTableCellV2<T, BigDecimal> extends AbstractCell{

	/**
	 * Null means the item is formatted without rounding.
	 */
	Integer maxNumOfDecimal  = null;
	public QuantityTableCellV2(){
	}

	public QuantityTableCellV2(Integer maxNumOfDecimal) {
		this.maxNumOfDecimal = maxNumOfDecimal;
	}

	@Override
	public String getString(Object record) {
		if (record != null && maxNumOfDecimal != null){
			// With maxNumOfDecimal 2, 1.005 becomes 1.01 under HALF_UP; the null check is on the
			// record argument, while the value rounded is the cell's item.
			java.math.BigDecimal number = ((java.math.BigDecimal) getItem()).setScale(maxNumOfDecimal, RoundingMode.HALF_UP);
			return NumberUtil.getLeastDecimalString(number);
		}else{
			String string = NumberUtil.getLeastDecimalString((java.math.BigDecimal) getItem());
			return string;
		}
		
	}

	@Override
	public Object getParsedObject() {
		if(StringUtils.isBlank(textField.getText())){
			return java.math.BigDecimal.ZERO;
		}
		return new java.math.BigDecimal(textField.getText());
	}

}
