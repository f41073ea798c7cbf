package co.lorvelin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.apache.commons.lang3.StringUtils;

/**
 * Null-safe number helpers. Comparisons are numeric (compareTo), so 1.0 equals 1.00; an ordering
 * test with a null operand is false, and two nulls are equal.
 */
public class NumberUtil {

	public static final BigDecimal BIG_DECIMAL_HUNDRED = BigDecimal.valueOf(100);

	public static boolean isZero(Number number) {
		return number != null && toBigDecimal(number).signum() == 0;
	}

	public static boolean isPositive(Number number) {
		return number != null && toBigDecimal(number).signum() > 0;
	}

	public static boolean isNegative(Number number) {
		return number != null && toBigDecimal(number).signum() < 0;
	}

	public static boolean isGreaterThan(Number a, Number b) {
		return a != null && b != null && toBigDecimal(a).compareTo(toBigDecimal(b)) > 0;
	}

	public static boolean isGreaterOrEqualTo(Number a, Number b) {
		return a != null && b != null && toBigDecimal(a).compareTo(toBigDecimal(b)) >= 0;
	}

	public static boolean isLess(Number a, Number b) {
		return a != null && b != null && toBigDecimal(a).compareTo(toBigDecimal(b)) < 0;
	}

	public static boolean isLessOrEqualTo(Number a, Number b) {
		return a != null && b != null && toBigDecimal(a).compareTo(toBigDecimal(b)) <= 0;
	}

	/**
	 * Numeric equality of any two numbers, e.g. Short 5 and Integer 5; two nulls are equal.
	 */
	public static boolean isEqualTo(Number a, Number b) {
		if (a == null || b == null) {
			return a == b;
		}
		return toBigDecimal(a).compareTo(toBigDecimal(b)) == 0;
	}

	public static boolean equals(Number a, Number b) {
		return isEqualTo(a, b);
	}

	public static boolean notEquals(Number a, Number b) {
		return !isEqualTo(a, b);
	}

	/**
	 * True for a non-null id above zero.
	 */
	public static boolean isValid(Number id) {
		return id != null && id.longValue() > 0;
	}

	public static boolean isValidNumber(String text) {
		return getBigDecimal(text) != null;
	}

	/**
	 * Money text with two decimals, e.g. 12.5 gives "12.50"; null gives "0.00".
	 */
	public static String getCurrencyString(BigDecimal number) {
		return getCurrencyString(number, false);
	}

	/**
	 * As {@link #getCurrencyString(BigDecimal)}, but null gives "" when treatNullAsEmpty is set.
	 */
	public static String getCurrencyString(BigDecimal number, boolean treatNullAsEmpty) {
		if (number == null) {
			return treatNullAsEmpty ? "" : "0.00";
		}
		return number.setScale(2, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * Plain text without trailing zeros, e.g. 2.50 gives "2.5" and 300 gives "300"; null gives "0".
	 */
	public static String getLeastDecimalString(BigDecimal number) {
		return number == null ? "0" : getLeastDecimal(number).toPlainString();
	}

	/**
	 * The value without trailing zeros and with a scale of at least 0; null stays null.
	 */
	public static BigDecimal getLeastDecimal(BigDecimal number) {
		if (number == null) {
			return null;
		}
		BigDecimal stripped = number.stripTrailingZeros();
		return stripped.scale() < 0 ? stripped.setScale(0) : stripped;
	}

	/**
	 * Money text rounded to two decimals (HALF_UP); null, blank or unparsable text gives zero.
	 */
	public static BigDecimal getCurrency(String text) {
		return getCurrency(text, false);
	}

	/**
	 * As {@link #getCurrency(String)}, but unparsable text gives null when treatUnparsedAsNull is
	 * set.
	 */
	public static BigDecimal getCurrency(String text, boolean treatUnparsedAsNull) {
		BigDecimal number = getBigDecimal(text);
		if (number == null) {
			return treatUnparsedAsNull ? null : BigDecimal.ZERO;
		}
		return number.setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * Parsed text without trailing zeros; null, blank or unparsable text gives zero.
	 */
	public static BigDecimal getLeastDecimal(String text) {
		return getLeastDecimal(text, false);
	}

	public static BigDecimal getLeastDecimal(String text, boolean treatUnparsedAsNull) {
		BigDecimal number = getBigDecimal(text);
		if (number == null) {
			return treatUnparsedAsNull ? null : BigDecimal.ZERO;
		}
		return getLeastDecimal(number);
	}

	/**
	 * The trimmed text as a decimal; null, blank or unparsable text gives null.
	 */
	public static BigDecimal getBigDecimal(String text) {
		if (StringUtils.isBlank(text)) {
			return null;
		}
		try {
			return new BigDecimal(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The trimmed text as an integer; null, blank or unparsable text gives null.
	 */
	public static Integer getInteger(String text) {
		if (StringUtils.isBlank(text)) {
			return null;
		}
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Sum of the non-null values. When all are null the result is zero if nullAsZero is set,
	 * otherwise null.
	 */
	public static BigDecimal addBigDecimal(boolean nullAsZero, BigDecimal... numbers) {
		BigDecimal sum = null;
		if (numbers != null) {
			for (BigDecimal number : numbers) {
				if (number != null) {
					sum = sum == null ? number : sum.add(number);
				}
			}
		}
		return sum == null && nullAsZero ? BigDecimal.ZERO : sum;
	}

	public static BigDecimal toBigDecimal(Number number) {
		return number instanceof BigDecimal ? (BigDecimal) number : new BigDecimal(number.toString());
	}
}
