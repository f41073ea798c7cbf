/*
 * Converts between Integer values and text for JavaFX controls. Null shows as "0" unless the first
 * constructor flag asks for an empty string; blank text reads back as null, and other text is
 * parsed by NumberUtil.getInteger.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.NumberUtil;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class IntegerStringConverter extends StringConverter<Integer> {

	private boolean treatNullAsEmptyString = false;
	private boolean treatUnparsedAsNull = false;

	public IntegerStringConverter() {
		this(false);
	}

	public IntegerStringConverter(boolean treatNullAsEmptyString) {
		this(treatNullAsEmptyString, false);
	}

	public IntegerStringConverter(boolean treatNullAsEmptyString, boolean treatUnparsedAsNull) {
		this.treatNullAsEmptyString = treatNullAsEmptyString;
		this.treatUnparsedAsNull = treatUnparsedAsNull;
	}

	@Override
	public String toString(Integer object) {
		if (treatNullAsEmptyString && object == null) {
			return "";
		}

		// Reached only when the empty-string flag is off.
		if (object == null) {
			return "0";
		}

		return object.toString();
	}

	@Override
	public Integer fromString(String string) {
		if (StringUtils.isBlank(string)) {
			return null;
		}

		return NumberUtil.getInteger(string);
	}

}
