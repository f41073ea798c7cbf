/*
 * A prototype-scoped edit button panel whose save button is hidden from construction, so by
 * default only add and delete show.
 */
package co.lorvelin.pos.ui.control.editbuttonpanel;

import co.lorvelin.pos.ui.utils.UiUtils;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class OjbectTableButtonPanel extends AbstractEditButtonPanel {
	
	public OjbectTableButtonPanel() {
		// This runs before the @PostConstruct setup, which works because field initialisers have
		// already created saveButton.
		UiUtils.setComponentVisible(this.saveButton, false);
	};
	
}
