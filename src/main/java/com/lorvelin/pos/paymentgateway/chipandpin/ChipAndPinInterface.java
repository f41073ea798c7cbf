/*
 * Payment entry points for a chip-and-pin terminal, where the three default overloads all funnel
 * into the abstract four-argument submitTransaction. The two-argument form passes a null cashback,
 * and the three-argument form marks the card as present. The cardholder-not-present form passes
 * false with no cashback, and it takes value before ref, the reverse of the others.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

import com.lorvelin.pos.paymentgateway.chipandpin.model.ChipAndPinTransResult;

import java.io.IOException;
import java.math.BigDecimal;

public interface ChipAndPinInterface {

    default ChipAndPinTransResult submitTransaction(final String ref,
	    final BigDecimal value) throws IOException, ChipAndPinException {
	return submitTransaction(ref, value, null);

    }

    default ChipAndPinTransResult submitTransaction(final String ref,
	    final BigDecimal value, final BigDecimal cashBackValue)
	    throws IOException, ChipAndPinException {
	return submitTransaction(true, ref, value, cashBackValue);

    }

    default ChipAndPinTransResult submitCardholderNotPresentTransaction(
	    final BigDecimal value, final String ref) throws IOException,
	    ChipAndPinException {
	return submitTransaction(false, ref, value, null);

    }

    ChipAndPinTransResult submitTransaction(boolean cardPresent,
	    final String ref, final BigDecimal value,
	    final BigDecimal cashBackValue) throws IOException,
	    ChipAndPinException;
}
