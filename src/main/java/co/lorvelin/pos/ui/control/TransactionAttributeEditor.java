/*
 * Modal dialog that edits transaction header attributes through AttributeEditorController, owned
 * by the till window. After injection it loads the generic property editor FXML with that
 * controller, sets the owner, wires the save button to save and fixes the object type, so callers
 * need only call setObjectId through getController. DependsOn makes the till stage node bean exist
 * first, and Lazy delays creation until the dialog is first needed.
 */
package co.lorvelin.pos.ui.control;

import co.lorvelin.pos.service.AttributeService;
import co.lorvelin.pos.ui.control.dialogv2.DecoratedModalDialog;
import co.lorvelin.pos.ui.service.UiResourceService;
import co.lorvelin.pos.ui.utils.UiUtils;

import java.io.IOException;

import javafx.event.ActionEvent;
import javafx.scene.Parent;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.inject.Inject;

import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Component;

@Component
@DependsOn(value = {"tillStageNode"})
@Lazy
public class TransactionAttributeEditor extends DecoratedModalDialog {
	@Inject
	AttributeEditorController attributePanelController;

	@Inject
	UiResourceService uiService;

	@Resource(name = "tillStageNode")
	Parent tillStageNode;

	@PostConstruct
	private void postConstruct() throws IOException {
		setContent(attributePanelController,
				"co/lorvelin/pos/ui/bo/GenericPropertyEditor.fxml");
		setOwner(UiUtils.getWindowContainer(tillStageNode));
		// The controller's save button is set up here because the controller is a prototype bean
		// with no dialog of its own.
		attributePanelController.saveButton.setOnAction((ActionEvent e) -> {
			attributePanelController.save();
		});
		// Must be set before any setObjectId call, since setObjectId loads the headers for this
		// type.
		attributePanelController
				.setObjectType(AttributeService.ObjectType.TransactionHdr);
	}
	
	@Override
	public AttributeEditorController getController() {
		return attributePanelController;
	}
}
