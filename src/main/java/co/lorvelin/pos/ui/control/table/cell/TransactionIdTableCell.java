/*
 * Shows a numeric transaction id as "R" followed by its encoded form from
 * TransactionSerialEncoderService, and decodes typed text back into an id.
 */
package co.lorvelin.pos.ui.control.table.cell;

import co.lorvelin.pos.service.TransactionSerialEncoderService;

import org.apache.commons.lang3.StringUtils;

public class TransactionIdTableCell<T, Long> extends AbstractCell{

	private TransactionSerialEncoderService transactionSerialEncoderService;
	public TransactionIdTableCell(TransactionSerialEncoderService transactionSerialEncoderService){
		this.transactionSerialEncoderService= transactionSerialEncoderService;
	}

	@Override
	public String getString(Object record) {
		// A null item displays as null rather than as an empty string.
		return getItem() !=null?"R"+transactionSerialEncoderService.encode(((java.lang.Long)getItem()).longValue(), true):null;
	}

	@Override
	public Object getParsedObject() {
		// Blank text yields null; non-blank text goes to decode exactly as typed, with nothing
		// removed before the call.
		if(StringUtils.isNotBlank(textField.getText())) {
			return transactionSerialEncoderService.decode(textField.getText());
		}
		return null;
	}

}
