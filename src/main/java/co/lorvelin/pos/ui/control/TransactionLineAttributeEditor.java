/*
 * Modal dialog of 400 by 600 with a grayed-out background that shows the transaction line
 * attribute pane, forwarding setTransHdrId to its controller and returning the controller's
 * result.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiResourceService;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

public class TransactionLineAttributeEditor extends DecoratedModalDialog {

	@Inject
	TransactionLineAttributeController transactionLineAttributeController;
	
	@Inject
	UiResourceService uiService;
	
	public TransactionLineAttributeEditor() {
		super();
		// Set in the constructor, before injection; the content is loaded only in postConstruct,
		// once the controller has been injected.
		this.setGrayOutBackGround(true);
	}

	@PostConstruct
	private void postConstruct() throws IOException {
		setContent(transactionLineAttributeController,
				"co/lorvelin/pos/ui/till/TransactionLineAttributePane.fxml");
		// The size is set after the content is loaded.
		this.setSize(400, 600);
	}
	
	public boolean setTransHdrId(Long transactionHdrId) {
		return transactionLineAttributeController.setTransHdrId(transactionHdrId);
	}
}
