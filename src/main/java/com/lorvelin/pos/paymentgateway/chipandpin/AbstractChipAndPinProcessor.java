/*
 * Base for chip-and-pin processors. The constructor stores the terminal type and then runs
 * initialise: first the subclass hook initial(), then loginTerminal(). Any login failure is
 * reported as a ChipAndPinException, while an IOException from initial() propagates unchanged.
 * Both hooks run inside the superclass constructor, so subclass field initialisers have not yet
 * run when they execute.
 */
package com.lorvelin.pos.paymentgateway.chipandpin;

import com.lorvelin.pos.paymentgateway.chipandpin.model.ChipAndPinTransResult;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

public abstract class AbstractChipAndPinProcessor implements
	ChipAndPinInterface {

    protected ChipAndPinType type = ChipAndPinType.OCIUS_SENTINEL;

    public abstract int reprintLastCustomerReceipt() throws IOException,
	    ChipAndPinException;

    abstract void initial() throws IOException;

    public AbstractChipAndPinProcessor(final ChipAndPinType type)
	    throws ChipAndPinException, IOException {
	this.type = type;
	initialise();
    }

    private void initialise() throws ChipAndPinException, IOException {
	initial();
	String errorMsg = null;
	// A ChipAndPinException keeps its own message unless that message is null; every other
	// exception falls back to the type's login error message.
	try {
	    loginTerminal();
	} catch (final ChipAndPinException e) {
	    if (e.getMessage() == null) {
		errorMsg = type.getLoginErrorMessage();
	    } else {
		errorMsg = e.getMessage();
	    }
	} catch (final Exception ee) {
	    errorMsg = type.getLoginErrorMessage();
	}
	if (StringUtils.isNoneBlank(errorMsg)) {
	    throw new ChipAndPinException(errorMsg);
	}
    }

    abstract void loginTerminal() throws ChipAndPinException, IOException;

    public abstract ChipAndPinTransResult logoutAndCloseTerminal()
	    throws IOException, ChipAndPinException;

    public abstract void receiptCleanUp();

    public abstract Boolean needPrintMerchantReceipt(final int responseCode);

    public abstract void handleLastExceptionAfterReboot();

}
