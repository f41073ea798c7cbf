/*
 * Provides a Spring prototype-scoped declaration pane for till reading; it stays open and reloads
 * after each declaration instead of closing. A listener keeps the auto-reconcile switch disabled
 * whenever float declaration is not allowed. The declare button saves the declaration. After a
 * session-end declaration, it also ends the current session and clears the published selection
 * model.
 */
package co.lorvelin.pos.ui.till.reading;

import co.lorvelin.pos.persistence.DomainData;
import co.lorvelin.pos.ui.service.PosPropertyService;

import javafx.beans.InvalidationListener;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

/**
 * Prototype scope means Spring creates a new instance on each lookup instead of sharing one.
 */
@Component
@Scope(value = "prototype")
public class TillReadingSessionDeclarationPane extends AbstractSessionDeclarationPane {

	private DomainData.TillDeclarationType workMode = DomainData.TillDeclarationType.SessionStartFloat;

	@Inject
	PosPropertyService posPropertyService;

	@PostConstruct
	@Override
	protected void postConstruct() {
		super.postConstruct();

		// The listener only reacts to later changes, so it does not set the switch's state when
		// the pane is built.
		floatDeclarePane.isAllowDeclareFloatProperty()
				.addListener((InvalidationListener) e -> floatDeclarePane.autoReconcileSwitch
						.setDisable(!floatDeclarePane.isAllowDeclareFloatProperty().get()));
		declarButton.setOnAction(event -> {
			floatDeclarePane.save();
			if (floatDeclarePane.getDeclarationType() == DomainData.TillDeclarationType.SessionEndFloat) {
				tillDeclarationService.endCurrentSession(floatDeclarePane.getSessionDateSelectionModel().getTillId());
				// The published model is cleared (set to null) instead of replaced, so listeners
				// see that no session is selected.
				posPropertyService.setSessionDateSelectionModelProperty(null);
			}
			// load runs after every declaration, so the pane shows the state after the save and
			// any session end.
			floatDeclarePane.load();
		});
	}

	/**
	 * Besides storing the mode, this pushes it into floatDeclarePane, whose declaration type
	 * decides whether declaring ends the session.
	 */
	public void setWorkMode(DomainData.TillDeclarationType workMode) {
		this.workMode = workMode;
		floatDeclarePane.declarationTypeProperty().set(workMode);
	}
}
