/*
 * Adds the declare-button behaviour to the shared session declaration pane. The button saves the
 * float declaration and then closes the window that holds the button. For a session-end
 * declaration, it also ends the till's current session and publishes a new selection model that
 * starts now.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.ui.service.PosPropertyService;
import co.lorvelin.pos.ui.till.TransactionListTable;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.util.Date;

import javafx.stage.Stage;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

public class SessionDeclarationPane extends AbstractSessionDeclarationPane {

	@Inject
	PosPropertyService posPropertyService;

	@Resource(name = "transactionListTable")
	private TransactionListTable transactionListTable;

	@PostConstruct
	@Override
	protected void postConstruct() {
		super.postConstruct();
		// The declaration is saved before the session is ended, and only a SessionEndFloat
		// declaration ends it.
		declarButton.setOnAction(event -> {
			floatDeclarePane.save();
			if (floatDeclarePane.getDeclarationType() == DomainData.TillDeclarationType.SessionEndFloat) {
				tillDeclarationService.endCurrentSession(floatDeclarePane.getSessionDateSelectionModel().getTillId());
				// The new model has no session and no to-date, so it covers the span from this
				// moment onward for the same site and till.
				SessionDateSelectionModel model = new SessionDateSelectionModel();
				model.setSiteId(floatDeclarePane.getSessionDateSelectionModel().getSiteId());
				model.setTillId(floatDeclarePane.getSessionDateSelectionModel().getTillId());
				model.setSelectedFromDate(new Date());
				posPropertyService.setSessionDateSelectionModelProperty(model);
			}
			Stage window = (Stage) UiUtils.getWindowContainer(declarButton);
			window.close();
		});
		buttonPane.setSpacing(10);
	}
}
