/*
 * Converts BigDecimal prices to and from text while remembering the last text, so a field can keep
 * showing what the user typed. fromString stores its input before parsing it with
 * NumberUtil.getCurrency. While the pause flag is set, toString returns that stored text;
 * otherwise it formats the value and stores the result only if nothing was stored yet.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.util.StringConverter;

import org.apache.commons.lang3.StringUtils;

public class PriceStringConverter extends StringConverter<BigDecimal> {

	private boolean treatNullAsEmptyString = false;
	private boolean treatUnparsedAsNull = false;
	private boolean pauseToStringConvert = false;

	/**
	 * Null means nothing is remembered. clear() sets it to an empty string, which still counts as
	 * remembered, so a paused toString then shows an empty field.
	 */
	private String inputString = null;

	public PriceStringConverter() {
		this(false);
	}

	public PriceStringConverter(boolean treatNullAsEmptyString) {
		this(treatNullAsEmptyString, false);
	}

	public PriceStringConverter(boolean treatNullAsEmptyString, boolean treatUnparsedAsNull) {
		this.treatNullAsEmptyString = treatNullAsEmptyString;
		this.treatUnparsedAsNull = treatUnparsedAsNull;
	}

	@Override
	public String toString(BigDecimal object) {

		if (isPauseToStringConvert()) {
			if (inputString != null) {
				return inputString;
			}
		}
		if (treatNullAsEmptyString && object == null) {
			return "";
		}

		String text = NumberUtil.getLeastDecimalString(object);

		if (inputString == null && StringUtils.isNotBlank(text)) {
			inputString = text;
		}

		return text;
	}

	@Override
	public BigDecimal fromString(String string) {

		inputString = string;

		return NumberUtil.getCurrency(string, treatUnparsedAsNull);
	}

	public void clear() {
		inputString = "";
	}

	public void setInputString(String inputString) {
		this.inputString = inputString;
	}

	public boolean isPauseToStringConvert() {
		return pauseToStringConvert;
	}

	public void setPauseToStringConvert(boolean pauseToStringConvert) {
		this.pauseToStringConvert = pauseToStringConvert;
	}

}
