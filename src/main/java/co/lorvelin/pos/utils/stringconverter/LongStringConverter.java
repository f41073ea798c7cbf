/*
 * Converts between Long values and text for JavaFX controls. Null shows as "0", or as an empty
 * string when the first flag is set, and text is parsed with Long.parseLong.
 */
package co.lorvelin.pos.utils.stringconverter;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class LongStringConverter extends StringConverter<Long> {

	private boolean treatNullAsEmptyString = false;
	private boolean treatUnparsedAsNull = false;

	public LongStringConverter() {
		this(false);
	}

	public LongStringConverter(boolean treatNullAsEmptyString) {
		this(treatNullAsEmptyString, false);
	}

	public LongStringConverter(boolean treatNullAsEmptyString, boolean treatUnparsedAsNull) {
		this.treatNullAsEmptyString = treatNullAsEmptyString;
		this.treatUnparsedAsNull = treatUnparsedAsNull;
	}

	@Override
	public String toString(Long object) {
		if (treatNullAsEmptyString && object == null) {
			return "";
		}

		if (object == null) {
			return "0";
		}

		return object.toString();
	}

	@Override
	public Long fromString(String string) {
		if (StringUtils.isBlank(string)) {
			return null;
		}

		// Any parse failure, such as "12a", the untrimmed " 12" or a value beyond the long range,
		// yields null instead of throwing.
		try {
			return Long.parseLong(string);
		} catch (Exception e) {
			return null;
		}
	}

}
