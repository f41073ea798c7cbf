/*
 * Converts BigDecimal values to and from text through NumberUtil's least-decimal helpers, using
 * the two flags set by the constructors. The no-argument and one-argument forms default the
 * missing flags to false.
 */
package co.lorvelin.pos.utils.stringconverter;

import co.lorvelin.utils.NumberUtil;

import java.math.BigDecimal;

import javafx.util.StringConverter;

public class LeastDecimalStringConverter extends StringConverter<BigDecimal> {

	private boolean treatNullAsEmptyString = false;
	private boolean treatUnparsedAsNull = false;

	public LeastDecimalStringConverter() {
		this(false);
	}

	public LeastDecimalStringConverter(boolean treatNullAsEmptyString) {
		this(treatNullAsEmptyString, false);
	}

	public LeastDecimalStringConverter(boolean treatNullAsEmptyString, boolean treatUnparsedAsNull) {
		this.treatNullAsEmptyString = treatNullAsEmptyString;
		this.treatUnparsedAsNull = treatUnparsedAsNull;
	}

	@Override
	public String toString(BigDecimal object) {
		// A null value gives an empty string only with this flag; otherwise null is passed on to
		// NumberUtil.getLeastDecimalString.
		if (treatNullAsEmptyString && object == null) {
			return "";
		}

		return NumberUtil.getLeastDecimalString(object);
	}

	@Override
	public BigDecimal fromString(String string) {
		return NumberUtil.getLeastDecimal(string, treatUnparsedAsNull);
	}

}
