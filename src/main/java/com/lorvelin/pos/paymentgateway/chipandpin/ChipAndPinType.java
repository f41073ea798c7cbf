/*
 * Per-terminal settings consulted for login checks, receipt printing and button display. The
 * single constant, OCIUS_SENTINEL, keeps every default except the login error message, which it
 * extends with guidance about the Ocius tray icon.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

public enum ChipAndPinType {
    OCIUS_SENTINEL {
	@Override
	String getLoginErrorMessage() {
	    return "The Chip and Pin terminal is not communicating."
		    + "\n\nThis may be because it is awaiting a response. \n\n"
		    + "Please check Ocius for PC in the icon tray (bottom right-hand corner of screen).";
	}
    };

    int getLoginSuccessCode() {
	return 0;
    }

    public boolean printSmallFontSize() {
	return true;
    }

    public boolean isReceiptAlignCenter() {
	return false;
    }

    public int getUserCancelReponseCode() {
	return -9998888;
    }

    public boolean isPrintMerchantReceipt() {
	return false;
    }

    public boolean showMarkAsPaidButton() {
	return false;
    }

    public boolean gotMerchantReceipt() {
	return false;
    }

    /**
     * Default text shown when login fails without a message of its own.
     */
    String getLoginErrorMessage() {
	return "The Chip and Pin terminal is not communicating."
		+ "\n\nThis may be because it is awaiting a response.";
    }
}
