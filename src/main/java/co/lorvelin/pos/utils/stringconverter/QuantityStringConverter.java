/*
 * Converts BigDecimal quantities to and from text through NumberUtil. It shows an empty string
 * where the formatter returns null and reads blank text back as null.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class QuantityStringConverter extends StringConverter<BigDecimal> {

	@Override
	public String toString(BigDecimal object) {
		String string = NumberUtil.getLeastDecimalString(object);

		if (string == null)
			return "";
		else
			return string;
	}

	@Override
	public BigDecimal fromString(String string) {
		if (StringUtils.isBlank(string)) {
			return null;
		}
		return NumberUtil.getLeastDecimal(string);
	}

}
