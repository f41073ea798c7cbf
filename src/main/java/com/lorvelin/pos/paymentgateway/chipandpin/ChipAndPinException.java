/*
 * Checked exception that carries only a message; the processor base throws it when terminal login
 * fails.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

public class ChipAndPinException extends Exception {

    public ChipAndPinException(final String msg) {
	super(msg);
    }

}
