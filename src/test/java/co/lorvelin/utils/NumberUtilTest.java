/*
 * Checks NumberUtil: numeric comparisons across types and scales, and how null is handled. It also
 * covers currency and shortest-decimal formatting, parsing text with a zero or null fallback, and
 * null-skipping addition. Where assertEquals is used on BigDecimal it also checks the scale, so
 * those lines fix the exact scale returned.
 */
package co.lorvelin.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class NumberUtilTest {

	@Test
	void comparesNumericallyAcrossScalesAndTypes() {
		// Values are compared numerically, so 1.0 and 1.00 match, as do a Short and an Integer.
		assertTrue(NumberUtil.isEqualTo(new BigDecimal("1.0"), new BigDecimal("1.00")));
		assertTrue(NumberUtil.isEqualTo(Short.valueOf((short) 7006), Integer.valueOf(7006)));
		assertTrue(NumberUtil.equals(7041, 7041L));
		assertTrue(NumberUtil.notEquals(null, 7041));
		// Two nulls count as equal, but null against zero does not.
		assertTrue(NumberUtil.isEqualTo(null, null));
		assertFalse(NumberUtil.isEqualTo(BigDecimal.ZERO, null));
		assertTrue(NumberUtil.isGreaterThan(new BigDecimal("2.5"), 2));
		// 2.0 is not greater than 2 because the comparison is by value, not by scale.
		assertFalse(NumberUtil.isGreaterThan(new BigDecimal("2.0"), 2));
		assertTrue(NumberUtil.isGreaterOrEqualTo(new BigDecimal("2.0"), 2));
		assertTrue(NumberUtil.isLess(1, new BigDecimal("1.01")));
		// Negative zero counts as equal to zero.
		assertTrue(NumberUtil.isLessOrEqualTo(new BigDecimal("-0"), BigDecimal.ZERO));
		assertTrue(NumberUtil.isZero(new BigDecimal("0.000")));
		assertTrue(NumberUtil.isPositive(new BigDecimal("0.01")));
		assertTrue(NumberUtil.isNegative(new BigDecimal("-0.01")));
		assertFalse(NumberUtil.isPositive(BigDecimal.ZERO));
		assertTrue(NumberUtil.isValid(3L));
		// 3 is valid and 0 is not.
		assertFalse(NumberUtil.isValid(0L));
	}

	@Test
	void nullOperandsNeverPassAComparison() {
		assertFalse(NumberUtil.isZero(null));
		assertFalse(NumberUtil.isPositive(null));
		assertFalse(NumberUtil.isNegative(null));
		assertFalse(NumberUtil.isGreaterThan(null, BigDecimal.ZERO));
		assertFalse(NumberUtil.isGreaterOrEqualTo(BigDecimal.ZERO, null));
		assertFalse(NumberUtil.isLess(null, BigDecimal.ONE));
		// Every ordering test with a null operand is false, even with two nulls, whereas
		// isEqualTo(null, null) above is true.
		assertFalse(NumberUtil.isLessOrEqualTo(null, null));
		assertFalse(NumberUtil.isValid(null));
	}

	@Test
	void formatsCurrencyAndLeastDecimals() {
		assertEquals("12.50", NumberUtil.getCurrencyString(new BigDecimal("12.5")));
		// Two decimals with half-up rounding: 1.235 becomes 1.24, and -1.235 becomes -1.24, away
		// from zero.
		assertEquals("1.24", NumberUtil.getCurrencyString(new BigDecimal("1.235")));
		assertEquals("-1.24", NumberUtil.getCurrencyString(new BigDecimal("-1.235")));
		// Exponent notation is written out in full.
		assertEquals("1000000.00", NumberUtil.getCurrencyString(new BigDecimal("1E+6")));
		assertEquals("0.00", NumberUtil.getCurrencyString(null));
		// With the flag set, null gives an empty string instead of "0.00".
		assertEquals("", NumberUtil.getCurrencyString(null, true));
		assertEquals("2.5", NumberUtil.getLeastDecimalString(new BigDecimal("2.50")));
		// Trailing zeros are dropped without switching to exponent form: 300.00 gives "300", not
		// "3E+2".
		assertEquals("300", NumberUtil.getLeastDecimalString(new BigDecimal("300.00")));
		assertEquals("0", NumberUtil.getLeastDecimalString(new BigDecimal("0.000")));
		assertEquals("0", NumberUtil.getLeastDecimalString(null));
		// The scale is 0 rather than the -2 that stripping zeros from 300.00 would give.
		assertEquals(0, NumberUtil.getLeastDecimal(new BigDecimal("300.00")).scale());
		assertNull(NumberUtil.getLeastDecimal((BigDecimal) null));
	}

	@Test
	void parsesTextWithZeroOrNullForBadInput() {
		// Spaces are trimmed and the result has scale 2, so " 1250 " becomes 1250.00.
		assertEquals(new BigDecimal("1250.00"), NumberUtil.getCurrency(" 1250 "));
		assertEquals(new BigDecimal("1.24"), NumberUtil.getCurrency("1.235"));
		assertEquals(BigDecimal.ZERO, NumberUtil.getCurrency(null));
		// A thousands separator is not accepted, and bad text gives zero unless the flag asks for
		// null.
		assertEquals(BigDecimal.ZERO, NumberUtil.getCurrency("1,250"));
		assertNull(NumberUtil.getCurrency("abc", true));
		assertEquals(new BigDecimal("2.5"), NumberUtil.getLeastDecimal("2.500"));
		assertEquals(BigDecimal.ZERO, NumberUtil.getLeastDecimal(""));
		assertNull(NumberUtil.getLeastDecimal("x", true));
		// Blank or invalid text gives null, and valid text keeps its scale.
		assertNull(NumberUtil.getBigDecimal("  "));
		assertNull(NumberUtil.getBigDecimal("12a"));
		assertEquals(new BigDecimal("-3.10"), NumberUtil.getBigDecimal("-3.10"));
		assertEquals(Integer.valueOf(40000), NumberUtil.getInteger(" 40000"));
		// A decimal is not accepted as an integer.
		assertNull(NumberUtil.getInteger("1.5"));
		assertTrue(NumberUtil.isValidNumber("2.4"));
		assertFalse(NumberUtil.isValidNumber("x2"));
		assertFalse(NumberUtil.isValidNumber(null));
	}

	@Test
	void addsIgnoringNullsWithChosenResultForAllNull() {
		// Nulls are skipped: 1.5 + 2 = 3.5.
		assertEquals(new BigDecimal("3.5"), NumberUtil.addBigDecimal(false, new BigDecimal("1.5"), null, new BigDecimal("2")));
		assertNull(NumberUtil.addBigDecimal(false, new BigDecimal[] { null, null }));
		// When every operand is null, the flag chooses the result: null when false, zero when
		// true.
		assertEquals(BigDecimal.ZERO, NumberUtil.addBigDecimal(true, null, null, null));
		assertEquals(0, NumberUtil.BIG_DECIMAL_HUNDRED.compareTo(new BigDecimal("100")));
	}
}
