/*
 * Converts between Short values and text for JavaFX controls. Null shows as "0", or as an empty
 * string when the first flag is set, and blank text reads back as null.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.NumberUtil;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class ShortStringConverter extends StringConverter<Short> {

	private boolean treatNullAsEmptyString = false;
	private boolean treatUnparsedAsNull = false;

	public ShortStringConverter() {
		this(false);
	}

	public ShortStringConverter(boolean treatNullAsEmptyString) {
		this(treatNullAsEmptyString, false);
	}

	public ShortStringConverter(boolean treatNullAsEmptyString, boolean treatUnparsedAsNull) {
		this.treatNullAsEmptyString = treatNullAsEmptyString;
		this.treatUnparsedAsNull = treatUnparsedAsNull;
	}

	@Override
	public String toString(Short object) {
		if (treatNullAsEmptyString && object == null) {
			return "";
		}

		if (object == null) {
			return "0";
		}

		return object.toString();
	}

	@Override
	public Short fromString(String string) {
		if (StringUtils.isBlank(string)) {
			return null;
		}

		// The text is parsed as an Integer and then narrowed by shortValue, which keeps only the
		// low 16 bits, so an Integer of 40000 becomes -25536.
		return NumberUtil.getInteger(string).shortValue();
	}

}
