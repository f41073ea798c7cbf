/*
 * Named Spring bean that inherits all context-menu behaviour from its base class.
 */
package co.lorvelin.pos.ui.till.buttonpane.layerbuttonmenu;

import org.springframework.stereotype.Component;

@Component("HospitalityProductPaneContextMenu")
public class HospitalityProductPaneContextMenu  extends LayerButtonPaneContextMenu {
}
